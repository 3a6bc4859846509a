/*
 * Holds many small two-argument functions in one class, and the int passed to the constructor
 * picks which body invoke runs. Kinds 0, 1, 3, 20, 11 to 19 and the default branch are composable
 * bodies: they take a Composer and a changed-flags Integer and either emit UI or skip their group.
 * Kinds 5, 7, 8, 21, 24, 25 and 28 copy window inset sizes into the margin and padding fields of
 * an InsetsLayoutParams. Kinds 2 and 22 act on an activity, kinds 4 and 10 return a value taken
 * from the second argument, and kind 23 compares two DistanceItems by distance. Every kind not
 * listed in the switch, such as 6, 9, 26 or 27, runs the default composable body.
 */
package app.browse;

import runtime.ComposerUtils;
import android.content.Context;
import android.content.Intent;

import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;
import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator;
import com.dradenia.locus.feature.lorlevik.view.SelectSegmentsMapActivity;
import com.dradenia.locus.features.firebase.auth.FirebaseAuthActivity;

import androidx.core.view.WindowInsetsCompat;
import app.auth4.LocusWorldUser;
import app.colorvalue.ColorLong;
import androidx.glance.unit.ResourceColorProvider;
import runtime.ComposerUtils;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.errors.NotificationTemplates;
import app.activity.ActivityUtils;
import app.locations.DistanceItem;
import app.map.util.LocusUtils;
import d4.ColorFormat;
import app.persistent3.ComposableLambdaFactory;
import androidx.compose.runtime.saveable.SaverScope;
import app.search.SearchParams;
import app.search4.ColorProvider;
import app.storeupdate.CheckForUpdatesFragment;
import app.tracking.TrackRecordingController;
import app.tracking.WidgetButtonsContent;
import app.tracking.WidgetState;
import app.ui4.InsetsLayoutParams;
import app.ui4.ViewHelper;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.ImageElement;
import app.ui6.ResourceImage;
import app.ui6.VerticalPosition;
import app.browse.GlanceSizes;
import app.values.Pair2;
import app.values.Unit2;

import androidx.glance.BackgroundModifier;
import androidx.glance.GlanceModifier;
import androidx.glance.CompositionLocalsKt;

import java.io.File;

import kotlin.jvm.functions.Function2;

import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;


/**
 * Two-argument lambdas (compose content, insets handlers, comparators), selected by kind.
 */
public final class ComposableContent implements Function2 {
    /**
     * Selects the branch of invoke; since it is final, a given instance always runs the same body.
     */
    public final int kind;

    public ComposableContent(int i) {
        this.kind = i;
    }

    @Override // lambda.function.Invokable2
    public final Object invoke(Object obj, Object obj2) {
        // Shared result for the branches that run only for their side effect.
        Unit2 unit2 = Unit2.INSTANCE;
        switch (this.kind) {
            case 0:
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) (Composer) obj;
                // The composer gets bit 0 of changed, plus whether the low two bits differ from 2.
                // For example, changed = 2 gives false and changed = 3 gives true. When
                // shouldExecute returns false, skipToGroupEnd skips the group, so the UI emitted
                // last time is kept instead of being rebuilt.
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    ComponentsKt.StyledLabel(new AnnotatedText(R.string.folder, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L,
                            null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            case 1:
                int changed1 = (Integer) obj2;
                ComposerImpl composerImpl1 = (ComposerImpl) (Composer) obj;
                if (ComposerUtils.shouldExecute(composerImpl1, changed1 & 1, (changed1 & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_arrow_simple_right, 6, null), null, null, null, null, composerImpl1, 0, 30);
                } else {
                    composerImpl1.skipToGroupEnd();
                }
                return unit2;
            case 2:
                // The first argument must be a BaseDrawerActivity and the second a SearchParams,
                // or the casts throw ClassCastException.
                Context activityContext = (BaseDrawerActivity) obj;
                SearchParams searchParams = (SearchParams) obj2;
                // Opens MyLibraryActivity in search mode, with the query from the params already
                // filled in through the two extras.
                Intent intent = new Intent(activityContext, MyLibraryActivity.class);
                intent.putExtra("searchModeAtStart", true);
                intent.putExtra("searchModeQuery", searchParams.getQuery());
                activityContext.startActivity(intent);
                return unit2;
            case 3:
                int changed3 = (Integer) obj2;
                ComposerImpl composerImpl3 = (ComposerImpl) (Composer) obj;
                if (ComposerUtils.shouldExecute(composerImpl3, changed3 & 1, (changed3 & 3) != 2)) {
                    AvatarKt.AvatarWithIcon(new ResourceImage(R.drawable.ic_elnevia, 4, ColorProvider.ZERO),
                            new ImageElement(VerticalPosition.BOTTOM, new ResourceImage(R.drawable.ic_my_history, 6, null)), null, null, null,
                            composerImpl3, 0, 28);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return unit2;
            case 4:
                ((Number) obj).intValue();
                return (String) obj2;
            case 5:
                InsetsLayoutParams applyInsets = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets = (WindowInsetsCompat) obj2;
                int i4 = FirebaseAuthActivity.PAGE_DEFAULT;
                // Only the horizontal margins follow the left and right insets of
                // ViewHelper.insetTypes. Top and bottom stay as they were.
                applyInsets.leftMargin = ViewHelper.getLeftInset(insets, ViewHelper.insetTypes);
                applyInsets.rightMargin = ViewHelper.getRightInset(insets, ViewHelper.insetTypes);
                return unit2;
            case 7:
                InsetsLayoutParams applyInsets2 = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets2 = (WindowInsetsCompat) obj2;
                File file = OnBoardMapCalibrator.mapFile;
                applyInsets2.leftPadding = ViewHelper.getLeftInset(insets2, ViewHelper.insetTypes);
                // Right padding is the right inset plus half the component padding. For example, a
                // 24 px inset and an 8 px dimension give 32 px.
                applyInsets2.rightPadding = ResourceUtils.getDimenPixels(R.dimen.component_padding_half) + ViewHelper.getRightInset(insets2, ViewHelper.insetTypes);
                // Bottom margin keeps content clear of the bottom inset.
                applyInsets2.bottomMargin = ViewHelper.getBottomInset(insets2, ViewHelper.insetTypes);
                return unit2;
            case 8:
                InsetsLayoutParams applyInsets3 = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets3 = (WindowInsetsCompat) obj2;
                File file2 = OnBoardMapCalibrator.mapFile;
                // Same as kind 7, but without the extra right padding and without setting a bottom
                // margin.
                applyInsets3.leftPadding = ViewHelper.getLeftInset(insets3, ViewHelper.insetTypes);
                applyInsets3.rightPadding = ViewHelper.getRightInset(insets3, ViewHelper.insetTypes);
                return unit2;
            case 10:
                ((Number) obj).intValue();
                GeoData it2 = (Point) obj2;
                // The first argument is unboxed and ignored, and the result is the Point's field
                // a.
                return it2.a;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                // These kinds emit nothing. They still check shouldExecute so that an unchanged
                // call skips its group the same way the other composable kinds do.
                int changedEmpty = (Integer) obj2;
                ComposerImpl composerImplEmpty = (ComposerImpl) (Composer) obj;
                if (!ComposerUtils.shouldExecute(composerImplEmpty, changedEmpty & 1, (changedEmpty & 3) != 2)) {
                    composerImplEmpty.skipToGroupEnd();
                }
                return unit2;
            case 20:
                int changed20 = (Integer) obj2;
                ComposerImpl composerImpl20 = (ComposerImpl) (Composer) obj;
                if (ComposerUtils.shouldExecute(composerImpl20, changed20 & 1, (changed20 & 3) != 2)) {
                    // The settings state is read here once per composition. Its value is then read
                    // several times below to choose the button icons.
                    androidx.compose.runtime.MutableState state = (androidx.compose.runtime.MutableState) ComposerUtils.collectAsState(TrackRecordingController.settingsStateRef, composerImpl20, 0, 1);
                    // The size from the composition local LocalSize is packed into a long and
                    // passed on to the buttons content.
                    long j = GlanceSizes.packedSize(composerImpl20.consume(CompositionLocalsKt.getLocalSize()));
                    androidx.glance.unit.FixedColorProvider onSurface = ColorLong.fixed(ColorFormat.DEFAULT);
                    ResourceColorProvider primary = new ResourceColorProvider(R.color.bw_light_primary);
                    ResourceColorProvider disabled = new ResourceColorProvider(R.color.bw_light_disabled);
                    // First icon: recording and paused gives pause_pressed, recording alone gives
                    // pause_normal, and not recording gives pause_disabled. Second icon: recording
                    // gives stop, otherwise rec. For example, recording = true and paused = false
                    // gives pause_normal and stop. The row fills the available size over the fixed
                    // onSurface background, and the content lambda is remembered against the
                    // composer.
                    LocusUtils.LayoutRow(androidx.glance.layout.SizeModifiersKt.fillMaxSize(GlanceModifier.Companion).then(new BackgroundModifier.Color(onSurface)), 1, (kotlin.jvm.functions.Function3) ComposableLambdaFactory.rememberComposableLambda(-1833553087, new WidgetButtonsContent((((WidgetState) state.getValue()).recording && ((WidgetState) state.getValue()).paused) ? R.drawable.ic_track_record_pause_pressed : ((WidgetState) state.getValue()).recording ? R.drawable.ic_track_record_pause_normal : R.drawable.ic_track_record_pause_disabled, ((WidgetState) state.getValue()).recording ? R.drawable.ic_track_record_stop : R.drawable.ic_track_record_rec, primary, j, state, disabled), composerImpl20), composerImpl20, 3072);
                } else {
                    composerImpl20.skipToGroupEnd();
                }
                return unit2;
            case 21:
                InsetsLayoutParams applyInsets4 = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets4 = (WindowInsetsCompat) obj2;
                int i7 = SelectSegmentsMapActivity.$stable;
                applyInsets4.rightMargin = ViewHelper.getRightInset(insets4, ViewHelper.insetTypes);
                applyInsets4.bottomMargin = ViewHelper.getBottomInset(insets4, ViewHelper.insetTypes);
                return unit2;
            case 22:
                BaseDrawerActivity activity = (BaseDrawerActivity) obj;
                LocusWorldUser it3 = (LocusWorldUser) obj2;
                // The user argument is ignored. The updates dialog is shown under the tag
                // "DIALOG_UPDATES".
                ActivityUtils.showDialog(activity, new CheckForUpdatesFragment(), "DIALOG_UPDATES");
                return unit2;
            case 23:
                DistanceItem a = (DistanceItem) obj;
                DistanceItem b = (DistanceItem) obj2;
                // Orders ascending by distance and returns a boxed -1, 0 or 1. For example, 3.5
                // against 7.0 gives -1. If either distance is NaN, both tests fail and the result
                // is 0.
                double d = a.distance;
                double d2 = b.distance;
                int result = 0;
                if (d < d2) {
                    result = -1;
                } else if (d > d2) {
                    result = 1;
                }
                return result;
            case 24:
                InsetsLayoutParams applyInsets5 = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets5 = (WindowInsetsCompat) obj2;
                // Only the bottom margin is set, from the bottom inset of type mask 10 rather than
                // ViewHelper.insetTypes.
                applyInsets5.bottomMargin = ViewHelper.getBottomInset(insets5, 10);
                return unit2;
            case 25:
                InsetsLayoutParams applyInsets6 = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets6 = (WindowInsetsCompat) obj2;
                // Side insets are split in two: mask 2 sets the margins and mask 128 sets the
                // paddings, on both left and right. The top margin uses ViewHelper.insetTypes.
                applyInsets6.leftMargin = ViewHelper.getLeftInset(insets6, 2);
                applyInsets6.leftPadding = ViewHelper.getLeftInset(insets6, 128);
                applyInsets6.topMargin = ViewHelper.getTopInset(insets6, ViewHelper.insetTypes);
                applyInsets6.rightMargin = ViewHelper.getRightInset(insets6, 2);
                applyInsets6.rightPadding = ViewHelper.getRightInset(insets6, 128);
                return unit2;
            case 28:
                InsetsLayoutParams applyInsets7 = (InsetsLayoutParams) obj;
                WindowInsetsCompat insets7 = (WindowInsetsCompat) obj2;
                int i8 = LiveTrackingChatActivity.$stable;
                applyInsets7.rightPadding = ViewHelper.getRightInset(insets7, ViewHelper.insetTypes);
                applyInsets7.leftPadding = ViewHelper.getLeftInset(insets7, ViewHelper.insetTypes);
                // Bottom padding uses mask 10, while the side paddings use ViewHelper.insetTypes.
                applyInsets7.bottomPadding = ViewHelper.getBottomInset(insets7, 10);
                // The result of applyInsets with masks 32 and 8 is stored as the insets this view
                // leaves for others.
                applyInsets7.unconsumedWindowInsets = ViewHelper.applyInsets(insets7, 32, 8);
                return unit2;
            default:
                // Reached by every kind without its own case. It draws the ic_text avatar and
                // expects the same Composer and Integer arguments as the other composable kinds.
                int changedDefault = (Integer) obj2;
                ComposerImpl composerImplDefault = (ComposerImpl) (Composer) obj;
                if (ComposerUtils.shouldExecute(composerImplDefault, changedDefault & 1, (changedDefault & 3) != 2)) {
                    AvatarKt.AvatarImage(new ResourceImage(R.drawable.ic_text, 6, null), null, null, null, null, composerImplDefault, 0, 30);
                } else {
                    composerImplDefault.skipToGroupEnd();
                }
                return unit2;
        }
    }
}
