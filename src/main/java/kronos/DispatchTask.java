/*
 * Runnable that, for case 5, plays the ZenvaRio notify sound through the prefs item. When the
 * item's sound type is 3, it first builds text from the target service's alert points. When the
 * prefs-level sound type is 1, it reposts itself on the service's handler, sets the static active
 * flag and posts a NotifyPlayedEvent; otherwise it returns after playing once.
 */
package kronos;

import app.core5.ResultHandler;
import app.dialog.MiscUtilsKt;
import events.NotifyPlayedEvent;
import app.zenvario.ZenvaRioPrefs;
import app.navigation.voice.Condition;
import app.navigation.voice.NavigationTextFormatter;

import android.os.Handler;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioService;
import com.dradenia.locus.basic.features.zenvaRio.PrefNotifyZenvaRio;

import java.util.Iterator;

/**
 * One Runnable type shared by many callers: caseId picks the action in run(), and target must have
 * the type that case casts it to, or run() throws ClassCastException. The program builds case 5
 * (ZenvaRioService's notify sound); any other id throws.
 */
public final class DispatchTask implements Runnable {
    public final int caseId;
    public final Object target;

    /**
     * Argument order is target first, then caseId, the reverse of the field order.
     */
    public DispatchTask(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.caseId) {
            case 5:
                PrefNotifyZenvaRio prefNotifyZenvaRio = ZenvaRioPrefs.notifyPrefs;
                // Sound type 3 takes the text path; any other type plays with null text instead.
                if (prefNotifyZenvaRio.getItem().getSoundType() == 3) {
                    ZenvaRioService zenvaRioService = (ZenvaRioService) this.target;
                    // The formatter is created lazily once and stored on the service, so later
                    // runs of this task reuse it.
                    if (zenvaRioService.notifier == null) {
                        zenvaRioService.notifier = ResultHandler.getGenerator(Condition.VERSION_2);
                    }
                    ZenvaRioService alertService = (ZenvaRioService) this.target;
                    String notifyText = null;
                    NavigationTextFormatter navigationTextFormatter = alertService.notifier;
                    if (navigationTextFormatter != null) {
                        notifyText = navigationTextFormatter.formatList(alertService.alertPoints);
                    }
                    // Covers both an absent formatter and a formatter returning null, so the
                    // length check below only has to test for empty text.
                    if (notifyText == null) {
                        notifyText = "";
                    }
                    if (notifyText.length() > 0) {
                        prefNotifyZenvaRio.getItem().play(notifyText);
                    } else {
                        // The warning is written only when CORE's level priority is at most 5, and
                        // it goes to LoggerDefault.INSTANCE when no Logger.instance is set.
                        if (LogCategory.CORE.level.priority <= 5) {
                            ILogger logger = Logger.instance;
                            (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.buildTag(LogCategory.CORE, (String) null), "playNotify - invalid notify text", (Throwable) null);
                        }
                    }
                } else {
                    prefNotifyZenvaRio.getItem().play((String) null);
                }
                // This is the prefs object's own soundType, separate from the item's sound type
                // checked above; only 1 goes on to repeat.
                if (prefNotifyZenvaRio.soundType != 1) {
                    return;
                }
                Handler handler = ((ZenvaRioService) this.target).handler;
                // Reposting this same task makes run() fire again after soundPause milliseconds on
                // the service's handler thread.
                handler.postDelayed(this, prefNotifyZenvaRio.soundPause);
                ZenvaRioService.soundActive = true;
                if (prefNotifyZenvaRio.soundType == 1) {
                    Iterator it = ZenvaRioService.soundQueue.iterator();
                    if (it.hasNext()) {
                        throw MiscUtilsKt.classCastAfterNext(it);
                    }
                }
                // Reached only on the soundType 1 path, because every other soundType returned
                // earlier.
                org.greenrobot.eventbus.EventBus.getDefault().post(new NotifyPlayedEvent());
                return;
            default:
                // The other cases are library internals that no site of the program builds;
                // they stand in DispatchTaskLibraryCopies.
                throw new IllegalStateException("DispatchTask case " + this.caseId + " is not built");
        }
    }
}
