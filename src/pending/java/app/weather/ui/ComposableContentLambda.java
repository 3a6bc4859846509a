/*
 * Packs one of many composable calls into a single (composer, changed) callback, choosing the
 * target by kind. The five captured slots receiver, firstArg, secondArg, firstInt and secondInt
 * are cast to different types for each kind. Most branches ignore the changed argument. They
 * rebuild flags from one captured int with bit 0 set, pass them through
 * ComposerUtils.updateChangedFlags and call the target again with the captured arguments. Kind 6
 * instead emits a photo tile inline: a clickable box holding the preview image and, depending on
 * the attachment, an upload icon, an approval label or view and like counts.
 */
package app.weather.ui;

import runtime.ComposerUtils;
import app.chart.TrackChartKt;
import app.chart.TrackSegmentParams;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.attachments.data.Attachment;
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoAttachment;
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoWorkInfoAttachment;
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;
import com.dradenia.android.library.weather.api.domain.model.Event;

import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.ui6.RemoteUriImage;
import app.ui6.ResourceImage;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import app.layout.compose.SizeModifiers;
import app.layout.compose.s1_2;

import app.error.ErrorInfo;

import app.description.FeatureInfoFragment;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;

import androidx.compose.ui.text.TextStyle;

import app.ui.scroll.r0_2;

import icons.DefaultIconHolder;

import java.util.List;

import legend.LegendInfo;

import locus.api.objects.geoData.Point;

import app.actions2.MapContentFragment;

import weltatra.android.locus.R;

import app.bottombar.NavigationPanel;
import app.bottombar.TurnInfo;

import points.AppHelpers;

import profile.DisplayPhotoGridAction;
import app.ui.compose.PublicProfileFragment;

import route.RouteStats;

import status.TrackStatusKt;

import androidx.compose.ui.layout.MeasurePolicy;

import theme.AppColors;
import theme.ThemeSelector;

import track.PointInfoStyle;
import track.TrackStatus;

import androidx.compose.material3.Typography;

public final class ComposableContentLambda implements kotlin.jvm.functions.Function2 {
    // Selects which composable call this lambda forwards to.
    public final int kind;
    /**
     * In kinds 0, 1, 2, 3, 8 and 10 this is an argument of the target, and secondInt supplies the
     * flags. In kinds 4, 5, 7, 9 and the default branch, firstInt | 1 supplies the flags and
     * secondInt goes as the last argument. Kind 6 uses it as the photo index.
     */
    public final int firstInt;
    public final Object receiver;
    public final Object firstArg;
    public final Object secondArg;
    public final int secondInt;

    /**
     * Builds kind 8. The ints come first and last here, unlike in the generic constructors.
     */
    public ComposableContentLambda(int firstInt, TrackSegmentParams params, LegendInfo legend, RouteStats stats, int secondInt) {
        kind = 8;
        this.firstInt = firstInt;
        receiver = params;
        firstArg = legend;
        secondArg = stats;
        this.secondInt = secondInt;
    }

    /**
     * Builds kind 1, whose branch passes both ints to preferenceItem as ordinary arguments.
     */
    public ComposableContentLambda(MapContentFragment fragment, int firstInt, int secondInt, MutableState state, PrefBoolean pref, int changed) {
        kind = 1;
        receiver = fragment;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        firstArg = state;
        secondArg = pref;
    }

    /**
     * Builds kind 2. The text goes in firstArg and the modifier in secondArg, which is where that
     * branch reads them.
     */
    public ComposableContentLambda(FeatureInfoFragment fragment, String text, int firstInt, androidx.compose.ui.Modifier modifier, int secondInt) {
        kind = 2;
        receiver = fragment;
        firstArg = text;
        this.firstInt = firstInt;
        secondArg = modifier;
        this.secondInt = secondInt;
    }

    /**
     * The two generic constructors differ only in parameter order, ints before or after the
     * objects. Both take kind last, and the caller must match each slot to what that kind's branch
     * casts it to.
     */
    public ComposableContentLambda(Object receiver, int firstInt, Object firstArg, Object secondArg, int secondInt, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.firstInt = firstInt;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.secondInt = secondInt;
    }

    public ComposableContentLambda(Object receiver, Object firstArg, Object secondArg, int firstInt, int secondInt, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Fields are copied to locals once, and the branches read these copies.
        int kind = this.kind;
        int secondInt = this.secondInt;
        int firstInt = this.firstInt;
        Object receiver = this.receiver;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        switch (kind) {
            case 0:
                {
                    WeatherFragment weatherFragment = (WeatherFragment) receiver;
                    Event[] events = (Event[]) firstArg;
                    Event event = (Event) secondArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // Bit 0 is forced on before the update; for example, a captured 6 becomes 7.
                    int flags = ComposerUtils.updateChangedFlags(secondInt | 1);
                    weatherFragment.eventsChart(this.firstInt, events, event, composer, flags);
                    return unit;
                }
            case 1:
                {
                    MapContentFragment mapContentFragment = (MapContentFragment) receiver;
                    MutableState state = (MutableState) firstArg;
                    PrefBoolean prefBoolean = (PrefBoolean) secondArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // Uses the fixed value 32769, which is 32768 | 1, so bit 0 is set together
                    // with bit 15 regardless of either captured int.
                    int flags = ComposerUtils.updateChangedFlags(32769);
                    mapContentFragment.preferenceItem(this.firstInt, this.secondInt, state, prefBoolean, composer, flags);
                    return unit;
                }
            case 2:
                {
                    FeatureInfoFragment featureInfoFragment = (FeatureInfoFragment) receiver;
                    String str = (String) firstArg;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) secondArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int flags = ComposerUtils.updateChangedFlags(secondInt | 1);
                    featureInfoFragment.headerText(str, this.firstInt, modifier, composer, flags);
                    return unit;
                }
            case 3:
                {
                    r0_2 pinnedItems = (r0_2) firstArg;
                    androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) secondArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int flags = ComposerUtils.updateChangedFlags(secondInt | 1);
                    // The receiver is passed on untyped, and firstInt goes as an argument.
                    h2.r_2.b(this.receiver, this.firstInt, pinnedItems, content, composer, flags);
                    return unit;
                }
            case 4:
                {
                    String str = (String) receiver;
                    TrackStatus trackStatus = (TrackStatus) firstArg;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) secondArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // Here firstInt supplies the flags, and secondInt follows them as a separate
                    // final argument.
                    TrackStatusKt.StatusText(str, trackStatus, modifier, composer, ComposerUtils.updateChangedFlags(firstInt | 1), this.secondInt);
                    return unit;
                }
            case 5:
                {
                    Point point = (Point) receiver;
                    PointInfoStyle style = (PointInfoStyle) firstArg;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) secondArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // Same flag layout as kind 4: firstInt | 1 for the changed flags, with
                    // secondInt passed after it.
                    AppHelpers.drawPointInfo(point, style, modifier, composer, ComposerUtils.updateChangedFlags(firstInt | 1), this.secondInt);
                    return unit;
                }
            case 6:
                {
                    PublicProfileFragment publicProfileFragment = (PublicProfileFragment) receiver;
                    List list = (List) firstArg;
                    Integer num = (Integer) secondArg;
                    androidx.compose.runtime.Composer composerValue = (androidx.compose.runtime.Composer) composerArg;
                    int intValue = (Integer) changedArg;
                    // False only when the low two bits are exactly 2. For example, changed values
                    // 2 and 6 give false, while 0, 1 and 3 give true.
                    boolean shouldRun = (intValue & 3) != 2;
                    int changedBit = intValue & 1;
                    ComposerImpl composer = (ComposerImpl) composerValue;
                    // When ComposerUtils.shouldExecute says no, the whole tile is skipped through
                    // skipToGroupEnd.
                    if (ComposerUtils.shouldExecute(composer, changedBit, shouldRun)) {
                        androidx.compose.ui.Modifier companion = androidx.compose.ui.Modifier.Companion;
                        // The tile fills the full width and is 128 high.
                        androidx.compose.ui.Modifier modifier = SizeModifiers.height(SizeModifiers.fillMaxWidth(companion, 1.0F), 128.0F);
                        // The non-short-circuit | makes every changed call run on each pass, so
                        // the composer checks all five inputs in the same order each time.
                        boolean changed = composer.changedInstance(publicProfileFragment) | composer.changedInstance(list) | composer.changed(num);
                        int photoIndex = this.firstInt;
                        boolean changedIndex = changed | composer.changed(photoIndex);
                        int secondValue = this.secondInt;
                        boolean invalid = composer.changed(secondValue) | changedIndex;
                        Object remembered = composer.rememberedValue();
                        // A new action is also stored when the remembered slot holds androidx.compose.runtime.Composer.Companion.getEmpty().
                        if (invalid || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            // The click action captures all five inputs. It is rebuilt only when
                            // one of them changes, so the same instance is reused across
                            // recompositions otherwise.
                            DisplayPhotoGridAction action = new DisplayPhotoGridAction(publicProfileFragment, list, num, photoIndex, secondValue, 0);
                            composer.updateRememberedValue(action);
                            remembered = action;
                        }
                        // The remembered slot must hold a Function0 at this point, because it is
                        // cast for the click handler.
                        androidx.compose.ui.Modifier clickableModifier = foundation.ModifierExtensions.clickable(modifier, false, null, (kotlin.jvm.functions.Function0) remembered, 15);
                        // The box lays out its children from the top-start corner.
                        MeasurePolicy boxPolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), false);
                        int hashCode = Long.hashCode(composer.getCompoundKeyHash());
                        q3.i_2 compositionLocals = composer.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, clickableModifier);
                        androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                        // startReusableNode here is closed by the endNode after all children are
                        // emitted. A new node is created only while inserting; otherwise the
                        // existing node is reused.
                        composer.startReusableNode();
                        boolean inserting = composer.getInserting();
                        un.a_2 nodeConstructor = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
                        if (inserting) {
                            composer.createNode(nodeConstructor);
                        } else {
                            composer.useNode();
                        }
                        tt.b_2 setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
                        // The node receives its measure policy, composition locals, key hash and
                        // finally the materialized modifier.
                        ComposerUtils.set(composer, boxPolicy, setMeasurePolicy);
                        tt.b_2 setCompositionLocals = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                        ComposerUtils.set(composer, compositionLocals, setCompositionLocals);
                        Integer hashValue = hashCode;
                        tt.b_2 setCompositeKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
                        ComposerUtils.set(composer, hashValue, setCompositeKeyHash);
                        ComposerUtils.applyNodeAssertion(composer);
                        tt.b_2 setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
                        ComposerUtils.set(composer, materializedModifier, setModifier);
                        // photoIndex must be a valid index into the list, and that element must be
                        // an Attachment; otherwise get or the cast throws.
                        Attachment attachment = (Attachment) list.get(photoIndex);
                        // The tile shows the attachment's preview URL, not the full image.
                        RemoteUriImage previewImage = new RemoteUriImage(attachment.getUrlPreview(), null, 4);
                        d2.i0_2 fillMaxSize = SizeModifiers.FILL_MAX_SIZE;
                        AvatarKt.image(previewImage, null, t4.m.a, null, fillMaxSize, composer, 24960, 10);
                        // The three overlays are checked in order: an upload-in-progress
                        // attachment first, then a photo awaiting approval, then photo stats. At
                        // most one is drawn.
                        boolean uploading = attachment instanceof BravaLioPhotoWorkInfoAttachment;
                        d2.s_2 boxScope = d2.s_2.a;
                        if (uploading) {
                            AvatarKt.image(DefaultIconHolder.icon(composer, -1148935164, R.drawable.ic_photo_upload, null, 6), null, null, null,
                                    boxScope.a(d2.d_2.F(companion, 0.0F, 4.0F, 4.0F, 0.0F, 9), androidx.compose.ui.Alignment.Companion.getTopEnd()), composer, 0, 14);
                            composer.endReplaceGroup();
                        } else {
                            boolean isPhoto = attachment instanceof BravaLioPhotoAttachment;
                            // A photo in the VALIDATING_HUMAN state gets a full-width label at the
                            // bottom, drawn over the overlay background color from the theme.
                            if (isPhoto && ((BravaLioPhotoAttachment) attachment).getState()
                                    == BravaLioPhotoAttachment.State.VALIDATING_HUMAN) {
                                // Each overlay branch opens a replace group with its own key, so
                                // switching branches replaces the content instead of reusing the
                                // wrong slots.
                                composer.startReplaceGroup(-1148413930);
                                AnnotatedText annotatedText = new AnnotatedText(R.string.to_be_approved, new AnnotatedText[0], 0L, 252);
                                androidx.compose.runtime.ProvidableCompositionLocal colorsLocal = ThemeSelector.colors;
                                androidx.compose.ui.Modifier labelModifier = d2.d_2.B(boxScope.a(SizeModifiers.fillMaxWidth(foundation.ModifierExtensions.background(companion, ((AppColors) composer.consume(colorsLocal)).overlayBackground, d4.ColorFormat.RECTANGLE), 1.0F),
                                        androidx.compose.ui.Alignment.Companion.getBottomCenter()), 4.0F);
                                long textColor = ((AppColors) composer.consume(colorsLocal)).overlayText;
                                TextStyle textStyle = ((Typography) composer.consume(ThemeSelector.typography)).getBodyMedium();
                                ComponentsKt.StyledLabel(annotatedText, textColor, null, 0L, null, null, null, 0L, new r5.k_2(3), 0L, 0, false, 0, 0, null,
                                        textStyle, false, labelModifier, composer, 8, 0, 196092);
                                composer.endReplaceGroup();
                            } else if (isPhoto && publicProfileFragment.getConfig().showPhotoStats) {
                                composer.startReplaceGroup(-1147666861);
                                androidx.compose.ui.Modifier statsModifier = d2.d_2.F(boxScope.a(companion, androidx.compose.ui.Alignment.Companion.getBottomEnd()), 0.0F, 0.0F, 4.0F, 4.0F, 3);
                                // The stats sit in a nested row at the bottom-end corner. The row
                                // reuses the node constructor and setters fetched for the outer
                                // box.
                                MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), androidx.compose.ui.Alignment.Companion.getTop(), composer, 0);
                                int rowHashCode = Long.hashCode(composer.getCompoundKeyHash());
                                q3.i_2 rowLocals = composer.getCurrentCompositionLocalMap();
                                androidx.compose.ui.Modifier rowModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, statsModifier);
                                // The row node follows the same create-or-reuse steps as the outer
                                // box. Its endNode must come before this group's endReplaceGroup.
                                composer.startReusableNode();
                                if (composer.getInserting()) {
                                    composer.createNode(nodeConstructor);
                                } else {
                                    composer.useNode();
                                }
                                ComposerUtils.set(composer, rowPolicy, setMeasurePolicy);
                                ComposerUtils.set(composer, rowLocals, setCompositionLocals);
                                runtime.ComposerUtils.set(composer, rowHashCode, setCompositeKeyHash);
                                ComposerUtils.set(composer, rowModifier, setModifier);
                                AvatarKt.image(new ResourceImage(R.drawable.ic_visibility, 6, null), null, null, null,
                                        d2.d_2.F(companion, 0.0F, 0.0F, 4.0F, 0.0F, 11), composer, 24576, 14);
                                BravaLioPhotoAttachment photoAttachment = (BravaLioPhotoAttachment) attachment;
                                // The view count is shown as its decimal string.
                                ComponentsKt.StyledLabel(new AnnotatedText(String.valueOf(photoAttachment.getViewsCount()), null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L,
                                        null, 0L, 0, false, 0, 0, null, null, false, null, composer, 8, 0, 524286);
                                // An 8-wide spacer separates the view count from the heart icon
                                // and like count.
                                ComponentsKt.Spacer(composer, SizeModifiers.width(companion, 8.0F));
                                AvatarKt.image(new ResourceImage(R.drawable.ic_symbol_heart, 6, null), null, null, null,
                                        d2.d_2.F(companion, 0.0F, 0.0F, 4.0F, 0.0F, 11), composer, 24576, 14);
                                AnnotatedText likesText = new AnnotatedText(String.valueOf(photoAttachment.getLikesCount()), null, 0L, 0L, null, 254);
                                ComponentsKt.StyledLabel(likesText, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                                        false, null, composer, 8, 0, 524286);
                                composer.endNode();
                                composer.endReplaceGroup();
                            } else {
                                // This empty group still opens and closes its own key, so the
                                // no-overlay case has a group of its own like the other branches.
                                composer.startReplaceGroup(-1146612923);
                                composer.endReplaceGroup();
                            }
                        }
                        // Closes the outer box node opened by startReusableNode above.
                        composer.endNode();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 7:
                {
                    ErrorInfo errorInfo = (ErrorInfo) receiver;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) firstArg;
                    kotlin.jvm.functions.Function3 content = (kotlin.jvm.functions.Function3) secondArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // firstInt | 1 supplies the flags, and secondInt is passed after them.
                    ComponentsKt.errorView(errorInfo, modifier, content, composer, ComposerUtils.updateChangedFlags(firstInt | 1), this.secondInt);
                    return unit;
                }
            case 8:
                {
                    TrackSegmentParams trackSegmentParams = (TrackSegmentParams) receiver;
                    LegendInfo legendInfo = (LegendInfo) firstArg;
                    RouteStats routeStats = (RouteStats) secondArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).intValue();
                    int flags = ComposerUtils.updateChangedFlags(secondInt | 1);
                    TrackChartKt.showLegend(this.firstInt, trackSegmentParams, legendInfo, routeStats, composer, flags);
                    return unit;
                }
            case 9:
                {
                    kotlin.jvm.functions.Function1 factory = (kotlin.jvm.functions.Function1) receiver;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) firstArg;
                    kotlin.jvm.functions.Function1 update = (kotlin.jvm.functions.Function1) secondArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // The factory, modifier and update functions are passed through unchanged.
                    // firstInt supplies the flags and secondInt follows them.
                    v5.f_2.a(factory, modifier, update, composer, ComposerUtils.updateChangedFlags(firstInt | 1), this.secondInt);
                    return unit;
                }
            case 10:
                {
                    LoSearchAboveMapView loSearchAboveMapView = (LoSearchAboveMapView) receiver;
                    f2.y_2 listState = (f2.y_2) firstArg;
                    s1_2 padding = (s1_2) secondArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int initialIndex = LoSearchAboveMapView.$stable;
                    int flags = ComposerUtils.updateChangedFlags(secondInt | 1);
                    // The list state and padding come from firstArg and secondArg, and firstInt is
                    // passed after them.
                    loSearchAboveMapView.renderResults(listState, padding, this.firstInt, composer, flags);
                    return unit;
                }
            // Kind 11 and every other unlisted value render a direction item for the turn info.
            default:
                {
                    NavigationPanel navigationPanel = (NavigationPanel) receiver;
                    TurnInfo turnInfo = (TurnInfo) firstArg;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) secondArg;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    navigationPanel.DirectionItem(turnInfo, modifier, composer, ComposerUtils.updateChangedFlags(firstInt | 1), this.secondInt);
                    return unit;
                }
        }
    }
}
