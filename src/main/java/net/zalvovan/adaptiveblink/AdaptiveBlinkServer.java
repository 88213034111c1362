/*
 * Relays emotion actions between clients. It reads the single action byte a client sent and, on
 * the server thread, builds a buffer holding the sender's entity id followed by that byte. It then
 * sends that buffer to each player tracking the sender's block position, skipping the sender, who
 * has already applied the action locally.
 */
package net.zalvovan.adaptiveblink;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.zalvovan.adaptiveblink.network.EmotionNetwork;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdaptiveBlinkServer implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("AdaptiveBlink/Server");

    @Override
    public void onInitialize() {
        LOGGER.info("[Adaptive Blink] Initializing Server Networking Module...");

        ServerPlayNetworking.registerGlobalReceiver(EmotionNetwork.SYNC_EMOTION_PACKET, (server, player, handler, buf, responseSender) -> {
            byte actionType = buf.readByte();

            // The byte is read on the receiving thread before this task runs. The buffer is built
            // and sent inside server.execute.
            server.execute(() -> {
                class_2540 broadcastBuf = PacketByteBufs.create();
                broadcastBuf.writeInt(player.method_5628());
                broadcastBuf.writeByte(actionType);

                // PlayerLookup.tracking takes the sender's world and block position. One buffer
                // instance is passed to every send in this loop.
                for (class_3222 trackingPlayer : PlayerLookup.tracking((class_3218) player.method_37908(), player.method_24515())) {
                    if (trackingPlayer != player) {
                        ServerPlayNetworking.send(trackingPlayer, EmotionNetwork.SYNC_EMOTION_PACKET, broadcastBuf);
                    }
                }
            });
        });

        LOGGER.info("[Adaptive Blink] Server Networking Module initialized successfully!");
    }
}
