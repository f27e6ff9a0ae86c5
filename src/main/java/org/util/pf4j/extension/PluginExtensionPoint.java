/*
 * Extension-point contract through which an extension can be given, and report, its owning plugin.
 */
package org.util.pf4j.extension;

import org.pf4j.ExtensionPoint;
import org.pf4j.PluginWrapper;

public interface PluginExtensionPoint extends ExtensionPoint {

    PluginWrapper getPluginWrapper();

    void setPluginWrapper(PluginWrapper pluginWrapper);
}
