package org.util.guava.cache;

import com.google.common.cache.ForwardingLoadingCache;
import com.google.common.cache.LoadingCache;

/**
 * Forwards every LoadingCache call to the wrapped cache, so subclasses override only what they
 * change.
 */
public class LoadingCacheDecorator<K, V> extends ForwardingLoadingCache<K, V> {

    private final LoadingCache<K, V> loadingCache;

    @Override
    protected LoadingCache<K, V> delegate() {
        return loadingCache;
    }

    protected LoadingCacheDecorator(LoadingCache<K, V> loadingCache) {
        this.loadingCache = loadingCache;
    }
}
