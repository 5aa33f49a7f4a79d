// Stand-in for Minecraft 1.20.1 (not the real game): registry lookup provider type.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
