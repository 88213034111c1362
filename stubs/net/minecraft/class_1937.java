// Stand-in for Minecraft's World (intermediary class_1937): a world holds its players only.
package net.minecraft;

import java.util.List;

public abstract class class_1937 {
    public final boolean field_9236;

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    public abstract List<? extends class_1657> method_18456();

    public class_1297 method_8469(int id) {
        for (class_1657 player : method_18456()) {
            if (player.method_5628() == id) return player;
        }
        return null;
    }
}
