package net.zalvovan.adaptiveblink.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.zalvovan.adaptiveblink.Isolated;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

@ExtendWith(Isolated.class)
class ModConfigTest {

    @Test
    void loadsSavesAndFallsBackToDefaults(@TempDir Path dir) throws Exception {
        FabricLoader.getInstance().setGameDir(dir);
        Path file = dir.resolve("config/adaptive-blink.json");

        // A missing file is written with defaults.
        ModConfig.loadConfig();
        assertTrue(Files.readString(file).contains("\"leftEyeMinX\": 9"));

        // Saved values are read back.
        ModConfig.INSTANCE.isConfigured = true;
        ModConfig.INSTANCE.leftEyeMinX = 8;
        ModConfig.INSTANCE.lashColorArgb = 0xFF123456;
        ModConfig.saveConfig();
        ModConfig.INSTANCE = new ModConfig();
        ModConfig.loadConfig();
        assertTrue(ModConfig.INSTANCE.isConfigured);
        assertEquals(8, ModConfig.INSTANCE.leftEyeMinX);
        assertEquals(0xFF123456, ModConfig.INSTANCE.lashColorArgb);

        // Malformed JSON gives the defaults, and the user's file is left as it is.
        Files.writeString(file, "{ not json");
        ModConfig.loadConfig();
        assertFalse(ModConfig.INSTANCE.isConfigured);
        assertEquals(9, ModConfig.INSTANCE.leftEyeMinX);
        assertEquals("{ not json", Files.readString(file));

        // An empty file gives the defaults, and is left as it is.
        ModConfig.INSTANCE.isConfigured = true;
        Files.writeString(file, "");
        ModConfig.loadConfig();
        assertFalse(ModConfig.INSTANCE.isConfigured);
        assertEquals(0xFF2A1F1A, ModConfig.INSTANCE.lashColorArgb);
        assertEquals("", Files.readString(file));
    }
}
