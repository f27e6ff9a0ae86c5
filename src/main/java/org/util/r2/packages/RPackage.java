package org.util.r2.packages;

import lombok.Value;

/**
 * An R package, known by its name.
 */
@Value
public class RPackage {

    String name;
}
