/*
 * Pastes the player's stored clipboard into the world when they finish using this item. Starting a
 * use (in the air or on a block) clears any cancel mark in Splaw.CANCELED_PLAYERS, and m_5551_
 * runs executePaste on the server unless the player was marked meanwhile. executePaste finds a
 * target block, applies and then removes the player's nudge offset, rotates each clipboard cell by
 * the stored X and Y angles, and writes the blocks and their NBT. All changed blocks are pushed as
 * one entry onto the shared undo stacks in BlockPlaceItem.
 */
package org.norvatra.splaw;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class PasteItem extends Item {
    public PasteItem(Properties properties) {
        super(properties);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // A very long use duration keeps the use going while the button is held, so the paste
        // happens on release rather than after a fixed time.
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Players who fail canUseTools get a fail result and never start using, so no paste can
        // follow.
        if (!Splaw.canUseTools(player))
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        ItemStack itemstack = player.m_21120_(hand);
        player.m_6672_(hand);
        // Clearing the mark here means a cancel from an earlier use cannot block this one.
        Splaw.CANCELED_PLAYERS.remove(player.m_20148_());
        return InteractionResultHolder.m_19096_(itemstack);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        if (player == null || !Splaw.canUseTools(player))
            return InteractionResult.FAIL;
        player.m_6672_(context.m_43724_());
        Splaw.CANCELED_PLAYERS.remove(player.m_20148_());
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        // Only the server side pastes. The cancel mark is removed whether or not the paste ran, so
        // each use starts clean.
        if (livingEntity instanceof Player player && !level.m_5776_()) {
            UUID uuid = player.m_20148_();
            if (!Splaw.CANCELED_PLAYERS.contains(uuid))
                executePaste(player, level);
            Splaw.CANCELED_PLAYERS.remove(uuid);
        }
    }

    private void executePaste(Player player, Level level) {
        UUID uuid = player.m_20148_();
        CopyPasteManager.Clipboard clipboard = CopyPasteManager.CLIPBOARDS.get(uuid);

        // Without clipboard data nothing is changed, and the nudge offset is kept for a later
        // paste.
        if (clipboard == null) {
            player.m_5661_(Component.m_237115_("message.splaw.no_copy_data"), true);
            return;
        }

        // Target calculation: hit block or in-air distance
        HitResult hit = player.m_19907_(200d, 0f, false);
        BlockPos targetPos;
        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            // Pasting starts at the neighbour on the side that was hit. For example, a hit on the
            // top face of (0,64,0) gives (0,65,0).
            targetPos = ((BlockHitResult) hit).m_82425_().m_121945_(((BlockHitResult) hit).m_82434_());
        } else {
            // If the 200-block trace hits no block, the target is the point this far along the
            // look vector from the eyes, floored to a block position.
            double dist = CopyPasteManager.getOffsetDistance(player.m_20148_());
            Vec3 eyePos = player.m_20299_(0f);
            Vec3 lookVec = player.m_20252_(0f);
            Vec3 targetVec = eyePos.m_82549_(lookVec.m_82490_(dist));
            targetPos = BlockPos.m_274446_(targetVec);
        }

        // Fine adjustment (nudge offset, consumed by this paste)
        BlockPos nudge = CopyPasteManager.getNudgeOffset(uuid);
        targetPos = targetPos.m_121955_(nudge);
        // The nudge is removed after it is added, so it applies to this paste only.
        CopyPasteManager.NUDGE_OFFSETS.remove(uuid);

        int rotY = CopyPasteManager.getRotationY(uuid);
        int rotX = CopyPasteManager.getRotationX(uuid);

        List<BlockPlaceItem.BlockChange> changes = new ArrayList<>();

        for (int x = 0; x < clipboard.sizeX; x++) {
            for (int y = 0; y < clipboard.sizeY; y++) {
                for (int z = 0; z < clipboard.sizeZ; z++) {
                    // Each cell's offset is rotated about X first, then about Y, so cell (0,0,0)
                    // always lands on targetPos. For example, rotY 90 turns cell (2,0,1) into
                    // offset (-1,0,2). Angles other than 0, 90, 180 and 270 leave the offset
                    // unrotated.
                    int rx = x, ry = y, rz = z;

                    // X Axis Rotation
                    if (rotX != 0) {
                        int ty = ry, tz = rz;
                        if (rotX == 90) {
                            ry = -tz;
                            rz = ty;
                        } else if (rotX == 180) {
                            ry = -ty;
                            rz = -tz;
                        } else if (rotX == 270) {
                            ry = tz;
                            rz = -ty;
                        }
                    }

                    // Y Axis Rotation
                    if (rotY != 0) {
                        int tx = rx, tz = rz;
                        if (rotY == 90) {
                            rx = -tz;
                            rz = tx;
                        } else if (rotY == 180) {
                            rx = -tx;
                            rz = -tz;
                        } else if (rotY == 270) {
                            rx = tz;
                            rz = -tx;
                        }
                    }

                    BlockPos currentPos = targetPos.m_7918_(rx, ry, rz);
                    BlockState newState = clipboard.blocks[x][y][z];

                    // Block states are turned for Y rotation only; X rotation moves positions
                    // without changing the states.
                    if (rotY == 90)
                        newState = newState.rotate(level, currentPos, Rotation.CLOCKWISE_90);
                    else if (rotY == 180)
                        newState = newState.rotate(level, currentPos, Rotation.CLOCKWISE_180);
                    else if (rotY == 270)
                        newState = newState.rotate(level, currentPos, Rotation.COUNTERCLOCKWISE_90);

                    BlockState oldState = level.m_8055_(currentPos);
                    // Cells that already hold the same state are skipped, so they are neither
                    // recorded for undo nor counted. The old block entity tag is saved before the
                    // block is overwritten.
                    if (!oldState.equals(newState)) {
                        net.minecraft.nbt.CompoundTag oldNbt = null;
                        BlockEntity oldBe = level.m_7702_(currentPos);
                        if (oldBe != null)
                            oldNbt = oldBe.m_187480_();

                        net.minecraft.nbt.CompoundTag newNbt = clipboard.nbts[x][y][z];
                        changes.add(new BlockPlaceItem.BlockChange(currentPos, oldState, newState, oldNbt, newNbt));

                        // When the block type changes, the old block entity's contents are cleared
                        // through Clearable before the block is replaced. Flag 3 updates
                        // neighbours and sends the change to clients.
                        if (!oldState.m_60713_(newState.m_60734_())) net.minecraft.world.Clearable.m_18908_(oldBe);
                        level.m_7731_(currentPos, newState, 3);
                        level.m_7260_(currentPos, oldState, newState, 3);

                        if (newNbt != null) {
                            BlockEntity newBe = level.m_7702_(currentPos);
                            if (newBe != null) {
                                // A copy is used so the clipboard tag itself is not changed. Its
                                // x, y and z are rewritten so the block entity loads at its pasted
                                // position, and the second update sends the loaded data to
                                // clients.
                                net.minecraft.nbt.CompoundTag copy = newNbt.m_6426_();
                                copy.m_128405_("x", currentPos.m_123341_());
                                copy.m_128405_("y", currentPos.m_123342_());
                                copy.m_128405_("z", currentPos.m_123343_());
                                newBe.m_142466_(copy);
                                newBe.m_6596_();
                                level.m_7260_(currentPos, newState, newState, 3);
                            }
                        }
                    }
                }
            }
        }
        if (!changes.isEmpty()) {
            // The whole paste becomes one undo step. The redo stack is cleared because this new
            // action replaces any redo history. The message reports how many blocks changed.
            BlockPlaceItem.UNDO_STACKS.computeIfAbsent(uuid, k -> new java.util.Stack<>()).push(changes);
            BlockPlaceItem.REDO_STACKS.computeIfAbsent(uuid, k -> new java.util.Stack<>()).clear();
            Component action = Component.m_237115_("message.splaw.action.paste");
            player.m_5661_(Component.m_237110_("message.splaw.changed", changes.size(), action), true);
        }
    }
}
