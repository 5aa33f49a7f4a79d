// Stand-in for Minecraft 1.20.1 (not the real game): GLFW mouse callbacks to the screen, or to key mappings, input events and the player's look.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private boolean moved;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_91524_(long window) {
        GLFW.glfwSetMouseButtonCallback(window, (w, button, action, mods) -> onPress(w, button, action, mods));
        GLFW.glfwSetCursorPosCallback(window, (w, x, y) -> onMove(w, x, y));
        GLFW.glfwSetScrollCallback(window, (w, dx, dy) -> onScroll(w, dx, dy));
    }

    public double m_91589_() {
        return xpos;
    }

    public double m_91594_() {
        return ypos;
    }

    public void onPress(long window, int button, int action, int mods) {
        if (window != minecraft.m_91268_().m_85439_()) return;
        boolean press = action == GLFW.GLFW_PRESS;
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            if (press) {
                minecraft.renderGui();
                screen.m_6375_(minecraft.guiMouseX(), minecraft.guiMouseY(), button);
            } else {
                screen.m_6348_(minecraft.guiMouseX(), minecraft.guiMouseY(), button);
            }
            return;
        }
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) minecraft.f_91066_.f_92096_.press(press);
        if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) minecraft.f_91066_.f_92095_.press(press);
        // Only Post is posted; Forge first posts a cancellable MouseButton.Pre.
        MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(button, action, mods));
    }

    public void onMove(long window, double x, double y) {
        if (window != minecraft.m_91268_().m_85439_()) return;
        double dx = x - xpos, dy = y - ypos;
        boolean first = !moved;
        xpos = x;
        ypos = y;
        moved = true;
        if (minecraft.f_91080_ != null) {
            minecraft.f_91080_.m_94757_(minecraft.guiMouseX(), minecraft.guiMouseY());
            return;
        }
        LocalPlayer player = minecraft.f_91074_;
        if (first || player == null) return;
        // Turning is a fixed 0.15 degrees per pixel, with no sensitivity option; that matches the
        // game's default sensitivity.
        player.m_146922_(player.m_146908_() + (float) dx * 0.15F);
        player.m_146926_(Math.max(-90.0F, Math.min(90.0F, player.m_146909_() + (float) dy * 0.15F)));
    }

    public void onScroll(long window, double dx, double dy) {
        if (window != minecraft.m_91268_().m_85439_() || dy == 0) return;
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            screen.m_6050_(minecraft.guiMouseX(), minecraft.guiMouseY(), dy);
            return;
        }
        if (minecraft.f_91074_ == null) return;
        // The selected hotbar slot never changes; in the game an uncancelled scroll moves it.
        MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(dy, xpos, ypos, down(window, 0), down(window, 2), down(window, 1)));
    }

    private static boolean down(long window, int button) {
        return GLFW.glfwGetMouseButton(window, button) == GLFW.GLFW_PRESS;
    }
}
