/*
 * Handles BaseMapScreen actions chosen by an id. Id 0 pushes a NavigationScreen and id 1 finishes
 * the car app. Any other id shows a continue-on-phone message and starts the phone's main map
 * activity with an after-start action in the intent. Ids 0 and 1 cast the screen to
 * PremiumScreen2, so they need that screen type. Every Throwable is rethrown unchanged through
 * rethrow, which lets the checked exception from sending the pending intent pass without a throws
 * clause.
 */
package app.auto.screens;

import android.content.Intent;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.ScreenManager;
import androidx.car.app.model.OnClickListener;

import com.dradenia.locus.basic.app.ApplicationMap;
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;

import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.auto.CarSession;
import app.carapp.ApplicationCar;
import app.carmap.CarMapRenderer;
import json.JsonWriterConfig;
import json.JsonObject;
import app.notify2.SqliteHelper;
import app.listeners2.Utils;
import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;

import weltatra.android.locus.R;

/**
 * Click listener.
 */
public final class ScreenActionListener implements OnClickListener {

    public final int actionId;
    public final BaseMapScreen screen;

    public ScreenActionListener(BaseMapScreen screen, int actionId) {
        this.actionId = actionId;
        this.screen = screen;
    }

    @Override
    public void onClick() {
        try {
            int toAction = actionId;
            BaseMapScreen screen = this.screen;
            switch (toAction) {
                case 0:
                    // This cast fails if id 0 or 1 is paired with any other screen type.
                    CarSession session = ((PremiumScreen2) screen).host;
                    session.getClass();
                    Object carService = session.getCarContext().getCarService(ScreenManager.class);
                    carService.getClass();
                    ScreenManager manager = (ScreenManager) carService;
                    // The new navigation screen reuses the session's map renderer instead of
                    // creating its own.
                    CarMapRenderer renderer = session.getCarMapRenderer();
                    Screen nextScreen = new NavigationScreen(session, renderer);
                    manager.push(nextScreen);
                    return;

                case 1:
                    ((PremiumScreen2) screen).getCarContext().finishCarApp();
                    return;
                default:
                    CarSession session2 = screen.host;
                    // The message is shown through the session before the phone activity is
                    // launched.
                    String stringRes = ResourceUtils.getStringRes(R.string.aau_continue_on_phone_when_safe);
                    stringRes.getClass();
                    session2.launchAction(1, stringRes);

                    ApplicationCar application = session2.application;
                    CarContext carContext = screen.getCarContext();
                    carContext.getClass();
                    ApplicationMap base = (ApplicationMap) application;
                    base.getClass();
                    base.getSettings2().getClass();
                    // When AppContextHolder holds no fallback activity, NEW_TASK is combined with
                    // CLEAR_TOP. Android needs NEW_TASK to start an activity from outside an
                    // existing task. Otherwise CLEAR_TOP alone is set.
                    Intent intent = new Intent(carContext, MainActivityMap.class)
                            .setFlags(AppContextHolder.getFallbackActivity() == null ?
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK :
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // A missing registry entry or a null key gives an empty string, so the extra
                    // is always written.
                    String value = null;
                    ActionItem action = ActionRegistry2.getAction(10708L);
                    if (action != null) {
                        value = action.key;
                    }

                    if (value == null) {
                        value = "";
                    }

                    // The action key is nested under the names function and value in a JSON
                    // object. It is serialized with the default writer settings into the
                    // after-start extra.
                    JsonObject params = new JsonObject();
                    SqliteHelper.putNested("value", value, params, "function");

                    intent.putExtra("KEY_L_ACTION_AFTER_START_2",
                            JsonObject.toJsonString(params, JsonWriterConfig.DEFAULT));

                    // The intent is sent through a pending intent with request code 0. send() can
                    // throw a checked exception, which the catch below rethrows unchanged.
                    Utils.getActivityPendingIntent(carContext, 0,
                            intent, 2).send();
                    return;
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
