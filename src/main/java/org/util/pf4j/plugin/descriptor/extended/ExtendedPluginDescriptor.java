/*
 * Plugin descriptor contract that also answers arbitrary string properties by key, optionally with
 * a fallback.
 */
package org.util.pf4j.plugin.descriptor.extended;

import javax.annotation.Nullable;

import org.pf4j.PluginDescriptor;

public interface ExtendedPluginDescriptor extends PluginDescriptor {

    @Nullable
    String getProperty(String key);

    String getProperty(String key, String defaultValue);
}
