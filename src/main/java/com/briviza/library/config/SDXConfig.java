package com.briviza.library.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SDXConfig - Lightweight JSON config loader/saver for Fabric mods.
 * <p>
 * Usage:
 * <pre>
 *   MyConfig config = SDXConfig.load("mymod", MyConfig.class);
 *   SDXConfig.save("mymod", config);
 * </pre>
 */
public class SDXConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("SDXConfig");
    /**
     * serializeNulls writes null fields as explicit nulls, so a saved file lists every field of
     * the config class.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    /**
     * Loads a config of type {@code T} from {@code <config>/<modId>.json}.
     * If the file doesn't exist, a new instance is created and saved.
     *
     * @param modId       Unique ID used as the filename
     * @param configClass The config POJO class
     * @param <T>         Type of the config
     * @return Loaded or newly created config instance
     */
    public static <T> T load(String modId, Class<T> configClass) {
        Path configPath = getConfigPath(modId);

        // A read or parse failure, or an empty file, falls through to the default path below,
        // which saves defaults over the unreadable file.
        if (Files.exists(configPath)) {
            try (Reader reader = Files.newBufferedReader(configPath)) {
                T config = GSON.fromJson(reader, configClass);
                if (config != null) {
                    LOGGER.info("[SDXConfig] Loaded config: {}", configPath.getFileName());
                    return config;
                }
            } catch (IOException | JsonSyntaxException e) {
                LOGGER.error("[SDXConfig] Failed to load config '{}', using defaults.", modId, e);
            }
        }

        // Create default config if load failed or doesn't exist
        try {
            // Needs a no-argument constructor reachable from here; a missing or inaccessible one,
            // or one that throws, ends in the RuntimeException below.
            T defaultConfig = configClass.getDeclaredConstructor().newInstance();
            // Writing the defaults means the next load finds a file instead of creating one again.
            save(modId, defaultConfig);
            LOGGER.info("[SDXConfig] Created default config for: {}", modId);
            return defaultConfig;
        } catch (Exception e) {
            throw new RuntimeException("[SDXConfig] Could not instantiate config class: " + configClass.getName(), e);
        }
    }

    /**
     * Saves a config object to {@code <config>/<modId>.json}.
     *
     * @param modId  Unique ID used as the filename
     * @param config Config object to save
     * @param <T>    Type of the config
     */
    public static <T> void save(String modId, T config) {
        Path configPath = getConfigPath(modId);
        try {
            // Creates the config directory if absent; save errors are only logged, never thrown to
            // the caller.
            Files.createDirectories(configPath.getParent());
            try (Writer writer = Files.newBufferedWriter(configPath)) {
                GSON.toJson(config, writer);
                LOGGER.info("[SDXConfig] Saved config: {}", configPath.getFileName());
            }
        } catch (IOException e) {
            LOGGER.error("[SDXConfig] Failed to save config '{}'.", modId, e);
        }
    }

    /**
     * Loads the raw JSON as a {@link JsonObject} — useful for configs not backed by a POJO.
     *
     * @param modId Unique ID used as the filename
     * @return JsonObject or empty object if file doesn't exist
     */
    public static JsonObject loadRaw(String modId) {
        Path configPath = getConfigPath(modId);
        if (!Files.exists(configPath)) return new JsonObject();

        // I/O errors and an empty file give an empty object; malformed JSON escapes to the caller
        // as JsonSyntaxException.
        try (Reader reader = Files.newBufferedReader(configPath)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            return json != null ? json : new JsonObject();
        } catch (IOException e) {
            LOGGER.error("[SDXConfig] Failed to load raw config '{}'.", modId, e);
            return new JsonObject();
        }
    }

    /**
     * Saves a raw {@link JsonObject} to {@code <config>/<modId>.json}.
     *
     * @param modId Unique ID used as the filename
     * @param json  JsonObject to save
     */
    public static void saveRaw(String modId, JsonObject json) {
        Path configPath = getConfigPath(modId);
        try {
            Files.createDirectories(configPath.getParent());
            try (Writer writer = Files.newBufferedWriter(configPath)) {
                GSON.toJson(json, writer);
            }
        } catch (IOException e) {
            LOGGER.error("[SDXConfig] Failed to save raw config '{}'.", modId, e);
        }
    }

    /**
     * Deletes the config file for the given mod ID.
     *
     * @param modId Mod identifier
     * @return true if the file was deleted
     */
    public static boolean delete(String modId) {
        try {
            // False both when no file existed and when deletion failed.
            return Files.deleteIfExists(getConfigPath(modId));
        } catch (IOException e) {
            LOGGER.error("[SDXConfig] Failed to delete config '{}'.", modId, e);
            return false;
        }
    }

    /**
     * Checks if a config file exists for the given mod ID.
     */
    public static boolean exists(String modId) {
        return Files.exists(getConfigPath(modId));
    }

    private static Path getConfigPath(String modId) {
        // For example, modId "mymod" maps to <config>/mymod.json; the ID is used verbatim as the
        // file name.
        return FabricLoader.getInstance().getConfigDir().resolve(modId + ".json");
    }
}
