/*
 * Callback bound to a RouteResult that acts on it in one of two ways, chosen by kind. Kind 0 takes
 * a BaseDrawerActivity and fires the result's extra-button listener with a null view. Any other
 * kind takes a car ScreenManager; when the top screen is a BaseMapScreen, it wraps the result's
 * code and message in an ErrorInfo and launches an ActionSuspendLambda with that screen and error
 * through CoroutineLaunchers.launchIo.
 */
package app.location2;

import android.view.View;

import androidx.car.app.Screen;
import androidx.car.app.ScreenManager;

import app.auto.screens.BaseMapScreen;
import app.dialog.BaseDrawerActivity;
import app.form.CoroutineLaunchers;
import app.search3.ActionSuspendLambda;

import com.dradenia.android.library.logger.Logger;

import kotlin.Unit;

import app.error.ErrorInfo;

import kotlin.jvm.functions.Function1;

public final class RouteResultAction implements Function1 {

    public final int kind;

    public final RouteResult owner;

    public RouteResultAction(RouteResult routeResult, int id) {
        kind = id;
        owner = routeResult;
    }

    @Override
    public final Object invoke(Object snapshot) {
        Unit unit = Unit.INSTANCE;
        RouteResult routeResult = owner;
        switch (kind) {
            case 0:
                BaseDrawerActivity context = (BaseDrawerActivity) snapshot;
                context.getClass();
                View.OnClickListener listener = routeResult.extraBtnOnClick;
                // extraBtnOnClick must be set; a null listener throws here, before onClick.
                listener.getClass();
                listener.onClick(null);
                return unit;
            default:
                ScreenManager screenManager = (ScreenManager) snapshot;
                // An empty screen stack, or a top screen of another type, does nothing and still
                // returns Unit.
                if (!screenManager.getScreenStack().isEmpty()) {
                    Screen screen = screenManager.getTop();
                    BaseMapScreen mapScreen = screen instanceof BaseMapScreen ? (BaseMapScreen) screen : null;
                    if (mapScreen != null) {
                        int code = routeResult.code;
                        CharSequence message = routeResult.msg;
                        message.getClass();
                        ErrorInfo error = new ErrorInfo(code, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
                        String title = "";
                        // The title is left blank, so the result's message carries all the text.
                        error.title = title;
                        error.message = message;
                        error.details = null;
                        CoroutineLaunchers.launchIo(new ActionSuspendLambda(mapScreen, error, null, 14));
                    }
                }
                return unit;
        }
    }
}
