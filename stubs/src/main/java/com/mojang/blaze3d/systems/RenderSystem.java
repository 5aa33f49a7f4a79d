// Stand-in for Minecraft 1.20.1 (not the real game): render state kept, nothing drawn by GL.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};

    /**
     * Empty here; the game enables GL blending.
     */
    public static void enableBlend() {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }
}
