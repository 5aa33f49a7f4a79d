// Stand-in for Minecraft 1.20.1 (not the real game): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    public static final Holder.Reference<SoundEvent> f_12210_ = holder("block.note_block.bell");
    public static final Holder.Reference<SoundEvent> f_12214_ = holder("block.note_block.harp");
    public static final Holder.Reference<SoundEvent> f_12490_ = holder("ui.button.click");

    private static SoundEvent register(String id) {
        ResourceLocation rl = new ResourceLocation("minecraft", id);
        return BuiltInRegistries.SOUND_EVENT.register(rl, SoundEvent.m_262824_(rl));
    }

    private static Holder.Reference<SoundEvent> holder(String id) {
        SoundEvent event = register(id);
        return BuiltInRegistries.SOUND_EVENT.m_203636_(ResourceKey.m_135785_(BuiltInRegistries.SOUND_EVENT.m_123023_(), event.m_11660_())).orElseThrow();
    }
}
