/*
 * Reads the R packages a plugin declares in its descriptor and resolves them to cached package
 * objects. The names come from the plugin.packages property as a comma-separated list. Descriptors
 * that are not ExtendedPluginDescriptor offer no such property here and yield no packages.
 */
package org.util.r.pf4j.extension.packages;

import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;

import java.util.List;

import org.pf4j.Extension;
import org.pf4j.PluginDescriptor;
import org.util.pf4j.extension.AbstractPluginExtensionPoint;
import org.util.pf4j.plugin.descriptor.extended.ExtendedPluginDescriptor;
import org.util.r2.packages.RPackage;
import org.util.r2.packages.caching.RPackageCache;
import org.util.r2.packages.caching.RPackageCacheUtils;

@Extension
public class RPackagesExtension extends AbstractPluginExtensionPoint implements RPackagesExtensionPoint {
    
    private final RPackageCache rPackageCache;

    private List<RPackage> getPackages(ExtendedPluginDescriptor extendedPluginDescriptor) {
        String pluginPackages = extendedPluginDescriptor.getProperty(PLUGIN_PACKAGES, "");
        // Items are trimmed and blanks dropped, so " a, b,,c " gives [a, b, c], and a missing
        // property gives an empty list.
        List<String> packageNames = ImmutableList.copyOf(Splitter.on(',').trimResults().omitEmptyStrings()
                .split(pluginPackages));
        return RPackageCacheUtils.getCachedRPackages(rPackageCache, packageNames);
    }
    
    @Override
    public List<RPackage> getRPackages() {
        PluginDescriptor pluginDescriptor = getPluginWrapper().getDescriptor();
        return (pluginDescriptor instanceof ExtendedPluginDescriptor)
                ? getPackages((ExtendedPluginDescriptor) pluginDescriptor)
                : ImmutableList.of();
    }
    
    public RPackagesExtension(RPackageCache rPackageCache) {
        this.rPackageCache = rPackageCache;
    }
    
}
