package net.zalvovan.adaptiveblink.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages the mod's configuration file (config/adaptive-blink.json).
 * Uses a simple GSON-based POJO without config frameworks.
 */
public class ModConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("AdaptiveBlink/Config");

    /**
     * Pretty printing keeps the JSON file readable and hand-editable.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File CONFIG_FILE =
            FabricLoader.getInstance().getConfigDir()
                        .resolve("adaptive-blink.json")
                        .toFile();

    /**
     * Replaced wholesale by loadConfig. Read INSTANCE each time instead of holding a reference, or
     * the old object is kept.
     */
    public static ModConfig INSTANCE = new ModConfig();

    public boolean enableSelfBlinking = true;
    public boolean enableOthersBlinking = false;
    public boolean enableSelfCombatAnger = true;
    public boolean enableOthersCombatAnger = false;
    public boolean enableSelfSneakSquint = true;
    public boolean enableOthersSneakSquint = false;
    public boolean enableDoubleBlink = true;
    public boolean enableSquinting = true;
    public boolean enableLazyBlink = true;
    public boolean enableWinks = true;

    // ── Feature toggles ───────────────────────────────────────────────────
    /** Cute eyes keybind enabled by default. */
    public boolean enableCuteKey = true;
    /** Angry eyes keybind enabled by default. */
    public boolean enableAngryKey = true;

    // ── Main toggle ───────────────────────────────────────────────────────

    /**
     * Whether the mod is "activated" via the setup GUI.
     * The eyelid overlay is only rendered when this is {@code true}.
     */
    public boolean isConfigured = false;

    // ── Eye coordinates in the skin texture ───────────────────────────────
    // X range: 0–64, Y range: 0–64 (full UV skin texture)

    /** Left eye, texture boundary minX. */
    public int leftEyeMinX  = 9;
    /** Left eye, texture boundary maxX. */
    public int leftEyeMaxX  = 11;
    /** Left eye, texture boundary minY. */
    public int leftEyeMinY  = 11;
    /** Left eye, texture boundary maxY. */
    public int leftEyeMaxY  = 13;

    /** Right eye, texture boundary minX. */
    public int rightEyeMinX = 12;
    /** Right eye, texture boundary maxX. */
    public int rightEyeMaxX = 14;
    /** Right eye, texture boundary minY. */
    public int rightEyeMinY = 11;
    /** Right eye, texture boundary maxY. */
    public int rightEyeMaxY = 13;

    /** Pixel X of the eyelid skin texture. */
    public int skinPxX = 10;
    /** Pixel Y of the eyelid skin texture. */
    public int skinPxY = 14;
    /** Pixel X of the eyelashes texture. */
    public int lashPxX = 9;
    /** Pixel Y of the eyelashes texture. */
    public int lashPxY = 11;

    // ── Processed colors (ARGB) ──────────────────────────────────────────

    /** Skin pixel color for eyelids. */
    public int skinColorArgb = 0xFFC58C6D; // default skin color

    /** Eyelashes pixel color. */
    public int lashColorArgb = 0xFF2A1F1A; // default lash color

    // ── Load / Save ──────────────────────────────────────────────────────

    public static void loadConfig() {
        // A missing file is filled with defaults and written out, so a file exists afterwards.
        if (!CONFIG_FILE.exists()) {
            INSTANCE = new ModConfig();
            saveConfig();
            return;
        }
        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            // Gson builds the object with the no-arg constructor, so keys absent from the JSON
            // keep their field defaults.
            INSTANCE = GSON.fromJson(reader, ModConfig.class);
            // Gson returns null for an empty file. This branch restores defaults in memory but
            // does not rewrite the file.
            if (INSTANCE == null) INSTANCE = new ModConfig();
            LOGGER.info("[AdaptiveBlink] Config loaded. isConfigured={}", INSTANCE.isConfigured);
        } catch (Exception e) {
            // Any failure, including malformed JSON, gives the defaults in memory. The file is left
            // as it is, so the user can fix it.
            LOGGER.error("[AdaptiveBlink] Failed to load config, restoring defaults: {}", e.getMessage());
            INSTANCE = new ModConfig();
        }
    }

    public static void saveConfig() {
        // FileWriter truncates the file first. Errors are only logged, and callers are not told
        // the save failed.
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(INSTANCE, writer);
        } catch (IOException e) {
            LOGGER.error("[AdaptiveBlink] Failed to save config: {}", e.getMessage());
        }
    }
}
