/*
 * Tests SDXDataStore by writing through one instance and reading back through a fresh open, so
 * only what save put on disk is seen.
 */
package com.briviza.library.data;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SDXDataStoreTest {

    @Test
    void savedValuesComeBackFromANewOpen() {
        JsonArray homes = new JsonArray();
        homes.add("spawn");
        // clear comes first so values left under "roundtrip" by earlier runs don't leak in; every
        // setter returns the store for chaining.
        SDXDataStore.open("roundtrip").clear()
                .set("name", "Alex").set("time", 1700000000).set("ratio", 0.5).set("admin", true)
                .set("homes", homes).save();

        SDXDataStore store = SDXDataStore.open("roundtrip");
        assertEquals("Alex", store.getString("name", "Unknown"));
        assertEquals(1700000000, store.getInt("time", 0));
        assertEquals(0.5, store.getDouble("ratio", 0));
        assertTrue(store.getBoolean("admin", false));
        // get returns an Optional, and the array comes back equal to the one stored.
        assertEquals(homes, store.get("homes").orElseThrow());

        assertEquals("Unknown", store.getString("missing", "Unknown"));
        assertEquals(7, store.getInt("missing", 7));
        assertTrue(store.get("missing").isEmpty());
    }

    @Test
    void removeAndClearReachTheFileOnlyOnSave() {
        SDXDataStore store = SDXDataStore.open("pending").clear().set("a", 1).set("b", 2);
        store.save();

        // remove changes only the in-memory copy; a new open still reads "a" from the file until
        // save.
        store.remove("a");
        assertTrue(SDXDataStore.open("pending").has("a"));
        store.save();
        assertFalse(SDXDataStore.open("pending").has("a"));

        store.clear();
        assertTrue(SDXDataStore.open("pending").has("b"));
        store.save();
        assertTrue(SDXDataStore.open("pending").toMap().isEmpty());
    }

    @Test
    void fileHoldingAnArrayOpensEmpty() throws Exception {
        SDXDataStore store = SDXDataStore.open("array");
        // The store's folder may not exist before any save, so it is created before the file is
        // written by hand.
        Files.createDirectories(store.getStorePath().getParent());
        // A top-level array instead of an object opens as an empty store rather than throwing.
        Files.writeString(store.getStorePath(), "[1, 2, 3]");
        assertTrue(SDXDataStore.open("array").toMap().isEmpty());
    }
}
