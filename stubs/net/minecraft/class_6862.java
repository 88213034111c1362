// Stand-in for Minecraft's TagKey (intermediary class_6862): it keeps the entries put in the tag.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_6862<T> {
    public final class_2960 id;
    public final Set<T> entries = new HashSet<>();

    public class_6862(class_2960 id) {
        this.id = id;
    }
}
