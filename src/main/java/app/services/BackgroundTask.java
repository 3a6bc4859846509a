/*
 * Runs the body of a two-argument suspend lambda, with kind choosing which body runs and target
 * holding the object it acts on. In the default branch the target is a UsbIoManager. invoke gets a
 * fresh copy from create and runs invokeSuspend on it. That body calls readData and logs any
 * exception. Then, unless the reader's stopped flag is set, it shows a device-lost warning and
 * notifies the reader's connection. No state is shared beyond kind and target, so each invoke
 * works on its own copy.
 */
package app.services;

import android.graphics.drawable.Drawable;

import usbio.UsbIoManager;
import app.locus.util3.AppUtils;
import app.logging.LogCategories;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.MessageType;
import app.context.Texts;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.Unit;


import weltatra.android.locus.R;



import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;


public final class BackgroundTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Selects the body to run; every copy that create returns carries kind 7, so copies always
     * take the default branch.
     */
    public final int kind;

    /**
     * Object the body acts on; the default branch casts it to UsbIoManager, so any other type
     * fails with ClassCastException in create or invokeSuspend.
     */
    public final Object target;

    public BackgroundTask(Object target, kotlin.coroutines.Continuation continuation, int kind) {
        // Arity 2 goes to SuspendLambda; the continuation is the completion that receives the
        // result.
        super(2, continuation);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // value is ignored because the body reads no scope; for example, a task of kind 9 yields a
        // new task of kind 7 that shares the same UsbIoManager.
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // Built by no site; the first-commit lines stand in BackgroundTaskUnbuiltCases.
                throw new IllegalStateException("case " + kind + " not written");
            default:
                return new BackgroundTask((UsbIoManager) target, continuation, 7);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Casts scope and continuation, then runs a fresh copy from create with Unit as the resume
        // value; kinds 0 and 2 return whatever invokeSuspend returns, and every other kind
        // discards it and returns Unit.
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) continuation;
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
        // Runs start to finish without any suspension point and returns Unit.
        int kind = this.kind;
        Drawable drawable = null;
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // Built by no site; the first-commit lines stand in BackgroundTaskUnbuiltCases.
                throw new IllegalStateException("case " + kind + " not written");
            default:
                {
                    // Duration for the device-lost toast built in the finally block.
                    ToastDuration duration = ToastDuration.SHORT;
                    // The resume value is checked first; the read runs only if this call returns.
                    AppUtils.throwIfError(result);
                    UsbIoManager reader = (UsbIoManager) target;
                    try {
                        // Any exception from the read is caught below, so the task still completes
                        // normally and reaches the finally block.
                        reader.readData();
                    } catch (Exception e) {
                        LogCategory category = LogCategories.sensors;
                        // Logs only when the sensors category admits priority 6; a null
                        // Logger.instance falls back to LoggerDefault.
                        if (category.minLevel.priority <= 6) {
                            ILogger logger = Logger.instance;
                            (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(category, null),
                                    "readData()", e);
                        }
                    } finally {
                        // unless the reader was closed on purpose, tell the user the device is gone
                        if (!reader.stopped) {
                            // Runs after both a normal return and a caught exception; getClass
                            // throws NullPointerException if the string is null.
                            String message = Texts.getString(R.string.device_connection_was_lost);
                            message.getClass();
                            // Warning toast whose text is set before show(0L) is called.
                            ToastBuilder notice = new ToastBuilder(MessageType.WARNING, duration, null, 4);
                            notice.text = message;
                            notice.show(0L);
                            // The connection is notified only after the toast has been shown.
                            reader.connection.onDevicesChanged();
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
