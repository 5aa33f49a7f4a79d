/*
 * Drives the mod's /sw commands and hidden splaw_ commands by typing chat lines into one running
 * game, then checks the printed messages, the world's blocks and the mod's per-player static maps.
 * Every test shares that game, so each works in its own block area and first clears or sets any
 * per-player state it relies on, such as undo stacks or corners.
 */
package org.norvatra.splaw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The /sw commands and the hidden commands the tools send, typed as chat lines. */
class CommandsTest {
    /**
     * The test player's UUID, the key every per-player map of the mod is read with.
     */
    static UUID me;

    @BeforeAll
    static void startGame() {
        Game.start();
        me = Game.mc.f_91074_.m_20148_();
    }

    @Test
    void fillMakesTheBlockTheFillBlockAndFillsTheBox() {
        // Corners 100..101 on every axis make a 2 x 2 x 2 box, the 8 blocks the fill reports.
        Game.select(100, 64, 100, 101, 65, 101);
        String out = Game.chat("/sw fill minecraft:oak_planks");
        assertTrue(out.contains("Filled: 8 blocks changed."), out);
        assertEquals("minecraft:oak_planks", Game.block(101, 65, 101));
        assertEquals("minecraft:oak_planks", Game.block(100, 64, 100));
        assertEquals("minecraft:air", Game.block(102, 64, 100));
        // Filling also makes the given block the player's selected block.
        assertEquals("minecraft:oak_planks", Game.name(ItemSelectionItem.SELECTED_BLOCKS.get(me)));
        assertTrue(Game.chat("/sw fill minecraft:oak_planks").contains("Nothing changed."));
        // A mistyped id changes neither the box nor the fill block.
        Game.chat("/sw fill minecraft:stnoe");
        assertEquals("minecraft:oak_planks", Game.block(100, 64, 100));
        assertEquals("minecraft:oak_planks", Game.name(ItemSelectionItem.SELECTED_BLOCKS.get(me)));
    }

    @Test
    void fillCompletionOffersBlockIds() {
        MinecraftServer server = Game.mc.m_91092_();
        CommandDispatcher<CommandSourceStack> dispatcher = server.m_129892_().m_82094_();
        // Parses without the leading slash, with the server player's command source, and waits for
        // the suggestion future.
        var suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse("sw fill minecraft:gl", Game.player().m_20203_()))
                .join().getList().stream().map(Suggestion::getText).toList();
        // The mod's provider offers every block id whatever is typed; the builder only sorts them.
        assertEquals(BuiltInRegistries.f_256975_.m_6566_().stream().map(ResourceLocation::toString).sorted().toList(), suggestions);
    }

    @Test
    void deleteAndDeleteAirClearTheBox() {
        // A 2 x 1 x 1 box, so the delete below reports 2 blocks.
        Game.select(110, 64, 110, 111, 64, 110);
        Game.chat("/sw fill minecraft:stone");
        assertTrue(Game.chat("/sw delete").contains("Deleted: 2 blocks changed."));
        assertEquals("minecraft:air", Game.block(110, 64, 110));
        Game.chat("/sw fill minecraft:stone");
        // The hidden delete command clears the refilled box as well; only one of its two blocks is
        // checked.
        Game.chat("/splaw_delete_air");
        assertEquals("minecraft:air", Game.block(111, 64, 110));
    }

    @Test
    void undoAndRedoReplayTheLastBatchOrSayThereIsNone() {
        // Earlier tests share this player's history, so it is emptied first to get both "nothing"
        // messages.
        BlockPlaceItem.UNDO_STACKS.remove(me);
        BlockPlaceItem.REDO_STACKS.remove(me);
        assertTrue(Game.chat("/sw undo").contains("Nothing to undo."));
        assertTrue(Game.chat("/sw redo").contains("Nothing to redo."));
        Game.select(120, 64, 120, 120, 64, 121);
        Game.chat("/sw fill minecraft:glass");
        assertTrue(Game.chat("/sw undo").contains("Undone."));
        assertEquals("minecraft:air", Game.block(120, 64, 121));
        assertTrue(Game.chat("/sw redo").contains("Redone."));
        assertEquals("minecraft:glass", Game.block(120, 64, 121));
        // Clears the flag first so the assertion after the hidden undo shows that command set it;
        // remove returns true only when the UUID was there and clears it again before the redo
        // check.
        Splaw.CANCELED_PLAYERS.remove(me);
        Game.chat("/splaw_undo");
        assertEquals("minecraft:air", Game.block(120, 64, 120));
        assertTrue(Splaw.CANCELED_PLAYERS.remove(me));
        Game.chat("/splaw_redo");
        assertEquals("minecraft:glass", Game.block(120, 64, 120));
        assertTrue(Splaw.CANCELED_PLAYERS.contains(me));
    }

    @Test
    void cancelClearsBothCorners() {
        Game.select(1, 64, 1, 2, 64, 2);
        assertTrue(Game.chat("/sw cancel").contains("Selection cleared."));
        assertNull(JiyoungSelectionItem.FIRST_POSITIONS.get(me));
        assertNull(JiyoungSelectionItem.SECOND_POSITIONS.get(me));
    }

    @Test
    void breakDestroysTheBlock() {
        Game.setBlock(130, 64, 130, "minecraft:stone");
        Game.chat("/sw break 130 64 130");
        assertEquals("minecraft:air", Game.block(130, 64, 130));
    }

    @Test
    void compassTeleportGoesThroughOrOnTopOfTheBlockLookedAt() {
        // A wall three high at x = 143; the player looks east at it from x = 140.
        for (int y = 64; y <= 66; y++) {
            Game.setBlock(143, y, 140, "minecraft:stone");
        }
        // Yaw -90 faces east along +x with level pitch; each teleport moves the player, so the
        // stance is reset before every command.
        Game.look(140.5, 64, 140.5, -90, 0);
        String out = Game.chat("/sw compass_tp true");
        // Eyes at 64 + 1.62 = 65.62 meet the wall in block row y = 65, so "through" lands just
        // past the wall at x 144 and that height.
        assertTrue(out.contains("Teleported through to (144, 65, 140)."), out);
        Game.look(140.5, 64, 140.5, -90, 0);
        out = Game.chat("/sw compass_tp false");
        // On top lands one above the wall's highest block at y = 66, that is y = 67.
        assertTrue(out.contains("Teleported on top to (143, 67, 140)."), out);
        Game.look(140.5, 64, 140.5, -90, 0);
        out = Game.chat("/splaw_tp");
        // The hidden teleport stops in the cell before the wall, and the x check shows the player
        // stands at that cell's centre.
        assertTrue(out.contains("Teleported to (142, 65, 140)."), out);
        assertEquals(142.5, Game.player().m_20185_());
    }

    @Test
    void opGivesANonOpPlayerTheToolsAndDeopTakesThemAway() {
        MinecraftServer server = Game.mc.m_91092_();
        // A second player on the same server, looked up by name.
        ServerPlayer alex = server.m_6846_().m_11255_("Alex");
        CommandSourceStack alexSource = alex.m_20203_();
        // Discards pending output so the next read holds only the reply to Alex's command.
        Game.output();
        // Runs the command as Alex, without a slash, since the chat helper always acts as the test
        // player.
        server.m_129892_().m_230957_(alexSource, "sw delete");
        assertTrue(Game.output().contains("You do not have permission to use SplaW tools."));
        server.m_129892_().m_230957_(alexSource, "sw op Alex");
        // A grant attempted by a player without rights leaves Alex out of GRANTED_PLAYERS.
        assertFalse(Splaw.GRANTED_PLAYERS.contains(alex.m_20148_()), "a non-op may not grant");

        // The op test player grants Alex, after which Alex's own fill works.
        assertTrue(Game.chat("/sw op Alex").contains("Alex may now use SplaW tools."));
        // Corners go straight into the maps for Alex: a one-block box at 150, 64, 150.
        JiyoungSelectionItem.FIRST_POSITIONS.put(alex.m_20148_(), new BlockPos(150, 64, 150));
        JiyoungSelectionItem.SECOND_POSITIONS.put(alex.m_20148_(), new BlockPos(150, 64, 150));
        server.m_129892_().m_230957_(alexSource, "sw fill minecraft:dirt");
        assertEquals("minecraft:dirt", Game.block(150, 64, 150));

        assertTrue(Game.chat("/sw deop Alex").contains("Alex may no longer use SplaW tools."));
        // After deop the hidden delete run by Alex leaves the dirt in place.
        server.m_129892_().m_230957_(alexSource, "splaw_delete_air");
        assertEquals("minecraft:dirt", Game.block(150, 64, 150));
    }

    @Test
    void hiddenCommandsStoreCornersNudgeRotationAndDistance() {
        // Arguments: corner number then x y z; the nudge is stored as a BlockPos, rotation as X
        // then Y, distance as a double.
        Game.chat("/splaw_sync_pos 1 1 2 3");
        Game.chat("/splaw_sync_pos 2 4 5 6");
        Game.chat("/splaw_set_nudge 1 -1 0");
        Game.chat("/splaw_set_rot 90 180");
        Game.chat("/splaw_set_dist 12.5");
        assertEquals(new BlockPos(1, 2, 3), JiyoungSelectionItem.FIRST_POSITIONS.get(me));
        assertEquals(new BlockPos(4, 5, 6), JiyoungSelectionItem.SECOND_POSITIONS.get(me));
        assertEquals(new BlockPos(1, -1, 0), CopyPasteManager.NUDGE_OFFSETS.get(me));
        assertEquals(90, CopyPasteManager.getRotationX(me));
        assertEquals(180, CopyPasteManager.getRotationY(me));
        assertEquals(12.5, CopyPasteManager.getOffsetDistance(me));
    }

    @Test
    void copyTakesTheBoxWithBlockEntityDataWhenAsked() {
        Game.setBlock(160, 64, 160, "minecraft:chest");
        Game.select(160, 64, 160, 161, 64, 160);
        // The box has 2 cells, the chest at its low corner and its neighbour at x 161.
        assertTrue(Game.chat("/splaw_copy true").contains("Copied 2 blocks with block data."));
        CopyPasteManager.Clipboard clipboard = CopyPasteManager.CLIPBOARDS.get(me);
        // Index [0][0][0] is the box's lowest corner, where the chest stands; copying with true
        // keeps its block-entity tag.
        assertEquals("minecraft:chest", Game.name(clipboard.blocks[0][0][0]));
        assertTrue(clipboard.nbts[0][0][0] != null);
        assertTrue(Game.chat("/splaw_copy false").contains("Copied 2 blocks."));
        // Copying again with false replaces the clipboard and leaves that tag null.
        assertNull(CopyPasteManager.CLIPBOARDS.get(me).nbts[0][0][0]);
    }

    @Test
    void pickTakesTheBlockLookedAtAndItsData() {
        // Eyes are 1.62 above the feet: from y = 64 the player looks at y = 65.
        Game.setBlock(173, 65, 170, "minecraft:chest");
        Game.setBlock(173, 66, 170, "minecraft:glass");
        // Facing east from x 170.5, the ray reaches x 173 at eye height, which is the chest's
        // cell.
        Game.look(170.5, 64, 170.5, -90, 0);
        assertTrue(Game.chat("/splaw_pick true").contains("Picked Chest with its data."));
        assertTrue(ItemSelectionItem.SELECTED_NBT.containsKey(me));
        // One block higher, eyes at 66.62 meet the glass at y = 66 instead.
        Game.look(170.5, 65, 170.5, -90, 0);
        assertTrue(Game.chat("/splaw_pick true").contains("Picked Glass (it has no data)."));
        // Picking a block without data drops the data kept from the earlier pick.
        assertFalse(ItemSelectionItem.SELECTED_NBT.containsKey(me));
        assertEquals("minecraft:glass", Game.name(ItemSelectionItem.SELECTED_BLOCKS.get(me)));
    }

    @Test
    void shrinkRemovesTheOutermostLayerOfTheConnectedPlane() {
        // A 2x2x2 stone cube; shrinking its top face removes the y = 65 layer.
        Game.select(180, 64, 180, 181, 65, 181);
        // Fills the 2 x 2 x 2 cube: 8 stone blocks, 4 in each layer.
        Game.chat("/sw fill minecraft:stone");
        // Arguments are a block of the face and the side; the 4 blocks of the y = 65 layer are
        // removed.
        String out = Game.chat("/splaw_shrink 180 65 180 up");
        assertTrue(out.contains("Removed 4 blocks from the up side."), out);
        assertEquals("minecraft:air", Game.block(181, 65, 181));
        assertEquals("minecraft:stone", Game.block(181, 64, 181));
    }

    @Test
    void setBiomeUsesFillbiomeAndReportsUnknownBiomesAndMissingBoxes() {
        // An 8 x 7 x 8 box; the point checked below, 195, 66, 195, lies inside it.
        Game.select(192, 64, 192, 199, 70, 199);
        assertTrue(Game.chat("/splaw_setbiome minecraft:desert").contains("Biome set to minecraft:desert."));
        // Looks up the desert holder in the level's biome registry so it can be compared by
        // identity with the biome at a point in the box.
        var desert = Game.level().m_9598_().m_175515_(Registries.f_256952_)
                .m_203636_(ResourceKey.m_135785_(Registries.f_256952_, Game.id("minecraft:desert"))).get();
        assertSame(desert, Game.level().m_204166_(new BlockPos(195, 66, 195)));
        assertTrue(Game.chat("/splaw_setbiome minecraft:nowhere").contains("Unknown biome: minecraft:nowhere"));
        // With the corners cleared, the command reports that the box is missing.
        Game.chat("/sw cancel");
        assertTrue(Game.chat("/splaw_setbiome minecraft:desert").contains("Select two corners first."));
    }
}
