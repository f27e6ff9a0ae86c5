/*
 * Checks that the descriptor finder reads plugin.properties from a plugin folder and answers keys
 * beyond pf4j's standard ones. Two folders are written to a temporary root, one adding a color key
 * and one with only the standard keys, so both outputs can be compared.
 */
package org.util.pf4j.plugin.descriptor.finder.extended;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.util.pf4j.plugin.descriptor.extended.ExtendedPluginDescriptor;

class ExtendedPluginDescriptorFinderTest {

    private static final String PROPERTIES = "plugin.id=base\nplugin.version=1.0.0\nplugin.class=org.pf4j.Plugin\n";

    @Test
    void answersExtraKeysOfFoldersHoldingPluginProperties(@TempDir Path folder) throws IOException {
        Files.writeString(Files.createDirectories(folder.resolve("extra")).resolve("plugin.properties"),
                PROPERTIES + "color=red\n");
        Files.writeString(Files.createDirectories(folder.resolve("plain")).resolve("plugin.properties"), PROPERTIES);
        ExtendedPluginDescriptorFinder finder = new ExtendedPluginDescriptorFinder();

        ExtendedPluginDescriptor extra = (ExtendedPluginDescriptor) finder.find(folder.resolve("extra"));

        assertEquals("red", extra.getProperty("color"));
        assertEquals("none", extra.getProperty("size", "none"));
        // Standard keys are not answered as extra properties, so plugin.id gives null.
        assertNull(extra.getProperty("plugin.id"));
        // Standard keys print first, with plugin.requires defaulting to *, then the extra keys.
        assertEquals("DefaultExtendedPluginDescriptor [plugin.id=base; plugin.version=1.0.0; "
                + "plugin.class=org.pf4j.Plugin; plugin.requires=*; color=red]", extra.toString());
        assertEquals("DefaultExtendedPluginDescriptor [plugin.id=base; plugin.version=1.0.0; "
                + "plugin.class=org.pf4j.Plugin; plugin.requires=*]", finder.find(folder.resolve("plain")).toString());
        assertTrue(finder.isApplicable(folder.resolve("extra")));
        // The root holds only subfolders and no plugin.properties of its own, so it is not
        // applicable.
        assertFalse(finder.isApplicable(folder));
    }
}
