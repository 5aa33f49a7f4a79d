// Stand-in for Minecraft 1.20.1 (not the real game): draws fills, text and item boxes onto a BufferedImage (GUI units times the GUI scale).
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class GuiGraphics {
    private final Graphics2D g;
    private final double scale;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image, double scale) {
        this.g = image.createGraphics();
        this.scale = scale;
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        double ax = pose.x(Math.min(x1, x2)) * scale, ay = pose.y(Math.min(y1, y2)) * scale;
        double bx = pose.x(Math.max(x1, x2)) * scale, by = pose.y(Math.max(y1, y2)) * scale;
        g.setColor(new Color(color, true));
        g.fillRect((int) Math.round(ax), (int) Math.round(ay), (int) Math.round(bx - ax), (int) Math.round(by - ay));
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        try {
            font.draw(g, text, pose.x(x) * scale, pose.y(y) * scale, pose.scale() * scale, color, shadow);
        } catch (Throwable noFonts) {
            // Text is skipped when the machine has no fonts; layout is unchanged.
        }
        return x + font.m_92895_(text);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280488_(font, text, x - font.m_92895_(text) / 2, y, color);
    }

    /**
     * Draws a colored square with the first letter of the item's path, where the game renders the
     * item's model.
     */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack == null || stack.m_41619_()) return;
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        String path = id == null ? "?" : id.m_135815_();
        int rgb = (path.hashCode() * 0x9E3779B1) & 0xFFFFFF | 0x404040;
        m_280509_(x, y, x + 16, y + 16, 0xFF000000);
        m_280509_(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | rgb);
        m_280056_(new Font(), path.substring(0, 1).toUpperCase(), x + 5, y + 4, 0xFFFFFF, true);
    }

    public void m_280557_(Font font, Component text, int x, int y) {
        tooltip(font, List.of(text), x, y);
    }

    /** An item's tooltip: its name, then the lines its item adds. */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        tooltip(font, stack.m_41651_(Minecraft.m_91087_().f_91074_, TooltipFlag.f_256752_), x, y);
    }

    /** A box of lines, 10 apart. */
    private void tooltip(Font font, List<Component> lines, int x, int y) {
        // The box stays where placed and all lines are 10 apart; the game shifts it to fit the
        // screen and adds 2 units below the first line.
        int tx = x + 12, ty = y - 12, w = 0;
        for (Component line : lines) w = Math.max(w, font.m_92895_(line.getString()));
        m_280509_(tx - 3, ty - 3, tx + w + 3, ty + lines.size() * 10 + 1, 0xF0100010);
        m_280509_(tx - 3, ty - 3, tx + w + 3, ty - 2, 0x505000FF);
        for (int i = 0; i < lines.size(); i++) m_280488_(font, lines.get(i).getString(), tx, ty + i * 10, 0xFFFFFF);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        // The texture and UVs are ignored; a half-transparent box tinted by the shader color is
        // drawn instead.
        float[] c = RenderSystem.getShaderColor();
        int rgb = ((int) (c[0] * 160) << 16) | ((int) (c[1] * 160) << 8) | (int) (c[2] * 160);
        m_280509_(x, y, x + width, y + height, 0x80000000 | rgb);
    }
}
