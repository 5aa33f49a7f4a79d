// Stand-in for Minecraft 1.20.1 (not the real game): the empty block.
package net.minecraft.world.level.block;

public class AirBlock extends Block {
}
