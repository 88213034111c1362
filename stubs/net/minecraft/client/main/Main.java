// Stand-in for Minecraft's client launcher (net.minecraft.client.main.Main): it starts the stand-in game and runs the
// commands typed on standard input, one a line, until quit.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Game game = new Game(args);
        System.out.println("Stand-in game started. Commands: tick [n], down|up|press KEY, chat /TEXT, title, skins,"
                + " screen, click|drag|release X Y, esc, attack, hurt, hold ITEM, sneak on|off, remote ACTION, state,"
                + " render, packets, config, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.strip().equals("quit"); line = in.readLine()) {
            if (line.isBlank()) continue;
            try {
                String out = game.run(line);
                if (!out.isEmpty()) System.out.println(out);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }
}
