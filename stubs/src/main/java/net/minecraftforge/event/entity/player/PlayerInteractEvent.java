// Stand-in for Forge 47 (not the real loader): player clicks on blocks, items, entities.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.eventbus.api.Event;

public abstract class PlayerInteractEvent extends Event {
    private final Player player;
    private final InteractionHand hand;
    private final BlockPos pos;
    private final Direction face;

    protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos, Direction face) {
        this.player = player; this.hand = hand; this.pos = pos; this.face = face;
    }

    public Player getEntity() { return player; }
    public Level getLevel() { return player.m_9236_(); }
    public ItemStack getItemStack() { return player.m_21120_(hand); }
    public BlockPos getPos() { return pos; }
    /** The clicked face; null when no block was clicked. */
    public Direction getFace() { return face; }
    private InteractionResult cancellationResult = InteractionResult.PASS;
    public InteractionResult getCancellationResult() { return cancellationResult; }
    public void setCancellationResult(InteractionResult result) { cancellationResult = result; }

    private static BlockPos at(Entity e) { return BlockPos.m_274446_(e.m_20182_()); }

    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;

        public EntityInteract(Player player, InteractionHand hand, Entity target) {
            super(player, hand, at(target), null);
            this.target = target;
        }

        public Entity getTarget() { return target; }
    }

    /** Right click on a block. Cancelling denies both the block's and the item's use. */
    public static class RightClickBlock extends PlayerInteractEvent {
        private Result useItem = Result.DEFAULT;

        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos, BlockHitResult hit) {
            super(player, hand, pos, hit.m_82434_());
        }

        public Result getUseItem() { return useItem; }
        /**
         * The value is ignored here, and setCanceled below denies only the item's use; Forge keeps
         * this value, and cancelling denies the block's use as well.
         */
        public void setUseBlock(Result value) { }
        public void setUseItem(Result value) { useItem = value; }

        @Override public void setCanceled(boolean cancel) {
            super.setCanceled(cancel);
            if (cancel) {
                useItem = Result.DENY;
            }
        }
    }

    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(Player player, InteractionHand hand) { super(player, hand, at(player), null); }
    }

    /** Left click on a block (client first, then server); cancel to keep the block. */
    public static class LeftClickBlock extends PlayerInteractEvent {
        public LeftClickBlock(Player player, BlockPos pos, Direction face) { super(player, InteractionHand.MAIN_HAND, pos, face); }
    }

    /** Left click at nothing, client only. */
    public static class LeftClickEmpty extends PlayerInteractEvent {
        /**
         * Forge's LeftClickEmpty is not cancelable and setCanceled on it throws, while the stub's
         * base Event lets it be cancelled.
         */
        public LeftClickEmpty(Player player) { super(player, InteractionHand.MAIN_HAND, at(player), null); }
    }
}
