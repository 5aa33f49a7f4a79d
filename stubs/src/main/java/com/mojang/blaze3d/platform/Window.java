// Stand-in for Minecraft 1.20.1 (not the real game): a real GLFW window (no GL context), GUI scale as the game picks it.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

public final class Window {
    private final long handle;
    private int width;
    private int height;
    private double guiScale;
    private int guiScaledWidth;
    private int guiScaledHeight;

    public Window(int width, int height, String title) {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start (no display? run under xvfb-run -a)");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_FALSE);
        handle = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        if (handle == 0L) throw new IllegalStateException("GLFW window could not be created");
        GLFW.glfwShowWindow(handle);
        this.width = width;
        this.height = height;
        // Unlike the game, which applies the player's GUI-scale setting, this stub always takes
        // the largest scale up to 4 that leaves at least 320x240 scaled pixels; for example,
        // 1280x720 gives 3.
        int scale = 1;
        while (scale < 4 && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) scale++;
        guiScale = scale;
        guiScaledWidth = (int) Math.ceil(width / guiScale);
        guiScaledHeight = (int) Math.ceil(height / guiScale);
    }

    public long m_85439_() {
        return handle;
    }

    public double m_85449_() {
        return guiScale;
    }

    public int m_85445_() {
        return guiScaledWidth;
    }

    public int m_85446_() {
        return guiScaledHeight;
    }

    public int m_85441_() {
        return width;
    }

    public int m_85442_() {
        return height;
    }

    public boolean m_85409_() {
        return GLFW.glfwWindowShouldClose(handle);
    }

    public void close() {
        GLFW.glfwDestroyWindow(handle);
        GLFW.glfwTerminate();
    }
}
