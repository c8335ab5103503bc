/*
 * Tests SDXEvent ordering, isolation of a throwing listener and cancellable firing, plus
 * SDXEventBus lookup by ID and type. The bus is static shared state, so it is cleared after every
 * test.
 */
package com.briviza.library.event;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SDXEventTest {

    /**
     * Returns a boxed Boolean so a listener can return null, which fireCancellable must treat as
     * not cancelling.
     */
    interface Check {
        Boolean check();
    }

    @AfterEach
    void clearBus() {
        // Clears the bus so IDs such as "test.tick" don't carry over into the next test.
        SDXEventBus.clearAll();
    }

    @Test
    void listenersFireInOrderPastOneThatThrows() {
        List<String> calls = new ArrayList<>();
        SDXEvent<Runnable> event = SDXEvent.create(Runnable.class);
        event.register(() -> calls.add("first"));
        // The exception is contained: "third" still runs, and the list ends as first, third.
        event.register(() -> { throw new IllegalStateException("boom"); });
        event.register(() -> calls.add("third"));
        event.fire(Runnable::run);
        assertEquals(List.of("first", "third"), calls);
        // register rejects a null listener with NullPointerException.
        assertThrows(NullPointerException.class, () -> event.register(null));
    }

    @Test
    void fireCancellableStopsAtFirstFalseAndIgnoresNull() {
        List<Boolean> called = new ArrayList<>();
        SDXEvent<Check> event = SDXEvent.create(Check.class);
        // Trace: null lets firing go on, false stops it, so the true listener never runs; called
        // has 2 entries and the result is false.
        event.register(() -> { called.add(null); return null; });
        event.register(() -> { called.add(false); return false; });
        event.register(() -> { called.add(true); return true; });
        assertFalse(event.fireCancellable(Check::check));
        assertEquals(2, called.size());
    }

    @Test
    void busFindsEventsByIdAndType() {
        List<String> calls = new ArrayList<>();
        SDXEvent<Runnable> tick = SDXEvent.create(Runnable.class);
        tick.register(() -> calls.add("tick"));
        SDXEventBus.register("test.tick", tick);

        SDXEventBus.get("test.tick", Runnable.class).fire(Runnable::run);
        assertEquals(List.of("tick"), calls);
        // A known ID asked for with the wrong type throws ClassCastException, while an unknown ID
        // gives null.
        assertThrows(ClassCastException.class, () -> SDXEventBus.get("test.tick", Function.class));
        assertNull(SDXEventBus.get("test.unknown", Runnable.class));

        SDXEventBus.unregister("test.tick");
        assertFalse(SDXEventBus.has("test.tick"));
        // One event under two IDs takes two entries, and clearAll removes both.
        SDXEventBus.register("test.a", tick);
        SDXEventBus.register("test.b", tick);
        SDXEventBus.clearAll();
        assertEquals(0, SDXEventBus.size());
    }
}
