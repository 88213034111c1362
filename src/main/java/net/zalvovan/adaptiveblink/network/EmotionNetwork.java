package net.zalvovan.adaptiveblink.network;

import net.minecraft.class_2960;

/**
 * Network channel and packet IDs.
 *
 * <p>Packet {@code sync_emotion} — emotion state synchronization.
 */
public class EmotionNetwork {

    /**
     * Namespace "adaptiveblink", path "sync_emotion". Sender and receiver must use the same id.
     * Emotion type bytes start at 1, so 0 is not a defined type.
     */
    public static final class_2960 SYNC_EMOTION_PACKET =
            new class_2960("adaptiveblink", "sync_emotion");

    // ── Emotion type constants ──────────────────────────────────────────

    /** Start cute eyes. */
    public static final byte CUTE_START   = 1;
    /** Stop cute eyes. */
    public static final byte CUTE_END     = 2;
    /** Start angry eyes. */
    public static final byte ANGRY_START  = 3;
    /** Stop angry eyes. */
    public static final byte ANGRY_END    = 4;
    /** Force blink. */
    public static final byte FORCE_BLINK  = 5;
}
