// Stand-in for Minecraft's ModelPart (intermediary class_630). The stand-in model is never posed: each part stays
// at the origin, unrotated, so its transform leaves the matrices as they are.
package net.minecraft;

public class class_630 {
    public void method_22703(class_4587 matrices) {
    }
}
