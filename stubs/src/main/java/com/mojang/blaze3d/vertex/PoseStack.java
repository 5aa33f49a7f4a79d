// Stand-in for Minecraft 1.20.1 (not the real game): a 2D translate/scale stack used by GuiGraphics.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Keeps only a 2D offset and scale per level, not the real stack's 4x4 matrices, so any z argument
 * is ignored.
 */
public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] top = {0f, 0f, 1f, 1f};

    public void m_85836_() {
        stack.push(top.clone());
    }

    public void m_252880_(float x, float y, float z) {
        top[0] += x * top[2];
        top[1] += y * top[3];
    }

    public void m_85841_(float x, float y, float z) {
        top[2] *= x;
        top[3] *= y;
    }

    public void m_85849_() {
        if (!stack.isEmpty()) top = stack.pop();
    }

    public double x(double x) {
        return top[0] + x * top[2];
    }

    public double y(double y) {
        return top[1] + y * top[3];
    }

    public float scale() {
        return top[3];
    }
}
