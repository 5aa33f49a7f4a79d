// Stand-in for Forge 47 (not the real loader): message channel; client-to-server messages make a real byte round trip.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (index < 0 || index > 255 || byIndex.containsKey(index)) throw new IllegalArgumentException("Bad message index " + index + " on " + name);
        Message<M> m = new Message<>(index, type, encoder, decoder, handler);
        byType.put(type, m);
        byIndex.put(index, m);
    }

    /** Encodes the message, decodes it again as the server would and runs its handler with the sending player's server copy. */
    public void sendToServer(Object message) {
        Message<?> m = byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
        out.writeByte(m.index());
        encode(m, message, out);
        byte[] bytes = new byte[out.readableBytes()];
        out.readBytes(bytes);
        FriendlyByteBuf in = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        Message<?> received = byIndex.get((int) in.readUnsignedByte());
        try {
            // The handler runs at once on the calling thread; Forge sends the bytes over the
            // connection, and the server handles them on its network thread.
            handle(received, in, new NetworkEvent.Context(localPlayerOnServer()));
        } catch (RuntimeException e) {
            System.err.println("[SERVER] Error handling packet " + received.type().getSimpleName() + " on " + name + ": " + e);
            e.printStackTrace();
        }
    }

    private static ServerPlayer localPlayerOnServer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        Minecraft mc = Minecraft.m_91087_();
        if (server == null || mc == null || mc.f_91074_ == null) return null;
        UUID id = mc.f_91074_.m_20148_();
        return server.m_6846_().m_11259_(id);
    }

    @SuppressWarnings("unchecked")
    private static <M> void encode(Message<M> m, Object message, FriendlyByteBuf buf) {
        m.encoder().accept((M) message, buf);
    }

    private static <M> void handle(Message<M> m, FriendlyByteBuf buf, NetworkEvent.Context context) {
        M decoded = m.decoder().apply(buf);
        if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + m.type().getSimpleName());
        m.handler().accept(decoded, () -> context);
    }
}
