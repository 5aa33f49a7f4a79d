// Stand-in for Minecraft 1.20.1 (not the real game): a kind of damage, by its message id.
package net.minecraft.world.damagesource;

public class DamageSource {
    public DamageSource(String msgId) { }
}
