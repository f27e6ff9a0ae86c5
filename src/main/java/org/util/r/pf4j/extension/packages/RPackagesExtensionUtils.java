/*
 * Gathers R packages from plugins through the plugin manager's RPackagesExtensionPoint extensions,
 * using two different rules. Per-plugin lookups go through getExtensionRPackages and demand
 * exactly one extension. getPluginsRPackages uses the Guava functions below instead, which accept
 * any number of extensions per plugin and concatenate all their lists.
 */
package org.util.r.pf4j.extension.packages;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.List;

import org.pf4j.PluginManager;
import org.pf4j.PluginWrapper;
import org.util.r2.packages.RPackage;

public class RPackagesExtensionUtils {

    private static List<RPackage> getExtensionRPackages(List<RPackagesExtensionPoint> rPackagesExtensions) {
        // Zero or several extensions raise IllegalArgumentException.
        Preconditions.checkArgument(rPackagesExtensions.size() == 1);
        return rPackagesExtensions.get(0).getRPackages();
    }
    
    public static List<RPackage> getPluginIdRPackages(PluginManager pluginManager, String pluginId) {
        return getExtensionRPackages(pluginManager.getExtensions(RPackagesExtensionPoint.class, pluginId));
    }
    
    public static List<RPackage> getPluginRPackages(PluginWrapper plugin) {
        return getPluginIdRPackages(plugin.getPluginManager(), plugin.getPluginId());
    }
    
    public static List<RPackage> getPluginsRPackages(List<PluginWrapper> plugins) {
        // Iterables.transform is lazy, so the manager is queried only while copyOf walks the
        // result. Plugin order is kept and duplicate packages stay. Example: plugin A with one
        // extension giving [p1, p2] and plugin B with none give [p1, p2].
        return ImmutableList.copyOf(
                Iterables.concat(Iterables.transform(plugins, toPluginRPackages())));
    }
    
    private static Function<RPackagesExtensionPoint, List<RPackage>> toExtensionRPackages() {
        return new Function<RPackagesExtensionPoint, List<RPackage>>() {
            @Override
            public List<RPackage> apply(RPackagesExtensionPoint rPackagesExtensionPoint) {
                return rPackagesExtensionPoint.getRPackages();
            }
        };
    }
    
    private static Function<PluginWrapper, List<RPackage>> toPluginRPackages() {
        return new Function<PluginWrapper, List<RPackage>>() {
            @Override
            public List<RPackage> apply(PluginWrapper pluginWrapper) {
                // No size check here, unlike getExtensionRPackages.
                List<RPackagesExtensionPoint> rPackagesExtensionPoints = pluginWrapper.getPluginManager()
                        .getExtensions(RPackagesExtensionPoint.class, pluginWrapper.getPluginId());
                return ImmutableList.copyOf(
                        Iterables.concat(Iterables.transform(rPackagesExtensionPoints, toExtensionRPackages())));
            }
        };
    }
    
}
