/*
 * Extension contract through which a plugin exposes its R module to other code.
 */
package org.util.r.pf4j.extension.module;

import org.util.pf4j.extension.PluginExtensionPoint;
import org.util.r2.module.RModule;

public interface RModuleExtensionPoint extends PluginExtensionPoint {

    public RModule getRModule();
    
}
