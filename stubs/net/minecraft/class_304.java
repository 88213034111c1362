// Stand-in for Minecraft's KeyBinding (intermediary class_304). A binding takes its key's presses once created.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private final int code;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
        ALL.add(this);
    }

    /** The stand-in keyboard: the key with that GLFW code goes down or up. */
    public static void method_1416(int code, boolean pressed) {
        for (class_304 binding : ALL) {
            if (binding.code != code) continue;
            if (pressed) binding.timesPressed++;
            binding.pressed = pressed;
        }
    }

    public boolean method_1434() {
        return pressed;
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
