// Stand-in for Minecraft 1.20.1 (not the real game): a chest, with a facing and a block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlock extends Block {
    public ChestBlock() { super(true); }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new BlockEntity(pos, state); }
}
