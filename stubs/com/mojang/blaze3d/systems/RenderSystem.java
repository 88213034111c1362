// Stand-in for Minecraft's RenderSystem: nothing is drawn; it remembers the texture last bound, as GL does.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.class_5944;

public final class RenderSystem {
    private static int boundTexture;

    private RenderSystem() {
    }

    public static void bindTexture(int glId) {
        boundTexture = glId;
    }

    /** The texture that a read of texture pixels reads from. */
    public static int boundTexture() {
        return boundTexture;
    }

    public static void enableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void disableBlend() {
    }

    public static void setShader(Supplier<class_5944> shader) {
    }
}
