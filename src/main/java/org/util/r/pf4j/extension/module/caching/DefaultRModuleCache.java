/*
 * Binds the RModuleCache type to a supplied Guava LoadingCache by extending LoadingCacheDecorator
 * over it, and it adds no members of its own.
 */
package org.util.r.pf4j.extension.module.caching;

import com.google.common.cache.LoadingCache;

import org.pf4j.PluginWrapper;
import org.util.guava.cache.LoadingCacheDecorator;
import org.util.r2.module.RModule;

public class DefaultRModuleCache extends LoadingCacheDecorator<PluginWrapper, RModule> implements RModuleCache {

    public DefaultRModuleCache(LoadingCache<PluginWrapper, RModule> loadingCache) {
        super(loadingCache);
    }
    
}
