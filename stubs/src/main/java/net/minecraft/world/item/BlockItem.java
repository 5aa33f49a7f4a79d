// Stand-in for Minecraft 1.20.1 (not the real game): the item form of a block; using it on a block places the block against that face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block m_40614_() { return block; }

    @Override public String m_5524_() { return block.m_7705_(); }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos clicked = context.m_8083_();
        // Only air counts as free in this stub; Minecraft also places into replaceable blocks.
        BlockPos target = level.m_8055_(clicked).m_60795_() ? clicked : clicked.m_121945_(context.m_43719_());
        if (!level.m_8055_(target).m_60795_() || obstructed(level, target)) return InteractionResult.FAIL;
        if (!level.m_7731_(target, block.stateForPlacement(context.m_43723_()), 11)) return InteractionResult.FAIL;
        return InteractionResult.m_19078_(level.m_5776_());
    }

    /** A living entity (a player too) standing in the cell keeps the block out. */
    private static boolean obstructed(Level level, BlockPos pos) {
        AABB cell = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
        return !level.m_6249_(null, cell, e -> e instanceof LivingEntity && e.m_6084_()).isEmpty();
    }
}
