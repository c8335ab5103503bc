package com.briviza.library.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * SDXEvent - A simple event/callback system.
 * <p>
 * Usage:
 * <pre>
 *   // Define an event
 *   SDXEvent<Runnable> onWorldReady = SDXEvent.create(Runnable.class);
 *
 *   // Register a listener
 *   onWorldReady.register(() -> LOGGER.info("World is ready!"));
 *
 *   // Fire the event
 *   onWorldReady.fire(Runnable::run);
 * </pre>
 */
public class SDXEvent<T> {

    /**
     * Listeners run in registration order; the same listener may be added more than once and then
     * runs once per registration.
     */
    private final List<T> listeners = new ArrayList<>();
    /**
     * Kept for log messages and for the exact type match in SDXEventBus.get.
     */
    private final Class<T> type;

    private SDXEvent(Class<T> type) {
        this.type = type;
    }

    /**
     * Creates a new event of the given listener type.
     *
     * @param type The functional interface class
     * @param <T>  Listener type
     * @return A new SDXEvent instance
     */
    public static <T> SDXEvent<T> create(Class<T> type) {
        return new SDXEvent<>(type);
    }

    /**
     * Registers a listener to this event.
     *
     * @param listener The listener to register
     */
    public void register(T listener) {
        if (listener == null) throw new NullPointerException("Listener cannot be null");
        listeners.add(listener);
    }

    /**
     * Unregisters a listener from this event.
     *
     * @param listener The listener to remove
     */
    public void unregister(T listener) {
        // Removes only the first matching registration; an unknown listener is ignored.
        listeners.remove(listener);
    }

    /**
     * Removes all registered listeners.
     */
    public void clearAll() {
        listeners.clear();
    }

    /**
     * Returns the number of registered listeners.
     */
    public int listenerCount() {
        return listeners.size();
    }

    /**
     * Fires the event, invoking all registered listeners.
     *
     * @param invoker A lambda/method reference to call on each listener
     */
    public void fire(Consumer<T> invoker) {
        // Adding or removing listeners from inside a listener during firing can make this loop
        // throw ConcurrentModificationException.
        for (T listener : listeners) {
            try {
                // An Exception from one listener is logged and the rest still run; Errors are not
                // caught.
                invoker.accept(listener);
            } catch (Exception e) {
                SDXEventBus.LOGGER.error("[SDXEvent] Exception in event listener of type {}: {}",
                        type.getSimpleName(), e.getMessage(), e);
            }
        }
    }

    /**
     * Fires the event, invoking listeners until one returns false.
     * Null results and listener exceptions do not cancel.
     * Useful for cancellable events.
     *
     * @param invoker A function that returns true/false per listener
     * @return false if any listener returned false, otherwise true
     */
    public boolean fireCancellable(Function<T, Boolean> invoker) {
        for (T listener : listeners) {
            try {
                Boolean result = invoker.apply(listener);
                // The first false stops the loop, so later listeners are not called.
                if (result != null && !result) return false;
            } catch (Exception e) {
                SDXEventBus.LOGGER.error("[SDXEvent] Exception in cancellable listener: {}", e.getMessage(), e);
            }
        }
        return true;
    }

    public Class<T> getType() {
        return type;
    }
}
