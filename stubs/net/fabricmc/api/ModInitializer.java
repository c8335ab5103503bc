// Stand-in for Fabric Loader's ModInitializer, with only the member this mod calls.
// The real loader brings this type at run time; the mod's jar leaves it out.
package net.fabricmc.api;

/**
 * A mod's main entrypoint: the loader creates the class named under {@code entrypoints.main}
 * in {@code fabric.mod.json} and calls {@link #onInitialize()} once.
 */
public interface ModInitializer {
    void onInitialize();
}
