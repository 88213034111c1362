/*
 * Sets up the client side of the mod: it loads ModConfig, registers the blink command, four key
 * bindings, an attack hook, an eyelid feature renderer and an emotion-packet receiver, and adds an
 * end-of-tick handler. Each client tick reads the cute and angry keys. It sends a packet only when
 * a key's held state changes, writes the raw held states into the local player's
 * BlinkTimerController state, and then ticks every player in the world. Incoming packets name a
 * player by entity id and are applied to that player's state from the same UUID-keyed map, so
 * local and remote players animate through the same code.
 */
package net.zalvovan.adaptiveblink;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1007;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_2540;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_742;
import net.zalvovan.adaptiveblink.animation.BlinkTimerController;
import net.zalvovan.adaptiveblink.command.BlinkCommand;
import net.zalvovan.adaptiveblink.config.ModConfig;
import net.zalvovan.adaptiveblink.gui.BlinkConfigScreen;
import net.zalvovan.adaptiveblink.network.EmotionNetwork;
import net.zalvovan.adaptiveblink.render.BlinkFeatureRenderer;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdaptiveBlinkClient implements ClientModInitializer {
    public static final String MOD_ID = "adaptiveblink";
    public static final Logger LOGGER = LoggerFactory.getLogger("AdaptiveBlink");

    public static class_304 forceBlinkKey;
    public static class_304 openEditorKey;
    public static class_304 cuteEmotionKey;
    public static class_304 angryEmotionKey;

    /**
     * Last held state that was sent for each emotion key. Comparing against it turns a held key
     * into one START packet and one END packet instead of a packet every tick. Both start false,
     * so a key already held on the first tick still produces a START.
     */
    private static boolean prevCuteHeld = false;
    private static boolean prevAngryHeld = false;

    @Override
    public void onInitializeClient() {
        LOGGER.info("[Adaptive Blink] Initializing client-side eye blinking engine & config...");

        // Loaded first because the tick handler, key setters and renderer all read
        // ModConfig.INSTANCE.
        ModConfig.loadConfig();

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> BlinkCommand.register(dispatcher));

        forceBlinkKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.adaptiveblink.force_blink",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_N,
                "category.adaptiveblink.general"
        ));

        openEditorKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.adaptiveblink.open_editor",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_B,
                "category.adaptiveblink.general"
        ));

        cuteEmotionKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.adaptiveblink.emotion_cute",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_J,
                "category.adaptiveblink.general"
        ));

        angryEmotionKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.adaptiveblink.emotion_angry",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                "category.adaptiveblink.general"
        ));

        // Marks the attacking player for combat anger only when world.field_9236 is true and the
        // player is non-null. It returns class_1269.field_5811 in every case.
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (world.field_9236 && player != null) {
                BlinkTimerController.markCombatPlayer(player);
            }
            return class_1269.field_5811;
        });

        // The eyelids are drawn as a feature of the player renderer.
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((entityType, entityRenderer, registrationHelper, context) -> {
            if (entityRenderer instanceof class_1007 playerRenderer) {
                registrationHelper.register(new BlinkFeatureRenderer(playerRenderer));
            }
        });

        // The payload layout is an int entity id followed by an action byte, matching what
        // AdaptiveBlinkServer writes. Both values are read from the buffer right away, and the
        // state change is deferred to the client thread through client.execute.
        ClientPlayNetworking.registerGlobalReceiver(EmotionNetwork.SYNC_EMOTION_PACKET, (client, handler, buf, responseSender) -> {
            int entityId = buf.readInt();
            byte actionType = buf.readByte();

            client.execute(() -> {
                // The packet is dropped with no effect if there is no world, if the id resolves to
                // nothing, or if the entity is not a class_742.
                if (client.field_1687 != null) {
                    class_1297 entity = client.field_1687.method_8469(entityId);
                    if (entity instanceof class_742 remotePlayer) {
                        BlinkTimerController.PlayerBlinkState state = BlinkTimerController.getOrCreateState(remotePlayer);
                        // An action byte that matches none of the five constants falls through
                        // with no effect. The player's state is still created by getOrCreateState
                        // above.
                        switch (actionType) {
                            case EmotionNetwork.CUTE_START -> state.setCuteKeyHeld(true);
                            case EmotionNetwork.CUTE_END -> state.setCuteKeyHeld(false);
                            case EmotionNetwork.ANGRY_START -> state.setAngryKeyHeld(true);
                            case EmotionNetwork.ANGRY_END -> state.setAngryKeyHeld(false);
                            case EmotionNetwork.FORCE_BLINK -> state.forceBlink();
                        }
                    }
                }
            });
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // All key handling and animation ticking is skipped while field_1687 is null or
            // method_1493() returns true. Remote players are still ticked when field_1724 is null.
            if (client.field_1687 != null && !client.method_1493()) {
                if (client.field_1724 != null) {
                    boolean cuteHeld = cuteEmotionKey.method_1434();
                    boolean angryHeld = angryEmotionKey.method_1434();

                    // A forced blink is applied locally at once and is also sent, so players
                    // tracking this one see the same blink.
                    if (forceBlinkKey.method_1436()) {
                        BlinkTimerController.forceBlinkPlayer(client.field_1724);
                        sendEmotionPacket(EmotionNetwork.FORCE_BLINK);
                    }

                    if (openEditorKey.method_1436()) {
                        client.method_1507(new BlinkConfigScreen());
                    }

                    // Example: the cute key is held for three ticks and then released. The first
                    // tick sends CUTE_START, the next two send nothing, and the release tick sends
                    // CUTE_END.
                    if (cuteHeld != prevCuteHeld) {
                        prevCuteHeld = cuteHeld;
                        sendEmotionPacket(cuteHeld ? EmotionNetwork.CUTE_START : EmotionNetwork.CUTE_END);
                    }

                    if (angryHeld != prevAngryHeld) {
                        prevAngryHeld = angryHeld;
                        sendEmotionPacket(angryHeld ? EmotionNetwork.ANGRY_START : EmotionNetwork.ANGRY_END);
                    }

                    // The local state receives the held flags every tick, not only on change. The
                    // setters still AND them with the config enable flags.
                    BlinkTimerController.PlayerBlinkState localState = BlinkTimerController.getOrCreateState(client.field_1724);
                    localState.setCuteKeyHeld(cuteHeld);
                    localState.setAngryKeyHeld(angryHeld);
                }

                // Every player in the world is ticked here, including the local one, and a state
                // is created on first sight.
                for (class_742 player : client.field_1687.method_18456()) {
                    BlinkTimerController.tickPlayer(player);
                }
            }
        });

        LOGGER.info("[Adaptive Blink] Adaptive Blink initialized successfully!");
    }

    // Action types: 1/2 cute key pressed/released, 3/4 angry key pressed/released, 5 forced blink
    private static void sendEmotionPacket(byte actionType) {
        // Only the action byte is sent; the server prepends the sender's entity id before relaying
        // it. When canSend reports that the channel is unavailable, the call silently does
        // nothing.
        if (ClientPlayNetworking.canSend(EmotionNetwork.SYNC_EMOTION_PACKET)) {
            class_2540 buf = PacketByteBufs.create();
            buf.writeByte(actionType);
            ClientPlayNetworking.send(EmotionNetwork.SYNC_EMOTION_PACKET, buf);
        }
    }
}
