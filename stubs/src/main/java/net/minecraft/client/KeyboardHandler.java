// Stand-in for Minecraft 1.20.1 (not the real game): GLFW key and character callbacks to the screen, or to input events, E and F2.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_90887_(long window) {
        GLFW.glfwSetKeyCallback(window, (w, key, scancode, action, mods) -> keyPress(w, key, scancode, action, mods));
        GLFW.glfwSetCharModsCallback(window, (w, codepoint, mods) -> charTyped(w, codepoint, mods));
    }

    public void keyPress(long window, int key, int scancode, int action, int mods) {
        if (window != minecraft.m_91268_().m_85439_()) return;
        if (action == GLFW.GLFW_PRESS && key == minecraft.f_91066_.f_92102_.key()) {
            minecraft.saveScreenshot();
            return;
        }
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            if (action == GLFW.GLFW_RELEASE) screen.m_7920_(key, scancode, mods);
            else screen.m_7933_(key, scancode, mods);
            return;
        }
        if (minecraft.f_91074_ == null) return;
        // The inventory key opens the creative inventory at once, whatever the game mode; the game
        // opens it during its tick and uses the survival inventory unless the player has infinite
        // items.
        if (action == GLFW.GLFW_PRESS && key == minecraft.f_91066_.f_92092_.key()) {
            minecraft.m_91152_(new CreativeModeInventoryScreen(minecraft.f_91074_,
                    minecraft.f_91074_.f_108617_.m_247016_(), minecraft.f_91066_.m_257871_().m_231551_()));
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, scancode, action, mods));
    }

    public void charTyped(long window, int codepoint, int mods) {
        if (window != minecraft.m_91268_().m_85439_()) return;
        Screen screen = minecraft.f_91080_;
        if (screen == null) return;
        for (char c : Character.toChars(codepoint)) screen.m_5534_(c, mods);
    }
}
