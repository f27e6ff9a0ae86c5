package org.util.io;

import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    /**
     * The path of each file, in input order; the result is immutable.
     */
    public static List<String> getFilePaths(File[] files) {
        return Arrays.stream(files)
                .map(File::getPath)
                .collect(ImmutableList.toImmutableList());
    }
}
