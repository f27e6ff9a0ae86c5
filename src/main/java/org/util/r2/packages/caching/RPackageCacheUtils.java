package org.util.r2.packages.caching;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.util.r2.packages.RPackage;

public class RPackageCacheUtils {

    /**
     * The cached package of each name, in the order of the names; the result is immutable.
     */
    public static List<RPackage> getCachedRPackages(RPackageCache rPackageCache, List<String> packageNames) {
        return packageNames.stream()
                .map(rPackageCache::getUnchecked)
                .collect(ImmutableList.toImmutableList());
    }

}
