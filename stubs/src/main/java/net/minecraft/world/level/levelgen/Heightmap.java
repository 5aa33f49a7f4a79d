// Stand-in for Minecraft 1.20.1 (not the real game): heightmap kinds (every solid block counts here).
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { MOTION_BLOCKING }
}
