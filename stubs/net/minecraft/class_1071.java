// Stand-in for Minecraft's PlayerSkinProvider (intermediary class_1071): it hands back the skin known for a profile.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

public class class_1071 {
    private final Map<UUID, class_2960> skins = new HashMap<>();

    /** The stand-in game tells it a profile's skin. */
    public void put(UUID profileId, class_2960 skin) {
        skins.put(profileId, skin);
    }

    public void method_4652(GameProfile profile, class_1072 callback, boolean requireSecure) {
        class_2960 skin = skins.get(profile.getId());
        if (skin != null) {
            callback.onSkinTextureAvailable(MinecraftProfileTexture.Type.SKIN, skin, new MinecraftProfileTexture());
        }
    }

    public interface class_1072 {
        void onSkinTextureAvailable(MinecraftProfileTexture.Type type, class_2960 id, MinecraftProfileTexture texture);
    }
}
