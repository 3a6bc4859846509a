/*
 * Runs one of four actions on a single log, chosen by the index fixed at construction. The actions
 * are: call openFinderAction with "email" or "profile" and the log's field d, translate the log's
 * X text, or copy that text to the clipboard. I0() supplies the screen's FragmentActivity for the
 * translate and copy actions.
 */
package app.geocache3;

import clipboard.ClipboardUtils;

import locus.api.objects.geocaching.GeocachingLog;

import translate.Translator;

public final class LogActionHandler implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final GeocacheLogsScreen screen;
    public final GeocachingLog log;

    public LogActionHandler(GeocacheLogsScreen geocacheLogsScreen, GeocachingLog geocachingLog, int i) {
        this.index = i;
        this.screen = geocacheLogsScreen;
        this.log = geocachingLog;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        GeocachingLog log = this.log;
        GeocacheLogsScreen screen = this.screen;
        // Indexes 0 and 2 differ only in the action name. Any index other than 0, 1 or 2 falls
        // through to the clipboard copy, which LogContextMenuBuilder reaches with index 3.
        switch (index) {
            case 0:
                screen.openFinderAction("email", log.d);
                return unit;
            case 1:
                Translator.INSTANCE.translate(screen.I0(), log.X);
                return unit;
            case 2:
                screen.openFinderAction("profile", log.d);
                return unit;
            default:
                {
                    xn0.c_2 scope = ClipboardUtils.scope;
                    ClipboardUtils.copy(screen.I0(), log.X);
                    return unit;
                }
        }
    }
}
