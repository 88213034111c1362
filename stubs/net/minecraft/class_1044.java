// Stand-in for Minecraft's AbstractTexture (intermediary class_1044).
package net.minecraft;

public abstract class class_1044 {
    protected int field_5204 = -1;

    public int method_4624() {
        return field_5204;
    }
}
