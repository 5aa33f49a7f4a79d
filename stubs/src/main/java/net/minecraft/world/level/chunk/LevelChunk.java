// Stand-in for Minecraft 1.20.1 (not the real game): a 16x16 column of the level, by its chunk coordinates.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class LevelChunk {
    public LevelChunk(Level level, int x, int z) { }
}
