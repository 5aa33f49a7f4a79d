/*
 * Drives the mod's client screens with simulated clicks, key presses, wheel scrolls and typed
 * characters on one game that is started once for the class, then checks the blocks, biomes,
 * display entities and chat output that result. The grid helpers compute click points from the
 * shared panel layout, so the tests depend on those offsets. Every test works at x between 400 and
 * 500, which lets displays() pick out only entities the tests spawned. After each test, restore()
 * discards those displays, clears the selected display id and gives the player op level 4 again.
 */
package org.norvatra.splaw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The mod's screens (fillU, biome, display making, tiban players) and display selection, played with clicks and keys. */
class ScreensTest {
    /**
     * GLFW button codes passed to the Game click helpers.
     */
    static final int LEFT = GLFW.GLFW_MOUSE_BUTTON_LEFT, RIGHT = GLFW.GLFW_MOUSE_BUTTON_RIGHT;
    /**
     * UUID of the local player, read once after start; restore() and the op-level check in the
     * display test use it.
     */
    static UUID me;

    @BeforeAll
    static void startGame() {
        // The UUID can only be read once the game has started.
        Game.start();
        me = Game.mc.f_91074_.m_20148_();
    }

    @AfterEach
    void restore() {
        // Runs after every test, pass or fail, so a leftover screen, held item, spawned display,
        // selection or lowered op level never reaches the next test.
        Game.mc.m_91152_(null);
        Game.player().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // Only displays in the tests' x range are discarded, so other entities in the level are
        // kept.
        for (Entity e : displays()) e.m_142687_(Entity.RemovalReason.DISCARDED);
        // The selection is a static field that outlives each test, so it is reset here.
        ClientSelectionRenderer.selectedDisplayId = -1;
        // Undoes the drop to op level 0 near the end of the display test.
        Game.mc.m_91092_().m_6846_().setOpLevel(me, 4);
    }

    static Screen screen() {
        // Null when no screen is open; the tests assert null to check that a click or key closed
        // the screen.
        return Game.mc.f_91080_;
    }

    static void type(String text) {
        // Sends one char event per character with no modifiers, so a Java "\\n" arrives as a
        // backslash followed by an n.
        for (char c : text.toCharArray()) Game.mc.f_91068_.charTyped(Game.window(), c, 0);
    }

    static void wheel(double dy) {
        // Vertical scroll only; in these tests wheel(-1) moves a list down one row and wheel(1)
        // moves it back up.
        Game.mc.f_91067_.onScroll(Game.window(), 0, dy);
    }

    /** The grid screens (fillU and the display pickers) share one layout: a 220x210 panel 10 below centre. */
    static int gridX() {
        // Centres the 220-wide panel, e.g. a screen width of 480 gives x 130.
        return (screen().f_96543_ - 220) / 2;
    }

    static int gridY() {
        // Example: a height of 240 gives (240 - 210) / 2 + 10 = 25.
        return (screen().f_96544_ - 210) / 2 + 10;
    }

    static void gridSearch(String text) {
        // Clicking the search field first gives it focus, so the typed characters go into the
        // query.
        Game.guiClick(gridX() + 50, gridY() + 30, LEFT);
        type(text);
    }

    static void gridTab(int slot) {
        // Tabs are 22 apart, starting 10 in and 12 above the panel; slot 1 is clicked at gridX() +
        // 32.
        Game.guiClick(gridX() + slot * 22 + 10, gridY() - 12, LEFT);
    }

    static void gridCell(int i) {
        // Cells are 20 pixels with 9 to a row: i = 10 is column 1, row 1, clicked at (gridX() +
        // 40, gridY() + 75).
        Game.guiClick(gridX() + 20 + (i % 9) * 20, gridY() + 55 + (i / 9) * 20, LEFT);
    }

    /** The grid's buttons: "<", ">", "up", "down". */
    static void gridButton(String which) {
        int x = gridX(), y = gridY();
        // Page arrows sit 15 outside the panel's top corners; the row buttons sit at x + 200. Any
        // string other than the first three clicks "down".
        switch (which) {
            case "<" -> Game.guiClick(x - 15, y - 15, LEFT);
            case ">" -> Game.guiClick(x + 235, y - 15, LEFT);
            case "up" -> Game.guiClick(x + 200, y + 55, LEFT);
            default -> Game.guiClick(x + 200, y + 190, LEFT);
        }
    }

    static List<Display> displays() {
        // Entities are returned in the level's iteration order, so callers filter by display type
        // when more than one kind exists.
        return Game.level().allEntities().stream().filter(e -> e instanceof Display && e.m_20185_() >= 400 && e.m_20185_() < 500)
                .map(e -> (Display) e).toList();
    }

    static String biome(int x, int y, int z) {
        var biomes = Game.level().m_9598_().m_175515_(Registries.f_256952_);
        // Maps the biome holder at the position back to its registry key, giving strings such as
        // minecraft:desert.
        return biomes.m_7981_(((Holder.Reference<Biome>) Game.level().m_204166_(new BlockPos(x, y, z))).get()).toString();
    }

    @Test
    void fillUScreenSearchesPagesTabsScrollsAndSendsFillForTheClickedBlock() {
        // A one-block selection, so each fill changes only 400, 64, 400.
        Game.select(400, 64, 400, 400, 64, 400);
        // The lower-case form without a slash opens the same screen as "/sw fillU" below, and
        // Escape closes it without filling.
        Game.chat("sw fillu");
        assertInstanceOf(BlockSelectionScreen.class, screen());
        Game.key(GLFW.GLFW_KEY_ESCAPE);
        assertNull(screen());

        Game.chat("/sw fillU");
        // After the search, oak planks is cell 0; a click on a cell closes the screen and fills
        // the selection.
        gridSearch("oak p");
        gridCell(0);
        assertNull(screen());
        assertEquals("minecraft:oak_planks", Game.block(400, 64, 400));

        Game.chat("sw fillu");
        // "s_b" appears only inside the id grass_block, not in its display name, so the search
        // matches ids.
        gridSearch("s_b");
        gridCell(0);
        assertEquals("minecraft:grass_block", Game.block(400, 64, 400));

        // All blocks, 9 a row: down one row by wheel, one by button, back one by wheel: row 1 starts with the chest.
        Game.chat("sw fillu");
        wheel(-1);
        gridButton("down");
        wheel(1);
        gridCell(0);
        assertEquals("minecraft:chest", Game.block(400, 64, 400));

        // Page 2 holds spawn eggs and the mod's tab (no blocks); page 1's second tab is the colored blocks.
        Game.chat("sw fillu");
        gridButton(">");
        gridTab(1);
        gridCell(0);
        // On page 2 the first cell of the second tab is not a block, so the click leaves the
        // screen open and fills nothing.
        assertInstanceOf(BlockSelectionScreen.class, screen());
        gridButton("<");
        gridTab(1);
        gridButton("down");
        // Down and then up returns to row 0, so cell 0 is the tab's first entry, white wool.
        gridButton("up");
        gridCell(0);
        assertNull(screen());
        assertEquals("minecraft:white_wool", Game.block(400, 64, 400));
    }

    @Test
    void biomeToolOpensTheBiomeScreenAndAClickSetsTheBoxBiome() {
        // The box runs from 404 to 407 on each axis, both ends included.
        Game.select(404, 64, 404, 407, 67, 407);
        Game.give(Splaw.BIOME_SET);
        Game.look(405.5, 64, 405.5, 0, 90);
        Game.click(RIGHT);
        assertInstanceOf(BiomeSelectionScreen.class, screen());
        // The biome panel is 200 by 220 and centred with no vertical offset, unlike the grid
        // panel.
        int x = (screen().f_96543_ - 200) / 2, y = (screen().f_96544_ - 220) / 2;
        // Sorted biomes: badlands, beach, desert, forest...: two down by wheel, one down and one up by button.
        wheel(-1);
        wheel(-1);
        // These are the down and then up buttons; with the two wheel steps the list ends two rows
        // down, so the top row at y + 55 shows desert.
        Game.guiClick(x + 185, y + 205, LEFT);
        Game.guiClick(x + 185, y + 65, LEFT);
        // guiClick returns the output produced by the click, which is where the confirmation
        // message is found.
        String out = Game.guiClick(x + 50, y + 55, LEFT);
        assertNull(screen());
        assertTrue(out.contains("Biome set to minecraft:desert."), out);
        assertEquals("minecraft:desert", biome(405, 65, 405));

        // Looking straight up also opens the screen, because the tool works on the selection and
        // not on the block being looked at.
        Game.look(405.5, 64, 405.5, 0, -90);
        Game.click(RIGHT);
        assertInstanceOf(BiomeSelectionScreen.class, screen());
        // Focuses the search field so that "Snowy P" leaves snowy plains in the top row.
        Game.guiClick(x + 50, y + 35, LEFT);
        type("Snowy P");
        Game.guiClick(x + 50, y + 55, LEFT);
        assertEquals("minecraft:snowy_plains", biome(407, 67, 407));
        // 408 lies just outside the box, so its biome is unchanged.
        assertEquals("minecraft:plains", biome(408, 64, 405));
    }

    /** Empties every creative tab, as before the creative inventory was ever opened. */
    static void emptyCreativeTabs() throws ReflectiveOperationException {
        // Reflection swaps in a new, empty, mutable list for each tab, so a picker must fill the
        // tabs itself to show anything.
        Field contents = CreativeModeTab.class.getDeclaredField("displayItems");
        contents.setAccessible(true);
        for (CreativeModeTab tab : CreativeModeTabs.m_257388_()) contents.set(tab, new ArrayList<ItemStack>());
    }

    /** Right click with the display maker, then a click on the type button (Block 0, Item 1, Text 2). */
    static void openDisplayType(int button) {
        Game.click(RIGHT);
        assertInstanceOf(DisplaySelectionScreen.class, screen());
        // Type buttons are 30 apart around the centre: Block at -35, Item at -5, Text at +25.
        Game.guiClick(screen().f_96543_ / 2, screen().f_96544_ / 2 - 35 + button * 30, LEFT);
    }

    @Test
    void displayMakerSpawnsBlockItemAndTextDisplaysAtThePlayer() throws ReflectiveOperationException {
        // Each picker opens with every creative tab empty, as on a fresh start, and builds them itself.
        emptyCreativeTabs();
        Game.give(Splaw.DISPLAY_MAKING_ITEM);
        // The display spawns at the player's feet, and the asserts below check those coordinates.
        Game.look(420.5, 64, 420.5, 0, -90);
        openDisplayType(0);
        assertInstanceOf(DisplayBlockSelectionScreen.class, screen());
        // Building blocks, in registry order: stone, cobblestone, oak planks, bedrock, oak log, glass.
        gridTab(0);
        gridCell(5);
        assertNull(screen());
        // get(0) is safe because restore() cleared earlier displays, leaving just this one in
        // range.
        Display.BlockDisplay block = (Display.BlockDisplay) displays().get(0);
        assertEquals("minecraft:glass", Game.name(block.getBlockState()));
        assertEquals(420.5, block.m_20185_());
        assertEquals(64.0, block.m_20186_());

        // Item picker, colored tab, one row down: light blue wool, shown as held in the right hand.
        Game.look(421.5, 64, 420.5, 0, -90);
        // The tabs are emptied again, so the item picker's own tab building is what gets tested.
        emptyCreativeTabs();
        openDisplayType(1);
        assertInstanceOf(DisplayItemSelectionScreen.class, screen());
        gridTab(1);
        wheel(-1);
        gridCell(0);
        // Filtered by type because the block display is also in range.
        Display.ItemDisplay item = (Display.ItemDisplay) displays().stream().filter(d -> d instanceof Display.ItemDisplay).findFirst().get();
        assertEquals("minecraft:light_blue_wool", item.getItemStack().m_41720_().toString());
        assertEquals(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, item.getItemTransform());
        assertEquals(421.5, item.m_20185_());

        openDisplayType(2);
        assertInstanceOf(DisplayTextInputScreen.class, screen());
        // The typed backslash-n escape becomes a real line break in the text, as the assertion on
        // "Hi\nthere" below checks.
        type("Hi\\nthere");
        Game.key(GLFW.GLFW_KEY_ENTER);
        assertNull(screen());
        // Three displays: the block, the item and the text.
        assertEquals(3, displays().size());
        Display.TextDisplay text = (Display.TextDisplay) displays().stream().filter(d -> d instanceof Display.TextDisplay).findFirst().get();
        assertEquals("Hi\nthere", text.getText().getString());

        openDisplayType(2);
        // Enter with empty input closes the screen and spawns nothing, so the count stays at 3.
        Game.key(GLFW.GLFW_KEY_ENTER);
        assertNull(screen());
        assertEquals(3, displays().size());

        // At op level 0 the text is submitted but no display appears; restore() sets level 4
        // again.
        Game.mc.m_91092_().m_6846_().setOpLevel(me, 0);
        openDisplayType(2);
        type("x");
        Game.key(GLFW.GLFW_KEY_ENTER);
        assertEquals(3, displays().size());
    }

    /** A quick click: pressed and let go between two ticks. */
    static String tap(int button) {
        // The first read is dropped and only the read after the tick is returned, so the result
        // covers this tap alone.
        Game.output();
        Game.mc.f_91067_.onPress(Game.window(), button, GLFW.GLFW_PRESS, 0);
        // Press and release both come before the tick, so the game sees a click that is no longer
        // held.
        Game.mc.f_91067_.onPress(Game.window(), button, GLFW.GLFW_RELEASE, 0);
        Game.ticks(1);
        return Game.output();
    }

    @Test
    void displaySelectorHoversSelectsAndDeletesDisplaysAndBreaksNothing() {
        // Stone 2.5 ahead, a block display 4.5 ahead, a text display 9.5 ahead; the eye (y 65.62) looks north level.
        Game.chat("/summon minecraft:block_display 460 65.12 460");
        Game.chat("/summon minecraft:text_display 460.5 65.62 455.5");
        Game.setBlock(460, 65, 462, "minecraft:stone");
        // Only one display of each type exists here, so the type picks near and far.
        Display near = displays().stream().filter(d -> d instanceof Display.BlockDisplay).findFirst().get();
        Display far = displays().stream().filter(d -> d instanceof Display.TextDisplay).findFirst().get();
        Game.look(460.5, 64, 465.5, 180, 0);
        Game.ticks(1);
        // Nothing is hovered until the selector item is held.
        assertEquals(-1, ClientSelectionRenderer.hoveredDisplayId);
        Game.give(Splaw.DISPLAY_SELECT_ITEM);
        Game.ticks(1);
        assertEquals(near.m_19879_(), ClientSelectionRenderer.hoveredDisplayId);
        Game.look(460.5, 64, 465.5, 0, 0);
        // The hover clears as soon as the view turns, with no tick in between.
        assertEquals(-1, ClientSelectionRenderer.hoveredDisplayId);
        Game.look(460.5, 64, 465.5, 180, 0);

        assertTrue(tap(RIGHT).contains("Display selected."));
        assertEquals(near.m_19879_(), ClientSelectionRenderer.selectedDisplayId);
        // A second tap on the same display does not report a new selection.
        assertFalse(tap(RIGHT).contains("Display selected."));
        // Interacting with the display through the game itself passes, so the selector is what
        // handles the click.
        assertEquals(InteractionResult.PASS, Game.mc.f_91072_.m_105226_(Game.mc.f_91074_, near, InteractionHand.MAIN_HAND));
        Game.key(GLFW.GLFW_KEY_DELETE);
        // Delete removes the selected display and clears the selection.
        assertTrue(near.m_213877_());
        assertEquals(-1, ClientSelectionRenderer.selectedDisplayId);

        // Now the text display is hovered; holding attack on the stone selects it and breaks nothing.
        Game.mouse(LEFT, true);
        // Twenty ticks of held attack would break the stone if the attack went through to it.
        Game.ticks(20);
        Game.mouse(LEFT, false);
        assertEquals(far.m_19879_(), ClientSelectionRenderer.selectedDisplayId);
        assertEquals("minecraft:stone", Game.block(460, 65, 462));
        // Backspace deletes the selection just as Delete does.
        Game.key(GLFW.GLFW_KEY_BACKSPACE);
        assertTrue(far.m_213877_());
        Game.ticks(1);
        // After a tick there is nothing left in view to hover.
        assertEquals(-1, ClientSelectionRenderer.hoveredDisplayId);
    }

    static AbstractWidget playerButton(String name) {
        // Matches a widget by its message text; get() throws when no widget has that name.
        return (AbstractWidget) screen().m_6702_().stream()
                .filter(w -> w instanceof AbstractWidget b && b.m_6035_().getString().equals(name)).findFirst().get();
    }

    static void openPlayers() {
        // Alt is released in finally, so a failed click never leaves it held for later tests.
        Game.hold(GLFW.GLFW_KEY_LEFT_ALT, true);
        try {
            Game.click(RIGHT);
        } finally {
            Game.hold(GLFW.GLFW_KEY_LEFT_ALT, false);
        }
        assertInstanceOf(TibanCompassScreen.class, screen());
    }

    static String clickPlayer(String name, int button) {
        AbstractWidget b = playerButton(name);
        // Clicks at a fixed offset from the widget's position, which lands inside the button.
        return Game.guiClick(b.m_252754_() + 25, b.m_252907_() + 30, button);
    }

    @Test
    void tibanCompassWithAltListsPlayersToTeleportToOrSummon() {
        ServerPlayer alex = Game.mc.m_91092_().m_6846_().m_11255_("Alex");
        // Alex's position and the static distance limit are saved so finally can put both back.
        double ax = alex.m_20185_(), ay = alex.m_20186_(), az = alex.m_20189_();
        int maxDistance = ClientInputHandler.tibanMaxDistance;
        try {
            // -1 removes the limit, so the teleport of about 14 blocks, from (470.5, 470.5) to
            // (480.5, 480.5), goes through.
            ClientInputHandler.tibanMaxDistance = -1;
            alex.m_6021_(480.5, 64, 480.5);
            Game.give(Splaw.TIBAN_COMPASS);
            Game.look(470.5, 64, 470.5, 0, 90);
            openPlayers();
            // One button per server player, in the server's list order.
            assertEquals(Game.mc.m_91092_().m_6846_().m_11314_().stream().map(p -> p.m_36316_().getName()).toList(),
                    screen().m_6702_().stream().map(w -> ((AbstractWidget) w).m_6035_().getString()).toList());
            // A left click teleports the player to Alex.
            String out = clickPlayer("Alex", LEFT);
            assertNull(screen());
            assertTrue(out.contains("Teleported to Alex.") && out.contains("[SOUND] minecraft:entity.enderman.teleport"), out);
            assertEquals(480.5, Game.player().m_20185_());

            Game.look(490.5, 64, 470.5, 0, -90);
            openPlayers();
            // A right click summons Alex to the player, at (490.5, 470.5).
            out = clickPlayer("Alex", RIGHT);
            assertTrue(out.contains("Summoned Alex.") && out.contains("[CHAT > Alex] You were summoned by Dev."), out);
            assertEquals(490.5, alex.m_20185_());
            assertEquals(470.5, alex.m_20189_());

            // Alex is now 20 blocks away on x, more than the 10-block limit, so the teleport is
            // refused and neither position changes.
            ClientInputHandler.tibanMaxDistance = 10;
            Game.look(470.5, 64, 470.5, 0, -90);
            openPlayers();
            out = clickPlayer("Alex", LEFT);
            assertTrue(out.contains("Target is farther than 10 blocks."), out);
            assertEquals(470.5, Game.player().m_20185_());
            assertEquals(490.5, alex.m_20185_());
        } finally {
            alex.m_6021_(ax, ay, az);
            ClientInputHandler.tibanMaxDistance = maxDistance;
        }
    }
}
