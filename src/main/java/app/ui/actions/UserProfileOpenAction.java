/*
 * Click action that closes a dialog and opens a geocaching.com page for a user in the current
 * activity, or shows a short warning toast when no URL is built. $r8$classId 0 builds the email
 * page URL and any other value builds the profile page URL, both with the user name URL-encoded as
 * UTF-8. A URL is built only when IntentApiHelper.isUserDataValid accepts the name and point and
 * the point's geocaching data has i1 equal to 1. In every other case url stays empty.
 */
package app.ui.actions;

import java.net.URLEncoder;

import locus.api.objects.geoData.Point;
import locus.api.objects.geocaching.GeocachingData;

import weltatra.android.locus.R;

import app.context.AppContextHolder;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.dialog.MiscUtilsKt;
import app.locus.intents.IntentApiHelper;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

public final class UserProfileOpenAction implements kotlin.jvm.functions.Function0 {
    public final int $r8$classId;
    public final androidx.compose.runtime.MutableState $dialogState;
    public final Point $point;
    public final String $userName;

    public UserProfileOpenAction(String str, Point point, androidx.compose.runtime.MutableState mutableState, int i) {
        this.$r8$classId = i;
        this.$userName = str;
        this.$point = point;
        this.$dialogState = mutableState;
    }

    @Override
    public final Object invoke() {
        try {
            int i = this.$r8$classId;
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
            ToastDuration duration = ToastDuration.SHORT;
            // url is assigned only inside the two guards, so the url.length() == 0 check below
            // selects the warning toast.
            String url = "";
            androidx.compose.runtime.MutableState mutableState = this.$dialogState;
            Point point = this.$point;
            String userName = this.$userName;
            switch (i) {
                case 0:
                    mutableState.setValue(Boolean.FALSE);
                    if (IntentApiHelper.isUserDataValid(userName, point)) {
                        GeocachingData data = point.H0;
                        // getClass() null-checks the point's geocaching data, so a point that
                        // passes isUserDataValid but has none throws NullPointerException.
                        data.getClass();
                        if (data.i1 == 1) {
                            // URLEncoder uses form encoding; for example, the name "a b&c" becomes
                            // "a+b%26c" after the u= parameter.
                            url = MiscUtilsKt.concat("http://www.geocaching.com/email/?u=", URLEncoder.encode(userName, "UTF-8"));
                        }
                    }
                    if (url.length() == 0) {
                        String stringRes = ResourceUtils.getStringRes(R.string.unable_to_display_users_profile);
                        stringRes.getClass();
                        ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, duration, null, 4);
                        toastBuilder.text = stringRes;
                        toastBuilder.show(0L);
                    } else {
                        // The activity is looked up at click time rather than captured, and
                        // getClass() throws NullPointerException if there is none.
                        BaseDrawerActivity baseDrawerActivity = AppContextHolder.getCurrentActivity();
                        baseDrawerActivity.getClass();
                        IntentHelper.viewUri(baseDrawerActivity, url);
                    }
                    return unit;
                default:
                    mutableState.setValue(Boolean.FALSE);
                    if (IntentApiHelper.isUserDataValid(userName, point)) {
                        GeocachingData data2 = point.H0;
                        data2.getClass();
                        if (data2.i1 == 1) {
                            url = MiscUtilsKt.concat("http://www.geocaching.com/profile/?u=", URLEncoder.encode(userName, "UTF-8"));
                        }
                    }
                    if (url.length() == 0) {
                        String stringRes2 = ResourceUtils.getStringRes(R.string.unable_to_display_users_profile);
                        stringRes2.getClass();
                        ToastBuilder toastBuilder2 = new ToastBuilder(MessageType.WARNING, duration, null, 4);
                        toastBuilder2.text = stringRes2;
                        toastBuilder2.show(0L);
                    } else {
                        BaseDrawerActivity baseDrawerActivity2 = AppContextHolder.getCurrentActivity();
                        baseDrawerActivity2.getClass();
                        IntentHelper.viewUri(baseDrawerActivity2, url);
                    }
                    return unit;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // passes on checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so this line throws the original throwable as is and the
        // method never returns normally.
        throw (T) thrown;
    }
}
