/*
 * Checks that fabric.mod.json's id equals SDXLibrary.MOD_ID and that its first main entrypoint can
 * be built through a no-arg constructor, is a ModInitializer and initializes without throwing.
 */
package com.briviza.library;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ModInitializer;

import org.junit.jupiter.api.Test;

class SDXLibraryTest {

    @Test
    void fabricModJsonNamesAnEntrypointTheLoaderCanStart() throws Exception {
        JsonObject modJson;
        try (Reader reader = new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            modJson = JsonParser.parseReader(reader).getAsJsonObject();
        }
        assertEquals(SDXLibrary.MOD_ID, modJson.get("id").getAsString());

        // Only the first entry is checked here, while ExampleMod starts every entry.
        String main = modJson.getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
        Object entrypoint = Class.forName(main).getDeclaredConstructor().newInstance();
        assertInstanceOf(ModInitializer.class, entrypoint);
        ((ModInitializer) entrypoint).onInitialize();
    }
}
