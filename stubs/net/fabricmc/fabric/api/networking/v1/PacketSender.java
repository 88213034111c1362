// Stand-in for Fabric API's PacketSender. No receiver here answers through it.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
