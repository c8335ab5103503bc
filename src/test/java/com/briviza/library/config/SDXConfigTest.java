/*
 * Tests SDXConfig against the real config folder under the working directory. Each test deletes or
 * overwrites its own file first, so files left by earlier runs cannot change the result.
 */
package com.briviza.library.config;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class SDXConfigTest {

    public static class TestConfig {
        public String name = "default";
        public int level = 1;
        /**
         * A null default is checked to be written as "note": null, so null fields are kept in the
         * file.
         */
        public String note = null;
    }

    /**
     * Has no no-arg constructor, so load cannot build an instance and throws a RuntimeException.
     */
    public static class NoDefaultConstructor {
        public NoDefaultConstructor(int value) {
        }
    }

    private static Path file(String modId) {
        return Path.of("config", modId + ".json");
    }

    @Test
    void firstLoadWritesDefaultsAndEditedValuesComeBack() throws Exception {
        // Deleting first means load finds no file and writes the defaults; delete just returns
        // false when the file is already gone.
        SDXConfig.delete("pojo");
        TestConfig first = SDXConfig.load("pojo", TestConfig.class);
        assertEquals("default", first.name);
        String written = Files.readString(file("pojo"));
        // These contains checks need the "key": value spacing of pretty-printed output.
        assertTrue(written.contains("\"level\": 1") && written.contains("\"note\": null"), written);

        // Changes level from 1 to 5 in the file, so the next load must return 5 instead of the
        // default.
        Files.writeString(file("pojo"), written.replace("\"level\": 1", "\"level\": 5"));
        assertEquals(5, SDXConfig.load("pojo", TestConfig.class).level);
    }

    @Test
    void malformedFileGivesDefaultsAndIsWrittenOver() throws Exception {
        // The folder may not exist yet on a clean run, and the broken file is written directly,
        // not through SDXConfig.
        Files.createDirectories(Path.of("config"));
        Files.writeString(file("broken"), "{ not json");
        assertEquals(1, SDXConfig.load("broken", TestConfig.class).level);
        assertTrue(Files.readString(file("broken")).contains("\"name\": \"default\""));

        // A whitespace-only file is treated like malformed JSON: defaults are returned and the
        // file is written over.
        Files.writeString(file("broken"), " \n");
        assertEquals(1, SDXConfig.load("broken", TestConfig.class).level);
        assertTrue(Files.readString(file("broken")).contains("\"name\": \"default\""));
    }

    @Test
    void classWithoutNoArgConstructorThrows() {
        SDXConfig.delete("noctor");
        assertThrows(RuntimeException.class, () -> SDXConfig.load("noctor", NoDefaultConstructor.class));
    }

    @Test
    void rawJsonRoundTripMissingOrEmptyFileAndDelete() throws Exception {
        SDXConfig.delete("raw");
        // A missing file and an empty file both give an empty JsonObject, not null.
        assertEquals(new JsonObject(), SDXConfig.loadRaw("raw"));
        Files.createDirectories(Path.of("config"));
        Files.writeString(file("raw"), "");
        assertEquals(new JsonObject(), SDXConfig.loadRaw("raw"));

        JsonObject json = new JsonObject();
        json.addProperty("enabled", true);
        SDXConfig.saveRaw("raw", json);
        assertTrue(SDXConfig.exists("raw"));
        assertEquals(json, SDXConfig.loadRaw("raw"));

        // delete gives true only when a file was there to remove, so a second call gives false.
        assertTrue(SDXConfig.delete("raw"));
        assertFalse(SDXConfig.delete("raw"));
        assertFalse(SDXConfig.exists("raw"));
    }
}
