// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244): the server's end of a player's
// connection. Its client is the one in this process, or null: then what is sent to it is kept here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3244 {
    public final class_3222 field_14140;
    public class_634 client;
    public final List<String> kept = new ArrayList<>();

    public class_3244(class_3222 player) {
        this.field_14140 = player;
        player.field_13987 = this;
    }
}
