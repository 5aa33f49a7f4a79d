// Stand-in for Minecraft 1.20.1 (not the real game): creative inventory with a tab row, a 9x5 item grid and scrolling.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

public class CreativeModeInventoryScreen extends AbstractContainerScreen {
    private static final int TABS_PER_PAGE = 7;
    private static CreativeModeTab f_98507_;
    private static int currentPage;
    private final Player player;
    private final FeatureFlagSet enabledFeatures;
    private final boolean hasPermissions;
    private int scrollRow;

    public CreativeModeInventoryScreen(Player player, FeatureFlagSet enabledFeatures, boolean hasPermissions) {
        super(Component.m_237119_());
        this.player = player;
        this.enabledFeatures = enabledFeatures;
        this.hasPermissions = hasPermissions;
        this.f_97726_ = 195;
        this.f_97727_ = 136;
        CreativeModeTabs.m_269226_(enabledFeatures, hasPermissions, player.m_9236_().m_9598_());
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        List<CreativeModeTab> tabs = CreativeModeTabs.m_257388_();
        if (f_98507_ == null || !tabs.contains(f_98507_)) f_98507_ = tabs.isEmpty() ? null : tabs.get(0);
        if (f_98507_ != null) m_98560_(f_98507_);
        if (tabs.size() > TABS_PER_PAGE) {
            int last = (tabs.size() - 1) / TABS_PER_PAGE;
            m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> currentPage = Math.max(0, currentPage - 1))
                    .m_252987_(f_97735_, f_97736_ - 50, 20, 20).m_253136_());
            m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> currentPage = Math.min(last, currentPage + 1))
                    .m_252987_(f_97735_ + f_97726_ - 20, f_97736_ - 50, 20, 20).m_253136_());
        }
    }

    private void m_98560_(CreativeModeTab tab) {
        f_98507_ = tab;
        scrollRow = 0;
        int index = CreativeModeTabs.m_257388_().indexOf(tab);
        if (index >= 0) currentPage = index / TABS_PER_PAGE;
        if (tab.m_260957_().isEmpty() && f_96541_ != null && f_96541_.f_91073_ != null) {
            tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(enabledFeatures, hasPermissions, f_96541_.f_91073_.m_9598_()));
        }
    }

    private List<ItemStack> items() {
        if (f_98507_ == null) return List.of();
        // For the inventory tab the real screen shows the player's whole inventory and armour
        // slots, while this stub lists only the main-hand item.
        if (f_98507_.m_257962_() == CreativeModeTab.Type.INVENTORY) return List.of(player.m_21205_());
        return new ArrayList<>(f_98507_.m_260957_());
    }

    private List<CreativeModeTab> pageTabs() {
        List<CreativeModeTab> tabs = CreativeModeTabs.m_257388_();
        int page = Math.max(0, Math.min(currentPage, (tabs.size() - 1) / TABS_PER_PAGE));
        return tabs.subList(Math.min(tabs.size(), page * TABS_PER_PAGE), Math.min(tabs.size(), (page + 1) * TABS_PER_PAGE));
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_, y = f_97736_;
        List<CreativeModeTab> tabs = pageTabs();
        for (int i = 0; i < tabs.size(); i++) {
            int tx = x + i * 28, ty = y - 28;
            g.m_280509_(tx, ty, tx + 26, ty + 28, tabs.get(i) == f_98507_ ? 0xFFC6C6C6 : 0xFF8B8B8B);
            g.m_280480_(tabs.get(i).m_40787_(), tx + 5, ty + 6);
        }
        g.m_280509_(x, y, x + f_97726_, y + f_97727_, 0xFFC6C6C6);
        if (f_98507_ != null) g.m_280056_(f_96547_, f_98507_.m_40786_().getString(), x + 8, y + 6, 0x404040, false);
        List<ItemStack> items = items();
        for (int i = 0; i < 45; i++) {
            int sx = x + 9 + (i % 9) * 18, sy = y + 18 + (i / 9) * 18;
            g.m_280509_(sx, sy, sx + 16, sy + 16, 0xFF8B8B8B);
            int index = scrollRow * 9 + i;
            if (index < items.size()) g.m_280480_(items.get(index), sx, sy);
        }
    }

    /** The item index of the grid cell under the point, or -1 outside the 9x5 grid. */
    private int slotAt(double mouseX, double mouseY) {
        int col = (int) Math.floor((mouseX - f_97735_ - 9) / 18), row = (int) Math.floor((mouseY - f_97736_ - 18) / 18);
        return col >= 0 && col < 9 && row >= 0 && row < 5 ? (scrollRow + row) * 9 + col : -1;
    }

    /** Draws the screen, then the hovered slot's item tooltip. */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(g, mouseX, mouseY, partialTick);
        List<ItemStack> items = items();
        int index = slotAt(mouseX, mouseY);
        if (index >= 0 && index < items.size()) g.m_280153_(f_96547_, items.get(index), mouseX, mouseY);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        int x = f_97735_, y = f_97736_;
        List<CreativeModeTab> tabs = pageTabs();
        for (int i = 0; i < tabs.size(); i++) {
            int tx = x + i * 28, ty = y - 28;
            if (mouseX >= tx && mouseX < tx + 26 && mouseY >= ty && mouseY < ty + 28) {
                m_98560_(tabs.get(i));
                return true;
            }
        }
        int index = slotAt(mouseX, mouseY);
        if (index >= 0) {
            List<ItemStack> items = items();
            if (index < items.size() && f_98507_.m_257962_() != CreativeModeTab.Type.INVENTORY) {
                // The real screen puts the picked stack on the mouse cursor, while this stub
                // writes a one-item stack straight into the main hand.
                player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(items.get(index).m_41720_()));
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int rows = (items().size() + 8) / 9;
        scrollRow = Math.max(0, Math.min(Math.max(0, rows - 5), scrollRow - (int) Math.signum(delta)));
        // The real screen returns false on tabs that cannot scroll, while this always reports the
        // scroll as handled.
        return true;
    }
}
