/*
 * Stores the owning plugin's wrapper in a plain mutable field, giving extension classes a ready
 * implementation of the plugin-aware contract.
 */
package org.util.pf4j.extension;

import org.pf4j.PluginWrapper;

public abstract class AbstractPluginExtensionPoint implements PluginExtensionPoint {

    private PluginWrapper pluginWrapper;

    @Override
    public PluginWrapper getPluginWrapper() {
        return pluginWrapper;
    }

    @Override
    public void setPluginWrapper(PluginWrapper pluginWrapper) {
        this.pluginWrapper = pluginWrapper;
    }
}
