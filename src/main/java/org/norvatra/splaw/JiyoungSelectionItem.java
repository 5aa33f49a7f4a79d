/*
 * Two-corner area selection tool. The first corner is set by selectFirst, which takes an optional
 * forced position, and the second by using the item on a block or on air. Each corner is stored
 * per player UUID, may play a sound, is sent to the server with index 1 or 2 on the branch where
 * m_5776_ is true, and is reported with the box size once both corners exist. Storing the second
 * corner on that branch can also run an automatic copy. Left-clicking an entity with the item
 * kills it on the server for players allowed to use the tools.
 */
package org.norvatra.splaw;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class JiyoungSelectionItem extends Item {
    /**
     * Wrapped with Collections.synchronizedMap, so each single get or put is synchronized; the
     * maps are shared by every instance of the item.
     */
    public static final Map<UUID, BlockPos> FIRST_POSITIONS = Collections.synchronizedMap(new HashMap<>());
    public static final Map<UUID, BlockPos> SECOND_POSITIONS = Collections.synchronizedMap(new HashMap<>());

    public JiyoungSelectionItem(Properties properties) {
        super(properties);
    }

    /**
     * A non-null forcedPos is used directly; otherwise the block hit by a 200-block ray is used,
     * and on a miss a point dist blocks along the look vector is turned into a block position.
     */
    public void selectFirst(Player player, Level level, BlockPos forcedPos) {
        if (!Splaw.canUseTools(player))
            return;
        BlockPos pos;
        if (forcedPos != null) {
            pos = forcedPos;
        } else {
            var hitResult = player.m_19907_(200.0, 0, false);
            if (hitResult.m_6662_() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
                pos = ((BlockHitResult) hitResult).m_82425_();
            } else {
                // If not looking at a block, use the offset position
                double dist = CopyPasteManager.getOffsetDistance(player.m_20148_());
                // Example: with dist 10 and a unit direction along +X, the target lies 10 blocks
                // in +X from the starting point.
                Vec3 targetVec = player.m_146892_().m_82549_(player.m_20154_().m_82490_(dist));
                pos = BlockPos.m_274446_(targetVec);
            }
        }

        // Stored before the side check, so the map on whichever side runs this gets the corner.
        FIRST_POSITIONS.put(player.m_20148_(), pos);

        if (ClientInputHandler.selectionSoundEnabled) {
            // Passes the player as the first argument, whereas the second-corner sounds pass null.
            level.m_6263_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    net.minecraft.sounds.SoundEvents.f_12214_.get(),
                    net.minecraft.sounds.SoundSource.PLAYERS,
                    ClientInputHandler.selectionVolume, 1.0f);
        }

        // Only this branch sends the sync packet, with index 1 for the first corner; both branches
        // show the size message.
        if (level.m_5776_()) {
            sendSyncCommand(1, pos);
            displaySize(player, 1);
        } else {
            displaySize(player, 1);
        }
    }

    private void sendSyncCommand(int index, BlockPos pos) {
        Splaw.CHANNEL.sendToServer(new SyncSelectionPacket(index, pos));
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        // With no player there is no one to record a corner for, yet the use still reports
        // SUCCESS.
        if (player == null)
            return InteractionResult.SUCCESS;

        if (!Splaw.canUseTools(player)) {
            return InteractionResult.FAIL;
        }

        // Takes the clicked block from the context rather than casting a ray.
        BlockPos pos = context.m_8083_();
        SECOND_POSITIONS.put(player.m_20148_(), pos);

        // Sound
        if (ClientInputHandler.selectionSoundEnabled) {
            context.m_43725_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    net.minecraft.sounds.SoundEvents.f_12210_.get(),
                    net.minecraft.sounds.SoundSource.PLAYERS,
                    ClientInputHandler.selectionVolume, 1.0f);
        }

        if (context.m_43725_().m_5776_()) {
            sendSyncCommand(2, pos);
            displaySize(player, 2);

            // Auto Copy
            if (ClientInputHandler.autoCopy) {
                CopyItem.executeCopy(player, context.m_43725_(), true);
            }
        } else {
            displaySize(player, 2);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Players without tool permission get their stack back through m_19100_, and no corner
        // changes.
        if (!Splaw.canUseTools(player)) {
            return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        }

        BlockPos pos;
        // Same ray-or-offset choice as selectFirst, used when the item is used on air.
        var hitResult = player.m_19907_(200.0, 0, false);
        if (hitResult.m_6662_() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
            pos = ((BlockHitResult) hitResult).m_82425_();
        } else {
            // If not looking at a block, use the offset position
            double dist = CopyPasteManager.getOffsetDistance(player.m_20148_());
            Vec3 targetVec = player.m_146892_().m_82549_(player.m_20154_().m_82490_(dist));
            pos = BlockPos.m_274446_(targetVec);
        }

        SECOND_POSITIONS.put(player.m_20148_(), pos);

        // Sound
        if (ClientInputHandler.selectionSoundEnabled) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    net.minecraft.sounds.SoundEvents.f_12210_.get(),
                    net.minecraft.sounds.SoundSource.PLAYERS,
                    ClientInputHandler.selectionVolume, 1.0f);
        }

        if (level.m_5776_()) {
            sendSyncCommand(2, pos);
            displaySize(player, 2);

            // Auto Copy
            if (ClientInputHandler.autoCopy) {
                CopyItem.executeCopy(player, level, true);
            }
        } else {
            displaySize(player, 2);
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
    }

    /**
     * Builds one message with the chosen corner's coordinates, plus the box size when both corners
     * are known. current is read from the map just written by each caller, so it is not null on
     * these paths.
     */
    private void displaySize(Player player, int index) {
        BlockPos pos1 = FIRST_POSITIONS.get(player.m_20148_());
        BlockPos pos2 = SECOND_POSITIONS.get(player.m_20148_());

        BlockPos current = (index == 1) ? pos1 : pos2;
        net.minecraft.network.chat.Component label = net.minecraft.network.chat.Component
                .m_237115_(index == 1 ? "message.splaw.selection.pos1" : "message.splaw.selection.pos2");

        net.minecraft.network.chat.MutableComponent msg = net.minecraft.network.chat.Component.m_237110_(
                "message.splaw.selection.format",
                label,
                current.m_123341_(), current.m_123342_(), current.m_123343_());

        if (pos1 != null && pos2 != null) {
            // Sizes count both end blocks, hence the +1. For example, corners (0,64,0) and
            // (9,70,4) give 10 x 7 x 5 = 350 blocks.
            int xSize = Math.abs(pos1.m_123341_() - pos2.m_123341_()) + 1;
            int ySize = Math.abs(pos1.m_123342_() - pos2.m_123342_()) + 1;
            int zSize = Math.abs(pos1.m_123343_() - pos2.m_123343_()) + 1;
            // Multiplied as a long because the product of three int sides can pass the int range;
            // %,d adds grouping separators, for example 1,000,000.
            long total = (long) xSize * ySize * zSize;

            msg.m_7220_(
                    net.minecraft.network.chat.Component.m_237110_(
                            "message.splaw.selection.area_format",
                            xSize, ySize, zSize,
                            String.format("%,d", total)));
        }

        player.m_5661_(msg, true);
    }

    @Override
    public void m_7373_(ItemStack stack, net.minecraft.world.level.Level level,
            java.util.List<net.minecraft.network.chat.Component> tooltip,
            net.minecraft.world.item.TooltipFlag flag) {
        // The custom line is added before the lines from super.
        tooltip.add(net.minecraft.network.chat.Component.m_237115_("tooltip.splaw.jiyoung_selection.infinity"));
        super.m_7373_(stack, level, tooltip, flag);
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, net.minecraft.world.entity.Entity entity) {
        // Only the server branch applies the effect. Float.MAX_VALUE damage is followed by
        // m_6074_, so the entity is removed even if the damage does not kill it.
        if (!player.m_9236_().m_5776_()) {
            if (Splaw.canUseTools(player)) {
                // Deal maximum damage, then force the kill
                entity.m_6469_(player.m_269291_().m_269264_(), Float.MAX_VALUE);
                entity.m_6074_(); // Force kill/remove
            }
        }
        return false; // The normal attack still proceeds
    }
}
