/*
 * Lets a player pick the block they are aiming at, optionally with its block-entity tag, and sends
 * that choice to the server as a SyncPickedBlockPacket. Both use handlers, on air or on a block,
 * run the same steps on the branch where m_5776_ is true. They decide whether to include data,
 * cast a 500-block ray from the local player and send the state plus an optional tag. Two public
 * static maps keyed by player UUID give a per-player slot for a block state and a tag.
 */
package org.norvatra.splaw;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ItemSelectionItem extends Item {
    /**
     * Static, so one map serves every player; keying by UUID gives each player at most one stored
     * state.
     */
    public static final Map<java.util.UUID, BlockState> SELECTED_BLOCKS = new HashMap<>();
    public static final Map<java.util.UUID, net.minecraft.nbt.CompoundTag> SELECTED_NBT = new HashMap<>();

    public ItemSelectionItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // All work happens only where m_5776_ is true, the branch that reads the local Minecraft
        // instance and sends to the server; otherwise the held stack is just returned.
        if (level.m_5776_()) {
            boolean withData = shouldPickData();
            Minecraft mc = Minecraft.m_91087_();
            // With no local player there is nothing to aim from, so no packet is sent.
            if (mc.f_91074_ != null) {
                // The ray reaches 500 blocks; any result that is not a BLOCK hit sends nothing.
                var hitResult = mc.f_91074_.m_19907_(500.0, 0, false);
                if (hitResult.m_6662_() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
                    BlockPos pos = ((BlockHitResult) hitResult).m_82425_();
                    BlockState state = mc.f_91073_.m_8055_(pos);
                    // Stays null unless data was requested and the position has a block entity, so
                    // the packet can carry a null tag.
                    net.minecraft.nbt.CompoundTag nbt = null;
                    if (withData) {
                        var be = mc.f_91073_.m_7702_(pos);
                        if (be != null) {
                            nbt = be.m_187480_();
                        }
                    }
                    Splaw.CHANNEL.sendToServer(new SyncPickedBlockPacket(state, nbt));
                }
            }
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        if (context.m_43725_().m_5776_()) {
            boolean withData = shouldPickData();
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                var hitResult = mc.f_91074_.m_19907_(500.0, 0, false);
                if (hitResult.m_6662_() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
                    BlockPos pos = ((BlockHitResult) hitResult).m_82425_();
                    BlockState state = mc.f_91073_.m_8055_(pos);
                    net.minecraft.nbt.CompoundTag nbt = null;
                    if (withData) {
                        var be = mc.f_91073_.m_7702_(pos);
                        if (be != null) {
                            nbt = be.m_187480_();
                        }
                    }
                    Splaw.CHANNEL.sendToServer(new SyncPickedBlockPacket(state, nbt));
                }
            }
        }
        return InteractionResult.m_19078_(context.m_43725_().m_5776_());
    }

    /**
     * True when alwaysPickNbt is set or Screen.m_96637_ returns true; any Exception or Error falls
     * back to false, so the pick still goes ahead without data.
     */
    private boolean shouldPickData() {
        try {
            return ClientInputHandler.alwaysPickNbt || net.minecraft.client.gui.screens.Screen.m_96637_();
        } catch (Exception | Error e) {
            return false;
        }
    }
}
