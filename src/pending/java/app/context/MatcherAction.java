/*
 * Binds a one-argument callback to a regex Matcher so the call can run later through the
 * no-argument Lambda0 interface. invoke passes the matcher, in whatever state it was left, to the
 * callback and returns UnitValue.INSTANCE.
 */
package app.context;

import lambda.Lambda0;
import lambda.Lambda1;
import lang.UnitValue;

import java.util.regex.Matcher;

public final class MatcherAction implements Lambda0 {
    public final int classId;
    public final Lambda1 callback;
    public final Matcher matcher;

    public MatcherAction(Lambda1 function1, Matcher matcher, int i) {
        // classId selects the switch case in invoke.
        this.classId = i;
        this.callback = function1;
        this.matcher = matcher;
    }

    @Override
    public final Object invoke() {
        int i = this.classId;
        UnitValue unit = UnitValue.INSTANCE;
        Matcher matcher = this.matcher;
        Lambda1 function1 = this.callback;
        // every variant passes the matcher to the callback
        switch (i) {
            default:
                function1.invoke(matcher);
                return unit;
            case 0:
                function1.invoke(matcher);
                return unit;
        }
    }
}
