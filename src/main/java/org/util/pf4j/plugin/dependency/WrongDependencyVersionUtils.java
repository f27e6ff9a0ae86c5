/*
 * Turns the version conflicts reported by dependency resolution into readable strings, one per
 * conflict and in input order, collected into an immutable list.
 */
package org.util.pf4j.plugin.dependency;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.function.Function;

import org.pf4j.DependencyResolver;

public class WrongDependencyVersionUtils {

    public static List<String> getWrongDependencyVersions(List<DependencyResolver.WrongDependencyVersion> wrongDependencies) {
        return wrongDependencies.stream()
                .map(toWrongDependencyVersion())
                .collect(ImmutableList.toImmutableList());
    }

    private static Function<DependencyResolver.WrongDependencyVersion, String> toWrongDependencyVersion() {
        return new Function<DependencyResolver.WrongDependencyVersion, String>() {
            @Override
            public String apply(DependencyResolver.WrongDependencyVersion wrongDependencyVersion) {
                return String.format(
                        "%s -> %s@%s",
                        wrongDependencyVersion.getDependentId(),
                        wrongDependencyVersion.getDependencyId(),
                        wrongDependencyVersion.getRequiredVersion());
            }
        };
    }
}
