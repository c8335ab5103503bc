/*
 * Keeps a named key-value map as a Gson JsonObject, backed by a JSON file in an sdxdata folder
 * under the Fabric config directory. Creating a store through open works out the path and reads
 * the file into memory straight away. The setters, remove and clear change only that in-memory
 * object, and nothing reaches disk until save rewrites the whole file. Each open returns a new,
 * separate instance, so two stores opened with the same name do not see each other's unsaved
 * changes.
 */
package com.briviza.library.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SDXDataStore - A key-value JSON store for persisting arbitrary data to disk.
 * <p>
 * Data is stored in {@code <config>/sdxdata/<name>.json}.
 * Supports String, Number, Boolean, and JSON object/array values.
 *
 * <p>Usage:
 * <pre>
 *   SDXDataStore store = SDXDataStore.open("myMod_userdata");
 *   store.set("lastLoginTime", 1700000000);
 *   store.set("username", "Alex");
 *   store.save();
 *
 *   int time = store.getInt("lastLoginTime", 0);
 *   String name = store.getString("username", "Unknown");
 * </pre>
 */
public class SDXDataStore {

    private static final Logger LOGGER = LoggerFactory.getLogger("SDXDataStore");
    /**
     * Without serializeNulls, keys holding JSON null are left out when the store is written.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final String storeName;
    private final Path storePath;
    /**
     * Not final: clear swaps in a fresh object, and load may replace it with the parsed file's
     * root.
     */
    private JsonObject data;

    private SDXDataStore(String storeName) {
        this.storeName = storeName;
        this.storePath = FabricLoader.getInstance()
                .getConfigDir()
                .resolve("sdxdata")
                .resolve(storeName + ".json");
        // Starting empty means a missing, unreadable or non-object file still leaves a usable
        // store; load must run after storePath is set.
        this.data = new JsonObject();
        load();
    }

    /**
     * Opens or creates a data store with the given name.
     */
    public static SDXDataStore open(String storeName) {
        // There is no caching, so each call re-reads the file.
        return new SDXDataStore(storeName);
    }

    // ---- Setters (fluent) ----

    public SDXDataStore set(String key, String value) {
        // addProperty overwrites an existing key; a null value is stored as JSON null, which
        // has(key) still reports as present.
        data.addProperty(key, value);
        return this;
    }

    public SDXDataStore set(String key, Number value) {
        data.addProperty(key, value);
        return this;
    }

    public SDXDataStore set(String key, Boolean value) {
        data.addProperty(key, value);
        return this;
    }

    public SDXDataStore set(String key, JsonElement element) {
        // The element is held by reference, so later changes to it appear in the store.
        data.add(key, element);
        return this;
    }

    // ---- Getters ----

    public String getString(String key, String defaultValue) {
        // getAsString turns numbers and booleans into text, but an object or array value throws
        // instead of returning the default.
        return data.has(key) ? data.get(key).getAsString() : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        // getAsInt truncates through intValue, so a stored 1.9 returns 1; a string such as "7" is
        // parsed, while "abc" throws NumberFormatException.
        return data.has(key) ? data.get(key).getAsInt() : defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        return data.has(key) ? data.get(key).getAsDouble() : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Non-boolean values go through Boolean.parseBoolean, so a stored 1 or "yes" reads as
        // false.
        return data.has(key) ? data.get(key).getAsBoolean() : defaultValue;
    }

    public Optional<JsonElement> get(String key) {
        return data.has(key) ? Optional.of(data.get(key)) : Optional.empty();
    }

    public boolean has(String key) {
        return data.has(key);
    }

    public SDXDataStore remove(String key) {
        data.remove(key);
        return this;
    }

    public SDXDataStore clear() {
        // Replaces the object rather than emptying it, so elements fetched earlier keep their old
        // contents; the file stays as it is until save.
        this.data = new JsonObject();
        return this;
    }

    /** Returns a snapshot copy of all key-value pairs. */
    public Map<String, JsonElement> toMap() {
        // Only the map is new; its values are the store's own JsonElement objects, so changing a
        // returned object or array changes the store.
        Map<String, JsonElement> map = new HashMap<>();
        data.entrySet().forEach(e -> map.put(e.getKey(), e.getValue()));
        return map;
    }

    // ---- Persistence ----

    /** Saves the store to disk. */
    public void save() {
        try {
            // Creates the sdxdata folder on first save; the writer truncates and replaces any
            // existing file.
            Files.createDirectories(storePath.getParent());
            try (Writer writer = Files.newBufferedWriter(storePath)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException e) {
            // A failure is only logged, so callers get no signal and the in-memory data stays as
            // it was.
            LOGGER.error("[SDXDataStore] Failed to save store '{}'.", storeName, e);
        }
    }

    private void load() {
        if (!Files.exists(storePath)) return;
        try (Reader reader = Files.newBufferedReader(storePath)) {
            JsonElement el = GSON.fromJson(reader, JsonElement.class);
            // An empty file, an array or a bare primitive is ignored; for example, a file holding
            // [1,2] opens as an empty store.
            if (el != null && el.isJsonObject()) {
                this.data = el.getAsJsonObject();
            }
        } catch (IOException | JsonSyntaxException e) {
            // Malformed JSON opens an empty store, and a later save overwrites the file with only
            // the keys set since then.
            LOGGER.error("[SDXDataStore] Failed to load store '{}'.", storeName, e);
        }
    }

    public String getStoreName() { return storeName; }
    public Path getStorePath() { return storePath; }
}
