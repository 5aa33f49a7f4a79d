/*
 * Lets the player pick an item from a paged tab strip and a scrollable 9 by 5 icon grid, and asks
 * the server to spawn a display of it. The constructor collects the items and the CATEGORY and
 * SEARCH creative tabs. The search box and tab clicks each replace filteredItems and reset
 * scrolling to the top. Drawing and click handling compute the same panel geometry from the screen
 * size, so clicks land on the drawn cells. A chosen cell sends a SpawnDisplayPacket of kind "item"
 * with the item's registry id, then the screen is left.
 */
package org.norvatra.splaw;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class DisplayItemSelectionScreen extends Screen {

    private EditBox searchBox;
    /**
     * allItems stays fixed. filteredItems feeds the grid and holds every item at first, not the
     * selected tab's list, until a tab is clicked or the search text is emptied.
     */
    private List<Item> allItems;
    private List<Item> filteredItems;

    /**
     * Measured in rows; the first shown index is scrollOffset * ITEMS_PER_ROW.
     */
    private int scrollOffset = 0;
    private static final int ITEMS_PER_ROW = 9;
    private static final int ROWS_VISIBLE = 5;
    private static final int ITEM_SIZE = 20;

    private List<CreativeModeTab> tabs;
    /**
     * Selects which group of TABS_PER_PAGE tabs appears; ten 20 px squares at 22 px steps fill the
     * 220 px width.
     */
    private int currentTabPage = 0;
    private static final int TABS_PER_PAGE = 10;
    private CreativeModeTab selectedTab;

    protected DisplayItemSelectionScreen() {
        super(Component.m_237115_("gui.splaw.display.item_title"));

        // Keeps only items whose default stack fails the m_41619_ check.
        this.allItems = BuiltInRegistries.f_257033_.m_123024_()
                .filter(item -> !item.m_7968_().m_41619_())
                .collect(Collectors.toList());
        this.filteredItems = new ArrayList<>(allItems);

        this.tabs = CreativeModeTabs.m_257478_().stream()
                .filter(tab -> tab.m_257962_() == CreativeModeTab.Type.CATEGORY || tab.m_257962_() == CreativeModeTab.Type.SEARCH)
                .collect(Collectors.toList());
        this.selectedTab = CreativeModeTabs.m_258007_();
    }

    @Override
    protected void m_7856_() {
        // The tabs' contents are built here, as the creative inventory does, so a tab lists its items
        // even before that inventory has been opened.
        Minecraft mc = Minecraft.m_91087_();
        CreativeModeTabs.m_269226_(mc.f_91074_.f_108617_.m_247016_(), mc.f_91066_.m_257871_().m_231551_(), mc.f_91073_.m_9598_());
        // The panel is 220 by 210, centred across and 10 px below centre vertically. Drawing and
        // clicking repeat these lines and must match them.
        int bgWidth = 220;
        int bgHeight = 210;
        int x = (this.f_96543_ - bgWidth) / 2;
        int y = (this.f_96544_ - bgHeight) / 2 + 10;

        this.searchBox = new EditBox(this.f_96547_, x + 10, y + 20, bgWidth - 20, 20, Component.m_237115_("gui.splaw.display.search"));
        this.searchBox.m_94151_(this::onSearch);
        this.m_142416_(this.searchBox);

        this.m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> {
            if (currentTabPage > 0) currentTabPage--;
        }).m_252987_(x - 25, y - 25, 20, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> {
            // Pages forward only if tabs remain beyond the current page. With 23 tabs, page 1
            // moves on since 20 < 23, and page 2 shows tabs 20 to 22 and goes no further.
            if ((currentTabPage + 1) * TABS_PER_PAGE < tabs.size()) currentTabPage++;
        }).m_252987_(x + bgWidth + 5, y - 25, 20, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("▲"), b -> {
            if (scrollOffset > 0) scrollOffset--;
        }).m_252987_(x + bgWidth - 30, y + 45, 20, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("▼"), b -> {
            // Allowed while an entry exists past the five visible rows. With 50 items, offset 0
            // gives 45 < 50 and moves to 1. At 1 it stops on 54, and the grid shows indices 9 to
            // 49.
            if ((scrollOffset + ROWS_VISIBLE) * ITEMS_PER_ROW < filteredItems.size()) scrollOffset++;
        }).m_252987_(x + bgWidth - 30, y + bgHeight - 30, 20, 20).m_253136_());
    }

    /**
     * Called on every change of the search box. Empty text with a tab selected falls back to the
     * tab filter. Otherwise any item whose lowercased registry id or display name contains the
     * query is kept, across all items and regardless of tab. An empty query with no tab keeps
     * every item.
     */
    private void onSearch(String text) {
        String lowerText = text.toLowerCase();

        if (lowerText.isEmpty() && selectedTab != null) {
            updateTabFilter();
            return;
        }

        this.filteredItems = this.allItems.stream()
                .filter(item -> {
                    String id = BuiltInRegistries.f_257033_.m_7981_(item).toString().toLowerCase();
                    String name = item.m_41466_().getString().toLowerCase();
                    return id.contains(lowerText) || name.contains(lowerText);
                })
                .collect(Collectors.toList());
        scrollOffset = 0;
    }

    /**
     * Keeps items whose default stack the selected tab accepts through m_257694_, and moves back
     * to the first row.
     */
    private void updateTabFilter() {
        if (selectedTab == null) return;

        this.filteredItems = allItems.stream()
                .filter(item -> selectedTab.m_257694_(item.m_7968_()))
                .collect(Collectors.toList());
        scrollOffset = 0;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        int bgWidth = 220;
        int bgHeight = 210;
        int xPos = (this.f_96543_ - bgWidth) / 2;
        int yPos = (this.f_96544_ - bgHeight) / 2 + 10;

        // Needed for the half-transparent 0x80000000 panel fill to blend with what lies behind it.
        RenderSystem.enableBlend();
        guiGraphics.m_280509_(xPos, yPos, xPos + bgWidth, yPos + bgHeight, 0x80000000);

        int startTabIndex = currentTabPage * TABS_PER_PAGE;
        for (int i = 0; i < TABS_PER_PAGE; i++) {
            int tabIdx = startTabIndex + i;
            if (tabIdx >= tabs.size()) break;

            CreativeModeTab tab = tabs.get(tabIdx);
            int tabX = xPos + i * 22;
            int tabY = yPos - 22;

            boolean isSelected = (tab == selectedTab);
            // The selected tab, found by identity, is filled white and the rest grey, with each
            // icon inset 2 px.
            guiGraphics.m_280509_(tabX, tabY, tabX + 20, tabY + 20, isSelected ? 0xFFFFFFFF : 0xFF808080);
            guiGraphics.m_280480_(tab.m_40787_(), tabX + 2, tabY + 2);
        }

        int startX = xPos + 10;
        int startY = yPos + 45;

        for (int i = 0; i < ITEMS_PER_ROW * ROWS_VISIBLE; i++) {
            // Slot i lands in column i % 9 and row i / 9. With scrollOffset 1, slot 12 shows index
            // 21 in column 3, row 1, at startX + 60, startY + 20.
            int index = i + (scrollOffset * ITEMS_PER_ROW);
            if (index >= filteredItems.size()) break;

            int x = startX + (i % ITEMS_PER_ROW) * ITEM_SIZE;
            int y = startY + (i / ITEMS_PER_ROW) * ITEM_SIZE;

            Item item = filteredItems.get(index);
            guiGraphics.m_280480_(new ItemStack(item), x + 2, y + 2);

            // Hovering a cell lightens it and shows the item's name as a tooltip.
            if (mouseX >= x && mouseX < x + ITEM_SIZE && mouseY >= y && mouseY < y + ITEM_SIZE) {
                guiGraphics.m_280509_(x, y, x + ITEM_SIZE, y + ITEM_SIZE, 0x80FFFFFF);
                guiGraphics.m_280557_(this.f_96547_, item.m_41466_(), mouseX, mouseY);
            }
        }

        // super runs after this, so the widgets are drawn on top of the panel.
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, yPos + 5, 0xFFFFFF);
        // Search box is a renderable widget and is rendered by super.render

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Uses the same geometry as drawing. Tab squares are checked before grid cells, and anything
     * else goes to super for the buttons and search box.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int bgWidth = 220;
        int bgHeight = 210;
        int xPos = (this.f_96543_ - bgWidth) / 2;
        int yPos = (this.f_96544_ - bgHeight) / 2 + 10;

        // Check tab clicks
        int startTabIndex = currentTabPage * TABS_PER_PAGE;
        for (int i = 0; i < TABS_PER_PAGE; i++) {
            int tabIdx = startTabIndex + i;
            if (tabIdx >= tabs.size()) break;

            int tabX = xPos + i * 22;
            int tabY = yPos - 22;
            if (mouseX >= tabX && mouseX < tabX + 20 && mouseY >= tabY && mouseY < tabY + 20) {
                // Selecting a tab applies its filter even though the search box may still show a
                // query.
                this.selectedTab = tabs.get(tabIdx);
                updateTabFilter();
                return true;
            }
        }

        int startX = xPos + 10;
        int startY = yPos + 45;
        for (int i = 0; i < ITEMS_PER_ROW * ROWS_VISIBLE; i++) {
            int index = i + (scrollOffset * ITEMS_PER_ROW);
            if (index >= filteredItems.size()) break;
            int x = startX + (i % ITEMS_PER_ROW) * ITEM_SIZE;
            int y = startY + (i / ITEMS_PER_ROW) * ITEM_SIZE;
            if (mouseX >= x && mouseX < x + ITEM_SIZE && mouseY >= y && mouseY < y + ITEM_SIZE) {
                Item item = filteredItems.get(index);
                ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
                // Whether or not an id is found, m_7379_ follows, so clicking any cell ends the
                // screen.
                if (id != null) {
                    Splaw.CHANNEL.sendToServer(new SpawnDisplayPacket("item", id.toString()));
                }
                this.m_7379_();
                return true;
            }
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // One row per wheel step, up for positive delta, down under the same limit as the ▼
        // button.
        if (delta > 0) {
            if (scrollOffset > 0) scrollOffset--;
        } else if (delta < 0) {
            if ((scrollOffset + ROWS_VISIBLE) * ITEMS_PER_ROW < filteredItems.size()) scrollOffset++;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
