/*
 * Finds descriptors for plugin directories that contain a plugin.properties file. The delegate
 * finder parses the standard fields, and each result is wrapped so that the same file's extra keys
 * can also be looked up.
 */
package org.util.pf4j.plugin.descriptor.finder.extended;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.pf4j.PluginDescriptor;
import org.pf4j.PluginDescriptorFinder;
import org.pf4j.PropertiesPluginDescriptorFinder;
import org.util.pf4j.plugin.descriptor.extended.DefaultExtendedPluginDescriptor;
import org.util.pf4j.plugin.descriptor.finder.PluginDescriptorFinderDecorator;

public class ExtendedPluginDescriptorFinder extends PluginDescriptorFinderDecorator {

    private static final String DEFAULT_PROPERTIES_FILE_NAME = "plugin.properties";

    public ExtendedPluginDescriptorFinder() {
        // The default delegate reads the standard fields from the same plugin.properties file.
        this(new PropertiesPluginDescriptorFinder(DEFAULT_PROPERTIES_FILE_NAME));
    }

    public ExtendedPluginDescriptorFinder(PluginDescriptorFinder pluginDescriptorFinder) {
        super(pluginDescriptorFinder);
    }

    @Override
    public PluginDescriptor find(Path pluginPath) {
        // The file is parsed twice: once by the delegate for the standard fields and once by the
        // wrapper for the extra keys.
        return new DefaultExtendedPluginDescriptor(
                super.find(pluginPath),
                pluginPath.resolve(Paths.get(DEFAULT_PROPERTIES_FILE_NAME)));
    }

    @Override
    public boolean isApplicable(Path pluginPath) {
        // Narrows the delegate's check: the path must also be a directory containing the
        // properties file, so non-directory paths such as archive files are never applicable.
        return super.isApplicable(pluginPath)
                && Files.isDirectory(pluginPath)
                && Files.exists(pluginPath.resolve(DEFAULT_PROPERTIES_FILE_NAME));
    }
}
