// Stand-in for Minecraft's RenderLayer (intermediary class_1921): one layer per texture.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1921 {
    private static final Map<class_2960, class_1921> BY_TEXTURE = new HashMap<>();
    private final class_2960 texture;

    private class_1921(class_2960 texture) {
        this.texture = texture;
    }

    public static class_1921 method_23578(class_2960 texture) {
        return BY_TEXTURE.computeIfAbsent(texture, class_1921::new);
    }

    /**
     * Prints only the texture id, whereas Minecraft's layer prints its name and render settings.
     */
    @Override
    public String toString() {
        return texture.toString();
    }
}
