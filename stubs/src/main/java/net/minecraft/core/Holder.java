// Stand-in for Minecraft 1.20.1 (not the real game): a registry entry handle.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    class Reference<T> implements Holder<T> {
        private final T value;

        /**
         * The key is dropped here; the game's Reference keeps it.
         */
        public Reference(ResourceKey<T> key, T value) { this.value = value; }

        public T get() { return value; }
    }
}
