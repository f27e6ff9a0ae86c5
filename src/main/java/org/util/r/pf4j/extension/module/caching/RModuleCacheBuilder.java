/*
 * Builds the default R module cache, an unbounded, non-expiring Guava cache that
 * RModuleCacheLoader fills on each miss.
 */
package org.util.r.pf4j.extension.module.caching;

import com.google.common.cache.CacheBuilder;

public class RModuleCacheBuilder {
    
    public static RModuleCache getRModuleCache() {
        return new DefaultRModuleCache(CacheBuilder.newBuilder().build(new RModuleCacheLoader()));
    }
    
}
