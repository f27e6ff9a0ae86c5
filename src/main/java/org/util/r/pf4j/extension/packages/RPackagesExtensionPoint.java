/*
 * Extension contract for a plugin's R packages. PLUGIN_PACKAGES is the descriptor property key
 * holding their comma-separated names.
 */
package org.util.r.pf4j.extension.packages;

import java.util.List;

import org.util.pf4j.extension.PluginExtensionPoint;
import org.util.r2.packages.RPackage;

public interface RPackagesExtensionPoint extends PluginExtensionPoint {
    
    public static final String PLUGIN_PACKAGES = "plugin.packages";
    
    public List<RPackage> getRPackages();
    
}
