// Stand-in for Minecraft's NativeImageBackedTexture (intermediary class_1043): its pixels are uploaded under a GL id
// of their own, where a read of the bound texture finds them.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1043 extends class_1044 {
    static final Map<Integer, class_1011> UPLOADED = new HashMap<>();

    public class_1043(class_1011 image) {
        field_5204 = UPLOADED.size() + 1;
        UPLOADED.put(field_5204, image);
    }
}
