package net.zalvovan.adaptiveblink.render;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.zalvovan.adaptiveblink.animation.BlinkTimerController;
import net.zalvovan.adaptiveblink.color.SkinColorCache;
import net.zalvovan.adaptiveblink.config.ModConfig;

import org.joml.Matrix4f;

/**
 * A {@link class_3887 feature renderer} that draws eyelid overlay quads
 * on top of the player's skin in 3D.
 *
 * <p>Works by drawing opaque quads over the eye area, textured with
 * single pixels of the player's skin texture (skin and eyelashes).
 */
public class BlinkFeatureRenderer extends class_3887<class_742, class_591<class_742>> {

    public BlinkFeatureRenderer(class_3883<class_742, class_591<class_742>> context) {
        super(context);
    }

    @Override
    public void method_4199(
            class_4587 matrices,
            class_4597 vertexConsumers, int light,
            class_742 player,
            float limbAngle, float limbDistance,
            float tickDelta, float animationProgress,
            float headYaw, float headPitch
    ) {
        // Nothing is drawn until the setup GUI has marked the mod configured.
        if (!ModConfig.INSTANCE.isConfigured) return;

        class_310 client = class_310.method_1551();
        boolean isSelf = client.field_1724 != null && client.field_1724.method_5667().equals(player.method_5667());

        // Only the local player gets eyelids here. The enableOthers flags are not read in this
        // method.
        if (!isSelf) return;

        BlinkTimerController.PlayerBlinkState state =
                BlinkTimerController.getOrCreateState(player);

        float leftProgress  = state.getLeftEyeProgress(tickDelta);
        float rightProgress = state.getRightEyeProgress(tickDelta);
        float combatIntensity = state.getCombatIntensity(tickDelta);
        float cuteIntensity   = state.getCuteIntensity(tickDelta);
        
        // Sneak-Squint (применяется только если включен в настройках)
        boolean allowSneakSquint = ModConfig.INSTANCE.enableSelfSneakSquint;
        // While sneaking, both lids stay at least 35% closed. Math.max keeps a blink that is
        // already further closed.
        if (player.method_5715() && allowSneakSquint) {
            leftProgress  = Math.max(leftProgress,  0.35f);
            rightProgress = Math.max(rightProgress, 0.35f);
        }

        // Если вообще нет никакой активности глаз — выходим
        if (leftProgress <= 0.001f && rightProgress <= 0.001f && combatIntensity <= 0.001f && cuteIntensity <= 0.001f) return;

        SkinColorCache.SkinData skinData = SkinColorCache.getSkinData(player);
        // Always true for entries built by createDefault.
        if (!skinData.hasEyes()) return;

        // Every return above comes before this push, so it always pairs with the pop at the end.
        // The head transform is applied after the push so the quads move with the head.
        matrices.method_22903(); // save
        method_17165().field_3398.method_22703(matrices);

        Matrix4f positionMatrix = matrices.method_23760().method_23761();

        // Get the player's skin texture to draw the eyelid directly onto it
        class_2960 skinTexture = player.method_3117();
        // The vertex colour is white everywhere below, so each quad shows its sampled skin pixel
        // unchanged.
        class_4588 vertexConsumer = vertexConsumers.getBuffer(class_1921.method_23578(skinTexture));

        // Render both eyes slightly in front of the head (z = -0.251875)
        float z = -0.251875f;

        // Bounds are in pixels and dividing by 16 converts them to model units. The default left
        // eye X -3..0 becomes -0.1875..0.
        renderEyeLid(matrices, positionMatrix, vertexConsumer, light,
                skinData.leftMinX()  / 16f, skinData.leftMaxX()  / 16f,
                skinData.leftMinY()  / 16f, skinData.leftMaxY()  / 16f, leftProgress, combatIntensity, cuteIntensity, true, z, skinData);

        renderEyeLid(matrices, positionMatrix, vertexConsumer, light,
                skinData.rightMinX() / 16f, skinData.rightMaxX() / 16f,
                skinData.rightMinY() / 16f, skinData.rightMaxY() / 16f, rightProgress, combatIntensity, cuteIntensity, false, z, skinData);

        // Pops the push above, so later features do not inherit the head transform.
        matrices.method_22909(); // restore
    }

    /**
     * Renders the eyelid overlay for one eye opaquely.
     *
     * <p>The upper lid grows downwards from the top of the eye: at {@code progress = 0}
     * it is collapsed, at {@code progress = 1} it covers 80% of the eye height,
     * and the lower lid rises to meet it.
     */
    private void renderEyeLid(
            class_4587 matrices, Matrix4f matrix,
            class_4588 consumer, int light,
            float minX, float maxX, float minY, float maxY,
            float progress, float combatIntensity, float cuteIntensity, boolean isLeftEye,
            float z, SkinColorCache.SkinData skinData
    ) {
        // Model units. The default 3-pixel eye gives 3/16 = 0.1875.
        float eyeHeight = maxY - minY;

        // Основной прогресс моргания (верхнее веко)
        float effectiveProgress = Math.max(progress, combatIntensity * 0.35f);
        // Combat alone closes the upper lid to at most 0.35 progress. At progress 0.5 with height
        // 0.1875, the lid drops 0.075.
        float upperLidDelta = eyeHeight * 0.80f * effectiveProgress;
        float upperLidBottom = minY + upperLidDelta;

        // Нижнее веко поднимается на 20% при моргании и дополнительно в режиме cute
        float cuteLowerBonus = 0.35f * cuteIntensity * (1.0f - effectiveProgress);
        // At full closure, 0.80 upper plus 0.20 lower equals the whole height, so the lids meet
        // exactly. The cute bonus fades to 0 as the lid closes.
        float lowerLidDelta = eyeHeight * (0.20f * effectiveProgress + cuteLowerBonus);
        float lowerLidTop = maxY - lowerLidDelta;

        // Гарантируем, что верхнее веко не перекрывает нижнее
        if (upperLidBottom > lowerLidTop) {
            // Blink plus cute bonus can exceed the height. Clamping keeps the upper lid from
            // passing the lower one.
            upperLidBottom = lowerLidTop;
        }

        // Кривая перспектива (AngryEyes + CuteEyes)
        float angrySlant = 0.35f * combatIntensity * (1.0f - progress);
        // Slants use raw progress, not effectiveProgress, so they fade during a real blink but
        // stay full when only combat or cute is active.
        float cuteSlant  = 0.35f * cuteIntensity * (1.0f - progress);

        // Комбинируем наклоны
        float leftSlant = isLeftEye ? cuteSlant : angrySlant;
        // Cute and angry slants go on opposite edges and are mirrored between the two eyes.
        float rightSlant = isLeftEye ? angrySlant : cuteSlant;

        float y1_left  = minY;
        float y1_right = minY;
        // Slant is in pixels while upperLidBottom is in model units, hence the /16. The largest
        // slant is 0.35/16 = 0.021875.
        float y2_left  = upperLidBottom + leftSlant / 16f;
        float y2_right = upperLidBottom + rightSlant / 16f;

        // Толщина линии ресниц (в единицах модели)
        float lashOffset = 0.00625f;

        // Определяем, нужно ли рисовать линию ресниц
        boolean hasLash = effectiveProgress > 0.05f || cuteIntensity > 0.05f;

        // При наличии ресниц поднимаем нижний край кожи на толщину ресниц,
        // чтобы ресницы оставались целиком под кожей.
        float skinBottomLeft  = hasLash ? (y2_left  - lashOffset) : y2_left;
        float skinBottomRight = hasLash ? (y2_right - lashOffset) : y2_right;

        // All four corners share one UV, so each quad is a flat colour from a single texel.
        float sU = skinData.skinU();
        float sV = skinData.skinV();
        float lU = skinData.lashU();
        float lV = skinData.lashV();

        // 1. Рендерим основную часть кожи (со смещённым нижним краем)
        renderSlantedQuad(matrices, matrix, consumer, light,
                minX, maxX, y1_left, y1_right, skinBottomLeft, skinBottomRight, z, 1f, 1f, 1f, 1f, sU, sU, sV, sV);

        // 2. Рендерим линию ресниц под кожей, заполняя зазор
        if (hasLash) {
            // This strip spans exactly lashOffset, from the raised skin edge down to the original
            // lid edge.
            renderSlantedQuad(matrices, matrix, consumer, light,
                    minX, maxX, skinBottomLeft, skinBottomRight, y2_left, y2_right, z, 1f, 1f, 1f, 1f, lU, lU, lV, lV);
        }

        // 3. Рендерим закрытую область нижнего века (если она есть)
        if (lowerLidDelta > 0.005f) {
            // Нижнее веко рендерится со сдвигом по z (z = -0.251975f), чтобы не конфликтовать с кожей
            renderSlantedQuad(matrices, matrix, consumer, light,
                    minX, maxX, lowerLidTop, lowerLidTop, maxY, maxY, z - 0.0001f, 1f, 1f, 1f, 1f, sU, sU, sV, sV);
        }
    }

    /**
     * Vertices go top-left, top-right, bottom-right, bottom-left. The left and right y values
     * differ, which produces the slant. The normal is fixed at (0,0,-1).
     */
    private static void renderSlantedQuad(
            class_4587 matrices, Matrix4f matrix,
            class_4588 consumer, int light,
            float x1, float x2, float y1_left, float y1_right, float y2_left, float y2_right, float z,
            float r, float g, float b, float a, float u1, float u2, float v1, float v2
    ) {
        consumer.method_22918(matrix, x1, y1_left, z).method_22915(r, g, b, a).method_22913(u1, v1).method_22922(class_4608.field_21444).method_22916(light)
                .method_23763(matrices.method_23760().method_23762(), 0, 0, -1).method_1344();

        consumer.method_22918(matrix, x2, y1_right, z).method_22915(r, g, b, a).method_22913(u2, v1).method_22922(class_4608.field_21444).method_22916(light)
                .method_23763(matrices.method_23760().method_23762(), 0, 0, -1).method_1344();

        consumer.method_22918(matrix, x2, y2_right, z).method_22915(r, g, b, a).method_22913(u2, v2).method_22922(class_4608.field_21444).method_22916(light)
                .method_23763(matrices.method_23760().method_23762(), 0, 0, -1).method_1344();

        consumer.method_22918(matrix, x1, y2_left, z).method_22915(r, g, b, a).method_22913(u1, v2).method_22922(class_4608.field_21444).method_22916(light)
                .method_23763(matrices.method_23760().method_23762(), 0, 0, -1).method_1344();
    }

}
