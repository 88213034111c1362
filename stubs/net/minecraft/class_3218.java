// Stand-in for Minecraft's ServerWorld (intermediary class_3218).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3218 extends class_1937 {
    private final List<class_3222> players = new ArrayList<>();

    public class_3218() {
        super(false);
    }

    @Override
    public List<class_3222> method_18456() {
        // Nothing here adds players, unlike Minecraft, whose world adds each joining player to
        // this list.
        return players;
    }
}
