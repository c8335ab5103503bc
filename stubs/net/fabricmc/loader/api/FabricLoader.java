// Stand-in for Fabric Loader's FabricLoader, with only the members this mod calls.
// The real loader brings this type at run time; the mod's jar leaves it out.
package net.fabricmc.loader.api;

import java.nio.file.Path;

/**
 * The game folder is the folder the program is started in; the config dir is its
 * {@code config} subfolder.
 */
public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        // Unlike Fabric Loader, this stub never creates the folder.
        return Path.of("config").toAbsolutePath();
    }
}
