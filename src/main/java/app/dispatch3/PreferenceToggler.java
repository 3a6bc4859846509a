/*
 * Function1 callbacks bound to a PrefBoolean and chosen by kind. Kinds 0 and 3 store the passed
 * Boolean. Kind 1 checks media permissions before a true value: if any are missing, it asks the
 * current activity for them and returns FALSE, and a new kind 2 toggler receives the result. Kind
 * 2, on a grant, stores true and starts the geotagged media service. Any other kind appends a
 * style label to a TextBuilder, followed by a shifted new-item marker while the preference is
 * true.
 */
package app.dispatch3;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.geotaggedMedia.view.services.GeotaggedMediaService;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.values.Unit2;

import java.util.UUID;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;
import app.ui6.TextBuilder;

import app.form.UiStateHolder;

import app.dialog.BaseDrawerActivity;

import app.context.AppContextHolder;

import permission.ui.PermissionsFragment;

import app.helpers.MediaPermissionsKt;
import app.helpers.AppHelpersKt;

import app.camera8.LocusUtilKt;

import d4.ColorFormat;

import textstyle.VerticalShift;

import kotlin.jvm.functions.Function1;

public final class PreferenceToggler implements Function1 {
    public final int kind;
    public final PrefBoolean preference;

    public PreferenceToggler(PrefBoolean preference, int kind) {
        this.kind = kind;
        this.preference = preference;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit2 unit = Unit2.INSTANCE;
        PrefBoolean preference = this.preference;

        switch (this.kind) {
            case 0:
                Boolean record = (Boolean) obj;
                // getClass serves as a null check, so a null Boolean throws before the preference
                // is touched.
                record.getClass();
                AbstractPreference.setValueWithDefaults(preference, record, false, false, 14);
                return unit;
            case 1:
                // A false input skips the permission check and reaches the TRUE return.
                if (((Boolean) obj).booleanValue()) {
                    UiStateHolder logger = GeotaggedMediaService.logger;

                    // The request path runs only when at least one media permission is missing.
                    if (!AppHelpersKt.hasAllPermissions(MediaPermissionsKt.mediaPermissions(), AppContextHolder.getApp())) {
                        BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                        // With no current activity nothing is requested, yet FALSE is still
                        // returned.
                        if (activity != null) {
                            String tag = PermissionsFragment.REQUEST_TAG;
                            // The kind 2 toggler built here receives the permission result and
                            // completes the change.
                            LocusUtilKt.requestPermissionsForResult(activity, MediaPermissionsKt.mediaPermissions(),
                                    new PreferenceToggler(preference, 2));
                        }
                        // Returning FALSE while permissions are missing leaves the stored
                        // preference unchanged here; kind 2 sets it after a grant.
                        return Boolean.FALSE;
                    }
                }
                return Boolean.TRUE;
            case 2:
                if (((Boolean) obj).booleanValue()) {
                    // On a grant the preference is set to true before the service starts; a denial
                    // changes neither.
                    AbstractPreference.setValueWithDefaults(preference, Boolean.TRUE, false, false, 14);

                    UiStateHolder logger2 = GeotaggedMediaService.logger;
                    AppHelpersKt.startGeotaggedMediaService(AppContextHolder.getApp());
                }
                return unit;
            case 3:
                Boolean wrapper = (Boolean) obj;
                wrapper.getClass();
                AbstractPreference.setValueWithDefaults(preference, wrapper, false, false, 14);
                return unit;
            default:
                TextBuilder builder = (TextBuilder) obj;
                UUID uuid = MyLibraryActivity.folderUuid;
                builder.getClass();

                int resId = R.string.style;
                AnnotatedText[] spans = new AnnotatedText[0];
                // The style label is always appended, even when the preference is null.
                TextBuilder.appendSpan(builder, resId, spans, 0L, null, null, 508);

                // A null preference or a false value stops after the label.
                if (preference == null || !((Boolean) preference.getCurrentValue()).booleanValue()) return unit;

                // A plain space separates the label from the marker.
                TextBuilder.appendStyled(builder, " ", null, 0L, 0L, null, null, 510);

                int iconResId = R.string.new_item;
                AnnotatedText[] iconSpans = new AnnotatedText[0];
                // The new-item text uses the default color format and is shifted vertically by
                // 0.5.
                TextBuilder.appendSpan(builder, iconResId, iconSpans, ColorFormat.DEFAULT, null, VerticalShift.of(0.5F), 440);
                return unit;
        }
    }
}
