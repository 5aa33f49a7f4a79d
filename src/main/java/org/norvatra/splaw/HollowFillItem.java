/*
 * Turns the box between a player's two selected corners into a hollow shell. Boundary positions
 * get the player's selected block state and tag, and every interior position becomes air. The item
 * is held in use, and the fill runs when use is released on the server, unless the player's UUID
 * is in Splaw.CANCELED_PLAYERS at that moment. Both start-use paths remove that mark, so each use
 * begins uncancelled. Corners come from JiyoungSelectionItem, the block and tag from
 * ItemSelectionItem, and each run goes onto BlockPlaceItem's undo stack as one entry.
 */
package org.norvatra.splaw;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class HollowFillItem extends Item {
    public HollowFillItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (!Splaw.canUseTools(player)) {
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }
        ItemStack itemstack = player.m_21120_(hand);
        // Use is started here instead of acting at once, which defers the fill to m_5551_ when the
        // player releases.
        player.m_6672_(hand);
        Splaw.CANCELED_PLAYERS.remove(player.m_20148_());
        return InteractionResultHolder.m_19096_(itemstack);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        if (player != null && Splaw.canUseTools(player)) {
            player.m_6672_(context.m_43724_());
            Splaw.CANCELED_PLAYERS.remove(player.m_20148_());
            return InteractionResult.CONSUME;
        }
        return InteractionResult.FAIL;
    }

    /**
     * Runs the fill only on the server and only if no cancel mark exists for the player. The mark
     * is removed either way, so it cannot carry into the next use.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (entity instanceof Player player && !level.m_5776_()) {
            UUID uuid = player.m_20148_();
            if (!Splaw.CANCELED_PLAYERS.contains(uuid)) {
                executeHollowFill(player, level);
            }
            Splaw.CANCELED_PLAYERS.remove(uuid);
        }
    }

    /**
     * Reads both corners and the selected state, falling back to a fixed block's default state
     * when none is selected, then scans every position in the inclusive box. Example: corners
     * (0,0,0) and (2,2,2) give 27 positions: 26 on the boundary, and one interior position at
     * (1,1,1) that is set to air. Positions already in their target state are skipped, so running
     * the fill again records no changes.
     */
    public static void executeHollowFill(Player player, Level level) {
        UUID uuid = player.m_20148_();
        BlockPos pos1 = JiyoungSelectionItem.FIRST_POSITIONS.get(uuid);
        BlockPos pos2 = JiyoungSelectionItem.SECOND_POSITIONS.get(uuid);
        BlockState fillState = ItemSelectionItem.SELECTED_BLOCKS.getOrDefault(uuid, Blocks.f_50069_.m_49966_());

        if (pos1 != null && pos2 != null) {
            List<BlockPlaceItem.BlockChange> changes = new ArrayList<>();
            int minX = Math.min(pos1.m_123341_(), pos2.m_123341_()), minY = Math.min(pos1.m_123342_(), pos2.m_123342_()), minZ = Math.min(pos1.m_123343_(), pos2.m_123343_());
            int maxX = Math.max(pos1.m_123341_(), pos2.m_123341_()), maxY = Math.max(pos1.m_123342_(), pos2.m_123342_()), maxZ = Math.max(pos1.m_123343_(), pos2.m_123343_());
            for (int x = minX; x <= maxX; x++) {
                for (int y = minY; y <= maxY; y++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        // A position is on the shell if any of its coordinates lies on a box face,
                        // so a box only one or two blocks thick along any axis has no interior.
                        boolean isOuter = (x == minX || x == maxX || y == minY || y == maxY || z == minZ || z == maxZ);
                        BlockPos currentPos = new BlockPos(x, y, z);
                        BlockState oldState = level.m_8055_(currentPos);
                        BlockState targetState = isOuter ? fillState : Blocks.f_50016_.m_49966_();

                        if (!oldState.equals(targetState)) {
                            CompoundTag oldTag = null;
                            // The old tag is captured before the contents are cleared and the
                            // block replaced, so undo can bring back the original block entity.
                            BlockEntity oldBe = level.m_7702_(currentPos);
                            if (oldBe != null) {
                                oldTag = oldBe.m_187480_();
                            }
                            // 只有在放置外壳方块时才传递 newTag。
                            // 如果是清空内部，假定方块实体会被移除，传递null。
                            CompoundTag fillTag = isOuter ? ItemSelectionItem.SELECTED_NBT.get(uuid) : null;
                            changes.add(new BlockPlaceItem.BlockChange(currentPos, oldState, targetState, oldTag, fillTag));
                            if (!oldState.m_60713_(targetState.m_60734_())) net.minecraft.world.Clearable.m_18908_(oldBe);
                            level.m_7731_(currentPos, targetState, 3);
                            level.m_7260_(currentPos, oldState, targetState, 3);
                            // 若为外壳且带有NBT，立即应用。
                            if (isOuter && fillTag != null) {
                                BlockEntity newBe = level.m_7702_(currentPos);
                                if (newBe != null) {
                                    // A copy is loaded, so the per-player selected tag is left
                                    // unaltered; its coordinates are rewritten to this position
                                    // before loading.
                                    CompoundTag toLoad = fillTag.m_6426_();
                                    toLoad.m_128405_("x", currentPos.m_123341_());
                                    toLoad.m_128405_("y", currentPos.m_123342_());
                                    toLoad.m_128405_("z", currentPos.m_123343_());
                                    newBe.m_142466_(toLoad);
                                    newBe.m_6596_();
                                    level.m_7260_(currentPos, targetState, targetState, 3);
                                }
                            }
                        }
                    }
                }
            }
            // The whole fill becomes one undo step, and clearing redo stops earlier redo entries
            // from replaying over it.
            if (!changes.isEmpty()) {
                BlockPlaceItem.UNDO_STACKS.computeIfAbsent(uuid, k -> new Stack<>()).push(changes);
                BlockPlaceItem.REDO_STACKS.computeIfAbsent(uuid, k -> new Stack<>()).clear();
                Component action = Component.m_237115_("message.splaw.action.hollow");
                player.m_5661_(Component.m_237110_("message.splaw.changed", changes.size(), action), true);
            } else {
                player.m_5661_(Component.m_237115_("message.splaw.no_changes"), true);
            }
        } else {
            // A missing corner stops the operation before any block is read.
            player.m_5661_(Component.m_237115_("message.splaw.no_area"), true);
        }
    }
}
