// Stand-in for Minecraft 1.20.1 (not the real game): access to every registry by its key.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess BUILTIN = new RegistryAccess() { };

    /**
     * An unknown key gets a new empty registry here, where the game throws.
     */
    default <T> Registry<T> m_175515_(ResourceKey<? extends Registry<T>> key) {
        return BuiltInRegistries.byKey(key);
    }
}
