/*
 * Sends one corner of a two-point selection to the server, which stores it per player UUID in
 * JiyoungSelectionItem's FIRST_POSITIONS or SECOND_POSITIONS map.
 */
package org.norvatra.splaw;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SyncSelectionPacket {
    private final int index; // 1 or 2
    private final BlockPos pos;

    public SyncSelectionPacket(int index, BlockPos pos) {
        this.index = index;
        this.pos = pos;
    }

    public static void encode(SyncSelectionPacket msg, FriendlyByteBuf buf) {
        // The index goes first as an int and the position second; decode reads them back in that
        // order.
        buf.writeInt(msg.index);
        buf.m_130064_(msg.pos);
    }

    public static SyncSelectionPacket decode(FriendlyByteBuf buf) {
        return new SyncSelectionPacket(buf.readInt(), buf.m_130135_());
    }

    public static void handle(SyncSelectionPacket msg, Supplier<NetworkEvent.Context> ctxGetter) {
        NetworkEvent.Context ctx = ctxGetter.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                // Only 1 and 2 are stored and any other index is dropped without a reply; a later
                // packet for the same index replaces the earlier position.
                if (msg.index == 1) {
                    JiyoungSelectionItem.FIRST_POSITIONS.put(player.m_20148_(), msg.pos);
                } else if (msg.index == 2) {
                    JiyoungSelectionItem.SECOND_POSITIONS.put(player.m_20148_(), msg.pos);
                }
            }
        });
        ctx.setPacketHandled(true);
    }
}
