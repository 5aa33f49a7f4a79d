// Stand-in for Minecraft 1.20.1 (not the real game): draws a player face as a plain square (no textures).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class PlayerFaceRenderer {
    public static void m_280354_(GuiGraphics g, ResourceLocation skin, int x, int y, int size) {
        // Colour comes from the path name, not from the skin's pixels.
        boolean alex = skin.m_135815_().contains("alex");
        g.m_280509_(x, y, x + size, y + size, alex ? 0xFFE0A070 : 0xFFB07850);
        g.m_280509_(x, y, x + size, y + size / 4, alex ? 0xFFD07020 : 0xFF3A2410);
        int e = Math.max(1, size / 8);
        g.m_280509_(x + size / 4 - e / 2, y + size / 2, x + size / 4 + e, y + size / 2 + e, 0xFF2040A0);
        g.m_280509_(x + 3 * size / 4 - e, y + size / 2, x + 3 * size / 4 + e / 2, y + size / 2 + e, 0xFF2040A0);
    }
}
