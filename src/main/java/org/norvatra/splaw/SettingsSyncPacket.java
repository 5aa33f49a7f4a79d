/*
 * Carries the client's infinite-reach flag and distance to the server and applies them there to
 * the sending player's block-reach attribute. Encoding and decoding use a fixed field order. The
 * handler first removes the previous modifier, identified by a fixed UUID, and re-adds one only
 * when reach is on and Splaw.canUseTools allows the player.
 */
package org.norvatra.splaw;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.network.NetworkEvent;

public class SettingsSyncPacket {
    private final boolean infiniteReach;
    private final double reachDistance;

    public SettingsSyncPacket(boolean infiniteReach, double reachDistance) {
        this.infiniteReach = infiniteReach;
        this.reachDistance = reachDistance;
    }

    /**
     * The field order here must match decode: the boolean first, then the double.
     */
    public static void encode(SettingsSyncPacket msg, FriendlyByteBuf buffer) {
        buffer.writeBoolean(msg.infiniteReach);
        buffer.writeDouble(msg.reachDistance);
    }

    public static SettingsSyncPacket decode(FriendlyByteBuf buffer) {
        return new SettingsSyncPacket(buffer.readBoolean(), buffer.readDouble());
    }

    public static void handle(SettingsSyncPacket msg, Supplier<NetworkEvent.Context> ctxGetter) {
        NetworkEvent.Context ctx = ctxGetter.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // The sender is null when the packet did not come from a player, and then nothing is
            // changed.
            if (player != null) {
                AttributeInstance reachAttr = player.m_21051_(ForgeMod.BLOCK_REACH.get());
                if (reachAttr != null) {
                    UUID REACH_UUID = UUID.fromString("87f8f946-b336-4184-9669-0268ec3b2361");
                    // Removing the earlier modifier first means each packet replaces the previous
                    // one instead of stacking. When the flag is off or permission is denied, the
                    // attribute is left without this modifier.
                    reachAttr.m_22120_(REACH_UUID);
                    // ADDITION adds reachDistance on top of the attribute's base value. For
                    // example, a distance of 50 gives the base value plus 50.
                    if (msg.infiniteReach && Splaw.canUseTools(player)) {
                        reachAttr.m_22125_(new AttributeModifier(
                            REACH_UUID, "Splaw Infinite Reach", msg.reachDistance, AttributeModifier.Operation.ADDITION));
                    }
                }
            }
        });
        ctx.setPacketHandled(true);
    }
}
