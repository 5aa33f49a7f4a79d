/*
 * Plays the selection wand, fill, hollow, remove, undo, redo and compass items through clicks,
 * held use, keys and real modifier and mouse presses. Each test checks the printed action-bar and
 * sound lines, the blocks and the stored corners. Items are put straight into the main hand with
 * Game.give, and the hooks save and restore the held stack and switch the selection sound back on.
 * The last test removes the player's op level and grant and checks that no tool changes anything.
 */
package org.norvatra.splaw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The selection wand, fill, hollow, remove, undo/redo and compass items, played with clicks and keys. */
class PlayerInputTest {
    static final int LEFT = GLFW.GLFW_MOUSE_BUTTON_LEFT, RIGHT = GLFW.GLFW_MOUSE_BUTTON_RIGHT;
    static UUID me;
    ItemStack held;

    @BeforeAll
    static void startGame() {
        Game.start();
        me = Game.mc.f_91074_.m_20148_();
    }

    @BeforeEach
    void keepHeldItem() {
        held = Game.player().m_21120_(InteractionHand.MAIN_HAND);
        // With no picked block the fill items place stone, which the counts below look for.
        ItemSelectionItem.SELECTED_BLOCKS.remove(me);
    }

    @AfterEach
    void restore() {
        Game.player().m_21008_(InteractionHand.MAIN_HAND, held);
        // One test turns the sound off.
        ClientInputHandler.selectionSoundEnabled = true;
        ItemSelectionItem.SELECTED_BLOCKS.remove(me);
    }

    /** Holds the use button for a few ticks, then lets go; returns what was printed. */
    static String holdUse() {
        // Output printed during the held ticks is read separately and joined, since fills act on
        // release.
        String out = Game.mouse(RIGHT, true);
        Game.ticks(3);
        return out + Game.output() + Game.mouse(RIGHT, false);
    }

    static int count(String id, int x1, int y1, int z1, int x2, int y2, int z2) {
        int n = 0;
        // All bounds are inclusive: 220..221, 64..65, 210..211 counts 8 cells.
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++) if (Game.block(x, y, z).equals(id)) n++;
        return n;
    }

    /** Left click with Alt and Caps Lock held (xdotool); Caps Lock is pressed once more to unlock it. */
    static void altCapsLeftClick() {
        Game.hold(GLFW.GLFW_KEY_LEFT_ALT, true);
        Game.hold(GLFW.GLFW_KEY_CAPS_LOCK, true);
        try {
            Game.click(LEFT);
        } finally {
            // Released in the reverse order of pressing.
            Game.hold(GLFW.GLFW_KEY_CAPS_LOCK, false);
            Game.hold(GLFW.GLFW_KEY_LEFT_ALT, false);
            Game.hold(GLFW.GLFW_KEY_CAPS_LOCK, true);
            Game.hold(GLFW.GLFW_KEY_CAPS_LOCK, false);
        }
    }

    @Test
    void wandSetsCornersOnBlocksAndInAirWithSizeSoundAndTooltip() {
        Game.setBlock(205, 64, 200, "minecraft:stone");
        Game.setBlock(205, 65, 150, "minecraft:stone");
        Game.give(Splaw.JIYOUNG_SELECTION);
        // Yaw 180 faces north along -z; pitch 20 looks down onto the stone at 205, 64, 200.
        Game.look(205.5, 64, 203.5, 180, 20);
        String out = Game.click(LEFT);
        assertTrue(out.contains("[ACTION BAR] Pos 1: (205, 64, 200)"), out);
        assertTrue(out.contains("[SOUND] minecraft:block.note_block.harp 1.0"), out);
        assertEquals("minecraft:stone", Game.block(205, 64, 200));
        Game.look(205.5, 64, 203.5, 180, 0);
        // A level look from eye height 65.62 reaches the stone at z 150, about 52 blocks away.
        out = Game.click(RIGHT);
        // The size counts both corners: x is 1, y 64..65 is 2, z 150..200 is 51, so 1 x 2 x 51 =
        // 102.
        assertTrue(out.contains("Pos 2: (205, 65, 150) | Size: 1 x 2 x 51 (102 blocks)"), out);
        assertTrue(out.contains("[SOUND] minecraft:block.note_block.bell 1.0"), out);
        out = Game.click(LEFT);
        assertTrue(out.contains("Pos 1: (205, 65, 150) | Size: 1 x 1 x 1 (1 blocks)"), out);
        ClientInputHandler.selectionSoundEnabled = false;
        Game.look(205.5, 64, 203.5, 180, -30);
        // Looking up at -30 hits no block, so both corners land in the air at the same point.
        out = Game.click(LEFT) + Game.click(RIGHT);
        assertTrue(out.contains("Pos 1: (205, 68, 199)") && out.contains("Pos 2: (205, 68, 199)"), out);
        assertFalse(out.contains("[SOUND]"), out);
        Game.look(205.5, 64, 203.5, 180, 20);
        out = Game.click(RIGHT);
        // From 205, 68, 199 to 205, 64, 200: y 64..68 is 5 and z 199..200 is 2, giving 10 blocks.
        assertTrue(out.contains("Pos 2: (205, 64, 200) | Size: 1 x 5 x 2 (10 blocks)"), out);
        assertEquals(new BlockPos(205, 68, 199), JiyoungSelectionItem.FIRST_POSITIONS.get(me));
        assertEquals(new BlockPos(205, 64, 200), JiyoungSelectionItem.SECOND_POSITIONS.get(me));
        assertTrue(new ItemStack(Splaw.JIYOUNG_SELECTION.get()).m_41651_(Game.player(), TooltipFlag.f_256752_).stream()
                .anyMatch(line -> line.getString().equals("Reaches any distance along the look")));
    }

    @Test
    void wandWithAltAndCapsLockBreaksTheBlockInsteadOfSelecting() {
        Game.setBlock(212, 64, 200, "minecraft:stone");
        Game.give(Splaw.JIYOUNG_SELECTION);
        Game.look(212.5, 64, 203.5, 180, 20);
        // Clearing corner 1 first lets the check below show that the click set no corner.
        JiyoungSelectionItem.FIRST_POSITIONS.remove(me);
        altCapsLeftClick();
        assertEquals("minecraft:air", Game.block(212, 64, 200));
        assertFalse(JiyoungSelectionItem.FIRST_POSITIONS.containsKey(me));
    }

    @Test
    void wandWithCtrlAndBothButtonsCancelsTheSelection() throws Exception {
        Game.give(Splaw.JIYOUNG_SELECTION);
        Game.select(215, 64, 200, 216, 64, 201);
        Game.hold(GLFW.GLFW_KEY_LEFT_CONTROL, true);
        String out;
        try {
            // The left button goes down before the look is set, since that first press moves the
            // pointer and turns the look.
            Game.button(1, true);
            Game.look(215.5, 64, 203.5, 180, 60);
            Game.button(3, true);
            // Ticks with both buttons down: neither the use nor the held attack (every 6 ticks) sets a corner again.
            Game.ticks(7);
            out = Game.output();
            assertFalse(out.contains("Pos "), out);
            assertFalse(JiyoungSelectionItem.FIRST_POSITIONS.containsKey(me));
            assertFalse(JiyoungSelectionItem.SECOND_POSITIONS.containsKey(me));
        } finally {
            Game.button(3, false);
            Game.button(1, false);
            Game.hold(GLFW.GLFW_KEY_LEFT_CONTROL, false);
            // A tick after release lets the game take in the button and key changes before the
            // next test.
            Game.ticks(1);
        }
        // The message was printed while both buttons were down, and it is checked only after
        // everything is let go.
        assertTrue(out.contains("[ACTION BAR] Selection cleared."), out);
    }

    @Test
    void wandLeftClickKillsTheEntity() {
        Game.chat("/summon minecraft:pig 285.5 64 201.5");
        Game.give(Splaw.JIYOUNG_SELECTION);
        Game.look(285.5, 64, 203.5, 180, 20);
        // The crosshair target after the look must be the pig, or the cast fails.
        Entity pig = ((EntityHitResult) Game.mc.f_91077_).m_82443_();
        Game.click(LEFT);
        assertFalse(pig.m_6084_());
    }

    @Test
    void blockPlaceFillsOnReleaseAndLeftClickClears() {
        // The stone at 225 only gives the look a block to hit; the box is elsewhere.
        Game.setBlock(225, 64, 200, "minecraft:stone");
        Game.select(220, 64, 210, 221, 65, 211);
        Game.give(Splaw.BLOCK_PLACE);
        Game.look(225.5, 64, 203.5, 180, 20);
        assertTrue(holdUse().contains("[ACTION BAR] Filled: 8 blocks changed."));
        assertEquals(8, count("minecraft:stone", 220, 64, 210, 221, 65, 211));
        // Left click clears the box but leaves the stone being looked at.
        assertTrue(Game.click(LEFT).contains("[ACTION BAR] Deleted: 8 blocks changed."));
        assertEquals(0, count("minecraft:stone", 220, 64, 210, 221, 65, 211));
        assertEquals("minecraft:stone", Game.block(225, 64, 200));
        holdUse();
        Game.give(Splaw.HOLLOW_TOP_FILL);
        Game.click(LEFT);
        assertEquals(0, count("minecraft:stone", 220, 64, 210, 221, 65, 211));
        Game.give(Splaw.BLOCK_PLACE);
        holdUse();
        Game.look(225.5, 64, 203.5, 180, -60);
        // Looking up at the sky, a left click still clears the box.
        Game.click(LEFT);
        assertEquals(0, count("minecraft:stone", 220, 64, 210, 221, 65, 211));
    }

    @Test
    void zAndXWhileHoldingUseUndoAndRedoAndTheReleaseDoesNothing() {
        Game.select(226, 64, 210, 227, 64, 210);
        Game.give(Splaw.BLOCK_PLACE);
        Game.look(226.5, 64, 203.5, 180, -60);
        holdUse();
        // With use held, Z undoes the fill, and the later release places nothing.
        Game.mouse(RIGHT, true);
        assertTrue(Game.key(GLFW.GLFW_KEY_Z).contains("[ACTION BAR] Undone."));
        String out = Game.mouse(RIGHT, false);
        assertEquals(0, count("minecraft:stone", 226, 64, 210, 227, 64, 210), out);
        Game.give(Splaw.PASTE_ITEM);
        // The paste item held on use also takes X as redo, bringing back the 2 stones.
        Game.mouse(RIGHT, true);
        assertTrue(Game.key(GLFW.GLFW_KEY_X).contains("[ACTION BAR] Redone."));
        Game.mouse(RIGHT, false);
        assertEquals(2, count("minecraft:stone", 226, 64, 210, 227, 64, 210));
        Game.give(Splaw.BLOCK_PLACE);
        // Without use held, Z does not undo.
        assertFalse(Game.key(GLFW.GLFW_KEY_Z).contains("Undone."));
    }

    @Test
    void hollowFillBuildsAShellAndHollowTopFillAnOpenBox() {
        // A 3 x 3 x 3 box has 27 cells; the shell is 26, and only the centre 231, 65, 211 stays
        // air.
        Game.select(230, 64, 210, 232, 66, 212);
        Game.give(Splaw.HOLLOW_FILL);
        Game.look(231.5, 64, 203.5, 180, -60);
        assertTrue(holdUse().contains("Hollow filled: 26 blocks changed."));
        assertEquals(26, count("minecraft:stone", 230, 64, 210, 232, 66, 212));
        assertEquals("minecraft:air", Game.block(231, 65, 211));
        Game.give(Splaw.HOLLOW_TOP_FILL);
        holdUse();
        // Open box: the 9 bottom blocks plus the 8-block ring of the middle layer make 17, and the
        // top layer is empty.
        assertEquals(17, count("minecraft:stone", 230, 64, 210, 232, 66, 212));
        assertEquals(0, count("minecraft:stone", 230, 66, 210, 232, 66, 212));
        assertEquals("minecraft:air", Game.block(231, 65, 211));
    }

    @Test
    void removeUndoAndRedoItemsWorkByRightClick() {
        Game.setBlock(245, 64, 200, "minecraft:stone");
        Game.select(240, 64, 210, 241, 64, 210);
        Game.chat("/sw fill minecraft:glass");
        Game.give(Splaw.REMOVE_ITEM);
        Game.look(245.5, 64, 203.5, 180, 20);
        // The remove item deletes the 2 glass blocks on a right click aimed at the stone.
        assertTrue(Game.click(RIGHT).contains("Deleted: 2 blocks changed."));
        assertEquals(0, count("minecraft:glass", 240, 64, 210, 241, 64, 210));
        Game.give(Splaw.UNDO_ITEM);
        assertTrue(Game.click(RIGHT).contains("Undone."));
        assertEquals(2, count("minecraft:glass", 240, 64, 210, 241, 64, 210));
        Game.give(Splaw.REDO_ITEM);
        Game.look(245.5, 64, 203.5, 180, -60);
        assertTrue(Game.click(RIGHT).contains("Redone."));
        assertEquals(0, count("minecraft:glass", 240, 64, 210, 241, 64, 210));
    }

    @Test
    void compassRightClickTeleportsThroughAndLeftClickOnTop() {
        Game.setBlock(255, 64, 200, "minecraft:stone");
        Game.setBlock(255, 65, 200, "minecraft:stone");
        Game.give(Splaw.TIBAN_COMPASS);
        // Facing north, pitch 10 from eye height 65.62 meets the stone column at z 200.
        Game.look(255.5, 64, 203.5, 180, 10);
        String out = Game.click(RIGHT);
        // The trimmed output must be this one line alone, and the z of 199.5 puts the player at
        // the centre of the cell beyond the column.
        assertEquals("[ACTION BAR] Teleported through to (255, 64, 199).", out.trim());
        assertEquals(199.5, Game.player().m_20189_());
        Game.look(255.5, 64, 203.5, 180, 10);
        // On top lands above the upper stone at y 65, and that block stays.
        assertTrue(Game.click(LEFT).contains("Teleported on top to (255, 66, 200)."));
        assertEquals("minecraft:stone", Game.block(255, 65, 200));
        Game.setBlock(258, 65, 150, "minecraft:stone");
        Game.look(258.5, 64, 203.5, 180, 0);
        // A level look reaches the stone far to the north; through lands just past it at z 149.
        assertTrue(Game.click(RIGHT).contains("Teleported through to (258, 65, 149)."));
        Game.look(258.5, 64, 203.5, 180, 0);
        assertTrue(Game.click(LEFT).contains("Teleported on top to (258, 66, 150)."));
    }

    @Test
    void aPlayerWhoMayNotUseTheToolsGetsNoChange() {
        Game.setBlock(270, 64, 200, "minecraft:stone");
        Game.chat("/summon minecraft:pig 275.5 64 201.5");
        Game.select(262, 64, 210, 264, 66, 212);
        // Filling with stone, then glass, then undoing leaves 27 stone with both an undo and a
        // redo step pending, so any allowed Z or X would change the box.
        Game.chat("/sw fill minecraft:stone");
        Game.chat("/sw fill minecraft:glass");
        Game.chat("/sw undo");
        Game.look(275.5, 64, 203.5, 180, 20);
        Entity pig = ((EntityHitResult) Game.mc.f_91077_).m_82443_();
        // remove reports whether the grant was there, so the grant is added back only in that
        // case.
        boolean added = Splaw.GRANTED_PLAYERS.remove(me);
        // Op level 0 takes away op rights; the finally restores 4.
        Game.mc.m_91092_().m_6846_().setOpLevel(me, 0);
        try {
            Game.give(Splaw.JIYOUNG_SELECTION);
            Game.click(LEFT);
            // Moves the server player directly to face the stone at 270, 64, 200.
            Game.player().m_7678_(270.5, 64, 203.5, 180, 20);
            altCapsLeftClick();
            Game.select(262, 64, 210, 264, 66, 212);
            // A left click at pitch 20 is tried only with these four; every tool gets one at pitch
            // -60.
            List<RegistryObject<Item>> leftClickTools = List.of(Splaw.BLOCK_PLACE, Splaw.HOLLOW_FILL, Splaw.HOLLOW_TOP_FILL,
                    Splaw.TIBAN_COMPASS);
            for (RegistryObject<Item> item : List.of(Splaw.BLOCK_PLACE, Splaw.HOLLOW_FILL, Splaw.HOLLOW_TOP_FILL,
                    Splaw.TIBAN_COMPASS, Splaw.REMOVE_ITEM, Splaw.UNDO_ITEM, Splaw.REDO_ITEM)) {
                Game.give(item);
                // Pitch 20 looks at the stone, -60 at the sky.
                for (float pitch : new float[] {20, -60}) {
                    Game.player().m_7678_(270.5, 64, 203.5, 180, pitch);
                    holdUse();
                    if (pitch < 0 || leftClickTools.contains(item)) Game.click(LEFT);
                    Game.mouse(RIGHT, true);
                    Game.key(GLFW.GLFW_KEY_Z);
                    Game.key(GLFW.GLFW_KEY_X);
                    Game.mouse(RIGHT, false);
                    // An unchanged z shows the compass did not teleport; the item name labels a
                    // failure.
                    assertEquals(203.5, Game.player().m_20189_(), item.get().toString());
                }
            }
        } finally {
            Game.mc.m_91092_().m_6846_().setOpLevel(me, 4);
            if (added) Splaw.GRANTED_PLAYERS.add(me);
        }
        // None of the tries killed the pig, broke the stone or changed the 27-stone box.
        assertTrue(pig.m_6084_());
        assertEquals("minecraft:stone", Game.block(270, 64, 200));
        assertEquals(27, count("minecraft:stone", 262, 64, 210, 264, 66, 212));
    }
}
