/*
 * Lists the current world's biome ids in a searchable panel that scrolls one row at a time, and
 * hands a splaw_setbiome string with the clicked id to the local player's f_108617_. Searching
 * replaces filteredBiomes and resets scrollOffset to 0. The drawing and click methods both rebuild
 * the same centred 200 by 220 panel and walk up to ROWS_VISIBLE rows from scrollOffset. Because of
 * this, a row's drawn rectangle and its clickable rectangle match.
 */
package org.norvatra.splaw;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class BiomeSelectionScreen extends Screen {
    private EditBox searchBox;
    private List<ResourceLocation> allBiomes;
    /**
     * The ids the rows show and clicks index into. It starts as a full copy of the sorted registry
     * ids and is replaced by each search.
     */
    private List<ResourceLocation> filteredBiomes;
    private int scrollOffset = 0;
    private static final int ITEMS_PER_ROW = 1;
    private static final int ROWS_VISIBLE = 10;
    private static final int ITEM_HEIGHT = 15;
    private static final int ITEM_WIDTH = 160;

    protected BiomeSelectionScreen() {
        super(Component.m_237115_("gui.splaw.biome.title"));
    }

    @Override
    protected void m_7856_() {
        if (this.allBiomes == null) {
            this.allBiomes = Minecraft.m_91087_().f_91073_.m_9598_()
                    .m_175515_(Registries.f_256952_)
                    .m_6566_().stream()
                    .sorted()
                    .collect(Collectors.toList());
            this.filteredBiomes = new ArrayList<>(allBiomes);
        }

        int bgWidth = 200;
        int bgHeight = 220;
        // Centres a 200 by 220 panel: for example, f_96543_ = 427 and f_96544_ = 240 give x = 113
        // and y = 10. The drawing and click methods repeat this arithmetic, so the sizes must
        // change in all three places together.
        int x = (this.f_96543_ - bgWidth) / 2;
        int y = (this.f_96544_ - bgHeight) / 2;

        this.searchBox = new EditBox(this.f_96547_, x + 10, y + 25, 180, 20, Component.m_237115_("gui.splaw.biome.search"));
        this.searchBox.m_94151_(this::onSearch);
        m_142416_(this.searchBox);

        // Scroll buttons
        m_142416_(Button.m_253074_(Component.m_237113_("▲"), b -> {
            if (this.scrollOffset > 0) this.scrollOffset--;
        }).m_252987_(x + bgWidth - 25, y + 50, 20, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("▼"), b -> {
            // Steps down only while a row exists below the visible window. With 14 ids the offset
            // stops at 4, showing ids 4 to 13.
            if (this.scrollOffset + ROWS_VISIBLE < this.filteredBiomes.size()) this.scrollOffset++;
        }).m_252987_(x + bgWidth - 25, y + bgHeight - 30, 20, 20).m_253136_());
    }

    /**
     * Matches case-insensitively on the id's full namespace:path text or on the string produced
     * for the key biome.<namespace>.<path>, so an empty search matches every id. The offset
     * returns to 0 because the old one may lie past the end of a shorter list.
     */
    private void onSearch(String text) {
        String lowerText = text.toLowerCase();

        this.filteredBiomes = this.allBiomes.stream()
                .filter(id -> {
                    String translationKey = "biome." + id.m_135827_() + "." + id.m_135815_();
                    Component nameComp = Component.m_237115_(translationKey);
                    String localizedName = nameComp.getString().toLowerCase();

                    return id.toString().toLowerCase().contains(lowerText) || localizedName.contains(lowerText);
                })
                .collect(Collectors.toList());
        this.scrollOffset = 0;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        int bgWidth = 200;
        int bgHeight = 220;
        int x = (this.f_96543_ - bgWidth) / 2;
        int y = (this.f_96544_ - bgHeight) / 2;

        guiGraphics.m_280509_(x, y, x + bgWidth, y + bgHeight, 0xAA000000);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, y + 10, 0xFFFFFF);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        int startX = x + 10;
        int startY = y + 50;

        // Draws at most ROWS_VISIBLE rows from scrollOffset and stops when the list runs out, so
        // with 3 filtered ids only 3 rows appear.
        for (int i = 0; i < ROWS_VISIBLE; i++) {
            int index = i + this.scrollOffset;
            if (index >= filteredBiomes.size()) break;

            int itemY = startY + (i * ITEM_HEIGHT);
            ResourceLocation id = filteredBiomes.get(index);

            // Translate biome name
            String translationKey = "biome." + id.m_135827_() + "." + id.m_135815_();
            String displayName = Component.m_237115_(translationKey).getString() + " (" + id.m_135815_() + ")";

            boolean isHovered = mouseX >= startX && mouseX < startX + ITEM_WIDTH &&
                    mouseY >= itemY && mouseY < itemY + ITEM_HEIGHT;

            int color = isHovered ? 0xDDFFFFFF : 0x88FFFFFF;
            guiGraphics.m_280509_(startX, itemY, startX + ITEM_WIDTH, itemY + ITEM_HEIGHT, isHovered ? 0x44FFFFFF : 0x22FFFFFF);
            guiGraphics.m_280056_(this.f_96547_, displayName, startX + 5, itemY + 3, color, false);
        }
    }

    /**
     * Hit-tests with the drawing method's geometry, so a click lands on the row drawn under the
     * pointer. A hit sends the command, calls m_7379_ and returns true without passing the event
     * on. The row area (x + 10 to x + 170, y + 50 to y + 200) does not overlap the search box or
     * the arrow buttons, and every other point reaches the superclass call.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int bgWidth = 200;
        int x = (this.f_96543_ - bgWidth) / 2;
        int y = (this.f_96544_ - 220) / 2;
        int startX = x + 10;
        int startY = y + 50;

        for (int i = 0; i < ROWS_VISIBLE; i++) {
            int index = i + this.scrollOffset;
            if (index >= filteredBiomes.size()) break;

            int itemY = startY + (i * ITEM_HEIGHT);
            if (mouseX >= startX && mouseX < startX + ITEM_WIDTH &&
                    mouseY >= itemY && mouseY < itemY + ITEM_HEIGHT) {

                ResourceLocation id = filteredBiomes.get(index);
                Minecraft.m_91087_().f_91074_.f_108617_.m_246623_("splaw_setbiome " + id.toString());
                this.m_7379_();
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * A positive delta moves up one row and a negative one moves down one row, with the same
     * bounds as the arrow buttons. A zero delta changes nothing, and the superclass still receives
     * the event.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (delta > 0) {
            if (this.scrollOffset > 0) this.scrollOffset--;
        } else if (delta < 0) {
            if (this.scrollOffset + ROWS_VISIBLE < this.filteredBiomes.size()) this.scrollOffset++;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
