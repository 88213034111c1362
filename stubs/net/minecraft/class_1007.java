// Stand-in for Minecraft's PlayerEntityRenderer (intermediary class_1007): once created, it fires the feature
// renderer registration callback for itself.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    @SuppressWarnings("unchecked")
    public class_1007(class_5617.class_5618 context) {
        super(context, new class_591<>());
        LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(class_1299.field_6097, this,
                feature -> method_4046((class_3887<class_742, class_591<class_742>>) feature), context);
    }
}
