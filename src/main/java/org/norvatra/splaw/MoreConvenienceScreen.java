/*
 * Client settings screen that flips or cycles static options on ClientInputHandler and saves them
 * on leaving. Each row is a button built from a getter and a setter lambda over one static field.
 * The button reads the live value when drawn and writes straight back to the field on click, and
 * the screen keeps no copy of the setting. Leaving through Back or the m_7379_ override saves
 * ClientConfig and then shows the parent screen. Rendering draws a bordered dark panel and the
 * title before the superclass draws the widgets.
 */
package org.norvatra.splaw;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MoreConvenienceScreen extends Screen {
    /**
     * The screen shown again when this one closes.
     */
    private final Screen parent;

    public MoreConvenienceScreen(Screen parent) {
        super(Component.m_237115_("gui.splaw.convenience.title"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;

        // Rows start 85 above centre and step 22 pixels (20 high plus 2 apart). The seventh row
        // sits at startY + 132 and Back at +160, so Back's bottom edge lands at centerY + 95,
        // inside the 195-high panel.
        int startY = centerY - 85;

        // x = centerX - 120 with width 240 centres each row horizontally.
        this.m_142416_(new ToggleButton(centerX - 120, startY, 240, 20,
                "gui.splaw.convenience.always_pick_nbt", () -> ClientInputHandler.alwaysPickNbt,
                val -> ClientInputHandler.alwaysPickNbt = val));
        this.m_142416_(new ToggleButton(centerX - 120, startY + 22, 240, 20,
                "gui.splaw.convenience.auto_copy", () -> ClientInputHandler.autoCopy,
                val -> ClientInputHandler.autoCopy = val));
        this.m_142416_(new ToggleButton(centerX - 120, startY + 44, 240, 20,
                "gui.splaw.convenience.render_xyz_axes", () -> ClientInputHandler.renderXyzAxes,
                val -> ClientInputHandler.renderXyzAxes = val));
        this.m_142416_(new ToggleButton(centerX - 120, startY + 66, 240, 20,
                "gui.splaw.convenience.tiban_needle", () -> ClientInputHandler.tibanNeedle,
                val -> ClientInputHandler.tibanNeedle = val));
        // This row cycles through fixed distances instead of toggling.
        this.m_142416_(new DistanceButton(centerX - 120, startY + 88, 240, 20,
                "gui.splaw.convenience.tiban_distance", () -> ClientInputHandler.tibanMaxDistance,
                val -> ClientInputHandler.tibanMaxDistance = val));
        this.m_142416_(new ToggleButton(centerX - 120, startY + 110, 240, 20,
                "gui.splaw.convenience.inventory_button", () -> ClientInputHandler.showSplaWTabButton,
                val -> ClientInputHandler.showSplaWTabButton = val));
        this.m_142416_(new ToggleButton(centerX - 120, startY + 132, 240, 20,
                "gui.splaw.convenience.show_item_usage", () -> ClientInputHandler.showItemUsage,
                val -> ClientInputHandler.showItemUsage = val));

        // Routes through m_7379_, so clicking Back saves the same way as that override.
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.splaw.settings.back"), (b) -> {
            this.m_7379_();
        }).m_252987_(centerX - 50, startY + 160, 100, 20).m_253136_());
    }

    @Override
    public void m_7379_() {
        // Saves before switching screens, so changes persist whichever way m_7379_ is reached.
        org.norvatra.splaw.ClientConfig.save();
        this.f_96541_.m_91152_(this.parent);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        int panelWidth = 260;
        int panelHeight = 195;
        // The 260 by 195 panel is centred. On a 480 by 270 screen it spans x 110 to 370 and y 37
        // to 232, because integer division turns 75 / 2 into 37.
        int panelX = (this.f_96543_ - panelWidth) / 2;
        int panelY = (this.f_96544_ - panelHeight) / 2;

        // Draw Modern Glass Panel
        guiGraphics.m_280509_(panelX - 1, panelY - 1, panelX + panelWidth + 1, panelY + panelHeight + 1, 0xFF00FFCC); // Border
        // The border rectangle is drawn first, one pixel larger on each side, so only its outline
        // shows around the body, and the 0xDD alpha keeps the body slightly see-through.
        guiGraphics.m_280509_(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xDD000000); // Body

        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, panelY + 10, 0x00FFCC);

        // Called last so the buttons draw on top of the panel.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * The press handler given to super is empty, because the toggle happens in the m_5691_
     * override.
     */
    private class ToggleButton extends Button {
        private final Supplier<Boolean> getter;
        private final Consumer<Boolean> setter;
        private final String translationKey;

        public ToggleButton(int x, int y, int width, int height, String translationKey, Supplier<Boolean> getter,
                Consumer<Boolean> setter) {
            super(x, y, width, height, net.minecraft.network.chat.Component.m_237119_(), b -> {
            }, Button.f_252438_);
            this.translationKey = translationKey;
            this.getter = getter;
            this.setter = setter;
            // Sets the label before the first draw. The text is rebuilt only here and in m_5691_,
            // so a field changed elsewhere shows in the colours at once but in the text only after
            // a click.
            updateMessage();
        }

        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            boolean enabled = getter.get();

            // Modern style button
            int border = this.f_93622_ ? 0xFF00FFCC : (enabled ? 0xFFFFFF00 : 0xFF555555);
            guiGraphics.m_280509_(this.m_252754_() - 1, this.m_252907_() - 1, this.m_252754_() + this.f_93618_ + 1,
                    this.m_252907_() + this.f_93619_ + 1,
                    border);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_,
                    this.m_252907_() + this.f_93619_, 0xFF222222);

            if (enabled) {
                // A translucent yellow layer over the solid fill marks the on state.
                guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_,
                        this.m_252907_() + this.f_93619_, 0x22FFFF00);
            }

            // The text's y offset for these 20-high rows is (20 - 8) / 2 = 6 pixels below the top.
            guiGraphics.m_280653_(net.minecraft.client.Minecraft.m_91087_().f_91062_,
                    this.m_6035_(),
                    this.m_252754_() + this.f_93618_ / 2,
                    this.m_252907_() + (this.f_93619_ - 8) / 2,
                    enabled ? 0xFFFF00 : (this.f_93622_ ? 0xFFFFFF : 0xAAAAAA));
        }

        @Override
        public void m_5691_() {
            // Reads the value at click time, writes its negation, then rebuilds the label so the
            // text matches the new value.
            boolean current = getter.get();
            setter.accept(!current);
            updateMessage();
        }

        private void updateMessage() {
            net.minecraft.network.chat.Component status = net.minecraft.network.chat.Component.m_237115_(
                    getter.get() ? "gui.splaw.status.on" : "gui.splaw.status.off");
            this.m_93666_(net.minecraft.network.chat.Component.m_237110_("gui.splaw.toggle.format",
                    net.minecraft.network.chat.Component.m_237115_(translationKey),
                    status));
        }
    }

    private class DistanceButton extends Button {
        private final Supplier<Integer> getter;
        private final Consumer<Integer> setter;
        private final String translationKey;
        /**
         * -1 is shown with the infinite label; the other entries are distances shown with an m
         * suffix.
         */
        private final int[] values = { -1, 100, 200, 500, 1000, 2000, 5000, 10000 };

        public DistanceButton(int x, int y, int width, int height, String translationKey, Supplier<Integer> getter,
                Consumer<Integer> setter) {
            super(x, y, width, height, net.minecraft.network.chat.Component.m_237119_(), b -> {
            }, Button.f_252438_);
            this.translationKey = translationKey;
            this.getter = getter;
            this.setter = setter;
            updateMessage();
        }

        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            int border = this.f_93622_ ? 0xFF00FFCC : 0xFF555555;
            guiGraphics.m_280509_(this.m_252754_() - 1, this.m_252907_() - 1, this.m_252754_() + this.f_93618_ + 1,
                    this.m_252907_() + this.f_93619_ + 1,
                    border);
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_,
                    this.m_252907_() + this.f_93619_, 0xFF222222);

            guiGraphics.m_280653_(net.minecraft.client.Minecraft.m_91087_().f_91062_,
                    this.m_6035_(),
                    this.m_252754_() + this.f_93618_ / 2,
                    this.m_252907_() + (this.f_93619_ - 8) / 2,
                    this.f_93622_ ? 0xFFFFFF : 0xAAAAAA);
        }

        @Override
        public void m_5691_() {
            // Advances one step past the current value and wraps from 10000 back to -1. A value
            // not in the list, such as 300, leaves nextIndex at 0, so that click sets -1.
            int current = getter.get();
            int nextIndex = 0;
            for (int i = 0; i < values.length; i++) {
                if (values[i] == current) {
                    nextIndex = (i + 1) % values.length;
                    break;
                }
            }
            setter.accept(values[nextIndex]);
            updateMessage();
        }

        private void updateMessage() {
            int val = getter.get();
            // Any other value is shown as the number plus m, so 500 becomes 500m.
            net.minecraft.network.chat.Component valComp = (val == -1)
                    ? net.minecraft.network.chat.Component.m_237115_("gui.splaw.convenience.tiban_distance.infinite")
                    : net.minecraft.network.chat.Component.m_237113_(val + "m");

            this.m_93666_(net.minecraft.network.chat.Component.m_237110_("gui.splaw.distance.format",
                    net.minecraft.network.chat.Component.m_237115_(translationKey),
                    valComp));
        }
    }
}
