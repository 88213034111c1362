package net.zalvovan.adaptiveblink.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Game;
import net.zalvovan.adaptiveblink.Isolated;
import net.zalvovan.adaptiveblink.config.ModConfig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

@ExtendWith(Isolated.class)
class BlinkFeatureRendererTest {
    private static final Pattern QUAD = Pattern.compile(
            "quad \\S+ x (\\S+)\\.\\.(-?\\d+\\.\\d+) y (\\S+)\\.\\.(-?\\d+\\.\\d+) z \\S+ uv (\\S+),(\\S+)");

    /** The quads the game printed for the local player: x from, x to, y from, y to, u, v. */
    private static List<float[]> quads(String render) {
        List<float[]> quads = new ArrayList<>();
        Matcher m = QUAD.matcher(render.substring(0, render.indexOf("Other:")));
        while (m.find()) {
            float[] quad = new float[6];
            for (int i = 0; i < 6; i++) quad[i] = Float.parseFloat(m.group(i + 1));
            quads.add(quad);
        }
        return quads;
    }

    @Test
    void drawsTheLidsOfTheLocalPlayerOnlyOnceConfigured(@TempDir Path dir) throws Exception {
        Game game = Isolated.start(dir, "{\"isConfigured\": true, \"leftEyeMinX\": 8, \"leftEyeMaxX\": 10,"
                + " \"rightEyeMinY\": 10, \"rightEyeMaxY\": 12, \"lashPxX\": 13, \"lashPxY\": 9}");
        // Model units of the config's eyes: x from, x to, y from, y to.
        float[][] eyes = {{-4 / 16f, -1 / 16f, -5 / 16f, -2 / 16f}, {0, 3 / 16f, -6 / 16f, -3 / 16f}};

        // Sneaking, with no blink running, keeps both lids 35 % closed: 80 % of that from above, 20 % from below.
        game.run("sneak on");
        List<float[]> quads = quads(game.run("render"));
        assertEquals(6, quads.size());
        for (int eye = 0; eye < 2; eye++) {
            float closed = 0;
            for (float[] quad : quads.subList(eye * 3, eye * 3 + 3)) closed += quad[3] - quad[2];
            assertEquals(0.35f * (eyes[eye][3] - eyes[eye][2]), closed, 1e-3);
        }
        game.run("sneak off");

        // The other player's cute eyes would show, were other players drawn.
        game.run("remote 1");
        game.run("press N");
        game.run("tick 3");
        String render = game.run("render");
        assertTrue(render.contains("Other: 0 quads"));
        quads = quads(render);
        // Per eye: skin, lash line, lower lid.
        assertEquals(6, quads.size());
        for (int i = 0; i < 6; i++) {
            float[] quad = quads.get(i), eye = eyes[i / 3];
            assertEquals(eye[0], quad[0], 1e-4);
            assertEquals(eye[1], quad[1], 1e-4);
            assertTrue(quad[2] >= eye[2] - 1e-4 && quad[3] <= eye[3] + 1e-4, "quad " + i + " inside the eye");
            boolean lash = i % 3 == 1;
            assertEquals(lash ? 13.5f / 64 : 10.5f / 64, quad[4], 1e-4);
            assertEquals(lash ? 9.5f / 64 : 14.5f / 64, quad[5], 1e-4);
        }

        ModConfig.INSTANCE.isConfigured = false;
        assertTrue(game.run("render").contains("Player: 0 quads"));
    }
}
