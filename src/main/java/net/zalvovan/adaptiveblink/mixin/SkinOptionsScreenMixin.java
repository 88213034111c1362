/*
 * At the end of the target screen's init, adds one button that opens BlinkConfigScreen when
 * clicked. The superclass and constructor only give access to the target screen's inherited fields
 * and methods.
 */
package net.zalvovan.adaptiveblink.mixin;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_440;
import net.zalvovan.adaptiveblink.gui.BlinkConfigScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a "Eyelids Setup" button to the player skin menu.
 */
@Mixin(class_440.class) // SkinOptionsScreen
public class SkinOptionsScreenMixin extends class_437 {

    protected SkinOptionsScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void addBlinkButtonToSkinMenu(CallbackInfo ci) {
        // Subtracting half of the 200-wide button centres it. For example, with a width of 854, x
        // is 327 and the button spans 327 to 527.
        int x = this.field_22789 / 2 - 100;
        int y = this.field_22790 / 6 + 120;

        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Eyelids Setup").method_27692(class_124.field_1065),
                button -> {
                    // The click does nothing when field_22787 is null.
                    if (this.field_22787 != null) {
                        this.field_22787.method_1507(new BlinkConfigScreen());
                    }
                }
        ).method_46434(x, y, 200, 20).method_46431());
    }
}
