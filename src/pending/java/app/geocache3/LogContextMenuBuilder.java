/*
 * Fills a ListItemParams with the icon, title and click action of one context-menu entry for a
 * log, picking the entry by the index given at construction. Each entry's onClick is a
 * LogActionHandler for the same screen and log. The menu index and the action index therefore have
 * to stay paired as shown in the switch below.
 */
package app.geocache3;

import j4.SharedCode;

import app.list.ListItemParams;

import locus.api.objects.geocaching.GeocachingLog;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;

public final class LogContextMenuBuilder implements kotlin.jvm.functions.Function1 {
    public final int index;
    public final GeocacheLogsScreen screen;
    public final GeocachingLog log;

    public LogContextMenuBuilder(GeocacheLogsScreen geocacheLogsScreen, GeocachingLog geocachingLog, int i) {
        this.index = i;
        this.screen = geocacheLogsScreen;
        this.log = geocachingLog;
    }

    @Override
    public final Object invoke(Object obj) {
        int index = this.index;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        GeocachingLog log = this.log;
        GeocacheLogsScreen screen = this.screen;
        ListItemParams params = (ListItemParams) obj;
        // Menu indexes map to action indexes as follows: 0 to 1 (translate), 1 to 2 (profile), 2
        // to 0 (send message), and any other to 3 (clipboard). The numbers differ, so reordering
        // one side without the other gives an entry the wrong action.
        switch (index) {
            case 0:
                // Each branch replaces icon, title and onClick on the passed params in place and
                // returns Unit.
                params.icon = SharedCode.menuIcon(params, R.drawable.ic_translate, null, 6);
                params.title = new AnnotatedText(R.string.translate, new AnnotatedText[0], 0L, 252);
                params.onClick = new LogActionHandler(screen, log, 1);
                return unit;
            case 1:
                params.icon = SharedCode.menuIcon(params, R.drawable.ic_contact, null, 6);
                params.title = new AnnotatedText(R.string.show_user_profile, new AnnotatedText[0], 0L, 252);
                params.onClick = new LogActionHandler(screen, log, 2);
                return unit;
            case 2:
                params.icon = SharedCode.menuIcon(params, R.drawable.ic_email, null, 6);
                params.title = new AnnotatedText(R.string.send_message, new AnnotatedText[0], 0L, 252);
                params.onClick = new LogActionHandler(screen, log, 0);
                return unit;
            default:
                params.icon = SharedCode.menuIcon(params, R.drawable.ic_clipboard, null, 6);
                params.title = new AnnotatedText(R.string.clipboard, new AnnotatedText[0], 0L, 252);
                params.onClick = new LogActionHandler(screen, log, 3);
                return unit;
        }
    }
}
