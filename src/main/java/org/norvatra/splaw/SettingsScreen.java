/*
 * Builds the client settings menu as a grid of toggle tiles whose on/off state lives in static
 * fields of ClientInputHandler, with a small gear button beside most tiles that opens a
 * SubSettingsScreen for one numeric value and, usually, a key binding. Tiles and sub-screens read
 * and write those fields only through getter and setter lambdas, so no screen keeps its own copy
 * and each frame shows the current field values. Infinite-reach changes are also sent to the
 * server as a SettingsSyncPacket. Closing the main screen calls ClientConfig.save().
 */
package org.norvatra.splaw;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.glfw.GLFW;

public class SettingsScreen extends Screen {
    /**
     * Icons are resolved per tile. FAST_PLACE_ICON and FAST_PLACE_V2_ICON point at the same
     * texture, so the two fast-place tiles differ only in label and state.
     */
    private static final ResourceLocation FAST_PLACE_ICON = new ResourceLocation("splaw", "textures/item/quick_block_installation.png");
    private static final ResourceLocation INFINITE_REACH_ICON = new ResourceLocation("splaw", "textures/item/unlimited_range.png");
    private static final ResourceLocation FAST_BREAK_ICON = new ResourceLocation("minecraft", "textures/item/netherite_pickaxe.png");
    private static final ResourceLocation SELECTION_SOUND_ICON = new ResourceLocation("splaw", "textures/item/note.png");
    private static final ResourceLocation SHOW_USAGE_ICON = new ResourceLocation("splaw", "textures/item/block_place.png");
    private static final ResourceLocation FAST_PLACE_V2_ICON = new ResourceLocation("splaw", "textures/item/quick_block_installation.png");

    public SettingsScreen() {
        super(Component.m_237115_("gui.splaw.settings.title"));
    }

    @Override
    protected void m_7856_() {
        // Layout is relative to the screen centre. Left tiles span centerX-122 to centerX-7 and
        // right tiles span centerX+7 to centerX+122, leaving a 14 px gutter. The 20 px gears at
        // centerX-145 and centerX+125 sit 3 px outside each tile. With yOffset starting at -70 and
        // rowGap 50, the rows start at centerY-70, centerY-20 and centerY+30.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int yOffset = -70;
        int rowGap = 50;

        // Row 1: Fast Place (Legacy), Fast Place V2
        this.m_142416_(new IconButton(centerX - 122, centerY + yOffset, 115, 40,
                Component.m_237115_("gui.splaw.settings.fast_place_legacy").getString(),
                FAST_PLACE_ICON,
                () -> ClientInputHandler.fastPlaceEnabled,
                button -> ClientInputHandler.fastPlaceEnabled = !ClientInputHandler.fastPlaceEnabled));

        // Both sub-screen flags are false, so the value is labelled as a delay, changes in steps
        // of 0.1, and a key-bind button is offered.
        this.m_142416_(Button.m_253074_(Component.m_237113_("\u2699"), 
                button -> this.f_96541_.m_91152_(new SubSettingsScreen(this, 
                    Component.m_237115_("gui.splaw.settings.fast_place_legacy"), 
                    false, false,
                    () -> ClientInputHandler.fastPlaceDelay,
                    v -> ClientInputHandler.fastPlaceDelay = v,
                    () -> ClientInputHandler.fastPlaceKey,
                    v -> ClientInputHandler.fastPlaceKey = v)))
                .m_252987_(centerX - 145, centerY + yOffset, 20, 20).m_253136_());

        this.m_142416_(new IconButton(centerX + 7, centerY + yOffset, 115, 40,
                Component.m_237115_("gui.splaw.settings.fast_place_v2").getString(),
                FAST_PLACE_V2_ICON,
                () -> ClientInputHandler.fastPlaceV2Enabled,
                button -> ClientInputHandler.fastPlaceV2Enabled = !ClientInputHandler.fastPlaceV2Enabled));

        this.m_142416_(Button.m_253074_(Component.m_237113_("\u2699"), 
                button -> this.f_96541_.m_91152_(new SubSettingsScreen(this, 
                    Component.m_237115_("gui.splaw.settings.fast_place_v2"), 
                    false, false,
                    () -> ClientInputHandler.fastPlaceV2Delay,
                    v -> ClientInputHandler.fastPlaceV2Delay = v,
                    () -> ClientInputHandler.fastPlaceV2Key,
                    v -> ClientInputHandler.fastPlaceV2Key = v)))
                .m_252987_(centerX + 125, centerY + yOffset, 20, 20).m_253136_());

        // Row 2: Infinite Reach, Selection Sound
        yOffset += rowGap;
        // The toggle flips the client flag first and then sends the new flag together with the
        // current distance, so the server always receives the pair as the client now holds it.
        this.m_142416_(new IconButton(centerX - 122, centerY + yOffset, 115, 40,
                Component.m_237115_("gui.splaw.settings.infinite_reach").getString(),
                INFINITE_REACH_ICON,
                () -> ClientInputHandler.infiniteReachEnabled,
                button -> {
                    ClientInputHandler.infiniteReachEnabled = !ClientInputHandler.infiniteReachEnabled;
                    Splaw.CHANNEL.sendToServer(new SettingsSyncPacket(ClientInputHandler.infiniteReachEnabled, ClientInputHandler.infiniteReachDistance));
                }));
        
        // isDistance is true, so this sub-screen steps by 10 and labels the value as a distance.
        this.m_142416_(Button.m_253074_(Component.m_237113_("\u2699"), 
                button -> this.f_96541_.m_91152_(new SubSettingsScreen(this, 
                    Component.m_237115_("gui.splaw.settings.infinite_reach"), 
                    false, true,
                    () -> ClientInputHandler.infiniteReachDistance,
                    v -> {
                        ClientInputHandler.infiniteReachDistance = v;
                        // The distance setter pushes every change immediately, including while
                        // reach is off. The server then only removes its modifier, because it adds
                        // one only when the flag is set.
                        Splaw.CHANNEL.sendToServer(new SettingsSyncPacket(ClientInputHandler.infiniteReachEnabled, v.floatValue()));
                    },
                    () -> ClientInputHandler.infiniteReachKey,
                    v -> ClientInputHandler.infiniteReachKey = v)))
                .m_252987_(centerX - 145, centerY + yOffset, 20, 20).m_253136_());

        this.m_142416_(new IconButton(centerX + 7, centerY + yOffset, 115, 40,
                Component.m_237115_("gui.splaw.settings.selection_sound").getString(),
                SELECTION_SOUND_ICON,
                () -> ClientInputHandler.selectionSoundEnabled,
                button -> ClientInputHandler.selectionSoundEnabled = !ClientInputHandler.selectionSoundEnabled));
        
        // isSound hides the key-bind button and key line. The key getter and the empty setter are
        // never reached through the UI.
        this.m_142416_(Button.m_253074_(Component.m_237113_("\u2699"), 
                button -> this.f_96541_.m_91152_(new SubSettingsScreen(this, 
                    Component.m_237115_("gui.splaw.settings.selection_sound"), 
                    true, false,
                    () -> ClientInputHandler.selectionVolume,
                    v -> ClientInputHandler.selectionVolume = v,
                    () -> GLFW.GLFW_KEY_UNKNOWN,
                    v -> {}))).m_252987_(centerX + 125, centerY + yOffset, 20, 20).m_253136_());

        // Row 3: More Convenience / Show Item Usage / Key Bind
        yOffset += rowGap;
        
        // This tile has no gear, so its row uses the right column for a plain button and a gear
        // that are offset 10 px down to line up with the tile's middle.
        this.m_142416_(new IconButton(centerX - 122, centerY + yOffset, 115, 40,
                Component.m_237115_("gui.splaw.convenience.show_item_usage").getString(),
                SHOW_USAGE_ICON,
                () -> ClientInputHandler.showItemUsage,
                button -> ClientInputHandler.showItemUsage = !ClientInputHandler.showItemUsage));

        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.splaw.settings.more_convenience"), 
                button -> this.f_96541_.m_91152_(new MoreConvenienceScreen(this)))
                .m_252987_(centerX + 7, centerY + yOffset + 10, 115, 20).m_253136_());

        // This gear edits only openSettingsKey. The value getter is fixed at 0 and the setter
        // ignores input, so the +/- buttons do nothing and the value line always reads 0.
        this.m_142416_(Button.m_253074_(Component.m_237113_("\u2699"), 
                button -> this.f_96541_.m_91152_(new SubSettingsScreen(this, 
                    Component.m_237115_("gui.splaw.settings.title"), 
                    false, false,
                    () -> 0f, 
                    v -> {},
                    () -> ClientInputHandler.openSettingsKey,
                    v -> ClientInputHandler.openSettingsKey = v)))
                .m_252987_(centerX + 125, centerY + yOffset + 10, 20, 20).m_253136_());
        
        // The Close button goes through this screen's own m_7379_ override, so clicking it saves
        // the config just as the override does.
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.splaw.settings.close"), 
                button -> this.m_7379_())
                .m_252987_(centerX - 50, centerY + yOffset + 50, 100, 20).m_253136_());
    }

    @Override
    public void m_7379_() {
        // Saving happens before delegating so that every change made on this screen or its
        // sub-screens, which all write straight into ClientInputHandler, is written to disk.
        // SubSettingsScreen's override does not save, so persistence depends on this path.
        ClientConfig.save();
        super.m_7379_();
    }

    /**
     * A generic editor for one float setting plus an optional key binding. The parent screen is
     * returned to on Back or close, and the same parent instance is reused, so its toggle tiles
     * still reflect the edited fields.
     */
    private static class SubSettingsScreen extends Screen {
        private final Screen parent;
        private final Component titleComp;
        private final boolean isSound;
        private final boolean isDistance;
        private final Supplier<Float> valueGetter;
        private final Consumer<Float> valueSetter;
        private final Supplier<Integer> keyGetter;
        private final Consumer<Integer> keySetter;
        /**
         * Set by the key-bind button and cleared by the next key press, which is then captured
         * instead of handled normally.
         */
        private boolean listeningForKey = false;

        public SubSettingsScreen(Screen parent, Component titleComp, boolean isSound, boolean isDistance, 
                               Supplier<Float> valueGetter, Consumer<Float> valueSetter, 
                               Supplier<Integer> keyGetter, Consumer<Integer> keySetter) {
            // The title is the sub-title translation with the parent's tile label passed in as its
            // argument.
            super(Component.m_237110_("gui.splaw.settings.sub.title", titleComp));
            this.parent = parent;
            this.titleComp = titleComp;
            this.isSound = isSound;
            this.isDistance = isDistance;
            this.valueGetter = valueGetter;
            this.valueSetter = valueSetter;
            this.keyGetter = keyGetter;
            this.keySetter = keySetter;
        }

        @Override
        protected void m_7856_() {
            int centerX = this.f_96543_ / 2;
            int centerY = this.f_96544_ / 2;
            
            // Distance moves in steps of 10 blocks; volume and delay move in steps of 0.1.
            float step = isDistance ? 10.0f : 0.1f;
            
            // The decrement is clamped at zero, so with 0.05 and a step of 0.1 the result is
            // max(0, -0.05) = 0. Increment has no upper bound.
            this.m_142416_(Button.m_253074_(Component.m_237113_("-"), 
                button -> valueSetter.accept(Math.max(0f, valueGetter.get() - step)))
                .m_252987_(centerX - 60, centerY - 20, 20, 20).m_253136_());
            
            this.m_142416_(Button.m_253074_(Component.m_237113_("+"), 
                button -> valueSetter.accept(valueGetter.get() + step))
                .m_252987_(centerX + 40, centerY - 20, 20, 20).m_253136_());

            if (!isSound) {
                this.m_142416_(Button.m_253074_(Component.m_237115_("gui.splaw.settings.sub.keybind"), 
                    button -> listeningForKey = true)
                    .m_252987_(centerX - 50, centerY + 10, 100, 20).m_253136_());
            }

            this.m_142416_(Button.m_253074_(Component.m_237115_("gui.splaw.settings.back"), 
                button -> this.f_96541_.m_91152_(parent))
                .m_252987_(centerX - 50, centerY + 40, 100, 20).m_253136_());
        }

        @Override
        public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
            // While listening, the press is consumed and never passed to Screen, so keys such as
            // Escape do not close the sub-screen during capture.
            if (listeningForKey) {
                // Escape clears the binding
                if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                    // Escape stores GLFW_KEY_UNKNOWN, which the renderer shows as NONE.
                    keySetter.accept(GLFW.GLFW_KEY_UNKNOWN);
                } else {
                    keySetter.accept(keyCode);
                }
                // Listening ends after exactly one key, whether it was bound or cleared.
                listeningForKey = false;
                return true;
            }
            return super.m_7933_(keyCode, scanCode, modifiers);
        }

        @Override
        public void m_7379_() {
            // Closing returns to the parent rather than running Screen's own close handling.
            this.f_96541_.m_91152_(parent);
        }

        @Override
        public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            this.m_280273_(guiGraphics);
            
            int panelWidth = 200;
            int panelHeight = 120;
            // Centres a 200 by 120 panel. The first fill is 1 px larger on every side, so it shows
            // as a 1 px frame behind the second fill.
            int panelX = (this.f_96543_ - panelWidth) / 2;
            int panelY = (this.f_96544_ - panelHeight) / 2;
            
            guiGraphics.m_280509_(panelX - 1, panelY - 1, panelX + panelWidth + 1, panelY + panelHeight + 1, 0xFF00FFCC);
            guiGraphics.m_280509_(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xDD000000);
            
            guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, panelY + 15, 0x00FFCC);

            String key;
            if (isSound) key = "gui.splaw.settings.sub.volume";
            else if (isDistance) key = "gui.splaw.settings.sub.distance";
            else key = "gui.splaw.settings.sub.delay";
            float val = valueGetter.get();
            // Rounds to two decimals for display, so accumulated float steps such as 0.30000001
            // show as 0.3. round(30.000001) = 30, and 30 / 100 = 0.3.
            val = (float) Math.round(val * 100.0f) / 100.0f;
            Component valueText = Component.m_237110_(key, val);
            
            guiGraphics.m_280653_(this.f_96547_, valueText, this.f_96543_ / 2, panelY + 45, 0xFFFF00);
            
            if (!isSound) {
                // glfwGetKeyName returns null for keys without a printable name, such as function
                // keys, which falls through to the numeric form like KEY 290 below.
                String keyName = keyGetter.get() == GLFW.GLFW_KEY_UNKNOWN ? "NONE" : GLFW.glfwGetKeyName(keyGetter.get(), 0);
                if (keyName == null) keyName = "KEY " + keyGetter.get();
                // The placeholder overrides any bound name while a key is being captured.
                if (listeningForKey) keyName = "???";
                guiGraphics.m_280137_(this.f_96547_, "Key: " + keyName.toUpperCase(), this.f_96543_ / 2, panelY + 80, 0xAAAAAA);
            }
            
            // Widgets are drawn last so the buttons appear on top of the panel.
            super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draws the header strip with a 2 px bottom line and the title, then a 300 by 160 panel
        // shifted 10 px below centre with a 2 px frame, before the widgets.
        this.m_280273_(guiGraphics);
        
        int headerHeight = 45;
        guiGraphics.m_280509_(0, 0, this.f_96543_, headerHeight, 0xCC000000);
        guiGraphics.m_280509_(0, headerHeight - 2, this.f_96543_, headerHeight, 0xFF00FFCC);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 18, 0x00FFCC);

        int panelWidth = 300;
        int panelHeight = 160;
        int panelX = (this.f_96543_ - panelWidth) / 2;
        int panelY = (this.f_96544_ - panelHeight) / 2 + 10;
        
        guiGraphics.m_280509_(panelX - 2, panelY - 2, panelX + panelWidth + 2, panelY + panelHeight + 2, 0x6600FFCC);
        guiGraphics.m_280509_(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xBB000000);
        
        // Calling super after the fills keeps the buttons above the background panel.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * A toggle tile that draws its own icon, label and ON/OFF status. It passes an empty message
     * to Button and reads its state from stateSupplier on every frame instead of storing it.
     */
    private class IconButton extends Button {
        private final ResourceLocation icon;
        private final Supplier<Boolean> stateSupplier;
        private final String label;

        public IconButton(int x, int y, int width, int height, String label, ResourceLocation icon, Supplier<Boolean> stateSupplier, OnPress onPress) {
            // The label is kept separately and drawn manually in m_87963_, so the Button message
            // is left empty.
            super(x, y, width, height, Component.m_237113_(""), onPress, f_252438_);
            this.icon = icon;
            this.stateSupplier = stateSupplier;
            this.label = label;
        }

        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            boolean enabled = this.stateSupplier.get();
            // The rainbow style is chosen from the icon path, so only tiles whose texture path
            // contains note.png, which here means the selection-sound tile, get it, and only while
            // enabled.
            boolean isRainbow = enabled && (this.icon.m_135815_().contains("note.png"));
            // The border starts grey or accent-coloured depending on f_93622_, and the enabled
            // state then overrides it.
            int borderColor = this.f_93622_ ? 0xFF00FFCC : 0xFFAAAAAA;
            
            if (enabled) {
                if (isRainbow) {
                    // Hue cycles once every 2000 ms. For example, at a clock value ending in 500
                    // ms, 500 % 2000 / 2000 = 0.25.
                    float hue = (float) (System.currentTimeMillis() % 2000L) / 2000.0f;
                    borderColor = java.awt.Color.HSBtoRGB(hue, 1.0f, 1.0f);
                } else {
                    borderColor = 0xFFFFFF00;
                }
            }
            
            // Outer Glow
            if (this.f_93622_) {
                // Draws a translucent 2 px halo behind the tile while f_93622_ is set.
                guiGraphics.m_280509_(this.m_252754_() - 2, this.m_252907_() - 2, this.m_252754_() + this.f_93618_ + 2, this.m_252907_() + this.f_93619_ + 2, 0x4400FFCC);
            }

            // Outer Border
            guiGraphics.m_280509_(this.m_252754_() - 1, this.m_252907_() - 1, this.m_252754_() + this.f_93618_ + 1, this.m_252907_() + this.f_93619_ + 1, 0xFF000000 | borderColor);
            
            // Background (Very dark)
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, 0xFF111111);
            
            // Enabled feedback
            if (enabled) {
                if (isRainbow) {
                    // Draw a very dim rainbow background glow
                    for (int i = 0; i < this.f_93618_; i++) {
                        // One 1 px column per step of i. Each column is offset by 2 degrees of
                        // hue, and the whole band advances one degree every 10 ms, so it repeats
                        // every 3.6 s. The mod 360 keeps the value inside one hue turn.
                        float hue = (float) ((System.currentTimeMillis() / 10 + i * 2) % 360L) / 360.0f;
                        int color = java.awt.Color.HSBtoRGB(hue, 0.4f, 0.5f);
                        // Only the RGB of the HSB colour is kept, and a fixed alpha is put in the
                        // top byte so the stripes stay dim over the dark background.
                        guiGraphics.m_280509_(this.m_252754_() + i, this.m_252907_(), this.m_252754_() + i + 1, this.m_252907_() + this.f_93619_, 0x88000000 | (color & 0xFFFFFF));
                    }
                } else {
                    guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, 0x33FFFF00);
                }
            } else if (this.f_93622_) {
                guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, 0x22FFFFFF);
            }
            
            // Icon
            RenderSystem.enableBlend();
            if (enabled) {
                if (isRainbow) {
                    float hue = (float) (System.currentTimeMillis() % 2000L) / 2000.0f;
                    java.awt.Color c = java.awt.Color.getHSBColor(hue, 1.0f, 1.0f);
                    // Tints the icon through the shader colour. Disabled icons are darkened to 30
                    // percent.
                    RenderSystem.setShaderColor(c.getRed()/255f, c.getGreen()/255f, c.getBlue()/255f, 1.0f);
                } else {
                    RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
                }
            } else {
                RenderSystem.setShaderColor(0.3f, 0.3f, 0.3f, 1.0f);
            }
            // Draws the whole 20 by 20 texture at 20 by 20, 8 px in and 10 px down from the tile's
            // corner.
            guiGraphics.m_280163_(this.icon, this.m_252754_() + 8, this.m_252907_() + 10, 0, 0, 20, 20, 20, 20);
            // Resets the shader colour so the tint does not carry over to later draws.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            
            // Label
            int textColor = enabled ? 0xFFFFFF00 : 0xFFAAAAAA;
            if (isRainbow) {
                float hue = (float) (System.currentTimeMillis() % 2000L) / 2000.0f;
                textColor = java.awt.Color.HSBtoRGB(hue, 0.6f, 1.0f);
            }
            guiGraphics.m_280488_(Minecraft.m_91087_().f_91062_, this.label, this.m_252754_() + 34, this.m_252907_() + 11, textColor);
            
            // The section-sign codes colour the status text, overriding the grey colour argument.
            String statusStr = enabled ? "§aON" : "§cOFF";
            guiGraphics.m_280488_(Minecraft.m_91087_().f_91062_, statusStr, this.m_252754_() + 34, this.m_252907_() + 23, 0xAAAAAA);

            // Gear hint if hovered
            if (this.f_93622_) {
                guiGraphics.m_280488_(Minecraft.m_91087_().f_91062_, "«", this.m_252754_() + this.f_93618_ - 15, this.m_252907_() + 16, 0x00FFCC);
            }
        }
    }
}
