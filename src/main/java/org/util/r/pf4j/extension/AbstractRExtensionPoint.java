/*
 * Adds a mutable R engine field on top of the plugin wrapper field, giving extensions a ready
 * implementation of the R extension contract.
 */
package org.util.r.pf4j.extension;

import org.rosuda.REngine.REngine;
import org.util.pf4j.extension.AbstractPluginExtensionPoint;

public abstract class AbstractRExtensionPoint extends AbstractPluginExtensionPoint implements RExtensionPoint {

    private REngine rEngine;

    @Override
    public void setREngine(REngine rEngine) {
        this.rEngine = rEngine;
    }

    @Override
    public REngine getREngine() {
        return rEngine;
    }
}
