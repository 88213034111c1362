package net.zalvovan.adaptiveblink.gui;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1011;
import net.minecraft.class_1044;
import net.minecraft.class_1068;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_757;
import net.zalvovan.adaptiveblink.color.SkinColorCache;
import net.zalvovan.adaptiveblink.config.ModConfig;

import org.joml.Matrix4f;

/*
 * BlinkConfigScreen: editor screen of the "Just Smooth Blink" mod.
 * It requires 3 customizations:
 * - Eye area selection (clicking and dragging on the preview face)
 * - Skin color selection (sampling clean skin tone)
 * - Eyelash color selection (sampling hair/eyelash tone)
 *
 * UI Layout:
 * - Center: A 8x8 orb representing player's face.
 * - Surrounding Halo: Three color-coded segments (Blue: Eye region, Pink: Skin tone, Yellow: Eyelash tone).
 * - Side Information Panel: Guides the steps.
 * - Bottom Status Pills: Displays individual task progress.
 * - Interaction: Clicking a segment selects the field; clicking on the grid picks the actual color/area.
 */
public class BlinkConfigScreen extends class_437 {

    // Default arc palette colours (used while NOT completed)
    private static final int ARC_EYES   = 0xFFA0C3D2; // Blue
    private static final int ARC_SKIN   = 0xFFF2D8D8; // Pink
    private static final int ARC_LASH   = 0xFFF7E987; // Yellow

    // Completed overlay: solid green tint
    private static final int ARC_COMPLETED = 0xFF98D8AA; // Green

    // Hover highlight: bright pastel
    private static final int ARC_HOVER     = 0xFFE1ECC8;

    // Tracks segments state (initialized as false, changed on completion)
    private final boolean[] stepsCompleted = {false, false, false};

    // Currently selecting task targeting a ring segment (0: None, 1: Eyes, 2: Skin color, 3: Eyelash color)
    private int currentStep = 0;

    // 8x8 skin grid mapping [X][Y]
    private final int[][] faceGrid = new int[8][8];
    /**
     * Stays false while only the fallback grid is in place.
     */
    private boolean faceLoaded = false;
    /**
     * Set only by the skin callback. Used as the skin id when no player exists.
     */
    private class_2960 loadedSkinId = null;

    // Eye area mappings inside the 8x8 coordinate system
    private int lMinX = 9, lMaxX = 11, lMinY = 11, lMaxY = 13; // Left Eye Block
    private int rMinX = 12, rMaxX = 14, rMinY = 11, rMaxY = 13; // Right Eye Block
    /**
     * -1 means no press on the grid is pending.
     */
    private int dragStartX = -1, dragStartY = -1;

    // Selected Core Pixels
    private int skinPxX = 10, skinPxY = 14; // Balanced default eyelid pixel
    private int lashPxX = 9, lashPxY = 11;  // Balanced default eyelash pixel

    // Sampled colors
    private int skinColor = 0xFFC58C6D;
    private int lashColor = 0xFF2A1F1A;

    // Animation pulse parameters
    private float haloPulseTimer = 0.0f;

    private boolean allCompleted = false;

    public BlinkConfigScreen() {
        super(class_2561.method_43470("Blink Editor"));
    }

    @Override
    protected void method_25426() {
        // Restores saved regions, pixels and colors, but not step progress. Reopening the screen
        // therefore requires all three steps again before anything is saved.
        ModConfig cfg = ModConfig.INSTANCE;

        // Load persistent custom config values
        this.lMinX = cfg.leftEyeMinX;
        this.lMaxX = cfg.leftEyeMaxX;
        this.lMinY = cfg.leftEyeMinY;
        this.lMaxY = cfg.leftEyeMaxY;
        this.rMinX = cfg.rightEyeMinX;
        this.rMaxX = cfg.rightEyeMaxX;
        this.rMinY = cfg.rightEyeMinY;
        this.rMaxY = cfg.rightEyeMaxY;
        this.skinPxX = cfg.skinPxX;
        this.skinPxY = cfg.skinPxY;
        this.lashPxX = cfg.lashPxX;
        this.lashPxY = cfg.lashPxY;
        this.skinColor = cfg.skinColorArgb;
        this.lashColor = cfg.lashColorArgb;

        this.loadPlayerFaceGrid();
    }

    private void playChimeSound(float pitch) {
        // The sound is skipped when the client or its sound manager is absent.
        if (this.field_22787 != null && this.field_22787.method_1483() != null) {
            this.field_22787.method_1483().method_4873(
                    class_1109.method_4757(class_3417.field_14627, pitch, 0.8f)
            );
        }
    }

    private void loadPlayerFaceGrid() {
        if (this.field_22787 == null) return;
        try {
            // Any exception here skips the sampled grid and lands in the fallback below.
            class_2960 skinId = getPlayerSkinTexture();
            class_1044 texture = this.field_22787.method_1531().method_4619(skinId);

            if (texture != null && texture.method_4624() > 0) {
                RenderSystem.bindTexture(texture.method_4624());
                // The 64x64 buffer matches the skin layout read below: the face sits at columns
                // and rows 8-15, and its hat layer sits 32 columns to the right.
                class_1011 image = new class_1011(64, 64, false);
                image.method_4327(0, false);

                for (int py = 8; py <= 15; py++) {
                    for (int px = 8; px <= 15; px++) {
                        int baseColor = image.method_4315(px, py);
                        int hatColor = image.method_4315(px + 32, py);

                        // Use the hat layer pixel when it is mostly opaque, otherwise the base layer
                        int visibleColor = baseColor;
                        int hatAlpha = (hatColor >> 24) & 0xFF;
                        // A hat pixel replaces the base pixel only at alpha 128 or more, so faint
                        // or empty overlay pixels leave the base skin visible.
                        if (hatAlpha >= 128) {
                            visibleColor = hatColor;
                        }

                        // The pixel value is read with red in the low byte and blue in bits 16-23;
                        // these shifts swap them into ARGB for faceGrid, with alpha forced to
                        // 0xFF.
                        int r = visibleColor & 0xFF;
                        int g = (visibleColor >> 8) & 0xFF;
                        int b = (visibleColor >> 16) & 0xFF;
                        faceGrid[px - 8][py - 8] = 0xFF000000 | (r << 16) | (g << 8) | b;
                    }
                }
                // Setting faceLoaded stops the render method from reloading the grid on every
                // frame.
                image.close();
                faceLoaded = true;
                return;
            }
        } catch (Exception ignored) {}

        // Safe structural fallback in case loading fails
        for (int py = 0; py < 8; py++) {
            // Fallback face: grid rows 0-4 are dark and rows 5-7 are skin tone. faceLoaded stays
            // false, so the next frame tries a real load again.
            for (int px = 0; px < 8; px++) {
                faceGrid[px][py] = py >= 5 ? 0xFFC58C6D : 0xFF3D281D;
            }
        }
    }

    private class_2960 getPlayerSkinTexture() {
        if (this.field_22787 == null) return class_1068.method_4649();

        // 1. Primary standard player skin resolution (In-Game)
        if (this.field_22787.field_1724 != null && this.field_22787.field_1724.method_3117() != null) {
            return this.field_22787.field_1724.method_3117();
        }

        // 2. Cached asynchronous resolution fallback (In-Menu Cached)
        if (loadedSkinId != null) return loadedSkinId;

        // 3. Direct on-the-go request using current game profile (Offline/In-Menu Fetch)
        try {
            // Asks for the profile's skin when there is no player and no stored result yet. Until
            // a callback stores loadedSkinId, every call repeats this request.
            GameProfile profile = this.field_22787.method_1548().method_1677();
            if (profile != null && this.field_22787.method_1582() != null) {
                // The callback reloads the grid with the new id when the SKIN texture arrives. It
                // may run after this method has already returned the default.
                this.field_22787.method_1582().method_4652(profile, (type, identifier, texture) -> {
                    if (type == MinecraftProfileTexture.Type.SKIN) {
                        loadedSkinId = identifier;
                        loadPlayerFaceGrid();
                    }
                }, true);
                // This is non-null here only if the callback ran before the request call returned.
                if (loadedSkinId != null) return loadedSkinId;
            }
        } catch (Exception ignored) {}

        // Last resort: the default skin id, so callers never receive null.
        return class_1068.method_4649();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Retries each frame until a real skin texture has been sampled.
        if (!faceLoaded) {
            loadPlayerFaceGrid();
        }

        // At delta 1.0 the timer grows by 0.05 per frame. The sine terms below multiply it by 4 or
        // 5.
        haloPulseTimer += delta * 0.05f;
        int cx = this.field_22789 / 2;
        // The face center is 10px below the screen middle. The press and drag handlers repeat this
        // offset and must stay in step with it.
        int cy = (this.field_22790 / 2) + 10;

        // Dark translucent background
        // 0xEB161D2E = 92% opaque dark background
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xEB161D2E);
        // The background is filled before super renders, so widgets stay on top of it.
        super.method_25394(context, mouseX, mouseY, delta);

        // Header: Title
        context.method_27534(this.field_22793, class_2561.method_43470("JUST SMOOTH BLINK").method_27695(class_124.field_1067, class_124.field_1065), cx, cy - 125, 0xFFFFFF);

        // Label above halo
        boolean inMenu = field_22787 != null && field_22787.field_1724 == null;
        // With no player present, every step shows the same offline hint.
        String tipText;
        switch (currentStep) {
            case 1 -> tipText = inMenu ? "Offline skin? Join a world and press B" : "* Click & Drag on face to select eye region *";
            case 2 -> tipText = inMenu ? "Offline skin? Join a world and press B" : "* Click clean skin pixel for eyelid tone *";
            case 3 -> tipText = inMenu ? "Offline skin? Join a world and press B" : "* Click lash/hair pixel for eyelash tone *";
            default -> tipText = inMenu ? "Offline skin? Join a world and press B" : "* Select a category around the orb *";
        }
        context.method_27534(this.field_22793, class_2561.method_43470(tipText).method_27692(class_124.field_1075), cx, cy - 110, 0xFFFFFF);

        // ==========================================
        // 1. Draw ring category segments around halo
        // ==========================================
        float innerR     = 76.0f;
        float outerR     = 90.0f;
        float gapDeg     = 12.0f;
        float totalArcDeg  = 360.0f - 3 * gapDeg;
        float singleArcDeg = totalArcDeg / 3.0f;   // each segment = 108°

        int hoveredArc = getHoveredArc(mouseX, mouseY, cx, cy, innerR, outerR, gapDeg, singleArcDeg);
        Matrix4f positionMatrix = context.method_51448().method_23760().method_23761();

        if (allCompleted) {
            // All three done: draw a single full green ring with a pulsing alpha
            float pulseGlow = 0.8f + 0.2f * (float) Math.sin(haloPulseTimer * 4.0f);
            // pulseGlow swings between 0.6 and 1.0, so the ring alpha runs from about 153 to 255.
            int haloCol = ((int)(pulseGlow * 255) << 24) | 0x98D8AA;
            drawArc(positionMatrix, cx, cy, innerR - 2, outerR + 4, 0, 360, haloCol);
        } else {
            // Default palette for arcs (while not all done)
            int[] defaultColors = { ARC_EYES, ARC_SKIN, ARC_LASH };
            String[] categoryTitles = {
                    "[ EYES ]",
                    "[ SKIN (EYELID) ]",
                    "[ LASHES ]"
            };

            for (int i = 0; i < 3; i++) {
                // Segments start at 0°, 120° and 240° and each span 108°. That leaves 12° gaps at
                // 108-120, 228-240 and 348-360.
                float startDeg = i * (singleArcDeg + gapDeg);
                float endDeg   = startDeg + singleArcDeg;

                // Check if this segment is the active currently focused one
                boolean isActiveCategory = (currentStep > 0 && i + 1 == currentStep);

                // Base color: green if completed, otherwise default palette
                int col = stepsCompleted[i] ? ARC_COMPLETED : defaultColors[i];

                // Active pulse border + text tag
                if (isActiveCategory) {
                    // pulse runs from 0.15 to 0.65, so the glow alpha runs from about 38 to 165.
                    float pulse = 0.4f + 0.25f * (float) Math.sin(haloPulseTimer * 5.0f);
                    // Default colour with a pulsing alpha for the active glow
                    int alpha = (int) (pulse * 255);
                    int glowCol = (alpha << 24) | (defaultColors[i] & 0x00FFFFFF);
                    drawArc(positionMatrix, cx, cy, outerR + 2, outerR + 10, startDeg - 2, endDeg + 2, glowCol);

                    // Draw category title tag at segment's center floating OUTSIDE the halo
                    double midRad = Math.toRadians((startDeg + endDeg) / 2.0 - 90.0);
                    // The tag sits 116px from the center. This is inside getHoveredArc's 125px
                    // outer limit, so clicking the tag selects its segment.
                    float tagR = outerR + 26.0f;
                    int tagX = (int) (cx + tagR * Math.cos(midRad));
                    int tagY = (int) (cy + tagR * Math.sin(midRad));

                    int tw = this.field_22793.method_1727(categoryTitles[i]) + 10;
                    // Dark background panel for readability
                    context.method_25294(tagX - tw/2, tagY - 7, tagX + tw/2, tagY + 7, 0xE0101622);
                    // Colored border using the default arc colour
                    context.method_49601(tagX - tw/2, tagY - 7, tw, 14, 0xFF000000 | (defaultColors[i] & 0x00FFFFFF));
                    // Text in matching arc colour
                    context.method_27534(this.field_22793, class_2561.method_43470(categoryTitles[i]), tagX, tagY - 4, 0xFF000000 | (defaultColors[i] & 0x00FFFFFF));
                }

                // Hover highlight
                if (hoveredArc == i && !stepsCompleted[i]) {
                    // Finished segments keep their green color and get no hover highlight.
                    col = ARC_HOVER;
                    drawArc(positionMatrix, cx, cy, innerR - 2, outerR + 2, startDeg, endDeg, 0x40E1ECC8);
                }

                // Draw the segment
                drawArc(positionMatrix, cx, cy, innerR, outerR, startDeg, endDeg, col);
            }
        }

        // ==========================================
        // 2. Draw Interactive Orb representing Face
        // ==========================================
        // Orb casing ring
        drawCircleOutline(positionMatrix, cx, cy, 50f, 2f, 0xAAFFFFFF);

        int gridPixelSize = 12; // 12 * 8 = 96 pixel square orb
        int gridWidth = 8 * gridPixelSize;
        int startX = cx - (gridWidth / 2);
        int startY = cy - (gridWidth / 2);

        // Draw base face texture scaled up gracefully (8x8 base, plus overlay)
        class_2960 skinTexture = getPlayerSkinTexture();
        // The base face is drawn from UV (8,8) of the 64x64 skin. The hat is drawn at (40,8), 32
        // columns to the right, the same offset the grid loader uses.
        context.method_25293(skinTexture, startX, startY, gridWidth, gridWidth, 8f, 8f, 8, 8, 64, 64);
        context.method_25293(skinTexture, startX, startY, gridWidth, gridWidth, 40f, 8f, 8, 8, 64, 64);

        // Draw Coordinate layout lines (faint layout grid overlay)
        for (int i = 1; i < 8; i++) {
            context.method_25294(startX + i * gridPixelSize, startY, startX + i * gridPixelSize + 1, startY + gridWidth, 0x1AFFFFFF);
            context.method_25294(startX, startY + i * gridPixelSize, startX + gridWidth, startY + i * gridPixelSize + 1, 0x1AFFFFFF);
        }

        // Highlight hovered pixel grid on area surface
        if (mouseX >= startX && mouseX < startX + gridWidth && mouseY >= startY && mouseY < startY + gridWidth) {
            // Cell index 0-7 under the cursor, used only for the highlight.
            int hx = (mouseX - startX) / gridPixelSize;
            int hy = (mouseY - startY) / gridPixelSize;
            int hX1 = startX + hx * gridPixelSize;
            int hY1 = startY + hy * gridPixelSize;
            // Interactive hover selection showing exactly what's picked
            context.method_25294(hX1, hY1, hX1 + gridPixelSize, hY1 + gridPixelSize, 0x50FFDAC1);
            context.method_49601(hX1, hY1, gridPixelSize, gridPixelSize, 0xFFFFDAC1); // Hover bounding boundary
        }

        // ==========================================
        // 3. Draw current eye regions
        // ==========================================
        // Left eye selection
        if (stepsCompleted[0] || currentStep == 1) {
            // Eye bounds are face coordinates 8-15 and inclusive, hence the -8 and the +1.
            // Example: lMinX 9, lMaxX 11 spans startX+12 to startX+48.
            int lX1 = startX + (lMinX - 8) * gridPixelSize;
            int lY1 = startY + (lMinY - 8) * gridPixelSize;
            int lX2 = startX + (lMaxX - 8 + 1) * gridPixelSize;
            int lY2 = startY + (lMaxY - 8 + 1) * gridPixelSize;
            context.method_25294(lX1, lY1, lX2, lY2, 0x35B5EAD7); // Low-opacity mint tint over eye region
            context.method_49601(lX1, lY1, lX2 - lX1, lY2 - lY1, 0xFFB5EAD7); // Mint bounding boundary

            // Right eye selection
            int rX1 = startX + (rMinX - 8) * gridPixelSize;
            int rY1 = startY + (rMinY - 8) * gridPixelSize;
            int rX2 = startX + (rMaxX - 8 + 1) * gridPixelSize;
            int rY2 = startY + (rMaxY - 8 + 1) * gridPixelSize;
            context.method_25294(rX1, rY1, rX2, rY2, 0x35C7CEEA); // Low-opacity lavender tint over eye region
            context.method_49601(rX1, rY1, rX2 - rX1, rY2 - rY1, 0xFFC7CEEA); // Lavender bounding boundary
        }

        // --------------------------------------------------------
        // 4. Persistent Context-Aware Coordinate Guide Card (RIGHT SIDE FLOATER)
        // --------------------------------------------------------
        renderRightSideGuideCard(context, cx, cy);

        // --------------------------------------------------------
        // 5. Render Minimal Status Pills below
        // --------------------------------------------------------
        int pillY = cy + 95;
        if (allCompleted) {
            // Completion summary & exit button prompt
            context.method_27534(this.field_22793, class_2561.method_43470("CONFIGURATION COMPLETE").method_27695(class_124.field_1067, class_124.field_1060), cx, pillY, ARC_COMPLETED);
            context.method_27534(this.field_22793, class_2561.method_43470("[ Press ESC to save & exit ]").method_27692(class_124.field_1080), cx, pillY + 14, 0xFFFFFF);
        } else {
            // Horizontal floating status pill row
            renderBottomStepPills(context, cx, pillY);
        }
    }

    private void renderRightSideGuideCard(class_332 context, int cx, int cy) {
        // Position dynamic floating sidebar to the right of the Orb
        int gx = cx + 125; // 125 px right of halo center
        int gy = cy - 42;  // Card top
        int gw = 115;      // Card width
        int gh = 76;       // Card height

        // Dark card background and border
        context.method_25294(gx, gy, gx + gw, gy + gh, 0xE0101622);
        context.method_49601(gx, gy, gw, gh, 0xFFC7CEEA);

        context.method_27534(this.field_22793, class_2561.method_43470("[ GUIDE ]").method_27692(class_124.field_1067), gx + gw / 2, gy + 6, ARC_EYES);

        switch (currentStep) {
            case 1 -> {
                context.method_27535(this.field_22793, class_2561.method_43470("* LMB drag Left eye").method_27692(class_124.field_1068), gx + 6, gy + 22, 0xFFFFFF);
                context.method_27535(this.field_22793, class_2561.method_43470("  (left half)").method_27692(class_124.field_1080), gx + 6, gy + 34, 0xFFFFFF);
                context.method_27535(this.field_22793, class_2561.method_43470("* LMB drag Right eye").method_27692(class_124.field_1068), gx + 6, gy + 48, 0xFFFFFF);
                context.method_27535(this.field_22793, class_2561.method_43470("  (right half)").method_27692(class_124.field_1080), gx + 6, gy + 60, 0xFFFFFF);
            }
            case 2 -> {
                context.method_27535(this.field_22793, class_2561.method_43470("* LMB click skin").method_27692(class_124.field_1068), gx + 6, gy + 24, 0xFFFFFF);
                context.method_27535(this.field_22793, class_2561.method_43470("  pixel for eyelid").method_27692(class_124.field_1080), gx + 6, gy + 38, 0xFFFFFF);
                context.method_27535(this.field_22793, class_2561.method_43470("  color tone").method_27692(class_124.field_1080), gx + 6, gy + 52, 0xFFFFFF);
            }
            case 3 -> {
                context.method_27535(this.field_22793, class_2561.method_43470("* LMB click lash").method_27692(class_124.field_1068), gx + 6, gy + 24, 0xFFFFFF);
                context.method_27535(this.field_22793, class_2561.method_43470("  or hair pixel").method_27692(class_124.field_1080), gx + 6, gy + 38, 0xFFFFFF);
                context.method_27535(this.field_22793, class_2561.method_43470("  for lash tone").method_27692(class_124.field_1080), gx + 6, gy + 52, 0xFFFFFF);
            }
            default -> {
                context.method_27535(this.field_22793, class_2561.method_43470("* Click any arc").method_27692(class_124.field_1068), gx + 6, gy + 24, 0xFFFFFF);
                context.method_27535(this.field_22793, class_2561.method_43470("  ring segment").method_27692(class_124.field_1080), gx + 6, gy + 38, 0xFFFFFF);
                context.method_27535(this.field_22793, class_2561.method_43470("  to start setup").method_27692(class_124.field_1080), gx + 6, gy + 52, 0xFFFFFF);
            }
        }
    }

    private void renderBottomStepPills(class_332 context, int cx, int pillY) {
        String[] labels = {
                "1. Eyes",
                "2. Skin",
                "3. Lashes"
        };

        int pillW = 75;
        // Three 75px pills with two 8px gaps make 241px, centered on cx.
        int totalW = 3 * pillW + 16;
        int startPillX = cx - totalW / 2;

        for (int i = 0; i < 3; i++) {
            int px = startPillX + i * (pillW + 8);

            boolean isDone = stepsCompleted[i];
            boolean isActive = (i + 1 == currentStep);

            int bg = isDone ? 0x4098D8AA : (isActive ? 0x40A0C3D2 : 0x20FFFFFF);
            int border = isDone ? ARC_COMPLETED : (isActive ? ARC_EYES : 0x44FFFFFF);

            context.method_25294(px, pillY, px + pillW, pillY + 16, bg);
            context.method_49601(px, pillY, pillW, 16, border);

            String txt = isDone ? "[Done]" : labels[i];
            int col = isDone ? ARC_COMPLETED : (isActive ? 0xFFFFFFFF : 0x88FFFFFF);

            context.method_27534(this.field_22793, class_2561.method_43470(txt), px + pillW / 2, pillY + 4, col);
        }
    }

    /**
     * Detects whether the mouse pointer is over one of the 3 colored ring segments.
     * Returns 0=Eyes, 1=Skin, 2=Lashes, or -1 when over nothing / the center interior.
     * Must exactly match the drawArc() geometry used for rendering (angle 0 = top,
     * no offset).
     */
    private int getHoveredArc(int mx, int my, int cx, int cy, float innerR, float outerR, float gapDeg, float singleArcDeg) {
        // Interior of the circular orb is always inert
        // Grid is 8 pixels * 12 pixels each = 96 pixels, half is 48
        int faceHalfWidth = 52; // slight padding over the 96px grid size
        // This exclusion square reaches 52px from the center, past the 48px half-width of the
        // grid.
        if (Math.abs(mx - cx) <= faceHalfWidth && Math.abs(my - cy) <= faceHalfWidth) return -1;

        float dx = mx - cx;
        float dy = my - cy;
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        // The hit band runs from 74px to 125px, wider than the drawn 76-90px ring, so the outer
        // tags count as hits too.
        if (dist < innerR - 2 || dist > outerR + 35) return -1;

        // Angle convention that matches drawArc():
        //   atan2(dy, dx) returns 0 = positive X (right)
        //   drawArc uses angle 0 = top (straight up) via Math.toRadians(deg - 90)
        //   So: drawAngle = atan2Degrees + 90, normalised to [0, 360)
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) + 90.0f;
        // atan2 plus 90 falls in (-90, 270]. Adding 360 to negative angles maps it to [0, 360),
        // with 0 straight up. Example: a cursor directly left gives 180 + 90 = 270.
        if (angle < 0) angle += 360.0f;

        for (int i = 0; i < 3; i++) {
            float start = i * (singleArcDeg + gapDeg);
            float end   = start + singleArcDeg;
            // Bounds are inclusive. Angles in the gaps match no segment and return -1.
            if (angle >= start && angle <= end) return i;
        }
        return -1;
    }

    private static void drawCircleOutline(Matrix4f matrix, float cx, float cy, float radius, float width, int colorArgb) {
        // The outline is an arc of thickness width centered on radius.
        drawArc(matrix, cx, cy, radius - width/2f, radius + width/2f, 0f, 360f, colorArgb);
    }

    private static void drawArc(Matrix4f matrix, float cx, float cy, float innerR, float outerR, float startDeg, float endDeg, int colorArgb) {
        float a = ((colorArgb >> 24) & 0xFF) / 255.0f;
        float r = ((colorArgb >> 16) & 0xFF) / 255.0f;
        float g = ((colorArgb >> 8) & 0xFF) / 255.0f;
        float b = (colorArgb & 0xFF) / 255.0f;

        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_1349();
        // Blending is enabled so the translucent glow and hover colors mix with what is behind
        // them.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(class_757::method_34540);

        // Outer and inner vertices alternate, one pair per step, forming a strip around the ring.
        buffer.method_1328(class_293.class_5596.field_27380, class_290.field_1576);

        // There is one step per 2°, and never fewer than 16. A 108° arc gets 54 steps, a full
        // circle 180.
        int steps = Math.max(16, (int)(Math.abs(endDeg - startDeg) / 2.0f));
        for (int i = 0; i <= steps; i++) {
            // The -90 shift puts 0° at the top. Because screen y grows downward, rising angles run
            // clockwise.
            float angle = (float) Math.toRadians(startDeg + (endDeg - startDeg) * i / steps - 90.0f);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);

            buffer.method_22918(matrix, cx + outerR * cos, cy + outerR * sin, 0).method_22915(r, g, b, a).method_1344();
            buffer.method_22918(matrix, cx + innerR * cos, cy + innerR * sin, 0).method_22915(r, g, b, a).method_1344();
        }

        // The buffer is drawn here, before blending is turned off again.
        tessellator.method_1350();
        RenderSystem.disableBlend();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int cx = this.field_22789 / 2;
        int cy = (this.field_22790 / 2) + 10;

        // Check face-grid clicks
        int gridPixelSize = 12;
        int gridWidth = 8 * gridPixelSize;
        int startX = cx - (gridWidth / 2);
        int startY = cy - (gridWidth / 2);

        // Grid clicks are handled first and consume the event. The grid lies inside the ring, so
        // the two never overlap.
        if (mouseX >= startX && mouseX < startX + gridWidth && mouseY >= startY && mouseY < startY + gridWidth) {
            // Converted to face coordinates 8-15, the same system the config and faceGrid offsets
            // use.
            int gridX = (int)((mouseX - startX) / gridPixelSize) + 8;
            int gridY = (int)((mouseY - startY) / gridPixelSize) + 8;

            dragStartX = gridX;
            dragStartY = gridY;

            // No button check here; any button picks a value on the active step.
            switch (currentStep) {
                case 1 -> {
                    // Split down the 8x8 coordinate grid:
                    // Grid Cols 0-3 (Face X =  8-11) = Left Eye
                    // Grid Cols 4-7 (Face X = 12-15) = Right Eye
                    if (gridX <= 11) {
                        // Dragging over Left Slice Bound
                        lMinX = gridX; lMaxX = gridX; lMinY = gridY; lMaxY = gridY;
                    } else {
                        // Dragging over Right Slice Bound
                        rMinX = gridX; rMaxX = gridX; rMinY = gridY; rMaxY = gridY;
                    }
                    // A click alone completes the eye step with a 1x1 box. Dragging then widens
                    // it.
                    stepsCompleted[0] = true;
                    playChimeSound(1.4f);
                }
                case 2 -> {
                    // The grid is indexed in face coordinates, so the stored pixel and the sampled
                    // color always agree.
                    skinColor = sampleSkinColor(gridX, gridY);
                    skinPxX = gridX;
                    skinPxY = gridY;
                    stepsCompleted[1] = true;
                    playChimeSound(1.6f);
                }
                case 3 -> {
                    lashColor = sampleSkinColor(gridX, gridY);
                    lashPxX = gridX;
                    lashPxY = gridY;
                    stepsCompleted[2] = true;
                    playChimeSound(1.8f);
                }
            }

            if (stepsCompleted[0] && stepsCompleted[1] && stepsCompleted[2]) {
                allCompleted = true;
            }
            return true;
        }

        // Check if user clicked any of the three colored ring segments using
        // the same exact geometry as drawArc renders: angle 0 = top, positive = clockwise.
        int arc = getHoveredArc((int) mouseX, (int) mouseY, cx, cy, 76.0f, 90.0f, 12.0f, 108.0f);
        // The hard-coded 76, 90, 12 and 108 must match the render values. Otherwise clicks would
        // hit different angles than the drawn segments.
        if (arc >= 0) {
            // Only picks the active step. Completion happens through grid clicks.
            currentStep = arc + 1;
            playChimeSound(1.3f);
            return true;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // dragStartX of 8 or more means a press began on the grid. Resetting it to -1 ends the
        // drag on every step; the press has already completed the step and chimed.
        dragStartX = -1;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Drags reshape the eye boxes only for the left button on the eye step, and only after a
        // press landed on the grid.
        if (button == 0 && currentStep == 1 && dragStartX >= 8 && dragStartX <= 15) {
            int cx = this.field_22789 / 2;
            int cy = (this.field_22790 / 2) + 10;
            int gridPixelSize = 12;
            int gridWidth = 8 * gridPixelSize;
            int startX = cx - (gridWidth / 2);
            int startY = cy - (gridWidth / 2);

            // The cursor is clamped to 8-15, so dragging off the grid pins the box to the edge.
            int currentX = Math.max(8, Math.min(15, (int)((mouseX - startX) / gridPixelSize) + 8));
            int currentY = Math.max(8, Math.min(15, (int)((mouseY - startY) / gridPixelSize) + 8));

            // The starting column picks the eye. Cols 8-11 are left and 12-15 right, whatever
            // column the drag ends on.
            if (dragStartX <= 11) {
                // Confine left eye slice completely under columns 8-11 (Face Coords X)
                lMinX = Math.min(dragStartX, Math.min(11, currentX));
                lMaxX = Math.min(11, Math.max(dragStartX, currentX));
                lMinY = Math.min(dragStartY, currentY);
                lMaxY = Math.min(15, Math.max(dragStartY, currentY));
            } else {
                // Confine right eye slice completely under columns 12-15 (Face Coords X)
                rMinX = Math.max(12, Math.min(dragStartX, currentX));
                rMaxX = Math.max(12, Math.max(dragStartX, currentX));
                rMinY = Math.min(dragStartY, currentY);
                rMaxY = Math.min(15, Math.max(dragStartY, currentY));
            }
            stepsCompleted[0] = true;
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    private int sampleSkinColor(int px, int py) {
        // Coordinates outside 8-15 return the fixed default skin tone instead of indexing out of
        // range.
        if (px >= 8 && px <= 15 && py >= 8 && py <= 15) {
            return faceGrid[px - 8][py - 8];
        }
        return 0xFFC58C6D;
    }

    @Override
    public void method_25419() {
        // Saves only when all three steps were done in this session. Otherwise the edits are
        // dropped and the config stays as it was.
        if (stepsCompleted[0] && stepsCompleted[1] && stepsCompleted[2]) {
            saveAndClose();
        }
        super.method_25419();
    }

    private void saveAndClose() {
        ModConfig cfg = ModConfig.INSTANCE;
        cfg.isConfigured = true;
        cfg.leftEyeMinX = lMinX;
        cfg.leftEyeMaxX = lMaxX;
        cfg.leftEyeMinY = lMinY;
        cfg.leftEyeMaxY = lMaxY;
        cfg.rightEyeMinX = rMinX;
        cfg.rightEyeMaxX = rMaxX;
        cfg.rightEyeMinY = rMinY;
        cfg.rightEyeMaxY = rMaxY;
        cfg.skinPxX = skinPxX;
        cfg.skinPxY = skinPxY;
        cfg.lashPxX = lashPxX;
        cfg.lashPxY = lashPxY;
        cfg.skinColorArgb = skinColor;
        cfg.lashColorArgb = lashColor;

        // The cache is cleared after saving, so colors computed from the old settings are not
        // reused.
        ModConfig.saveConfig();

        // Flush cached skin colours
        SkinColorCache.clear();
    }
}
