/*
 * Forwards descriptor lookup and the applicability check to a wrapped finder. Subclasses can
 * override either call and still reach the wrapped behaviour through super or the getter.
 */
package org.util.pf4j.plugin.descriptor.finder;

import java.nio.file.Path;

import org.pf4j.PluginDescriptor;
import org.pf4j.PluginDescriptorFinder;

public class PluginDescriptorFinderDecorator implements PluginDescriptorFinder {

    private final PluginDescriptorFinder pluginDescriptorFinder;

    @Override
    public PluginDescriptor find(Path pluginPath) {
        return pluginDescriptorFinder.find(pluginPath);
    }

    @Override
    public boolean isApplicable(Path pluginPath) {
        return pluginDescriptorFinder.isApplicable(pluginPath);
    }

    /**
     * Protected, so only subclasses construct it; the delegate is fixed for the object's lifetime.
     */
    protected PluginDescriptorFinderDecorator(PluginDescriptorFinder pluginDescriptorFinder) {
        this.pluginDescriptorFinder = pluginDescriptorFinder;
    }

    protected PluginDescriptorFinder getPluginDescriptorFinder() {
        return pluginDescriptorFinder;
    }
}
