/*
 * Fabric mod entry point: onInitialize logs a start message, calls SDXEventBus.init, then logs a
 * ready message; MOD_ID also serves as this logger's name.
 */
package com.briviza.library;

import com.briviza.library.event.SDXEventBus;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SDX's Library
 * Utility library providing:
 * <ul>
 *   <li>Config/JSON path management</li>
 *   <li>Custom events/callbacks</li>
 * </ul>
 */
public class SDXLibrary implements ModInitializer {

	public static final String MOD_ID = "sdxs_library";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("[SDX's Library] Initializing...");
		// The call loads the SDXEventBus class, which creates its static registry map; init itself
		// only logs.
		SDXEventBus.init();
		LOGGER.info("[SDX's Library] Ready! Config, Events, and Math utilities loaded.");
	}
}
