/*
 * Tests copy, paste, block pick and the extender by feeding mouse, key and scroll events into the
 * running game, with Ctrl and Alt held for real through Game.hold. Each test gives itself its tool
 * by /give and builds in its own area. The hooks put the held item back and clear the player's
 * paste distance, nudge, rotation and picked block, so one test's settings do not carry into the
 * next.
 */
package org.norvatra.splaw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Copy, paste, block pick and extender items, played with clicks, keys and held modifiers. */
class CopyPasteTest {
    static final int LEFT = GLFW.GLFW_MOUSE_BUTTON_LEFT, RIGHT = GLFW.GLFW_MOUSE_BUTTON_RIGHT;
    static final int CTRL = GLFW.GLFW_KEY_LEFT_CONTROL, ALT = GLFW.GLFW_KEY_LEFT_ALT;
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
    }

    @AfterEach
    void restore() {
        Game.player().m_21008_(InteractionHand.MAIN_HAND, held);
        CopyPasteManager.OFFSET_DISTANCES.remove(me);
        CopyPasteManager.NUDGE_OFFSETS.remove(me);
        CopyPasteManager.ROTATION_X.remove(me);
        CopyPasteManager.ROTATION_Y.remove(me);
        ItemSelectionItem.SELECTED_BLOCKS.remove(me);
        ItemSelectionItem.SELECTED_NBT.remove(me);
    }

    static void chest(int x, int y, int z, String lock) {
        Game.setBlock(x, y, z, "minecraft:chest");
        CompoundTag tag = new CompoundTag();
        // The Lock string serves as a label: chestAt reads it back to tell whose data ended up in
        // a cell.
        tag.m_128359_("Lock", lock);
        Game.level().m_7702_(new BlockPos(x, y, z)).m_142466_(tag);
    }

    /** The chest's data as "lock@x,y,z facing", or its block id when it has no block entity. */
    static String chestAt(int x, int y, int z) {
        BlockEntity be = Game.level().m_7702_(new BlockPos(x, y, z));
        if (be == null) return Game.block(x, y, z);
        // The saved tag includes the block entity's x, y and z, so a moved chest shows whether its
        // data took the new position.
        CompoundTag t = be.m_187480_();
        return t.m_128461_("Lock") + "@" + t.m_128451_("x") + "," + t.m_128451_("y") + "," + t.m_128451_("z") + " "
                + Game.level().m_8055_(new BlockPos(x, y, z)).facing().m_122433_();
    }

    /** Turns the block at (x, y, z) a quarter clockwise in place (north to east); a chest keeps its data. */
    static void turn(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        // Flag 3 makes the change update neighbours and reach clients.
        Game.level().m_7731_(pos, Game.level().m_8055_(pos).m_60717_(Rotation.CLOCKWISE_90), 3);
    }

    static String withHeld(int key, int button) {
        Game.hold(key, true);
        // The finally lets go of the key even when the click fails, so no later test runs with it
        // held.
        try {
            return Game.click(button);
        } finally {
            Game.hold(key, false);
        }
    }

    static void scroll(int key, double dy) {
        Game.hold(key, true);
        try {
            Game.mc.f_91067_.onScroll(Game.window(), 0, dy);
        } finally {
            Game.hold(key, false);
        }
    }

    static int count(String text, String part) {
        // The -1 limit keeps trailing empty pieces, so a match at the end still counts: "aXbX"
        // split on "X" gives 3 pieces, which is 2 matches.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void copyTakesTheBoxOnBothSidesWithDataUnderCtrlOrAutoCopy() {
        Game.setBlock(300, 64, 320, "minecraft:stone");
        chest(301, 64, 320, "copy");
        Game.select(300, 64, 320, 301, 64, 320);
        Game.chat("/give Dev splaw:copy_item");
        // Yaw 0 faces south and pitch -60 looks up, away from the box.
        Game.look(300.5, 64, 317.5, 0, -60);
        String out = Game.click(RIGHT);
        // One click is expected to print the message exactly twice, while the auto-copy case below
        // expects it once.
        assertEquals(2, count(out, "Copied 2 blocks."), out);
        CopyPasteManager.Clipboard clip = CopyPasteManager.CLIPBOARDS.get(me);
        // The chest sits one block east of the box's low corner, hence first index 1 on the x
        // axis.
        assertEquals("minecraft:chest", Game.name(clip.blocks[1][0][0]));
        assertNull(clip.nbts[1][0][0]);

        Game.look(301.5, 64, 317.5, 0, 30);
        // With Ctrl held the same copy keeps block data, read back through the chest's Lock label.
        out = withHeld(CTRL, RIGHT);
        assertEquals(2, count(out, "Copied 2 blocks with block data."), out);
        assertEquals("copy", CopyPasteManager.CLIPBOARDS.get(me).nbts[1][0][0].m_128461_("Lock"));

        // Removing the clipboard makes the check below prove that the wand click itself copied.
        CopyPasteManager.CLIPBOARDS.remove(me);
        Game.chat("/give Dev splaw:jiyoung_selection");
        // Switched back in finally so the setting cannot leak into other tests.
        ClientInputHandler.autoCopy = true;
        try {
            out = Game.click(RIGHT);
        } finally {
            ClientInputHandler.autoCopy = false;
        }
        assertEquals(1, count(out, "Copied 2 blocks with block data."), out);
        assertEquals("copy", CopyPasteManager.CLIPBOARDS.get(me).nbts[1][0][0].m_128461_("Lock"));
    }

    @Test
    void pasteOnReleaseWithNudgeRotationDistanceDataAndOneUndoStep() {
        Game.setBlock(310, 64, 330, "minecraft:stone");
        chest(311, 64, 330, "paste");
        Game.select(310, 64, 330, 311, 64, 330);
        Game.chat("/give Dev splaw:paste_item");
        CopyPasteManager.CLIPBOARDS.remove(me);
        assertTrue(Game.click(RIGHT).contains("Nothing copied yet."));
        Game.chat("/splaw_copy true");

        Game.look(315.5, 64, 327.5, 0, 30);
        // Looking south and down from z 327.5, the paste puts the stone at 315, 64, 330 and the
        // chest one block east.
        assertTrue(Game.click(RIGHT).contains("Pasted: 2 blocks changed."));
        assertEquals("minecraft:stone", Game.block(315, 64, 330));
        // The pasted chest's data carries its new position and keeps the north facing.
        assertEquals("paste@316,64,330 north", chestAt(316, 64, 330));

        // UP shifts the next paste one block up (y 65 below instead of 64); H then turns the Y
        // rotation to 90.
        Game.key(GLFW.GLFW_KEY_UP);
        assertTrue(Game.key(GLFW.GLFW_KEY_H).contains("Paste rotation: X 0, Y 90"));
        Game.look(325.5, 64, 327.5, 0, 30);
        Game.click(RIGHT);
        assertEquals("minecraft:stone", Game.block(325, 65, 330));
        // With Y at 90 the chest's x offset of 1 becomes a z offset of 1, and its facing turns
        // from north to east.
        assertEquals("paste@325,65,331 east", chestAt(325, 65, 331));
        // The paste uses up the nudge, leaving it at zero.
        assertEquals(BlockPos.f_121853_, CopyPasteManager.getNudgeOffset(me));
        // One undo takes back the whole rotated paste and leaves the first paste standing.
        assertTrue(Game.chat("/sw undo").contains("Undone."));
        assertEquals("minecraft:air", Game.block(325, 65, 330));
        assertEquals("minecraft:air", Game.block(325, 65, 331));
        assertEquals("minecraft:stone", Game.block(315, 64, 330));
        assertTrue(Game.key(GLFW.GLFW_KEY_J).contains("Paste rotation: X 0, Y 0"));

        // These scrolls change the paste's placement: Alt with the wand, then Alt, Ctrl and no
        // modifier with the paste item. The checks below record where the paste ends up when
        // looking east.
        Game.chat("/give Dev splaw:jiyoung_selection");
        scroll(ALT, 1);
        Game.chat("/give Dev splaw:paste_item");
        scroll(ALT, 1);
        scroll(CTRL, -1);
        Game.mc.f_91067_.onScroll(Game.window(), 0, 1);
        Game.look(335.5, 70, 330.5, -90, 0);
        Game.click(RIGHT);
        assertEquals("minecraft:stone", Game.block(341, 71, 330));
        // With rotation back at 0, the chest stays one block east of the stone and keeps its north
        // facing.
        assertEquals("paste@342,71,330 north", chestAt(342, 71, 330));
    }

    @Test
    void pickTakesTheBlockLookedAtWithDataUnderCtrlOrSettingForTheNextFill() {
        chest(320, 64, 340, "pick");
        // The turned chest faces east, which the fill at the end of the test must reproduce.
        turn(320, 64, 340);
        Game.chat("/give Dev splaw:item_selection");
        Game.look(320.5, 80, 340.5, 0, 90);
        Game.click(RIGHT);
        assertEquals("minecraft:chest", Game.name(ItemSelectionItem.SELECTED_BLOCKS.get(me)));
        assertFalse(ItemSelectionItem.SELECTED_NBT.containsKey(me));

        Game.look(320.5, 66, 340.5, 0, 90);
        // Closer above the chest, Ctrl makes the pick take its data as well.
        withHeld(CTRL, RIGHT);
        assertEquals("pick", ItemSelectionItem.SELECTED_NBT.get(me).m_128461_("Lock"));
        // The data is cleared so the next check shows the alwaysPickNbt setting alone brings it
        // back.
        ItemSelectionItem.SELECTED_NBT.remove(me);
        ClientInputHandler.alwaysPickNbt = true;
        try {
            Game.click(RIGHT);
        } finally {
            ClientInputHandler.alwaysPickNbt = false;
        }
        assertEquals("pick", ItemSelectionItem.SELECTED_NBT.get(me).m_128461_("Lock"));

        Game.select(321, 64, 340, 322, 64, 340);
        Game.chat("/give Dev splaw:block_place");
        // Looking straight up at the sky, the block place item fills the box with the picked
        // chest; the far cell shows its data at position 322 and the east facing.
        Game.look(320.5, 80, 340.5, 0, -90);
        Game.click(RIGHT);
        assertEquals("pick@322,64,340 east", chestAt(322, 64, 340));
    }

    @Test
    void extenderGrowsAndShrinksTheConnectedFaceOnceATick() {
        chest(330, 70, 350, "ext");
        chest(331, 70, 350, "ext");
        Game.setBlock(330, 70, 351, "minecraft:glass");
        Game.chat("/give Dev splaw:extender_item");
        Game.look(330.5, 72, 350.5, 0, 90);
        // Only the two chests grow a layer; the air check shows that the glass touching them along
        // z is left out.
        assertTrue(Game.click(RIGHT).contains("Extended 2 blocks towards up."));
        assertEquals("ext@331,71,350 north", chestAt(331, 71, 350));
        assertEquals("minecraft:air", Game.block(330, 71, 351));

        // From y 90 the face is now the top of the y 71 layer, and it grows to y 72.
        Game.look(330.5, 90, 350.5, 0, 90);
        assertTrue(Game.click(RIGHT).contains("Extended 2 blocks towards up."));
        assertEquals("ext@330,72,350 north", chestAt(330, 72, 350));

        // Reach is widened to 30 and restored in finally, since other tests read these statics.
        float reach = ClientInputHandler.infiniteReachDistance;
        ClientInputHandler.infiniteReachDistance = 30;
        ClientInputHandler.infiniteReachEnabled = true;
        String out;
        try {
            out = Game.click(RIGHT);
        } finally {
            ClientInputHandler.infiniteReachEnabled = false;
            ClientInputHandler.infiniteReachDistance = reach;
        }
        // One click yields one extension: a single layer at y 73 and nothing at y 74.
        assertEquals(1, count(out, "Extended"), out);
        assertEquals("ext@331,73,350 north", chestAt(331, 73, 350));
        assertEquals("minecraft:air", Game.block(331, 74, 350));
        assertTrue(Game.chat("/sw undo").contains("Undone."));
        assertEquals("minecraft:air", Game.block(330, 73, 350));
        assertEquals("minecraft:air", Game.block(331, 73, 350));

        assertTrue(Game.click(LEFT).contains("Removed 2 blocks from the up side."));
        assertEquals("minecraft:air", Game.block(331, 72, 350));
        // Turning one chest of the y 71 layer lets the later undo show that it restores each
        // state, facing included.
        turn(331, 71, 350);
        Game.look(330.5, 73, 350.5, 0, 90);
        // The turned chest still counts as part of the face, so both y 71 chests go while the base
        // chests stay.
        assertTrue(Game.click(LEFT).contains("Removed 2 blocks from the up side."));
        assertEquals("minecraft:air", Game.block(330, 71, 350));
        assertEquals("ext@330,70,350 north", chestAt(330, 70, 350));
        Game.chat("/sw undo");
        // Undo restores both chests with their data, and the turned one still faces east.
        assertEquals("ext@330,71,350 north", chestAt(330, 71, 350));
        assertEquals("ext@331,71,350 east", chestAt(331, 71, 350));

        Game.setBlock(340, 71, 350, "minecraft:stone");
        Game.setBlock(340, 72, 350, "minecraft:stone");
        // The eyes, at 71.62, sit inside the stone column; the click reports nothing to extend.
        Game.look(340.5, 70, 350.5, 0, 90);
        assertTrue(Game.click(RIGHT).contains("Nothing to extend."));
    }
}
