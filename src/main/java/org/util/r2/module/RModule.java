package org.util.r2.module;

import java.util.List;

import org.util.r2.packages.RPackage;

/**
 * A named R module: the modules it depends on, the R packages it needs and the paths of its R
 * scripts.
 */
public interface RModule {

    String getName();

    List<RModule> getRModules();

    List<RPackage> getRPackages();

    List<String> getRScripts();
}
