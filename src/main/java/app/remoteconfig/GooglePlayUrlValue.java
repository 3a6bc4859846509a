/*
 * A remote config string that, when still blank after the usual lookup and if a resource flag
 * allows it, is replaced by the store page link built from the app's own package name. Otherwise
 * it returns what RemoteConfigValue gives.
 */
package app.remoteconfig;

import app.dialog.MiscUtilsKt;

import app.context.AppContextHolder;
import app.context.ResourceUtils;

import weltatra.android.locus.R;

import kotlin.text.StringsKt;

public final class GooglePlayUrlValue extends RemoteConfigValue {

    @Override
    public final String getString() {
        String s = super.getString();
        if (StringsKt.isBlank(s)) {
            // When the resource flag is false, the blank string is returned unchanged.
            if (ResourceUtils.getBooleanRes(R.bool.param_version_from_google_play, true)) {
                String packageName = AppContextHolder.getApp().getPackageName();
                s = MiscUtilsKt.concat("https://play.google.com/store/apps/details?id=", packageName);
            }
        }
        return s;
    }

    public GooglePlayUrlValue(String s, Object object) {
        super(s, object);
    }

}
