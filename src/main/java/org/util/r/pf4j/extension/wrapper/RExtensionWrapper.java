/*
 * Wraps a pf4j extension so that any instance implementing RExtensionPoint receives this wrapper's
 * REngine when it is handed out. Construction and plugin binding are left to
 * PluginExtensionWrapper, and this class only adds the engine injection in getExtension.
 */
package org.util.r.pf4j.extension.wrapper;

import org.pf4j.ExtensionDescriptor;
import org.pf4j.ExtensionFactory;
import org.pf4j.ExtensionWrapper;
import org.pf4j.PluginWrapper;
import org.rosuda.REngine.REngine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.util.pf4j.extension.wrapper.PluginExtensionWrapper;
import org.util.r.pf4j.extension.RExtensionPoint;

public class RExtensionWrapper<T> extends PluginExtensionWrapper<T> {

    private static final Logger log = LoggerFactory.getLogger(RExtensionWrapper.class);

    private final REngine rEngine;

    public RExtensionWrapper(ExtensionDescriptor descriptor, ExtensionFactory extensionFactory, REngine rEngine,
            PluginWrapper pluginWrapper) {
        super(descriptor, extensionFactory, pluginWrapper);
        this.rEngine = rEngine;
    }
    
    public RExtensionWrapper(ExtensionWrapper<T> extensionWrapper, ExtensionFactory extensionFactory, REngine rEngine,
            PluginWrapper pluginWrapper) {
        // Only the descriptor of the given wrapper is reused, and its factory is replaced by the
        // one passed in.
        this(extensionWrapper.getDescriptor(), extensionFactory, rEngine, pluginWrapper);
    }

    @Override
    public T getExtension() {
        T extension = super.getExtension();
        // The engine is set again on every call, not only the first.
        if (extension instanceof RExtensionPoint) {
            log.debug("Initializing extension '{}' with REngine", extension);
            ((RExtensionPoint) extension).setREngine(rEngine);
        }
        return extension;
    }
    
}
