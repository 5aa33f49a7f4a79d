/*
 * Lets the player pick a block from a paged tab strip and a scrollable 9 by 5 icon grid, then asks
 * the server to spawn a display of it. The constructor gathers the candidate blocks and the
 * CATEGORY and SEARCH creative tabs. Typing in the search box and clicking a tab each rebuild
 * filteredBlocks and reset the scroll. Drawing and click handling work out the same layout from
 * the screen size, so the cell drawn at a spot is the one a click there picks. Picking a cell
 * sends a SpawnDisplayPacket with kind "block" and the block's registry id, then leaves the
 * screen.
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class DisplayBlockSelectionScreen extends Screen {

    private EditBox searchBox;
    /**
     * allBlocks does not change after construction. filteredBlocks is what the grid shows, and it
     * starts as every block, not the selected tab's contents, until a tab is clicked or the search
     * text is emptied.
     */
    private List<Block> allBlocks;
    private List<Block> filteredBlocks;

    /**
     * Counts whole rows, so the grid starts at index scrollOffset * ITEMS_PER_ROW.
     */
    private int scrollOffset = 0;
    private static final int ITEMS_PER_ROW = 9;
    private static final int ROWS_VISIBLE = 5;
    private static final int ITEM_SIZE = 20;

    private List<CreativeModeTab> tabs;
    /**
     * Picks which run of TABS_PER_PAGE tabs is drawn; 10 tabs at 22 px spacing span the 220 px
     * panel.
     */
    private int currentTabPage = 0;
    private static final int TABS_PER_PAGE = 10;
    private CreativeModeTab selectedTab;

    protected DisplayBlockSelectionScreen() {
        super(Component.m_237115_("gui.splaw.display.block_title"));

        // Keeps only blocks whose item's default stack fails the m_41619_ check.
        this.allBlocks = BuiltInRegistries.f_256975_.m_123024_()
                .filter(block -> !block.m_5456_().m_7968_().m_41619_())
                .collect(Collectors.toList());
        this.filteredBlocks = new ArrayList<>(allBlocks);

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
        // The panel is 220 by 210, centred across and set 10 px below the vertical centre. The
        // same four lines are repeated in drawing and click handling and must stay in step.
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
            // Moves forward only while a later page has tabs. With 14 tabs, page 0 advances
            // because 10 < 14. Page 1 stops because 20 is not below 14, and it shows tabs 10 to
            // 13.
            if ((currentTabPage + 1) * TABS_PER_PAGE < tabs.size()) currentTabPage++;
        }).m_252987_(x + bgWidth + 5, y - 25, 20, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("▲"), b -> {
            // Scroll buttons sit at x + 190, just right of the 180 px grid that starts at x + 10.
            if (scrollOffset > 0) scrollOffset--;
        }).m_252987_(x + bgWidth - 30, y + 45, 20, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("▼"), b -> {
            // Scrolls down while the row after the visible five still has an entry. With 100
            // blocks, offset 6 gives 99 < 100 and moves to 7. At 7 it stops, since 108 is not
            // below 100, and the grid shows indices 63 to 99.
            if ((scrollOffset + ROWS_VISIBLE) * ITEMS_PER_ROW < filteredBlocks.size()) scrollOffset++;
        }).m_252987_(x + bgWidth - 30, y + bgHeight - 30, 20, 20).m_253136_());
    }

    /**
     * Runs on each change of the search text. An empty query with a tab selected restores that
     * tab's list. Any other query matches, ignoring case, against the registry id or display name
     * across all blocks, whatever tab is selected. With no tab selected, an empty query matches
     * every block.
     */
    private void onSearch(String text) {
        String lowerText = text.toLowerCase();

        if (lowerText.isEmpty() && selectedTab != null) {
            updateTabFilter();
            return;
        }

        this.filteredBlocks = this.allBlocks.stream()
                .filter(block -> {
                    String id = BuiltInRegistries.f_256975_.m_7981_(block).toString().toLowerCase();
                    String name = block.m_49954_().getString().toLowerCase();
                    return id.contains(lowerText) || name.contains(lowerText);
                })
                .collect(Collectors.toList());
        scrollOffset = 0;
    }

    /**
     * Keeps blocks whose item's default stack the selected tab accepts through m_257694_. Like a
     * search, it returns the grid to its first row.
     */
    private void updateTabFilter() {
        if (selectedTab == null) return;

        this.filteredBlocks = allBlocks.stream()
                .filter(block -> {
                    ItemStack stack = block.m_5456_().m_7968_();
                    return selectedTab.m_257694_(stack);
                })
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

        // Blending is enabled so the fill's 0x80 alpha leaves the panel see-through.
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
            // The selected tab is matched by identity and drawn white, the others grey, each with
            // its icon 2 px inside.
            guiGraphics.m_280509_(tabX, tabY, tabX + 20, tabY + 20, isSelected ? 0xFFFFFFFF : 0xFF808080);
            guiGraphics.m_280480_(tab.m_40787_(), tabX + 2, tabY + 2);
        }

        int startX = xPos + 10;
        int startY = yPos + 45;

        for (int i = 0; i < ITEMS_PER_ROW * ROWS_VISIBLE; i++) {
            // Slot i maps to column i % 9 and row i / 9. For example, with scrollOffset 2, slot 10
            // shows index 28 in column 1, row 1, at startX + 20, startY + 20.
            int index = i + (scrollOffset * ITEMS_PER_ROW);
            if (index >= filteredBlocks.size()) break;

            int x = startX + (i % ITEMS_PER_ROW) * ITEM_SIZE;
            int y = startY + (i / ITEMS_PER_ROW) * ITEM_SIZE;

            Block block = filteredBlocks.get(index);
            guiGraphics.m_280480_(new ItemStack(block), x + 2, y + 2);

            // A hovered cell gets a translucent white overlay and the block's name as a tooltip.
            if (mouseX >= x && mouseX < x + ITEM_SIZE && mouseY >= y && mouseY < y + ITEM_SIZE) {
                guiGraphics.m_280509_(x, y, x + ITEM_SIZE, y + ITEM_SIZE, 0x80FFFFFF);
                guiGraphics.m_280557_(this.f_96547_, block.m_49954_(), mouseX, mouseY);
            }
        }

        // The title is drawn before super, so the buttons and search box are drawn over the panel.
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, yPos + 5, 0xFFFFFF);
        // Search box is a renderable widget and is rendered by super.render

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Rebuilds the layout exactly as drawing does. Tabs are tested first, then grid cells, and
     * only clicks on neither reach super, which serves the buttons and search box.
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
                // Choosing a tab refilters by that tab even if the search box still holds text.
                this.selectedTab = tabs.get(tabIdx);
                updateTabFilter();
                return true;
            }
        }

        int startX = xPos + 10;
        int startY = yPos + 45;
        for (int i = 0; i < ITEMS_PER_ROW * ROWS_VISIBLE; i++) {
            int index = i + (scrollOffset * ITEMS_PER_ROW);
            if (index >= filteredBlocks.size()) break;
            int x = startX + (i % ITEMS_PER_ROW) * ITEM_SIZE;
            int y = startY + (i / ITEMS_PER_ROW) * ITEM_SIZE;
            if (mouseX >= x && mouseX < x + ITEM_SIZE && mouseY >= y && mouseY < y + ITEM_SIZE) {
                Block block = filteredBlocks.get(index);
                ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
                // m_7379_ is called whether or not an id was found, so any click on a cell ends
                // the screen.
                if (id != null) {
                    Splaw.CHANNEL.sendToServer(new SpawnDisplayPacket("block", id.toString()));
                }
                this.m_7379_();
                return true;
            }
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each wheel step moves one row, positive delta up, with the same lower bound as the ▼
        // button.
        if (delta > 0) {
            if (scrollOffset > 0) scrollOffset--;
        } else if (delta < 0) {
            if ((scrollOffset + ROWS_VISIBLE) * ITEMS_PER_ROW < filteredBlocks.size()) scrollOffset++;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
