/*
 * Plugin-aware extension contract that can also be given, and report, an R engine.
 */
package org.util.r.pf4j.extension;

import org.rosuda.REngine.REngine;
import org.util.pf4j.extension.PluginExtensionPoint;

public interface RExtensionPoint extends PluginExtensionPoint {

    REngine getREngine();

    void setREngine(REngine rEngine);
}
