// Stand-in for Mojang authlib's MinecraftProfileTexture: a profile's texture and its kind.
package com.mojang.authlib.minecraft;

public class MinecraftProfileTexture {
    public enum Type { SKIN }
}
