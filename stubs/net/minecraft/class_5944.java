// Stand-in for Minecraft's ShaderProgram (intermediary class_5944).
package net.minecraft;

public class class_5944 {
}
