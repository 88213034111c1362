/*
 * Drives per-player eye animation on the client. A map keyed by player UUID holds one
 * PlayerBlinkState each, created on first use by any of the static entry points. Every tick copies
 * current values into prev fields, then updates the combat, cute and angry intensities, advances
 * the running blink or counts down to the next one, and moves the pupil. Render-side getters blend
 * each prev and current pair with tickDelta. Each state's Random is seeded from its UUID hash, so
 * a player's blink sequence repeats for the same sequence of calls.
 */
package net.zalvovan.adaptiveblink.animation;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_3532;
import net.minecraft.class_742;
import net.minecraft.class_7923;
import net.zalvovan.adaptiveblink.config.ModConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlinkTimerController {
    private static final Logger LOGGER = LoggerFactory.getLogger("AdaptiveBlink/Timer");
    /**
     * Entries are only ever removed by removePlayer or clear.
     */
    private static final Map<UUID, PlayerBlinkState> PLAYER_STATES = new ConcurrentHashMap<>();

    public enum BlinkType {
        NORMAL,
        DOUBLE,
        SQUINT,
        LAZY,
        WINK_LEFT,
        WINK_RIGHT
    }

    public static class PlayerBlinkState {
        private final UUID uuid;
        private final Random random;

        private boolean active = false;
        private BlinkType currentType = BlinkType.NORMAL;
        private int ticksInState = 0;
        private int stateDurationTicks = 0;
        private int ticksUntilNextEvent = 0;

        /**
         * Used only by DOUBLE: phase 0 is the first closing, phase 1 is a 3-tick open gap, and
         * phase 2 is the 7-tick second closing.
         */
        private int doubleBlinkPhase = 0;

        /**
         * Eyelid closure value that stays at 0 whenever no blink is running. The prev copy is the
         * previous tick's value, used for interpolation.
         */
        private float prevProgress = 0.0f;
        private float currentProgress = 0.0f;

        /**
         * Ticks of combat anger remaining; markCombat sets it to 100.
         */
        private int combatTimer = 0;
        private float prevCombatIntensity = 0.0f;
        private float currentCombatIntensity = 0.0f;

        private boolean cuteKeyHeld = false;
        private float prevCuteIntensity = 0.0f;
        private float currentCuteIntensity = 0.0f;

        private boolean angryKeyHeld = false;
        private float prevAngryKeyIntensity = 0.0f;
        private float currentAngryKeyIntensity = 0.0f;

        private float prevPupilX = 0.0f;
        private float currentPupilX = 0.0f;

        private float prevPupilY = 0.0f;
        private float currentPupilY = 0.0f;
        private int saccadeTimer = 0;

        /**
         * The first blink event comes after 30 ticks, and the first saccade after 30 to 69 ticks.
         */
        public PlayerBlinkState(UUID uuid) {
            this.uuid = uuid;
            this.random = new Random(uuid.hashCode());
            this.ticksUntilNextEvent = 30;
            this.saccadeTimer = 30 + random.nextInt(40);
        }

        /**
         * Restarts as an 8-tick NORMAL blink even if another blink is already running. When it
         * ends, the tick logic schedules the next random event as usual.
         */
        public void forceBlink() {
            active = true;
            currentType = BlinkType.NORMAL;
            ticksInState = 0;
            stateDurationTicks = 8;
            currentProgress = 0.0f;
        }

        public void markCombat() {
            this.combatTimer = 100;
        }

        /**
         * The stored flag is false whenever the config disables the key, whatever the input. The
         * config is only checked when a setter is called.
         */
        public void setCuteKeyHeld(boolean held) {
            this.cuteKeyHeld = held && ModConfig.INSTANCE.enableCuteKey;
        }

        public void setAngryKeyHeld(boolean held) {
            this.angryKeyHeld = held && ModConfig.INSTANCE.enableAngryKey;
        }

        public void tick(class_742 player) {
            // While the config is unconfigured, the prev fields are not refreshed either, so all
            // getters keep returning their last values.
            if (!ModConfig.INSTANCE.isConfigured) {
                return;
            }
            // Copying before any update makes each tickDelta blend span exactly this tick's
            // change.
            this.prevProgress = this.currentProgress;
            this.prevCombatIntensity = this.currentCombatIntensity;
            this.prevCuteIntensity = this.currentCuteIntensity;
            this.prevAngryKeyIntensity = this.currentAngryKeyIntensity;
            this.prevPupilX = this.currentPupilX;
            this.prevPupilY = this.currentPupilY;

            class_310 client = class_310.method_1551();
            boolean isSelf = (client.field_1724 != null && client.field_1724.method_5667().equals(player.method_5667()));

            boolean allowBlinking = isSelf ? ModConfig.INSTANCE.enableSelfBlinking : ModConfig.INSTANCE.enableOthersBlinking;
            boolean allowCombatAnger = isSelf ? ModConfig.INSTANCE.enableSelfCombatAnger : ModConfig.INSTANCE.enableOthersCombatAnger;

            // Combat is re-armed to 100 ticks on every tick in which player.field_6235 is above
            // zero, so the countdown only starts after that value drops back to zero.
            if (player.field_6235 > 0 && allowCombatAnger) {
                markCombat();
            }
            if (combatTimer > 0 && allowCombatAnger) {
                combatTimer--;
                // Combat intensity targets 1.0 at a rate of 0.15 while the timer runs and targets
                // 0.0 at a rate of 0.08 afterwards. If combat anger is disallowed, the timer is
                // frozen and the intensity is sent toward 0.
                this.currentCombatIntensity = class_3532.method_16439(0.15f, this.currentCombatIntensity, 1.0f);
            } else {
                this.currentCombatIntensity = class_3532.method_16439(0.08f, this.currentCombatIntensity, 0.0f);
            }

            // Holding a flower in either hand counts as cute even without the key.
            boolean isHoldingFlower = isFlowerItem(player.method_6047()) || isFlowerItem(player.method_6079());
            boolean isCute = cuteKeyHeld || isHoldingFlower;
            this.currentCuteIntensity = class_3532.method_16439(0.2f, this.currentCuteIntensity, isCute ? 1.0f : 0.0f);

            this.currentAngryKeyIntensity = class_3532.method_16439(0.2f, this.currentAngryKeyIntensity, angryKeyHeld ? 1.0f : 0.0f);

            // With blinking disallowed, the blink is cancelled and the pupil is not updated, but
            // the intensities above still change.
            if (!allowBlinking) {
                this.active = false;
                this.currentProgress = 0.0f;
                return;
            }

            if (active) {
                // ticksInState is incremented before progress is computed. For a 7-tick NORMAL
                // blink the ratios are 1/7 through 7/7, and the 7/7 value is replaced by 0 at once
                // when the blink ends below.
                ticksInState++;
                updateStateProgress();

                if (ticksInState >= stateDurationTicks) {
                    // Double blink trace: phase 0 runs 7 ticks, phase 1 runs 3 ticks at progress
                    // 0, and phase 2 runs 7 more ticks. It ends after 17 ticks because phase 2
                    // fails the "< 2" check.
                    if (currentType == BlinkType.DOUBLE && doubleBlinkPhase < 2) {
                        doubleBlinkPhase++;
                        ticksInState = 0;
                        if (doubleBlinkPhase == 1) {
                            stateDurationTicks = 3;
                            currentProgress = 0.0f;
                        } else {
                            stateDurationTicks = 7;
                        }
                    } else {
                        active = false;
                        ticksInState = 0;
                        currentProgress = 0.0f;
                        scheduleNextEvent();
                    }
                }
            } else {
                ticksUntilNextEvent--;
                currentProgress = 0.0f;
                if (ticksUntilNextEvent <= 0) {
                    triggerNextRandomEvent(player);
                }
            }

            tickPupilSaccades(player);
        }

        private void triggerNextRandomEvent(class_742 player) {
            active = true;
            ticksInState = 0;
            // Thresholds are cumulative and a disabled type falls through to the next check. With
            // double blinks off, a roll of 0.75 becomes a squint if squinting is on. With every
            // optional type off, any roll from 0.70 up gives an 8-tick NORMAL blink instead of 7
            // to 9 ticks.
            float roll = random.nextFloat();

            if (roll < 0.70f) {
                currentType = BlinkType.NORMAL;
                stateDurationTicks = 7 + random.nextInt(3);
            } else if (roll < 0.82f && ModConfig.INSTANCE.enableDoubleBlink) {
                currentType = BlinkType.DOUBLE;
                doubleBlinkPhase = 0;
                stateDurationTicks = 7;
            } else if (roll < 0.92f && ModConfig.INSTANCE.enableSquinting) {
                currentType = BlinkType.SQUINT;
                stateDurationTicks = 35 + random.nextInt(25);
            } else if (roll < 0.97f && ModConfig.INSTANCE.enableLazyBlink) {
                currentType = BlinkType.LAZY;
                stateDurationTicks = 16 + random.nextInt(6);
            } else if (roll < 0.985f && ModConfig.INSTANCE.enableWinks) {
                currentType = BlinkType.WINK_LEFT;
                stateDurationTicks = 8;
            } else if (ModConfig.INSTANCE.enableWinks) {
                currentType = BlinkType.WINK_RIGHT;
                stateDurationTicks = 8;
            } else {
                currentType = BlinkType.NORMAL;
                stateDurationTicks = 8;
            }
        }

        private void updateStateProgress() {
            switch (currentType) {
                case NORMAL:
                case WINK_LEFT:
                case WINK_RIGHT:
                    float progressNormal = (float) ticksInState / stateDurationTicks;
                    currentProgress = class_3532.method_15374(progressNormal * (float) Math.PI);
                    break;
                case DOUBLE:
                    // Phase 1 is the short open gap between the two blinks
                    if (doubleBlinkPhase == 0 || doubleBlinkPhase == 2) {
                        float progressDouble = (float) ticksInState / stateDurationTicks;
                        currentProgress = class_3532.method_15374(progressDouble * (float) Math.PI);
                    } else {
                        currentProgress = 0.0f;
                    }
                    break;
                case SQUINT:
                    // Squint example with a 50-tick duration: the curve rises while ticksInState
                    // is below 10, holds at 1.0 from 10 through 40, and falls after 40. Scaling by
                    // 0.6 caps the squint at 0.6.
                    float progressSquint = (float) ticksInState / stateDurationTicks;
                    float rawSquint;
                    if (progressSquint < 0.2f) {
                        rawSquint = class_3532.method_15374((progressSquint / 0.2f) * (float) Math.PI * 0.5f);
                    } else if (progressSquint > 0.8f) {
                        rawSquint = class_3532.method_15362(((progressSquint - 0.8f) / 0.2f) * (float) Math.PI * 0.5f);
                    } else {
                        rawSquint = 1.0f;
                    }
                    currentProgress = rawSquint * 0.6f;
                    break;
                // LAZY uses the same curve as NORMAL, stretched over 16 to 21 ticks.
                case LAZY:
                    float progressLazy = (float) ticksInState / stateDurationTicks;
                    currentProgress = class_3532.method_15374(progressLazy * (float) Math.PI);
                    break;
            }
        }

        private void tickPupilSaccades(class_742 player) {
            // Every 40 to 99 ticks there is a 40% chance of a random offset, with X in [-0.2, 0.2)
            // and Y in [-0.15, 0.15); otherwise the pupil recenters.
            saccadeTimer--;
            if (saccadeTimer <= 0) {
                saccadeTimer = 40 + random.nextInt(60);
                if (random.nextFloat() < 0.4f) {
                    currentPupilX = (random.nextFloat() - 0.5f) * 0.4f;
                    currentPupilY = (random.nextFloat() - 0.5f) * 0.3f;
                } else {
                    currentPupilX = 0.0f;
                    currentPupilY = 0.0f;
                }
            }

            // Each tick, X is pulled at a rate of 0.1 toward a bias of the yaw difference divided
            // by 60, limited to ±0.4. Example: 30 / 60 = 0.5, which is limited to 0.4.
            float headYaw = player.method_5791() - player.field_6283;
            float targetBiasX = class_3532.method_15363(headYaw / 60.0f, -0.4f, 0.4f);
            currentPupilX = class_3532.method_16439(0.1f, currentPupilX, targetBiasX);
        }

        private void scheduleNextEvent() {
            // The gap between events is 50 to 109 ticks.
            ticksUntilNextEvent = 50 + random.nextInt(60);
        }

        /**
         * During a right wink only the right eye closes. currentType keeps its value after a blink
         * ends, but progress is 0 by then.
         */
        public float getLeftEyeProgress(float tickDelta) {
            if (currentType == BlinkType.WINK_RIGHT) return 0.0f;
            return getInterpolatedProgress(tickDelta);
        }

        public float getRightEyeProgress(float tickDelta) {
            if (currentType == BlinkType.WINK_LEFT) return 0.0f;
            return getInterpolatedProgress(tickDelta);
        }

        public float getInterpolatedProgress(float tickDelta) {
            return class_3532.method_15363(class_3532.method_16439(tickDelta, prevProgress, currentProgress), 0.0f, 1.0f);
        }

        /**
         * Combat anger and the angry key share one output, which is the larger of the two blended
         * values.
         */
        public float getCombatIntensity(float tickDelta) {
            float combat = class_3532.method_15363(class_3532.method_16439(tickDelta, prevCombatIntensity, currentCombatIntensity), 0.0f, 1.0f);
            float angryKey = class_3532.method_15363(class_3532.method_16439(tickDelta, prevAngryKeyIntensity, currentAngryKeyIntensity), 0.0f, 1.0f);
            return Math.max(combat, angryKey);
        }

        public float getCuteIntensity(float tickDelta) {
            return class_3532.method_15363(class_3532.method_16439(tickDelta, prevCuteIntensity, currentCuteIntensity), 0.0f, 1.0f);
        }

        public float getInterpolatedPupilX(float tickDelta) {
            return class_3532.method_16439(tickDelta, prevPupilX, currentPupilX);
        }

        /**
         * Empty or null stacks are never flowers. The tag checks come first, then a substring
         * match on the item id path, so any id containing one of these words matches; lily_pad,
         * for example, matches "lily".
         */
        private boolean isFlowerItem(class_1799 stack) {
            if (stack == null || stack.method_7960()) return false;
            if (stack.method_31573(class_3489.field_20344) || stack.method_31573(class_3489.field_15543)) {
                return true;
            }
            // Fall back to matching the item id for flowers outside the tags
            String id = class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
            return id.contains("flower") || id.contains("rose") || id.contains("tulip") ||
                    id.contains("dandelion") || id.contains("poppy") || id.contains("orchid") ||
                    id.contains("allium") || id.contains("bluet") || id.contains("cornflower") ||
                    id.contains("lily") || id.contains("peony") || id.contains("sunflower") ||
                    id.contains("lilac") || id.contains("blossom");
        }
    }

    /**
     * The state is keyed by UUID, so a player keeps the same state across entity id changes until
     * removePlayer or clear is called.
     */
    public static PlayerBlinkState getOrCreateState(class_742 player) {
        return PLAYER_STATES.computeIfAbsent(player.method_5667(), PlayerBlinkState::new);
    }

    /**
     * Takes class_1657 rather than class_742 so the attack callback's player can be passed
     * straight in.
     */
    public static void markCombatPlayer(class_1657 player) {
        PLAYER_STATES.computeIfAbsent(player.method_5667(), PlayerBlinkState::new).markCombat();
    }

    public static void forceBlinkPlayer(class_742 player) {
        getOrCreateState(player).forceBlink();
    }

    public static void tickPlayer(class_742 player) {
        getOrCreateState(player).tick(player);
    }

    public static void removePlayer(UUID uuid) {
        PLAYER_STATES.remove(uuid);
    }

    public static void clear() {
        PLAYER_STATES.clear();
    }
}
