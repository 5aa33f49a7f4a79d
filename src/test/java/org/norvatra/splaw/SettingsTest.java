/*
 * Exercises the client settings: the settings item and its screens, the properties file they save
 * to, bound toggle keys, and what the settings change in play, namely block reach, fast place, the
 * tip overlay, the creative tab button, selection sounds and the compass needle. Before each test,
 * keep() records every public non-final field of ClientInputHandler and the held stack. After each
 * test, restore() writes them back, saves the config and returns the stack to the hand, so a test
 * may change any setting. Clicks use fixed GUI coordinates, so the tests depend on the screens'
 * layouts.
 */
package org.norvatra.splaw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import javax.imageio.ImageIO;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The settings item and screens, the saved client config, bound keys, reach, fast place, overlay, tab button, sound, needle. */
class SettingsTest {
    static final int LEFT = GLFW.GLFW_MOUSE_BUTTON_LEFT, RIGHT = GLFW.GLFW_MOUSE_BUTTON_RIGHT;
    /**
     * UUID of the reach modifier; the infinite reach test looks it up on the attribute to find the
     * modifier's amount and whether it is present.
     */
    static final UUID REACH = UUID.fromString("87f8f946-b336-4184-9669-0268ec3b2361");
    /**
     * A snapshot taken per test instance, mapping each setting field to its value before the test.
     */
    final Map<Field, Object> settings = new HashMap<>();
    /**
     * The main-hand stack before the test, put back by restore().
     */
    ItemStack held;

    @BeforeAll
    static void startGame() {
        Game.start();
    }

    @BeforeEach
    void keep() throws Exception {
        // get(null) reads the fields statically; final fields are skipped because set() could not
        // write them back.
        for (Field f : ClientInputHandler.class.getFields()) if (!Modifier.isFinal(f.getModifiers())) settings.put(f, f.get(null));
        held = Game.player().m_21120_(InteractionHand.MAIN_HAND);
    }

    @AfterEach
    void restore() throws Exception {
        Game.mc.m_91152_(null);
        // Values are written back before saving, so the file matches the settings the next test
        // starts with.
        for (var e : settings.entrySet()) e.getKey().set(null, e.getValue());
        ClientConfig.save();
        Game.player().m_21008_(InteractionHand.MAIN_HAND, held);
        // One tick lets per-tick handling see the restored values, for instance the reach toggle.
        Game.ticks(1);
    }

    static void hold(net.minecraft.world.item.Item item) {
        // A fresh stack each time, so the held item never carries state over from an earlier use.
        Game.player().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
    }

    static void holdGlass() {
        hold(BuiltInRegistries.f_257033_.m_7745_(Game.id("minecraft:glass")));
    }

    static Screen screen() {
        return Game.mc.f_91080_;
    }

    static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("splaw-client.properties");
    }

    static Properties saved() throws Exception {
        Properties p = new Properties();
        // The file is read on every call, so each check sees the most recent save.
        try (FileInputStream in = new FileInputStream(file().toFile())) {
            p.load(in);
        }
        return p;
    }

    static double reach() {
        // With no modifier this reads 4.5, and with the 500 modifier it reads 504.5, as the tests
        // assert.
        return Game.player().m_21051_(ForgeMod.BLOCK_REACH.get()).m_22135_();
    }

    static Screen openSettings() {
        hold(Splaw.SETTINGS_ITEM.get());
        Game.click(RIGHT);
        // Returns the screen so later asserts can check that a sub-screen goes back to this same
        // instance.
        return assertInstanceOf(SettingsScreen.class, screen());
    }

    @Test
    void settingsScreenTogglesSyncReachStepsSubSettingsBindsKeysAndSavesOnClose() throws Exception {
        Screen settings = openSettings();
        Game.guiClick(150, 70);
        Game.guiClick(280, 70);
        Game.guiClick(150, 170);
        // The three clicks above turn on fast place and V2 and turn off the usage tip.
        assertTrue(ClientInputHandler.fastPlaceEnabled && ClientInputHandler.fastPlaceV2Enabled);
        assertFalse(ClientInputHandler.showItemUsage);
        Game.guiClick(150, 120);
        assertTrue(ClientInputHandler.infiniteReachEnabled);
        assertEquals(504.5, reach(), 1e-6); // added by the server on the packet; no client tick runs it with a screen open
        Game.guiClick(150, 120);
        assertEquals(4.5, reach(), 1e-6);
        // With op level 0 the toggle switches on but adds no reach; the level goes back to 4
        // before the assert.
        Game.mc.m_91092_().m_6846_().setOpLevel(Game.player().m_20148_(), 0);
        Game.guiClick(150, 120);
        Game.mc.m_91092_().m_6846_().setOpLevel(Game.player().m_20148_(), 4);
        assertEquals(4.5, reach(), 1e-6, "a player who may not use the tools gets no reach");
        // The fourth click on this toggle leaves infinite reach off again.
        Game.guiClick(150, 120);
        Game.guiClick(78, 60);
        // Six steps down end at 0.0, so the delay never goes below zero; one step up then gives
        // 0.1.
        for (int i = 0; i < 6; i++) Game.guiClick(163, 110);
        assertEquals(0.0F, ClientInputHandler.fastPlaceDelay);
        Game.guiClick(263, 110);
        assertEquals(0.1F, ClientInputHandler.fastPlaceDelay, 1e-6);
        // A click on the bind button waits for a key: G binds it, and Escape while waiting clears
        // it to -1.
        Game.guiClick(213, 140);
        Game.key(GLFW.GLFW_KEY_G);
        assertEquals(GLFW.GLFW_KEY_G, ClientInputHandler.fastPlaceKey);
        Game.guiClick(213, 140);
        Game.key(GLFW.GLFW_KEY_ESCAPE);
        assertEquals(-1, ClientInputHandler.fastPlaceKey);
        // Back returns to the same settings screen instance and does not open a new one.
        Game.guiClick(213, 170);
        assertSame(settings, screen());
        Game.guiClick(78, 110);
        Game.guiClick(263, 110);
        assertEquals(510.0F, ClientInputHandler.infiniteReachDistance);
        Game.guiClick(213, 140);
        Game.key(GLFW.GLFW_KEY_J);
        assertEquals(GLFW.GLFW_KEY_J, ClientInputHandler.infiniteReachKey);
        // This Escape comes after the binding is done, so it closes the sub-screen instead of
        // clearing the key.
        Game.key(GLFW.GLFW_KEY_ESCAPE);
        assertSame(settings, screen());
        // Done closes the screen and saves, so the properties below reflect every change.
        Game.guiClick(213, 210);
        assertNull(screen());
        Properties p = saved();
        assertEquals("true", p.getProperty("fastPlaceV2Enabled"));
        assertEquals("false", p.getProperty("showItemUsage"));
        assertEquals("0.1", p.getProperty("fastPlaceDelay"));
        assertEquals("510.0", p.getProperty("infiniteReachDistance"));
        // Keys are stored as their GLFW code number.
        assertEquals(String.valueOf(GLFW.GLFW_KEY_J), p.getProperty("infiniteReachKey"));
    }

    @Test
    void moreConvenienceTogglesStepsTibanDistanceAndSavesOnBackAndEscape() throws Exception {
        Screen settings = openSettings();
        Game.guiClick(277, 170);
        assertInstanceOf(MoreConvenienceScreen.class, screen());
        // Six toggles, each flipped once; the asserts give the state afterwards.
        for (int y : new int[] {45, 67, 89, 111, 155, 177}) Game.guiClick(213, y);
        assertTrue(ClientInputHandler.alwaysPickNbt && ClientInputHandler.autoCopy && ClientInputHandler.renderXyzAxes);
        assertFalse(ClientInputHandler.tibanNeedle || ClientInputHandler.showSplaWTabButton || ClientInputHandler.showItemUsage);
        List<Integer> steps = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            Game.guiClick(213, 133);
            steps.add(ClientInputHandler.tibanMaxDistance);
        }
        // Eight steps pass through the list and reach -1, meaning no limit; the ninth, below,
        // wraps round to 100.
        assertEquals(List.of(100, 200, 500, 1000, 2000, 5000, 10000, -1), steps);
        Game.guiClick(213, 133);
        // Escape returns to the settings screen and saves, as the value 100 on disk shows.
        Game.key(GLFW.GLFW_KEY_ESCAPE);
        assertSame(settings, screen());
        assertEquals("100", saved().getProperty("tibanMaxDistance"));
        assertEquals("true", saved().getProperty("autoCopy"));
        Game.guiClick(277, 170);
        Game.guiClick(213, 67);
        // The back button saves as well, so autoCopy reads false on disk.
        Game.guiClick(213, 205);
        assertSame(settings, screen());
        assertEquals("false", saved().getProperty("autoCopy"));
    }

    @Test
    void clientSetupLoadWritesAMissingFileAndFallsBackToDefaultsForBadNumbers() throws Exception {
        Files.deleteIfExists(file());
        ClientInputHandler.fastPlaceDelay = 0.3F;
        // A missing file is written from the current values, so the 0.3 set above appears on disk.
        ClientConfig.load();
        assertEquals("0.3", saved().getProperty("fastPlaceDelay"));
        try (FileWriter out = new FileWriter(file().toFile())) {
            // The text has three numbers that do not parse, next to valid values.
            out.write("fastPlaceDelay=soon\ninfiniteReachDistance=far\ntibanMaxDistance=x\nselectionVolume=0.3\nautoCopy=true\nopenSettingsKey=79\n");
        }
        ClientConfig.load();
        // Numbers that do not parse fall back to 0.5, 500.0 and -1, while the valid ones load
        // unchanged.
        assertEquals(0.5F, ClientInputHandler.fastPlaceDelay);
        assertEquals(500.0F, ClientInputHandler.infiniteReachDistance);
        assertEquals(-1, ClientInputHandler.tibanMaxDistance);
        assertEquals(0.3F, ClientInputHandler.selectionVolume);
        assertTrue(ClientInputHandler.autoCopy);
        // Key settings load as GLFW codes, and 79 equals GLFW_KEY_O.
        assertEquals(GLFW.GLFW_KEY_O, ClientInputHandler.openSettingsKey);
    }

    @Test
    void boundKeysToggleTheirSettingWithAMessageAndSaveOrOpenSettings() throws Exception {
        ClientInputHandler.fastPlaceKey = GLFW.GLFW_KEY_G;
        ClientInputHandler.fastPlaceV2Key = GLFW.GLFW_KEY_V;
        ClientInputHandler.infiniteReachKey = GLFW.GLFW_KEY_J;
        ClientInputHandler.openSettingsKey = GLFW.GLFW_KEY_O;
        // Each bound key flips its setting, reports the new state on the action bar and saves the
        // file.
        assertTrue(Game.key(GLFW.GLFW_KEY_G).contains("[ACTION BAR] Fast Place: ON"));
        assertTrue(Game.key(GLFW.GLFW_KEY_V).contains("[ACTION BAR] Fast Place V2: ON"));
        String out = Game.key(GLFW.GLFW_KEY_J);
        assertTrue(out.contains("[ACTION BAR] Infinite Reach: ON"), out);
        assertEquals("true", saved().getProperty("infiniteReachEnabled"));
        assertEquals("true", saved().getProperty("fastPlaceEnabled"));
        assertTrue(Game.key(GLFW.GLFW_KEY_G).contains("[ACTION BAR] Fast Place: OFF"));
        assertEquals("false", saved().getProperty("fastPlaceEnabled"));
        // The settings key opens the settings screen.
        Game.key(GLFW.GLFW_KEY_O);
        assertInstanceOf(SettingsScreen.class, screen());
    }

    @Test
    void infiniteReachKeepsOneModifierEachTickSoUseAndAttackReachFar() {
        Game.setBlock(520, 65, 60, "minecraft:stone");
        // The player stands at z 0.5 with yaw 0, which faces the stone at z 60, about 59 blocks
        // away.
        Game.look(520.5, 64, 0.5, 0, 0);
        holdGlass();
        ClientInputHandler.infiniteReachEnabled = true;
        // Ticks keep the modifier in place; it is applied once at 500, so reach reads 4.5 + 500 =
        // 504.5.
        Game.ticks(3);
        AttributeInstance attribute = Game.player().m_21051_(ForgeMod.BLOCK_REACH.get());
        assertEquals(500.0, attribute.m_22111_(REACH).m_22218_());
        assertEquals(504.5, reach(), 1e-6);
        Game.click(RIGHT);
        // The glass is placed against the stone's near face, at z 59.
        assertEquals("minecraft:glass", Game.block(520, 65, 59));
        Game.click(LEFT);
        assertEquals("minecraft:air", Game.block(520, 65, 59));
        ClientInputHandler.infiniteReachEnabled = false;
        Game.ticks(1);
        // One tick after the toggle goes off the modifier is gone, and the next right click places
        // nothing at that distance.
        assertNull(attribute.m_22111_(REACH));
        Game.click(RIGHT);
        assertEquals("minecraft:air", Game.block(520, 65, 59));
        Game.setBlock(520, 65, 60, "minecraft:air");
    }

    static int glassBetween(int x, int y, int z1, int z2) {
        int n = 0;
        // Counts glass at one x and y for every z from z1 to z2, both ends included.
        for (int z = z1; z <= z2; z++) if (Game.block(x, y, z).equals("minecraft:glass")) n++;
        return n;
    }

    @Test
    void fastPlaceLegacyRepeatsEveryTickOnceTheDelayHasPassed() {
        Game.setBlock(530, 65, 60, "minecraft:stone");
        Game.look(530.5, 64, 0.5, 0, 0);
        holdGlass();
        // Infinite reach is needed to reach the stone at z 60; the glass is placed on its near
        // side.
        ClientInputHandler.infiniteReachEnabled = true;
        ClientInputHandler.fastPlaceEnabled = true;
        Game.ticks(1);
        int before, after;
        // The button is held across 14 ticks and released in finally, so it is never left held.
        Game.button(3, true);
        try {
            Game.look(530.5, 64, 0.5, 0, 0);
            // Nine ticks stay inside the 0.5 s delay at 20 ticks a second.
            Game.ticks(9);
            before = glassBetween(530, 65, 1, 59);
            Game.ticks(5);
            after = glassBetween(530, 65, 1, 59);
        } finally {
            Game.button(3, false);
        }
        // The row is cleared before the asserts, so a failed count still leaves the area clean.
        Game.select(530, 65, 1, 530, 65, 60);
        Game.chat("/sw delete");
        assertTrue(before <= 3, "only the game's own repeats during the 0.5 s delay: " + before);
        // Once the delay has passed, each of the 5 ticks places exactly one glass.
        assertEquals(5, after - before);
    }

    @Test
    void fastPlaceV2PlacesAlongThePathOnTheFirstFaceAndLayerWhileTheViewTurns() {
        Game.select(565, 64, 4, 575, 67, 4);
        Game.chat("/sw fill minecraft:stone");
        holdGlass();
        ClientInputHandler.fastPlaceV2Enabled = true;
        // Sends the pointer into the window before the view is set.
        Game.button(3, false); // brings the pointer into the window before the look is set
        Game.look(570.5, 64, 0.5, 0, 0);
        try {
            Game.button(3, true);
            Game.ticks(1);
            // The first tick places glass on the wall's near face, at z 3.
            assertEquals("minecraft:glass", Game.block(570, 65, 3));
            double x = Game.mc.f_91067_.m_91589_(), y = Game.mc.f_91067_.m_91594_();
            // Moving the pointer turns the view by a fixed pixel distance.
            Game.mc.f_91067_.onMove(Game.window(), x + 198, y - 82); // aim at (568, 66, 4)
            Game.ticks(1);
        } finally {
            Game.button(3, false);
        }
        assertEquals("minecraft:glass", Game.block(569, 65, 3));
        assertEquals("minecraft:glass", Game.block(568, 65, 3));
        // The cells on the path at layer y 65 fill, while the aimed layer y 66 stays empty:
        // placement keeps to the first face and layer.
        assertEquals("minecraft:air", Game.block(568, 66, 3));
        // The cleanup box takes in z 3 so the placed glass is removed along with the wall.
        Game.select(565, 64, 3, 575, 67, 4);
        Game.chat("/sw delete");
    }

    /** Presses F2 and reads the saved GUI image back. */
    static BufferedImage screenshot() throws Exception {
        String out = Game.key(GLFW.GLFW_KEY_F2);
        // The path follows the 20-character prefix "Saved screenshot as " in the key's output; the
        // file is deleted after it is read.
        File file = new File(out.substring(out.indexOf("Saved screenshot as ") + 20).trim());
        BufferedImage image = ImageIO.read(file);
        file.delete();
        return image;
    }

    /** White text pixels in the band above the hotbar (GUI rows height-54 .. height-42, scale 2). */
    static int tipPixels() throws Exception {
        BufferedImage image = screenshot();
        int n = 0;
        // Image rows from height - 108 to height - 84 are GUI rows from height - 54 to height - 42
        // at scale 2; only fully opaque white pixels are counted.
        for (int y = image.getHeight() - 108; y < image.getHeight() - 84; y++)
            for (int x = 0; x < image.getWidth(); x++) if (image.getRGB(x, y) == 0xFFFFFFFF) n++;
        return n;
    }

    @Test
    void itemUsageOverlayShowsTheHeldSplawItemsTipAboveTheHotbar() throws Exception {
        hold(Splaw.BLOCK_PLACE.get());
        // More than 100 white pixels means the tip was drawn.
        assertTrue(tipPixels() > 100);
        holdGlass();
        // Glass is not a mod item, so nothing is drawn.
        assertEquals(0, tipPixels());
        hold(Splaw.BLOCK_PLACE.get());
        ClientInputHandler.showItemUsage = false;
        // With the setting off, even the mod item shows no tip.
        assertEquals(0, tipPixels());
    }

    @Test
    void creativeInventoryButtonSelectsTheSplawTabUnlessTurnedOff() throws Exception {
        Field selected = CreativeModeInventoryScreen.class.getDeclaredField("f_98507_");
        selected.setAccessible(true);
        // The static selected-tab value is saved and restored in finally, so later inventory
        // openings start from the same tab.
        Object before = selected.get(null);
        try {
            Game.key(GLFW.GLFW_KEY_E);
            assertInstanceOf(CreativeModeInventoryScreen.class, screen());
            // The mod's button beside the inventory panel selects the mod's tab.
            Game.guiClick(104, 84);
            assertSame(Splaw.SPLAW_TAB.get(), selected.get(null));
            // Over the tab's first slot, the wand's tooltip is drawn: its name, then the line the wand adds.
            List<String> drawn = new ArrayList<>();
            screen().m_88315_(new GuiGraphics(new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB), 2) {
                @Override
                public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
                    // Records each string passed to this draw call and draws nothing, so the
                    // tooltip lines can be read in order.
                    drawn.add(text);
                    return x;
                }
            }, (screen().f_96543_ - 195) / 2 + 12, (screen().f_96544_ - 136) / 2 + 24, 1.0F);
            assertEquals("Reaches any distance along the look", drawn.get(drawn.indexOf("Selection Wand") + 1), drawn.toString());
            Game.key(GLFW.GLFW_KEY_ESCAPE);
            ClientInputHandler.showSplaWTabButton = false;
            // The tab is set back first, so the click below cannot pass merely because the mod's
            // tab was already selected.
            selected.set(null, before);
            Game.key(GLFW.GLFW_KEY_E);
            // With the setting off, the button is not added to the screen.
            assertFalse(screen().m_6702_().stream().anyMatch(w -> w.getClass().getName().endsWith("SplaWTabButton")));
            Game.guiClick(104, 84);
            assertNotSame(Splaw.SPLAW_TAB.get(), selected.get(null));
        } finally {
            selected.set(null, before);
        }
    }

    @Test
    void selectionSoundFollowsTheSoundToggleAndVolumeSetting() {
        Game.setBlock(540, 64, 3, "minecraft:stone");
        openSettings();
        Game.guiClick(348, 110);
        Game.guiClick(163, 110);
        Game.guiClick(163, 110);
        Game.guiClick(213, 170);
        Game.key(GLFW.GLFW_KEY_ESCAPE);
        hold(Splaw.JIYOUNG_SELECTION.get());
        Game.look(540.5, 64, 0.5, 0, 30);
        // Both clicks are reported, and each one plays a note with the volume set above.
        String out = Game.click(LEFT) + Game.click(RIGHT);
        assertTrue(out.contains("[SOUND] minecraft:block.note_block.harp 0.79999995"), out);
        assertTrue(out.contains("[SOUND] minecraft:block.note_block.bell 0.79999995"), out);
        openSettings();
        // This click turns the selection sound off: positions are still reported, but no sound
        // line appears.
        Game.guiClick(280, 120);
        Game.key(GLFW.GLFW_KEY_ESCAPE);
        hold(Splaw.JIYOUNG_SELECTION.get());
        out = Game.click(LEFT) + Game.click(RIGHT);
        assertTrue(out.contains("Pos 1: (540, 64, 3)"), out);
        assertFalse(out.contains("[SOUND]"), out);
        Game.setBlock(540, 64, 3, "minecraft:air");
    }

    @Test
    void tibanNeedleAngleFollowsTheHoldersYawOnlyWhenTheNeedleIsOn() {
        var angle = ItemProperties.m_117829_(Splaw.TIBAN_COMPASS.get(), Game.id("angle"));
        ItemStack compass = new ItemStack(Splaw.TIBAN_COMPASS.get());
        Game.look(550.5, 64, 0.5, 90, 0);
        // Both values fit yaw / 360 taken modulo 1: 90 gives 0.25, and -90 gives -0.25, which
        // wraps to 0.75.
        assertEquals(0.25F, angle.m_142187_(compass, Game.mc.f_91073_, Game.mc.f_91074_, 0), 1e-6);
        Game.look(550.5, 64, 0.5, -90, 0);
        assertEquals(0.75F, angle.m_142187_(compass, Game.mc.f_91073_, Game.mc.f_91074_, 0), 1e-6);
        ClientInputHandler.tibanNeedle = false;
        // With the needle off, the angle stays at 0.0 whatever the yaw.
        assertEquals(0.0F, angle.m_142187_(compass, Game.mc.f_91073_, Game.mc.f_91074_, 0));
    }
}
