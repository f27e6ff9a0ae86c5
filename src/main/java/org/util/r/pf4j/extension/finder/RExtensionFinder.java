package org.util.r.pf4j.extension.finder;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.pf4j.DefaultExtensionFinder;
import org.pf4j.ExtensionWrapper;
import org.pf4j.PluginManager;
import org.rosuda.REngine.REngine;
import org.util.r.pf4j.extension.wrapper.RExtensionWrapperUtils;

/**
 * Finds extensions as pf4j's DefaultExtensionFinder does, then rewraps each so that it is told the
 * plugin it came from and, for RExtensionPoint, the REngine.
 */
public class RExtensionFinder extends DefaultExtensionFinder {

    private final REngine rEngine;

    public RExtensionFinder(PluginManager pluginManager, REngine rEngine) {
        super(pluginManager);
        this.rEngine = rEngine;
        // Registered as pf4j's DefaultPluginManager registers its finder, so the extension index
        // is read again after plugin state changes.
        pluginManager.addPluginStateListener(this);
    }

    /**
     * Extensions of every started plugin, in start order, each wrapped with its own plugin; those
     * of the classpath have no plugin and are left out.
     */
    @Override
    public <T> List<ExtensionWrapper<T>> find(Class<T> type) {
        return pluginManager.getStartedPlugins().stream()
                .flatMap(pluginWrapper -> find(type, pluginWrapper.getPluginId()).stream())
                .collect(ImmutableList.toImmutableList());
    }

    @Override
    public <T> List<ExtensionWrapper<T>> find(Class<T> type, String pluginId) {
        return RExtensionWrapperUtils.getRExtensionWrappersType(super.find(type, pluginId),
                pluginManager.getExtensionFactory(), rEngine, pluginManager.getPlugin(pluginId));
    }

    @Override
    public List<ExtensionWrapper> find(String pluginId) {
        return RExtensionWrapperUtils.getRExtensionWrappers(super.find(pluginId),
                pluginManager.getExtensionFactory(), rEngine, pluginManager.getPlugin(pluginId));
    }

}
