// Stand-in for Minecraft 1.20.1 (not the real game): the damage sources of a level.
package net.minecraft.world.damagesource;

public class DamageSources {
    private final DamageSource generic = new DamageSource("generic");

    public DamageSource m_269264_() { return generic; }
}
