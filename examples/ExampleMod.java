/*
 * Starts the library the way Fabric Loader would, then uses each of its parts once, as a mod
 * would. It reads fabric.mod.json from the classpath, builds every class listed under
 * entrypoints.main and calls onInitialize() on each. Only after that does it load the example
 * config and bump a run counter in a data store. Last, it registers an event under an ID on the
 * bus, looks it up again by that ID and fires it.
 */
import com.briviza.library.config.SDXConfig;
import com.briviza.library.data.SDXDataStore;
import com.briviza.library.event.SDXEvent;
import com.briviza.library.event.SDXEventBus;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ModInitializer;

/**
 * ExampleMod - Starts the library as Fabric Loader would, then uses each part once, as a mod
 * built on it would in its own onInitialize().
 * <p>
 * Usage (after {@code mvn package}):
 * <pre>
 *   java -Dorg.slf4j.simpleLogger.logFile=System.out -cp "target/classes:$(cat target/classpath.txt)" examples/ExampleMod.java
 * </pre>
 */
public class ExampleMod {

    /** The example's own config, written to config/examplemod.json on the first run. */
    public static class ExampleConfig {
        /**
         * On the first run these defaults are written to the file; on later runs, values edited in
         * the file take their place.
         */
        public String greeting = "Hello from ExampleMod!";
        public int maxHomes = 3;
    }

    public static void main(String[] args) throws Exception {
        // The loader's part: read fabric.mod.json, create each main entrypoint, call onInitialize().
        JsonObject modJson;
        // If fabric.mod.json is not on the classpath, getResourceAsStream gives null and the
        // InputStreamReader constructor throws NullPointerException.
        try (Reader reader = new InputStreamReader(
                ExampleMod.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            modJson = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement entrypoint : modJson.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            // Each entrypoint class needs a public no-arg constructor, and must implement
            // ModInitializer or the cast throws ClassCastException.
            ModInitializer mod = (ModInitializer) Class.forName(entrypoint.getAsString())
                    .getDeclaredConstructor().newInstance();
            mod.onInitialize();
        }

        // The mod's part.
        ExampleConfig config = SDXConfig.load("examplemod", ExampleConfig.class);
        System.out.println("[ExampleMod] Config: greeting=\"" + config.greeting + "\", maxHomes=" + config.maxHomes);

        SDXDataStore store = SDXDataStore.open("examplemod_stats");
        // A missing key gives the default 0, so the first run stores 1, the next 2, and so on.
        int runs = store.getInt("runs", 0) + 1;
        // set returns the store, so save can be chained; without save the new count would never
        // reach the file.
        store.set("runs", runs).save();
        System.out.println("[ExampleMod] Data store " + store.getStorePath() + ": runs=" + runs);

        SDXEvent<Runnable> ready = SDXEvent.create(Runnable.class);
        ready.register(() -> System.out.println("[ExampleMod] Listener on examplemod.ready fired."));
        SDXEventBus.register("examplemod.ready", ready);
        // The ID was registered on the line above, so this returns the same event with its one
        // listener; an unknown ID would give null.
        SDXEvent<Runnable> found = SDXEventBus.get("examplemod.ready", Runnable.class);
        System.out.println("[ExampleMod] Event examplemod.ready found by ID with " + found.listenerCount() + " listener(s).");
        // Runnable::run invokes each listener in turn, and a listener that throws does not stop
        // the ones after it.
        found.fire(Runnable::run);
    }
}
