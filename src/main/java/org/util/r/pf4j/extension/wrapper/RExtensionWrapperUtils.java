/*
 * Rewraps a list of pf4j extension wrappers so each extension gets the wrapper that matches its
 * class. RExtensionPoint classes get RExtensionWrapper, other PluginExtensionPoint classes get
 * PluginExtensionWrapper, and all others keep their original wrapper. One entry point takes raw
 * ExtensionWrapper lists and one is typed by T, each backed by its own mapping function with the
 * same selection rules. Results are immutable lists in input order.
 */
package org.util.r.pf4j.extension.wrapper;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.function.Function;

import org.pf4j.ExtensionFactory;
import org.pf4j.ExtensionWrapper;
import org.pf4j.PluginWrapper;
import org.rosuda.REngine.REngine;
import org.util.pf4j.extension.PluginExtensionPoint;
import org.util.pf4j.extension.wrapper.PluginExtensionWrapper;
import org.util.r.pf4j.extension.RExtensionPoint;

public class RExtensionWrapperUtils {
    
    public static List<ExtensionWrapper> getRExtensionWrappers(List<ExtensionWrapper> extensionWrappers,
            ExtensionFactory extensionFactory, REngine rEngine, PluginWrapper pluginWrapper) {
        // Output has the input's size and order, and an empty input gives an empty list.
        return extensionWrappers.stream()
                .map(toExtensionWrapper(extensionFactory, rEngine, pluginWrapper))
                .collect(ImmutableList.toImmutableList());
    }

    public static <T> List<ExtensionWrapper<T>> getRExtensionWrappersType(List<ExtensionWrapper<T>> extensionWrappers,
            ExtensionFactory extensionFactory, REngine rEngine, PluginWrapper pluginWrapper) {
        // The typed form keeps ExtensionWrapper<T>, so callers need no cast.
        return extensionWrappers.stream().map(toExtensionWrapperType(extensionFactory, rEngine, pluginWrapper))
                .collect(ImmutableList.toImmutableList());
    }

    private static Function<ExtensionWrapper, ExtensionWrapper> toExtensionWrapper(
            ExtensionFactory extensionFactory, REngine rEngine, PluginWrapper pluginWrapper) {
        return new Function<ExtensionWrapper, ExtensionWrapper>() {
            @Override
            public ExtensionWrapper apply(ExtensionWrapper extensionWrapper) {
                Class<?> extensionClass = extensionWrapper.getDescriptor().extensionClass;
                // The class is tested, not an instance, so no extension is created while choosing.
                // RExtensionPoint is checked first, so a class that is both kinds gets the
                // engine-injecting wrapper.
                if (RExtensionPoint.class.isAssignableFrom(extensionClass)) {
                    return new RExtensionWrapper<>(extensionWrapper, extensionFactory, rEngine, pluginWrapper);
                } else if (PluginExtensionPoint.class.isAssignableFrom(extensionClass)) {
                    return new PluginExtensionWrapper<>(extensionWrapper, extensionFactory, pluginWrapper);
                } else {
                    // Plain extensions keep their original wrapper, including its factory.
                    return extensionWrapper;
                }
            }
        };
    }
    
    private static <T> Function<ExtensionWrapper<T>, ExtensionWrapper<T>> toExtensionWrapperType(
            ExtensionFactory extensionFactory, REngine rEngine, PluginWrapper pluginWrapper) {
        return new Function<ExtensionWrapper<T>, ExtensionWrapper<T>>() {
            @Override
            public ExtensionWrapper<T> apply(ExtensionWrapper<T> extensionWrapper) {
                Class<?> extensionClass = extensionWrapper.getDescriptor().extensionClass;
                // The tests run in the same order as in toExtensionWrapper, and the typed version
                // only keeps T across the swap.
                if (RExtensionPoint.class.isAssignableFrom(extensionClass)) {
                    return new RExtensionWrapper<>(extensionWrapper, extensionFactory, rEngine, pluginWrapper);
                } else if (PluginExtensionPoint.class.isAssignableFrom(extensionClass)) {
                    return new PluginExtensionWrapper<>(extensionWrapper, extensionFactory, pluginWrapper);
                } else {
                    return extensionWrapper;
                }
            }
        };
    }

}
