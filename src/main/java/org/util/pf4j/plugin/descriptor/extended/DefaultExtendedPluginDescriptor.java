/*
 * Adds free-form properties to a plugin descriptor. The standard fields still come from the
 * wrapped descriptor, while the plugin's properties file is read once, at construction. All keys
 * except the eight standard plugin.* keys are kept for lookup by key, and the string form merges
 * both sets into one line.
 */
package org.util.pf4j.plugin.descriptor.extended;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import javax.annotation.Nullable;

import org.pf4j.PluginDependency;
import org.pf4j.PluginDescriptor;
import org.pf4j.PluginRuntimeException;
import org.util.pf4j.plugin.descriptor.PluginDescriptorDecorator;

public class DefaultExtendedPluginDescriptor extends PluginDescriptorDecorator implements ExtendedPluginDescriptor {

    /**
     * Holds only the extra keys, because the standard ones are removed as the file is read.
     */
    private final Properties properties;

    public DefaultExtendedPluginDescriptor(PluginDescriptor pluginDescriptor, Path propertiesPath) {
        super(pluginDescriptor);

        // The file is read eagerly, so a missing or unreadable file makes construction fail.
        this.properties = readProperties(propertiesPath);
    }

    /**
     * Loads the file in Properties format and strips the standard keys, so those values are served
     * only by the wrapped descriptor's getters. Try-with-resources closes the stream, and any
     * IOException is rethrown as PluginRuntimeException.
     */
    private static Properties readProperties(Path propertiesPath) {
        try (InputStream input = Files.newInputStream(propertiesPath)) {
            final Properties properties = new Properties();

            properties.load(input);

            properties.keySet().removeAll(ImmutableList.of(
                    "plugin.id",
                    "plugin.description",
                    "plugin.class",
                    "plugin.version",
                    "plugin.provider",
                    "plugin.dependencies",
                    "plugin.requires",
                    "plugin.license"));

            return properties;
        } catch (IOException exception) {
            throw new PluginRuntimeException(exception);
        }
    }

    /**
     * Joins "key=value" parts with "; ", dropping fields that are null or empty, then appends the
     * extra properties, or nothing if there are none. For example, id p1, version 1.0, no other
     * fields and an extra colour=red give "plugin.id=p1; plugin.version=1.0; colour=red".
     */
    private String getPluginDescriptorString() {
        return Joiner.on("; ")
                .skipNulls()
                .join(
                        getString("plugin.id", getPluginId()),
                        getString("plugin.version", getVersion()),
                        getString("plugin.description", getPluginDescription()),
                        getString("plugin.provider", getProvider()),
                        getString("plugin.class", getPluginClass()),
                        getString("plugin.requires", getRequires()),
                        getString("plugin.dependencies", getDependencies()),
                        getString("plugin.license", getLicense()),
                        Strings.emptyToNull(Joiner.on("; ").withKeyValueSeparator("=").join(properties)));
    }

    @Nullable
    @Override
    public String getProperty(String key) {
        // Returns null for an absent key, and also for any standard plugin.* key, since those were
        // removed.
        return properties.getProperty(key);
    }

    @Override
    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    /**
     * Renders the dependencies with the list's own toString; a null or empty list yields null so
     * that the joiner skips it.
     */
    private String getString(String key, List<PluginDependency> dependencies) {
        return dependencies != null && !dependencies.isEmpty()
                ? String.format("%s=%s", key, dependencies)
                : null;
    }

    @Nullable
    private String getString(String key, String value) {
        return value != null && !value.isEmpty()
                ? String.format("%s=%s", key, value)
                : null;
    }

    @Override
    public String toString() {
        return String.format(
                "%s [%s]",
                getClass().getSimpleName(),
                getPluginDescriptorString());
    }
}
