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
import app.convert.Convert2;
import app.dialog.BaseDrawerActivity;
import app.dialog.DialogBuilder;
import app.dialog.DialogSize;
import app.gallery.model.GalleryViewModel;
import app.geocaching2.GeocachingUtils;
import app.layout.compose.SizeModifiers;
import app.lazylist.LazyItem;
import app.location.ui.ProfileActionLambda;
import app.locus.ui.ProjTransformer;
import app.map.element.MapElement;
import app.map.util.AppDelegate;
import app.profile.TokenWebViewClient;
import app.profile.UserProfileFragment;
import app.saveable.SaveableState;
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
import com.google.android.gms.internal.ads.ly_2;

import d4.ColorFormat;

import detail.ItemDetailActivity;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import java.util.UUID;

import layout.measure.ImageScaling;

import weltatra.android.locus.R;

import kotlin.ranges.RangesKt;

import okhttp3.HttpUrl;

import proj.ProjUtils2;

import screen.ViewStateContent;

import theme.ColorScheme;
import theme.ThemeSelector;

import kotlin.coroutines.ContinuationInterceptor;

/**
 * The value of classId selects the branch in invoke. Each branch casts both arguments to its own
 * types, so an id paired with the wrong callers throws ClassCastException.
 */
public final class StoreScreenLambda implements kotlin.jvm.functions.Function2 {
    public final int classId;

    // Always creates the variant with id 6; the argument is not used
    public StoreScreenLambda(int i) {
        this.classId = 6;
    }

    /**
     * The byte argument only tells this constructor apart from the one-argument one. Its value is
     * ignored.
     */
    public StoreScreenLambda(int i, byte b) {
        this.classId = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit2 unit2 = Unit2.INSTANCE;
        int i = this.classId;
        switch (i) {
            case 0: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Content is drawn only when this call returns true. The second argument is false
                // exactly when the low two bits of changed equal 2, e.g. changed = 6 (binary 110).
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResIllustration(R.drawable.ill_start_screen_background), null, ImageScaling.DEFAULT, null, x1.l_2.g(SizeModifiers.fillMaxSize, ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background, ColorFormat.RECTANGLE), composerImpl, 384, 10);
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
                    String versionName;
                    try {
                        Context context = AppContextHolder.getApp();
                        versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                        // A null versionName becomes an empty label instead of failing.
                        versionName = versionName == null ? "" : versionName;
                    } catch (Exception e) {
                        LogCategory category = LogCategory.Companion.getCORE();
                        // Logs only when the category's priority threshold is 6 or lower. The
                        // label is still shown, empty.
                        if (category.getMinPriority().getValue() <= 6) {
                            ILogger logger = Logger.instance;
                            (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(category, null), "versionName", e);
                        }
                        versionName = "";
                    }
                    ComponentsKt.StyledLabel(new AnnotatedText(versionName, null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 4: {
                SaveableState saveableState = (SaveableState) obj;
                LazyItem lazyItem = (LazyItem) obj2;
                // Returns [index, offset, count], with the offset clamped to the range -0.5 to
                // 0.5. For example, 0.8 becomes 0.5 and -0.7 becomes -0.5.
                return CollectionsKt.listOf(lazyItem.getCurrentIndex(), Float.valueOf(RangesKt.coerceIn(lazyItem.getOffsetFraction(), -0.5f, 0.5f)), lazyItem.getItemCount());
            }
            case 5: {
                MapElement mapElement = (MapElement) obj;
                // The second element absorbs the first, so argument order matters.
                return ((MapElement) obj2).mergeWith(mapElement);
            }
            case 6: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ViewStateContent.observeViewState(composer, ComposerUtils.updateChangedFlags(1));
                return unit2;
            }
            case 7: {
                String acc = (String) obj;
                kotlin.coroutines.CoroutineContext.Element element = (kotlin.coroutines.CoroutineContext.Element) obj2;
                // Joins elements with ", " and adds no leading separator. For example, "" plus A
                // gives "A", then "A" plus B gives "A, B".
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            case 8: {
                kotlin.coroutines.CoroutineContext acc = (kotlin.coroutines.CoroutineContext) obj;
                kotlin.coroutines.CoroutineContext.Element element = (kotlin.coroutines.CoroutineContext.Element) obj2;
                // Removes any entry with the element's key first, so the element replaces it
                // instead of being duplicated.
                kotlin.coroutines.CoroutineContext remaining = acc.minusKey(element.getKey());
                kotlin.coroutines.EmptyCoroutineContext empty = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
                if (remaining == empty) {
                    return element;
                }
                // An entry under this key is moved to the outer position of the result, whatever
                // order it had before.
                kotlin.coroutines.ContinuationInterceptor.Key interceptorKey = kotlin.coroutines.ContinuationInterceptor.Key;
                ContinuationInterceptor interceptor = (ContinuationInterceptor) remaining.get(interceptorKey);
                if (interceptor == null) {
                    return new kotlin.coroutines.CombinedContext(remaining, element);
                }
                kotlin.coroutines.CoroutineContext rest = remaining.minusKey(interceptorKey);
                if (rest != empty) {
                    return new kotlin.coroutines.CombinedContext(new kotlin.coroutines.CombinedContext(rest, element), interceptor);
                }
                return new kotlin.coroutines.CombinedContext(element, interceptor);
            }
            case 9: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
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
                composerImpl.startReplaceGroup(-1198864848);
                long j = ColorFormat.TRANSPARENT;
                // All four bar colours are the same value. This case differs from 15 only in the
                // flags, which are all false here.
                SystemBarsColors systemBarsColors = new SystemBarsColors(ColorFormat.toArgb(j), false, ColorFormat.toArgb(j), ColorFormat.toArgb(j), false, ColorFormat.toArgb(j), false);
                composerImpl.endReplaceGroup();
                return systemBarsColors;
            }
            case 15: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(-1902275120);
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
                // The array holds latitude first, but inverse2d receives longitude first. Keep the
                // index swap if the layout changes.
                double[] coordinates = {Convert2.parseDoubleOrZero(lat), Convert2.parseDoubleOrZero(lon)};
                return ((ProjTransformer) ProjUtils2.lazyTransform.getValue()).inverse2d(coordinates[1], coordinates[0]);
            }
            case 21: {
                String lon = (String) obj;
                String lat = (String) obj2;
                // The first argument is longitude, but the result is ordered as [latitude,
                // longitude].
                return new double[]{Convert2.parseDoubleOrZero(lat), Convert2.parseDoubleOrZero(lon)};
            }
            case 22: {
                UserProfileFragment fragment = (UserProfileFragment) obj;
                LocusWorldUser user = (LocusWorldUser) obj2;
                // Both arguments are ignored.
                ItemDetailActivity.start(6, null);
                return unit2;
            }
            case 23: {
                UserProfileFragment fragment = (UserProfileFragment) obj;
                LocusWorldUser user = (LocusWorldUser) obj2;
                VoucherDialogFragment voucherDialogFragment = new VoucherDialogFragment();
                GeocachingUtils.showFragment(fragment.requireActivity(), voucherDialogFragment, "DIALOG_TAG_REDEEM_VOUCHER");
                fragment.dismiss();
                return unit2;
            }
            case 24: {
                androidx.fragment.app.Fragment fragment = (UserProfileFragment) obj;
                LocusWorldUser user = (LocusWorldUser) obj2;
                BaseDrawerActivity activity = (BaseDrawerActivity) fragment.requireActivity();
                UserManager2.load(activity, null, new ComposableContent(22), 2);
                return unit2;
            }
            case 25: {
                androidx.fragment.app.Fragment fragment = (UserProfileFragment) obj;
                LocusWorldUser user = (LocusWorldUser) obj2;
                BaseDrawerActivity activity = (BaseDrawerActivity) fragment.requireActivity();
                ViewUtils.runAsyncWithDialog(activity, new ProfileActionLambda(activity, 1));
                return unit2;
            }
            case 26: {
                androidx.fragment.app.Fragment fragment = (UserProfileFragment) obj;
                LocusWorldUser user = (LocusWorldUser) obj2;
                // The boolean resource defaults to true, so the dev base address is chosen when it
                // cannot be read.
                String stringRes = ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true) ? ResourceUtils.getStringRes(R.string.ase_uri_myacc_base_dev) : ResourceUtils.getStringRes(R.string.ase_uri_myacc_base_prod);
                HttpUrl httpUrl = null;
                try {
                    // If parsing fails, httpUrl stays null, but the page still loads from the raw
                    // string.
                    httpUrl = HttpUrl.Companion.get(stringRes);
                } catch (IllegalArgumentException e) {
                    // an invalid address leaves the URL null
                }
                WebView webView = ViewHelper.createWebView(fragment.requireContext());
                ViewHelper.configureWebView(webView);
                webView.setWebChromeClient(new ly_2(1, fragment));
                webView.setWebViewClient(new TokenWebViewClient(httpUrl, webView, user));
                // The query is appended as-is, so the base address must not already contain a "?".
                webView.loadUrl(stringRes.concat("?mode=android"));
                DialogBuilder dialogBuilder = new DialogBuilder(fragment.requireContext(), true);
                dialogBuilder.setTitle(R.string.manage_account, null);
                dialogBuilder.setCustomView(webView);
                // The dialog is shown fullscreen with the web view as its only content.
                dialogBuilder.onDismissListener = new DismissListener(fragment, 3);
                dialogBuilder.show(DialogSize.FULLSCREEN);
                return unit2;
            }
            case 27: {
                androidx.fragment.app.Fragment fragment = (UserProfileFragment) obj;
                LocusWorldUser user = (LocusWorldUser) obj2;
                ActionRegistry2.executeActionWithDefaults(10064L, (BaseDrawerActivity) fragment.requireActivity(), null, ActionSource.USER_PROFILE, null, 20);
                return unit2;
            }
            case 28: {
                androidx.fragment.app.Fragment fragment = (UserProfileFragment) obj;
                LocusWorldUser user = (LocusWorldUser) obj2;
                // UUID.fromString throws IllegalArgumentException if user.uuid is malformed.
                AppDelegate.showAuthDialog(fragment.requireActivity(), UUID.fromString(user.uidAs));
                return unit2;
            }
            default: {
                // Any id not listed above, including 29 and higher, ignores both arguments.
                BaseDrawerActivity activityContext = (BaseDrawerActivity) obj;
                GalleryViewModel galleryViewModel = (GalleryViewModel) obj2;
                return kotlin.collections.CollectionsKt.emptyList();
            }
        }
    }
}
