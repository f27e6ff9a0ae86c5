/*
 * Wraps an extension so that every time its instance is fetched, an instance that implements the
 * plugin-aware contract is handed this wrapper's plugin before it is returned. Instances of other
 * types pass through unchanged.
 */
package org.util.pf4j.extension.wrapper;

import org.pf4j.ExtensionDescriptor;
import org.pf4j.ExtensionFactory;
import org.pf4j.ExtensionWrapper;
import org.pf4j.PluginWrapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.pf4j.extension.PluginExtensionPoint;

public class PluginExtensionWrapper<T> extends ExtensionWrapper<T> {

    private static final Logger log = LoggerFactory.getLogger(PluginExtensionWrapper.class);

    private final PluginWrapper pluginWrapper;

    public PluginExtensionWrapper(ExtensionDescriptor descriptor, ExtensionFactory extensionFactory, PluginWrapper pluginWrapper) {
        super(descriptor, extensionFactory);

        this.pluginWrapper = pluginWrapper;
    }

    /**
     * Takes only the descriptor from the given wrapper; the factory and plugin come from the
     * arguments, so the source wrapper's own factory is not reused.
     */
    public PluginExtensionWrapper(ExtensionWrapper<T> extensionWrapper, ExtensionFactory extensionFactory, PluginWrapper pluginWrapper) {
        this(extensionWrapper.getDescriptor(), extensionFactory, pluginWrapper);
    }

    @Override
    public T getExtension() {
        T extension = super.getExtension();

        // The setter runs on every call, not only on the first fetch.
        if (extension instanceof PluginExtensionPoint) {
            log.debug("Initializing extension '{}' with plugin '{}'", extension, pluginWrapper.getPluginId());

            ((PluginExtensionPoint) extension).setPluginWrapper(pluginWrapper);
        }

        return extension;
    }
}
