// Stand-in for Minecraft's ClientWorld (intermediary class_638).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    private final List<class_742> players = new ArrayList<>();

    public class_638() {
        super(true);
    }

    @Override
    public List<class_742> method_18456() {
        // Nothing here adds players, unlike Minecraft, whose client world adds each player it
        // loads to this list.
        return players;
    }
}
