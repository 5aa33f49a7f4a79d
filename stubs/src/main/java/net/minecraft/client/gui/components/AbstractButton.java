// Stand-in for Minecraft 1.20.1 (not the real game): a pressable box with a centred label.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft, this button plays no click sound.
 */
public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void m_5691_();

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        m_5691_();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!f_93623_ || !f_93624_ || !m_93696_()) return false;
        if (keyCode == 257 || keyCode == 32 || keyCode == 335) {
            m_5691_();
            return true;
        }
        return false;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        // It is drawn as flat rectangles, unlike Minecraft, which draws a textured button.
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, m_198029_() ? 0xFFFFFFFF : 0xFF000000);
        g.m_280509_(x + 1, y + 1, x + f_93618_ - 1, y + f_93619_ - 1, !f_93623_ ? 0xFF2A2A2A : m_198029_() ? 0xFF7A7AB0 : 0xFF6B6B6B);
        g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), x + f_93618_ / 2, y + (f_93619_ - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
}
