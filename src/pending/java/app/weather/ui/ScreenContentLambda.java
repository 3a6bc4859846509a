/*
 * Holds the composable bodies of five different screens in one Function4, picked by $r8$classId.
 * The four Object fields carry per-screen values and are cast according to that id. Every body
 * reads its flags from the fourth argument, decides from them and ComposerUtils.shouldExecute
 * whether to emit content, and otherwise calls skipToGroupEnd. Case 0 draws weather details and a
 * day chart, 1 a user profile scaffold, 2 public profile photos, and 3 the my-lists body chosen by
 * ListMode and resource state. Any other id draws a column of header, optional title, optional
 * actions and bottom boxes.
 */
package app.weather.ui;

import runtime.ComposerUtils;
import com.dradenia.android.library.loMedia.domain.model.dto.UserMetadata;
import com.dradenia.android.library.weather.api.domain.model.Event;

import app.auth4.LocusWorldUser;
import app.lists.GcMyListsFragment;
import app.lists.ListMode;
import app.profile.ItemCountViewModel;
import app.profile.UserProfileFragment;
import app.resource.FileItem;
import app.resource.IdleState;
import app.resource.ResourceError;
import app.resource.ResourceLoading;
import app.resource.ResourceSuccess;
import app.ui.compose.PublicProfileFragment;
import app.ui4.ViewHelper;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ModifierLambda2;
import weltatra.android.locus.R;
import theme.ColorScheme;
import theme.ThemeSelector;

import java.util.List;

public final class ScreenContentLambda implements kotlin.jvm.functions.Function4 {
    public final int $r8$classId;
    /**
     * Field names do not fit every case: in case 3, for example, screenModel holds the ListMode
     * and metadataSource the GcMyListsFragment. The constructor argument order (screenModel,
     * listState, metadataSource, actionHandler) must match the casts in the chosen case.
     */
    public final Object listState;
    public final Object metadataSource;
    public final Object screenModel;
    public final Object actionHandler;

    public ScreenContentLambda(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.$r8$classId = i;
        this.screenModel = obj;
        this.listState = obj2;
        this.metadataSource = obj3;
        this.actionHandler = obj4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.$r8$classId) {
            // Case 0: screenModel is the WeatherFragment, listState and metadataSource are two
            // Events, and actionHandler is the Event array for the chart.
            case 0: {
                WeatherFragment weatherFragment = (WeatherFragment) this.screenModel;
                Event event = (Event) this.listState;
                Event event2 = (Event) this.metadataSource;
                Event[] eventArr = (Event[]) this.actionHandler;
                d2.x_2 columnScope = (d2.x_2) obj;
                ((Boolean) obj2).getClass();
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj3;
                int iIntValue = (Integer) obj4;
                columnScope.getClass();
                // changed is false only when bit 0 is clear and bit 7 is set. Flags 128 give
                // false, while 0 or 129 give true.
                boolean changed = (iIntValue & 129) != 128;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, iIntValue & 1, changed)) {
                    int stable = Event.$stable;
                    weatherFragment.DetailsSection(event, true, composerImpl, stable | 48);
                    // DayChart takes its day of year from the metadataSource event, but its Event
                    // argument is the listState event, the same one DetailsSection shows.
                    weatherFragment.DayChart(event2.getDayOfYear(), eventArr, event, composerImpl, stable << 6);
                } else {
                    // When shouldExecute says no, skipToGroupEnd keeps the previously emitted
                    // content unchanged.
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            // Case 1: screenModel is the UserProfileFragment, listState the LocusWorldUser,
            // metadataSource an f2.y_2, and actionHandler a MutableIntState.
            case 1: {
                UserProfileFragment userProfileFragment = (UserProfileFragment) this.screenModel;
                LocusWorldUser locusWorldUser = (LocusWorldUser) this.listState;
                f2.y_2 itemState = (f2.y_2) this.metadataSource;
                androidx.compose.runtime.MutableIntState stateHolder = (androidx.compose.runtime.MutableIntState) this.actionHandler;
                d2.v1_2 paddingValues = (d2.v1_2) obj;
                d2.v1_2 paddingValues2 = (d2.v1_2) obj2;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj3;
                // Both padding arguments go to x7.d_2.j together with the incoming Integer. The
                // skip test that follows uses the same 129/128 rule as case 0.
                int iJ = x7.d_2.j((Integer) obj4, paddingValues, paddingValues2);
                boolean changed2 = (iJ & 129) != 128;
                androidx.compose.runtime.ComposerImpl composerImpl2 = (androidx.compose.runtime.ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, iJ & 1, changed2)) {
                    // The view model is read through viewModel.getValue() on every run and cast to
                    // ItemCountViewModel, so any other type throws ClassCastException. The flags
                    // passed are 72.
                    userProfileFragment.renderScaffold((ItemCountViewModel) userProfileFragment.viewModel.getValue(), locusWorldUser, itemState, stateHolder.j(), composerImpl2, 72);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                // Case 2: screenModel is the PublicProfileFragment, listState a g2.x_2,
                // metadataSource a MutableIntState, and actionHandler a UserMetadata that may be
                // null.
                PublicProfileFragment publicProfileFragment = (PublicProfileFragment) this.screenModel;
                g2.x_2 gridState = (g2.x_2) this.listState;
                androidx.compose.runtime.MutableIntState stateHolder2 = (androidx.compose.runtime.MutableIntState) this.metadataSource;
                UserMetadata userMetadata = (UserMetadata) this.actionHandler;
                d2.v1_2 paddingValues3 = (d2.v1_2) obj;
                d2.v1_2 paddingValues4 = (d2.v1_2) obj2;
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj3;
                int iJ2 = x7.d_2.j((Integer) obj4, paddingValues3, paddingValues4);
                boolean changed3 = (iJ2 & 129) != 128;
                androidx.compose.runtime.ComposerImpl composerImpl3 = (androidx.compose.runtime.ComposerImpl) composer3;
                if (ComposerUtils.shouldExecute(composerImpl3, iJ2 & 1, changed3)) {
                    // ProfilePhotos receives null rather than zero as the image count when
                    // userMetadata is null.
                    publicProfileFragment.ProfilePhotos(gridState, stateHolder2.j(), userMetadata != null ? Integer.valueOf(userMetadata.getAllImagesCount()) : null, composerImpl3, 0);
                } else {
                    composerImpl3.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                // Case 3: screenModel is the ListMode, listState the lists resource State,
                // metadataSource the GcMyListsFragment, and actionHandler the download resource
                // state, cast to MutableState.
                ListMode listMode = (ListMode) this.screenModel;
                androidx.compose.runtime.State listsState = (androidx.compose.runtime.State) this.listState;
                GcMyListsFragment myListsFragment = (GcMyListsFragment) this.metadataSource;
                androidx.compose.runtime.State downloadState = (androidx.compose.runtime.MutableState) this.actionHandler;
                d2.v1_2 paddingValues5 = (d2.v1_2) obj;
                d2.v1_2 innerPadding = (d2.v1_2) obj2;
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj3;
                int iJ3 = x7.d_2.j((Integer) obj4, paddingValues5, innerPadding);
                // If the caller left the innerPadding bits (mask 48) empty, the composer is asked
                // whether innerPadding changed: 32 if it did, 16 if not. For example, flags 0 with
                // changed padding become 32.
                if ((iJ3 & 48) == 0) {
                    iJ3 |= ((androidx.compose.runtime.ComposerImpl) composer4).changed(innerPadding) ? 32 : 16;
                }
                // False only when bit 0 is clear and bits 4 and 7 are set. 16|128 = 144 gives
                // false, while 32|128 = 160 masks to 128 and gives true.
                boolean changed4 = (iJ3 & 145) != 144;
                androidx.compose.runtime.ComposerImpl composerImpl4 = (androidx.compose.runtime.ComposerImpl) composer4;
                if (ComposerUtils.shouldExecute(composerImpl4, iJ3 & 1, changed4)) {
                    // Ordinal 0 renders the lists resource and ordinal 1 the download resource.
                    // Any other ordinal throws NoWhenBranchMatchedException, as does an unknown
                    // FileItem subtype in either branch.
                    int iOrdinal = listMode.ordinal();
                    if (iOrdinal == 0) {
                        // The outer group for this mode is closed after whichever inner group ran.
                        // Each inner branch uses its own key, so Compose replaces the content when
                        // the resource state changes type.
                        composerImpl4.startReplaceGroup(-696633285);
                        FileItem fileItem = (FileItem) listsState.getValue();
                        if (fileItem instanceof IdleState) {
                            // Idle shows the empty-lists illustration with title and description
                            // strings. The illustration call receives the key -696587374 and
                            // R.drawable.ill_empty.
                            ComponentsKt.ContentScaffold(j4.SharedCode.startIllustrationGroup(composerImpl4, -696587374, R.drawable.ill_empty), new AnnotatedText(R.string.gca_no_lists_defined, new AnnotatedText[0], 0L, 252), new AnnotatedText(R.string.gca_no_lists_defined_desc, new AnnotatedText[0], 0L, 252), null, null, null, null, composerImpl4, 576, 120);
                            composerImpl4.endReplaceGroup();
                        } else if (fileItem instanceof ResourceLoading) {
                            composerImpl4.startReplaceGroup(-696172935);
                            // Loading shows the downloading text with the resource's progress
                            // value.
                            ComponentsKt.EmptyStateLayout(null, new AnnotatedText(R.string.downloading, new AnnotatedText[0], 0L, 252), null, null, ((ResourceLoading) fileItem).progress, d2.d_2.A(modifierCompanion, innerPadding).f(d2.h2_2.c), composerImpl4, 64, 45);
                            composerImpl4.endReplaceGroup();
                        } else if (fileItem instanceof ResourceSuccess) {
                            composerImpl4.startReplaceGroup(-695706168);
                            // On success the item is cast to List without checking its element
                            // type and passed to MyListsContent.
                            myListsFragment.MyListsContent(d2.d_2.A(modifierCompanion, innerPadding).f(d2.h2_2.c), (List) ((ResourceSuccess) fileItem).item, composerImpl4, 0);
                            composerImpl4.endReplaceGroup();
                        } else if (fileItem instanceof ResourceError) {
                            composerImpl4.startReplaceGroup(-695320404);
                            // Errors pass the resource's info to ItemRow with a modifier built
                            // from innerPadding.
                            ComponentsKt.ItemRow(((ResourceError) fileItem).info, d2.d_2.A(modifierCompanion, innerPadding), null, composerImpl4, 8, 12);
                            composerImpl4.endReplaceGroup();
                        } else {
                            throw new kotlin.NoWhenBranchMatchedException();
                        }
                        composerImpl4.endReplaceGroup();
                    } else if (iOrdinal == 1) {
                        composerImpl4.startReplaceGroup(-694942731);
                        FileItem fileItem2 = (FileItem) downloadState.getValue();
                        // In this mode, Idle and Success draw nothing but still open and close an
                        // empty group with their own key, which keeps the group structure stable
                        // between states.
                        if ((fileItem2 instanceof IdleState) || (fileItem2 instanceof ResourceSuccess)) {
                            composerImpl4.startReplaceGroup(-694832619);
                            composerImpl4.endReplaceGroup();
                        } else if (fileItem2 instanceof ResourceLoading) {
                            composerImpl4.startReplaceGroup(-694700807);
                            // The loading modifier here is built from innerPadding without the
                            // .f(d2.h2_2.c) step used in mode 0.
                            ComponentsKt.EmptyStateLayout(null, new AnnotatedText(R.string.downloading, new AnnotatedText[0], 0L, 252), null, null, ((ResourceLoading) fileItem2).progress, d2.d_2.A(modifierCompanion, innerPadding), composerImpl4, 64, 45);
                            composerImpl4.endReplaceGroup();
                        } else if (fileItem2 instanceof ResourceError) {
                            composerImpl4.startReplaceGroup(-694331380);
                            ComponentsKt.ItemRow(((ResourceError) fileItem2).info, d2.d_2.A(modifierCompanion, innerPadding), null, composerImpl4, 8, 12);
                            composerImpl4.endReplaceGroup();
                        } else {
                            throw new kotlin.NoWhenBranchMatchedException();
                        }
                        composerImpl4.endReplaceGroup();
                    } else {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                } else {
                    composerImpl4.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                // Default case: screenModel is an optional title Function2, listState optional
                // actions as a Function3, metadataSource the header ComposableLambda (used without
                // a null check), and actionHandler an optional bottom Function2.
                kotlin.jvm.functions.Function2 titleContent = (kotlin.jvm.functions.Function2) this.screenModel;
                kotlin.jvm.functions.Function3 actionsContent = (kotlin.jvm.functions.Function3) this.listState;
                androidx.compose.runtime.internal.ComposableLambda composableLambda = (androidx.compose.runtime.internal.ComposableLambda) this.metadataSource;
                kotlin.jvm.functions.Function2 bottomContent = (kotlin.jvm.functions.Function2) this.actionHandler;
                d2.x_2 columnScope2 = (d2.x_2) obj;
                boolean zBooleanValue2 = (Boolean) obj2;
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) obj3;
                int iIntValue2 = (Integer) obj4;
                int i;
                columnScope2.getClass();
                // Bits 1-2 (mask 6) describe columnScope and bits 4-5 (mask 48) the Boolean. When
                // the caller left them empty, the composer is asked, giving 4 or 2 and 32 or 16.
                if ((iIntValue2 & 6) == 0) {
                    i = (((androidx.compose.runtime.ComposerImpl) composer5).changed(columnScope2) ? 4 : 2) | iIntValue2;
                } else {
                    i = iIntValue2;
                }
                if ((iIntValue2 & 48) == 0) {
                    i |= ((androidx.compose.runtime.ComposerImpl) composer5).changed(zBooleanValue2) ? 32 : 16;
                }
                // False only when bit 0 is clear and bits 1, 4 and 7 are set. 2|16|128 = 146 gives
                // false, but a changed Boolean gives 2|32|128 = 162, which masks to 130 and gives
                // true.
                boolean changed5 = (i & 147) != 146;
                androidx.compose.runtime.ComposerImpl composerImpl5 = (androidx.compose.runtime.ComposerImpl) composer5;
                if (ComposerUtils.shouldExecute(composerImpl5, i & 1, changed5)) {
                    // The Boolean goes to PresentationEvent with 10, and its negation goes with
                    // columnScope2 to ModifierLambda2. Both are chained with composed onto a
                    // Spacer placed before the header.
                    ComponentsKt.Spacer(composerImpl5, w3.ComposedModifiers.composed(w3.ComposedModifiers.composed(modifierCompanion, new PresentationEvent(zBooleanValue2, 10)), new ModifierLambda2(!zBooleanValue2, columnScope2, 1)));
                    androidx.compose.ui.Alignment alignment = androidx.compose.ui.Alignment.Companion.getCenter();
                    androidx.compose.ui.Modifier contentModifier = d2.d_2.D(androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifierCompanion, 1.0f), 16.0f, 0.0f, 2);
                    t4.w0_2 measurePolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
                    // The compound key hash, the current composition locals and the materialized
                    // modifier are read before the node starts and written onto it inside.
                    int hashCode = Long.hashCode(composerImpl5.getCompoundKeyHash());
                    q3.i_2 localMap = composerImpl5.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl5, contentModifier);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    // Every box below repeats this node pattern. While inserting, a new
                    // ComposeUiNode is created; on later passes the existing node is reused. The
                    // measure policy, locals, key hash and modifier are then set before endNode
                    // closes it.
                    composerImpl5.startReusableNode();
                    if (composerImpl5.getInserting()) {
                        composerImpl5.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl5.useNode();
                    }
                    ComposerUtils.set(composerImpl5, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl5, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    Integer numValueOf = hashCode;
                    ComposerUtils.set(composerImpl5, numValueOf, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl5);
                    ComposerUtils.set(composerImpl5, materializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    // Two provided values wrap the header: one built from field e of the
                    // tertiaryStyle value, and one setting LocalContentColor to primaryStyle's
                    // primaryTextColor.
                    g3.j1_2[] providedValues = new g3.j1_2[2];
                    providedValues[0] = z2.y9_2.a.a(g5.y0_2.a(((z2.ka_2) composerImpl5.consume(ThemeSelector.tertiaryStyle)).e, 0L, 0L, null, null, null, 0L, null, null, 0L, null, null, 16744447));
                    providedValues[1] = x7.ProvidedValues.providesColor(((ColorScheme) composerImpl5.consume(ThemeSelector.primaryStyle)).primaryTextColor, androidx.compose.material3.ContentColorKt.getLocalContentColor());
                    // The header lambda is remembered under key 1634760348, so the same
                    // ComposableLambda instance is kept across recompositions.
                    ComposerUtils.provide(providedValues, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1634760348, true, new d2.m0_2(composableLambda, 5), composerImpl5, 54), composerImpl5, 48);
                    composerImpl5.endNode();
                    // Absent and present title use keys that differ by one, so switching between
                    // null and a lambda replaces the group instead of reusing it.
                    if (titleContent == null) {
                        composerImpl5.startReplaceGroup(-1462544093);
                        composerImpl5.endReplaceGroup();
                    } else {
                        composerImpl5.startReplaceGroup(-1462544092);
                        // Title: a Spacer made with d2.h2_2.d and 32, then a centred box like the
                        // header's, whose locals use field j of tertiaryStyle and
                        // secondaryTextColor. titleContent is rendered with flags 0.
                        ComponentsKt.Spacer(composerImpl5, d2.h2_2.d(modifierCompanion, 32.0f));
                        androidx.compose.ui.Modifier titleModifier = d2.d_2.D(androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifierCompanion, 1.0f), 16.0f, 0.0f, 2);
                        t4.w0_2 titleMeasurePolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
                        int titleHashCode = Long.hashCode(composerImpl5.getCompoundKeyHash());
                        q3.i_2 titleLocalMap = composerImpl5.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier titleMaterializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl5, titleModifier);
                        composerImpl5.startReusableNode();
                        if (composerImpl5.getInserting()) {
                            composerImpl5.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                        } else {
                            composerImpl5.useNode();
                        }
                        ComposerUtils.set(composerImpl5, titleMeasurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposerUtils.set(composerImpl5, titleLocalMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        runtime.ComposerUtils.set(composerImpl5, titleHashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposerUtils.set(composerImpl5, titleMaterializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                        g3.j1_2[] titleProvidedValues = new g3.j1_2[2];
                        titleProvidedValues[0] = z2.y9_2.a.a(g5.y0_2.a(((z2.ka_2) composerImpl5.consume(ThemeSelector.tertiaryStyle)).j, 0L, 0L, null, null, null, 0L, null, null, 0L, null, null, 16744447));
                        titleProvidedValues[1] = x7.ProvidedValues.providesColor(((ColorScheme) composerImpl5.consume(ThemeSelector.primaryStyle)).secondaryTextColor, androidx.compose.material3.ContentColorKt.getLocalContentColor());
                        ComposerUtils.provide(titleProvidedValues, titleContent, composerImpl5, 0);
                        composerImpl5.endNode();
                        composerImpl5.endReplaceGroup();
                    }
                    if (actionsContent == null) {
                        composerImpl5.startReplaceGroup(-1461869471);
                        composerImpl5.endReplaceGroup();
                    } else {
                        // Actions use a Column rather than a Box: top arrangement, centred
                        // horizontally and full width. actionsContent is invoked with d2.x_2.a and
                        // flags 6.
                        composerImpl5.startReplaceGroup(-1461869470);
                        ComponentsKt.Spacer(composerImpl5, d2.h2_2.d(modifierCompanion, 32.0f));
                        w3.g_2 verticalAlignment = androidx.compose.ui.Alignment.Companion.getCenterHorizontally();
                        androidx.compose.ui.Modifier rowModifier = androidx.compose.foundation.layout.SizeKt.fillMaxWidth(modifierCompanion, 1.0f);
                        d2.w_2 rowMeasurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), verticalAlignment, composerImpl5, 48);
                        int rowHashCode = Long.hashCode(composerImpl5.getCompoundKeyHash());
                        q3.i_2 rowLocalMap = composerImpl5.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier rowMaterializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl5, rowModifier);
                        composerImpl5.startReusableNode();
                        if (composerImpl5.getInserting()) {
                            composerImpl5.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                        } else {
                            composerImpl5.useNode();
                        }
                        ComposerUtils.set(composerImpl5, rowMeasurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposerUtils.set(composerImpl5, rowLocalMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        runtime.ComposerUtils.set(composerImpl5, rowHashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposerUtils.set(composerImpl5, rowMaterializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                        actionsContent.invoke(d2.x_2.a, composerImpl5, 6);
                        composerImpl5.endNode();
                        composerImpl5.endReplaceGroup();
                    }
                    // The bottom box is emitted even when bottomContent is null; only its content
                    // is optional. Its modifier starts from d2.x_2.b on columnScope2 and adds
                    // PresentationEvent with 11 and the result of s5.f_2.b on the getInsetDp(32,
                    // …) value and 0.
                    androidx.compose.ui.Alignment bottomAlignment = androidx.compose.ui.Alignment.Companion.getBottomCenter();
                    androidx.compose.ui.Modifier bottomModifier = d2.d_2.D(androidx.compose.foundation.layout.SizeKt.fillMaxWidth(d2.x_2.b(columnScope2, modifierCompanion), 1.0f), 16.0f, 0.0f, 2);
                    boolean noInset = s5.f_2.b(ViewHelper.getInsetDp(32, null, composerImpl5, 1), 0.0f);
                    androidx.compose.ui.Modifier bottomInsetModifier = w3.ComposedModifiers.composed(bottomModifier, new PresentationEvent(noInset, 11));
                    t4.w0_2 bottomMeasurePolicy = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(bottomAlignment, false);
                    int bottomHashCode = Long.hashCode(composerImpl5.getCompoundKeyHash());
                    q3.i_2 bottomLocalMap = composerImpl5.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier bottomMaterializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl5, bottomInsetModifier);
                    composerImpl5.startReusableNode();
                    if (composerImpl5.getInserting()) {
                        composerImpl5.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl5.useNode();
                    }
                    ComposerUtils.set(composerImpl5, bottomMeasurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl5, bottomLocalMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    runtime.ComposerUtils.set(composerImpl5, bottomHashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.set(composerImpl5, bottomMaterializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    if (bottomContent == null) {
                        composerImpl5.startReplaceGroup(1254406133);
                        composerImpl5.endReplaceGroup();
                    } else {
                        composerImpl5.startReplaceGroup(1254406134);
                        ComposerUtils.provide(new g3.j1_2[]{z2.y9_2.a.a(g5.y0_2.a(((z2.ka_2) composerImpl5.consume(ThemeSelector.tertiaryStyle)).l, 0L, 0L, null, null, null, 0L, null, null, 0L, null, null, 16744447)), x7.ProvidedValues.providesColor(((ColorScheme) composerImpl5.consume(ThemeSelector.primaryStyle)).secondaryTextColor, androidx.compose.material3.ContentColorKt.getLocalContentColor())}, bottomContent, composerImpl5, 0);
                        composerImpl5.endReplaceGroup();
                    }
                    // Closes the bottom box after its optional content, so bottomContent is laid
                    // out inside that box under field l of tertiaryStyle and secondaryTextColor.
                    composerImpl5.endNode();
                } else {
                    composerImpl5.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
