// Stand-in for Minecraft's ItemTags (intermediary class_3489): the two flower tags, empty until something is put in.
package net.minecraft;

public final class class_3489 {
    public static final class_6862<class_1792> field_20344 = new class_6862<>();
    public static final class_6862<class_1792> field_15543 = new class_6862<>();
}
