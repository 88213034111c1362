// Stand-in for Minecraft's PositionedSoundInstance (intermediary class_1109).
package net.minecraft;

public class class_1109 {
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109();
    }
}
