// Stand-in for Forge 47 (not the real loader): the HUD handed to overlays (they do not use it).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;

public class ForgeGui {
    public ForgeGui(Minecraft minecraft) { }
}
