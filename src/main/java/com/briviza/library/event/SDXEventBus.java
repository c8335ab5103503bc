package com.briviza.library.event;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SDXEventBus - A global registry of named events.
 * Lets mods find events by ID without needing direct references.
 * <p>
 * Usage:
 * <pre>
 *   // Register a named event
 *   SDXEvent<Runnable> postTick = SDXEvent.create(Runnable.class);
 *   SDXEventBus.register("mymod.postTick", postTick);
 *
 *   // Elsewhere, retrieve and fire
 *   SDXEvent<Runnable> event = SDXEventBus.get("mymod.postTick", Runnable.class);
 *   if (event != null) event.fire(Runnable::run);
 * </pre>
 */
public class SDXEventBus {

    public static final Logger LOGGER = LoggerFactory.getLogger("SDXEventBus");

    // Internal registry: event ID -> SDXEvent
    private static final Map<String, SDXEvent<?>> REGISTRY = new HashMap<>();

    /** Called once on mod init to ensure the bus is ready. */
    public static void init() {
        // Only logs; the registry exists from class initialization, so register and get work even
        // before this runs.
        LOGGER.info("[SDXEventBus] Event bus initialized.");
    }

    /**
     * Registers a named event on the bus.
     *
     * @param id    Unique ID e.g. "mymod.onPlayerJoin"
     * @param event The event instance
     * @param <T>   Listener type
     */
    public static <T> void register(String id, SDXEvent<T> event) {
        // A duplicate ID replaces the earlier event; listeners on the old event stay on that
        // object and are no longer reachable by ID.
        if (REGISTRY.containsKey(id)) {
            LOGGER.warn("[SDXEventBus] Overwriting existing event: {}", id);
        }
        REGISTRY.put(id, event);
        LOGGER.debug("[SDXEventBus] Registered event: {}", id);
    }

    /**
     * Retrieves a registered event by its ID.
     *
     * @param id   The event ID
     * @param type The expected listener type
     * @param <T>  Listener type
     * @return The event, or null if not found
     * @throws ClassCastException if the registered event has a different listener type
     */
    @SuppressWarnings("unchecked")
    public static <T> SDXEvent<T> get(String id, Class<T> type) {
        SDXEvent<?> event = REGISTRY.get(id);
        if (event == null) {
            // A missing ID is logged and yields null rather than throwing, so callers must
            // null-check.
            LOGGER.warn("[SDXEventBus] No event registered with ID: {}", id);
            return null;
        }
        // Exact class equality: a subtype or supertype of the registered listener type is
        // rejected.
        if (!event.getType().equals(type)) {
            throw new ClassCastException("[SDXEventBus] Event '" + id + "' has type " +
                    event.getType().getName() + " but expected " + type.getName());
        }
        // The check above ensures the stored event's type is T, so this unchecked cast holds.
        return (SDXEvent<T>) event;
    }

    /**
     * Checks if an event with the given ID is registered.
     */
    public static boolean has(String id) {
        return REGISTRY.containsKey(id);
    }

    /**
     * Unregisters an event from the bus by ID.
     */
    public static void unregister(String id) {
        REGISTRY.remove(id);
    }

    /**
     * Clears the entire event bus.
     */
    public static void clearAll() {
        // Events removed here keep their listeners; only their lookup by ID is lost.
        REGISTRY.clear();
        LOGGER.warn("[SDXEventBus] All events cleared.");
    }

    /**
     * Returns the number of registered events.
     */
    public static int size() {
        return REGISTRY.size();
    }
}
