/*
 * Makes each subdirectory directly under the one given root a plugin path; plain files there are
 * skipped.
 */
package org.util.r.pf4j.plugin.repository;

import java.nio.file.Path;
import java.util.Arrays;

import org.pf4j.BasePluginRepository;
import org.pf4j.util.DirectoryFileFilter;

public class RPluginRepository extends BasePluginRepository
{
    public RPluginRepository(final Path pluginsRoot)
    {
        super(Arrays.asList(pluginsRoot), new DirectoryFileFilter());
    }
}
