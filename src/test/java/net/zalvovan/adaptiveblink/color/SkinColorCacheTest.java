/*
 * Checks how SkinColorCache turns the pixel coordinates and colours in ModConfig into values
 * relative to the head. It also checks that getSkinData keeps one SkinData per player until clear
 * is called, even when the config changes.
 */
package net.zalvovan.adaptiveblink.color;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.zalvovan.adaptiveblink.Isolated;
import net.zalvovan.adaptiveblink.config.ModConfig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

@ExtendWith(Isolated.class)
class SkinColorCacheTest {

    @Test
    void createDefaultTurnsTexturePixelsIntoHeadRelativeValues(@TempDir Path dir) {
        FabricLoader.getInstance().setGameDir(dir);
        ModConfig cfg = ModConfig.INSTANCE;
        // Expected values: left x (8 - 12) = -4 and (10 + 1 - 12) = -1; right y (12 - 16) = -4 and
        // (15 + 1 - 16) = 0; lash uv at the pixel centre, 13.5/64 and 9.5/64.
        cfg.leftEyeMinX = 8;
        cfg.leftEyeMaxX = 10;
        cfg.rightEyeMinY = 12;
        cfg.rightEyeMaxY = 15;
        cfg.lashPxX = 13;
        cfg.lashPxY = 9;
        cfg.lashColorArgb = 0xFF336699;

        SkinColorCache.SkinData data = SkinColorCache.SkinData.createDefault();
        assertEquals(-4f, data.leftMinX());
        assertEquals(-1f, data.leftMaxX());
        assertEquals(-4f, data.rightMinY());
        assertEquals(0f, data.rightMaxY());
        // The skin pixel and skin colour come from the config defaults, which are left unchanged
        // here.
        assertEquals(10.5f / 64f, data.skinU());
        assertEquals(14.5f / 64f, data.skinV());
        assertEquals(13.5f / 64f, data.lashU());
        assertEquals(9.5f / 64f, data.lashV());
        assertEquals(197 / 255f, data.skinRed());
        assertEquals(0x6D / 255f, data.skinBlue());
        assertEquals(0x33 / 255f, data.lashRed());
        assertEquals(0x66 / 255f, data.lashGreen());
        assertEquals(0x99 / 255f, data.lashBlue());
    }

    @Test
    void clearPicksUpAChangedConfig(@TempDir Path dir) {
        FabricLoader.getInstance().setGameDir(dir);
        class_742 player = new class_742(new class_638(), new GameProfile(new UUID(0, 7), "P"));
        SkinColorCache.SkinData first = SkinColorCache.getSkinData(player);

        ModConfig.INSTANCE.leftEyeMinX = 8;
        // Still the cached object, even though the config changed.
        assertSame(first, SkinColorCache.getSkinData(player));
        SkinColorCache.clear();
        // After clear, the value is recomputed: minX 8 gives -4.
        assertEquals(-4f, SkinColorCache.getSkinData(player).leftMinX());
    }
}
