/*
 * Intercepts player attacks, entity interactions, block breaks and left or right clicks so that
 * the mod's tool items trigger selections or commands instead of their vanilla effects. Each
 * handler compares the item from the event, or from the player's m_21205_ stack, with items
 * registered in Splaw, then cancels or redirects the vanilla outcome. On the side where m_5776_ is
 * true, work is handed to ClientHandlers, mostly as "sw" or "splaw_" command strings gated by
 * Splaw.canUseTools. On the other side, left-click fills run directly through
 * BlockPlaceItem.executeFill.
 */
package org.norvatra.splaw;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "splaw")
public class SelectionEventHandler {

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        // 디스플레이 선택 아이템으로 디스플레이 엔티티를 공격 시도 시 방지
        if (event.getEntity().m_21205_().m_41720_() == Splaw.DISPLAY_SELECT_ITEM.get()) {
            // Only Display entities are protected; an attack on any other entity with the display
            // selection item goes through unchanged.
            if (event.getTarget() instanceof net.minecraft.world.entity.Display) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // 디스플레이 선택 아이템으로 디스플레이 엔티티와 우클릭 상호작용 시도 시 방지
        if (event.getItemStack().m_41720_() == Splaw.DISPLAY_SELECT_ITEM.get()) {
            if (event.getTarget() instanceof net.minecraft.world.entity.Display) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // 디스플레이 선택 아이템으로 블록 파괴 시도 시 방지
        if (event.getPlayer().m_21205_().m_41720_() == Splaw.DISPLAY_SELECT_ITEM.get()) {
            // This cancels the break for any block while the display selection item is held,
            // whatever the target, independently of the LeftClickBlock cancellation below.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        ItemStack heldItem = event.getItemStack();
        net.minecraft.world.item.Item item = heldItem.m_41720_();
        
        if (item == Splaw.TIBAN_COMPASS.get()) {
            // Denying block use stops the clicked block's own interaction, so aiming the compass
            // at an interactive block does not also use that block.
            event.setUseBlock(Event.Result.DENY); // 블록 사용 방지
            if (event.getLevel().m_5776_()) {
                // DistExecutor runs the inner lambda only on the client distribution, so the
                // ClientHandlers calls are never executed on a dedicated server. With Alt held the
                // GUI opens; otherwise "sw compass_tp true" is sent, but only if canUseTools
                // passes.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    if (ClientHandlers.isAltDown()) {
                        ClientHandlers.openTibanGui();
                    } else {
                        if (Splaw.canUseTools(event.getEntity())) {
                            ClientHandlers.sendCommand("sw compass_tp true");
                        }
                    }
                });
            }
            // Cancelling with a SUCCESS result marks the click as consumed, so no further block or
            // item handling runs for it.
            event.setCanceled(true); // 이후 이벤트 취소
            event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
        } else if (item == Splaw.JIYOUNG_SELECTION.get() || item == Splaw.BLOCK_PLACE.get() || item == Splaw.HOLLOW_FILL.get() || item == Splaw.HOLLOW_TOP_FILL.get() || item == Splaw.ITEM_SELECTION.get() || item == Splaw.UNDO_ITEM.get() || item == Splaw.REDO_ITEM.get() || item == Splaw.DISPLAY_SELECT_ITEM.get() || item == Splaw.DISPLAY_MAKING_ITEM.get() || item == Splaw.EXTENDER_ITEM.get()) {
            event.setUseBlock(Event.Result.DENY);
            event.setUseItem(Event.Result.ALLOW);
        }
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        net.minecraft.world.entity.player.Player player = event.getEntity();
        ItemStack heldItem = player.m_21205_();
        
        if (heldItem.m_41720_() == Splaw.DISPLAY_SELECT_ITEM.get()) {
            event.setCanceled(true); // 블록 채굴 완전 방지
            return;
        }

        // The break is always cancelled. Only on the m_5776_ side, and with permission, is a
        // command sent; clicking the block at 10, 64, -3 sends "splaw_shrink 10 64 -3 " followed
        // by the face name from m_122433_.
        if (heldItem.m_41720_() == Splaw.EXTENDER_ITEM.get()) {
            event.setCanceled(true); // 블록 파괴 방지
            if (event.getLevel().m_5776_()) {
                // The position and face are read into locals before deferring, so the lambda
                // captures fixed values.
                net.minecraft.core.BlockPos p = event.getPos();
                if (Splaw.canUseTools(player)) {
                    String face = event.getFace().m_122433_(); // 클릭한 면의 이름
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                        ClientHandlers.sendCommand("splaw_shrink " + p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_() + " " + face);
                    });
                }
            }
            return;
        }

        if (heldItem.m_41720_() == Splaw.BLOCK_PLACE.get()) {
            if (event.getLevel().m_5776_()) {
                Boolean infinite = DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> () -> ClientHandlers.isInfiniteReachEnabled());
                if (Boolean.TRUE.equals(infinite)) {
                }
            }
        } 

        // 서버에서 채우기 아이템으로 좌클릭하면 채우기 실행
        if ((heldItem.m_41720_() == Splaw.BLOCK_PLACE.get() || 
             heldItem.m_41720_() == Splaw.HOLLOW_FILL.get() || 
             heldItem.m_41720_() == Splaw.HOLLOW_TOP_FILL.get()) && !event.getLevel().m_5776_()) {
            // The break is cancelled even when canUseTools refuses, so a left click with a fill
            // item never mines the block.
            if (Splaw.canUseTools(player)) BlockPlaceItem.executeFill(player, event.getLevel(), true);
            event.setCanceled(true); // 블록 파괴 방지
            return;
        }

        // Left click sends the false variant of compass_tp, pairing with the true variant sent on
        // right click.
        if (heldItem.m_41720_() == Splaw.TIBAN_COMPASS.get()) {
            event.setCanceled(true);
            if (event.getLevel().m_5776_()) {
                if (Splaw.canUseTools(player)) {
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandlers.sendCommand("sw compass_tp false"));
                }
            }
            return;
        }
        // With Alt+Caps pressed and permission granted, the clicked position is sent as "sw break
        // x y z". Otherwise it is passed to selectFirst. No return follows, so execution continues
        // to the check below.
        if (heldItem.m_41720_() instanceof JiyoungSelectionItem item) {
            if (event.getLevel().m_5776_()) {
                net.minecraft.core.BlockPos p = event.getPos();
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    if (ClientInputHandler.isAltCapsPressed()) {
                        if (Splaw.canUseTools(player)) {
                            ClientHandlers.sendCommand("sw break " + p.m_123341_() + " " + p.m_123342_() + " " + p.m_123343_());
                        }
                    } else {
                        item.selectFirst(player, event.getLevel(), p);
                    }
                });
            }
            event.setCanceled(true); // 부수기 방지
        }

        // On the m_5776_ side BLOCK_PLACE reaches this point, and the cancel keeps the click from
        // mining the block.
        if (heldItem.m_41720_() == Splaw.BLOCK_PLACE.get()) {
            event.setCanceled(true);
            if (!event.getLevel().m_5776_()) {
                BlockPlaceItem.executeFill(player, event.getLevel(), true);
            }
        }
    }

    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        net.minecraft.world.entity.player.Player player = event.getEntity();
        ItemStack heldItem = player.m_21205_();

        // With no block under the cursor, selectFirst receives null as the position. This branch
        // has no m_5776_ check and no Alt+Caps branch.
        if (heldItem.m_41720_() instanceof JiyoungSelectionItem item) {
            // 허공을 클릭해 대상 블록이 없을 때의 처리
            item.selectFirst(player, event.getLevel(), null);
        } else if (heldItem.m_41720_() == Splaw.BLOCK_PLACE.get()) {
            // Unlike the other branches in this handler, no canUseTools check comes before this
            // command.
            if (event.getLevel().m_5776_()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandlers.sendCommand("splaw_delete_air"));
            }
        } else if (heldItem.m_41720_() == Splaw.TIBAN_COMPASS.get()) {
            if (event.getLevel().m_5776_()) {
                if (Splaw.canUseTools(player)) {
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandlers.sendCommand("sw compass_tp false"));
                }
            }
        } else if (heldItem.m_41720_() == Splaw.EXTENDER_ITEM.get()) {
            if (event.getLevel().m_5776_() && Splaw.canUseTools(player)) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandlers.handleExtenderEmptyClick());
            }
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Returns early when another listener has already cancelled this use, so the compass logic
        // does not run on a consumed click.
        if (event.isCanceled()) return;
        
        ItemStack heldItem = event.getItemStack();
        if (heldItem.m_41720_() == Splaw.TIBAN_COMPASS.get()) {
            if (event.getLevel().m_5776_()) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    if (ClientHandlers.isAltDown()) {
                        ClientHandlers.openTibanGui();
                    } else {
                        if (Splaw.canUseTools(event.getEntity())) {
                            ClientHandlers.sendCommand("sw compass_tp true");
                        }
                    }
                });
            }
            // The compass action mirrors onRightClickBlock, so right-clicking behaves the same
            // whether the compass is aimed at a block or at air.
            event.setCanceled(true);
        }
    }
}
