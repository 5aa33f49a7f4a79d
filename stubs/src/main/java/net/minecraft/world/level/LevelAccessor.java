// Stand-in for Minecraft 1.20.1 (not the real game): read access to a level's blocks.
package net.minecraft.world.level;

public interface LevelAccessor {
}
