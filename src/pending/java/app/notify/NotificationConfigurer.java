/*
 * Fills a ListItemParams for one of eight debug notification entries, chosen by kind. Each call
 * sets a subtitle, a description and a payload, and always returns Unit2.INSTANCE. Unlike the
 * backup entries, it never sets an indicator. Seven entries get a LifecycleLauncher as payload,
 * and kind 2 gets a SetupFactory. The launcher's kind is remapped: 0 maps to 3, 1 to 4, 3 to 5, 4
 * to 0, 5 to 2, 6 to 6, and any other value to 1. Through LifecycleLauncher, each entry therefore
 * runs a different NotifyDemoCoroutine variant, or SuspendTask.
 */
package app.notify;

import app.jobs.SetupFactory;

import app.list.ListItemParams;

import app.ui6.AnnotatedText;

import app.values.Unit2;

import kotlin.jvm.functions.Function1;

public final class NotificationConfigurer implements Function1 {
    public final int kind;
    public final DebugScreen screen;

    public NotificationConfigurer(DebugScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Unit2 unit2 = Unit2.INSTANCE;
        DebugScreen debugScreen = this.screen;
        ListItemParams addListItem = (ListItemParams) obj;
        switch (kind) {
            case 0:
                // Calling getClass() throws NullPointerException for a null item before any field
                // is written.
                addListItem.getClass();
                addListItem.subtitle = new AnnotatedText("LoRouter offline data updated", null, 0L, 0L, null, 254);
                addListItem.description = new AnnotatedText("UpdateSegmentsWorker, Success in update of routing segments", null, 0L, 0L, null, 254);
                // LifecycleLauncher kind 3 launches NotifyDemoCoroutine variant 0 in the screen's
                // lifecycle scope.
                addListItem.payload = new LifecycleLauncher(debugScreen, 3);
                return unit2;
            case 1:
                addListItem.getClass();
                addListItem.subtitle = new AnnotatedText("Promo (RSS) notification", null, 0L, 0L, null, 254);
                addListItem.description = new AnnotatedText("Verify notifications on the new blog post", null, 0L, 0L, null, 254);
                // LifecycleLauncher kind 4 runs SuspendTask 15 on the lifecycle of the owner from
                // I0().
                addListItem.payload = new LifecycleLauncher(debugScreen, 4);
                return unit2;
            case 2:
                addListItem.getClass();
                addListItem.subtitle = new AnnotatedText("Firebase, data", null, 0L, 0L, null, 254);
                addListItem.description = new AnnotatedText("acme_event:notify' notification", null, 0L, 0L, null, 254);
                // Only this entry gets a payload other than a LifecycleLauncher, built from the
                // screen alone.
                addListItem.payload = new SetupFactory(debugScreen);
                return unit2;
            case 3:
                addListItem.getClass();
                addListItem.subtitle = new AnnotatedText("Atlas Store updates", null, 0L, 0L, null, 254);
                addListItem.description = new AnnotatedText("CheckStoreUpdatesWorker, new updates available", null, 0L, 0L, null, 254);
                // LifecycleLauncher kind 5 launches NotifyDemoCoroutine variant 1.
                addListItem.payload = new LifecycleLauncher(debugScreen, 5);
                return unit2;
            case 4:
                addListItem.getClass();
                addListItem.subtitle = new AnnotatedText("www.atlasmap.example, new blog", null, 0L, 0L, null, 254);
                addListItem.description = new AnnotatedText("FeedNewsManager, New blog-post entry", null, 0L, 0L, null, 254);
                // LifecycleLauncher kind 0 launches NotifyDemoCoroutine variant 2 and returns its
                // Job.
                addListItem.payload = new LifecycleLauncher(debugScreen, 0);
                return unit2;
            case 5:
                addListItem.getClass();
                addListItem.subtitle = new AnnotatedText("Welcome gifts in Store", null, 0L, 0L, null, 254);
                addListItem.description = new AnnotatedText("UtilsNotificationsMap.createNotificationWelcomeGifts, welcome gifts info", null, 0L, 0L, null, 254);
                // LifecycleLauncher kind 2 launches NotifyDemoCoroutine variant 3.
                addListItem.payload = new LifecycleLauncher(debugScreen, 2);
                return unit2;
            case 6:
                addListItem.getClass();
                addListItem.subtitle = new AnnotatedText("Update", null, 0L, 0L, null, 254);
                addListItem.description = new AnnotatedText("UtilsNotificationsMap.createNotificationUpdate", null, 0L, 0L, null, 254);
                // Kind 6 reaches LifecycleLauncher's default branch, which launches
                // NotifyDemoCoroutine variant 4.
                addListItem.payload = new LifecycleLauncher(debugScreen, 6);
                return unit2;
            // Covers 7 and above and any negative kind.
            default:
                addListItem.getClass();
                addListItem.subtitle = new AnnotatedText("Test notify center", null, 0L, 0L, null, 254);
                addListItem.description = new AnnotatedText("Push bunch of notifications into notify center", null, 0L, 0L, null, 254);
                // LifecycleLauncher kind 1 launches NotifyDemoCoroutine variant 5 on the scope of
                // I0()'s lifecycle.
                addListItem.payload = new LifecycleLauncher(debugScreen, 1);
                return unit2;
        }
    }
}
