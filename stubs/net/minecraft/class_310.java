// Stand-in for Minecraft's MinecraftClient (intermediary class_310).
package net.minecraft;

import net.minecraft.client.main.Mixins;

public class class_310 {
    private static class_310 instance;

    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    /** The window's size in scaled pixels, as screens see it. */
    public final int width = 854, height = 480;
    private final class_320 session;
    private final class_1060 textureManager = new class_1060();
    private final class_1071 skinProvider = new class_1071();
    private final class_1144 soundManager = new class_1144();
    private final class_634 networkHandler = new class_634();

    public class_310(class_320 session) {
        this.session = session;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** The stand-in never pauses. */
    public boolean method_1493() {
        return false;
    }

    /** Opens a screen (mixins applied, see Mixins) and inits it with this client and the window size; null closes. */
    public void method_1507(class_437 screen) {
        field_1755 = screen == null ? null : Mixins.replace(screen);
        if (field_1755 != null) {
            field_1755.method_25423(this, width, height);
            Mixins.afterInit(field_1755);
        }
    }

    public void execute(Runnable task) {
        task.run();
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_320 method_1548() {
        return session;
    }

    public class_1071 method_1582() {
        return skinProvider;
    }

    public class_634 method_1562() {
        return networkHandler;
    }
}
