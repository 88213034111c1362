/*
 * A JUnit interceptor that skips the normal call of each test method and instead calls the same
 * method on a new instance of its class, loaded through a new URLClassLoader. That loader defines
 * every class whose name starts with a FRESH prefix anew, from the test classes' location and the
 * location of class_310. Each test therefore sees its own copies of those classes' statics, while
 * JUnit and JDK classes come from the parent. start and value are helpers that tests call from
 * inside that loader.
 */
package net.zalvovan.adaptiveblink;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_310;
import net.minecraft.client.main.Game;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/**
 * Runs each test in a class loader of its own, as a fresh start of the game: the mod and the host keep their state
 * in statics, which a game loads once.
 */
public class Isolated implements InvocationInterceptor {
    /**
     * Name prefixes that the loader defines itself rather than asking the parent; any other class,
     * JUnit's and Path among them, stays shared with the parent loader.
     */
    private static final List<String> FRESH = List.of("net.zalvovan.", "net.minecraft.", "net.fabricmc.", "com.mojang.");

    @Override
    public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
                                    ExtensionContext extensionContext) throws Throwable {
        // skip() marks JUnit's own call as done without running it, so the body runs once, on the
        // isolated copy below.
        invocation.skip();
        Method method = context.getExecutable();
        URL[] urls = {location(method.getDeclaringClass()), location(class_310.class)};
        try (URLClassLoader loader = new URLClassLoader(urls, Isolated.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    // A class already defined by this loader is reused, so each FRESH class exists
                    // once per test. A FRESH name not found in the two URLs throws here and does
                    // not fall back to the parent.
                    if (loaded == null && FRESH.stream().anyMatch(name::startsWith)) loaded = findClass(name);
                    return loaded != null ? loaded : super.loadClass(name, resolve);
                }
            }

            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                // Only the two URLs are searched for resources, never the parent, so resources
                // come from the isolated locations.
                return findResources(name);
            }
        }) {
            Class<?> test = loader.loadClass(method.getDeclaringClass().getName());
            // The method is found by name and parameter types; the types come from the parent,
            // which matches because they (e.g. Path) are not under FRESH.
            Method copy = test.getDeclaredMethod(method.getName(), method.getParameterTypes());
            copy.setAccessible(true);
            Constructor<?> constructor = test.getDeclaredConstructor();
            constructor.setAccessible(true);
            try {
                // A new instance per test, made with the no-argument constructor; arguments such
                // as the @TempDir path pass through as JUnit resolved them.
                copy.invoke(constructor.newInstance(), context.getArguments().toArray());
            } catch (InvocationTargetException e) {
                // Unwrapping hands JUnit the test's own assertion failure instead of the
                // reflection wrapper.
                throw e.getCause();
            }
        }
    }

    private static URL location(Class<?> type) {
        return type.getProtectionDomain().getCodeSource().getLocation();
    }

    /** Starts the stand-in game in dir, with that config file text (null for none) and any further options. */
    public static Game start(Path dir, String config, String... options) throws Exception {
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/adaptive-blink.json"), config);
        }
        List<String> args = new ArrayList<>(List.of("--gameDir", dir.toString()));
        args.addAll(List.of(options));
        // For example, start(dir, cfg, "--skin", "a.png") gives the game the arguments --gameDir
        // dir --skin a.png.
        return new Game(args.toArray(String[]::new));
    }

    /** One value of the game's "state" output: key is left, right, combat or cute. */
    public static float value(String state, String player, String key) {
        // player and key go into the pattern unquoted; (?m) makes ^ match at each line start. For
        // the line "Player left 0.000 right 1.000" and key right, group 1 is "1.000".
        Matcher m = Pattern.compile("(?m)^" + player + " .*\\b" + key + " (\\S+)").matcher(state);
        if (!m.find()) throw new AssertionError("no " + key + " for " + player + " in:\n" + state);
        return Float.parseFloat(m.group(1));
    }
}
