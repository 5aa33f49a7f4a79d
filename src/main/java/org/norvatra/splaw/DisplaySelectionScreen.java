/*
 * First step in making a display. Three centred buttons each replace this screen with the block,
 * item or text screen, which makes the actual choice and sends the request.
 */
package org.norvatra.splaw;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class DisplaySelectionScreen extends Screen {

    protected DisplaySelectionScreen() {
        super(Component.m_237115_("gui.splaw.display.select_type"));
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        // Buttons are 200 px wide and 30 px apart, starting 45 px above centre. Each click builds
        // a fresh screen, so no search or scroll state carries over from an earlier visit.
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.splaw.display.block"), b ->
            this.f_96541_.m_91152_(new DisplayBlockSelectionScreen())
        ).m_252987_(centerX - 100, centerY - 45, 200, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.splaw.display.item"), b ->
            this.f_96541_.m_91152_(new DisplayItemSelectionScreen())
        ).m_252987_(centerX - 100, centerY - 15, 200, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.splaw.display.text"), b ->
            this.f_96541_.m_91152_(new DisplayTextInputScreen())
        ).m_252987_(centerX - 100, centerY + 15, 200, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        // The title is drawn 20 px from the top, before super draws the buttons.
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 0xFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
