/*
 * Names the Guava loading cache that maps a plugin wrapper to its built R module.
 */
package org.util.r.pf4j.extension.module.caching;

import com.google.common.cache.LoadingCache;

import org.pf4j.PluginWrapper;
import org.util.r2.module.RModule;

public interface RModuleCache extends LoadingCache<PluginWrapper, RModule> {
    
}
