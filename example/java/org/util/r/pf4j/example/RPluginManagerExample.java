package org.util.r.pf4j.example;

import org.pf4j.AbstractPluginManager;
import org.pf4j.PluginWrapper;
import org.rosuda.REngine.REngine;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.util.r.pf4j.extension.module.RModuleExtensionUtils;
import org.util.r.pf4j.extension.packages.RPackagesExtensionUtils;
import org.util.r.pf4j.plugin.manager.RPluginManager;
import org.util.r.stub.StubREngine;

/**
 * Hosts the library as a Spring application does: prints each started plugin of the plugins root
 * given as first argument, with its R module and R packages.
 */
public class RPluginManagerExample {

    public static void main(String[] args) {
        System.setProperty(AbstractPluginManager.PLUGINS_DIR_PROPERTY_NAME, args[0]);

        try (AnnotationConfigApplicationContext context = createContext(new StubREngine())) {
            RPluginManager rPluginManager = context.getBean("rPluginManager", RPluginManager.class);
            rPluginManager.loadPlugins();
            rPluginManager.startPlugins();
            for (PluginWrapper plugin : rPluginManager.getStartedPlugins()) {
                System.out.println(plugin.getDescriptor());
                System.out.println("  module:   " + RModuleExtensionUtils.getPluginRModule(plugin));
                System.out.println("  packages: " + RPackagesExtensionUtils.getPluginRPackages(plugin));
            }
            rPluginManager.stopPlugins();
        }
    }

    /**
     * A context with profile "pf4j", the given engine as bean "rEngine" and the manager's package
     * scanned; the plugins root comes from the system property "pf4j.pluginsDir".
     */
    public static AnnotationConfigApplicationContext createContext(REngine rEngine) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.getEnvironment().setActiveProfiles("pf4j");
        context.registerBean("rEngine", REngine.class, () -> rEngine);
        context.scan("org.util.r.pf4j.plugin.manager");
        context.refresh();
        return context;
    }
}
