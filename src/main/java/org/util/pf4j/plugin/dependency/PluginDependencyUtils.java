/*
 * Maps each dependency to its plugin id, keeping order and duplicates, and collects the ids into
 * an immutable list.
 */
package org.util.pf4j.plugin.dependency;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.pf4j.PluginDependency;

public class PluginDependencyUtils {

    public static List<String> getPluginDependencyIds(List<PluginDependency> pluginDependencies) {
        return pluginDependencies.stream()
                .map(PluginDependency::getPluginId)
                .collect(ImmutableList.toImmutableList());
    }
}
