/*
 * Shows every registered block that has a non-empty item form in a grid of 9 columns by 5 rows,
 * and clicking a block sends the command "sw fill <block id>" and closes the screen. The grid can
 * be narrowed either by typed text or by a creative tab picked from a paged strip above the panel.
 * filteredBlocks and scrollOffset are the shared state. The search and tab filters replace the
 * list and reset the scroll, while drawing and click handling each work out the same panel
 * geometry from the screen size, so hit areas match what is drawn.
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
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class BlockSelectionScreen extends Screen {
    private EditBox searchBox;
    /**
     * Set once at construction; text searches always run over this whole list, not over the
     * current tab's blocks.
     */
    private List<Block> allBlocks;
    private List<Block> filteredBlocks;
    /**
     * Counted in rows, not items, so the first visible index is scrollOffset * ITEMS_PER_ROW.
     */
    private int scrollOffset = 0;
    private static final int ITEMS_PER_ROW = 9;
    private static final int ROWS_VISIBLE = 5;
    private static final int ITEM_SIZE = 20;

    private List<CreativeModeTab> tabs;
    private int currentTabPage = 0;
    private static final int TABS_PER_PAGE = 10;
    private CreativeModeTab selectedTab;

    protected BlockSelectionScreen() {
        super(Component.m_237113_("Block Selection (fillU)"));
        this.allBlocks = BuiltInRegistries.f_256975_.m_123024_()
                .filter(block -> !block.m_5456_().m_7968_().m_41619_())
                .collect(Collectors.toList());
        this.filteredBlocks = new ArrayList<>(this.allBlocks);

        this.tabs = CreativeModeTabs.m_257478_().stream()
                .filter(tab -> tab.m_257962_() == CreativeModeTab.Type.CATEGORY || tab.m_257962_() == CreativeModeTab.Type.SEARCH)
                .collect(Collectors.toList());
        
        // 検索タブを初期選択にするか、最初のカテゴリにするか。ここでは検索タブにしておく。
        this.selectedTab = CreativeModeTabs.m_258007_();
    }

    /**
     * Lays out a panel 220 by 210, centred horizontally and moved 10 down; for a screen width of
     * 427 the left edge is (427 - 220) / 2 = 103. Drawing and click handling repeat these numbers,
     * so all three must change together.
     */
    @Override
    protected void m_7856_() {
        int bgWidth = 220;
        int bgHeight = 210;
        int x = (this.f_96543_ - bgWidth) / 2;
        int y = (this.f_96544_ - bgHeight) / 2 + 10;

        this.searchBox = new EditBox(this.f_96547_, x + 10, y + 20, 200, 20, Component.m_237113_("Search..."));
        this.searchBox.m_94151_(this::onSearch);
        this.m_142416_(this.searchBox);

        // ページ送りボタン
        this.m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> {
            if (this.currentTabPage > 0) this.currentTabPage--;
        }).m_252987_(x - 25, y - 25, 20, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> {
            // Advances only while the next page would start inside the list: with 12 tabs, page 0
            // may advance since 10 < 12, but page 1 stops since 20 is not less than 12.
            if ((this.currentTabPage + 1) * TABS_PER_PAGE < this.tabs.size()) this.currentTabPage++;
        }).m_252987_(x + bgWidth + 5, y - 25, 20, 20).m_253136_());

        // スクロールボタン
        this.m_142416_(Button.m_253074_(Component.m_237113_("▲"), b -> {
            if (this.scrollOffset > 0) this.scrollOffset--;
        }).m_252987_(x + bgWidth - 30, y + 45, 20, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("▼"), b -> {
            // Stops once the last visible row reaches the end: with 50 blocks, offset 0 may scroll
            // since 45 < 50, but offset 1 cannot since 54 is not less than 50, leaving indices 45
            // to 49 on the bottom row.
            if ((this.scrollOffset + ROWS_VISIBLE) * ITEMS_PER_ROW < this.filteredBlocks.size()) this.scrollOffset++;
        }).m_252987_(x + bgWidth - 30, y + bgHeight - 30, 20, 20).m_253136_());
    }

    /**
     * Matches without regard to case, as a substring of either the registry id string or the
     * display name, over all blocks whatever tab is highlighted.
     */
    private void onSearch(String text) {
        String lowerText = text.toLowerCase();
        
        // 検索文字列が空でタブが選択されている場合は、そのタブの絞り込みに戻す
        if (lowerText.isEmpty() && selectedTab != null) {
            updateTabFilter();
            return;
        }

        // 全ブロックから検索
        this.filteredBlocks = allBlocks.stream()
                .filter(block -> {
                    String id = BuiltInRegistries.f_256975_.m_7981_(block).toString().toLowerCase();
                    String name = block.m_49954_().getString().toLowerCase();
                    return id.contains(lowerText) || name.contains(lowerText);
                })
                .collect(Collectors.toList());
        this.scrollOffset = 0;
    }

    /**
     * The search tab or null gives all blocks. Any other tab gives the block of each BlockItem
     * among its items, with duplicates removed and first-seen order kept. Items that are not block
     * items are dropped, so a tab without any yields an empty grid.
     */
    private void updateTabFilter() {
        if (selectedTab == null || selectedTab == CreativeModeTabs.m_258007_()) {
            this.filteredBlocks = new ArrayList<>(this.allBlocks);
        } else {
            // クリエイティブタブからアイテムを抽出
            try {
                // タブのアイテムが未ロードの場合、一度だけ構築を試みる
                var items = selectedTab.m_260957_();
                // Building is tried only while a level is loaded, because the display parameters
                // come from the player's connection, the game options and the level's registry
                // access.
                if ((items == null || items.isEmpty()) && Minecraft.m_91087_().f_91073_ != null) {
                    // buildContents は ItemDisplayParameters を要求する
                    selectedTab.m_269498_(new CreativeModeTab.ItemDisplayParameters(
                        Minecraft.m_91087_().f_91074_.f_108617_.m_247016_(),
                        Minecraft.m_91087_().f_91066_.m_257871_().m_231551_(),
                        Minecraft.m_91087_().f_91073_.m_9598_()
                    ));
                    items = selectedTab.m_260957_();
                }

                if (items != null && !items.isEmpty()) {
                    this.filteredBlocks = items.stream()
                            .map(ItemStack::m_41720_)
                            .filter(item -> item instanceof BlockItem)
                            .map(item -> ((BlockItem) item).m_40614_())
                            .distinct()
                            .collect(Collectors.toList());
                } else {
                    this.filteredBlocks = new ArrayList<>();
                }
            } catch (Exception e) {
                // Any exception while reading or building the tab leaves the grid empty rather
                // than keeping entries from the previous filter.
                this.filteredBlocks = new ArrayList<>();
            }
        }
        this.scrollOffset = 0;
        // 検索ボックスをクリア
        if (!searchBox.m_94155_().isEmpty()) {
            this.searchBox.m_94144_("");
        }
    }

    /**
     * Draws in layers: the tab strip above the panel, then the translucent background and centred
     * title, then the widgets through the parent call, then the block grid on top.
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        
        int bgWidth = 220;
        int bgHeight = 210;
        int x = (this.f_96543_ - bgWidth) / 2;
        int y = (this.f_96544_ - bgHeight) / 2 + 10;

        // タブの描画
        int startTabIndex = currentTabPage * TABS_PER_PAGE;
        for (int i = 0; i < TABS_PER_PAGE; i++) {
            int tabIdx = startTabIndex + i;
            if (tabIdx >= tabs.size()) break;
            CreativeModeTab tab = tabs.get(tabIdx);
            int tabX = x + i * 22;
            int tabY = y - 22;
            
            boolean isSelected = tab == selectedTab;
            guiGraphics.m_280509_(tabX, tabY, tabX + 20, tabY + 20, isSelected ? 0xFFFFFFFF : 0x88000000);
            guiGraphics.m_280480_(tab.m_40787_(), tabX + 2, tabY + 2);
            
            if (mouseX >= tabX && mouseX < tabX + 20 && mouseY >= tabY && mouseY < tabY + 20) {
                guiGraphics.m_280557_(this.f_96547_, tab.m_40786_(), mouseX, mouseY);
            }
        }

        // GUI背景の描画
        guiGraphics.m_280509_(x, y, x + bgWidth, y + bgHeight, 0x88000000);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, y + 5, 0xFFFFFF);
        
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        int startX = x + 10;
        int startY = y + 45;

        for (int i = 0; i < ROWS_VISIBLE * ITEMS_PER_ROW; i++) {
            // Maps slot i to a list index by skipping the scrolled rows: at scrollOffset 2, slot
            // 10 shows index 28 in column 1 and row 1, drawn at startX + 20, startY + 20.
            int index = i + scrollOffset * ITEMS_PER_ROW;
            if (index >= filteredBlocks.size()) break;

            int itemX = startX + (i % ITEMS_PER_ROW) * ITEM_SIZE;
            int itemY = startY + (i / ITEMS_PER_ROW) * ITEM_SIZE;

            Block block = filteredBlocks.get(index);
            ItemStack stack = block.m_5456_().m_7968_();
            
            guiGraphics.m_280480_(stack, itemX + 2, itemY + 2);

            if (mouseX >= itemX && mouseX < itemX + ITEM_SIZE && mouseY >= itemY && mouseY < itemY + ITEM_SIZE) {
                guiGraphics.m_280509_(itemX, itemY, itemX + ITEM_SIZE, itemY + ITEM_SIZE, 0x44FFFFFF);
                guiGraphics.m_280153_(this.f_96547_, stack, mouseX, mouseY);
            }
        }
    }

    /**
     * Checks tab slots first, then grid cells, and passes any other click to the parent so the
     * search box and buttons still receive it.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int bgWidth = 220;
        int bgHeight = 210;
        int x = (this.f_96543_ - bgWidth) / 2;
        int y = (this.f_96544_ - bgHeight) / 2 + 10;

        // タブのクリック判定
        int startTabIndex = currentTabPage * TABS_PER_PAGE;
        for (int i = 0; i < TABS_PER_PAGE; i++) {
            int tabIdx = startTabIndex + i;
            if (tabIdx >= tabs.size()) break;
            int tabX = x + i * 22;
            int tabY = y - 22;
            
            if (mouseX >= tabX && mouseX < tabX + 20 && mouseY >= tabY && mouseY < tabY + 20) {
                this.selectedTab = tabs.get(tabIdx);
                updateTabFilter();
                return true;
            }
        }

        // ブロックのクリック判定
        int startX = x + 10;
        int startY = y + 45;

        for (int i = 0; i < ROWS_VISIBLE * ITEMS_PER_ROW; i++) {
            int index = i + scrollOffset * ITEMS_PER_ROW;
            if (index >= filteredBlocks.size()) break;

            // The scroll buttons begin at x + 190, exactly where nine 20-pixel cells starting at x
            // + 10 end, so no cell's hit area overlaps them.
            int bx = startX + (i % ITEMS_PER_ROW) * ITEM_SIZE;
            int by = startY + (i / ITEMS_PER_ROW) * ITEM_SIZE;

            if (mouseX >= bx && mouseX < bx + ITEM_SIZE && mouseY >= by && mouseY < by + ITEM_SIZE) {
                Block block = filteredBlocks.get(index);
                ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
                if (id != null) {
                    Minecraft mc = Minecraft.m_91087_();
                    // The command is sent only when a player with a connection exists, but the
                    // screen closes either way.
                    if (mc.f_91074_ != null && mc.f_91074_.f_108617_ != null) {
                        mc.f_91074_.f_108617_.m_246623_("sw fill " + id.toString());
                    }
                }
                this.m_7379_();
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Moves one row per wheel event whatever its size: a positive delta scrolls up, a negative one
     * scrolls down under the same end check as the ▼ button, and zero changes nothing.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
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
