/*
 * Packs many unrelated three-argument callbacks into one Function3, where the int given to the
 * constructor picks the branch that invoke runs. Kinds 0 to 5 turn a latitude, a longitude and a
 * spacing flag into coordinate text. Kind 7 gzips a point into a sync transfer item, and kinds 10
 * and 11 wire up fragment results or show a picker dialog. Kinds 27 and 28 are measure policies,
 * and every other numbered kind is a composable slot body that takes a scope, a Composer and a
 * change bitmask and returns Unit. An instance holds no state besides its kind, so it can be
 * invoked any number of times.
 */
package app.locus.ui;

import runtime.ComposerUtils;
import app.action.PlaceableLambda;

import hints.HintState;

import android.os.Bundle;

import com.dradenia.locusworld.server.api.v2.sync.dto.TransferItem;
import com.dradenia.locusworld.server.api.v2.sync.enums.DataFormat;
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType;

import app.context.FormatUtils;

import app.coordinate.CoordinateFormat;
import app.coordinate.MeterProjection;
import app.coordinate.Precision;

import app.core.ItemSyncStore;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.IntrinsicSize;
import app.layout.compose.SizeModifiers;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import app.layout.compose.PlaceableDrawer;

import androidx.compose.ui.graphics.Path;

import kotlin.Unit;


import androidx.compose.foundation.lazy.grid.LazyGridItemScope;

import androidx.compose.runtime.ComposerImpl;

import app.geocaching2.GeocachingUtils;

import hints.HintStates;

import java.io.ByteArrayOutputStream;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import app.getlocation.GetLocationParams;

import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;


import app.overlay.AppObjectFactory;

import app.core3.ContactPickerFragment;

import app.search.ActionRunner;
import app.search.BundleResultHandler;

import app.locus.util2.LocusUtils;

import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.Measurable;

import app.ui6.AnnotatedText;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.ui6.MessageSeverity;
import app.ui6.OptionalItem;
import app.ui6.ResIllustration;

import kotlin.jvm.functions.Function3;

import app.bravalio.UploadOptions;


import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.Modifier;

/**
 * Implements the raw Function3, so the arguments and the result are plain Object. Each branch
 * casts its arguments to the types it expects, so invoking an instance with another kind's
 * arguments fails with a ClassCastException before that branch does any work.
 */
public final class ComposeSlotLambda implements Function3 {
    /**
     * Selects the branch of invoke. Any value not matched by cases 0 to 28, negatives included,
     * runs the default branch.
     */
    public final int kind;

    /**
     * The kind is stored exactly as given, with no range check, so an out-of-range value silently
     * selects the default branch.
     */
    public ComposeSlotLambda(int i) {
        this.kind = i;
    }

    /**
     * Fixes the kind at 7, the branch that packs a point into a transfer item. The store parameter
     * is not assigned to any field.
     */
    public ComposeSlotLambda(ItemSyncStore store) {
        this.kind = 7;
    }

    /**
     * Dispatches on kind. Every branch first casts or unboxes its three arguments. A null where a
     * Double, Boolean or Integer is unboxed therefore throws NullPointerException before the
     * branch reaches any formatting, composing or I/O.
     */
    @Override
    public final Object invoke(Object o, Object o2, Object o3) {
        // Wrapping the whole switch lets the checked IOException from the gzip branch leave invoke
        // through rethrow, although invoke declares no throws clause.
        try {
            switch (this.kind) {
                // Latitude and longitude go into a two-element array, latitude first, and the
                // boolean is passed through unchanged as the spacing argument of the shared
                // coordinate formatter.
                case 0:
                    double lat = ((Double) o).doubleValue();
                    double lon = ((Double) o2).doubleValue();
                    boolean addSpacing = ((Boolean) o3).booleanValue();
                    return CoordinateFormats.dmmFormat.formatCoordinates(new double[]{lat, lon}, addSpacing);
                // Same array shape and flag handling as kind 0, sent to the second shared
                // formatter instead.
                case 1:
                    double lat2 = ((Double) o).doubleValue();
                    double lon2 = ((Double) o2).doubleValue();
                    return CoordinateFormats.dmsFormat.formatCoordinates(new double[]{lat2, lon2}, ((Boolean) o3).booleanValue());
                // Same array shape and flag handling as kinds 0 and 1, sent to the signed decimal
                // formatter.
                case 2:
                    double lat3 = ((Double) o).doubleValue();
                    double lon3 = ((Double) o2).doubleValue();
                    return CoordinateFormats.signedDdFormat.formatCoordinates(new double[]{lat3, lon3}, ((Boolean) o3).booleanValue());
                // Unlike the array-based kinds, UTM takes latitude and longitude as separate
                // doubles, a fixed HIGH precision and a separator string instead of a boolean.
                case 3:
                    double lat4 = ((Double) o).doubleValue();
                    double lon4 = ((Double) o2).doubleValue();
                    boolean addSpacing4 = ((Boolean) o3).booleanValue();
                    // The flag picks the separator. True gives four HTML non-breaking spaces
                    // followed by a line break tag, for markup output, and false gives a single
                    // plain space.
                    return CoordinateFormat.formatUtm(lat4, lon4, Precision.HIGH, addSpacing4 ? "&nbsp;&nbsp;&nbsp;&nbsp;<br />" : " ");
                // MGRS goes back to the array form, with the flag passed through unchanged.
                case 4:
                    double lat5 = ((Double) o).doubleValue();
                    double lon5 = ((Double) o2).doubleValue();
                    return CoordinateFormat.formatMgrs(new double[]{lat5, lon5}, ((Boolean) o3).booleanValue());
                // Projects the pair into meters, then prints both projected values with the same
                // decimal formatting, each followed by an m.
                case 5:
                    double lat6 = ((Double) o).doubleValue();
                    double lon6 = ((Double) o2).doubleValue();
                    boolean addSpacing6 = ((Boolean) o3).booleanValue();
                    // The transformer comes from a lazy holder, so the first call in the process
                    // builds it and later calls reuse it. forward receives latitude first.
                    double[] transform2 = ((ProjTransformer) MeterProjection.lazyTransform.getValue()).forward(new double[]{lat6, lon6});
                    // The two forward components are stored swapped. If forward returns {a, b},
                    // convertedCoords holds {b, a}.
                    double[] convertedCoords = {transform2[1], transform2[0]};
                    // Reading index 1 first undoes the swap, so the first printed number is a, the
                    // first forward component. For forward output {a, b} the result reads "a m | b
                    // m" with the formatted values.
                    StringBuilder sb = new StringBuilder(FormatUtils.formatDecimalEnglish(2, 3, convertedCoords[1]));
                    // The separator is an HTML line break when the flag is set, so the two values
                    // stack in markup. Otherwise it is a space, a vertical bar and a space on one
                    // line.
                    sb.append("m").append(addSpacing6 ? "<br />" : " | ");
                    return sb.append(FormatUtils.formatDecimalEnglish(2, 3, convertedCoords[0])).append("m").toString();
                // Lazy-list item body that emits only a vertical spacer. The item scope is
                // null-checked and not otherwise used.
                case 6:
                    androidx.compose.foundation.lazy.LazyItemScope animations = (androidx.compose.foundation.lazy.LazyItemScope) o;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o2;
                    int $changed = ((Integer) o3).intValue();
                    // getClass serves as a null check. A null scope throws NullPointerException
                    // before the composer is touched, and the same pattern guards the inputs of
                    // every branch below.
                    animations.getClass();
                    // Casting to ComposerImpl means a Composer of any other implementation fails
                    // here with ClassCastException. Every composable kind in this class makes the
                    // same cast.
                    ComposerImpl $this$Column$iv0 = (ComposerImpl) composer;
                    // The body runs only when shouldExecute returns true for these bits; otherwise
                    // skipToGroupEnd() is called instead. The second argument is false only when
                    // bit 16 is set and bit 1 is clear. For example, changed 16 gives false, while
                    // 17 or 0 give true. The same test guards every composable kind below.
                    if (ComposerUtils.shouldExecute($this$Column$iv0, $changed & 1, ($changed & 17) != 16)) {
                        ComponentsKt.HeightSpacer(16.0f, $this$Column$iv0);
                    } else {
                        // Skipping to the group end leaves the previously emitted content as it is
                        // instead of emitting it again.
                        $this$Column$iv0.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Serializes the point, compresses the bytes in memory and wraps them as a POINT
                // entity in the STORABLE format, addressed by the account and device UUIDs.
                case 7:
                    Point point = (Point) o;
                    UUID account = (UUID) o2;
                    UUID device = (UUID) o3;
                    // The point and both UUIDs are null-checked up front, so a missing identifier
                    // fails before any serialization or compression work.
                    point.getClass();
                    account.getClass();
                    device.getClass();
                    // These are the uncompressed serialized bytes. Only the compressed copy ends
                    // up in the transfer item.
                    byte[] asBytes = point.getAsBytes();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Constructing the gzip stream already writes the gzip header into the byte
                    // buffer, and the buffer grows as needed, so no size is fixed in advance.
                    GZIPOutputStream gzipStream = new GZIPOutputStream(stream);
                    // If the write fails, the original throwable is rethrown after it and the
                    // stream are passed to closeFinally, so close at the next step is reached only
                    // after a successful write.
                    try {
                        gzipStream.write(asBytes);
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            kotlin.io.CloseableKt.closeFinally(gzipStream, e);
                        }
                    }
                    // Closing finishes deflation and writes the gzip trailer. This is why the
                    // buffer is read only after close: read earlier, it would hold an incomplete
                    // archive.
                    gzipStream.close();
                    // The payload is the whole buffer, header to trailer. The last constructor
                    // argument is passed as null.
                    return new TransferItem(account, device, EntityType.POINT, stream.toByteArray(), DataFormat.STORABLE, null);
                // Grid item body showing a dismissible info message about long clicks. Its
                // visibility is driven by a remembered hint state keyed by a string id.
                case 8:
                    LazyGridItemScope imageTint = (LazyGridItemScope) o;
                    androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) o2;
                    int $changed2 = ((Integer) o3).intValue();
                    imageTint.getClass();
                    ComposerImpl $this$empty$iv = (ComposerImpl) composer2;
                    if (ComposerUtils.shouldExecute($this$empty$iv, $changed2 & 1, ($changed2 & 17) != 16)) {
                        // The hint state is looked up by its string id. Its show field and
                        // onDismiss callback are passed straight to messageBox, so dismissing the
                        // box goes through the hint state.
                        HintState lastFmdInitShown = HintStates.rememberTurnFlag("HT_FMD_LONG_CLICK", false, 0L, $this$empty$iv, 6, 6);
                        boolean show = lastFmdInitShown.show;
                        // onDismiss is cast to a no-argument function. Any other stored type
                        // throws ClassCastException here, during composition.
                        kotlin.jvm.functions.Function0 nextState = (kotlin.jvm.functions.Function0) lastFmdInitShown.onDismiss;
                        // Text built from a string resource with an empty argument array, the same
                        // pattern used for most labels in this class.
                        AnnotatedText text = new AnnotatedText(R.string.floating_menu_hint_long_click, new AnnotatedText[0], 0L, 252);
                        // Padding of 8 is applied around the message box. The description slot is
                        // null, so the box shows only the title text.
                        ComponentsKt.messageBox(MessageSeverity.INFO, show, nextState, text, null, false, null, 0.0f, app.layout.compose.ComposeTheme.padding(Modifier.Companion, 8.0f), $this$empty$iv, 32774, 488);
                    } else {
                        $this$empty$iv.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Grid item body that emits one info banner built around the cache upload option,
                // with padding of 16 on its modifier.
                case 9:
                    LazyGridItemScope imageTint2 = (LazyGridItemScope) o;
                    androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) o2;
                    int $changed3 = ((Integer) o3).intValue();
                    imageTint2.getClass();
                    ComposerImpl composerImpl9 = (ComposerImpl) composer3;
                    if (ComposerUtils.shouldExecute(composerImpl9, $changed3 & 1, ($changed3 & 17) != 16)) {
                        ComponentsKt.InfoBanner(MessageSeverity.INFO, false, null, null, UploadOptions.CACHE_OPTION, null, false, null, 0.0f, null, app.layout.compose.ComposeTheme.padding(Modifier.Companion, 16.0f), composerImpl9, 24582, 6, 1006);
                    } else {
                        composerImpl9.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Registers a fragment result listener for the request key, with the activity as
                // its lifecycle owner, then returns a runner bound to the same key.
                case 10:
                    androidx.fragment.app.FragmentActivity activityContext = (androidx.fragment.app.FragmentActivity) o;
                    String requestKey = (String) o2;
                    kotlin.jvm.functions.Function1 resultHandler = (kotlin.jvm.functions.Function1) o3;
                    activityContext.getClass();
                    requestKey.getClass();
                    resultHandler.getClass();
                    // FragmentManager replaces any listener already set for the same request key,
                    // and it drops this one when the activity is destroyed, so invoking again with
                    // one key keeps a single handler.
                    activityContext.getSupportFragmentManager().setFragmentResultListener(requestKey, activityContext, new BundleResultHandler(2, resultHandler));
                    // The activity must also be a BaseDrawerActivity. Otherwise this cast throws
                    // ClassCastException after the listener is already registered, leaving that
                    // registration in place.
                    return new ActionRunner((app.dialog.BaseDrawerActivity) activityContext, requestKey, 4);
                case 11:
                    // Builds a picker fragment that carries the request key, then shows it as a
                    // dialog on the given activity.
                    androidx.fragment.app.FragmentActivity activityContext2 = (androidx.fragment.app.FragmentActivity) o;
                    String requestKey2 = (String) o2;
                    GetLocationParams params = (GetLocationParams) o3;
                    activityContext2.getClass();
                    requestKey2.getClass();
                    params.getClass();
                    ContactPickerFragment contactPickerFragment = new ContactPickerFragment();
                    Bundle bundle = new Bundle();
                    // The key is stored under request_key, the only entry in the arguments bundle.
                    bundle.putString("request_key", requestKey2);
                    // Arguments are set before the fragment is shown, so they are present when the
                    // fragment is created and are kept when it is recreated.
                    contactPickerFragment.setArguments(bundle);
                    GeocachingUtils.showDialogForClass(contactPickerFragment, activityContext2);
                    return Unit.INSTANCE;
                // Lazy-list item body that emits a section header for the friends logs.
                case 12:
                    androidx.compose.foundation.lazy.LazyItemScope animations2 = (androidx.compose.foundation.lazy.LazyItemScope) o;
                    androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) o2;
                    int $changed4 = ((Integer) o3).intValue();
                    animations2.getClass();
                    ComposerImpl $this$empty$iv2 = (ComposerImpl) composer4;
                    if (ComposerUtils.shouldExecute($this$empty$iv2, $changed4 & 1, ($changed4 & 17) != 16)) {
                        AnnotatedText annotatedText = new AnnotatedText(R.string.gca_logs_friends, new AnnotatedText[0], 0L, 252);
                        // The same vertical padding helper, with the same arguments, also appears
                        // in kinds 13, 19 and 23, so these sections share one spacing.
                        androidx.compose.ui.Modifier modifier = zc.AppHelpers.applyVerticalPadding(Modifier.Companion, 0.0f, 0.0f, 15);
                        ComponentsKt.showColumnSection(annotatedText, null, modifier, $this$empty$iv2, 8, 6);
                    } else {
                        $this$empty$iv2.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Same header layout as kind 12, with the other label.
                case 13:
                    androidx.compose.foundation.lazy.LazyItemScope animations3 = (androidx.compose.foundation.lazy.LazyItemScope) o;
                    androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) o2;
                    int $changed5 = ((Integer) o3).intValue();
                    animations3.getClass();
                    ComposerImpl $this$empty$iv3 = (ComposerImpl) composer5;
                    if (ComposerUtils.shouldExecute($this$empty$iv3, $changed5 & 1, ($changed5 & 17) != 16)) {
                        AnnotatedText annotatedText2 = new AnnotatedText(R.string.other, new AnnotatedText[0], 0L, 252);
                        androidx.compose.ui.Modifier modifier2 = zc.AppHelpers.applyVerticalPadding(Modifier.Companion, 0.0f, 0.0f, 15);
                        ComponentsKt.showColumnSection(annotatedText2, null, modifier2, $this$empty$iv3, 8, 6);
                    } else {
                        $this$empty$iv3.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Lazy-list item body showing a hint message box, like kind 8, but with a
                // description line, a different hint id and padding of 16.
                case 14:
                    androidx.compose.foundation.lazy.LazyItemScope animations8 = (androidx.compose.foundation.lazy.LazyItemScope) o;
                    androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) o2;
                    int $changed6 = ((Integer) o3).intValue();
                    animations8.getClass();
                    ComposerImpl $this$empty$iv4 = (ComposerImpl) composer6;
                    if (ComposerUtils.shouldExecute($this$empty$iv4, $changed6 & 1, ($changed6 & 17) != 16)) {
                        // This hint id differs from kind 8's, so dismissing one hint does not hide
                        // the other.
                        HintState lastLocDbInitShown = HintStates.rememberTurnFlag("HV_ML_LOC", false, 0L, $this$empty$iv4, 6, 6);
                        boolean show2 = lastLocDbInitShown.show;
                        kotlin.jvm.functions.Function0 nextState2 = (kotlin.jvm.functions.Function0) lastLocDbInitShown.onDismiss;
                        AnnotatedText text2 = new AnnotatedText(R.string.db_hint_sort_loc, new AnnotatedText[0], 0L, 252);
                        // Unlike kind 8, this box gets a description, passed in the fifth argument
                        // slot.
                        AnnotatedText description = new AnnotatedText(R.string.db_hint_sort_loc_desc, new AnnotatedText[0], 0L, 252);
                        ComponentsKt.messageBox(MessageSeverity.INFO, show2, nextState2, text2, description, false, null, 0.0f, app.layout.compose.ComposeTheme.padding(Modifier.Companion, 16.0f), $this$empty$iv4, 294918, 456);
                    } else {
                        $this$empty$iv4.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Grid item body that emits a full-width divider.
                case 15:
                    LazyGridItemScope imageTint4 = (LazyGridItemScope) o;
                    androidx.compose.runtime.Composer composer7 = (androidx.compose.runtime.Composer) o2;
                    int $changed7 = ((Integer) o3).intValue();
                    imageTint4.getClass();
                    ComposerImpl composerImpl15 = (ComposerImpl) composer7;
                    if (ComposerUtils.shouldExecute(composerImpl15, $changed7 & 1, ($changed7 & 17) != 16)) {
                        // fillMaxWidth is applied first and padding of 8 around it, then the
                        // result is handed to Divider as its modifier.
                        ComponentsKt.Divider(app.layout.compose.ComposeTheme.padding(SizeModifiers.fillMaxWidth(Modifier.Companion, 1.0f), 8.0f), 0L, composerImpl15, 6, 2);
                    } else {
                        composerImpl15.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Column body that shows a success illustration with a title and a message inside
                // a content scaffold.
                case 16:
                    ColumnScope $this$Column = (ColumnScope) o;
                    androidx.compose.runtime.Composer composer8 = (androidx.compose.runtime.Composer) o2;
                    int $dirty = ((Integer) o3).intValue();
                    $this$Column.getClass();
                    ComposerImpl composerImpl16 = (ComposerImpl) composer8;
                    if (ComposerUtils.shouldExecute(composerImpl16, $dirty & 1, ($dirty & 17) != 16)) {
                        ResIllustration resIllustration = new ResIllustration(R.drawable.ill_success);
                        AnnotatedText annotatedText3 = new AnnotatedText(R.string.ads_grace_period_ended_title, new AnnotatedText[0], 0L, 252);
                        AnnotatedText description2 = new AnnotatedText(R.string.ads_grace_period_ended_message, new AnnotatedText[0], 0L, 252);
                        // Only the illustration, title and description are given. The later slots
                        // are passed as null.
                        ComponentsKt.ContentScaffold(resIllustration, annotatedText3, description2, null, null, null, null, composerImpl16, 576, 120);
                    } else {
                        composerImpl16.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Lazy-list item body that emits a top section header for bookmarks.
                case 17:
                    androidx.compose.foundation.lazy.LazyItemScope animations4 = (androidx.compose.foundation.lazy.LazyItemScope) o;
                    androidx.compose.runtime.Composer composer9 = (androidx.compose.runtime.Composer) o2;
                    int $changed8 = ((Integer) o3).intValue();
                    animations4.getClass();
                    ComposerImpl composerImpl17 = (ComposerImpl) composer9;
                    if (ComposerUtils.shouldExecute(composerImpl17, $changed8 & 1, ($changed8 & 17) != 16)) {
                        ComponentsKt.showTopSection(new AnnotatedText(R.string.gca_bookmarks, new AnnotatedText[0], 0L, 252), null, null, composerImpl17, 8, 14);
                    } else {
                        composerImpl17.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Same top-section header as kind 17, for the pocket queries list.
                case 18:
                    androidx.compose.foundation.lazy.LazyItemScope animations5 = (androidx.compose.foundation.lazy.LazyItemScope) o;
                    androidx.compose.runtime.Composer composer10 = (androidx.compose.runtime.Composer) o2;
                    int $changed9 = ((Integer) o3).intValue();
                    animations5.getClass();
                    ComposerImpl composerImpl18 = (ComposerImpl) composer10;
                    if (ComposerUtils.shouldExecute(composerImpl18, $changed9 & 1, ($changed9 & 17) != 16)) {
                        ComponentsKt.showTopSection(new AnnotatedText(R.string.pocket_queries, new AnnotatedText[0], 0L, 252), null, null, composerImpl18, 8, 14);
                    } else {
                        composerImpl18.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Emits a column layout node by hand, with one intro label followed by one row per
                // bulleted string, instead of calling a Column composable.
                case 19:
                    ColumnScope $receiver = (ColumnScope) o;
                    androidx.compose.runtime.Composer composer11 = (androidx.compose.runtime.Composer) o2;
                    int $changed10 = ((Integer) o3).intValue();
                    $receiver.getClass();
                    ComposerImpl $this$empty$iv5 = (ComposerImpl) composer11;
                    if (ComposerUtils.shouldExecute($this$empty$iv5, $changed10 & 1, ($changed10 & 17) != 16)) {
                        androidx.compose.ui.Modifier modifier3 = zc.AppHelpers.applyVerticalPadding(Modifier.Companion, 0.0f, 0.0f, 15);
                        // The column measures children top-aligned and start-aligned, so the intro
                        // label and the rows stack downward from the start edge.
                        MeasurePolicy rc = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), $this$empty$iv5, 0);
                        int currentCompositeKeyHash = Long.hashCode($this$empty$iv5.getCompoundKeyHash());
                        androidx.compose.runtime.CompositionLocalMap currentLocalMap = $this$empty$iv5.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier modifierMaterialize = androidx.compose.ui.ComposedModifierKt.materializeModifier($this$empty$iv5, modifier3);
                        androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                        // startReusableNode must be matched by the endNode at the end of this
                        // branch. On first composition getInserting is true and a new node is
                        // built; on later passes the existing node is reused.
                        $this$empty$iv5.startReusableNode();
                        if ($this$empty$iv5.getInserting()) {
                            $this$empty$iv5.createNode(ComposeUiNode.Companion.getConstructor());
                        } else {
                            $this$empty$iv5.useNode();
                        }
                        // Measure policy, resolved composition locals and composite key hash are
                        // set on the node before the modifier, the same order used for every node
                        // emitted in this class.
                        ComposerUtils.set($this$empty$iv5, rc, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposerUtils.set($this$empty$iv5, currentLocalMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposerUtils.set($this$empty$iv5, currentCompositeKeyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposerUtils.applyNodeAssertion($this$empty$iv5);
                        ComposerUtils.set($this$empty$iv5, modifierMaterialize, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                        ComponentsKt.StyledLabel(new AnnotatedText(R.string.data_manager_info_users_desc_01, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, $this$empty$iv5, 8, 0, 524286);
                        // The loop runs inside its own replace group, which is closed after the
                        // loop and before the column's endNode, so group and node nesting stay
                        // balanced.
                        $this$empty$iv5.startReplaceGroup(-1979985877);
                        // Three resource ids give three row nodes, each holding a bullet label
                        // followed by the text label.
                        Integer[] resIds = {R.string.data_manager_info_users_desc_02, R.string.data_manager_info_users_desc_03, R.string.data_manager_info_users_desc_04};
                        for (Integer res : resIds) {
                            int resId = res.intValue();
                            // Each row lays out its two labels from the start edge, top-aligned,
                            // with no modifier beyond the empty one.
                            MeasurePolicy rc2 = RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), androidx.compose.ui.Alignment.Companion.getTop(), $this$empty$iv5, 0);
                            int currentCompositeKeyHash2 = Long.hashCode($this$empty$iv5.getCompoundKeyHash());
                            androidx.compose.runtime.CompositionLocalMap currentLocalMap2 = $this$empty$iv5.getCurrentCompositionLocalMap();
                            androidx.compose.ui.Modifier modifierMaterialize2 = androidx.compose.ui.ComposedModifierKt.materializeModifier($this$empty$iv5, Modifier.Companion);
                            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                            $this$empty$iv5.startReusableNode();
                            if ($this$empty$iv5.getInserting()) {
                                $this$empty$iv5.createNode(ComposeUiNode.Companion.getConstructor());
                            } else {
                                $this$empty$iv5.useNode();
                            }
                            ComposerUtils.set($this$empty$iv5, rc2, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                            ComposerUtils.set($this$empty$iv5, currentLocalMap2, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                            ComposerUtils.set($this$empty$iv5, currentCompositeKeyHash2, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                            ComposerUtils.applyNodeAssertion($this$empty$iv5);
                            ComposerUtils.set($this$empty$iv5, modifierMaterialize2, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                            // The bullet is a literal string, not a resource, so it is not
                            // translated.
                            ComponentsKt.StyledLabel(new AnnotatedText(" • ", null, 0L, 0L, null, 254), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, $this$empty$iv5, 8, 0, 524286);
                            ComponentsKt.StyledLabel(new AnnotatedText(resId, new AnnotatedText[0], 0L, 252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, $this$empty$iv5, 8, 0, 524286);
                            // Closes this iteration's row node before the next row starts. Without
                            // it, the next row would nest inside this one.
                            $this$empty$iv5.endNode();
                        }
                        $this$empty$iv5.endReplaceGroup();
                        // Closes the column node opened before the intro label.
                        $this$empty$iv5.endNode();
                    } else {
                        $this$empty$iv5.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Animated-visibility content that shows an empty-state illustration with the
                // message that tracks are filtered out, filling all available space.
                case 20:
                    androidx.compose.animation.AnimatedVisibilityScope section = (androidx.compose.animation.AnimatedVisibilityScope) o;
                    androidx.compose.runtime.Composer composer12 = (androidx.compose.runtime.Composer) o2;
                    int $changed11 = ((Integer) o3).intValue();
                    section.getClass();
                    ComposerImpl composerImpl20 = (ComposerImpl) composer12;
                    if (ComposerUtils.shouldExecute(composerImpl20, 1 & $changed11, ($changed11 & 17) != 16)) {
                        ResIllustration resIllustration2 = new ResIllustration(R.drawable.ill_empty);
                        AnnotatedText label = new AnnotatedText(R.string.dda_filter_tracks_disabled, new AnnotatedText[0], 0L, 252);
                        // FILL_MAX_SIZE is passed in the modifier slot, so the scaffold takes the
                        // whole area the animated content receives.
                        ComponentsKt.ContentScaffold(resIllustration2, label, null, null, null, SizeModifiers.FILL_MAX_SIZE, null, composerImpl20, 196672, 92);
                    } else {
                        composerImpl20.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Same empty-state layout as kind 20, with the message for points instead of
                // tracks.
                case 21:
                    androidx.compose.animation.AnimatedVisibilityScope section2 = (androidx.compose.animation.AnimatedVisibilityScope) o;
                    androidx.compose.runtime.Composer composer13 = (androidx.compose.runtime.Composer) o2;
                    int $changed12 = ((Integer) o3).intValue();
                    section2.getClass();
                    ComposerImpl composerImpl21 = (ComposerImpl) composer13;
                    if (ComposerUtils.shouldExecute(composerImpl21, 1 & $changed12, ($changed12 & 17) != 16)) {
                        ResIllustration resIllustration3 = new ResIllustration(R.drawable.ill_empty);
                        AnnotatedText label2 = new AnnotatedText(R.string.dda_filter_points_disabled, new AnnotatedText[0], 0L, 252);
                        ComponentsKt.ContentScaffold(resIllustration3, label2, null, null, null, SizeModifiers.FILL_MAX_SIZE, null, composerImpl21, 196672, 92);
                    } else {
                        composerImpl21.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Lazy-list item body that emits an offline section header.
                case 22:
                    androidx.compose.foundation.lazy.LazyItemScope animations6 = (androidx.compose.foundation.lazy.LazyItemScope) o;
                    androidx.compose.runtime.Composer composer14 = (androidx.compose.runtime.Composer) o2;
                    int $changed13 = ((Integer) o3).intValue();
                    animations6.getClass();
                    ComposerImpl composerImpl22 = (ComposerImpl) composer14;
                    if (ComposerUtils.shouldExecute(composerImpl22, 1 & $changed13, ($changed13 & 17) != 16)) {
                        ComponentsKt.showTopSection(new AnnotatedText(R.string.offline, new AnnotatedText[0], 0L, 252), null, null, composerImpl22, 8, 14);
                    } else {
                        composerImpl22.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Lazy-list item body showing one padded label whose resource text takes a nested
                // argument.
                case 23:
                    androidx.compose.foundation.lazy.LazyItemScope animations7 = (androidx.compose.foundation.lazy.LazyItemScope) o;
                    androidx.compose.runtime.Composer composer15 = (androidx.compose.runtime.Composer) o2;
                    int $changed14 = ((Integer) o3).intValue();
                    animations7.getClass();
                    ComposerImpl composerImpl23 = (ComposerImpl) composer15;
                    if (ComposerUtils.shouldExecute(composerImpl23, $changed14 & 1, ($changed14 & 17) != 16)) {
                        // Unlike the other labels here, which pass an empty array, this resource
                        // text gets one nested AnnotatedText argument with its own two strings.
                        AnnotatedText annotatedText10 = new AnnotatedText(R.string.geonames_offline_files_X, new AnnotatedText[]{new AnnotatedText("GeoNames", "https://geonames.nga.mil/geonames/GNSData", 0L, 0L, null, 252)}, 0L, 252);
                        androidx.compose.ui.Modifier modifier4 = zc.AppHelpers.applyVerticalPadding(Modifier.Companion, 0.0f, 0.0f, 15);
                        ComponentsKt.StyledLabel(annotatedText10, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, modifier4, composerImpl23, 8, 0, 262142);
                    } else {
                        composerImpl23.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Row content that adds an overflow menu only when the data source supplies a
                // manual item for the request value 1000. Otherwise nothing is emitted.
                case 24:
                    RowScope rowScope = (RowScope) o;
                    androidx.compose.runtime.Composer composer16 = (androidx.compose.runtime.Composer) o2;
                    int $changed15 = ((Integer) o3).intValue();
                    rowScope.getClass();
                    ComposerImpl composerImpl = (ComposerImpl) composer16;
                    if (ComposerUtils.shouldExecute(composerImpl, 1 & $changed15, ($changed15 & 17) != 16)) {
                        OptionalItem item = LocusUtils.getDataStore().getDataSource().createManualItem(1000);
                        if (item == null) {
                            // Both outcomes open replace groups with different keys. Switching
                            // between a null and a non-null item across recompositions therefore
                            // replaces the whole group instead of mismatching slots. The empty
                            // group keeps the group structure the same shape.
                            composerImpl.startReplaceGroup(-114887979);
                            composerImpl.endReplaceGroup();
                        } else {
                            composerImpl.startReplaceGroup(-114887978);
                            // The menu receives a one-element list built from the item.
                            ComponentsKt.MoreMenu(null, null, null, kotlin.collections.CollectionsKt.listOf(item), false, null, null, composerImpl, 4096, 247);
                            composerImpl.endReplaceGroup();
                        }
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Emits a column node sized to its children's maximum intrinsic width, holding two
                // stacked buttons.
                case 25:
                    ColumnScope $receiver2 = (ColumnScope) o;
                    androidx.compose.runtime.Composer composer17 = (androidx.compose.runtime.Composer) o2;
                    int $changed16 = ((Integer) o3).intValue();
                    $receiver2.getClass();
                    ComposerImpl $this$empty$iv6 = (ComposerImpl) composer17;
                    if (ComposerUtils.shouldExecute($this$empty$iv6, $changed16 & 1, ($changed16 & 17) != 16)) {
                        // With IntrinsicSize.Max, the column is as wide as its widest child's
                        // intrinsic width. The fillMaxWidth buttons then stretch to that width, so
                        // both buttons share the width of the wider label.
                        androidx.compose.ui.Modifier modifier5 = androidx.compose.foundation.layout.IntrinsicKt.width(Modifier.Companion, IntrinsicSize.Max);
                        MeasurePolicy rc3 = ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), $this$empty$iv6, 0);
                        int currentCompositeKeyHash3 = Long.hashCode($this$empty$iv6.getCompoundKeyHash());
                        androidx.compose.runtime.CompositionLocalMap currentLocalMap3 = $this$empty$iv6.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier modifierMaterialize3 = androidx.compose.ui.ComposedModifierKt.materializeModifier($this$empty$iv6, modifier5);
                        androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                        $this$empty$iv6.startReusableNode();
                        if ($this$empty$iv6.getInserting()) {
                            $this$empty$iv6.createNode(ComposeUiNode.Companion.getConstructor());
                        } else {
                            $this$empty$iv6.useNode();
                        }
                        ComposerUtils.set($this$empty$iv6, rc3, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposerUtils.set($this$empty$iv6, currentLocalMap3, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposerUtils.set($this$empty$iv6, currentCompositeKeyHash3, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposerUtils.applyNodeAssertion($this$empty$iv6);
                        ComposerUtils.set($this$empty$iv6, modifierMaterialize3, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                        AnnotatedText annotatedText11 = new AnnotatedText("Share", null, 0L, 0L, null, 254);
                        androidx.compose.ui.Modifier modifier6 = SizeModifiers.fillMaxWidth(Modifier.Companion, 1.0f);
                        // When rememberedValue() returns the empty marker, a new handler is created
                        // and handed to updateRememberedValue; otherwise the value from
                        // rememberedValue() is reused. The two
                        // rememberedValue/updateRememberedValue pairs in this branch always run in
                        // the same order, so reordering them would swap which stored handler each
                        // button gets.
                        Object actionHandler = $this$empty$iv6.rememberedValue();
                        if (actionHandler == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            // The handler is created once for this composition slot and then
                            // reused on recomposition. It is cast to a no-argument function when
                            // passed to the button.
                            actionHandler = new AppObjectFactory(11);
                            $this$empty$iv6.updateRememberedValue(actionHandler);
                        }
                        ComponentsKt.styledButton(null, null, annotatedText11, null, false, false, null, 0.0f, 0, modifier6, (kotlin.jvm.functions.Function0) actionHandler, $this$empty$iv6, 805306880, 6, 507);
                        // Spacer of 8 between the two buttons.
                        ComponentsKt.HeightSpacer(8.0f, $this$empty$iv6);
                        AnnotatedText annotatedText12 = new AnnotatedText("Back and close", null, 0L, 0L, null, 254);
                        androidx.compose.ui.Modifier modifier7 = SizeModifiers.fillMaxWidth(Modifier.Companion, 1.0f);
                        Object actionHandler2 = $this$empty$iv6.rememberedValue();
                        if (actionHandler2 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                            // The second button gets its own remembered handler, read from the
                            // next remembered slot.
                            actionHandler2 = new AppObjectFactory(12);
                            $this$empty$iv6.updateRememberedValue(actionHandler2);
                        }
                        // The second button uses the TEXT style. The first passes null for the
                        // style.
                        ComponentsKt.styledButton(ButtonStyle.TEXT, null, annotatedText12, null, false, false, null, 0.0f, 0, modifier7, (kotlin.jvm.functions.Function0) actionHandler2, $this$empty$iv6, 805306886, 6, 506);
                        // Closes the column node opened before the first button.
                        $this$empty$iv6.endNode();
                    } else {
                        $this$empty$iv6.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Column body that shows a progress indicator at 25 with fixed sample title and
                // extra text.
                case 26:
                    ColumnScope $this$Column2 = (ColumnScope) o;
                    androidx.compose.runtime.Composer composer20 = (androidx.compose.runtime.Composer) o2;
                    int $dirty2 = ((Integer) o3).intValue();
                    $this$Column2.getClass();
                    ComposerImpl composerImpl26 = (ComposerImpl) composer20;
                    if (ComposerUtils.shouldExecute(composerImpl26, $dirty2 & 1, ($dirty2 & 17) != 16)) {
                        AnnotatedText message = new AnnotatedText("Test title", null, 0L, 0L, null, 254);
                        AnnotatedText description3 = new AnnotatedText("Test extra", null, 0L, 0L, null, 254);
                        ComponentsKt.ProgressWithLabel(25, message, description3, false, false, null, composerImpl26, 582, 56);
                    } else {
                        composerImpl26.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                // Measure policy that measures the single child with the incoming constraints and
                // reports a size of 80 percent of the child's, rounded.
                case 27:
                    androidx.compose.ui.layout.MeasureScope $this$MeasurePolicy = (androidx.compose.ui.layout.MeasureScope) o;
                    Measurable measurable = (Measurable) o2;
                    androidx.compose.ui.unit.Constraints constraints = (androidx.compose.ui.unit.Constraints) o3;
                    $this$MeasurePolicy.getClass();
                    measurable.getClass();
                    // The child gets the constraints unchanged, so it may be larger than the size
                    // this layout reports.
                    Placeable placeable = runtime.MeasureCalls.measure(measurable, constraints);
                    // For a child 101 wide and 50 high, 101 times 0.8 is 80.8, which rounds to 81,
                    // and 50 times 0.8 is 40. The layout therefore reports 81 by 40.
                    int thumbWidth = kotlin.math.MathKt.roundToInt(placeable.getWidth() * 0.8f);
                    int thumbHeight = kotlin.math.MathKt.roundToInt(placeable.getHeight() * 0.8f);
                    // Placement is delegated to PlaceableDrawer, which receives the measured child
                    // and the reduced size. No alignment lines are reported.
                    return $this$MeasurePolicy.layout(thumbWidth, thumbHeight, kotlin.collections.MapsKt.emptyMap(), new PlaceableDrawer(placeable, thumbWidth, thumbHeight, 2));
                // Measure policy that passes the incoming constraints to its child and reports
                // exactly the child's measured size.
                case 28:
                    androidx.compose.ui.layout.MeasureScope $this$MeasurePolicy2 = (androidx.compose.ui.layout.MeasureScope) o;
                    Measurable measurable2 = (Measurable) o2;
                    androidx.compose.ui.unit.Constraints constraints2 = (androidx.compose.ui.unit.Constraints) o3;
                    $this$MeasurePolicy2.getClass();
                    measurable2.getClass();
                    Placeable placeable2 = runtime.MeasureCalls.measure(measurable2, constraints2);
                    // Placement is delegated to PlaceableLambda with the measured child. No
                    // alignment lines are reported.
                    return $this$MeasurePolicy2.layout(placeable2.getWidth(), placeable2.getHeight(), kotlin.collections.MapsKt.emptyMap(), new PlaceableLambda(placeable2, 21));
                // Runs for any kind outside 0 to 28. It null-checks the path and the layout
                // direction and returns Unit without changing the path.
                default:
                    Path scope = (Path) o;
                    androidx.compose.ui.geometry.Size size = (androidx.compose.ui.geometry.Size) o2;
                    androidx.compose.ui.unit.LayoutDirection direction = (androidx.compose.ui.unit.LayoutDirection) o3;
                    scope.getClass();
                    direction.getClass();
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // rethrow never returns normally. The throw in front only tells the compiler that this
            // path ends, so no return value is needed after it.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast does nothing and the original throwable, checked or
        // not, propagates as is.
        throw (T) thrown;
    }
}
