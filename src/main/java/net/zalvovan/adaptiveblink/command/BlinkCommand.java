/*
 * Registers two client command roots, "blink" and "adaptiveblink", with the same shape: each has
 * "gui" and "config" children and its own executes. Every path, bare or with a child, calls
 * openScreen, so the roots and children differ only in the text typed.
 */
package net.zalvovan.adaptiveblink.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_310;
import net.zalvovan.adaptiveblink.gui.BlinkConfigScreen;

/**
 * Client-side commands:
 * <ul>
 *   <li>{@code /blink gui} / {@code /blink config} / {@code /blink} — open settings GUI</li>
 *   <li>{@code /adaptiveblink gui} / {@code /adaptiveblink config} / {@code /adaptiveblink} — same thing, mod alias</li>
 * </ul>
 */
public class BlinkCommand {

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // The executes after the two then calls makes the bare root runnable. Without it, typing
        // just "blink" would not run.
        LiteralArgumentBuilder<FabricClientCommandSource> blinkCmd =
                ClientCommandManager.literal("blink")
                        .then(ClientCommandManager.literal("gui")
                                        .executes(ctx -> openScreen()))
                        .then(ClientCommandManager.literal("config")
                                        .executes(ctx -> openScreen()))
                        .executes(ctx -> openScreen());

        LiteralArgumentBuilder<FabricClientCommandSource> adaptiveBlinkCmd =
                ClientCommandManager.literal("adaptiveblink")
                        .then(ClientCommandManager.literal("gui")
                                        .executes(ctx -> openScreen()))
                        .then(ClientCommandManager.literal("config")
                                        .executes(ctx -> openScreen()))
                        .executes(ctx -> openScreen());

        // Both roots must be registered for either name to exist. Neither redirects to the other,
        // so a change to one tree must be copied to the other.
        dispatcher.register(blinkCmd);
        dispatcher.register(adaptiveBlinkCmd);
    }

    private static int openScreen() {
        class_310 client = class_310.method_1551();
        // The screen switch goes through client.execute instead of calling method_1507 here. The
        // command only queues the change.
        client.execute(() -> client.method_1507(new BlinkConfigScreen()));
        // 1 is Brigadier's usual single-success result count.
        return 1;
    }
}
