/*
 * Bundles several unrelated callback interfaces in one class, where the type field picks the
 * behaviour of the methods that branch on it, and adds static helpers that each build and throw an
 * exception. then() and onClick() branch on type; handle, map, isActive and onImageAvailable
 * ignore it. The throw helpers join a message prefix with their arguments in order. Those that
 * raise checked exceptions pass them through sneakyThrow, so callers need no throws clause.
 */
package app.actions7;

import app.anim.FloatMapper;
import app.callbacks.CallbackOwner;
import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.ImageProxy;
import app.listeners2.Utils;
import app.actions5.ActionSource;
import app.dialog.BaseDrawerActivity;
import geocaching.auth.GeocachingErrorHandler;
import geocaching.auth.OAuthHolder;
import app.state.StateCheck;
import mapfile.MapFileFormatException;
import app.receivers.ServiceException;
import app.tasks.FirstResult;
import app.tasks.SecondResult;

import android.content.Intent;
import android.os.Bundle;

import com.dradenia.locus.openGl.OpenGlTestActivity;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ConcurrentModificationException;

public final class CompositeCallback implements MenuActionHandler, ImageReaderProxy.OnImageAvailableListener, SuccessContinuation, FloatMapper, OnDialogButtonClick, StateCheck {
    /**
     * Chooses the branch in then() and onClick(); the other instance methods ignore it.
     */
    public final int type;

    public CompositeCallback(int type) {
        this.type = type;
    }

    /**
     * The owner argument is not kept; the instance simply gets type 1.
     */
    public CompositeCallback(CallbackOwner owner) {
        this.type = 1;
    }

    /**
     * Type 3 casts its input to FirstResult and any other type to SecondResult, so a wrong input
     * type throws ClassCastException; both branches return an already completed task with a null
     * result.
     */
    @Override
    public Task then(Object object) {
        switch (this.type) {
            default: {
                object = (SecondResult) object;
                return Tasks.forResult(null);
            }
            case 3: 
        }
        object = (FirstResult) object;
        return Tasks.forResult(null);
    }

    /**
     * Identity mapping: 0.25 maps to 0.25.
     */
    @Override
    public float map(float f) {
        return f;
    }

    /**
     * Type 15 clears the stored error scope and logs out of the OAuth holder; every type returns
     * true.
     */
    @Override
    public boolean onClick(AppDialog appDialog, int n) {
        switch (this.type) {
            default: {
                return true;
            }
            case 15: 
        }
        GeocachingErrorHandler.scope.setValue(null);
        OAuthHolder.getInstance().logout();
        return true;
    }

    /**
     * Uses only the activity and always starts OpenGlTestActivity, whatever the type.
     */
    @Override
    public void handle(BaseDrawerActivity baseDrawerActivity, ActionSource actionSource, Bundle bundle) {
        baseDrawerActivity.startActivity(new Intent(baseDrawerActivity, OpenGlTestActivity.class));
    }

    /**
     * Always reports inactive.
     */
    @Override
    public boolean isActive() {
        return false;
    }

    /**
     * Takes the newest image from the reader and, if one was returned, logs a warning and closes
     * it so it is not held. An IllegalStateException is swallowed; any other throwable is rethrown
     * unchanged through sneakyThrow.
     */
    @Override
    public void onImageAvailable(ImageReaderProxy imageProxy) {
        try {
            try {
                AutoCloseable closeable = imageProxy.acquireLatestImage();
                Utils.logDebug("CaptureNode");
                if (closeable != null) {
                    androidx.camera.core.impl.utils.Threads.checkMainThread();
                    Utils.logWarn("CaptureNode", "Discarding ImageProxy which was inadvertently acquired: " + closeable);
                    closeable.close();
                }
            }
            catch (IllegalStateException illegalStateException) {
            }
        }
        catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    /**
     * The empty-string start makes null arguments print as "null"; the three values are joined
     * with no separators.
     */
    public static void throwStateWithCause(Object object, Object object2, Object object3, Throwable throwable) {
        String message = "" + object + object2 + object3;
        throw new IllegalStateException(message, throwable);
    }

    /**
     * The message is the prefix followed by both values, with no separator.
     */
    public static void throwArgumentWithMessage(Object object, Object object2, String string) {
        throw new IllegalArgumentException(new StringBuilder(string).append(object).append(object2).toString().toString());
    }

    public static void throwStateWithValue(Object object, String string) {
        throw new IllegalStateException(new StringBuilder(string).append(object).toString());
    }

    public static void throwRuntime(String string) {
        throw new MapFileFormatException(string);
    }

    /**
     * The try/catch hands the checked IOException to sneakyThrow, so the method needs no throws
     * clause; throwFileNotFound works the same way.
     */
    public static void throwIoException(String string, Object object, Object object2, Object object3) {
        try {
            throw new IOException(new StringBuilder(string).append(object).append(object2).append(object3).toString());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void throwArgumentWithValues(String string, Object object, Object object2, Object object3, Object object4) {
        throw new IllegalArgumentException(new StringBuilder(string).append(object).append(object2).append(object3).append(object4).toString().toString());
    }

    public static void throwStateCause(String string, Throwable throwable) {
        throw new IllegalStateException(string, throwable);
    }

    public static void throwStateFromCause(Throwable throwable) {
        throw new IllegalStateException(throwable);
    }

    /**
     * Throws a ServiceException built from fixed arguments.
     */
    public static void throwAssertionFailure() {
        throw new ServiceException(14, (byte) 0);
    }

    public static void throwArgumentPair(Object object, Object object2, String string) {
        throw new IllegalArgumentException(new StringBuilder(string).append(object).append(object2).toString());
    }

    public static void throwFileNotFound(Object object, String string) {
        try {
            throw new FileNotFoundException(new StringBuilder(string).append(object).toString());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void throwIndexOutOfBounds(String string) {
        throw new IndexOutOfBoundsException(string);
    }

    public static void throwStateWithValues(String string, Object object, Object object2, Object object3) {
        throw new IllegalStateException(new StringBuilder(string).append(object).append(object2).append(object3).toString());
    }

    public static void throwStateTagged(Object object, String string) {
        throw new IllegalStateException(new StringBuilder(string).append(object).toString().toString());
    }

    /**
     * Adds a closing single quote after the value: prefix "key '" with value x gives "key 'x'".
     */
    public static void throwStateQuoted(Object object, String string) {
        throw new IllegalStateException(new StringBuilder(string).append(object).append('\'').toString().toString());
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
