// Stand-in for Minecraft 1.20.1 (not the real game): one state of a block (its facing, if any); states are shared instances.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;

public class BlockState {
    private final Block block;
    private final Direction facing;

    public BlockState(Block block, Direction facing) { this.block = block; this.facing = facing; }

    public Block m_60734_() { return block; }
    public boolean m_60795_() { return block instanceof AirBlock; }
    public boolean m_60713_(Block b) { return block == b; }

    /** Stand-in: the horizontal facing, or null for a block without one. */
    public Direction facing() { return facing; }

    public BlockState m_60717_(Rotation rotation) { return facing == null ? this : block.withFacing(rotation.m_55954_(facing)); }

    /** Forge IForgeBlockState.rotate. */
    public BlockState rotate(LevelAccessor level, BlockPos pos, Rotation rotation) { return m_60717_(rotation); }
}
