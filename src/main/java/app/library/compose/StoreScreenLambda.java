/*
 * Packs many unrelated two-argument functions into one class, and invoke picks one by classId.
 * Most ids are Compose content: they pass the changed bits to ComposerUtils.shouldExecute and then
 * either emit images, spacers and labels or skip the group. Other ids build SystemBarsColors, fold
 * coroutine-context elements into a string or a combined context, or parse coordinate strings. Ids
 * 23 to 28 act on a user-profile fragment. Ids 4, 5, 6, 22 and 26 throw. Any unlisted id casts its
 * arguments and returns an empty list.
 */
package app.library.compose;

import runtime.ComposerUtils;
import android.content.Context;
import android.webkit.WebView;

import app.account2.UserManager2;
import app.actions5.ActionSource;
import app.actions7.ActionRegistry2;
import app.auth4.LocusWorldUser;
import app.browse.ComposableContent;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.convert.LooseValueParser;
import app.dialog.BaseDrawerActivity;
import app.dialog.DialogBuilder;
import app.dialog.DialogSize;
import app.gallery.model.GalleryViewModel;
import app.geocaching2.GeocachingUtils;
import app.layout.compose.SizeModifiers;
import app.location.ui.ProfileActionLambda;
import app.locus.ui.ProjTransformer;
import app.map.element.MapElement;
import app.map.util.AppDelegate;
import app.profile.UserProfileFragment;
import app.settings.ui2.DismissListener;
import app.state.VoucherDialogFragment;
import kotlin.collections.CollectionsKt;
import app.ui4.SystemBarsColors;
import app.ui4.ViewHelper;
import app.ui4.ViewUtils;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.AvatarSize;
import app.ui6.ComponentsKt;
import app.ui6.ResIllustration;
import app.ui6.ResourceImage;
import app.values.Unit2;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import d4.ColorFormat;


import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import java.util.UUID;


import weltatra.android.locus.R;

import kotlin.ranges.RangesKt;

import okhttp3.HttpUrl;



import theme.ColorScheme;
import theme.ThemeSelector;

import kotlin.coroutines.ContinuationInterceptor;

public final class StoreScreenLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Fixed at construction and selects the branch of invoke, so one instance always runs the same
     * case.
     */
    public final int classId;

    // Always creates the variant with id 6; the argument is not used
    public StoreScreenLambda(int i) {
        this.classId = 6;
    }

    /**
     * Keeps the given id as is. The byte only makes this constructor distinct from the
     * one-argument constructor.
     */
    public StoreScreenLambda(int i, byte b) {
        this.classId = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit2 unit2 = Unit2.INSTANCE;
        int classId = this.classId;
        switch (classId) {
            case 0: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Bit 0 of changed and whether its low two bits differ from 2 go to shouldExecute.
                // For example, changed = 2 passes (0, false) and changed = 3 passes (1, true).
                // When it returns false, skipToGroupEnd skips the group's content so the
                // composer's group structure stays in step.
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    // The background illustration is crop-scaled over a full-size box filled with
                    // the theme background color.
                    AvatarKt.AvatarImage(new ResIllustration(R.drawable.ill_start_screen_background), null, androidx.compose.ui.layout.ContentScale.Companion.getCrop(), null, foundation.ModifierExtensions.background(SizeModifiers.fillMaxSize, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background, ColorFormat.RECTANGLE), composerImpl, 384, 10);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    // The title image is tinted through SingletonContentLambda.INSTANCE and drawn
                    // at unspecified avatar size.
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ill_start_screen_title, 4, SingletonContentLambda.INSTANCE), AvatarSize.UNSPECIFIED, null, null, null, composerImpl, 48, 28);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 2: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.start_screen_message, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 3: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    // The version is read from the package manager for the app's own package, and
                    // a null versionName becomes an empty label.
                    String versionName;
                    try {
                        Context context = AppContextHolder.getApp();
                        versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                        versionName = versionName == null ? "" : versionName;
                    } catch (Exception e) {
                        // On any failure the error is logged under CORE, but only when that
                        // category's level priority is 6 or lower, and the label shows an empty
                        // string.
                        LogCategory category = LogCategory.CORE;
                        if (category.level.priority <= 6) {
                            // Falls back to LoggerDefault.INSTANCE when no logger has been set.
                            ILogger logger = Logger.instance;
                            (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.tagFor(category, null), "versionName", e);
                        }
                        versionName = "";
                    }
                    ComponentsKt.StyledLabel(new AnnotatedText(versionName, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 4:
            case 5:
            case 6:
                // Throws with a message naming the id, for example "case 5 not written".
                throw new IllegalStateException("case " + classId + " not written");
            case 7: {
                // Fold step that joins element strings with ", ". Acc "" with element A gives "A",
                // and acc "A" with element B gives "A, B".
                String acc = (String) obj;
                kotlin.coroutines.CoroutineContext.Element element = (kotlin.coroutines.CoroutineContext.Element) obj2;
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            case 8: {
                kotlin.coroutines.CoroutineContext acc = (kotlin.coroutines.CoroutineContext) obj;
                kotlin.coroutines.CoroutineContext.Element element = (kotlin.coroutines.CoroutineContext.Element) obj2;
                // Fold step in the style of CoroutineContext.plus. Any element with the same key
                // is removed from the accumulator, so the new element replaces it.
                kotlin.coroutines.CoroutineContext remaining = acc.minusKey(element.getKey());
                kotlin.coroutines.EmptyCoroutineContext empty = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
                // If nothing else is left, the element alone is the whole context.
                if (remaining == empty) {
                    return element;
                }
                kotlin.coroutines.ContinuationInterceptor.Key interceptorKey = kotlin.coroutines.ContinuationInterceptor.Key;
                // Keeps a ContinuationInterceptor outermost: if the remaining context holds one,
                // it is pulled out and added back last.
                ContinuationInterceptor interceptor = (ContinuationInterceptor) remaining.get(interceptorKey);
                if (interceptor == null) {
                    return new kotlin.coroutines.CombinedContext(remaining, element);
                }
                kotlin.coroutines.CoroutineContext rest = remaining.minusKey(interceptorKey);
                if (rest != empty) {
                    // For example, acc = (Job, Interceptor) with element Name gives rest = Job and
                    // the result ((Job, Name), Interceptor).
                    return new kotlin.coroutines.CombinedContext(new kotlin.coroutines.CombinedContext(rest, element), interceptor);
                }
                // When the interceptor was the only other element, the result is (element,
                // interceptor).
                return new kotlin.coroutines.CombinedContext(element, interceptor);
            }
            case 9: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    // Cases 9, 10 and 11 share one layout: an icon, an 8-unit spacer and a label.
                    // They differ only in the icon and the string resource.
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_photo, 6, null), null, null, null, null, composerImpl, 0, 30);
                    ComponentsKt.HeightSpacer(8.0f, composerImpl);
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.take_photo, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 10: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_image, 6, null), null, null, null, null, composerImpl, 0, 30);
                    ComponentsKt.HeightSpacer(8.0f, composerImpl);
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.pick_photo, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 11: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_images, 6, null), null, null, null, null, composerImpl, 0, 30);
                    ComponentsKt.HeightSpacer(8.0f, composerImpl);
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.suggest_photos, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 12: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    // Emits only the label, with no icon.
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.no_reliable_suggestions, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 13: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_notify_upload, 6, null), null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 14: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Cases 14 and 15 never skip. They always build and return a SystemBarsColors
                // between startReplaceGroup and endReplaceGroup, each with its own group key.
                composerImpl.startReplaceGroup(-1198864848);
                long j = ColorFormat.TRANSPARENT;
                // Every color argument is transparent converted to ARGB, and every boolean is
                // false whatever the theme.
                SystemBarsColors systemBarsColors = new SystemBarsColors(ColorFormat.toArgb(j), false, ColorFormat.toArgb(j), ColorFormat.toArgb(j), false, ColorFormat.toArgb(j), false);
                composerImpl.endReplaceGroup();
                return systemBarsColors;
            }
            case 15: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(-1902275120);
                // Same transparent colors as case 14, but the booleans follow the system theme:
                // all three are true in light theme and all false in dark theme.
                long j = ColorFormat.TRANSPARENT;
                // Each flag is the negation of androidx.compose.foundation.DarkThemeKt.isSystemInDarkTheme(composerImpl, 0), which is read once per
                // flag.
                SystemBarsColors systemBarsColors = new SystemBarsColors(ColorFormat.toArgb(j), !androidx.compose.foundation.DarkThemeKt.isSystemInDarkTheme(composerImpl, 0), ColorFormat.toArgb(j), ColorFormat.toArgb(j), !androidx.compose.foundation.DarkThemeKt.isSystemInDarkTheme(composerImpl, 0), ColorFormat.toArgb(j), !androidx.compose.foundation.DarkThemeKt.isSystemInDarkTheme(composerImpl, 0));
                composerImpl.endReplaceGroup();
                return systemBarsColors;
            }
            case 16: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    // Cases 16 and 17 differ only in their literal label text, "X" and "Y".
                    ComponentsKt.StyledLabel(new AnnotatedText("X", null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 17: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText("Y", null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 18: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    // Cases 18 and 19 emit only an icon, for latitude and longitude respectively.
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_symbol_latitude, 6, null), null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 19: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_symbol_longitude, 6, null), null, null, null, null, composerImpl, 0, 30);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 20: {
                String lon = (String) obj;
                String lat = (String) obj2;
                // obj is taken as longitude and obj2 as latitude. The array is built as {lat,
                // lon}, then its elements are passed back as (lon, lat). For example, obj "14.4"
                // and obj2 "50.1" lead to inverse2d(14.4, 50.1) on the lazily created
                // MeterProjection transform.
                double[] coordinates = {LooseValueParser.parseDoubleOrZero(lat), LooseValueParser.parseDoubleOrZero(lon)};
                return ((ProjTransformer) app.coordinate.MeterProjection.lazyTransform.getValue()).inverse2d(coordinates[1], coordinates[0]);
            }
            case 21: {
                String lon = (String) obj;
                String lat = (String) obj2;
                // Returns the parsed pair in {lat, lon} order without any transform, unlike case
                // 20.
                return new double[]{LooseValueParser.parseDoubleOrZero(lat), LooseValueParser.parseDoubleOrZero(lon)};
            }
            case 22:
                throw new IllegalStateException("case " + classId + " not written");
            case 23: {
                UserProfileFragment fragment = (UserProfileFragment) obj;
                LocusWorldUser user = (LocusWorldUser) obj2;
                VoucherDialogFragment voucherDialogFragment = new VoucherDialogFragment();
                // The activity is taken before dismiss, because requireActivity throws
                // IllegalStateException once the fragment has no host activity. The voucher dialog
                // is shown under the tag DIALOG_TAG_REDEEM_VOUCHER.
                GeocachingUtils.showFragment(fragment.requireActivity(), voucherDialogFragment, "DIALOG_TAG_REDEEM_VOUCHER");
                fragment.dismiss();
                return unit2;
            }
            case 24: {
                androidx.fragment.app.Fragment fragment = (UserProfileFragment) obj;
                LocusWorldUser user = (LocusWorldUser) obj2;
                // Cases 24, 25, 27 and 28 cast the host activity to BaseDrawerActivity, which
                // throws ClassCastException for any other host. The user argument is used only in
                // case 28.
                BaseDrawerActivity activity = (BaseDrawerActivity) fragment.requireActivity();
                // Starts UserManager2.load with ComposableContent(22) as its callback.
                UserManager2.load(activity, null, new ComposableContent(22), 2);
                return unit2;
            }
            case 25: {
                androidx.fragment.app.Fragment fragment = (UserProfileFragment) obj;
                LocusWorldUser user = (LocusWorldUser) obj2;
                BaseDrawerActivity activity = (BaseDrawerActivity) fragment.requireActivity();
                // Runs ProfileActionLambda variant 1 through ViewUtils.runAsyncWithDialog on the
                // profile's activity.
                ViewUtils.runAsyncWithDialog(activity, new ProfileActionLambda(activity, 1));
                return unit2;
            }
            case 26:
                throw new IllegalStateException("case " + classId + " not written");
            case 27: {
                androidx.fragment.app.Fragment fragment = (UserProfileFragment) obj;
                LocusWorldUser user = (LocusWorldUser) obj2;
                // Executes action 10064 with ActionSource.USER_PROFILE and default values for the
                // rest.
                ActionRegistry2.executeActionWithDefaults(10064L, (BaseDrawerActivity) fragment.requireActivity(), null, ActionSource.USER_PROFILE, null, 20);
                return unit2;
            }
            case 28: {
                androidx.fragment.app.Fragment fragment = (UserProfileFragment) obj;
                LocusWorldUser user = (LocusWorldUser) obj2;
                // UUID.fromString throws IllegalArgumentException when uidAs is not in UUID form,
                // so the auth dialog is shown only for a well-formed id.
                AppDelegate.showAuthDialog((app.dialog.BaseDrawerActivity) fragment.requireActivity(), UUID.fromString(user.uidAs));
                return unit2;
            }
            default: {
                // The casts still run, so arguments of other types throw ClassCastException before
                // the empty list is returned.
                BaseDrawerActivity activityContext = (BaseDrawerActivity) obj;
                GalleryViewModel galleryViewModel = (GalleryViewModel) obj2;
                return kotlin.collections.CollectionsKt.emptyList();
            }
        }
    }
}
