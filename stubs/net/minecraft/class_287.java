// Stand-in for Minecraft's BufferBuilder (intermediary class_287): it keeps the vertices it receives, placed by their
// matrix, so the stand-in game can print what was drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_287 implements class_4588 {
    /** Each vertex: x, y, z, red, green, blue, alpha, u, v. */
    public final List<float[]> vertices = new ArrayList<>();
    private float[] vertex;

    public void method_1328(class_293.class_5596 drawMode, class_293 format) {
    }

    @Override
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f position = matrix.transformPosition(x, y, z, new Vector3f());
        vertex = new float[] {position.x, position.y, position.z, 1, 1, 1, 1, 0, 0};
        return this;
    }

    @Override
    public class_4588 method_22915(float red, float green, float blue, float alpha) {
        vertex[3] = red;
        vertex[4] = green;
        vertex[5] = blue;
        vertex[6] = alpha;
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        vertex[7] = u;
        vertex[8] = v;
        return this;
    }

    @Override
    public class_4588 method_22922(int overlay) {
        return this;
    }

    @Override
    public class_4588 method_22916(int light) {
        return this;
    }

    @Override
    public class_4588 method_23763(Matrix3f matrix, float x, float y, float z) {
        return this;
    }

    @Override
    public void method_1344() {
        vertices.add(vertex);
    }
}
