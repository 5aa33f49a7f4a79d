// Stand-in for Minecraft 1.20.1 (not the real game): where a generator takes its biomes from.
package net.minecraft.world.level.biome;

public class BiomeSource {
}
