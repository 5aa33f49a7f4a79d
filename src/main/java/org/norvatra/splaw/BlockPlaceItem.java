/*
 * Fills or clears the box between a player's two stored corners and keeps a per-player undo and
 * redo history of each fill. Starting a use begins a long hold and clears the player's entry in
 * Splaw.CANCELED_PLAYERS. On release off the client side, executeFill runs unless that entry was
 * set in between. executeFill reads the corners from JiyoungSelectionItem and the block state and
 * data from ItemSelectionItem. It records a BlockChange for each position it alters and pushes
 * that list onto the undo stack, emptying redo. undo and redo replay a list in opposite directions
 * and move it between the two stacks.
 */
package org.norvatra.splaw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockPlaceItem extends Item {
    /**
     * Per-player history keyed by UUID, held in memory. Each entry is one fill's change list, and
     * the top entry is the most recent.
     */
    public static final Map<UUID, Stack<List<BlockChange>>> UNDO_STACKS = new HashMap<>();
    /**
     * Holds lists popped by undo. It is cleared whenever a new fill records changes, so redo only
     * replays work undone since the latest fill.
     */
    public static final Map<UUID, Stack<List<BlockChange>>> REDO_STACKS = new HashMap<>();

    public BlockPlaceItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000; // Long use duration; the fill runs on release
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // A player failing canUseTools gets m_19100_ and the hold never starts, so no release
        // follows.
        if (!org.norvatra.splaw.Splaw.canUseTools(player)) {
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }

        ItemStack itemstack = player.m_21120_(hand);
        player.m_6672_(hand); // Start using item
        org.norvatra.splaw.Splaw.CANCELED_PLAYERS.remove(player.m_20148_()); // Reset cancel flag on new use
        return InteractionResultHolder.m_19096_(itemstack);
    }

    /**
     * Does no side check of its own; the release handler only calls it off the client. isDelete
     * forces the default state of Blocks.f_50016_, and without a selected block the default state
     * of Blocks.f_50069_ is used. Both corners must be set, or the player only gets a no_area
     * message.
     */
    public static void executeFill(Player player, Level level, boolean isDelete) {
        java.util.UUID uuid = player.m_20148_();
        BlockPos pos1 = org.norvatra.splaw.JiyoungSelectionItem.FIRST_POSITIONS.get(uuid);
        BlockPos pos2 = org.norvatra.splaw.JiyoungSelectionItem.SECOND_POSITIONS.get(uuid);
        BlockState fillState = org.norvatra.splaw.ItemSelectionItem.SELECTED_BLOCKS.getOrDefault(uuid,
                net.minecraft.world.level.block.Blocks.f_50069_.m_49966_());

        if (isDelete) {
            fillState = net.minecraft.world.level.block.Blocks.f_50016_.m_49966_();
        }

        if (pos1 != null && pos2 != null) {
            List<BlockChange> changes = new ArrayList<>();
            int minX = Math.min(pos1.m_123341_(), pos2.m_123341_());
            int minY = Math.min(pos1.m_123342_(), pos2.m_123342_());
            int minZ = Math.min(pos1.m_123343_(), pos2.m_123343_());
            int maxX = Math.max(pos1.m_123341_(), pos2.m_123341_());
            int maxY = Math.max(pos1.m_123342_(), pos2.m_123342_());
            int maxZ = Math.max(pos1.m_123343_(), pos2.m_123343_());

            // Visits every block in the inclusive box, x outermost, then y, then z. For example,
            // corners (0, 0, 0) and (1, 2, 1) give 2 × 3 × 2 = 12 positions, and the change list
            // grows with the box's volume.
            for (int x = minX; x <= maxX; x++) {
                for (int y = minY; y <= maxY; y++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        BlockPos currentPos = new BlockPos(x, y, z);
                        BlockState oldState = level.m_8055_(currentPos);
                        // Positions already holding exactly fillState are skipped and leave no
                        // BlockChange, so repeating a fill reports no_changes. Block entity data
                        // is not compared, so a block with the same state but different data is
                        // also left alone.
                        if (!oldState.equals(fillState)) {
                            CompoundTag oldNbt = null;
                            // The old entity's data is captured before replacement so undo can
                            // reload it. A position without a block entity records null.
                            net.minecraft.world.level.block.entity.BlockEntity oldBe = level.m_7702_(currentPos);
                            if (oldBe != null) {
                                oldNbt = oldBe.m_187480_();
                            }
                            CompoundTag fillNbt = org.norvatra.splaw.ItemSelectionItem.SELECTED_NBT.get(uuid);
                            changes.add(new BlockChange(currentPos, oldState, fillState, oldNbt, fillNbt));
                            // A container that gives way is emptied first, so it drops nothing that undo restores again.
                            if (!oldState.m_60713_(fillState.m_60734_())) net.minecraft.world.Clearable.m_18908_(oldBe);
                            level.m_7731_(currentPos, fillState, 3);
                            level.m_7260_(currentPos, oldState, fillState, 3);

                            // Apply the selected block entity data
                            if (!isDelete && fillNbt != null) {
                                net.minecraft.world.level.block.entity.BlockEntity newBe = level.m_7702_(currentPos);
                                if (newBe != null) {
                                    // The copy gets this position's x, y and z before loading, so
                                    // the data matches where the entity now stands rather than
                                    // where the tag came from.
                                    CompoundTag copy = fillNbt.m_6426_();
                                    copy.m_128405_("x", currentPos.m_123341_());
                                    copy.m_128405_("y", currentPos.m_123342_());
                                    copy.m_128405_("z", currentPos.m_123343_());
                                    newBe.m_142466_(copy);
                                    newBe.m_6596_();
                                    level.m_7260_(currentPos, fillState, fillState, 3);
                                }
                            }
                        }
                    }
                }
            }
            // Only a fill that changed at least one block enters history and clears redo; a fill
            // with no changes leaves both stacks untouched. The message reports the change count,
            // for example 12, with the fill or delete action text.
            if (!changes.isEmpty()) {
                UNDO_STACKS.computeIfAbsent(uuid, k -> new Stack<>()).push(changes);
                REDO_STACKS.computeIfAbsent(uuid, k -> new Stack<>()).clear();
                net.minecraft.network.chat.Component action = net.minecraft.network.chat.Component
                        .m_237115_(isDelete ? "message.splaw.action.delete" : "message.splaw.action.fill");
                player.m_5661_(
                        net.minecraft.network.chat.Component.m_237110_("message.splaw.changed", changes.size(), action),
                        true);
            } else {
                player.m_5661_(net.minecraft.network.chat.Component.m_237115_("message.splaw.no_changes"), true);
            }
        } else {
            player.m_5661_(net.minecraft.network.chat.Component.m_237115_("message.splaw.no_area"), true);
        }
    }

    @Override
    public InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext context) {
        Player player = context.m_43723_();
        if (player == null || !org.norvatra.splaw.Splaw.canUseTools(player))
            return InteractionResult.FAIL;

        player.m_6672_(context.m_43724_()); // Start using item
        org.norvatra.splaw.Splaw.CANCELED_PLAYERS.remove(player.m_20148_()); // Reset cancel flag on new use
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (entity instanceof Player player && !level.m_5776_()) {
            UUID uuid = player.m_20148_();
            // A UUID present in CANCELED_PLAYERS skips the fill. The entry is removed either way,
            // so it suppresses only this one release; timeLeft is not consulted, so any hold
            // length fills.
            if (!org.norvatra.splaw.Splaw.CANCELED_PLAYERS.contains(uuid)) {
                // Execute if NOT canceled (Right Click Release)
                executeFill(player, level, false);
            }
            // Reset cancel flag after stopping use (release)
            org.norvatra.splaw.Splaw.CANCELED_PLAYERS.remove(uuid);
        }
    }

    /**
     * One changed position with its state before and after. oldNbt is the prior block entity data,
     * or null when there was none; newNbt is the selected data, or null when none was selected.
     * undo and redo move these same objects between the stacks.
     */
    public static class BlockChange {
        public BlockPos pos;
        public BlockState oldState;
        public BlockState newState;
        public CompoundTag oldNbt;
        public CompoundTag newNbt;

        public BlockChange(BlockPos pos, BlockState oldState, BlockState newState, CompoundTag oldNbt,
                CompoundTag newNbt) {
            this.pos = pos;
            this.oldState = oldState;
            this.newState = newState;
            this.oldNbt = oldNbt;
            this.newNbt = newNbt;
        }
    }

    /**
     * Pops the latest fill and walks it from last to first, giving each position its old state
     * back. Saved data is reloaded with the position written in. redoChanges thus holds the
     * changes in reverse fill order; each position appears once per fill, so the order does not
     * change the result.
     */
    public static void undo(Player player, Level level) {
        UUID uuid = player.m_20148_();
        Stack<List<BlockChange>> stack = UNDO_STACKS.get(uuid);
        if (stack != null && !stack.isEmpty()) {
            List<BlockChange> changes = stack.pop();
            List<BlockChange> redoChanges = new ArrayList<>();
            for (int i = changes.size() - 1; i >= 0; i--) {
                BlockChange change = changes.get(i);
                redoChanges.add(change);
                // The current block entity is emptied only when the block there differs from the
                // one being restored. A same-block entity is kept and overwritten by the load
                // below.
                if (!level.m_8055_(change.pos).m_60713_(change.oldState.m_60734_())) net.minecraft.world.Clearable.m_18908_(level.m_7702_(change.pos));
                level.m_7731_(change.pos, change.oldState, 3);
                // Restore BlockEntity
                if (change.oldNbt != null) {
                    net.minecraft.world.level.block.entity.BlockEntity be = level.m_7702_(change.pos);
                    if (be != null) {
                        CompoundTag copy = change.oldNbt.m_6426_();
                        copy.m_128405_("x", change.pos.m_123341_());
                        copy.m_128405_("y", change.pos.m_123342_());
                        copy.m_128405_("z", change.pos.m_123343_());
                        be.m_142466_(copy);
                        be.m_6596_();
                        level.m_7260_(change.pos, change.newState, change.oldState, 3);
                    }
                }
            }
            REDO_STACKS.computeIfAbsent(uuid, k -> new Stack<>()).push(redoChanges);
            player.m_5661_(net.minecraft.network.chat.Component.m_237115_("message.splaw.undo.success"), true);
        } else {
            player.m_5661_(net.minecraft.network.chat.Component.m_237115_("message.splaw.undo.fail"), true);
        }
    }

    /**
     * Pops the latest undone list and reapplies newState in list order, loading newNbt when
     * present. It then pushes the same objects back as an undo entry, so repeated undo and redo
     * cycles replay one BlockChange list. Redo never clears undo; only a new fill clears redo.
     */
    public static void redo(Player player, Level level) {
        UUID uuid = player.m_20148_();
        Stack<List<BlockChange>> stack = REDO_STACKS.get(uuid);
        if (stack != null && !stack.isEmpty()) {
            List<BlockChange> changes = stack.pop();
            List<BlockChange> undoChanges = new ArrayList<>();
            for (BlockChange change : changes) {
                undoChanges.add(change);
                // Same emptying rule as undo, checked against the block of newState.
                if (!level.m_8055_(change.pos).m_60713_(change.newState.m_60734_())) net.minecraft.world.Clearable.m_18908_(level.m_7702_(change.pos));
                level.m_7731_(change.pos, change.newState, 3);
                // Restore BlockEntity
                if (change.newNbt != null) {
                    net.minecraft.world.level.block.entity.BlockEntity be = level.m_7702_(change.pos);
                    if (be != null) {
                        CompoundTag copy = change.newNbt.m_6426_();
                        copy.m_128405_("x", change.pos.m_123341_());
                        copy.m_128405_("y", change.pos.m_123342_());
                        copy.m_128405_("z", change.pos.m_123343_());
                        be.m_142466_(copy);
                        be.m_6596_();
                        level.m_7260_(change.pos, change.oldState, change.newState, 3);
                    }
                }
            }
            UNDO_STACKS.computeIfAbsent(uuid, k -> new Stack<>()).push(undoChanges);
            player.m_5661_(net.minecraft.network.chat.Component.m_237115_("message.splaw.redo.success"), true);
        } else {
            player.m_5661_(net.minecraft.network.chat.Component.m_237115_("message.splaw.redo.fail"), true);
        }
    }
}
