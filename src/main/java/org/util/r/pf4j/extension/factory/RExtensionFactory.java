/*
 * Creates extension instances for the plugin framework. The two R extension types are matched by
 * exact class and built through a constructor that takes their cache; every other class goes to
 * the framework's default factory. Both caches are supplied once, at construction, and every new
 * module or packages extension receives the same cache instance.
 */
package org.util.r.pf4j.extension.factory;

import java.lang.reflect.Constructor;

import org.pf4j.DefaultExtensionFactory;
import org.pf4j.ExtensionFactory;
import org.pf4j.PluginRuntimeException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.r.pf4j.extension.module.RModuleExtension;
import org.util.r.pf4j.extension.module.caching.RModuleCache;
import org.util.r.pf4j.extension.packages.RPackagesExtension;
import org.util.r2.packages.caching.RPackageCache;

public class RExtensionFactory implements ExtensionFactory {

    private static final Logger log = LoggerFactory.getLogger(RExtensionFactory.class);

    private final RPackageCache rPackageCache;
    private final RModuleCache rModuleCache;

    /**
     * Fallback for every class other than the two handled here.
     */
    private final ExtensionFactory defaultExtensionFactory = new DefaultExtensionFactory();

    @Override
    public <T> T create(Class<T> extensionClass) {
        // Uses exact equality rather than isAssignableFrom, so subclasses or implementations of
        // these types fall through to the default factory.
        if (extensionClass.equals(RModuleExtension.class)) {
            log.debug("Create instance for extension '{}'", extensionClass.getName());

            return createRModuleExtension(extensionClass);
        } else if (extensionClass.equals(RPackagesExtension.class)) {
            log.debug("Create instance for extension '{}'", extensionClass.getName());

            return createRPackagesExtension(extensionClass);
        } else {
            return defaultExtensionFactory.create(extensionClass);
        }
    }

    private <T> T createRModuleExtension(Class<T> extensionClass) {
        try {
            // Needs a declared constructor that takes exactly one RModuleCache. A missing
            // constructor, an access failure or an exception inside the constructor is logged and
            // rethrown as PluginRuntimeException.
            Constructor<T> constructor = extensionClass.getDeclaredConstructor(RModuleCache.class);

            return constructor.newInstance(rModuleCache);
        } catch (Exception exception) {
            log.error(String.format("Error creating instance for extension '%s'", extensionClass.getName()), exception);

            throw new PluginRuntimeException(exception);
        }
    }

    private <T> T createRPackagesExtension(Class<T> extensionClass) {
        try {
            // Mirrors the module case, but the constructor must take exactly one RPackageCache.
            Constructor<T> constructor = extensionClass.getDeclaredConstructor(RPackageCache.class);

            return constructor.newInstance(rPackageCache);
        } catch (Exception exception) {
            log.error(String.format("Error creating instance for extension '%s'", extensionClass.getName()), exception);

            throw new PluginRuntimeException(exception);
        }
    }

    public RExtensionFactory(RPackageCache rPackageCache, RModuleCache rModuleCache) {
        this.rPackageCache = rPackageCache;
        this.rModuleCache = rModuleCache;
    }
}
