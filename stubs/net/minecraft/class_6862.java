// Stand-in for Minecraft's TagKey (intermediary class_6862): it keeps the entries put in the tag.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class class_6862<T> {
    public final Set<T> entries = new HashSet<>();
}
