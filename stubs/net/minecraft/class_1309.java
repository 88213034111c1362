// Stand-in for Minecraft's LivingEntity (intermediary class_1309).
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
    public int field_6235;
    public float field_6283;
    public float field_6241;
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;

    public class_1309(class_1937 world, UUID uuid) {
        super(world, uuid);
    }

    @Override
    public float method_5791() {
        return field_6241;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) mainHand = stack; else offHand = stack;
    }

    /** A tick: the hurt time runs down. */
    public void method_5773() {
        // Only the hurt time changes here; Minecraft's tick also moves and updates the entity.
        if (field_6235 > 0) field_6235--;
    }
}
