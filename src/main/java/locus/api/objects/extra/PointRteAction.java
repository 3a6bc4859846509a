package locus.api.objects.extra;

import java.util.Locale;

/**
 * Navigation maneuver of a route point. {@code a} is the numeric id stored with the point
 * (parameter 110), {@code b} the text name used in exported files and matched on import.
 * Ids follow the declaration order, from 0 for UNDEFINED.
 */
public enum PointRteAction {
    UNDEFINED,
    NO_MANEUVER,
    NO_MANEUVER_NAME_CHANGE,
    CONTINUE_STRAIGHT,
    STAY_STRAIGHT,
    KEEP_LEFT,
    KEEP_RIGHT,
    STAY_LEFT,
    STAY_RIGHT,
    LEFT_SLIGHT,
    LEFT,
    LEFT_SHARP,
    RIGHT_SLIGHT,
    RIGHT,
    RIGHT_SHARP,
    TURN_SLIGHT_LEFT,
    TURN_SLIGHT_RIGHT,
    TURN_SHARP_LEFT,
    TURN_SHARP_RIGHT,
    TURN_CORNER_LEFT,
    TURN_CORNER_RIGHT,
    U_TURN,
    U_TURN_LEFT,
    U_TURN_RIGHT,
    MAKE_UTURN,
    MAKE_UTURN_LEFT_HAND,
    MAKE_UTURN_RIGHT_HAND,
    EXIT_LEFT,
    EXIT_RIGHT,
    HIGHWAY_EXIT_LEFT,
    HIGHWAY_EXIT_RIGHT,
    RAMP_ON_LEFT,
    RAMP_ON_RIGHT,
    RAMP_STRAIGHT,
    MERGE,
    MERGE_LEFT,
    MERGE_RIGHT,
    SLIGHT_MERGE_LEFT,
    SLIGHT_MERGE_RIGHT,
    ENTER_STATE,
    ENTER_ROUNDABOUT_NO_EXIT,
    ENTER_ROUNDABOUT_1,
    ENTER_ROUNDABOUT_2,
    ENTER_ROUNDABOUT_3,
    ENTER_ROUNDABOUT_4,
    ENTER_ROUNDABOUT_5,
    ENTER_ROUNDABOUT_6,
    ENTER_ROUNDABOUT_7,
    ENTER_ROUNDABOUT_8,
    ROUNDABOUT_EXIT_1,
    ROUNDABOUT_EXIT_2,
    ROUNDABOUT_EXIT_3,
    ROUNDABOUT_EXIT_4,
    ROUNDABOUT_EXIT_5,
    ROUNDABOUT_EXIT_6,
    ROUNDABOUT_EXIT_7,
    ROUNDABOUT_EXIT_8,
    ROUNDABOUT_STRAIGHT,
    CONTINUE_FERRY,
    FERRY_LEFT,
    FERRY_RIGHT,
    PASS_PLACE,
    ARRIVE_VIA,
    ARRIVE_WAYPOINT,
    ARRIVE_DEST,
    ARRIVE_DEST_LEFT,
    ARRIVE_DEST_RIGHT;

    /** Numeric id, stored with route points. */
    public final int a;
    /** Text name, used in exported files. */
    public final String b;

    PointRteAction() {
        this.a = ordinal();
        this.b = name().toLowerCase(Locale.ROOT);
    }

    /** The maneuver of the given text name (letter case ignored), UNDEFINED when unknown. */
    public static PointRteAction n(String text) {
        if (text == null) {
            return UNDEFINED;
        }
        String name = text.trim();
        for (PointRteAction action : values()) {
            if (action.b.equalsIgnoreCase(name)) {
                return action;
            }
        }
        return UNDEFINED;
    }

    /**
     * The turn for a change of direction of angle degrees (positive to the right, negative to the
     * left): straight up to 10°, slight up to 45°, normal up to 135°, sharp up to 170°, a U-turn
     * beyond.
     */
    public static PointRteAction k(float angle) {
        float a = angle % 360.0f;
        if (a > 180.0f) {
            a -= 360.0f;
        } else if (a <= -180.0f) {
            a += 360.0f;
        }
        float abs = Math.abs(a);
        boolean right = a > 0.0f;
        if (abs < 10.0f) {
            return CONTINUE_STRAIGHT;
        } else if (abs < 45.0f) {
            return right ? RIGHT_SLIGHT : LEFT_SLIGHT;
        } else if (abs < 135.0f) {
            return right ? RIGHT : LEFT;
        } else if (abs < 170.0f) {
            return right ? RIGHT_SHARP : LEFT_SHARP;
        }
        return U_TURN;
    }

    /** Leaving a roundabout by the given exit (1 to 8); other numbers give UNDEFINED. */
    public static PointRteAction o(int exit) {
        switch (exit) {
            case 1:
                return ROUNDABOUT_EXIT_1;
            case 2:
                return ROUNDABOUT_EXIT_2;
            case 3:
                return ROUNDABOUT_EXIT_3;
            case 4:
                return ROUNDABOUT_EXIT_4;
            case 5:
                return ROUNDABOUT_EXIT_5;
            case 6:
                return ROUNDABOUT_EXIT_6;
            case 7:
                return ROUNDABOUT_EXIT_7;
            case 8:
                return ROUNDABOUT_EXIT_8;
            default:
                return UNDEFINED;
        }
    }
}
