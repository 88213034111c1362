/*
 * Drives one BlinkTimerController.PlayerBlinkState directly: the tests call tick with a stub local
 * player and read the lid progress and the emotion intensities, without game commands. setUp has
 * to run first. It points Fabric at the temp directory, makes the player the client's field_1724
 * and marks the config as configured. simulate records both lids after each tick, and closures
 * folds those records into runs of closed ticks for the tests of random events. ModConfig.INSTANCE
 * is changed freely, since Isolated gives each test its own copy.
 */
package net.zalvovan.adaptiveblink.animation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_3489;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.zalvovan.adaptiveblink.Isolated;
import net.zalvovan.adaptiveblink.config.ModConfig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

@ExtendWith(Isolated.class)
class BlinkTimerControllerTest {
    private class_746 player;
    /**
     * Tests that need a clean start replace this with a new state.
     */
    private BlinkTimerController.PlayerBlinkState state;

    /** The local player of a client, with the config marked configured. */
    private void setUp(Path dir) {
        FabricLoader.getInstance().setGameDir(dir);
        GameProfile profile = new GameProfile(new UUID(0, 1), "Player");
        class_310 client = new class_310(new class_320(profile));
        player = new class_746(new class_638(), profile);
        client.field_1724 = player;
        ModConfig.INSTANCE.isConfigured = true;
        state = new BlinkTimerController.PlayerBlinkState(player.method_5667());
    }

    /** Left and right lid progress after each of that many ticks. */
    private float[][] simulate(int ticks) {
        float[][] lids = new float[ticks][];
        for (int i = 0; i < ticks; i++) {
            state.tick(player);
            // Read with partial tick 1f, the value at the end of the tick.
            lids[i] = new float[] {state.getLeftEyeProgress(1f), state.getRightEyeProgress(1f)};
        }
        return lids;
    }

    /** First and last-plus-one tick of each stretch in which a lid is closed at all. */
    private static List<int[]> closures(float[][] lids) {
        List<int[]> runs = new ArrayList<>();
        for (int i = 0; i < lids.length; i++) {
            // A tick counts as closed if either lid is above 0.001.
            if (Math.max(lids[i][0], lids[i][1]) <= 0.001f) continue;
            // The run is extended only if it ended at this tick, i.e. the previous tick was
            // closed. For example, closed ticks 3, 4 and 5 make the single run {3, 6}.
            if (!runs.isEmpty() && runs.get(runs.size() - 1)[1] == i) runs.get(runs.size() - 1)[1] = i + 1;
            else runs.add(new int[] {i, i + 1});
        }
        return runs;
    }

    @Test
    void nothingMovesUntilConfigured(@TempDir Path dir) {
        setUp(dir);
        // Turned off after setUp, so that everything else is set up.
        ModConfig.INSTANCE.isConfigured = false;
        state.forceBlink();
        state.setCuteKeyHeld(true);
        // The same field that raises combat intensity in the next test.
        player.field_6235 = 10;
        float[][] lids = simulate(4);
        assertEquals(0f, lids[3][0]);
        assertEquals(0f, state.getCuteIntensity(1f));
        assertEquals(0f, state.getCombatIntensity(1f));
    }

    @Test
    void forcedBlinkClosesAndReopensOverEightTicks(@TempDir Path dir) {
        setUp(dir);
        state.forceBlink();
        float[][] lids = simulate(8);
        // Closed on ticks 0 to 6, fully closed on tick 3 and open on tick 7: the eighth tick is
        // the open one.
        for (int i = 0; i < 7; i++) assertTrue(lids[i][0] > 0 && lids[i][1] > 0, "tick " + i);
        assertEquals(1f, lids[3][0], 1e-6);
        assertEquals(0f, lids[7][0]);
    }

    @Test
    void combatAngerRisesWhileHurtAndDecaysAfter(@TempDir Path dir) {
        setUp(dir);
        player.field_6235 = 1;
        float last = 0;
        for (int i = 0; i < 5; i++) {
            state.tick(player);
            assertTrue(state.getCombatIntensity(1f) > last);
            last = state.getCombatIntensity(1f);
        }
        player.field_6235 = 0;
        // The peak is read after 99 further ticks, and only the 20 ticks after that must take
        // combat below half of it.
        simulate(99);
        float peak = state.getCombatIntensity(1f);
        simulate(20);
        assertTrue(state.getCombatIntensity(1f) < peak / 2, "decays once the combat timer runs out");
    }

    @Test
    void flowerInHandOrCuteKeyRaisesCuteIntensity(@TempDir Path dir) {
        setUp(dir);
        class_2378<class_1792> items = class_7923.field_41178;
        class_1792 daisy = class_2378.method_10230(items, new class_2960("minecraft:oxeye_daisy"), new class_1792());
        // The daisy is added to class_3489.field_20344's entries, and the stick is not; the loop
        // below expects cute only for the items listed there.
        class_3489.field_20344.entries.add(daisy);
        for (String id : List.of("minecraft:poppy", "minecraft:oxeye_daisy", "minecraft:stick")) {
            class_1792 item = items.method_10223(new class_2960(id));
            if (item == null) item = class_2378.method_10230(items, new class_2960(id), new class_1792());
            player.method_6122(class_1268.field_5808, new class_1799(item));
            // A new state for each item, so the last item's intensity does not carry over.
            state = new BlinkTimerController.PlayerBlinkState(player.method_5667());
            simulate(3);
            assertEquals(!id.endsWith("stick"), state.getCuteIntensity(1f) > 0, id);
        }

        player.method_6122(class_1268.field_5808, class_1799.field_8037);
        state.setCuteKeyHeld(true);
        simulate(30);
        assertTrue(state.getCuteIntensity(1f) > 0.9f);

        ModConfig.INSTANCE.enableCuteKey = false;
        // With enableCuteKey off, a new state ignores the held key.
        state = new BlinkTimerController.PlayerBlinkState(player.method_5667());
        state.setCuteKeyHeld(true);
        simulate(3);
        assertEquals(0f, state.getCuteIntensity(1f));
    }

    @Test
    void blinkingOffClearsTheBlinkButNotTheExpressions(@TempDir Path dir) {
        setUp(dir);
        state.forceBlink();
        state.setCuteKeyHeld(true);
        // Tick index 1, the second of the two ticks.
        assertTrue(simulate(2)[1][0] > 0);
        ModConfig.INSTANCE.enableSelfBlinking = false;
        float[][] lids = simulate(1);
        assertEquals(0f, lids[0][0]);
        assertEquals(0f, lids[0][1]);
        assertTrue(state.getCuteIntensity(1f) > 0);
    }

    @Test
    void randomEventsKeepTheirShapesAndOnlyTheTypesTurnedOn(@TempDir Path dir) {
        setUp(dir);
        // The test counts on 20000 ticks being long enough for each event type to occur at least
        // once.
        float[][] lids = simulate(20000);
        List<int[]> runs = closures(lids);
        boolean doubleBlink = false, squint = false, leftWink = false, rightWink = false;
        for (int i = 0; i + 1 < runs.size(); i++) {
            int[] a = runs.get(i), b = runs.get(i + 1);
            // Only a double blink reopens this soon: 7 + 3 + 7 ticks, closed on 6, open on 4, closed on 6.
            if (b[0] - a[1] < 40) {
                assertEquals(List.of(6, 4, 6), List.of(a[1] - a[0], b[0] - a[1], b[1] - b[0]));
                doubleBlink = true;
            }
        }
        for (int[] run : runs) {
            // Runs of 30 ticks or more are taken as squints, and the middle of each must hold the
            // left lid at 0.6.
            if (run[1] - run[0] < 30) continue;
            squint = true;
            assertEquals(0.6f, lids[(run[0] + run[1]) / 2][0], 1e-4);
        }
        for (float[] lid : lids) {
            // Equal lids are a blink or a squint; unequal lids must be a wink.
            if (lid[0] == lid[1]) continue;
            // A wink keeps the other eye open.
            assertEquals(0f, Math.min(lid[0], lid[1]));
            leftWink |= lid[0] > 0;
            rightWink |= lid[1] > 0;
        }
        assertTrue(doubleBlink && squint && leftWink && rightWink);

        ModConfig cfg = ModConfig.INSTANCE;
        cfg.enableDoubleBlink = cfg.enableSquinting = cfg.enableLazyBlink = cfg.enableWinks = false;
        state = new BlinkTimerController.PlayerBlinkState(player.method_5667());
        lids = simulate(20000);
        runs = closures(lids);
        for (int i = 0; i < runs.size(); i++) {
            // Runs of at most 8 ticks, with at least 40 ticks between them.
            assertTrue(runs.get(i)[1] - runs.get(i)[0] <= 8, "only normal blinks");
            if (i > 0) assertTrue(runs.get(i)[0] - runs.get(i - 1)[1] >= 40, "no double blink");
        }
        for (float[] lid : lids) assertEquals(lid[0], lid[1], "no wink");
    }
}
