package org.util.nio.file;

import java.nio.file.Path;

public class PathUtils {

    /**
     * The path with the name appended, e.g. "plugins" and "R" give "plugins/R".
     */
    public static Path concatPath(Path path, String name) {
        return path.resolve(name);
    }
}
