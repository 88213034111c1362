// Stand-in for Minecraft's Entity (intermediary class_1297). Entities do not move: each stands at the origin.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final class_1937 world;
    private final UUID uuid;
    /**
     * Every entity starts with id 0 here; Minecraft gives each new entity its own id from a
     * counter.
     */
    private int id;
    private boolean sneaking;

    public class_1297(class_1937 world, UUID uuid) {
        this.world = world;
        this.uuid = uuid;
    }

    public int method_5628() {
        return id;
    }

    public void method_5838(int id) {
        this.id = id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_2338 method_24515() {
        return class_2338.field_10980;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public float method_5791() {
        return 0;
    }
}
