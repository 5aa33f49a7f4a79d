// Stand-in for Minecraft 1.20.1 (not the real game): the flat generator of the stand-in world.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.biome.BiomeSource;

public class ChunkGenerator {
    private final BiomeSource biomeSource = new BiomeSource();

    public BiomeSource m_62218_() { return biomeSource; }
}
