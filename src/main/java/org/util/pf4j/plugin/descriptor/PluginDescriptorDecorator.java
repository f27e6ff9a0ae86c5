/*
 * Forwards every descriptor query to a wrapped descriptor. Subclasses can override single getters
 * or add data of their own while inheriting the rest.
 */
package org.util.pf4j.plugin.descriptor;

import java.util.List;

import org.pf4j.PluginDependency;
import org.pf4j.PluginDescriptor;

public class PluginDescriptorDecorator implements PluginDescriptor {

    /**
     * Set once in the constructor; all eight getters read through it, so each call sees the
     * wrapped descriptor's current answer.
     */
    private final PluginDescriptor pluginDescriptor;

    @Override
    public List<PluginDependency> getDependencies() {
        return pluginDescriptor.getDependencies();
    }

    @Override
    public String getLicense() {
        return pluginDescriptor.getLicense();
    }

    @Override
    public String getPluginClass() {
        return pluginDescriptor.getPluginClass();
    }

    @Override
    public String getPluginDescription() {
        return pluginDescriptor.getPluginDescription();
    }

    @Override
    public String getPluginId() {
        return pluginDescriptor.getPluginId();
    }

    @Override
    public String getProvider() {
        return pluginDescriptor.getProvider();
    }

    @Override
    public String getRequires() {
        return pluginDescriptor.getRequires();
    }

    @Override
    public String getVersion() {
        return pluginDescriptor.getVersion();
    }

    /**
     * Protected, so only subclasses construct it; there is no null check, and a null argument
     * fails on the first getter call.
     */
    protected PluginDescriptorDecorator(PluginDescriptor pluginDescriptor) {
        this.pluginDescriptor = pluginDescriptor;
    }

    /**
     * Lets subclasses reach the wrapped descriptor directly.
     */
    protected PluginDescriptor getPluginDescriptor() {
        return pluginDescriptor;
    }
}
