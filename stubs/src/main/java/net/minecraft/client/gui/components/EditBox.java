// Stand-in for Minecraft 1.20.1 (not the real game): a one-line text field with cursor, Backspace/Delete and a responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public String m_94155_() {
        return value;
    }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) m_94144_(value.substring(0, length));
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    public void m_94164_(String text) {
        StringBuilder ok = new StringBuilder();
        for (char c : text.toCharArray()) if (c >= ' ' && c != 127 && c != '\u00a7') ok.append(c);
        int room = maxLength - value.length();
        String add = ok.length() > room ? ok.substring(0, Math.max(0, room)) : ok.toString();
        if (add.isEmpty()) return;
        value = value.substring(0, cursor) + add + value.substring(cursor);
        cursor += add.length();
        changed();
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (!m_93696_() || !f_93623_ || !f_93624_) return false;
        if (c < ' ' || c == 127 || c == '\u00a7') return false;
        m_94164_(String.valueOf(c));
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (!m_93696_() || !f_93623_ || !f_93624_) return false;
        // The real class also handles selection, Shift, Ctrl word jumps and Ctrl+A/C/V/X, while
        // this stub only moves the cursor and deletes single characters.
        switch (key) {
            case 259 -> {
                if (cursor > 0) {
                    value = value.substring(0, cursor - 1) + value.substring(cursor);
                    cursor--;
                    changed();
                }
            }
            case 261 -> {
                if (cursor < value.length()) {
                    value = value.substring(0, cursor) + value.substring(cursor + 1);
                    changed();
                }
            }
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Unlike the real class, a click here never moves the cursor to the clicked character.
        boolean inside = m_5953_(mouseX, mouseY);
        m_93692_(inside);
        return inside;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = m_252754_(), y = m_252907_();
        g.m_280509_(x - 1, y - 1, x + f_93618_ + 1, y + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF000000);
        int ty = y + (f_93619_ - 8) / 2;
        // The real class scrolls by measured text width and blinks the cursor, while this assumes
        // six pixels per character and draws a steady cursor.
        int room = Math.max(1, (f_93618_ - 8) / 6);
        int start = Math.max(0, cursor - room);
        String shown = value.substring(start, Math.min(value.length(), start + room));
        g.m_280488_(font, shown, x + 4, ty, 0xE0E0E0);
        if (m_93696_()) {
            int cx = x + 4 + font.m_92895_(value.substring(start, cursor));
            g.m_280509_(cx, ty - 1, cx + 1, ty + 9, 0xFFD0D0D0);
        }
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        output.m_169146_(Component.m_237113_(value));
    }
}
