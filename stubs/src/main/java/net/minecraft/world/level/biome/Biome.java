// Stand-in for Minecraft 1.20.1 (not the real game): a biome (only its registry id matters here).
package net.minecraft.world.level.biome;

public class Biome {
}
