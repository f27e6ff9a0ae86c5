package org.util.r2.io;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * Accepts R script files, by their extension ".R" or ".r".
 */
public class RFilenameFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return FilenameUtils.isExtension(name, "R", "r");
    }
}
