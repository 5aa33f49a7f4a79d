/*
 * Carries the block state a client picked, plus an optional NBT tag, to the server. The server
 * records them per player, keyed by the player's UUID, in ItemSelectionItem's SELECTED_BLOCKS and
 * SELECTED_NBT maps. encode and decode must keep the same field order: state id, presence flag,
 * then the tag.
 */
package org.norvatra.splaw;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

public class SyncPickedBlockPacket {
    private final BlockState state;
    private final CompoundTag nbt;

    public SyncPickedBlockPacket(BlockState state, CompoundTag nbt) {
        this.state = state;
        this.nbt = nbt;
    }

    public static void encode(SyncPickedBlockPacket msg, FriendlyByteBuf buf) {
        // The state travels as its integer id from Block.m_49956_ and is turned back into a state
        // by Block.m_49803_ in decode.
        buf.writeInt(Block.m_49956_(msg.state));
        // A boolean flag marks whether a tag follows, so a null tag writes nothing more and
        // decodes back to null.
        buf.writeBoolean(msg.nbt != null);
        if (msg.nbt != null) {
            buf.m_130079_(msg.nbt);
        }
    }

    public static SyncPickedBlockPacket decode(FriendlyByteBuf buf) {
        BlockState state = Block.m_49803_(buf.readInt());
        
        CompoundTag nbt = null;
        if (buf.readBoolean()) {
            nbt = buf.m_130260_();
        }
        
        return new SyncPickedBlockPacket(state, nbt);
    }

    public static void handle(SyncPickedBlockPacket msg, Supplier<NetworkEvent.Context> ctxGetter) {
        NetworkEvent.Context ctx = ctxGetter.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null && msg.state != null) {
                ItemSelectionItem.SELECTED_BLOCKS.put(player.m_20148_(), msg.state);
                if (msg.nbt != null) {
                    ItemSelectionItem.SELECTED_NBT.put(player.m_20148_(), msg.nbt);
                } else {
                    // When no tag is sent the old entry is removed, so a tag from an earlier pick
                    // is not left paired with the new block.
                    ItemSelectionItem.SELECTED_NBT.remove(player.m_20148_());
                }
            }
        });
        ctx.setPacketHandled(true);
    }
}
