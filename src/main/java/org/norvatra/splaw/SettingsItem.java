/*
 * Opens the settings screen when the item is used, and only on the client side, behind a Forge
 * check on the running distribution.
 */
package org.norvatra.splaw;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * Right-click item that opens the settings screen on the client.
 */
public class SettingsItem extends Item {
    public SettingsItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (level.m_5776_()) {
            // The nested supplier keeps ClientInputHandler from being resolved until the client
            // distribution is confirmed.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                ClientInputHandler.openSettingsGui();
            });
        }
        // The held stack comes back unchanged, and the flag passed is the same client-side check
        // as above.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
    }
}
