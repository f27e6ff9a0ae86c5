package org.util.r2.packages.caching;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;

import org.util.r2.packages.RPackage;

public class RPackageCacheBuilder {

    public static RPackageCache getRPackageCache() {
        // No size or expiry limit is set, so each name keeps one package until invalidated.
        return new DefaultRPackageCache(CacheBuilder.newBuilder().build(CacheLoader.from(RPackage::new)));
    }

}
