// Stand-in for Minecraft 1.20.1 (not the real game): whether tooltips show advanced lines.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = new TooltipFlag() { };
}
