/*
 * Collects a line of text and, on Enter, sends it to the server as a "text" display request, then
 * leaves the screen. The field sits at the screen centre, is set up with 1024 through m_94199_,
 * and is passed to m_264313_.
 */
package org.norvatra.splaw;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class DisplayTextInputScreen extends Screen {

    private EditBox textField;

    protected DisplayTextInputScreen() {
        super(Component.m_237115_("gui.splaw.display.text_title"));
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        this.textField = new EditBox(this.f_96547_, centerX - 100, centerY - 10, 200, 20, Component.m_237115_("gui.splaw.display.text_input"));
        this.textField.m_94199_(1024);
        this.m_142416_(this.textField);

        this.m_264313_(this.textField);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Either Enter key submits. Empty text sends nothing, but the screen is left in both
        // cases. Other keys go to super so the field still receives typing.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            String text = this.textField.m_94155_();
            if (!text.isEmpty()) {
                Splaw.CHANNEL.sendToServer(new SpawnDisplayPacket("text", text));
            }
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 40, 0xFFFFFF);
        // The grey hint is drawn 20 px below centre, beneath the field, which starts 10 px above
        // centre.
        guiGraphics.m_280653_(this.f_96547_, Component.m_237115_("gui.splaw.display.press_enter"), this.f_96543_ / 2, this.f_96544_ / 2 + 20, 0xAAAAAA);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
