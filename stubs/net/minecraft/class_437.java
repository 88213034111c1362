// Stand-in for Minecraft's Screen (intermediary class_437). Its children are the buttons added to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_4185> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() {
        return field_22785;
    }

    public List<class_4185> children() {
        return children;
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_4185> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** A button under the cursor is pressed. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Any mouse button presses the first button under the cursor; Minecraft's buttons take
        // only the left one.
        for (class_4185 child : children) {
            if (child.isMouseOver(mouseX, mouseY)) {
                child.method_25306();
                return true;
            }
        }
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Children never see releases or drags here.
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }
}
