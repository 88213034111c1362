// Stand-in for Minecraft's SoundManager (intermediary class_1144): no sound is played.
package net.minecraft;

public class class_1144 {
    public void method_4873(class_1109 sound) {
    }
}
