/*
 * Extends or shrinks a flat, connected layer of positions that hold the same block. Extending
 * copies the clicked block state into every position one step out from that layer along the
 * clicked face, and shrinking clears the layer. The long-range ray path (m_7203_) and the
 * use-on-block path (m_6225_) both lead into processExtend. processExtend is guarded by a
 * per-player game-tick check, so a click seen by both paths extends only once. findConnectedBlocks
 * supplies the layer to both operations, and each non-empty batch of edits goes onto
 * BlockPlaceItem's per-player undo stack as one entry, clearing that player's redo stack.
 */
package org.norvatra.splaw;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ExtenderItem extends Item {

    // 同一次操作的双事件去重：记录每玩家最后处理的游戏tick
    private static final java.util.Map<java.util.UUID, Long> LAST_EXTEND_TICK = new java.util.HashMap<>();

    /**
     * Returns true when processExtend has already run for this player on the current tick.
     * Otherwise it records the tick and returns false, so only the first caller in a tick
     * proceeds. Example: both paths fire at tick 1200; the first stores 1200 and extends, and the
     * second sees 1200 and is skipped.
     */
    private static boolean shouldSkipDuplicateExtend(net.minecraft.world.entity.player.Player player, net.minecraft.world.level.Level level) {
        long tick = level.m_46467_();
        java.util.UUID uuid = player.m_20148_();
        Long last = LAST_EXTEND_TICK.get(uuid);
        if (last != null && last == tick) {
            return true;
        }
        LAST_EXTEND_TICK.put(uuid, tick);
        return false;
    }

    public ExtenderItem(Properties properties) {
        super(properties);
    }

    @Override
 public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if(hand != InteractionHand.MAIN_HAND) {
            // 仅主手触发，避免双事件
            return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        }
        // Editing happens only away from the client side and only for players Splaw.canUseTools
        // accepts; otherwise the hand's stack passes through unchanged.
        if (player == null || level.m_5776_() || !Splaw.canUseTools(player)) {
            return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        }

        // The ray runs 500 blocks from the eyes along the look direction, hitting block outlines
        // and ignoring fluids, so faces far beyond normal reach can be targeted.
        Vec3 eyePos = player.m_20299_(1.0f);
        Vec3 lookVec = player.m_20252_(1.0F);
        Vec3 endPos = eyePos.m_82520_(lookVec.f_82479_ * 500.0D, lookVec.f_82480_ * 500.0D, lookVec.f_82481_ * 500.0D);

        BlockHitResult hitResult = level.m_45547_(new ClipContext(
                eyePos,
                endPos,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                player
        ));

        if (hitResult.m_6662_() != HitResult.Type.BLOCK) {
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }
        BlockPos clickedPos = hitResult.m_82425_();
        // Hits within the player's block reach are left to the use-on-block path so the same
        // block is not extended twice.
        double reach = player.m_21051_(net.minecraftforge.common.ForgeMod.BLOCK_REACH.get()).m_22135_();
        // Squared distances are compared, so no square root is needed: with a reach of 5, a hit 4
        // blocks away gives 16 <= 25 and passes.
        if (hitResult.m_82450_().m_82557_(eyePos) <= reach * reach) {
            return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        }

        Direction dir = hitResult.m_82434_();
        BlockState targetState = level.m_8055_(clickedPos);
        // An air target has no layer to extend, so the use fails.
        if (targetState.m_60795_()) {
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }

        boolean success = processExtend(player, level, clickedPos, dir, targetState);

        // Success is reported only when processExtend changed at least one block.
        return success ? InteractionResultHolder.m_19090_(player.m_21120_(hand)) : InteractionResultHolder.m_19100_(player.m_21120_(hand));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        Level level = context.m_43725_();
        BlockPos clickedPos = context.m_8083_();
        if(context.m_43724_() != InteractionHand.MAIN_HAND) return InteractionResult.PASS;

        if (player != null && !level.m_5776_() && Splaw.canUseTools(player)) {
            BlockState targetState = level.m_8055_(clickedPos);
            if (targetState.m_60795_()) {
                return InteractionResult.FAIL;
            }

            // The clicked face sets the direction of growth, so clicking a block's top face grows
            // the layer upward.
            Direction dir = context.m_43719_();

            boolean success = processExtend(player, level, clickedPos, dir, targetState);
            return success ? InteractionResult.SUCCESS : InteractionResult.FAIL;
        }
        return InteractionResult.PASS;
    }

    /**
     * Clears the connected layer containing clickedPos. Each position is scored by its dot product
     * with dir, and positions at the highest score are cleared. findConnectedBlocks returns only
     * positions that share the start's score, so every returned position reaches maxScore and the
     * whole layer is removed. Each removal records its old state and block-entity tag before the
     * block becomes air, and the batch forms one undo entry.
     */
    public static boolean shrink(Player player, Level level, BlockPos clickedPos, Direction dir, BlockState targetState) {
        Set<BlockPos> connectedBlocks = findConnectedBlocks(level, clickedPos, targetState, dir);
        if (connectedBlocks.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.splaw.extender.no_connected"), true);
            return false;
        }

        // 仅缩小，移除最外一层
        // 在法线方向找到最远面（最大点积），移除所有点积等于最远面的块
        int maxScore = Integer.MIN_VALUE;
        for (BlockPos p : connectedBlocks) {
            int score = p.m_123341_() * dir.m_122429_() + p.m_123342_() * dir.m_122430_() + p.m_123343_() * dir.m_122431_();
            if (score > maxScore) {
                maxScore = score;
            }
        }

        List<BlockPlaceItem.BlockChange> changes = new ArrayList<>();
        net.minecraft.world.level.block.state.BlockState air = Blocks.f_50016_.m_49966_();
        for (BlockPos p : connectedBlocks) {
            int score = p.m_123341_() * dir.m_122429_() + p.m_123342_() * dir.m_122430_() + p.m_123343_() * dir.m_122431_();
            if (score != maxScore) continue; // 只移除最外面的一层
            CompoundTag oldTag = null;
            // The tag is saved before the contents are cleared and the block replaced, so undo can
            // bring the block entity back as it was.
            net.minecraft.world.level.block.entity.BlockEntity be = level.m_7702_(p);
            if (be != null) {
                oldTag = be.m_187480_();
            }
            BlockState oldState = level.m_8055_(p);
            changes.add(new BlockPlaceItem.BlockChange(p, oldState, air, oldTag, null));
            net.minecraft.world.Clearable.m_18908_(be);
            level.m_7731_(p, air, 3);
            level.m_7260_(p, oldState, air, 3);
        }
        if (!changes.isEmpty()) {
            UUID uuid = player.m_20148_();
            // One push per call makes the whole shrink a single undo step, and clearing redo keeps
            // older redo entries from replaying over the new blocks.
            BlockPlaceItem.UNDO_STACKS.computeIfAbsent(uuid, k -> new Stack<>()).push(changes);
            BlockPlaceItem.REDO_STACKS.computeIfAbsent(uuid, k -> new Stack<>()).clear();
            player.m_5661_(Component.m_237110_("message.splaw.extender.shrink.success", changes.size(), dir.m_122433_()), true);
            return true;
        } else {
            player.m_5661_(Component.m_237115_("message.splaw.extender.shrink.fail"), true);
            return false;
        }
    }
/**
 * Sets the neighbour one step along dir of each layer position to the clicked block's state,
 * skipping neighbours that already hold exactly that state. Example: clicking the top of a 3x3
 * floor at y=64 fills up to nine positions at y=65. Returns false for a same-tick duplicate, for
 * an empty layer, or when nothing changed.
 */
private boolean processExtend(Player player, Level level, BlockPos clickedPos, Direction dir, BlockState targetState) {
        if (shouldSkipDuplicateExtend(player, level)) return false;
        Set<BlockPos> connectedBlocks = findConnectedBlocks(level, clickedPos, targetState, dir);
        if (connectedBlocks.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.splaw.extender.no_connected"), true);
            return false;
        }

        List<BlockPlaceItem.BlockChange> changes = new ArrayList<>();
        for (BlockPos pos : connectedBlocks) {
            BlockPos nextPos = pos.m_121945_(dir);
            BlockState currentState = level.m_8055_(nextPos);
            if (!currentState.equals(targetState)) {
                // 记录旧与新的NBT，便于撤销/重做
                CompoundTag oldTag = null;
                // Both tags are captured before any write: the destination's current data is kept
                // for undo, and the source's data is copied onto the new block and stored for
                // redo.
                net.minecraft.world.level.block.entity.BlockEntity oldBe = level.m_7702_(nextPos);
                if (oldBe != null) {
                    oldTag = oldBe.m_187480_();
                }
                CompoundTag newTag = null;
                net.minecraft.world.level.block.entity.BlockEntity srcBe = level.m_7702_(pos);
                if (srcBe != null) {
                    newTag = srcBe.m_187480_();
                }
                changes.add(new BlockPlaceItem.BlockChange(nextPos, currentState, targetState, oldTag, newTag));
                // The old block entity's contents are emptied only when the destination holds a
                // different block type; by then its tag is already saved.
                if (!currentState.m_60713_(targetState.m_60734_())) net.minecraft.world.Clearable.m_18908_(oldBe);
                level.m_7731_(nextPos, targetState, 3);
                level.m_7260_(nextPos, currentState, targetState, 3);
                // 立刻把内容（NBT）落实到新放置的方块实体上
                if (newTag != null) {
                    net.minecraft.world.level.block.entity.BlockEntity newBe = level.m_7702_(nextPos);
                    if (newBe != null) {
                        // A copy is loaded, so the tag stored in the change record keeps the
                        // source coordinates. x, y and z are rewritten so the loaded data belongs
                        // to the destination. The update call that follows repeats the same state
                        // to announce the changed block entity.
                        CompoundTag toLoad = newTag.m_6426_();
                        toLoad.m_128405_("x", nextPos.m_123341_());
                        toLoad.m_128405_("y", nextPos.m_123342_());
                        toLoad.m_128405_("z", nextPos.m_123343_());
                        newBe.m_142466_(toLoad);
                        newBe.m_6596_();
                        level.m_7260_(nextPos, targetState, targetState, 3);
                    }
                }
            }
        }

        if (!changes.isEmpty()) {
            UUID uuid = player.m_20148_();
            BlockPlaceItem.UNDO_STACKS.computeIfAbsent(uuid, k -> new Stack<>()).push(changes);
            BlockPlaceItem.REDO_STACKS.computeIfAbsent(uuid, k -> new Stack<>()).clear();
            player.m_5661_(Component.m_237110_("message.splaw.extender.extend.success", changes.size(), dir.m_122433_()), true);
            return true;
        } else {
            player.m_5661_(Component.m_237115_("message.splaw.extender.extend.fail"), true);
            return false;
        }
    }

    /**
     * Breadth-first search from startPos over all six neighbours. A neighbour joins only if its
     * dot product with planeNormal equals startPos's, which keeps it in the same plane, and if it
     * holds the same block as targetState, whatever its other state properties. startPos is added
     * without a block check, so the result is never empty. Example: normal UP with a start at y=64
     * keeps the search at y=64.
     */
    public static Set<BlockPos> findConnectedBlocks(Level level, BlockPos startPos, BlockState targetState, Direction planeNormal) {
        Set<BlockPos> found = new HashSet<>();
        Queue<BlockPos> queue = new LinkedList<>();
        queue.add(startPos);
        found.add(startPos);

        // 以点乘在法线方向上的投影值作为“平面ID”，只搜索与起始平面一致的连通区域
        final int planeScore = startPos.m_123341_() * planeNormal.m_122429_()
                + startPos.m_123342_() * planeNormal.m_122430_()
                + startPos.m_123343_() * planeNormal.m_122431_();
        int maxCount = 65535; // 兜底
        int count = 0;
        // count limits dequeued positions to 65535, but positions already queued are still in the
        // returned set, so the set can hold more than that.
        while (!queue.isEmpty() && count < maxCount) {
            BlockPos pos = queue.poll();
            count++;
            for (Direction d : Direction.values()) {
                BlockPos neighbor = pos.m_121945_(d);
                if (!found.contains(neighbor)) {
                    int neighborScore = neighbor.m_123341_() * planeNormal.m_122429_()
                            + neighbor.m_123342_() * planeNormal.m_122430_()
                            + neighbor.m_123343_() * planeNormal.m_122431_();
                    // 同平面上，且方块类型一致，才加入连通区域
                    if (neighborScore == planeScore && level.m_8055_(neighbor).m_60713_(targetState.m_60734_())) {
                        found.add(neighbor);
                        queue.add(neighbor);
                    }
                }
            }
        }

        return found;
    }
}
