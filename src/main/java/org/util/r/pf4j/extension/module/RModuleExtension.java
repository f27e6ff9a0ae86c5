/*
 * Serves a plugin's R module as a pf4j extension, fetching it from an injected cache keyed by the
 * plugin's wrapper.
 */
package org.util.r.pf4j.extension.module;

import lombok.SneakyThrows;

import org.pf4j.Extension;
import org.util.pf4j.extension.AbstractPluginExtensionPoint;
import org.util.r.pf4j.extension.module.caching.RModuleCache;
import org.util.r2.module.RModule;

@Extension
public class RModuleExtension extends AbstractPluginExtensionPoint implements RModuleExtensionPoint {
    
    private final RModuleCache rModuleCache;

    @Override
    @SneakyThrows
    public RModule getRModule() {
        // SneakyThrows lets the checked ExecutionException from a failed cache load escape without
        // being declared.
        return rModuleCache.get(getPluginWrapper());
    }
    
    public RModuleExtension(RModuleCache rModuleCache) {
        this.rModuleCache = rModuleCache;
    }
    
}
