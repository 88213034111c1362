package net.zalvovan.adaptiveblink.mixin;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.zalvovan.adaptiveblink.gui.BlinkConfigScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the "Eyelids" button to the main menu.
 *
 * <p>Placed to the right of the central button column as a small utility button.
 */
@Mixin(class_442.class)
public class TitleScreenMixin extends class_437 {

    protected TitleScreenMixin(class_2561 title) {
        super(title);
    }

    /**
     * Runs at TAIL so the screen's own buttons already exist when this one is added on every init.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void addBlinkEditorButton(CallbackInfo ci) {
        // Place the button to the right of the central menu buttons
        int width = 65;
        // The left edge sits 104 past the centre, 4 pixels beyond a 200-wide centred column. y is
        // the quarter height plus 48, then one 24-pixel row lower.
        int x = (this.field_22789 / 2 + 104);
        int y = (this.field_22790 / 4 + 48) + 24; 

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Eyelids").method_27692(class_124.field_1065),
                        button -> {
                            // Same null guard as the skin menu button before method_1507 is
                            // called.
                            if (this.field_22787 != null) {
                                this.field_22787.method_1507(new BlinkConfigScreen());
                            }
                        }).method_46434(x, y, width, 20).method_46431());
    }
}
