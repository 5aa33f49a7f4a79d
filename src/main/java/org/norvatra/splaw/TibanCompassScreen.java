/*
 * Client screen that lists the players known to the client connection as a grid of buttons, each
 * showing a skin face and a name. Clicking a button sends a TibanTeleportPacket to the server and
 * then closes the screen: a left click goes to that player and a right click summons them. Button
 * positions are worked out once in m_7856_ from the screen width. Drawing happens on every frame
 * in m_88315_ and in each button's m_87963_.
 */
package org.norvatra.splaw;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

import org.lwjgl.glfw.GLFW;

public class TibanCompassScreen extends Screen {
    private List<PlayerInfo> players = new ArrayList<>();
    
    public TibanCompassScreen() {
        super(Component.m_237115_("gui.splaw.tiban.title"));
    }

    @Override
    protected void m_7856_() {
        // The list is cleared first so that a repeated call rebuilds it instead of adding every
        // player a second time.
        this.players.clear();
        
        // Get player list from the client connection
        Collection<PlayerInfo> onlinePlayers = Minecraft.m_91087_().m_91403_().m_105142_();
        this.players.addAll(onlinePlayers);
        
        int buttonWidth = 50;
        int buttonHeight = 60;
        int spacing = 10;
        int startX = 20;
        int startY = 40;
        
        // Each column takes buttonWidth plus spacing, 60 pixels, out of the width less 40 pixels
        // of margin; a width of 320 gives 280 / 60 = 4 columns.
        int columns = (this.f_96543_ - 40) / (buttonWidth + spacing);
        
        for (int i = 0; i < this.players.size(); i++) {
            PlayerInfo player = this.players.get(i);
            // Buttons fill rows left to right: with 4 columns, player 5 lands on row 1, column 1,
            // at x 20 + 60 = 80 and y 40 + 70 = 110.
            int row = i / columns;
            int col = i % columns;
            
            int x = startX + col * (buttonWidth + spacing);
            int y = startY + row * (buttonHeight + 10);
            
            this.m_142416_(new PlayerButton(x, y, buttonWidth, buttonHeight, player));
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background and the centred title are drawn before super, so the buttons that super
        // draws appear on top.
        this.m_280273_(guiGraphics);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 0xFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    private class PlayerButton extends AbstractWidget {
        private final PlayerInfo playerInfo;

        public PlayerButton(int x, int y, int width, int height, PlayerInfo info) {
            super(x, y, width, height, Component.m_237113_(info.m_105312_().getName()));
            this.playerInfo = info;
            this.m_257544_(Tooltip.m_257550_(Component.m_237115_("gui.splaw.tiban.tooltip")));
        }

        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // The fill is white at alpha 0x80 while f_93622_ is set and at alpha 0x40 otherwise.
            int color = this.f_93622_ ? 0x80FFFFFF : 0x40FFFFFF;
            guiGraphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, color);
            
            // Player Skin Head
            ResourceLocation skin = this.playerInfo.m_105337_();
            // The face is drawn 40 pixels square with a 5-pixel inset, spanning most of the
            // 50-pixel button; the name goes below it at offset 50.
            PlayerFaceRenderer.m_280354_(guiGraphics, skin, this.m_252754_() + 5, this.m_252907_() + 5, 40);
            
            // Name (centered, scale to fit)
            String name = this.playerInfo.m_105312_().getName();
            
            int nameWidth = Minecraft.m_91087_().f_91062_.m_92895_(name);
            float scale = 1.0f;
            // Names wider than the button less 4 pixels are shrunk to fit: a 92-pixel name on a
            // 50-wide button gives scale 46 / 92 = 0.5, while shorter names keep scale 1.
            if (nameWidth > this.f_93618_ - 4) {
                scale = (float)(this.f_93618_ - 4) / nameWidth;
            }
            
            // The pose is pushed before the translate and scale and popped after drawing, so the
            // scale does not carry over to later draws; the name is drawn centred on the
            // translated origin.
            guiGraphics.m_280168_().m_85836_();
            guiGraphics.m_280168_().m_252880_(this.m_252754_() + this.f_93618_ / 2.0f, this.m_252907_() + 50, 0.0f);
            guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);
            guiGraphics.m_280137_(Minecraft.m_91087_().f_91062_, name, 0, 0, 0xFFFFFF);
            guiGraphics.m_280168_().m_85849_();
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if (this.f_93623_ && this.f_93624_ && this.m_198029_()) {
                // The sound plays for any mouse button that passes the check, but only left and
                // right clicks send a packet and return true.
                Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_12490_.get(), 1.0F));
                
                if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) { // Left Click: Go to player
                    // The client's ClientInputHandler.tibanMaxDistance is sent with the request,
                    // and the server applies it in TibanTeleportPacket.handle.
                    Splaw.CHANNEL.sendToServer(new TibanTeleportPacket(this.playerInfo.m_105312_().getId(), false, ClientInputHandler.tibanMaxDistance));
                    Minecraft.m_91087_().m_91152_(null);
                    return true;
                } else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) { // Right Click: Summon player
                    Splaw.CHANNEL.sendToServer(new TibanTeleportPacket(this.playerInfo.m_105312_().getId(), true, ClientInputHandler.tibanMaxDistance));
                    Minecraft.m_91087_().m_91152_(null);
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void m_168797_(NarrationElementOutput narrationElementOutput) {
            this.m_168802_(narrationElementOutput);
        }
    }
}
