/*
 * Builds a PF4J plugin manager for R plugins, pairing R-aware extension discovery and creation
 * with shared package and module caches. The superclass constructor calls initialize(), which
 * fetches the caches before the superclass builds its parts through the create methods below.
 * Spring later calls setREngine, which rebuilds the extension finder with the engine. Failures in
 * loading and resolving plugins are logged and rethrown as plain RuntimeExceptions, with clearer
 * messages for duplicate ids and wrong dependency versions. Stopping one plugin evicts its cached
 * modules, and stopping all plugins clears both caches.
 */
package org.util.r.pf4j.plugin.manager;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.pf4j.AbstractPluginManager;
import org.pf4j.DefaultPluginFactory;
import org.pf4j.DefaultPluginLoader;
import org.pf4j.DefaultPluginStatusProvider;
import org.pf4j.DefaultVersionManager;
import org.pf4j.DependencyResolver;
import org.pf4j.ExtensionFactory;
import org.pf4j.ExtensionFinder;
import org.pf4j.PluginDescriptorFinder;
import org.pf4j.PluginFactory;
import org.pf4j.PluginLoader;
import org.pf4j.PluginManager;
import org.pf4j.PluginRepository;
import org.pf4j.PluginRuntimeException;
import org.pf4j.PluginState;
import org.pf4j.PluginStateListener;
import org.pf4j.PluginStatusProvider;
import org.pf4j.PluginWrapper;
import org.pf4j.VersionManager;
import org.rosuda.REngine.REngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;
import org.util.nio.file.PathUtils;
import org.util.pf4j.plugin.dependency.WrongDependencyVersionUtils;
import org.util.pf4j.plugin.descriptor.finder.extended.ExtendedPluginDescriptorFinder;
import org.util.r.pf4j.extension.factory.RExtensionFactory;
import org.util.r.pf4j.extension.finder.RExtensionFinder;
import org.util.r.pf4j.extension.module.caching.RModuleCache;
import org.util.r.pf4j.extension.module.caching.RModuleCacheBuilder;
import org.util.r.pf4j.plugin.repository.RPluginRepository;
import org.util.r2.packages.caching.RPackageCache;
import org.util.r2.packages.caching.RPackageCacheBuilder;

@Component(value = "rPluginManager")
@Lazy(value = true)
@Profile(value = "pf4j")
public class RPluginManager extends AbstractPluginManager implements PluginManager
{
    private static final Logger log = LoggerFactory.getLogger(RPluginManager.class);

    private REngine rEngine;
    private RPackageCache rPackageCache;
    private RModuleCache rModuleCache;

    /**
     * The greedy group takes everything after "pluginPath=" up to the last "]" of the wrapper
     * text, and becomes group 1 of the combined pattern below.
     */
    private static final String PLUGIN_WRAPPER_PATTERN = "PluginWrapper \\[.*pluginPath=(.*)\\]";
    /**
     * Groups are: 1 the loaded plugin's path, 2 the shared id, 3 the path of the new plugin; the
     * trailing ".*" lets any further message text pass.
     */
    private static final String PLUGIN_ALREADY_LOADED_PATTERN =
        String.format("^There is an already loaded plugin \\(%s\\) with the same id \\((.*)\\) as the plugin at path '(.*)'.*",
            PLUGIN_WRAPPER_PATTERN);

    public RPluginManager()
    {}

    public RPluginManager(final Path pluginsRoot)
    {
        super(getAbsolutePluginsRoot(pluginsRoot));
    }

    /**
     * Makes the path absolute and turns backslashes into forward slashes, e.g. C:\plugins becomes
     * C:/plugins.
     */
    private static Path getAbsolutePluginsRoot(final Path pluginsRoot)
    {
        return Paths.get(FilenameUtils.separatorsToUnix(pluginsRoot.toAbsolutePath().toString()));
    }

    /**
     * Spring injects the engine only after the constructor's initialize() has created the extension
     * finder, so the finder is created anew with the engine.
     */
    @Lazy
    @Autowired
    @Qualifier(value = "rEngine")
    public void setREngine(final REngine rEngine)
    {
        this.rEngine = rEngine;

        // The old finder is taken off the state listeners so the discarded instance gets no
        // further events; the cast needs the finder to implement PluginStateListener.
        removePluginStateListener((PluginStateListener)extensionFinder);
        extensionFinder = createExtensionFinder();
    }

    @Override
    protected ExtensionFactory createExtensionFactory()
    {
        // Needs both caches set, which initialize() does before the superclass calls this method.
        return new RExtensionFactory(rPackageCache, rModuleCache);
    }

    @Override
    protected ExtensionFinder createExtensionFinder()
    {
        // During construction rEngine is still null here; setREngine calls this again once the
        // engine is injected.
        return new RExtensionFinder(this, rEngine);
    }

    @Override
    protected PluginDescriptorFinder createPluginDescriptorFinder()
    {
        return new ExtendedPluginDescriptorFinder();
    }

    @Override
    protected PluginFactory createPluginFactory()
    {
        return new DefaultPluginFactory();
    }

    @Override
    protected PluginLoader createPluginLoader()
    {
        return new DefaultPluginLoader(this);
    }

    @Override
    protected PluginRepository createPluginRepository()
    {
        // Scans only the "R" subfolder of the first root, e.g. root /opt/plugins gives
        // /opt/plugins/R.
        return new RPluginRepository(
            PathUtils.concatPath(getPluginsRootPath(), "R"));
    }

    @Override
    protected PluginStatusProvider createPluginStatusProvider()
    {
        // Enabled and disabled plugin lists are kept in the root itself, not in the R subfolder.
        return new DefaultPluginStatusProvider(getPluginsRootPath());
    }

    @Override
    protected VersionManager createVersionManager()
    {
        return new DefaultVersionManager();
    }

    /**
     * Only the first root is used; it throws if no roots are set yet.
     */
    private Path getPluginsRootPath()
    {
        return getPluginsRoots()
            .stream()
            .findFirst()
            .orElseThrow(() -> new IllegalStateException("pluginsRoots have not been initialized, yet."));
    }

    @Override
    protected void initialize()
    {
        // Fetched before super.initialize() because that call runs createExtensionFactory, which
        // takes these caches.
        rPackageCache = RPackageCacheBuilder.getRPackageCache();
        rModuleCache = RModuleCacheBuilder.getRModuleCache();

        super.initialize();
    }

    @Override
    protected PluginWrapper loadPluginFromPath(final Path pluginPath)
    {
        try
        {
            return super.loadPluginFromPath(pluginPath);
        }
        catch (PluginRuntimeException exception)
        {
            log.error(String.format("Error loading plugin '%s'", pluginPath), exception);

            // DOTALL lets ".*" span line breaks. E.g. "There is an already loaded plugin
            // (PluginWrapper [... pluginPath=/p/a]) with the same id (x) as the plugin at path
            // '/p/b'" yields /p/a, x and /p/b.
            final Matcher matcher = Pattern.compile(PLUGIN_ALREADY_LOADED_PATTERN, Pattern.DOTALL)
                .matcher(exception.getMessage());

            // groupCount() is always 3 for this pattern, so matches() alone decides which message
            // is thrown.
            if (matcher.matches() && matcher.groupCount() == 3)
                throw new RuntimeException(String.format(
                    "There is an already loaded plugin '%s' with the same id '%s' as the plugin at path '%s'.\n" +
                        "Simultaneous loading of plugins with the same PluginId is not currently supported.\n",
                    matcher.group(1), matcher.group(2), matcher.group(3)));
            else
                throw new RuntimeException(exception);
        }
    }

    @Override
    protected void resolvePlugins()
    {
        try
        {
            super.resolvePlugins();
        }
        catch (final PluginRuntimeException exception)
        {
            log.error("Error resolving plugins", exception);

            // Wrong-version failures are summed up through WrongDependencyVersionUtils; every
            // other failure is wrapped unchanged below.
            if (exception instanceof DependencyResolver.DependenciesWrongVersionException)
            {
                List<DependencyResolver.WrongDependencyVersion> wrongDependencies =
                    ((DependencyResolver.DependenciesWrongVersionException)exception).getDependencies();
                throw new RuntimeException(
                    String.format("Dependencies %s have wrong version",
                        WrongDependencyVersionUtils.getWrongDependencyVersions(wrongDependencies)));
            }

            throw new RuntimeException(exception);
        }

    }

    @Override
    public PluginState stopPlugin(final String pluginId)
    {
        // The plugin's cached modules are evicted only after the stop returns; if the stop throws,
        // the cache stays as it is.
        final PluginState pluginState = super.stopPlugin(pluginId);

        rModuleCache.invalidate(getPlugin(pluginId));

        return pluginState;
    }

    @Override
    public void stopPlugins()
    {
        // Unlike stopPlugin, this clears the package cache too, and it clears every entry in both
        // caches.
        super.stopPlugins();

        rModuleCache.invalidateAll();
        rPackageCache.invalidateAll();
    }
}
