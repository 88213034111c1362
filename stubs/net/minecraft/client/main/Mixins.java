// Stands in for the Mixin runtime, which does not run here. For each mixin class of the mods' mixin configs, a screen
// of the class that its @Mixin names opens as an instance of the mixin class (a subclass of the same Screen), and the
// mixin's @Inject(method = "init", at = @At("TAIL")) handlers run after the screen's init.
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
    private static final Map<Class<?>, Class<?>> BY_TARGET = new HashMap<>();

    private Mixins() {
    }

    /** Reads a mixin config. @Mixin is kept in the class file only, so its targets are read from there. */
    @SuppressWarnings("unchecked")
    static void load(ClassLoader loader, String config) throws IOException, ClassNotFoundException {
        JsonObject json;
        try (Reader in = new InputStreamReader(loader.getResourceAsStream(config), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (String side : List.of("mixins", "client")) {
            if (!json.has(side)) continue;
            for (JsonElement name : json.getAsJsonArray(side)) {
                String className = json.get("package").getAsString() + "." + name.getAsString();
                ClassNode node = new ClassNode();
                try (InputStream in = loader.getResourceAsStream(className.replace('.', '/') + ".class")) {
                    new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                }
                for (AnnotationNode annotation : node.invisibleAnnotations) {
                    if (!annotation.desc.equals(Type.getDescriptor(Mixin.class))) continue;
                    List<Type> targets = (List<Type>) annotation.values.get(annotation.values.indexOf("value") + 1);
                    for (Type target : targets) {
                        BY_TARGET.put(Class.forName(target.getClassName(), false, loader), Class.forName(className, true, loader));
                    }
                }
            }
        }
    }

    public static class_437 replace(class_437 screen) {
        Class<?> mixin = BY_TARGET.get(screen.getClass());
        if (mixin == null) return screen;
        try {
            Constructor<?> constructor = mixin.getDeclaredConstructor(class_2561.class);
            constructor.setAccessible(true);
            return (class_437) constructor.newInstance(screen.method_25440());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot apply mixin " + mixin.getName(), e);
        }
    }

    public static void afterInit(class_437 screen) {
        for (Method method : screen.getClass().getDeclaredMethods()) {
            Inject inject = method.getAnnotation(Inject.class);
            if (inject == null || !List.of(inject.method()).contains("init") || !inject.at()[0].value().equals("TAIL")) continue;
            try {
                method.setAccessible(true);
                method.invoke(screen, new CallbackInfo(method.getName(), false));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot run " + method, e);
            }
        }
    }
}
