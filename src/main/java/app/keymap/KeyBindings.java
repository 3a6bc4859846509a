/*
 * Keeps one shared table from key strokes to KeyAction entries and fills it according to the
 * hardware control mode read from AppPrefs. refreshKeys empties the table and then calls
 * bindAction, bindCallback or bindCapture for the chosen mode; each of these wraps its function
 * and stores one entry per stroke. findAction later scans that table for a KeyEvent's key code and
 * shift state. The static initializer runs refreshKeys once when the class loads, so the table is
 * filled before any lookup, and each later call rebuilds it from scratch.
 */
package app.keymap;

import android.view.KeyEvent;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.settings.values.PrefHardwareControl;
import com.dradenia.locus.settings.PrefsExpert;
import com.dradenia.locus.settings.values.PrefKeyCapture;

import app.dashboard.items.MiscActionHandler;
import app.action6.ActionInvoker;
import app.geocache3.ActionLambda;
import kotlin.collections.CollectionsKt;
import app.layout.compose.ErrorReporter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import hardwarecontrol.HardwareControlMode;
import app.locus.util2.LocusUtils;
import app.tasks2.MapActions;
import app.prefs.AppPrefs;
import app.dashboard.edit.ResultLambda;
import app.route.RouteActions;
import app.actions4.IntentTaskHandler;
import kotlin.Pair;

import java.util.HashMap;
import java.util.List;

/**
 * Has only static members and holds no instance state.
 */
public abstract class KeyBindings {
    /**
     * Keyed by KeyStroke with KeyAction values. It is declared above the static block so it
     * already exists when that block calls refreshKeys; swapping the two would leave it null
     * there.
     */
    public static final HashMap bindings = new HashMap();

    /**
     * Binds every stroke in the array to the same no-argument action with the same flag. An empty
     * array adds nothing, and a later put with a key the map treats as equal replaces the earlier
     * value.
     */
    public static void bindAction(KeyStroke[] keyStrokes, boolean appActive, Function0 action) {
        for (KeyStroke keyStroke : keyStrokes) {
            // A fresh ActionLambda and KeyAction are built for each stroke, so strokes bound in
            // one call hold separate entry objects.
            KeyAction keyAction = new KeyAction(new ActionLambda(9, action), appActive);
            bindings.put(keyStroke, keyAction);
        }
    }

    /**
     * Same loop as bindAction, but the stored action wraps a one-argument callback in a
     * ResultLambda instead of a Function0.
     */
    public static void bindCallback(KeyStroke[] keyStrokes, boolean appActive, Function1 callback) {
        for (KeyStroke keyStroke : keyStrokes) {
            KeyAction keyAction = new KeyAction(new ResultLambda(27, callback), appActive);
            bindings.put(keyStroke, keyAction);
        }
    }

    // binds every key (code, shift) captured by the user in the given preference
    public static void bindCapture(PrefKeyCapture prefKeyCapture, boolean appActive, Function0 action) {
        // Copies the preference's captured keys into a list before looping; each element is a Pair
        // of key code and shift flag, and an empty capture binds nothing.
        List<Pair> capturedKeys = (List<Pair>) CollectionsKt.toList(prefKeyCapture.capturedKeys);
        for (Pair pair2 : capturedKeys) {
            // The casts expect the first value to be a Number and the second a Boolean, and any
            // other type throws ClassCastException here. For example, a captured pair (24, false)
            // becomes KeyStroke(24, false).
            KeyStroke keyStroke = new KeyStroke(((Number) pair2.getFirst()).intValue(), ((Boolean) pair2.getSecond()).booleanValue());
            KeyAction keyAction = new KeyAction(new ActionLambda(10, action), appActive);
            bindings.put(keyStroke, keyAction);
        }
    }

    /**
     * Scans every key linearly instead of using a map lookup, so a match depends only on the
     * keyCode and shift fields of each stored KeyStroke.
     */
    public static KeyAction findAction(KeyEvent keyEvent) {
        for (Object obj : bindings.keySet()) {
            KeyStroke keyStroke = (KeyStroke) obj;
            // Shift must match exactly: a stroke stored with shift false does not match an event
            // with shift held, which is why some modes bind code 70 once with each shift value. If
            // two keys share code and shift, the one HashMap iteration reaches first wins.
            if (keyStroke.keyCode == keyEvent.getKeyCode() && keyStroke.shift == keyEvent.isShiftPressed()) {
                return (KeyAction) bindings.get(obj);
            }
        }
        // Null means no binding exists for this code and shift combination, and callers have to
        // handle it.
        return null;
    }

    // rebuilds all bindings for the currently selected hardware control mode
    public static void refreshKeys() {
        // Clearing first drops the bindings of the previously selected mode, so switching modes
        // leaves no stale keys.
        bindings.clear();
        ((IntentTaskHandler) LocusUtils.getTaskHandler()).getClass();
        MapActions mapActions = MapActions.INSTANCE;
        LogCategory category = LogCategory.CORE;
        // The message is built only when the CORE category's minimum level priority is 3 or lower;
        // without a Logger.instance the message goes to LoggerDefault.
        if (category.minLevel.priority <= 3) {
            ILogger instance = Logger.instance;
            if (instance == null) {
                instance = LoggerDefault.INSTANCE;
            }
            instance.debug(Logger.buildTag(category, null),
                    "refreshKeys(), pref: " + ((PrefHardwareControl) AppPrefs.hardwareControl.getValue()).getControlMode(), null);
        }
        // The preference is read again here rather than reused from the log call, so the switch
        // acts on this second read.
        HardwareControlMode mode = ((PrefHardwareControl) AppPrefs.hardwareControl.getValue()).getControlMode();
        // With no mode the table stays empty after the clear above, so findAction returns null for
        // every event.
        if (mode == null) {
            return;
        }
        switch (mode) {
            // Keys come from the user's captures in PrefsExpert, one preference per task; only the
            // screen on/off toggle is bound with appActive false.
            case CUSTOM:
                bindCapture((PrefKeyCapture) PrefsExpert.keyCaptureMapCenter.getValue(), true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapCenterToggle", "createTaskMapCenterToggle()Lnet/minidev/json/JSONObject;", 0, 7));
                bindCapture((PrefKeyCapture) PrefsExpert.keyCaptureScreenOnOff.getValue(), false, new ActionInvoker(0, mapActions, MapActions.class, "createTaskScreenOnOffToggle", "createTaskScreenOnOffToggle()Lnet/minidev/json/JSONObject;", 0, 8));
                bindCapture((PrefKeyCapture) PrefsExpert.keyCaptureGpsOnOff.getValue(), true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskGpsOnOffToggle", "createTaskGpsOnOffToggle()Lnet/minidev/json/JSONObject;", 0, 9));
                bindCapture((PrefKeyCapture) PrefsExpert.keyCaptureMapRotate.getValue(), true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapRotateToggle", "createTaskMapRotateToggle()Lnet/minidev/json/JSONObject;", 0, 10));
                bindCapture((PrefKeyCapture) PrefsExpert.keyCaptureZoomIn.getValue(), true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapZoomIn", "createTaskMapZoomIn()Lnet/minidev/json/JSONObject;", 0, 11));
                bindCapture((PrefKeyCapture) PrefsExpert.keyCaptureZoomOut.getValue(), true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapZoomOut", "createTaskMapZoomOut()Lnet/minidev/json/JSONObject;", 0, 12));
                bindCapture((PrefKeyCapture) PrefsExpert.keyCaptureScreenLock.getValue(), true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskScreenLockToggle", "createTaskScreenLockToggle()Lnet/minidev/json/JSONObject;", 0, 13));
                return;
            // Fixed Android key codes: 31 (C) map center, 32 (D) screen on/off with appActive
            // false, 35 (G) GPS, 46 (R) rotate.
            case KEYBOARD_SIMPLE:
                bindAction(new KeyStroke[]{new KeyStroke(31, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapCenterToggle", "createTaskMapCenterToggle()Lnet/minidev/json/JSONObject;", 0, 1));
                bindAction(new KeyStroke[]{new KeyStroke(32, false)}, false, new ActionInvoker(0, mapActions, MapActions.class, "createTaskScreenOnOffToggle", "createTaskScreenOnOffToggle()Lnet/minidev/json/JSONObject;", 0, 2));
                bindAction(new KeyStroke[]{new KeyStroke(35, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskGpsOnOffToggle", "createTaskGpsOnOffToggle()Lnet/minidev/json/JSONObject;", 0, 3));
                bindAction(new KeyStroke[]{new KeyStroke(46, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapRotateToggle", "createTaskMapRotateToggle()Lnet/minidev/json/JSONObject;", 0, 4));
                // Zoom in fires on 81 (plus), 24 (volume up) and 70 (equals) both with and without
                // shift; zoom out fires on 69 (minus) and 25 (volume down).
                bindAction(new KeyStroke[]{new KeyStroke(81, false), new KeyStroke(24, false), new KeyStroke(70, true), new KeyStroke(70, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapZoomIn", "createTaskMapZoomIn()Lnet/minidev/json/JSONObject;", 0, 5));
                bindAction(new KeyStroke[]{new KeyStroke(69, false), new KeyStroke(25, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapZoomOut", "createTaskMapZoomOut()Lnet/minidev/json/JSONObject;", 0, 0));
                return;
            // Same letter keys as KEYBOARD_SIMPLE.
            case KEYBOARD_NUMPAD:
                bindAction(new KeyStroke[]{new KeyStroke(31, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapCenterToggle", "createTaskMapCenterToggle()Lnet/minidev/json/JSONObject;", 0, 1));
                bindAction(new KeyStroke[]{new KeyStroke(32, false)}, false, new ActionInvoker(0, mapActions, MapActions.class, "createTaskScreenOnOffToggle", "createTaskScreenOnOffToggle()Lnet/minidev/json/JSONObject;", 0, 2));
                bindAction(new KeyStroke[]{new KeyStroke(35, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskGpsOnOffToggle", "createTaskGpsOnOffToggle()Lnet/minidev/json/JSONObject;", 0, 3));
                bindAction(new KeyStroke[]{new KeyStroke(46, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapRotateToggle", "createTaskMapRotateToggle()Lnet/minidev/json/JSONObject;", 0, 4));
                // The unshifted equals key is replaced by numpad plus (157), and below numpad
                // minus (156) is added for zoom out.
                bindAction(new KeyStroke[]{new KeyStroke(81, false), new KeyStroke(24, false), new KeyStroke(70, true), new KeyStroke(157, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapZoomIn", "createTaskMapZoomIn()Lnet/minidev/json/JSONObject;", 0, 5));
                bindAction(new KeyStroke[]{new KeyStroke(69, false), new KeyStroke(25, false), new KeyStroke(156, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapZoomOut", "createTaskMapZoomOut()Lnet/minidev/json/JSONObject;", 0, 6));
                return;
            // Uses its own layout: 31 center, 36 hold center, 42 route recalculation, 43 rotate,
            // 46 callback, 47 screen on/off, 53 overlay toggle, and only 81 and 69 for zoom.
            case KEYBOARD_EXTENDED:
                bindAction(new KeyStroke[]{new KeyStroke(31, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapCenterToggle", "createTaskMapCenterToggle()Lnet/minidev/json/JSONObject;", 0, 14));
                bindAction(new KeyStroke[]{new KeyStroke(36, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapHoldCenterToggle", "createTaskMapHoldCenterToggle()Lnet/minidev/json/JSONObject;", 0, 15));
                RouteActions routeActions;
                // routeActions is assigned inline here and reused by the overlay binding on key
                // 53.
                bindAction(new KeyStroke[]{new KeyStroke(42, false)}, false, new ActionInvoker(0, routeActions = RouteActions.INSTANCE, RouteActions.class, "createTaskNavigationRecalculate", "createTaskNavigationRecalculate()Lnet/minidev/json/JSONObject;", 0, 16));
                bindAction(new KeyStroke[]{new KeyStroke(43, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapRotateToggle", "createTaskMapRotateToggle()Lnet/minidev/json/JSONObject;", 0, 17));
                // Unlike the other modes, key 46 here runs a MiscActionHandler callback through
                // bindCallback with appActive false, and rotation moves to 43.
                bindCallback(new KeyStroke[]{new KeyStroke(46, false)}, false, new MiscActionHandler(3));
                bindAction(new KeyStroke[]{new KeyStroke(47, false)}, false, new ActionInvoker(0, mapActions, MapActions.class, "createTaskScreenOnOffToggle", "createTaskScreenOnOffToggle()Lnet/minidev/json/JSONObject;", 0, 18));
                bindAction(new KeyStroke[]{new KeyStroke(53, false)}, true, new ActionInvoker(0, routeActions, RouteActions.class, "createTaskMapOverlayToggle", "createTaskMapOverlayToggle()Lnet/minidev/json/JSONObject;", 0, 19));
                bindAction(new KeyStroke[]{new KeyStroke(81, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapZoomIn", "createTaskMapZoomIn()Lnet/minidev/json/JSONObject;", 0, 20));
                bindAction(new KeyStroke[]{new KeyStroke(69, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapZoomOut", "createTaskMapZoomOut()Lnet/minidev/json/JSONObject;", 0, 21));
                return;
            // Keeps the letter keys of KEYBOARD_SIMPLE and adds controller buttons to the zoom
            // keys.
            case GAMEPAD:
                bindAction(new KeyStroke[]{new KeyStroke(31, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapCenterToggle", "createTaskMapCenterToggle()Lnet/minidev/json/JSONObject;", 0, 22));
                bindAction(new KeyStroke[]{new KeyStroke(32, false)}, false, new ActionInvoker(0, mapActions, MapActions.class, "createTaskScreenOnOffToggle", "createTaskScreenOnOffToggle()Lnet/minidev/json/JSONObject;", 0, 23));
                bindAction(new KeyStroke[]{new KeyStroke(35, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskGpsOnOffToggle", "createTaskGpsOnOffToggle()Lnet/minidev/json/JSONObject;", 0, 24));
                bindAction(new KeyStroke[]{new KeyStroke(46, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapRotateToggle", "createTaskMapRotateToggle()Lnet/minidev/json/JSONObject;", 0, 25));
                // Zoom in also fires on 97 (button B) and 19 (D-pad up); zoom out also fires on 96
                // (button A) and 20 (D-pad down).
                bindAction(new KeyStroke[]{new KeyStroke(81, false), new KeyStroke(24, false), new KeyStroke(70, true), new KeyStroke(97, false), new KeyStroke(19, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapZoomIn", "createTaskMapZoomIn()Lnet/minidev/json/JSONObject;", 0, 26));
                bindAction(new KeyStroke[]{new KeyStroke(69, false), new KeyStroke(25, false), new KeyStroke(96, false), new KeyStroke(20, false)}, true, new ActionInvoker(0, mapActions, MapActions.class, "createTaskMapZoomOut", "createTaskMapZoomOut()Lnet/minidev/json/JSONObject;", 0, 27));
                // Code 111 (Escape) runs a MiscActionHandler callback while appActive is true.
                bindCallback(new KeyStroke[]{new KeyStroke(111, false)}, true, new MiscActionHandler(2));
                return;
            // Reached only for an enum constant with no case above; if this call returns, the
            // table stays empty.
            default:
                ErrorReporter.noBranchMatched();
                return;
        }
    }

    static {
        // Runs on class initialization, so the first use of KeyBindings, such as a findAction
        // call, already sees the table for the current preference.
        refreshKeys();
    }
}
