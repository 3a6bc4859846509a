package app.services;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.ar.ArFrameRecorder;
import app.imagecache.BitmapLoader;
import app.callbacks.ResultHandler;
import app.colors.TintMode;
import usbio.UsbIoManager;
import app.drawable.DrawableFactory;
import app.imaging.BitmapEffects;
import kotlin.ResultKt;
import app.logging.LogCategories;
import app.notice.Notice;
import app.notice.NoticeDuration;
import app.notice.NoticeType;
import app.refresh.Refresher;
import app.search.SearchRequest;
import app.search.SearchService;
import app.search.SearchType;
import app.suggest.SuggestionsHost;
import app.context.Texts;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.Unit;

import java.util.Locale;

import weltatra.android.locus.R;

import search2.Tag;

import app.camera7.u1_2;
import app.camera7.w1_2;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.startup.tasks.h1_2;
import app.startup.tasks.t_2;

/**
 * The first commit's BackgroundTask with every kind, out of the build. Kinds 0 to 6 (tag icon,
 * camera/AR frames, refresher, search suggestions, ...) are built by no site of the program; only
 * kind 7 (UsbSerialSensor's USB reader) is, and BackgroundTask throws for the others. (Its create()
 * still builds BackgroundTask, as the first commit's lines read.)
 *
 * One coroutine class serving eight jobs picked by kind; target must have the type that kind
 * expects, since create and invokeSuspend cast it. Any kind above 6 runs the device-reading job.
 */
final class BackgroundTaskUnbuiltCases extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public final int kind;

    public final Object target;

    public BackgroundTaskUnbuiltCases(Object target, kotlin.coroutines.Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The cast here makes a target of the wrong type fail with ClassCastException when the
        // task is created.
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return new BackgroundTask((Tag) target, continuation, 0);
            case 1:
                return new BackgroundTask((w1_2) target, continuation, 1);
            case 2:
                return new BackgroundTask((t_2) target, continuation, 2);
            case 3:
                return new BackgroundTask((ArFrameRecorder) target, continuation, 3);
            case 4:
                return new BackgroundTask((Refresher) target, continuation, 4);
            case 5:
                return new BackgroundTask((SuggestionsHost) target, continuation, 5);
            case 6:
                return new BackgroundTask((w4.d_2) target, continuation, 6);
            default:
                return new BackgroundTask((UsbIoManager) target, continuation, 7);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) continuation;
        // Kinds 0 and 2 return the body's own result; all other kinds return unit whatever the
        // body produced.
        switch (kind) {
            case 0:
                return ((BackgroundTask) create(coroutineScope, completion)).invokeSuspend(unit);
            case 1:
                {
                    ((BackgroundTask) create(coroutineScope, completion)).invokeSuspend(unit);
                    return unit;
                }
            case 2:
                return ((BackgroundTask) create(coroutineScope, completion)).invokeSuspend(unit);
            case 3:
                {
                    ((BackgroundTask) create(coroutineScope, completion)).invokeSuspend(unit);
                    return unit;
                }
            case 4:
                {
                    ((BackgroundTask) create(coroutineScope, completion)).invokeSuspend(unit);
                    return unit;
                }
            case 5:
                {
                    ((BackgroundTask) create(coroutineScope, completion)).invokeSuspend(unit);
                    return unit;
                }
            case 6:
                {
                    ((BackgroundTask) create(coroutineScope, completion)).invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    ((BackgroundTask) create(coroutineScope, completion)).invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int kind = this.kind;
        // Stays null, so kind 0 returns null when no bitmap could be loaded for the icon.
        Drawable drawable = null;
        switch (kind) {
            case 0:
                {
                    // Every kind rethrows a failed resume result before touching its target.
                    ResultKt.throwOnFailure(result);
                    Bitmap bitmap = BitmapLoader.load(-1, ((Tag) target).getIconUrl());
                    // -16777216 is opaque black
                    return bitmap != null
                            ? DrawableFactory.create(BitmapEffects.tint(bitmap, -16777216, TintMode.NORMAL), null)
                            : drawable;
                }
            case 1:
                {
                    ResultKt.throwOnFailure(result);
                    w1_2 state = (w1_2) target;
                    // A null target is allowed here; the listener is only called when both the
                    // target and its listener exist.
                    if (state != null) {
                        u1_2 listener = state.f;
                        if (listener != null) {
                            listener.a(state);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    ResultKt.throwOnFailure(result);
                    t_2 layout = (t_2) target;
                    // Stores the computed value on the layout and also returns it as the task
                    // result.
                    return layout.f = h1_2.a(layout.b, layout.c);
                }
            case 3:
                {
                    ResultKt.throwOnFailure(result);
                    ArFrameRecorder recorder = (ArFrameRecorder) target;
                    ILogger defaultLogger = LoggerDefault.INSTANCE;
                    // An empty recorder produces a single info line and nothing else.
                    if (recorder.recordedCount == 0L) {
                        LogCategory category = LogCategory.CORE;
                        if (category.minPriority.getValue() <= 4) {
                            ILogger logger = Logger.instance;
                            (logger != null ? logger : defaultLogger).info(Logger.buildTag(category, null),
                                    "AR-FRAME no frames recorded");
                        }
                    } else {
                        // the recorder keeps the last 8192 frames in a ring buffer
                        int count = (int) Math.min(recorder.recordedCount, 8192L);
                        // Position of the oldest frame still held; for example, 10000 recorded
                        // frames give count 8192 and first 1808.
                        long first = recorder.recordedCount - count;
                        LogCategory category = LogCategory.CORE;
                        // Priority 4 is the info level; each statement checks it separately, so
                        // the header, chunks and footer are each skipped when CORE filters info
                        // out.
                        if (category.minPriority.getValue() <= 4) {
                            ILogger logger = Logger.instance;
                            ILogger target = logger == null ? defaultLogger : logger;
                            String tag = Logger.buildTag(category, null);
                            target.info(tag, String.format(Locale.US,
                                    "AR-FRAME begin  frames=%d of %d recorded  columns=%s",
                                    count, recorder.recordedCount,
                                    "t seq src ageMs bear pitch roll magUt mkId mkX mkY mkD mkB"));
                        }
                        // frames are logged in chunks of 36 rows
                        for (int start = 0; start < count; start += 36) {
                            // The last chunk may be shorter; for example, count 100 gives chunks
                            // of 36, 36 and 28 rows.
                            int end = Math.min(start + 36, count);
                            // Initial capacity of 3456 is 36 rows at 96 characters each; the
                            // builder grows if rows are longer.
                            StringBuilder builder = new StringBuilder(3456);
                            for (int row = start; row < end; row++) {
                                // Maps a position to its ring slot; with first 1808, row 0 reads
                                // slot 1808 and row 6384 wraps around to slot 0.
                                int index = (int) ((row + first) % 8192L);
                                builder.append(String.format(Locale.US,
                                        "AR-FRAME %d %d %s %.1f %.3f %.3f %.3f %.1f %d %.1f %.1f %.1f %.3f\n",
                                        recorder.times[index], recorder.sequences[index],
                                        recorder.sources[index] ? "p" : "i", recorder.agesMs[index],
                                        recorder.bearings[index], recorder.pitches[index], recorder.rolls[index],
                                        recorder.magneticFields[index], recorder.markerIds[index],
                                        recorder.markerXs[index], recorder.markerYs[index],
                                        recorder.markerDistances[index], recorder.markerBearings[index]));
                            }
                            LogCategory chunkCategory = LogCategory.CORE;
                            if (chunkCategory.minPriority.getValue() <= 4) {
                                ILogger logger = Logger.instance;
                                if (logger == null) {
                                    logger = defaultLogger;
                                }
                                logger.info(Logger.buildTag(chunkCategory, null), builder.toString());
                            }
                        }
                        LogCategory endCategory = LogCategory.CORE;
                        if (endCategory.minPriority.getValue() <= 4) {
                            ILogger logger = Logger.instance;
                            (logger != null ? logger : defaultLogger).info(Logger.buildTag(endCategory, null),
                                    "AR-FRAME end");
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                ResultKt.throwOnFailure(result);
                ((Refresher) target).refresh();
                return Unit.INSTANCE;
            case 5:
                {
                    ResultKt.throwOnFailure(result);
                    SearchRequest request = new SearchRequest(SearchType.SUGGESTIONS);
                    // A suggestions search limited to 10 results.
                    request.limit = 10;
                    String serviceTag = SearchService.TAG;
                    SearchService.search(request, new ResultHandler((SuggestionsHost) target, 9));
                    return Unit.INSTANCE;
                }
            case 6:
                ResultKt.throwOnFailure(result);
                // Kind 6 does nothing beyond rethrowing a failed result.
                return Unit.INSTANCE;
            default:
                {
                    NoticeDuration duration = NoticeDuration.SHORT;
                    ResultKt.throwOnFailure(result);
                    UsbIoManager reader = (UsbIoManager) target;
                    try {
                        reader.readData();
                    } catch (Exception e) {
                        LogCategory category = LogCategories.sensors;
                        if (category.minPriority.getValue() <= 6) {
                            ILogger logger = Logger.instance;
                            (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(category, null),
                                    "readData()", e);
                        }
                    } finally {
                        // unless the reader was closed on purpose, tell the user the device is gone
                        if (!reader.stopped) {
                            // This also runs when readData returns normally, so any exit while the
                            // reader is not closed counts as a lost connection.
                            String message = Texts.getString(R.string.device_connection_was_lost);
                            // Throws if the string lookup returns null, before the notice is shown
                            // or the connection is told.
                            message.getClass();
                            Notice notice = new Notice(NoticeType.WARNING, duration, null, 4);
                            notice.message = message;
                            notice.show(0L);
                            reader.connection.onDevicesChanged();
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
