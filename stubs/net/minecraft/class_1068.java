// Stand-in for Minecraft's DefaultSkinHelper (intermediary class_1068).
package net.minecraft;

public final class class_1068 {
    private static final class_2960 DEFAULT_SKIN = new class_2960("minecraft", "textures/entity/player/wide/steve.png");

    public static class_2960 method_4649() {
        return DEFAULT_SKIN;
    }
}
