/*
 * Carries one entity id from client to server, where the entity with that id is removed with the
 * DISCARDED reason if Splaw.canUseTools accepts the sender. encode and decode must write and read
 * the same single int.
 */
package org.norvatra.splaw;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class DeleteEntityPacket {
    private final int entityId;

    public DeleteEntityPacket(int entityId) {
        this.entityId = entityId;
    }

    public static void encode(DeleteEntityPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
    }

    public static DeleteEntityPacket decode(FriendlyByteBuf buf) {
        return new DeleteEntityPacket(buf.readInt());
    }

    public static void handle(DeleteEntityPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The lookup and removal run later on the server's main thread, while the packet is marked
        // handled at once. A missing sender, a level that is not a ServerLevel, or an unknown id
        // all end the work without effect.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            Level level = player.m_9236_();
            if (!(level instanceof ServerLevel serverLevel)) return;

            Entity entity = serverLevel.m_6815_(msg.entityId);
            if (entity != null && Splaw.canUseTools(player)) {
                entity.m_142687_(Entity.RemovalReason.DISCARDED);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
