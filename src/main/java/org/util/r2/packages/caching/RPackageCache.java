package org.util.r2.packages.caching;

import com.google.common.cache.LoadingCache;

import org.util.r2.packages.RPackage;

/**
 * Keyed by package name, holding one package per name.
 */
public interface RPackageCache extends LoadingCache<String, RPackage> {

}
