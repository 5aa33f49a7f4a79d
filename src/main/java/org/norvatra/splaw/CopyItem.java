/*
 * A tool item that, on the client, copies the box between the player's two selection corners into
 * CopyPasteManager's clipboard and also sends "splaw_copy true" or "splaw_copy false" as a
 * command. Using it in the air and using it on a block both take this path, with the data flag
 * read from a key state on Screen. Players failing Splaw.canUseTools get a fail result and nothing
 * is copied.
 */
package org.norvatra.splaw;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class CopyItem extends Item {
    public CopyItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (!Splaw.canUseTools(player)) return InteractionResultHolder.m_19100_(player.m_21120_(hand));
        if (level.m_5776_()) {
            boolean withNbt = Screen.m_96637_();
            sendCopyCommand(withNbt);
            executeCopy(player, level, withNbt);
        }
        // The server side does nothing here; the second argument is whether the level is
        // client-side, so each side gets its own result kind.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        if (player == null || !Splaw.canUseTools(player)) return InteractionResult.FAIL;
        if (context.m_43725_().m_5776_()) {
            boolean withNbt = Screen.m_96637_();
            sendCopyCommand(withNbt);
            executeCopy(player, context.m_43725_(), withNbt);
        }
        return InteractionResult.m_19078_(context.m_43725_().m_5776_());
    }

    private void sendCopyCommand(boolean withNbt) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91403_() != null) mc.m_91403_().m_246623_("splaw_copy " + withNbt);
    }

    public static void executeCopy(Player player, Level level, boolean withNbt) {
        UUID uuid = player.m_20148_();
        BlockPos pos1 = JiyoungSelectionItem.FIRST_POSITIONS.get(uuid);
        BlockPos pos2 = JiyoungSelectionItem.SECOND_POSITIONS.get(uuid);

        if (pos1 != null && pos2 != null) {
            // Corners may be in any order, so the box is normalized to an inclusive min and max:
            // corners (5, 64, 2) and (3, 66, 2) give min (3, 64, 2), a size of 3 by 3 by 1, and 9
            // blocks.
            int minX = Math.min(pos1.m_123341_(), pos2.m_123341_()), minY = Math.min(pos1.m_123342_(), pos2.m_123342_()), minZ = Math.min(pos1.m_123343_(), pos2.m_123343_());
            int maxX = Math.max(pos1.m_123341_(), pos2.m_123341_()), maxY = Math.max(pos1.m_123342_(), pos2.m_123342_()), maxZ = Math.max(pos1.m_123343_(), pos2.m_123343_());
            int sizeX = maxX - minX + 1, sizeY = maxY - minY + 1, sizeZ = maxZ - minZ + 1;
            CopyPasteManager.Clipboard clipboard = new CopyPasteManager.Clipboard(sizeX, sizeY, sizeZ);

            for (int x = 0; x < sizeX; x++) {
                for (int y = 0; y < sizeY; y++) {
                    for (int z = 0; z < sizeZ; z++) {
                        BlockPos currentPos = new BlockPos(minX + x, minY + y, minZ + z);
                        // Array indices are offsets from the min corner, so slot [0][0][0] holds
                        // the block at the min corner.
                        clipboard.blocks[x][y][z] = level.m_8055_(currentPos);
                        if (withNbt) {
                            BlockEntity be = level.m_7702_(currentPos);
                            // Block data is stored only when asked for, and only at positions with
                            // a block entity; other slots keep whatever the Clipboard constructor
                            // put there.
                            if (be != null) clipboard.nbts[x][y][z] = be.m_187480_();
                        }
                    }
                }
            }
            // Replaces any earlier clipboard for this player.
            CopyPasteManager.CLIPBOARDS.put(uuid, clipboard);
            Component message = withNbt ? Component.m_237110_("message.splaw.copy.success.with_data", sizeX * sizeY * sizeZ)
                    : Component.m_237110_("message.splaw.copy.success", sizeX * sizeY * sizeZ);
            player.m_5661_(message, true);
        } else {
            // Without both corners nothing is copied, and the stored clipboard stays unchanged.
            player.m_5661_(Component.m_237115_("message.splaw.no_area"), true);
        }
    }
}
