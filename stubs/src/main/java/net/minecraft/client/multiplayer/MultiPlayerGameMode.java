// Stand-in for Minecraft 1.20.1 (not the real game): runs each use/attack on the client copy, then on the server copy (no packets).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;
    private int f_105203_;
    private float f_105204_;
    private int ticks;
    private InteractionHand usingHand;
    private ItemStack usingStack;
    private int useStart;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    private ServerPlayer server() {
        return connection.serverPlayer;
    }

    /**
     * Unlike the game, no packet is sent: the use runs on the client copy, then on the server
     * player, and only the client result is returned.
     */
    public InteractionResult m_233732_(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        InteractionResult result = useOn(player, minecraft.f_91073_, hand, hit);
        useOn(server(), server().m_284548_(), hand, hit);
        started(player, hand);
        return result;
    }

    /**
     * Unlike the game, the clicked block's own use is never tried; after the Forge event only the
     * held item's useOn runs.
     */
    private static InteractionResult useOn(Player player, Level level, InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = player.m_21120_(hand);
        if (event.getUseItem() == Event.Result.DENY || stack.m_41619_()) return InteractionResult.PASS;
        return stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
    }

    public InteractionResult m_233721_(Player player, InteractionHand hand) {
        InteractionResult result = use(player, minecraft.f_91073_, hand);
        use(server(), server().m_284548_(), hand);
        started(player, hand);
        return result;
    }

    private static InteractionResult use(Player player, Level level, InteractionHand hand) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand))) return InteractionResult.PASS;
        ItemStack stack = player.m_21120_(hand);
        return stack.m_41720_().m_7203_(level, player, hand).m_19089_();
    }

    private void started(Player player, InteractionHand hand) {
        if (usingHand == null && player.m_6117_()) {
            usingHand = hand;
            usingStack = player.m_21120_(hand);
            useStart = ticks;
        }
    }

    public void m_105277_(Player player) {
        int timeLeft = usingHand == null ? 0 : usingStack.m_41779_() - (ticks - useStart);
        for (Player side : new Player[] {player, server()}) {
            if (side.m_6117_()) side.m_21211_().m_41674_(side.m_9236_(), side, timeLeft);
            side.m_5810_();
        }
        usingHand = null;
        usingStack = null;
    }

    public InteractionResult m_105226_(Player player, Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, hand, target);
        boolean cancelled = MinecraftForge.EVENT_BUS.post(event);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(server(), hand, serverCopy(target)));
        return cancelled ? event.getCancellationResult() : InteractionResult.PASS;
    }

    public void m_105223_(Player player, Entity target) {
        attack(player, target);
        attack(server(), serverCopy(target));
    }

    /**
     * Unlike the game, Player attack is not called, so beyond the Forge event only the item's
     * onLeftClickEntity hook runs.
     */
    private static void attack(Player player, Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target))) return;
        ItemStack stack = player.m_21205_();
        if (!stack.m_41619_()) stack.m_41720_().onLeftClickEntity(stack, player, target);
    }

    private Entity serverCopy(Entity target) {
        Entity entity = server().m_284548_().m_6815_(target.m_19879_());
        return entity == null ? target : entity;
    }

    /**
     * Unlike survival play, the server breaks the block at once, with no progress over ticks, and
     * the client event's result is ignored.
     */
    public boolean m_105269_(BlockPos pos, Direction face) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(minecraft.f_91074_, pos, face));
        f_105203_ = 5;
        ServerPlayer player = server();
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, face))) return false;
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        return level.m_46953_(pos, false, player);
    }

    public boolean m_105283_(BlockPos pos, Direction face) {
        if (f_105203_ > 0) {
            f_105203_--;
            return true;
        }
        return m_105269_(pos, face);
    }

    public void m_105276_() {
        f_105204_ = 0.0F;
    }

    public void leftClickEmpty(LocalPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(player));
    }

    public void m_105287_() {
        ticks++;
    }
}
