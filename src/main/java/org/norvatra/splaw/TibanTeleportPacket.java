/*
 * Server-side handling of a request from the compass screen to go to a player or to bring that
 * player to the sender. handle checks permission through Splaw.canUseTools and finds the target by
 * UUID in the server player list. It then applies an optional distance limit and teleports one
 * player to the other's position and rotation. Finally it sends chat messages and plays a sound.
 */
package org.norvatra.splaw;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;

public class TibanTeleportPacket {
    private final UUID targetUuid;
    private final boolean teleportTargetToMe;
    private final int maxDistance;

    public TibanTeleportPacket(UUID targetUuid, boolean teleportTargetToMe) {
        // The two-argument form passes -1, which handle reads as no distance limit.
        this(targetUuid, teleportTargetToMe, -1);
    }

    public TibanTeleportPacket(UUID targetUuid, boolean teleportTargetToMe, int maxDistance) {
        this.targetUuid = targetUuid;
        this.teleportTargetToMe = teleportTargetToMe;
        this.maxDistance = maxDistance;
    }

    public static void encode(TibanTeleportPacket msg, FriendlyByteBuf buffer) {
        // Field order is UUID, flag, then limit, and decode must read them back in that same
        // order.
        buffer.m_130077_(msg.targetUuid);
        buffer.writeBoolean(msg.teleportTargetToMe);
        buffer.writeInt(msg.maxDistance);
    }

    public static TibanTeleportPacket decode(FriendlyByteBuf buffer) {
        return new TibanTeleportPacket(buffer.m_130259_(), buffer.readBoolean(), buffer.readInt());
    }

    public static void handle(TibanTeleportPacket msg, Supplier<NetworkEvent.Context> ctxGetter) {
        NetworkEvent.Context ctx = ctxGetter.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender != null && Splaw.canUseTools(sender)) {
                ServerPlayer target = sender.m_20194_().m_6846_().m_11259_(msg.targetUuid);
                if (target != null) {
                    // Refuse when the target is farther than maxDistance or in another dimension (-1 means no limit)
                    if (msg.maxDistance != -1) {
                        // Squared distance is compared with the squared limit, so no square root
                        // is needed. The limit is widened to double first, because an int square
                        // overflows past 46340: 50000 squared is 2.5 billion.
                        double distSq = sender.m_20280_(target);
                        // A refusal returns from the queued work, so no teleport, chat message or
                        // sound follows it.
                        if (sender.m_9236_() != target.m_9236_() || distSq > (double)msg.maxDistance * msg.maxDistance) {
                            sender.m_213846_(Component.m_237110_("message.splaw.tiban.too_far", msg.maxDistance));
                            return;
                        }
                    }

                    // When true, the target is moved to the sender's position and rotation and
                    // both players get a message; when false, the sender moves to the target and
                    // only the sender is told.
                    if (msg.teleportTargetToMe) {
                        target.m_8999_(sender.m_284548_(), sender.m_20185_(), sender.m_20186_(), sender.m_20189_(), sender.m_146908_(), sender.m_146909_());
                        sender.m_213846_(Component.m_237110_("message.splaw.tiban.summoned_player", target.m_6302_()));
                        target.m_213846_(Component.m_237110_("message.splaw.tiban.summoned_by", sender.m_6302_()));
                    } else {
                        sender.m_8999_(target.m_284548_(), target.m_20185_(), target.m_20186_(), target.m_20189_(), target.m_146908_(), target.m_146909_());
                        sender.m_213846_(Component.m_237110_("message.splaw.tiban.teleported_to", target.m_6302_()));
                    }
                    
                    // Play sound
                    sender.m_9236_().m_6263_(null, sender.m_20185_(), sender.m_20186_(), sender.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    // The sound above plays at the sender's position after the teleport; when
                    // summoning, a second sound plays where the target now stands.
                    if (msg.teleportTargetToMe) {
                        target.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                }
            }
        });
        // The packet is marked handled right after queueing, before the queued work runs.
        ctx.setPacketHandled(true);
    }
}
