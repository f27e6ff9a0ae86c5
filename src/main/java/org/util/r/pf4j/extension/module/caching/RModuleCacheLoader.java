/*
 * Builds a plugin's R module on a cache miss from three sources: the modules of the plugins it
 * depends on, the packages its RPackagesExtensionPoint lists, and the R scripts in its plugin
 * directory. Dependency modules come through RModuleExtensionUtils, whose extensions read their
 * own caches, so one load can pull in a whole dependency tree.
 */
package org.util.r.pf4j.extension.module.caching;

import com.google.common.cache.CacheLoader;

import java.io.File;
import java.util.List;

import org.pf4j.PluginDependency;
import org.pf4j.PluginDescriptor;
import org.pf4j.PluginWrapper;
import org.util.io.FileUtils;
import org.util.pf4j.plugin.dependency.PluginDependencyUtils;
import org.util.r.pf4j.extension.module.RModuleExtensionUtils;
import org.util.r.pf4j.extension.packages.RPackagesExtensionUtils;
import org.util.r2.io.RFilenameFilter;
import org.util.r2.module.RModule;
import org.util.r2.module.RModuleModel;
import org.util.r2.packages.RPackage;

public class RModuleCacheLoader extends CacheLoader<PluginWrapper, RModule> {
    
    private List<RModule> getRModules(PluginWrapper pluginWrapper) {
        PluginDescriptor pluginDescriptor = pluginWrapper.getDescriptor();
        List<PluginDependency> pluginDependencies = pluginDescriptor.getDependencies();
        // Each dependency must expose exactly one RModuleExtensionPoint, or this load fails.
        return RModuleExtensionUtils.getPluginIdsRModules(pluginWrapper.getPluginManager(),
                PluginDependencyUtils.getPluginDependencyIds(pluginDependencies));
    }

    private List<RPackage> getRPackages(PluginWrapper pluginWrapper) {
        return RPackagesExtensionUtils.getPluginIdRPackages(pluginWrapper.getPluginManager(),
                pluginWrapper.getPluginId());
    }
    
    private List<String> getRScripts(PluginWrapper pluginWrapper) {
        // listFiles gives null instead of an array when the plugin path is not a directory, and
        // that value reaches FileUtils.getFilePaths as is.
        File[] rFiles = pluginWrapper.getPluginPath().toFile().listFiles(new RFilenameFilter());
        return FileUtils.getFilePaths(rFiles);
    }
    
    @Override
    public RModule load(PluginWrapper pluginWrapper) throws Exception {
        return new RModuleModel(pluginWrapper.getPluginId(), getRModules(pluginWrapper),
                getRPackages(pluginWrapper), getRScripts(pluginWrapper));
    }
    
}
