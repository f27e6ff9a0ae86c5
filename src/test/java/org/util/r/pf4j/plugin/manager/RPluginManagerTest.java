/*
 * Exercises RPluginManager against plugin folders written into a temporary root for each test.
 * Each plugin gets a plugin.properties and an extensions index naming the module and packages
 * extensions. Each test then loads and starts a manager and reads modules, packages and extensions
 * back. Covered are module building, loading failures, disabled plugins, package sharing, cache
 * reset on stop and the Spring wiring used by the example.
 */
package org.util.r.pf4j.plugin.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pf4j.AbstractPluginManager;
import org.pf4j.ExtensionPoint;
import org.pf4j.PluginState;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.util.r.pf4j.example.RPluginManagerExample;
import org.util.r.pf4j.extension.AbstractRExtensionPoint;
import org.util.r.pf4j.extension.module.RModuleExtension;
import org.util.r.pf4j.extension.module.RModuleExtensionUtils;
import org.util.r.pf4j.extension.packages.RPackagesExtension;
import org.util.r.pf4j.extension.packages.RPackagesExtensionUtils;
import org.util.r.stub.StubREngine;
import org.util.r2.module.RModule;
import org.util.r2.packages.RPackage;

class RPluginManagerTest {

    /**
     * Class names written into extensions.idx so that the module and packages extensions are found
     * for a plugin.
     */
    private static final String MODULE = RModuleExtension.class.getName();
    private static final String PACKAGES = RPackagesExtension.class.getName();

    @TempDir
    Path root;

    public interface TestExtensionPoint extends ExtensionPoint {
    }

    public static class TestRExtension extends AbstractRExtensionPoint implements TestExtensionPoint {
    }

    /**
     * Writes the folder of a plugin under root/R, with plugin.properties and an extensions index.
     */
    private static Path plugin(Path root, String folder, String properties, String... extensions) throws IOException {
        // Extensions are indexed under classes/META-INF of the plugin folder, one class name per
        // line.
        Path path = Files.createDirectories(root.resolve("R").resolve(folder).resolve("classes/META-INF"));
        Files.writeString(path.resolve("extensions.idx"), String.join("\n", extensions));
        Path pluginPath = root.resolve("R").resolve(folder);
        // Class and version are fixed at org.pf4j.Plugin and 1.0.0; callers add id, dependencies
        // and packages.
        Files.writeString(pluginPath.resolve("plugin.properties"),
                "plugin.class=org.pf4j.Plugin\nplugin.version=1.0.0\n" + properties);
        return pluginPath;
    }

    private RPluginManager started() {
        RPluginManager manager = new RPluginManager(root);
        manager.loadPlugins();
        manager.startPlugins();
        return manager;
    }

    private static List<String> names(List<RPackage> rPackages) {
        return rPackages.stream().map(RPackage::getName).collect(Collectors.toList());
    }

    @Test
    void servesModuleOfDependenciesPackagesAndTopLevelScripts() throws IOException {
        Files.writeString(plugin(root, "base", "plugin.id=base\n", MODULE, PACKAGES).resolve("base.R"), "");
        Path stats = plugin(root, "stats", "plugin.id=stats\nplugin.dependencies=base\nplugin.packages=utils, methods\n",
                MODULE, PACKAGES);
        Files.writeString(stats.resolve("stats.R"), "");
        Files.writeString(stats.resolve("notes.txt"), "");
        Files.writeString(Files.createDirectories(stats.resolve("sub")).resolve("nested.R"), "");
        RPluginManager manager = started();

        RModule module = RModuleExtensionUtils.getPluginIdRModule(manager, "stats");

        assertEquals("stats", module.getName());
        // Dependencies become the modules of the depended-on plugins, compared here to base's own
        // module.
        assertEquals(List.of(RModuleExtensionUtils.getPluginIdRModule(manager, "base")), module.getRModules());
        assertEquals(List.of("utils", "methods"), names(module.getRPackages()));
        // notes.txt has another extension and sub/nested.R is not directly in the folder, so
        // neither is a script; only stats.R is listed.
        assertEquals(List.of(stats.resolve("stats.R").toString()), module.getRScripts());
    }

    @Test
    void loadingFailsOnDuplicateIdOrWrongVersionAndSkipsDisabledPlugins() throws IOException {
        // Each case gets its own root below the temporary folder, outside the root/R folder that
        // the manager built on root reads.
        Path one = plugin(root.resolve("duplicate"), "one", "plugin.id=base\n", MODULE);
        Path two = plugin(root.resolve("duplicate"), "two", "plugin.id=base\n", MODULE);
        RuntimeException duplicate = assertThrows(RuntimeException.class,
                () -> new RPluginManager(root.resolve("duplicate")).loadPlugins());
        assertTrue(duplicate.getMessage().contains("same id 'base'"), duplicate.getMessage());
        assertTrue(duplicate.getMessage().contains(one.toString()), duplicate.getMessage());
        assertTrue(duplicate.getMessage().contains(two.toString()), duplicate.getMessage());

        plugin(root.resolve("version"), "base", "plugin.id=base\n");
        plugin(root.resolve("version"), "stats", "plugin.id=stats\nplugin.dependencies=base@>=2.0.0\n");
        RuntimeException version = assertThrows(RuntimeException.class,
                () -> new RPluginManager(root.resolve("version")).loadPlugins());
        // base is written with version 1.0.0, which fails the >=2.0.0 range, so loading itself
        // throws.
        assertEquals("Dependencies [stats -> base@>=2.0.0] have wrong version", version.getMessage());

        plugin(root, "base", "plugin.id=base\n", MODULE);
        // disabled.txt lies in root itself, not in root/R, and names base, so base loads but is
        // never started.
        Files.writeString(root.resolve("disabled.txt"), "base\n");
        RPluginManager manager = started();
        assertEquals(PluginState.DISABLED, manager.getPlugin("base").getPluginState());
        assertEquals(List.of(), manager.getStartedPlugins());
    }

    @Test
    void moduleFailsWithoutModuleExtension() throws IOException {
        plugin(root, "base", "plugin.id=base\n", PACKAGES);

        RPluginManager manager = started();

        // Only the packages extension is indexed, so asking for a module is rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> RModuleExtensionUtils.getPluginIdRModule(manager, "base"));
    }

    @Test
    void packagesAreJoinedInPluginOrderAndSharedByName() throws IOException {
        // Leading spaces are trimmed and the empty entries from trailing commas dropped, leaving
        // utils and methods.
        plugin(root, "base", "plugin.id=base\nplugin.packages= utils, methods,,\n", PACKAGES);
        plugin(root, "stats", "plugin.id=stats\nplugin.packages=stats,utils\n", PACKAGES);
        RPluginManager manager = started();

        List<RPackage> rPackages = RPackagesExtensionUtils.getPluginsRPackages(
                List.of(manager.getPlugin("base"), manager.getPlugin("stats")));

        // Lists are joined in the given plugin order, and a name repeated across plugins is kept
        // twice.
        assertEquals(List.of("utils", "methods", "stats", "utils"), names(rPackages));
        // Both utils entries are the same object, so packages are shared by name.
        assertSame(rPackages.get(0), rPackages.get(3));
    }

    @Test
    void stoppingDropsCachedModulesAndPackages() throws IOException {
        Path base = plugin(root, "base", "plugin.id=base\nplugin.packages=utils\n", MODULE, PACKAGES);
        RPluginManager manager = started();
        RPackage utils = RModuleExtensionUtils.getPluginIdRModule(manager, "base").getRPackages().get(0);

        manager.stopPlugin("base");
        Files.writeString(base.resolve("added.R"), "");
        // added.R is written while base is stopped; seeing it after restart shows the module was
        // rebuilt, not served from before.
        manager.startPlugin("base");
        assertEquals(List.of(base.resolve("added.R").toString()),
                RModuleExtensionUtils.getPluginIdRModule(manager, "base").getRScripts());

        manager.stopPlugins();
        manager.startPlugins();
        // A new utils instance after stopPlugins shows the shared packages were dropped too.
        assertNotSame(utils, RPackagesExtensionUtils.getPluginIdRPackages(manager, "base").get(0));
    }

    @Test
    void springBeanHandsPluginAndEngineToExtensions() throws IOException {
        plugin(root, "base", "plugin.id=base\n", MODULE, PACKAGES, TestRExtension.class.getName());
        // createContext reads the plugins root from this system property, so it must be set before
        // the context is built.
        System.setProperty(AbstractPluginManager.PLUGINS_DIR_PROPERTY_NAME, root.toString());
        try (AnnotationConfigApplicationContext context = RPluginManagerExample.createContext(new StubREngine())) {
            RPluginManager manager = context.getBean("rPluginManager", RPluginManager.class);
            manager.loadPlugins();
            manager.startPlugins();

            // Both the per-plugin and the all-plugins lookups must return the one TestRExtension
            // of base.
            for (List<TestExtensionPoint> extensions : List.of(manager.getExtensions(TestExtensionPoint.class, "base"),
                    manager.getExtensions(TestExtensionPoint.class))) {
                TestRExtension extension = (TestRExtension) extensions.get(0);
                assertEquals(1, extensions.size());
                assertSame(manager.getPlugin("base"), extension.getPluginWrapper());
                // The engine handed to the extension matches the context's rEngine bean, compared
                // by toString.
                assertEquals(context.getBean("rEngine").toString(), extension.getREngine().toString());
            }
        } finally {
            // Cleared even on failure so the property does not leak into other tests in the same
            // JVM.
            System.clearProperty(AbstractPluginManager.PLUGINS_DIR_PROPERTY_NAME);
        }
    }
}
