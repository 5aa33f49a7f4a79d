// Stand-in for Forge 47 (not the real loader): event bus interface.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    void register(Object target);
    <T extends Event> void addListener(Consumer<T> consumer);
    /** Returns true when the event was cancelled. */
    boolean post(Event event);
}
