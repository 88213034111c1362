// Stand-in for Minecraft's MinecraftServer: the integrated server, in the client's process and thread.
package net.minecraft.server;

public class MinecraftServer {
    public void execute(Runnable task) {
        task.run();
    }
}
