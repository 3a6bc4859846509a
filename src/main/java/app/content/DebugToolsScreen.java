/*
 * Builds the debug tools screen as composable code. SettingsContent assembles headers and
 * configurable rows, some only when certain registry items are enabled, and hands the list to a
 * lazy column. PublicToolsSection draws one clickable entry whose action is built from the given
 * callback. Row configurators are remembered in the composer's slots, so they are rebuilt only
 * when their inputs change. startTracing counts down on one-shot timers, rescheduling itself
 * through TracingTimerTask, and then starts Android method tracing into a timestamped file.
 */
package app.content;

import runtime.ComposerUtils;
import android.os.Debug;

import app.remote.SettingsContentUpdater;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.locus.settings.PrefsExpert;

import app.settings.ValueSetter;

import app.locus.background.BoolPrefs;

import app.calendar.DispatchFunction;

import app.dispatch2.DispatchConsumer;

import app.compass.calibration.CallbackTask;

import app.ui.content.PrefStates;

import app.locus.util2.LocusUtils;

import app.util7.AppUtils;

import app.ui.common.CommonUtils;

import app.ui.content.CallbackMutableState;

import app.store.items.ItemRegistry;

import app.convert.ValueConverter;

import routeplanner.DispatchLambda;

import app.compose.CallbackAction;

import app.camera4.CameraUtils;

import app.restart.ScreenRecomposer;

import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.MessageType;

import app.ui6.AnnotatedText;

import app.ui6.ResourceImage;

import app.list.ListItemParams;

import location.source.PermissionCallback;

import app.dialog.BaseDrawerActivity;

import listitems.ConfigFactory;

import app.playservices.GmsUtils;

import androidx.compose.foundation.lazy.LazyListState;

import kotlin.collections.CollectionsKt;

import androidx.compose.ui.Modifier;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Composer;

import weltatra.android.locus.R;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Content of the debug tools screen: settings, crash reporter and tracing tools.
 */
public final class DebugToolsScreen {

    /**
     * changed carries the caller's comparison flags in 3-bit groups for activity, state, modifier,
     * onScreenChange and this, from the lowest bits up; a group left at zero makes the code
     * compare that value itself.
     */
    public final void SettingsContent(BaseDrawerActivity activity, LazyListState state, Modifier modifier, kotlin.jvm.functions.Function0 onScreenChange, Composer composer, int changed) {
        // Fails with NullPointerException on a null modifier.
        modifier.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(2139664964);
        int i;
        if ((changed & 6) == 0) {
            // 4 marks activity changed and 2 unchanged; the next groups use 32/16, 256/128,
            // 2048/1024 and 16384/8192 the same way.
            i = (composerImpl.changedInstance(activity) ? 4 : 2) | changed;
        } else {
            i = changed;
        }
        if ((changed & 48) == 0) {
            i |= composerImpl.changed(state) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            i |= composerImpl.changed(modifier) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            i |= composerImpl.changedInstance(onScreenChange) ? 2048 : 1024;
        }
        if ((changed & 24576) == 0) {
            // Bit 32768 switches the check on this from equality to instance comparison.
            i |= ((changed & 32768) == 0 ? composerImpl.changed(this) : composerImpl.changedInstance(this)) ? 16384 : 8192;
        }
        // 9362 is every group's unchanged bit summed (2+16+128+1024+8192). The second argument is
        // false only when all five inputs read unchanged and bit 0 is clear; the else branch then
        // skips to the group end.
        if (ComposerUtils.shouldExecute(composerImpl, i & 1, (i & 9363) != 9362)) {
            CallbackMutableState rememberPrefBooleanState = PrefStates.rememberPrefBooleanState((PrefBoolean) PrefsExpert.expertPref.getValue(), composerImpl, 8);
            CallbackMutableState rememberPrefBooleanState2 = PrefStates.rememberPrefBooleanState((PrefBoolean) BoolPrefs.secondBoolPref.getValue(), composerImpl, 8);
            // The whole list build sits in one group; each conditional section below opens a group
            // with its own key per branch, so toggling an item replaces that group instead of
            // misreading slots.
            composerImpl.startReplaceGroup(-1071287460);
            java.util.List newBuilder = CollectionsKt.createListBuilder();
            newBuilder.add(AppUtils.messageOfText(new AnnotatedText("Settings", null, 0L, 0L, null, 254)));
            boolean g = composerImpl.changed(rememberPrefBooleanState);
            // rememberedValue reads the next slot in order, so every read-then-update pair must
            // keep its sequence; the empty marker means a fresh slot.
            Object O = composerImpl.rememberedValue();
            Object composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (g || O == composerEmpty) {
                O = new ValueSetter(21, rememberPrefBooleanState);
                composerImpl.updateRememberedValue(O);
            }
            newBuilder.add(new ListItemParams((kotlin.jvm.functions.Function1) O));
            if (ItemRegistry.getPremiumPlusItem().isEnabled()) {
                composerImpl.startReplaceGroup(-776226465);
                // 7168 masks the onScreenChange group, and 2048 there means the caller marked it
                // changed; that, a new preference state or a new activity rebuilds the row lambda.
                boolean z = composerImpl.changed(rememberPrefBooleanState2) | (i & 7168) == 2048 | composerImpl.changedInstance(activity);
                Object O2 = composerImpl.rememberedValue();
                if (z || O2 == composerEmpty) {
                    O2 = new DispatchLambda(11, rememberPrefBooleanState2, onScreenChange, activity);
                    composerImpl.updateRememberedValue(O2);
                }
                newBuilder.add(new ListItemParams((kotlin.jvm.functions.Function1) O2));
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-775443250);
                composerImpl.endReplaceGroup();
            }
            newBuilder.add(AppUtils.messageOfText(new AnnotatedText("Crash reporter", null, 0L, 0L, null, 254)));
            boolean i6 = composerImpl.changedInstance(activity);
            Object O3 = composerImpl.rememberedValue();
            if (i6 || O3 == composerEmpty) {
                O3 = new PermissionCallback(activity, 2);
                composerImpl.updateRememberedValue(O3);
            }
            newBuilder.add(new ListItemParams((kotlin.jvm.functions.Function1) O3));
            // Checked on every executed composition and used as a key, so the upload row is
            // rebuilt when availability changes.
            boolean isPlayServicesAvailable = GmsUtils.isPlayServicesAvailable(activity);
            boolean h = composerImpl.changed(isPlayServicesAvailable);
            // Kept for the onScreenChange checks further down.
            int i3 = i & 7168;
            boolean z2 = h | i3 == 2048 | composerImpl.changedInstance(activity);
            Object O4 = composerImpl.rememberedValue();
            if (z2 || O4 == composerEmpty) {
                O4 = new ConfigBlock(isPlayServicesAvailable, onScreenChange, activity, 0);
                composerImpl.updateRememberedValue(O4);
            }
            newBuilder.add(new ListItemParams((kotlin.jvm.functions.Function1) O4));
            if (ItemRegistry.getBasicItem().isEnabled()) {
                composerImpl.startReplaceGroup(-773940153);
                newBuilder.add(AppUtils.messageOfText(new AnnotatedText("Crash reporter (DEBUG)", null, 0L, 0L, null, 254)));
                // These rows take no inputs, so they are created once and stay while their group
                // exists.
                Object O5 = composerImpl.rememberedValue();
                if (O5 == composerEmpty) {
                    O5 = new ValueConverter(3);
                    composerImpl.updateRememberedValue(O5);
                }
                newBuilder.add(new ListItemParams((kotlin.jvm.functions.Function1) O5));
                Object O6 = composerImpl.rememberedValue();
                if (O6 == composerEmpty) {
                    O6 = new ValueConverter(4);
                    composerImpl.updateRememberedValue(O6);
                }
                newBuilder.add(new ListItemParams((kotlin.jvm.functions.Function1) O6));
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-773318386);
                composerImpl.endReplaceGroup();
            }
            if (ItemRegistry.getPremiumPlusItem().isEnabled()) {
                composerImpl.startReplaceGroup(-773203004);
                newBuilder.add(AppUtils.messageOfText(new AnnotatedText("Tools (BETA)", null, 0L, 0L, null, 254)));
                // 57344 masks the this group. The row is rebuilt when it reads exactly 16384
                // (changed), or when bit 32768 is set and the instance differs.
                int i4 = 57344 & i;
                int i5 = i4 != 16384 && ((i & 32768) == 0 || !composerImpl.changedInstance(this)) ? 0 : 1;
                Object O7 = composerImpl.rememberedValue();
                if (i5 != 0 || O7 == composerEmpty) {
                    O7 = new ToolsConfigBlock(this, 0);
                    composerImpl.updateRememberedValue(O7);
                }
                newBuilder.add(new ListItemParams((kotlin.jvm.functions.Function1) O7));
                int i7 = i4 != 16384 && ((i & 32768) == 0 || !composerImpl.changedInstance(this)) ? 0 : 1;
                Object O8 = composerImpl.rememberedValue();
                if (i7 != 0 || O8 == composerEmpty) {
                    O8 = new ToolsConfigBlock(this, 1);
                    composerImpl.updateRememberedValue(O8);
                }
                newBuilder.add(new ListItemParams((kotlin.jvm.functions.Function1) O8));
                boolean z5 = i3 == 2048 | composerImpl.changedInstance(activity);
                Object O9 = composerImpl.rememberedValue();
                if (z5 || O9 == composerEmpty) {
                    O9 = new DispatchFunction(12, onScreenChange, activity);
                    composerImpl.updateRememberedValue(O9);
                }
                newBuilder.add(new ListItemParams((kotlin.jvm.functions.Function1) O9));
                newBuilder.add(AppUtils.messageOfText(new AnnotatedText("DEV in progress", null, 0L, 0L, null, 254)));
                boolean z6 = i3 == 2048 | (i4 == 16384 || (i & 32768) != 0 && composerImpl.changedInstance(this)) | composerImpl.changedInstance(activity);
                Object O10 = composerImpl.rememberedValue();
                if (z6 || O10 == composerEmpty) {
                    O10 = new DispatchLambda(10, onScreenChange, this, activity);
                    composerImpl.updateRememberedValue(O10);
                }
                newBuilder.add(new ListItemParams((kotlin.jvm.functions.Function1) O10));
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-771409778);
                composerImpl.endReplaceGroup();
            }
            // A new list each executed composition, which also renews the content lambda keyed on
            // it below.
            java.util.List finalizeBuffer = CollectionsKt.build(newBuilder);
            composerImpl.endReplaceGroup();
            boolean i13 = composerImpl.changedInstance(finalizeBuffer);
            Object O11 = composerImpl.rememberedValue();
            if (i13 || O11 == composerEmpty) {
                O11 = new DispatchConsumer(finalizeBuffer, 3);
                composerImpl.updateRememberedValue(O11);
            }
            // ((i >> 6) & 14) moves modifier's flags into the first group and (i & 112) keeps
            // state's in the second, matching the argument order. Example: modifier changed (256)
            // and state unchanged (16) give 4 | 16 = 20.
            CommonUtils.LazyColumn(modifier, state, null, null, null, null, false, null, (kotlin.jvm.functions.Function1) O11, composerImpl, ((i >> 6) & 14) | (i & 112), 508);
        } else {
            composerImpl.skipToGroupEnd();
        }
        // A non-null scope can re-run this function alone, using the original arguments and
        // changed flags captured here.
        ScopeUpdateScope u = composerImpl.endRestartGroup();
        if (u != null) {
            u.updateScope(new SettingsContentUpdater(this, activity, state, modifier, onScreenChange, changed));
        }
    }

    /**
     * Its only tracked input is onItemClick, flagged 4 when changed and 2 when not. The body is
     * skipped when (i & 3) == 2.
     */
    public final void PublicToolsSection(kotlin.jvm.functions.Function0 onItemClick, Composer composer, int changed) {
        onItemClick.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(1145997669);
        int i = (composerImpl.changedInstance(onItemClick) ? 4 : 2) | changed;
        int i2 = 1;
        if (ComposerUtils.shouldExecute(composerImpl, i & 1, (i & 3) != 2)) {
            ResourceImage resourceImage = new ResourceImage(R.drawable.ic_web, 6, null);
            AnnotatedText annotatedText = new AnnotatedText("Public tools", null, 0L, 0L, null, 254);
            AnnotatedText annotatedText2 = new AnnotatedText("Tools usable for final users to help with various debug", null, 0L, 0L, null, 254);
            // i2 is always 1, so the click action is rebuilt exactly when onItemClick's group
            // reads 4.
            int i3 = (i & 14) != 4 ? 0 : i2;
            Object O = composerImpl.rememberedValue();
            if (i3 != 0 || O == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                O = new CallbackAction(9, onItemClick);
                composerImpl.updateRememberedValue(O);
            }
            kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) O;
            ConfigFactory.listItem(null, annotatedText, annotatedText2, resourceImage, null, null, false, false, app.coroutine3.MaterialThemeKt.clickable(androidx.compose.ui.Modifier.Companion, false, null, onClick, 15), composerImpl, 576, 241);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope u = composerImpl.endRestartGroup();
        if (u != null) {
            u.updateScope(new ScreenRecomposer(this, onItemClick, changed, 8));
        }
    }

    /**
     * Returns a new object per call, with the same text as the section title above.
     */
    public final AnnotatedText getPublicToolsTitle() {
        return new AnnotatedText("Public tools", null, 0L, 0L, null, 254);
    }

    /**
     * Counts down in 5 second steps while the delay is positive, then starts
     * method tracing into a file and schedules its end after 60 seconds.
     */
    public final void startTracing(long j) {
        ToastDuration toastDuration = ToastDuration.SHORT;
        // j is the remaining delay in ms. Example: 12000 toasts 12, then TracingTimerTask calls
        // with 7000 and 2000 five seconds apart, then with -3000, which starts tracing.
        if (j > 0L) {
            // Whole seconds by integer division, so 2500 shows 2.
            String concatLongStrings = CameraUtils.concatLongStrings(j / 1000L, "Starting in T-", "s");
            ToastBuilder toastBuilder = new ToastBuilder(MessageType.INFO, toastDuration, null, 4);
            toastBuilder.text = concatLongStrings;
            toastBuilder.show(0L);
            scheduleOnce(new TracingTimerTask(this, j), new Date(System.currentTimeMillis() + 5000L));
            return;
        }
        // The current time in ms goes into the name, so each run writes a new file under the root
        // path.
        File file = new File(LocusUtils.rootPath, CameraUtils.concatLongStrings(System.currentTimeMillis(), "tracing_", ".trace"));
        String absolutePath = file.getAbsolutePath();
        Debug.startMethodTracing(absolutePath);
        ToastBuilder toastBuilder2 = new ToastBuilder(MessageType.INFO, toastDuration, null, 4);
        toastBuilder2.text = "Tracing started";
        toastBuilder2.show(0L);
        // Gets the same path and runs once, 60 seconds after tracing started.
        CallbackTask callbackTask = new CallbackTask(absolutePath, 1);
        scheduleOnce(callbackTask, new Date(System.currentTimeMillis() + 60000L));
    }

    /**
     * Each call owns a Timer whose thread lives until cancel; cancelling in finally ends it after
     * the single run, even if the task throws.
     */
    private static void scheduleOnce(final TimerTask task, Date when) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, when);
    }
}
