// Stand-in for Minecraft 1.20.1 (not the real game): fixed 6-unit advance text, drawn with an AWT monospaced font.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;

public class Font {
    private static final int[] CODE_COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    private final java.awt.Font awt = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);

    public int m_92895_(String text) {
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) i++;
            else n++;
        }
        // Each visible character counts 6 units; the game's font gives glyphs their own widths, so
        // some, such as i, are narrower.
        return n * 6;
    }

    int draw(Graphics2D g, String text, double x, double y, double scale, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) run(g, text, x + scale, y + scale, scale, color, true);
        return run(g, text, x, y, scale, color, false);
    }

    private int run(Graphics2D g, String text, double x, double y, double scale, int color, boolean dark) {
        g.setFont(awt.deriveFont((float) (10 * scale)));
        int rgb = color & 0xFFFFFF;
        double cx = x;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                int code = Character.digit(text.charAt(++i), 16);
                if (code >= 0) rgb = CODE_COLORS[code];
                else if (Character.toLowerCase(text.charAt(i)) == 'r') rgb = color & 0xFFFFFF;
                continue;
            }
            g.setColor(new Color((color & 0xFF000000) | (dark ? (rgb & 0xFCFCFC) >> 2 : rgb), true));
            g.drawString(String.valueOf(c), (float) cx, (float) (y + 8 * scale));
            cx += 6 * scale;
        }
        return (int) Math.round(cx);
    }
}
