// Stand-in for Minecraft's NativeImage (intermediary class_1011): pixels kept as ABGR (red in the low byte), as the
// real one keeps them.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.systems.RenderSystem;

public final class class_1011 implements AutoCloseable {
    private final int width;
    private final int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    /** Reads a PNG image. */
    public static class_1011 method_4309(InputStream in) throws IOException {
        BufferedImage png = ImageIO.read(in);
        if (png == null) throw new IOException("not an image");
        class_1011 image = new class_1011(png.getWidth(), png.getHeight(), false);
        for (int i = 0; i < image.pixels.length; i++) {
            int argb = png.getRGB(i % image.width, i / image.width);
            image.pixels[i] = (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16);
        }
        return image;
    }

    /** Copies in the pixels of the texture last bound. */
    public void method_4327(int level, boolean removeAlpha) {
        class_1011 bound = class_1043.UPLOADED.get(RenderSystem.boundTexture());
        if (bound == null) return;
        System.arraycopy(bound.pixels, 0, pixels, 0, Math.min(pixels.length, bound.pixels.length));
        if (removeAlpha) {
            for (int i = 0; i < pixels.length; i++) pixels[i] |= 0xFF000000;
        }
    }

    public int method_4315(int x, int y) {
        return pixels[x + y * width];
    }

    @Override
    public void close() {
    }
}
