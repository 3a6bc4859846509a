/*
 * Static vibration helpers over a lazily obtained Vibrator. They include a pattern validator, a
 * cached vibrator check, a short tick that respects the system haptic setting, view haptic
 * feedback, and a player that turns dot, dash and space text into an Android vibration timing
 * array. The Vibrator comes from vibratorService, a LazyValue built from ItemClickAction(21).
 * hasVibrator caches its answer in vibratorState.
 */
package app.feedback;

import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.context.AppContextHolder;

import app.values.LazyValue;

import app.listeners2.ItemClickAction;

import java.util.ArrayList;

public abstract class VibratorHelper {

    public static final LazyValue vibratorService;
    /**
     * -1 means not checked yet, 1 means a vibrator is present and 0 means none; the first
     * hasVibrator call sets it.
     */
    public static int vibratorState = -1;

    static {
        ItemClickAction itemAction = new ItemClickAction(21);
        vibratorService = new LazyValue(itemAction);
    }

    /**
     * True only for non-empty text made solely of ' ', '-' and '.'; "-. -" passes, while "" and
     * ".x" fail. A null input throws NullPointerException on getClass.
     */
    public static boolean isSeparatorsOnly(String input) {
        input.getClass();
        if (!TextUtils.isEmpty(input)) {
            int length = input.length();

            for (int i = 0; i < length; i++) {
                char charAt = input.charAt(i);

                if (charAt != ' ' && charAt != '-' && charAt != '.') {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static boolean hasVibrator() {
        if (vibratorState == -1) {
            Vibrator vibrator = (Vibrator) vibratorService.getValue();
            // A missing service counts as no vibrator.
            vibratorState = vibrator != null && vibrator.hasVibrator() ? 1:0;
        }
        return vibratorState == 1;
    }

    public static void vibrateTick() {

        Context appContext = AppContextHolder.getApp();
        boolean isEnabled = true;

        try {

            // An absent setting reads as 0 and suppresses the tick; if the read itself throws, the
            // tick still runs.
            if (Settings.System.getInt(appContext.getContentResolver(), "haptic_feedback_enabled", 0) == 0)
                isEnabled = false;

        } catch (Exception e) {
        }

        if (isEnabled) {
            Vibrator vibrator = (Vibrator) vibratorService.getValue();
            if (vibrator != null) {
                vibrator.vibrate(50L);
            }
        }
    }

    public static void performHaptic(View view) {
        // Constant 0 is HapticFeedbackConstants.LONG_PRESS.
        if (view.isHapticFeedbackEnabled())
            view.performHapticFeedback(0);
    }

    // '.' vibrates 200 ms, '-' vibrates 500 ms, each run of spaces pauses 500 ms per space
    public static void playMorsePattern(String input) {
        Long pause = 200L;

        try {
            if (hasVibrator() && !TextUtils.isEmpty(input)) {
                int length = input.length();
                ArrayList arrayList = new ArrayList();
                // vibrate(long[], -1) reads alternating off and on durations starting with an off
                // delay. This leading 0 starts at once, so odd indices are vibrations and even
                // indices are pauses.
                arrayList.add(0L);

                for(int pos = 0; pos < length; pos++) {
                    char charAt = input.charAt(pos);
                    // Any character other than '-' or '.' takes the first branch and counts as one
                    // space.
                    if (charAt != '-') {
                        if (charAt != '.') {
                            int i2 = 1;

                            // Counts the run of spaces starting here. An odd list size means the
                            // last entry is a pause, so the pause is lengthened; an even size
                            // means it is a vibration, so a new pause is appended. For example, "
                            // ." gives [1000, 200].
                            for (int next = pos + 1; next < length && input.charAt(next) == ' '; next++) {
                                i2++;
                            }
                            // Moves pos to the run's last space, so the loop's increment lands
                            // after it.
                            pos += i2 - 1;
                            if (arrayList.size() % 2 == 1) {
                                int last = arrayList.size() - 1;
                                arrayList.set(last, (Long) arrayList.get(last) + i2 * 500L);
                            } else {
                                arrayList.add(i2 * 500L);
                            }

                        } else {
                            // A mark adds a 200 ms gap only when the next character isn't a space,
                            // which brings its own pause. For example, "..  -" gives
                            // [0,200,200,200,1000,500].
                            arrayList.add(pause);
                            if (pos < length - 1 && input.charAt(pos + 1) != ' ') {
                                arrayList.add(pause);
                            }
                        }
                    } else {
                        arrayList.add(Long.valueOf(500L));
                        if (pos < length - 1 && input.charAt(pos + 1) != ' ') {
                            arrayList.add(pause);
                        }
                    }
                }
                // At least one vibration is needed; input of spaces only leaves a single pause
                // entry and nothing plays.
                if (arrayList.size() >= 2) {
                    long[] ls = new long[arrayList.size()];
                    int j = arrayList.size();

                    for(int s = 0; s < j; ++s) {
                        Object obj = arrayList.get(s);
                        obj.getClass();
                        ls[s] = ((Number)obj).longValue();
                    }
                    Vibrator vibrator = (Vibrator) vibratorService.getValue();
                    // Throws, and is logged below, if the service is null.
                    vibrator.getClass();
                    vibrator.vibrate(ls, -1);
                }
            }
        } catch (Exception e) {

            // Any failure while building or playing is logged with the input and never rethrown.
            LogCategory logCategory = LogCategory.CORE;

            if (logCategory.level.priority <= 6) {
                ILogger iLogger = Logger.instance;
                String str = Logger.buildTag(logCategory, null);
                StringBuilder sb = new StringBuilder("playPattern(");
                sb.append(input);
                sb.append(')');
                if (iLogger == null) {
                    iLogger = LoggerDefault.INSTANCE;
                }
                iLogger.error(str, sb.toString(), e);
            }
        }
    }
}
