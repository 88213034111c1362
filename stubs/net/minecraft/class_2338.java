// Stand-in for Minecraft's BlockPos (intermediary class_2338).
package net.minecraft;

public class class_2338 {
    public static final class_2338 field_10980 = new class_2338();
}
