package net.zalvovan.adaptiveblink;

import static net.zalvovan.adaptiveblink.Isolated.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.main.Game;
import net.zalvovan.adaptiveblink.network.EmotionNetwork;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/** One test a job, each driven by the commands a player types into the stand-in game. */
@ExtendWith(Isolated.class)
class JobsTest {
    /**
     * Config text that marks the mod as set up; the editor tests pass null instead, so that no
     * file is written.
     */
    private static final String CONFIGURED = "{\"isConfigured\": true}";
    /**
     * The exact reply of a command that opens the config editor.
     */
    private static final String EDITOR = "opened net.zalvovan.adaptiveblink.gui.BlinkConfigScreen";

    @Test
    void forceBlinkKeyBlinksAtOnceAndTellsTheOtherPlayer(@TempDir Path dir) throws Exception {
        Game game = Isolated.start(dir, CONFIGURED);
        game.run("press N");
        game.run("tick");
        assertTrue(value(game.run("state"), "Player", "left") > 0);
        // After 1 + 3 = 4 ticks the right lid is fully closed; after 8 ticks both are open again.
        game.run("tick 3");
        assertEquals(1f, value(game.run("state"), "Player", "right"));
        game.run("tick 4");
        assertEquals(0f, value(game.run("state"), "Player", "left"));
        // An int followed by action byte 5, the same layout as the packet built by hand in the
        // relayed-emotion test.
        assertEquals("adaptiveblink:sync_emotion 0000000105", game.run("packets"));
    }

    @Test
    void emotionKeysRaiseTheirIntensityAndSendOnlyPressAndRelease(@TempDir Path dir) throws Exception {
        Game game = Isolated.start(dir, CONFIGURED);
        game.run("down J");
        game.run("tick 5");
        // Five ticks of holding J bring cute above 0.6.
        assertTrue(value(game.run("state"), "Player", "cute") > 0.6f);
        game.run("up J");
        game.run("down K");
        game.run("tick 5");
        String state = game.run("state");
        assertTrue(value(state, "Player", "combat") > 0.6f);
        // Five ticks on K, with J released, lift combat above 0.6 and let cute fall below 0.3.
        assertTrue(value(state, "Player", "cute") < 0.3f);
        game.run("up K");
        game.run("tick 5");
        // Exactly four packets, for actions 1 to 4 in the order J down, J up, K down, K up;
        // holding a key sends nothing.
        assertEquals(String.join("\n", "adaptiveblink:sync_emotion 0000000101", "adaptiveblink:sync_emotion 0000000102",
                "adaptiveblink:sync_emotion 0000000103", "adaptiveblink:sync_emotion 0000000104"), game.run("packets"));
    }

    @Test
    void attackingMakesTheAttackerAngry(@TempDir Path dir) throws Exception {
        Game game = Isolated.start(dir, CONFIGURED);
        game.run("attack");
        game.run("tick 3");
        assertTrue(value(game.run("state"), "Player", "combat") > 0.3f);
    }

    @Test
    void emotionsFromAnotherPlayerChangeThatPlayer(@TempDir Path dir) throws Exception {
        Game game = Isolated.start(dir, "{\"isConfigured\": true, \"enableOthersBlinking\": true}");
        // A relayed packet for an entity id that no player has, and an action byte outside 1-5, change nothing.
        ServerPlayNetworking.send(game.serverPlayer, EmotionNetwork.SYNC_EMOTION_PACKET, PacketByteBufs.create().writeInt(99).writeByte(1));
        game.run("remote 9");
        game.run("tick 2");
        // The whole state output, compared exactly: both players' values are all zero.
        assertEquals("Player left 0.000 right 0.000 combat 0.000 cute 0.000\nOther left 0.000 right 0.000 combat 0.000 cute 0.000",
                game.run("state"));

        // Actions 1, 3 and 5 raise cute, combat and the left lid of Other, the same order as the
        // local J press, K press and force blink.
        game.run("remote 1");
        game.run("remote 3");
        game.run("remote 5");
        game.run("tick");
        String state = game.run("state");
        assertTrue(value(state, "Other", "cute") > 0);
        assertTrue(value(state, "Other", "combat") > 0);
        assertTrue(value(state, "Other", "left") > 0);
        // Only the first line, the local player's, must stay untouched.
        assertEquals("Player left 0.000 right 0.000 combat 0.000 cute 0.000", state.lines().findFirst().orElseThrow());
        assertEquals("(none)", game.run("packets"), "the sender gets nothing back");
    }

    @Test
    void editorOpensFromItsKeyAndCommands(@TempDir Path dir) throws Exception {
        Game game = Isolated.start(dir, null);
        game.run("press B");
        assertEquals(EDITOR, game.run("tick"));
        for (String command : List.of("/blink", "/blink gui", "/blink config", "/adaptiveblink", "/adaptiveblink gui", "/adaptiveblink config")) {
            // Each pass first closes the editor that the previous step opened, so every alias is
            // checked from a closed screen.
            assertEquals("screen closed", game.run("esc"));
            assertEquals(EDITOR, game.run("chat " + command), command);
        }
        game.run("esc");
        // The dispatcher refuses a subcommand it does not know, and no screen opens.
        String refused = game.run("chat /blink nonsense");
        assertTrue(refused.startsWith("Unknown or incomplete command"));
        assertFalse(refused.contains("opened"));
    }

    @Test
    void titleAndSkinMenuButtonsOpenTheEditor(@TempDir Path dir) throws Exception {
        Game game = Isolated.start(dir, null);
        for (String[] menu : List.of(new String[] {"title", "Eyelids"}, new String[] {"skins", "Eyelids Setup"})) {
            game.run(menu[0]);
            Matcher button = Pattern.compile("button \"" + menu[1] + "\" at (\\d+),(\\d+) size (\\d+)x(\\d+)").matcher(game.run("screen"));
            assertTrue(button.find(), menu[1]);
            // The click lands on the button's centre; for a button at 100,50 of size 200x20 it is
            // 200,60.
            int x = Integer.parseInt(button.group(1)) + Integer.parseInt(button.group(3)) / 2;
            int y = Integer.parseInt(button.group(2)) + Integer.parseInt(button.group(4)) / 2;
            assertEquals(EDITOR, game.run("click " + x + " " + y));
        }
    }

    /** The centre of a cell of the editor's face grid, by skin column and row (8-15); the window is 854x480. */
    private static String cell(int column, int row) {
        // Cells are 12 px wide and start at 379,202 for skin pixel 8,8; +6 gives the centre. For
        // example, cell(9, 11) is "397 244".
        return (379 + (column - 8) * 12 + 6) + " " + (202 + (row - 8) * 12 + 6);
    }

    @Test
    void editorPicksEyesAndColoursFromTheSkinAndSavesOnlyWhenDone(@TempDir Path dir) throws Exception {
        BufferedImage skin = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int x = 8; x < 16; x++) for (int y = 8; y < 16; y++) skin.setRGB(x, y, 0xFF112233);
        // The face pixel that is later picked as skin colour, so skinColorArgb is expected as
        // 0xFFC08070.
        skin.setRGB(10, 13, 0xFFC08070);
        skin.setRGB(42, 13, 0x7F0000FF); // a faint hat pixel: the face shows
        // It lies over face pixel 9,10, which is picked for the lashes; the colour is saved with
        // full alpha, 0xFF405060.
        skin.setRGB(41, 10, 0xC8405060); // a hat pixel of alpha 200: it wins
        Path png = dir.resolve("skin.png");
        ImageIO.write(skin, "png", png.toFile());
        Game game = Isolated.start(dir, CONFIGURED, "--skin", png.toString());
        Path config = dir.resolve("config/adaptive-blink.json");
        // The config text before any editing, so the cancelled edit below can be shown to change
        // nothing.
        String saved = Files.readString(config);
        game.run("sneak on");
        String before = game.run("render");

        // Only the eye step done: ESC writes nothing.
        game.run("chat /blink");
        game.run("click 427 167");
        game.run("click " + cell(9, 11));
        game.run("esc");
        assertEquals(saved, Files.readString(config));

        game.run("chat /blink");
        game.run("click 427 167");
        assertTrue(game.run("screen").contains("text * LMB drag Left eye"));
        // The left eye stays in columns 8-11 and the right one in 12-15, whichever way the drag goes.
        game.run("click " + cell(8, 11));
        // The first drag, from 8 to 14, leaves the left eye at columns 8-11 and rows 11-12. The
        // second drag, from 13 to 10, gives the right eye columns 12-13 and rows 11-12.
        game.run("drag " + cell(14, 12));
        game.run("release " + cell(14, 12));
        game.run("click " + cell(13, 11));
        game.run("drag " + cell(10, 12));
        game.run("release " + cell(10, 12));
        game.run("click 427 333");
        assertTrue(game.run("screen").contains("text * LMB click skin"));
        game.run("click " + cell(10, 13));
        game.run("click 344 250");
        game.run("click " + cell(9, 10));
        assertTrue(game.run("screen").contains("text CONFIGURATION COMPLETE"));
        // Lid drawing is unchanged while the editor is open.
        assertEquals(before, game.run("render"), "not saved yet");
        assertEquals("screen closed", game.run("esc"));

        JsonObject json = JsonParser.parseString(Files.readString(config)).getAsJsonObject();
        assertTrue(json.get("isConfigured").getAsBoolean());
        // Each value traces to the clicks above: the two eye boxes, skin pixel 10,13, lash pixel
        // 9,10 and their colours.
        int[] expected = {8, 11, 11, 12, 12, 13, 11, 12, 10, 13, 9, 10, 0xFFC08070, 0xFF405060};
        String[] keys = {"leftEyeMinX", "leftEyeMaxX", "leftEyeMinY", "leftEyeMaxY", "rightEyeMinX", "rightEyeMaxX",
                "rightEyeMinY", "rightEyeMaxY", "skinPxX", "skinPxY", "lashPxX", "lashPxY", "skinColorArgb", "lashColorArgb"};
        for (int i = 0; i < keys.length; i++) assertEquals(expected[i], json.get(keys[i]).getAsInt(), keys[i]);
        // The skin-data cache was cleared: the lids now follow the new eyes.
        assertTrue(game.run("render").contains("x -0.2500..0.0000 y -0.3125"));
    }
}
