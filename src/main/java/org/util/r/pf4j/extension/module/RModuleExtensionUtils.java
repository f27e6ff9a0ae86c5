/*
 * Resolves R modules for plugins by asking the plugin manager for each plugin's
 * RModuleExtensionPoint extensions and reading the module from the one it finds. Every public path
 * funnels into getPluginIdRModule, so all share its rule that a plugin supply exactly one such
 * extension.
 */
package org.util.r.pf4j.extension.module;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

import org.pf4j.PluginManager;
import org.pf4j.PluginWrapper;
import org.util.r2.module.RModule;

public class RModuleExtensionUtils {
    
    private static RModule getExtensionRModule(List<RModuleExtensionPoint> rModuleExtensions) {
        // Zero or several extensions raise IllegalArgumentException rather than picking one.
        Preconditions.checkArgument(rModuleExtensions.size() == 1);
        return rModuleExtensions.get(0).getRModule();
    }
    
    public static RModule getPluginIdRModule(PluginManager pluginManager, String pluginId) {
        return getExtensionRModule(pluginManager.getExtensions(RModuleExtensionPoint.class, pluginId));
    }

    public static List<RModule> getPluginIdsRModules(PluginManager pluginManager, List<String> pluginIds) {
        // Order follows pluginIds, one failing id aborts the whole list, and an empty input yields
        // an empty immutable list.
        return pluginIds.stream().map((String pluginId) -> getPluginIdRModule(pluginManager, pluginId))
                .collect(ImmutableList.toImmutableList());
    }
    
    public static RModule getPluginRModule(PluginWrapper plugin) {
        return getPluginIdRModule(plugin.getPluginManager(), plugin.getPluginId());
    }
    
    public static List<RModule> getPluginsRModules(List<PluginWrapper> plugins) {
        return plugins.stream().map(RModuleExtensionUtils::getPluginRModule)
                .collect(ImmutableList.toImmutableList());
    }
    
}
