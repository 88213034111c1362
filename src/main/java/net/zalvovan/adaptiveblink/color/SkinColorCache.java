package net.zalvovan.adaptiveblink.color;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_742;
import net.zalvovan.adaptiveblink.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Maintains a cache of skin data (including eye coordinates)
 * for rendering the eyelid overlay.
 *
 * <p>All values come from the global settings in {@link ModConfig}.
 * No texture downloading is performed; the mod only needs eye coordinates
 * and pixel positions to place the eyelid quads.
 */
public class SkinColorCache {

    private static final Logger LOGGER = LoggerFactory.getLogger("AdaptiveBlink/SkinCache");

    /**
     * Cached data for a single player.
     *
     * @param skinColorArgb the configured eyelid skin color (ARGB)
     * @param hasEyes       whether valid eye coordinates exist
     * @param leftMinX      left eye minX, relative to the head
     * @param leftMaxX      left eye maxX, relative to the head
     * @param leftMinY      left eye minY, relative to the head
     * @param leftMaxY      left eye maxY, relative to the head
     * @param rightMinX     right eye minX, relative to the head
     * @param rightMaxX     right eye maxX, relative to the head
     * @param rightMinY     right eye minY, relative to the head
     * @param rightMaxY     right eye maxY, relative to the head
     * @param skinU         U texture coordinate for eyelid skin (center of pixel)
     * @param skinV         V texture coordinate for eyelid skin (center of pixel)
     * @param lashU         U texture coordinate for eyelashes (center of pixel)
     * @param lashV         V texture coordinate for eyelashes (center of pixel)
     */
    public record SkinData(
            int     skinColorArgb,
            boolean hasEyes,
            float   leftMinX,  float leftMaxX,  float leftMinY,  float leftMaxY,
            float   rightMinX, float rightMaxX, float rightMinY, float rightMaxY,
            float   skinU,     float skinV,
            float   lashU,     float lashV,
            float   skinRed,   float skinGreen, float skinBlue,
            float   lashRed,   float lashGreen, float lashBlue
    ) {
        /** Creates a new instance of SkinData using global configuration values. */
        public static SkinData createDefault() {
            ModConfig cfg = ModConfig.INSTANCE;
            // Config bounds are absolute skin-texture pixels. Subtracting 12 and 16 makes them
            // relative to the head, and the +1 on each max turns an inclusive last pixel into an
            // exclusive edge. With the defaults, left X 9..11 becomes -3..0 and Y 11..13 becomes
            // -5..-2.
            float leftMinX  = cfg.leftEyeMinX  - 12;
            float leftMaxX  = cfg.leftEyeMaxX  - 12 + 1;
            float leftMinY  = cfg.leftEyeMinY  - 16;
            float leftMaxY  = cfg.leftEyeMaxY  - 16 + 1;
            float rightMinX = cfg.rightEyeMinX - 12;
            float rightMaxX = cfg.rightEyeMaxX - 12 + 1;
            float rightMinY = cfg.rightEyeMinY - 16;
            float rightMaxY = cfg.rightEyeMaxY - 16 + 1;

            // UV coordinates for skin and lashes
            float skinU = (cfg.skinPxX + 0.5f) / 64f;
            // Each UV adds 0.5 so it samples the centre of a pixel on a 64-wide texture. The
            // default skin pixel (10,14) gives U = 10.5/64 ≈ 0.164 and V = 14.5/64 ≈ 0.227.
            float skinV = (cfg.skinPxY + 0.5f) / 64f;
            float lashU = (cfg.lashPxX + 0.5f) / 64f;
            float lashV = (cfg.lashPxY + 0.5f) / 64f;

            // Processed colors (float)
            int sColor = cfg.skinColorArgb;
            // Channels are taken from ARGB and alpha is dropped. The default 0xFFC58C6D has red
            // 0xC5 = 197, which gives 197/255 ≈ 0.773.
            float skinR = ((sColor >> 16) & 0xFF) / 255f;
            float skinG = ((sColor >>  8) & 0xFF) / 255f;
            float skinB = ( sColor        & 0xFF) / 255f;

            int lashColor = cfg.lashColorArgb;
            float lashR = ((lashColor >> 16) & 0xFF) / 255f;
            float lashG = ((lashColor >>  8) & 0xFF) / 255f;
            float lashB = ( lashColor        & 0xFF) / 255f;

            // hasEyes is always true here, so every entry built by this method passes the
            // renderer's hasEyes check.
            return new SkinData(cfg.skinColorArgb, true,
                    leftMinX,  leftMaxX,  leftMinY,  leftMaxY,
                    rightMinX, rightMaxX, rightMinY, rightMaxY,
                    skinU, skinV, lashU, lashV,
                    skinR, skinG, skinB, lashR, lashG, lashB);
        }
    }

    /**
     * Entries are config snapshots taken when first requested. A later config change reaches a
     * player only after invalidate or clear.
     */
    private static final Map<UUID, SkinData> CACHE = new ConcurrentHashMap<>();

    /**
     * Returns {@link SkinData} for the player, initializing the cache
     * with global config values on the first call.
     */
    public static SkinData getSkinData(class_742 player) {
        UUID uuid = player.method_5667();
        SkinData cached = CACHE.get(uuid);
        if (cached != null) return cached;

        // Two concurrent first calls may each build an entry. The later put wins, and both are
        // built from the same config.
        SkinData data = SkinData.createDefault();
        CACHE.put(uuid, data);
        return data;
    }

    /**
     * The next getSkinData for this UUID rebuilds the entry from the current config.
     */
    public static void invalidate(UUID uuid) {
        CACHE.remove(uuid);
    }

    /**
     * Drops every snapshot so all players pick up the current config on their next lookup.
     */
    public static void clear() {
        CACHE.clear();
    }
}
