/*
 * Lombok @Value module: final fields, getters implementing RModule, and field-wise equality.
 */
package org.util.r2.module;

import java.util.List;

import lombok.Value;

import org.util.r2.packages.RPackage;

@Value
public class RModuleModel implements RModule {

    String name;

    List<RModule> rModules;

    List<RPackage> rPackages;

    List<String> rScripts;
}
