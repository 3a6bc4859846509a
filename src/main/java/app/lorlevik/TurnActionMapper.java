/*
 * Translates a numeric turn command and a roundabout exit number into a PointRteAction. Roundabout
 * commands 14 and 15 ignore the exit's sign and cap it at exit 8. Commands 1 to 12, 17 and 18 map
 * to fixed actions. Every other command, such as 0, 13 or 16, is logged and mapped to UNDEFINED.
 */
package app.lorlevik;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import locus.api.objects.extra.PointRteAction;

public final class TurnActionMapper {

    /**
     * Stateless; the exit is read only for the roundabout commands.
     */
    public static PointRteAction mapRteAction(int command, int exit) {

        switch (command) {

            // roundabout
            case 14:
            case 15: {

                // The exit sign is dropped, so -3 and 3 both give ROUNDABOUT_EXIT_3. An exit of 0
                // or anything above 7 falls to exit 8, and so does Integer.MIN_VALUE, whose
                // absolute value stays negative.
                switch (Math.abs(exit)) {

                    case 1: return PointRteAction.ROUNDABOUT_EXIT_1;
                    case 2: return PointRteAction.ROUNDABOUT_EXIT_2;
                    case 3: return PointRteAction.ROUNDABOUT_EXIT_3;
                    case 4: return PointRteAction.ROUNDABOUT_EXIT_4;
                    case 5: return PointRteAction.ROUNDABOUT_EXIT_5;
                    case 6: return PointRteAction.ROUNDABOUT_EXIT_6;
                    case 7: return PointRteAction.ROUNDABOUT_EXIT_7;

                    default: return PointRteAction.ROUNDABOUT_EXIT_8;
                }

            }
            // Left variants are 2 to 4 and right variants 5 to 7, with slight and sharp at
            // matching offsets; 8 and 9 keep left or right.
            case 8:
                return PointRteAction.STAY_LEFT;
            case 9:
                return PointRteAction.STAY_RIGHT;

            case 3:
                return PointRteAction.LEFT_SLIGHT;
            case 4:
                return PointRteAction.LEFT_SHARP;
            case 2:
                return PointRteAction.LEFT;

            case 6:
                return PointRteAction.RIGHT_SLIGHT;
            case 7:
                return PointRteAction.RIGHT_SHARP;
            case 5:
                return PointRteAction.RIGHT;

            case 1:
                return PointRteAction.CONTINUE_STRAIGHT;

            // make u-turn
            case 11:
                return PointRteAction.U_TURN;

            case 18:
                return PointRteAction.EXIT_RIGHT;

            case 17:
                return PointRteAction.EXIT_LEFT;

            case 12:
                return PointRteAction.U_TURN_RIGHT;

            case 10:
                return PointRteAction.U_TURN_LEFT;

            // Unknown commands are logged only when category.b.a is at most 5; they then leave the
            // switch and become UNDEFINED rather than throwing.
            default: {
                LogCategory category = LogCategory.f;
                if (category.b.a <= 5) {
                    ILogger logger = Logger.a;
                    (logger == null ? LoggerDefault.a : logger)
                            .c(Logger.a(category, null),
                            "mapRteActionInternal(" + command + ", " + exit + "), unsupported command.", null);
                }
                break;
            }

        }

        // unsupported or unknown command
        return PointRteAction.UNDEFINED;

    }


}
