/*
 * Changes the biome across the box between a player's two stored corners by building a fillbiome
 * command for the server level's command handling. applyBiome reads the corners by UUID from
 * JiyoungSelectionItem's maps and checks that the id names a registered biome. It then reports a
 * missing area, an unknown id or success to the player as a message.
 */
package org.norvatra.splaw;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class BiomeSetItem extends Item {
    public BiomeSetItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (level.m_5776_()) {
        }

        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
    }

    /**
     * Returns at once when level.m_5776_() is true. Past that point level is cast to ServerLevel,
     * so any other Level type would throw ClassCastException.
     */
    public static void applyBiome(Player player, Level level, String biomeId) {
        if (level.m_5776_())
            return;

        java.util.UUID uuid = player.m_20148_();
        BlockPos pos1 = org.norvatra.splaw.JiyoungSelectionItem.FIRST_POSITIONS.get(uuid);
        BlockPos pos2 = org.norvatra.splaw.JiyoungSelectionItem.SECOND_POSITIONS.get(uuid);

        if (pos1 == null || pos2 == null) {
            player.m_5661_(net.minecraft.network.chat.Component.m_237115_("message.splaw.biome.no_area"), true);
            return;
        }

        net.minecraft.resources.ResourceLocation rl = new net.minecraft.resources.ResourceLocation(biomeId);
        net.minecraft.resources.ResourceKey<net.minecraft.world.level.biome.Biome> biomeKey = net.minecraft.resources.ResourceKey
                .m_135785_(net.minecraft.core.registries.Registries.f_256952_, rl);

        net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> biomeHolder = ((net.minecraft.server.level.ServerLevel) level)
                .m_9598_()
                .m_175515_(net.minecraft.core.registries.Registries.f_256952_)
                .m_203636_(biomeKey)
                .orElse(null);

        // An id absent from the biome registry stops here with a not_found message carrying the
        // id, before any command is built.
        if (biomeHolder == null) {
            player.m_5661_(net.minecraft.network.chat.Component.m_237110_("message.splaw.biome.not_found", biomeId),
                    true);
            return;
        }

        // Normalises the corners into a min and max per axis, so the order of the two positions
        // does not matter: for example, (10, 64, -3) and (2, 70, 5) give min (2, 64, -3) and max
        // (10, 70, 5).
        int minX = Math.min(pos1.m_123341_(), pos2.m_123341_());
        int minY = Math.min(pos1.m_123342_(), pos2.m_123342_());
        int minZ = Math.min(pos1.m_123343_(), pos2.m_123343_());
        int maxX = Math.max(pos1.m_123341_(), pos2.m_123341_());
        int maxY = Math.max(pos1.m_123342_(), pos2.m_123342_());
        int maxZ = Math.max(pos1.m_123343_(), pos2.m_123343_());

        net.minecraft.server.level.ServerLevel serverLevel = (net.minecraft.server.level.ServerLevel) level;

        for (int x = minX >> 2; x <= maxX >> 2; x++) {
            for (int y = minY >> 2; y <= maxY >> 2; y++) {
                for (int z = minZ >> 2; z <= maxZ >> 2; z++) {
                    serverLevel.m_7726_().m_8481_().m_62218_();
                    serverLevel.m_6325_(x >> 2, z >> 2);
                }
            }
        }

        // The command takes the block coordinates and the id string as given, for example
        // "fillbiome 2 64 -3 10 70 5 minecraft:plains".
        String cmd = String.format("fillbiome %d %d %d %d %d %d %s", minX, minY, minZ, maxX, maxY, maxZ, biomeId);
        serverLevel.m_7654_().m_129892_().m_230957_(serverLevel.m_7654_().m_129893_(), cmd);

        player.m_5661_(net.minecraft.network.chat.Component.m_237110_("message.splaw.biome.success", biomeId), true);
    }
}
