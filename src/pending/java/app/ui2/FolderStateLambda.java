/*
 * Holds two composable bodies behind one five-argument function, picked by kind. Kind 0 filters
 * the folder list in foldersState against the path in pathState and builds a title from that path
 * and segmentIndex. It then passes both, with the subfolder list, to the fragment's
 * foldersContent. Any other kind reads the FileItem source and shows a scrolling warning column
 * with an optional toggle when idle, a progress column while loading, an error row on failure, or
 * nothing. Both bodies first add per-argument change markers to the incoming changed int and skip
 * to the group end when everything they track is unchanged.
 */
package app.ui2;

import runtime.ComposerUtils;
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaFolder;

import app.actions6.DeleteDataFragment;
import app.dialog.MiscUtilsKt;
import app.geocaching.map.ClickLambda;
import zc.AppHelpers;
import app.resource.FileItem;
import app.resource.IdleState;
import app.resource.ResourceError;
import app.resource.ResourceLoading;
import app.settings.ui.ScaffoldContentLambda;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.MessageSeverity;

import app.layout.compose.SizeModifiers;
import androidx.compose.foundation.layout.PaddingValues;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weltatra.android.locus.R;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.foundation.ScrollState;

public final class FolderStateLambda implements kotlin.jvm.functions.Function5 {

    public final int kind;
    public final Object source;
    /**
     * Kind 0 hands it to o1 when building the title; kind 1 shows the toggle only when it is above
     * zero and passes it to ScaffoldContentLambda.
     */
    public final int segmentIndex;
    public final MutableState foldersState;
    /**
     * Typed Object because kind 0 stores a MutableState holding the path String here, while kind 1
     * stores the DeleteDataFragment.
     */
    public final Object pathState;
    public final State subfoldersState;

    /**
     * Sets kind 0; foldersState must hold a List of GeotaggedMediaFolder, and pathState must hold
     * a String.
     */
    public FolderStateLambda(GeotaggedMediaOverlayFoldersFragment source, int segmentIndex, MutableState foldersState, MutableState pathState, MutableState subfoldersState) {
        this.kind = 0;
        this.source = source;
        this.segmentIndex = segmentIndex;
        this.foldersState = foldersState;
        this.pathState = pathState;
        this.subfoldersState = subfoldersState;
    }

    /**
     * Sets kind 1; here foldersState must hold a Boolean, not a List.
     */
    public FolderStateLambda(FileItem source, DeleteDataFragment pathState, int segmentIndex, MutableState foldersState, MutableState subfoldersState) {
        this.kind = 1;
        this.source = source;
        this.pathState = pathState;
        this.segmentIndex = segmentIndex;
        this.foldersState = foldersState;
        this.subfoldersState = subfoldersState;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5) {
        int kind = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        State subfoldersState = this.subfoldersState;
        MutableState foldersState = this.foldersState;
        int segmentIndex = this.segmentIndex;
        Object pathState = this.pathState;
        Object source = this.source;
        switch (kind) {
            case 0:
                MutableState state = (MutableState) pathState;
                f2.y_2 itemsState = (f2.y_2) p1;
                PaddingValues scope = (PaddingValues) p2;
                PaddingValues configuration = (PaddingValues) p3;
                ComposerImpl composer = (ComposerImpl) p4;
                int changed = MiscUtilsKt.intValueChecked((Integer) p5, itemsState, scope, configuration);
                // Record for each parameter whether it changed since the last composition.
                if ((changed & 6) == 0) {
                    // 4 marks itemsState as changed and 2 as unchanged; a marker already in bits
                    // 1-2 from the caller skips this check.
                    changed |= composer.changed(itemsState) ? 4 : 2;
                }
                if ((changed & 48) == 0) {
                    // Same for scope in bits 4-5, with 32 for changed and 16 for unchanged;
                    // configuration gets no marker of its own.
                    changed |= composer.changed(scope) ? 32 : 16;
                }
                // The body can be skipped only when changed & 1043 is exactly 1042, that is, bit 0
                // clear and bits 2, 16 and 1024 set. For example, 1042 allows skipping, while 1044
                // (itemsState changed) masks to 1040 and forces the body to run.
                if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 0x413) != 1042)) {

                    // Keeps, in list order, the folders for which H0 returns true on the folder's
                    // absolute path, the current path value and false; an empty list gives an
                    // empty result.
                    Iterable folders = (List) foldersState.getValue();
                    ArrayList matching = new ArrayList();
                    Iterator it = folders.iterator();
                    while (it.hasNext()) {
                        Object element = it.next();
                        GeotaggedMediaFolder folder = (GeotaggedMediaFolder) element;
                        if (qn0.v_2.H0(folder.getAbsolutePath(), (String) state.getValue(), false)) {
                            matching.add(element);
                        }
                    }

                    List subfolders = (List) subfoldersState.getValue();
                    // The title is n1 applied to the path and '/', then o1 with segmentIndex, then
                    // S0 with "/". A non-empty result gets a trailing "/", so "a/b" becomes
                    // "a/b/", while an empty one stays empty.
                    String title = fk0.q_2.S0(fk0.q_2.o1(qn0.o_2.n1((String) state.getValue(), new char[]{'/'}, 6), segmentIndex), "/", null, null, null, 62);
                    if (title.length() != 0) {
                        title = title.concat("/");
                    }
                    ((GeotaggedMediaOverlayFoldersFragment) source).foldersContent(itemsState, scope, matching, subfolders, title, composer, changed & 126);
                } else {
                    // Skipping leaves the previously composed output in place.
                    composer.skipToGroupEnd();
                }
                return unit;
            default:
                FileItem state2 = (FileItem) source;
                DeleteDataFragment state3 = (DeleteDataFragment) pathState;
                ScrollState colors = (ScrollState) p1;
                PaddingValues configuration2 = (PaddingValues) p2;
                PaddingValues scope2 = (PaddingValues) p3;
                ComposerImpl composer2 = (ComposerImpl) p4;
                int changed2 = (Integer) p5;
                w3.g_2 verticalAlignment = androidx.compose.ui.Alignment.Companion.getStart();
                d2.e_2 arrangement = androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop();
                // These throw NullPointerException on a null argument before any change tracking
                // runs.
                colors.getClass();
                configuration2.getClass();
                scope2.getClass();
                // Record for each parameter whether it changed since the last composition.
                if ((changed2 & 6) == 0) {
                    // This body tracks three markers: 4/2 for colors, 32/16 for configuration2 and
                    // 256/128 for scope2.
                    changed2 |= composer2.changed(colors) ? 4 : 2;
                }
                if ((changed2 & 48) == 0) {
                    changed2 |= composer2.changed(configuration2) ? 32 : 16;
                }
                if ((changed2 & 384) == 0) {
                    changed2 |= composer2.changed(scope2) ? 256 : 128;
                }
                // Skipping needs changed2 & 1171 to equal 1170: bit 0 clear and bits 2, 16, 128
                // and 1024 set. For example, 1170 skips, while 1172 (colors changed) masks to 1168
                // and runs the body.
                if (ComposerUtils.shouldExecute(composer2, changed2 & 1, (changed2 & 1171) != 1170)) {
                    tt.b_2 setModifier = androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier();
                    tt.b_2 setCompositeKeyHash = androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash();
                    tt.b_2 setLocalMap = androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    tt.b_2 setMeasurePolicy = androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy();
                    androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
                    un.a_2 nodeFactory = ComposeUiNode.Companion.getConstructor();

                    // Each branch opens a replace group with its own key, so a change of state
                    // type swaps the content. A null source matches no instanceof test and lands
                    // in the empty final group.
                    if (state2 instanceof IdleState) {
                        composer2.startReplaceGroup(1066173210);
                        // The idle column scrolls with colors and passes configuration2 to A and
                        // 8.0f to D. The loading column instead uses scope2 and 16.0f and does not
                        // scroll.
                        androidx.compose.ui.Modifier columnModifier = d2.d_2.D(d2.d_2.A(foundation.ModifierExtensions.verticalScroll(modifier, colors, true), configuration2), 0.0f, 8.0f, 1);
                        d2.w_2 measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(arrangement, verticalAlignment, composer2, 0);
                        int compositeKeyHash = Long.hashCode(composer2.getCompoundKeyHash());
                        q3.i_2 localMap = composer2.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer2, columnModifier);
                        androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                        // The node is created while inserting and reused afterwards. Its measure
                        // policy, locals, key hash and modifier are set before the children, and
                        // endNode closes it after the last child.
                        composer2.startReusableNode();
                        if (composer2.getInserting()) {
                            composer2.createNode(nodeFactory);
                        } else {
                            composer2.useNode();
                        }
                        ComposerUtils.set(composer2, measurePolicy, setMeasurePolicy);
                        ComposerUtils.set(composer2, localMap, setLocalMap);
                        ComposerUtils.set(composer2, compositeKeyHash, setCompositeKeyHash);
                        ComposerUtils.applyNodeAssertion(composer2);
                        ComposerUtils.set(composer2, materialized, setModifier);
                        AnnotatedText annotatedText = new AnnotatedText(R.string.warning, new AnnotatedText[0], 0L, 252);
                        AnnotatedText annotatedText2 = new AnnotatedText(R.string.delete_db_cannot_undone_warning, new AnnotatedText[0], 0L, 252);
                        androidx.compose.ui.Modifier messageModifier = AppHelpers.defaultModifier(modifier, 0.0f, 0.0f, 15);
                        ComponentsKt.messageBox(MessageSeverity.WARNING, false, null, annotatedText, annotatedText2, false, null, 0.0f, messageModifier, composer2, 294918, 462);
                        ComponentsKt.Spacer(composer2, SizeModifiers.height(modifier, 16.0f));
                        // Called on every run of this branch during composition, after the warning
                        // and the spacer.
                        state3.createViewModel();
                        composer2.startReplaceGroup(1119269513);
                        composer2.endReplaceGroup();
                        // The toggle shows only when segmentIndex is above zero; otherwise an
                        // empty group with its own key takes this position.
                        if (segmentIndex > 0) {
                            composer2.startReplaceGroup(1119644273);
                            // The cast fails unless foldersState holds a Boolean.
                            boolean checked = (Boolean) foldersState.getValue();
                            Object remembered = composer2.rememberedValue();
                            // Create the toggle callback only once and keep it in the composition.
                            if (remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                                // Built once, then returned by rememberedValue on later
                                // compositions, so toggleItem keeps getting the same callback.
                                remembered = new ClickLambda(26, foldersState);
                                composer2.updateRememberedValue(remembered);
                            }
                            ComponentsKt.toggleItem(checked, (kotlin.jvm.functions.Function1) remembered, null, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1631168386, true, new ScaffoldContentLambda(segmentIndex, subfoldersState), composer2, 54), null, null, false, null, composer2, 3120, 500);
                            composer2.endReplaceGroup();
                        } else {
                            composer2.startReplaceGroup(1120756150);
                            composer2.endReplaceGroup();
                        }
                        composer2.endNode();
                        composer2.endReplaceGroup();
                    } else if (state2 instanceof ResourceLoading) {
                        composer2.startReplaceGroup(1068490677);
                        androidx.compose.ui.Modifier columnModifier = d2.d_2.D(d2.d_2.A(modifier, scope2), 0.0f, 16.0f, 1);
                        d2.w_2 measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(arrangement, verticalAlignment, composer2, 0);
                        int compositeKeyHash = Long.hashCode(composer2.getCompoundKeyHash());
                        q3.i_2 localMap = composer2.getCurrentCompositionLocalMap();
                        androidx.compose.ui.Modifier materialized = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer2, columnModifier);
                        androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                        composer2.startReusableNode();
                        if (composer2.getInserting()) {
                            composer2.createNode(nodeFactory);
                        } else {
                            composer2.useNode();
                        }
                        ComposerUtils.set(composer2, measurePolicy, setMeasurePolicy);
                        ComposerUtils.set(composer2, localMap, setLocalMap);
                        ComposerUtils.set(composer2, compositeKeyHash, setCompositeKeyHash);
                        ComposerUtils.applyNodeAssertion(composer2);
                        ComposerUtils.set(composer2, materialized, setModifier);
                        ResourceLoading loading = (ResourceLoading) state2;
                        int progress = loading.progress;
                        CharSequence charSequence = loading.message;
                        AnnotatedText messageText;
                        // A null message gives a null text rather than an empty one; progress is
                        // passed unchanged.
                        if (charSequence != null) {
                            messageText = new AnnotatedText(charSequence.toString(), null, 0L, 0L, null, 254);
                        } else {
                            messageText = null;
                        }
                        ComponentsKt.progressIndicator(progress, null, messageText, false, false, null, composer2, 512, 58);
                        composer2.endNode();
                        composer2.endReplaceGroup();
                    } else if (state2 instanceof ResourceError) {
                        composer2.startReplaceGroup(1069018297);
                        ResourceError error = (ResourceError) state2;
                        // No column node here: ItemRow gets error.info and scope2 passed through
                        // A.
                        ComponentsKt.ItemRow(error.info, d2.d_2.A(modifier, scope2), null, composer2, 8, 12);
                        composer2.endReplaceGroup();
                    } else {
                        composer2.startReplaceGroup(1069246054);
                        composer2.endReplaceGroup();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
        }
    }
}
