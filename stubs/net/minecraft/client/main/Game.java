// The stand-in game (see ../shared/STANDIN.md). It does the host's part and no more: it loads the mods on the class
// path as Fabric Loader does, holds a client and an integrated server in one process, each world with the local
// player and one other player, and runs typed commands, returning what a player would see.
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1007;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2378;
import net.minecraft.class_2540;
import net.minecraft.class_287;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_440;
import net.minecraft.class_442;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_638;
import net.minecraft.class_7157;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import net.zalvovan.adaptiveblink.animation.BlinkTimerController;
import net.zalvovan.adaptiveblink.network.EmotionNetwork;

public final class Game {
    private static final GameProfile LOCAL = new GameProfile(new UUID(0, 1), "Player");
    private static final GameProfile OTHER = new GameProfile(new UUID(0, 2), "Other");
    private static final Set<String> ON_SCREEN = Set.of("screen", "click", "drag", "release", "esc");

    public final class_310 client;
    public final class_3222 serverPlayer;
    public final class_3222 serverOther;
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final class_1007 playerRenderer;
    private double mouseX, mouseY;

    /** Options: --gameDir DIR (default run), --skin FILE.png (the local player's 64x64 skin). */
    public Game(String... args) throws IOException, ReflectiveOperationException {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) options.put(args[i], args[i + 1]);
        FabricLoader.getInstance().setGameDir(Path.of(options.getOrDefault("--gameDir", "run")));
        client = new class_310(new class_320(LOCAL));

        // The loader: each fabric.mod.json on the class path, its mixins, then its main and client entrypoints.
        ClassLoader loader = Game.class.getClassLoader();
        List<JsonObject> mods = new ArrayList<>();
        // Every descriptor found is used as it is, with none of the dependency, version or
        // environment checks that Fabric Loader makes.
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(in).getAsJsonObject());
            }
        }
        for (JsonObject mod : mods) {
            for (JsonElement config : array(mod, "mixins")) Mixins.load(loader, config.getAsString());
        }
        for (JsonObject mod : mods) {
            for (JsonElement entrypoint : array(mod.getAsJsonObject("entrypoints"), "main")) {
                ((ModInitializer) create(loader, entrypoint)).onInitialize();
            }
        }
        for (JsonObject mod : mods) {
            for (JsonElement entrypoint : array(mod.getAsJsonObject("entrypoints"), "client")) {
                ((ClientModInitializer) create(loader, entrypoint)).onInitializeClient();
            }
        }
        // Fabric API raises this event when the client joins a world; here it runs once, at
        // start-up.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
        playerRenderer = new class_1007(new class_5617.class_5618());

        // The world, on both sides, with the same entity ids.
        MinecraftServer server = new MinecraftServer();
        class_638 world = new class_638();
        class_3218 serverWorld = new class_3218();
        class_746 player = new class_746(world, LOCAL);
        class_742 other = new class_742(world, OTHER);
        serverPlayer = new class_3222(server, serverWorld, LOCAL);
        serverOther = new class_3222(server, serverWorld, OTHER);
        player.method_5838(1);
        serverPlayer.method_5838(1);
        other.method_5838(2);
        serverOther.method_5838(2);
        world.method_18456().addAll(List.of(player, other));
        serverWorld.method_18456().addAll(List.of(serverPlayer, serverOther));
        client.method_1562().server = new class_3244(serverPlayer);
        serverPlayer.field_13987.client = client.method_1562();
        new class_3244(serverOther);
        client.field_1687 = world;
        client.field_1724 = player;

        if (options.containsKey("--skin")) {
            class_2960 skin = new class_2960("minecraft", "skins/" + LOCAL.getName().toLowerCase(Locale.ROOT));
            try (InputStream in = Files.newInputStream(Path.of(options.get("--skin")))) {
                client.method_1531().method_4616(skin, new class_1043(class_1011.method_4309(in)));
            }
            player.skinTexture = skin;
            client.method_1582().put(LOCAL.getId(), skin);
        }
        client.method_1507(new class_442());
    }

    private static JsonArray array(JsonObject json, String key) {
        return json != null && json.has(key) ? json.getAsJsonArray(key) : new JsonArray();
    }

    private static Object create(ClassLoader loader, JsonElement entrypoint) throws ReflectiveOperationException {
        // Entrypoints must be plain class names here; Fabric Loader also accepts objects that name
        // an adapter, and Class::member references.
        return Class.forName(entrypoint.getAsString(), true, loader).getDeclaredConstructor().newInstance();
    }

    /** Runs one typed command and returns what it shows. */
    public String run(String line) throws IOException {
        String[] words = line.trim().split("\\s+");
        class_437 screen = client.field_1755;
        if (screen == null && ON_SCREEN.contains(words[0])) return "no screen is open";
        class_742 player = client.field_1724;
        class_742 other = client.field_1687.method_18456().get(1);
        StringBuilder out = new StringBuilder();
        switch (words[0]) {
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) tick();
            }
            case "down", "up", "press" -> {
                int code = Character.toUpperCase(words[1].charAt(0));
                if (!words[0].equals("up")) class_304.method_1416(code, true);
                if (!words[0].equals("down")) class_304.method_1416(code, false);
            }
            case "chat" -> {
                String text = line.trim().substring(4).trim();
                if (!text.startsWith("/")) {
                    out.append("<").append(LOCAL.getName()).append("> ").append(text);
                } else {
                    try {
                        dispatcher.execute(text.substring(1), new FabricClientCommandSource() { });
                    } catch (CommandSyntaxException e) {
                        out.append(e.getMessage());
                    }
                }
            }
            case "title" -> client.method_1507(new class_442());
            case "skins" -> client.method_1507(new class_440());
            case "screen" -> {
                class_332 context = new class_332();
                screen.method_25394(context, (int) mouseX, (int) mouseY, 1f);
                out.append("screen ").append(screen.getClass().getName()).append(' ')
                        .append(screen.field_22789).append('x').append(screen.field_22790);
                for (class_4185 button : screen.children()) {
                    out.append(String.format("%nbutton \"%s\" at %d,%d size %dx%d", button.message.getString(),
                            button.x, button.y, button.width, button.height));
                }
                for (String text : context.strings) out.append("\ntext ").append(text);
            }
            case "click", "drag", "release" -> {
                double x = Double.parseDouble(words[1]), y = Double.parseDouble(words[2]);
                boolean handled = switch (words[0]) {
                    case "click" -> screen.method_25402(x, y, 0);
                    case "drag" -> screen.method_25403(x, y, 0, x - mouseX, y - mouseY);
                    default -> screen.method_25406(x, y, 0);
                };
                mouseX = x;
                mouseY = y;
                if (!handled && words[0].equals("click")) out.append("nothing there");
            }
            case "esc" -> screen.method_25419();
            case "attack" -> {
                class_1269 result = AttackEntityCallback.EVENT.invoker().interact(player, client.field_1687, class_1268.field_5808, other, null);
                if (result == class_1269.field_5811) other.field_6235 = 10;
            }
            case "hurt" -> player.field_6235 = 10;
            case "hold" -> {
                class_1799 stack = class_1799.field_8037;
                if (words.length > 1) {
                    class_2960 id = new class_2960(words[1]);
                    class_1792 item = class_7923.field_41178.method_10223(id);
                    // An unknown id is registered on the spot; Minecraft freezes its item registry
                    // after start-up and would refuse it.
                    stack = new class_1799(item != null ? item : class_2378.method_10230(class_7923.field_41178, id, new class_1792()));
                }
                player.method_6122(class_1268.field_5808, stack);
            }
            case "sneak" -> player.method_5660(words[1].equals("on"));
            case "remote" -> {
                class_2540 buf = PacketByteBufs.create();
                buf.writeByte(Integer.parseInt(words[1]));
                ServerPlayNetworking.receive(serverOther, EmotionNetwork.SYNC_EMOTION_PACKET, buf);
            }
            case "state" -> {
                for (class_742 p : client.field_1687.method_18456()) {
                    BlinkTimerController.PlayerBlinkState state = BlinkTimerController.getOrCreateState(p);
                    out.append(String.format(Locale.ROOT, "%s left %.3f right %.3f combat %.3f cute %.3f%n",
                            p.method_7334().getName(), state.getLeftEyeProgress(1f), state.getRightEyeProgress(1f),
                            state.getCombatIntensity(1f), state.getCuteIntensity(1f)));
                }
            }
            case "render" -> {
                for (class_742 p : client.field_1687.method_18456()) render(p, out);
            }
            case "packets" -> {
                List<String> kept = serverOther.field_13987.kept;
                out.append(kept.isEmpty() ? "(none)" : String.join("\n", kept));
            }
            case "config" -> {
                try (Stream<Path> files = Files.list(FabricLoader.getInstance().getConfigDir())) {
                    for (Path file : files.sorted().toList()) {
                        out.append("== ").append(file.getFileName()).append('\n').append(Files.readString(file)).append('\n');
                    }
                }
            }
            default -> out.append("unknown command: ").append(words[0]);
        }
        if (client.field_1755 != screen) {
            out.append(client.field_1755 == null ? "\nscreen closed" : "\nopened " + client.field_1755.getClass().getName());
        }
        return out.toString().strip();
    }

    private void tick() {
        for (class_742 p : client.field_1687.method_18456()) p.method_5773();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** Renders the player and prints each quad drawn: its texture, its x and y extent, its depth and its uv. */
    private void render(class_742 player, StringBuilder out) {
        Map<class_1921, class_287> buffers = new LinkedHashMap<>();
        playerRenderer.method_4054(player, 0, 1f, new class_4587(), layer -> buffers.computeIfAbsent(layer, l -> new class_287()), 0xF000F0);
        List<String> quads = new ArrayList<>();
        buffers.forEach((layer, buffer) -> {
            for (int i = 0; i + 3 < buffer.vertices.size(); i += 4) {
                List<float[]> quad = buffer.vertices.subList(i, i + 4);
                float[] x = extent(quad, 0), y = extent(quad, 1);
                quads.add(String.format(Locale.ROOT, "quad %s x %.4f..%.4f y %.4f..%.4f z %.4f uv %.4f,%.4f", layer,
                        x[0], x[1], y[0], y[1], quad.get(0)[2], quad.get(0)[7], quad.get(0)[8]));
            }
        });
        out.append(player.method_7334().getName()).append(": ").append(quads.size()).append(" quads\n");
        for (String quad : quads) out.append("  ").append(quad).append('\n');
    }

    /** The least and the greatest coordinate of the quad on that axis (0 for x, 1 for y). */
    private static float[] extent(List<float[]> quad, int axis) {
        float[] extent = {Float.MAX_VALUE, -Float.MAX_VALUE};
        for (float[] vertex : quad) {
            extent[0] = Math.min(extent[0], vertex[axis]);
            extent[1] = Math.max(extent[1], vertex[axis]);
        }
        return extent;
    }
}
