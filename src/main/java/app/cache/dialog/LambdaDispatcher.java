/*
 * Gathers many unrelated one-argument callbacks into one Function1 class, and the constructor's
 * selector fixes which branch an instance runs. The branches fall into groups: a SQLite file-name
 * filter, setters for container, text, callout or dialog options, Boolean predicates, error
 * handlers that log a warning, a restorer for text-field state, and an HTTP client setup. Apart
 * from selector no instance state is kept; each branch works only on its argument and static
 * members. The result type depends on the branch, so each call site must cast to what its selector
 * yields.
 */
package app.cache.dialog;

import android.graphics.Paint;

import androidx.compose.runtime.SnapshotStateKt;

import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.error.ErrorInfo;
import app.file.StorageFile;
import app.files2.FileUtils;
import app.geo.GeoRect;
import app.graphics.ThemeColors;
import app.lambdas.ActionLambda;
import app.listing.ListItemParams;
import app.locus.util2.LocusUtils;
import app.overlay.MapItem;
import app.overlay.TrackItem;
import app.storeitems.ContainerBuilder;
import app.storeitems.ContentScope;
import app.storeitems.InnerViewType;
import app.storeitems.PanelButtonsStyle;
import app.storeitems.TopBarMode;
import app.ui4.DialogBuilder;
import app.ui6.AnnotatedText;
import app.ui6.TextBuilder;
import app.util3.AppUtilsKt;

import altitude.GnssSourceManager;

import chat.protocol.ChatMessageQuery;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.NetworkModeInterceptor;
import com.dradenia.locus.basic.features.parking.ParkingActivity;
import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioActivity;
import com.dradenia.locus.features.getLocation.GetLocationValue;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import java.io.File;
import java.util.Map;

import androidx.compose.ui.text.input.TextFieldValue;

import weltatra.android.locus.R;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import androidx.compose.runtime.snapshots.SnapshotMutableState;

import ui.overlay.CalloutDrawable;
import ui.overlay.ShadowType;

import kotlin.jvm.functions.Function1;

/**
 * One callback per selector. Each case returns Unit.INSTANCE, a Boolean or a converted value.
 */
public final class LambdaDispatcher implements Function1 {
    /**
     * Values 0 to 28 pick a numbered case, and any other value, negative ones included, runs the
     * HTTP client branch.
     */
    public final int selector;

    public LambdaDispatcher(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object arg) {
        Unit unit = Unit.INSTANCE;
        Object restored = null;
        boolean matches = true;
        switch (this.selector) {
            case 0:
                StorageFile storageFile = (StorageFile) arg;
                storageFile.getClass();
                FileUtils.INSTANCE.getClass();
                // Only the extension of the name is compared, case-insensitively, against four
                // suffixes. An extension of SQLiteDB passes and one of sqlite does not.
                String extension = FileUtils.getExtension(storageFile.getName());
                if (extension.equalsIgnoreCase("sqlitedb") || extension.equalsIgnoreCase("sqlitedb-journal") || extension.equalsIgnoreCase("sqlitedb-shm") || extension.equalsIgnoreCase("sqlitedb-wal")) {
                    return matches;
                }
                return false;
            case 1:
                ContainerBuilder containerBuilder = (ContainerBuilder) arg;
                String photoPath = ParkingActivity.PHOTO_FILE_PATH;
                containerBuilder.getClass();
                // Sets a base top bar, a normal screen and a scroll inner view, and turns the
                // floating action button on; other builder fields keep their values.
                containerBuilder.topBarMode = TopBarMode.BASE;
                containerBuilder.screenType = ContentScope.SCREEN_NORMAL;
                containerBuilder.innerType = InnerViewType.SCROLL_VIEW;
                containerBuilder.fabEnabled = true;
                return unit;
            case 2:
                TextBuilder textBuilder = (TextBuilder) arg;
                textBuilder.getClass();
                // Appends the coordinates label, then " (", the text label and ")". Cases 4 and 5
                // follow the same pattern with other labels.
                TextBuilder.appendSpan(textBuilder, R.string.coordinates, new AnnotatedText[0], 0L, null, null, 508);
                TextBuilder.appendStyled(textBuilder, " (", null, 0L, 0L, null, null, 510);
                TextBuilder.appendSpan(textBuilder, R.string.text, new AnnotatedText[0], 0L, null, null, 508);
                TextBuilder.appendStyled(textBuilder, ")", null, 0L, 0L, null, null, 510);
                return unit;
            case 3:
                TextBuilder textBuilder2 = (TextBuilder) arg;
                textBuilder2.getClass();
                TextBuilder.appendSpan(textBuilder2, R.string.coordinates, new AnnotatedText[0], 0L, null, null, 508);
                // This suffix is a literal, not a resource, so it reads the same in every
                // language.
                TextBuilder.appendStyled(textBuilder2, " (geo:)", null, 0L, 0L, null, null, 510);
                return unit;
            case 4:
                TextBuilder textBuilder3 = (TextBuilder) arg;
                textBuilder3.getClass();
                TextBuilder.appendSpan(textBuilder3, R.string.geohash, new AnnotatedText[0], 0L, null, null, 508);
                TextBuilder.appendStyled(textBuilder3, " (", null, 0L, 0L, null, null, 510);
                TextBuilder.appendSpan(textBuilder3, R.string.url, new AnnotatedText[0], 0L, null, null, 508);
                TextBuilder.appendStyled(textBuilder3, ")", null, 0L, 0L, null, null, 510);
                return unit;
            case 5:
                TextBuilder textBuilder4 = (TextBuilder) arg;
                textBuilder4.getClass();
                TextBuilder.appendSpan(textBuilder4, R.string.google_maps, new AnnotatedText[0], 0L, null, null, 508);
                TextBuilder.appendStyled(textBuilder4, " (", null, 0L, 0L, null, null, 510);
                TextBuilder.appendSpan(textBuilder4, R.string.url, new AnnotatedText[0], 0L, null, null, 508);
                TextBuilder.appendStyled(textBuilder4, ")", null, 0L, 0L, null, null, 510);
                return unit;
            case 6:
                ContainerBuilder containerBuilder2 = (ContainerBuilder) arg;
                containerBuilder2.getClass();
                // Only loading and the flat button style are set, and the builder's other fields
                // are left as they are.
                containerBuilder2.loadingEnabled = true;
                containerBuilder2.buttonsStyle = PanelButtonsStyle.FLAT;
                return unit;
            case 7:
                ((Integer) arg).getClass();
                return Boolean.FALSE;
            case 8:
                ((Integer) arg).getClass();
                return Boolean.TRUE;
            case 9:
                ListItemParams listItemParams = (ListItemParams) arg;
                // Switches the location source to GPS with true as the argument; case 10 instead
                // selects the second GNSS source, and both return TRUE.
                GnssSourceManager.switchToGps(true);
                return Boolean.TRUE;
            case 10:
                ListItemParams listItemParams2 = (ListItemParams) arg;
                GnssSourceManager.setSourceGnss2();
                return Boolean.TRUE;
            case 11:
                GetLocationValue getLocationValue = (GetLocationValue) arg;
                // A null location is allowed and leads to no navigation.
                if (getLocationValue != null) {
                    AppUtilsKt.navigateToPoint(getLocationValue.point, null, false);
                }
                return unit;
            case 12:
                MapItem trackItem = (TrackItem) arg;
                trackItem.getClass();
                // initialize is called first, and then the item's own boundingBox is passed to
                // expandBounds; a null box throws at getClass().
                trackItem.initialize();
                GeoRect geoRect = trackItem.boundingBox;
                geoRect.getClass();
                trackItem.expandBounds(geoRect);
                return unit;
            case 13:
                ErrorInfo errorInfo = (ErrorInfo) arg;
                errorInfo.getClass();
                // Cases 13, 15 and 16 are the same: the message is cleared, a warning with the
                // title is logged, and the exception is dropped.
                errorInfo.message = "";
                report(errorInfo, errorInfo.title);
                errorInfo.exception = null;
                return unit;
            case 14:
                ErrorInfo errorInfo2 = (ErrorInfo) arg;
                errorInfo2.getClass();
                AppContextHolder.getApp();
                File rootDirectory = LocusUtils.findRootDirectory();
                String name;
                // When no root directory is found, or its name is null, the literal Root fills the
                // placeholder. A directory /sdcard/App gives App.
                if (rootDirectory == null || (name = rootDirectory.getName()) == null) {
                    name = "Root";
                }
                String stringFormat = ResourceUtils.getStringFormat(new Object[]{name}, R.string.problem_with_X);
                stringFormat.getClass();
                errorInfo2.title = stringFormat;
                return unit;
            case 15:
                ErrorInfo errorInfo3 = (ErrorInfo) arg;
                errorInfo3.getClass();
                errorInfo3.message = "";
                report(errorInfo3, errorInfo3.title);
                errorInfo3.exception = null;
                return unit;
            case 16:
                ErrorInfo errorInfo4 = (ErrorInfo) arg;
                errorInfo4.getClass();
                errorInfo4.message = "";
                report(errorInfo4, errorInfo4.title);
                errorInfo4.exception = null;
                return unit;
            case 17:
            case 18:
                // okio's zip-entry filters (ResourceFileSystem.keepPath and the default "true"),
                // moved unchanged to LambdaDispatcherLibraryCopies.
                throw new IllegalStateException("case " + this.selector + " not written");
            case 19:
                ((ChatMessageQuery) arg).getClass();
                return Boolean.TRUE;
            case 20:
                ChatMessageQuery chatMessageQuery = (ChatMessageQuery) arg;
                chatMessageQuery.getClass();
                Long refMsgId = chatMessageQuery.refMsgId;
                // True only when the query carries a reference message id; case 21 applies the
                // same test to refTime.
                if (refMsgId == null) {
                    matches = false;
                }
                return matches;
            case 21:
                ChatMessageQuery chatMessageQuery2 = (ChatMessageQuery) arg;
                chatMessageQuery2.getClass();
                Long refTime = chatMessageQuery2.refTime;
                if (refTime == null) {
                    matches = false;
                }
                return matches;
            case 22:
                CalloutDrawable calloutDrawable = (CalloutDrawable) arg;
                int defaultState = ZenvaRioActivity.DEFAULT_STATE;
                calloutDrawable.getClass();
                // Sets the default theme fill, centered text alignment and an inner-top shadow;
                // the drawable's other fields are left as they were.
                calloutDrawable.fillColor = ThemeColors.DEFAULT;
                calloutDrawable.align = Paint.Align.CENTER;
                calloutDrawable.shadow = ShadowType.INNER_TOP;
                return unit;
            case 23:
                // The test is strictly greater: 0.0 gives false and 0.5 gives true. Case 24 needs
                // more than 1.0, so 1.0 gives false and 1.01 true, and NaN gives false in both.
                return Boolean.valueOf(((Double) arg).doubleValue() > 0.0d ? matches : false);
            case 24:
                return Boolean.valueOf(((Double) arg).doubleValue() > 1.0d ? matches : false);
            case 25:
                DialogBuilder dialogBuilder = (DialogBuilder) arg;
                dialogBuilder.getClass();
                dialogBuilder.setMessage(R.string.poi_alert_clear_visited_question);
                // The positive button is labelled Clear, with an ActionLambda built from 5 as its
                // listener; no negative button is set in this branch.
                ActionLambda clearAction = new ActionLambda(5);
                dialogBuilder.positiveTextRes = R.string.clear;
                dialogBuilder.positiveListener = clearAction;
                return unit;
            case 26:
                MutableState mutableState = (MutableState) arg;
                // Builds a new snapshot state holding the restored text-field value and keeping
                // the old state's mutation policy.
                if (mutableState instanceof SnapshotMutableState) {
                    SnapshotMutableState snapshotState = (SnapshotMutableState) mutableState;
                    if (snapshotState.getValue() != null) {
                        Object value = snapshotState.getValue();
                        value.getClass();
                        // restore may return null, and a null saved value skips restoring; in
                        // either case the new state holds null.
                        restored = TextFieldValue.Companion.getSaver().restore(value);
                    }
                    androidx.compose.runtime.SnapshotMutationPolicy policy = snapshotState.getPolicy();
                    policy.getClass();
                    restored = SnapshotStateKt.mutableStateOf(restored, policy);
                } else {
                    // Any state that is not a SnapshotMutableState reaches this call, with restored
                    // still null.
                    util.ThrowHelpers.illegalArgument("Failed requirement.");
                }
                return restored;
            case 27:
                // Compose's SaveableStateHolder restore, moved unchanged to
                // LambdaDispatcherLibraryCopies; no site builds it.
                throw new IllegalStateException("case 27 not written");
            case 28:
                // Returns the argument unchanged, null included.
                return arg;
            default:
                OkHttpClient.Builder builder = (OkHttpClient.Builder) arg;
                builder.getClass();
                NetworkModeInterceptor networkModeInterceptor = HttpUtils.userAgentInterceptor;
                // The user-agent interceptor is resolved lazily and appended after the builder's
                // existing interceptors; each call appends it again, so a builder passed twice
                // holds two copies.
                Interceptor interceptor = (Interceptor) HttpUtils.userAgentLazy.getValue();
                interceptor.getClass();
                builder.interceptors().add(interceptor);
                return unit;
        }
    }

    /**
     * from its callers: the failure results' init blocks (UserManager2's 11322-11324: an ID that
     * does not match, no verified user, no activity to log in from) clear the message and the
     * cause around this call with the title in hand. It puts the failure on record in the log,
     * under the result's own tag and code, as the warnings beside those sites do.
     */
    private static void report(ErrorInfo errorInfo, CharSequence text) {
        com.dradenia.kmp.logger.LogCategory category = com.dradenia.kmp.logger.LogCategory.CORE;
        if (category.minPriority.getValue() <= 5) {
            com.dradenia.kmp.logger.ILogger logger = com.dradenia.kmp.logger.Logger.instance;
            String tag = errorInfo.tag != null ? errorInfo.tag : com.dradenia.kmp.logger.Logger.buildTag(category, null);
            (logger == null ? com.dradenia.kmp.logger.LoggerDefault.INSTANCE : logger)
                    .warn(tag, "failure " + errorInfo.code + ": " + text, null);
        }
    }
}
