/*
 * Coroutine body, selected by kind, that acts on a target object with a Boolean argument. invoke
 * unboxes the Boolean, asks create for a fresh copy that carries it in flag, and runs that copy's
 * invokeSuspend at once, so the task invoke is called on only serves as a template. Kind 3 enables
 * or disables the RescheduleReceiver component on a Context, and kind 4 logs the new
 * location-enabled state and refreshes a MapFabPanel. invokeSuspend throws for any other kind.
 */
package app.camera;

import android.content.Context;

import androidx.work.impl.background.systemalarm.RescheduleReceiver;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;



import kotlin.coroutines.Continuation;

import app.coroutines3.ArityContinuation;

import app.bottombar.MainMapPanel;

import app.locus.util3.AppUtils;

import app.listeners2.Utils;

import app.map.controls.MapFabPanel;

import app.values.Unit2;

import kotlin.jvm.functions.Function2;

import reflect.proxy.ExtractResult;

import kotlinx.coroutines.CoroutineScope;




import androidx.work.impl.utils.PackageManagerHelper;

public final class CameraSuspendTask extends ArityContinuation implements Function2<Object, Object, Object> {
    /**
     * Chooses the branch in create, invoke and invokeSuspend, and so also decides how target is
     * cast.
     */
    public final int kind;
    public final Object target;
    /**
     * Set only by create from the Boolean argument; the constructor leaves it false.
     */
    public boolean flag;


    public CameraSuspendTask(Object obj, Continuation continuation2, int i) {
        super(2, continuation2);
        this.kind = i;
        this.target = obj;
    }


    @Override // app.coroutines3.ArityContinuation
    public final Continuation create(Object obj, Continuation continuation2) {
        // Each case returns a new task rather than changing this one. For example, a kind-4 task
        // given Boolean.TRUE yields a kind-4 copy on the same MapFabPanel with flag true.
        switch (this.kind) {
            case 3:
                CameraSuspendTask cameraSuspendTask3 = new CameraSuspendTask((Context) this.target, continuation2, 3);
                cameraSuspendTask3.flag = ((Boolean) obj).booleanValue();
                return cameraSuspendTask3;
            case 4:
                CameraSuspendTask cameraSuspendTask4 = new CameraSuspendTask((MapFabPanel) this.target, continuation2, 4);
                cameraSuspendTask4.flag = ((Boolean) obj).booleanValue();
                return cameraSuspendTask4;
            default:
                // Every kind other than 3 or 4 comes back as kind 6, with target cast to
                // MainMapPanel.
                CameraSuspendTask cameraSuspendTask5 = new CameraSuspendTask((MainMapPanel) this.target, continuation2, 6);
                cameraSuspendTask5.flag = ((Boolean) obj).booleanValue();
                return cameraSuspendTask5;
        }
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 3:
                Boolean boolean_p15 = (Boolean) p1;
                // The unboxed value is discarded, but a null p1 fails here with
                // NullPointerException before any copy is created.
                boolean_p15.booleanValue();
                ((CameraSuspendTask) create(boolean_p15, (Continuation) p2)).invokeSuspend(Unit2.INSTANCE);
                return Unit2.INSTANCE;
            case 4:
                Boolean boolean_p13 = (Boolean) p1;
                boolean_p13.booleanValue();
                ((CameraSuspendTask) create(boolean_p13, (Continuation) p2)).invokeSuspend(Unit2.INSTANCE);
                return Unit2.INSTANCE;
            default:
                Boolean boolean_p14 = (Boolean) p1;
                boolean_p14.booleanValue();
                ((CameraSuspendTask) create(boolean_p14, (Continuation) p2)).invokeSuspend(Unit2.INSTANCE);
                return Unit2.INSTANCE;
        }
    }

    @Override // app.coroutines3.ArityContinuation
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 3:
                AppUtils.throwOnFailure(obj);
                // The third argument comes from flag, so true enables the receiver and false
                // disables it.
                PackageManagerHelper.setComponentEnabled((Context) this.target, RescheduleReceiver.class, this.flag);
                break;
            case 4:
                boolean z2 = this.flag;
                AppUtils.throwOnFailure(obj);
                LogCategory logCategory = LogCategory.f;
                // Logging runs only when the category's b.a value is 5 or less, and otherwise the
                // message string is never built.
                if (logCategory.b.a <= 5) {
                    ILogger iLogger = Logger.a;
                    ILogger logger;
                    // Logger.a is used when set; otherwise LoggerDefault.a takes its place.
                    if (iLogger != null) {
                        logger = iLogger;
                    } else {
                        logger = LoggerDefault.a;
                    }
                    logger.c(Logger.a(logCategory, null), "isLocationEnabled: " + z2, null);
                }
                ((MapFabPanel) this.target).refreshState(true);
                break;
            default:
                // Kind 6 (a MainMapPanel state), which no file builds (MainMapPanel sets its
                // states in its own lambdas), stands in CameraSuspendTaskUnbuiltCases.
                throw new IllegalStateException("CameraSuspendTask kind " + this.kind);
        }
        return Unit2.INSTANCE;
    }
}
