// Stand-in for Minecraft 1.20.1 (not the real game): the client: window, input, ticks, picking, use/attack, screens and the GUI image.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.imageio.ImageIO;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.client.event.ClientChatEvent;
import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final MouseHandler f_91067_;
    public final KeyboardHandler f_91068_;
    public MultiPlayerGameMode f_91072_;
    public ClientLevel f_91073_;
    public HitResult f_91077_;
    public final File f_91069_;
    private int f_91011_;
    protected int f_91045_;
    private final Window window;
    private final User user;
    private final SoundManager soundManager = new SoundManager();
    private MinecraftServer singleplayerServer;
    private BufferedImage guiImage;

    public Minecraft(File gameDirectory, User user) {
        instance = this;
        this.f_91069_ = gameDirectory;
        this.user = user;
        this.window = new Window(854, 480, "Minecraft* 1.20.1 (stand-in)");
        this.f_91067_ = new MouseHandler(this);
        this.f_91068_ = new KeyboardHandler(this);
        f_91067_.m_91524_(window.m_85439_());
        f_91068_.m_90887_(window.m_85439_());
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public void joinWorld(MinecraftServer server, ServerPlayer serverPlayer, GameProfile profile) {
        singleplayerServer = server;
        ClientPacketListener connection = new ClientPacketListener(this, server, serverPlayer);
        f_91073_ = new ClientLevel(serverPlayer.m_284548_());
        f_91074_ = new LocalPlayer(this, f_91073_, profile, connection);
        f_91074_.shareBodyWith(serverPlayer);
        f_91072_ = new MultiPlayerGameMode(this, connection);
    }

    public Window m_91268_() {
        return window;
    }

    public User m_91094_() {
        return user;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public ClientPacketListener m_91403_() {
        return f_91074_ == null ? null : f_91074_.f_108617_;
    }

    public MinecraftServer m_91092_() {
        return singleplayerServer;
    }

    public void m_91152_(Screen screen) {
        // The old screen gets no removed() call and no opening event is posted; in the game it
        // does, and Forge may cancel or replace the new screen.
        f_91080_ = screen;
        if (screen != null) {
            KeyMapping.releaseAll();
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    public void chat(String line) {
        String message = line.trim();
        if (message.isEmpty() || f_91074_ == null) return;
        ClientChatEvent event = new ClientChatEvent(message);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        message = event.getMessage();
        if (message.startsWith("/")) m_91403_().m_246623_(message.substring(1));
        else m_91403_().m_246175_(message);
    }

    public void runTick() {
        GLFW.glfwPollEvents();
        if (f_91011_ > 0) f_91011_--;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        pick();
        if (f_91080_ == null && f_91074_ != null) m_91279_();
        if (f_91045_ > 0) f_91045_--;
        if (f_91072_ != null) f_91072_.m_105287_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // The integrated server ticks here on this thread, once per client tick; the game runs it
        // on its own thread.
        if (singleplayerServer != null) singleplayerServer.m_5705_(() -> true);
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, 1.0F));
        renderGui();
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, 1.0F));
    }

    private void pick() {
        if (f_91074_ == null || f_91073_ == null) {
            f_91077_ = null;
            return;
        }
        AttributeInstance reachAttribute = f_91074_.m_21051_(ForgeMod.BLOCK_REACH.get());
        double reach = reachAttribute == null ? 5.0 : reachAttribute.m_22135_();
        HitResult hit = f_91074_.m_19907_(reach, 1.0F, false);
        Vec3 eye = f_91074_.m_20299_(1.0F);
        Vec3 view = f_91074_.m_20252_(1.0F);
        double best = hit.m_6662_() == HitResult.Type.MISS ? reach * reach : hit.m_82450_().m_82557_(eye);
        Vec3 end = eye.m_82520_(view.f_82479_ * reach, view.f_82480_ * reach, view.f_82481_ * reach);
        // Every entity is tested against its plain box within block reach; the game skips
        // unpickable entities and spectators, widens boxes by pick radius and uses entity reach.
        for (Entity entity : f_91073_.m_104735_()) {
            if (entity == f_91074_ || entity.m_20148_().equals(f_91074_.m_20148_())) continue;
            Vec3 at = entity.m_20191_().m_82390_(eye) ? eye : entity.m_20191_().m_82371_(eye, end).orElse(null);
            if (at != null && at.m_82557_(eye) < best) {
                best = at.m_82557_(eye);
                hit = new EntityHitResult(entity, at);
            }
        }
        f_91077_ = hit;
    }

    private void m_91279_() {
        KeyMapping use = f_91066_.f_92095_, attack = f_91066_.f_92096_;
        if (f_91074_.m_6117_()) {
            if (!use.m_90857_()) f_91072_.m_105277_(f_91074_);
            while (attack.m_90859_()) {
            }
            while (use.m_90859_()) {
            }
        } else {
            while (attack.m_90859_()) m_91392_();
            while (use.m_90859_()) m_91277_();
        }
        if (use.m_90857_() && f_91011_ == 0 && !f_91074_.m_6117_()) m_91277_();
        // This runs even after a click this tick started breaking a block; the game skips it then.
        m_91253_(f_91080_ == null && attack.m_90857_());
    }

    private void m_91277_() {
        if (f_91072_ == null || f_91074_ == null) return;
        f_91011_ = 4;
        // Only the main hand is tried; the game also tries the off hand, and skips the use
        // entirely while a block is being broken.
        InteractionHand hand = InteractionHand.MAIN_HAND;
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, f_91066_.f_92095_, hand))) return;
        ItemStack stack = f_91074_.m_21120_(hand);
        if (f_91077_ instanceof EntityHitResult entityHit) {
            if (f_91072_.m_105226_(f_91074_, entityHit.m_82443_(), hand).m_19077_()) return;
        } else if (f_91077_ instanceof BlockHitResult blockHit && blockHit.m_6662_() == HitResult.Type.BLOCK) {
            InteractionResult result = f_91072_.m_233732_(f_91074_, hand, blockHit);
            if (result == InteractionResult.FAIL || result.m_19077_()) return;
        }
        if (!stack.m_41619_()) f_91072_.m_233721_(f_91074_, hand);
    }

    private boolean m_91392_() {
        if (f_91045_ > 0 || f_91077_ == null || f_91072_ == null) return false;
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND))) return false;
        if (f_91077_ instanceof EntityHitResult entityHit) {
            f_91072_.m_105223_(f_91074_, entityHit.m_82443_());
            return true;
        }
        if (f_91077_ instanceof BlockHitResult blockHit && blockHit.m_6662_() == HitResult.Type.BLOCK
                && !f_91073_.m_8055_(blockHit.m_82425_()).m_60795_()) {
            return f_91072_.m_105269_(blockHit.m_82425_(), blockHit.m_82434_());
        }
        // No miss delay is set and nothing swings; the game sets a 10-tick miss delay outside
        // creative and swings the arm.
        f_91072_.leftClickEmpty(f_91074_);
        return false;
    }

    private void m_91253_(boolean leftDown) {
        if (!leftDown) f_91045_ = 0;
        if (f_91045_ > 0 || f_91074_.m_6117_() || f_91072_ == null) return;
        if (leftDown && f_91077_ instanceof BlockHitResult blockHit && blockHit.m_6662_() == HitResult.Type.BLOCK
                && !f_91073_.m_8055_(blockHit.m_82425_()).m_60795_()) {
            if (MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND))) return;
            f_91072_.m_105283_(blockHit.m_82425_(), blockHit.m_82434_());
        } else {
            f_91072_.m_105276_();
        }
    }

    int guiMouseX() {
        return (int) (f_91067_.m_91589_() * window.m_85445_() / window.m_85441_());
    }

    int guiMouseY() {
        return (int) (f_91067_.m_91594_() * window.m_85446_() / window.m_85442_());
    }

    void renderGui() {
        BufferedImage image = new BufferedImage(window.m_85441_(), window.m_85442_(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics g = new GuiGraphics(image, window.m_85449_());
        int w = window.m_85445_(), h = window.m_85446_();
        g.m_280509_(0, 0, w, h * 3 / 5, 0xFF7BA4F5);
        g.m_280509_(0, h * 3 / 5, w, h, 0xFF5B8C3A);
        // With a screen open no HUD or overlays are drawn; the game draws the HUD beneath it.
        if (f_91080_ != null) {
            f_91080_.m_88315_(g, guiMouseX(), guiMouseY(), 1.0F);
        } else if (f_91074_ != null) {
            g.m_280509_(w / 2 - 4, h / 2, w / 2 + 5, h / 2 + 1, 0xFFFFFFFF);
            g.m_280509_(w / 2, h / 2 - 4, w / 2 + 1, h / 2 + 5, 0xFFFFFFFF);
            g.m_280509_(w / 2 - 91, h - 22, w / 2 + 91, h, 0xC0000000);
            g.m_280509_(w / 2 - 91, h - 22, w / 2 - 69, h, 0xFFFFFFFF);
            g.m_280509_(w / 2 - 90, h - 21, w / 2 - 70, h - 1, 0xFF505050);
            g.m_280480_(f_91074_.m_21205_(), w / 2 - 88, h - 19);
            ForgeGui gui = new ForgeGui(this);
            for (IGuiOverlay overlay : StandInLoader.guiOverlays()) overlay.render(gui, g, 1.0F, w, h);
        }
        guiImage = image;
    }

    void saveScreenshot() {
        // The image is this GUI drawing, not the world; the game grabs the framebuffer.
        renderGui();
        File dir = new File(f_91069_, "screenshots");
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
        File file = new File(dir, stamp + ".png");
        for (int i = 1; file.exists(); i++) file = new File(dir, stamp + "_" + i + ".png");
        try {
            ImageIO.write(guiImage, "png", file);
            System.out.println("[GAME] Saved screenshot as " + file.getPath());
        } catch (IOException e) {
            System.out.println("[GAME] Couldn't save screenshot: " + e.getMessage());
        }
    }

    public void stop() {
        window.close();
    }
}
