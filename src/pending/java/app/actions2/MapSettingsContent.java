/*
 * Supplies two composable bodies for a map-content screen, chosen by the kind field: kind 0 emits
 * a box that holds a top bar and a full-width colored strip, and any other kind builds a menu list
 * of ten checkable map options under four headers. The kind 0 body creates a second instance of
 * this class with kind 1, the same fragment and the same ten states, and passes it to
 * showRangeSlider as composable content, so both bodies share the same MutableState objects. Each
 * checkbox row reads one state for its checked value and gets a remembered ValueSetter built
 * around that same state.
 */
package app.actions2;

import runtime.ComposerUtils;
import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;

import com.dradenia.locus.settings.PageTreeUtils;
import com.dradenia.locus.settings.SettingsPage;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ContentContainer;
import app.ui6.ExtraItem;
import app.ui6.FullScreenMode;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;

import androidx.compose.foundation.layout.RowScope;
import app.layout.compose.SizeModifiers;

import androidx.compose.runtime.MutableState;

import app.settings.ValueSetter;

import java.util.ArrayList;

import weltatra.android.locus.R;

import androidx.compose.ui.layout.MeasurePolicy;

import theme.ColorScheme;
import theme.ThemeSelector;

/**
 * Implements Function3 so Compose can call it as a composable lambda taking a scope, the composer
 * and a change-flag int; every field is final, so an instance never changes after construction.
 */
public final class MapSettingsContent implements kotlin.jvm.functions.Function3 {
    /**
     * Selects the branch in invoke: 0 for the box layout, every other value for the menu body.
     */
    public final int kind;
    public final MapContentFragment viewModel;
    /**
     * flag1 through flag10 each back one checkbox row of the menu, in field order; they must hold
     * non-null Boolean values, because invoke unboxes getValue() without a null check.
     */
    public final MutableState flag1;
    public final MutableState flag2;
    public final MutableState flag3;
    public final MutableState flag4;
    public final MutableState flag5;
    public final MutableState flag6;
    public final MutableState flag7;
    public final MutableState flag8;
    public final MutableState flag9;
    public final MutableState flag10;

    /**
     * The trailing int is the kind; the ten states are stored in argument order, so swapping two
     * arguments swaps which row each state controls.
     */
    public MapSettingsContent(MapContentFragment mapContentFragment, MutableState a1Var, MutableState a1Var2, MutableState a1Var3, MutableState a1Var4, MutableState a1Var5, MutableState a1Var6, MutableState a1Var7, MutableState a1Var8, MutableState a1Var9, MutableState a1Var10, int i11) {
        this.kind = i11;
        this.viewModel = mapContentFragment;
        this.flag1 = a1Var;
        this.flag2 = a1Var2;
        this.flag3 = a1Var3;
        this.flag4 = a1Var4;
        this.flag5 = a1Var5;
        this.flag6 = a1Var6;
        this.flag7 = a1Var7;
        this.flag8 = a1Var8;
        this.flag9 = a1Var9;
        this.flag10 = a1Var10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Both branches return Unit, which a composable lambda must do.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Sentinel that rememberedValue returns when nothing has been stored in the current slot
        // yet; each remember block below compares against it so its value is built on first
        // composition.
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        switch (this.kind) {
            case 0: {
                d2.x_2 scope = (d2.x_2) obj;
                androidx.compose.runtime.ComposerImpl pVar = (androidx.compose.runtime.ComposerImpl) obj2;
                int intValue = (Integer) obj3;
                // shouldExecute gets the force bit (intValue & 1) and whether the flags differ
                // from 16; (intValue & 17) equals 16 only when bit 16 is set and bit 1 is clear,
                // for example intValue 16, while 0 or 17 make the second argument true. When it
                // returns false, skipToGroupEnd keeps the previous output.
                if (ComposerUtils.shouldExecute(pVar, intValue & 1, (intValue & 17) != 16)) {
                    // emits the box layout node inline
                    MeasurePolicy e11 = androidx.compose.foundation.layout.BoxKt.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), false);
                    // Key hash, current locals and the materialized modifier are captured before
                    // the node is opened, because the setters below apply them to it once it is
                    // open.
                    int f11 = Long.hashCode(pVar.getCompoundKeyHash());
                    q3.i_2 c11 = pVar.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier modifierCompanion = androidx.compose.ui.Modifier.Companion;
                    androidx.compose.ui.Modifier c12 = androidx.compose.ui.ComposedModifierKt.materializeModifier(pVar, modifierCompanion);
                    // Node lifecycle: startReusableNode opens the node, createNode builds a new
                    // one while inserting, useNode reuses the existing one on recomposition, and
                    // endNode closes it; every setter and child must come between open and close.
                    pVar.startReusableNode();
                    if (pVar.getInserting()) {
                        pVar.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                    } else {
                        pVar.useNode();
                    }
                    ComposerUtils.set(pVar, e11, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(pVar, c11, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(pVar, f11, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(pVar);
                    ComposerUtils.set(pVar, c12, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    MapContentFragment mapContentFragment = this.viewModel;
                    // The display mode is read from the fragment's defaults in this composition
                    // and cast to FullScreenMode; any other type there throws ClassCastException.
                    FullScreenMode fullScreenMode = (FullScreenMode) mapContentFragment.getDefaults(pVar).mode;
                    // Title from a string resource with no format arguments.
                    AnnotatedText annotatedText = new AnnotatedText(R.string.map_content, new AnnotatedText[0], 0L, 252);
                    ResourceImage resourceImage = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                    // The close action is remembered per fragment instance: a new MapContentAction
                    // is built only on first composition or when the fragment instance changes, so
                    // the same Function0 is passed on every other recomposition.
                    boolean i12 = pVar.changedInstance(mapContentFragment);
                    Object f12 = pVar.rememberedValue();
                    if (i12 || f12 == empty) {
                        f12 = new MapContentAction(mapContentFragment, 4);
                        pVar.updateRememberedValue(f12);
                    }
                    // The content slot is a remembered composable lambda wrapping a new
                    // MapSettingsContent of kind 1 with the same fragment and states, so the menu
                    // branch below renders through showRangeSlider.
                    RichTextComponents.showRangeSlider(fullScreenMode, annotatedText, resourceImage, (kotlin.jvm.functions.Function0) f12, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(867873662, true, new MapSettingsContent(mapContentFragment, this.flag1, this.flag2, this.flag3, this.flag4, this.flag5, this.flag6, this.flag7, this.flag8, this.flag9, this.flag10, 1), pVar, 54), 0L, 0L, null, pVar, 24640, 224);
                    // Below the bar comes a full-width Spacer painted with the primaryContainer
                    // color of the theme's primary style in a rectangle shape.
                    ComponentsKt.Spacer(pVar, foundation.ModifierExtensions.background(d2.d_2.S(SizeModifiers.fillMaxWidth(modifierCompanion, 1.0f), d2.d_2.p(pVar).f), ((ColorScheme) pVar.consume(ThemeSelector.primaryStyle)).primaryContainer, d4.ColorFormat.RECTANGLE));
                    // Closes the box opened above; the bar and the Spacer were emitted into it as
                    // its children.
                    pVar.endNode();
                } else {
                    pVar.skipToGroupEnd();
                }
                return unit;
            }
            // Every kind other than 0 lands here, including negative values.
            default: {
                RowScope scope = (RowScope) obj;
                androidx.compose.runtime.ComposerImpl pVar2 = (androidx.compose.runtime.ComposerImpl) obj2;
                int intValue = (Integer) obj3;
                if (ComposerUtils.shouldExecute(pVar2, intValue & 1, (intValue & 17) != 16)) {
                    // Icon passed as the first argument of MoreMenu at the end.
                    ResourceImage resourceImage2 = new ResourceImage(R.drawable.ic_list_reverse, 6, null);
                    // The list is rebuilt on every run of this body inside a replace group;
                    // startReplaceGroup and endReplaceGroup must stay paired, and every remember
                    // call below sits between them.
                    pVar2.startReplaceGroup(802948157);
                    // Items are added in list order: four headers (maps, points, various,
                    // settings), each followed by its rows, fourteen items in all.
                    ArrayList arrayList = new ArrayList();
                    AnnotatedText annotatedText2 = new AnnotatedText(R.string.maps, new AnnotatedText[0], 0L, 252);
                    arrayList.add(new ExtraItem(null, null, annotatedText2, false, 19));
                    MapContentFragment mapContentFragment2 = this.viewModel;
                    // Row titles come from several sources: action titles and entry names from the
                    // fragment's createViewModel(), a registry action label, a string resource,
                    // and settings page titles; the dynamic ones are converted to plain strings
                    // first.
                    String obj4 = ((ActionItem) mapContentFragment2.createViewModel().mapsEntry.action).getTitle().toString();
                    AnnotatedText annotatedText3 = new AnnotatedText(obj4, null, 0L, 0L, null, 254);
                    // Pattern for each row: read the state's Boolean, which subscribes this
                    // composition to it; remember a ValueSetter keyed on the state object; then
                    // add a ContentContainer with the title, checked value and setter. Passing a
                    // different state instance rebuilds only that row's setter.
                    boolean booleanValue = ((Boolean) this.flag1.getValue()).booleanValue();
                    boolean i13 = pVar2.changed(this.flag1);
                    Object f13 = pVar2.rememberedValue();
                    if (i13 || f13 == empty) {
                        f13 = new ValueSetter(11, this.flag1);
                        pVar2.updateRememberedValue(f13);
                    }
                    arrayList.add(new ContentContainer(null, annotatedText3, booleanValue, false, (kotlin.jvm.functions.Function1) f13, 19));
                    AnnotatedText annotatedText4 = new AnnotatedText(R.string.points, new AnnotatedText[0], 0L, 252);
                    arrayList.add(new ExtraItem(null, null, annotatedText4, false, 19));
                    // The points header is followed by three rows, backed by flag2, flag3 and
                    // flag4 in turn.
                    String obj5 = mapContentFragment2.createViewModel().pointsEntry.getName().toString();
                    AnnotatedText annotatedText5 = new AnnotatedText(obj5, null, 0L, 0L, null, 254);
                    boolean booleanValue2 = ((Boolean) this.flag2.getValue()).booleanValue();
                    boolean i14 = pVar2.changed(this.flag2);
                    Object f14 = pVar2.rememberedValue();
                    if (i14 || f14 == empty) {
                        f14 = new ValueSetter(12, this.flag2);
                        pVar2.updateRememberedValue(f14);
                    }
                    arrayList.add(new ContentContainer(null, annotatedText5, booleanValue2, false, (kotlin.jvm.functions.Function1) f14, 19));
                    String obj6 = mapContentFragment2.createViewModel().pointsSecondEntry.getName().toString();
                    AnnotatedText annotatedText6 = new AnnotatedText(obj6, null, 0L, 0L, null, 254);
                    boolean booleanValue3 = ((Boolean) this.flag3.getValue()).booleanValue();
                    boolean i15 = pVar2.changed(this.flag3);
                    Object f15 = pVar2.rememberedValue();
                    if (i15 || f15 == empty) {
                        f15 = new ValueSetter(13, this.flag3);
                        pVar2.updateRememberedValue(f15);
                    }
                    arrayList.add(new ContentContainer(null, annotatedText6, booleanValue3, false, (kotlin.jvm.functions.Function1) f15, 19));
                    String obj7 = ((ActionItem) mapContentFragment2.createViewModel().pointsThirdEntry.action).getTitle().toString();
                    AnnotatedText annotatedText7 = new AnnotatedText(obj7, null, 0L, 0L, null, 254);
                    boolean booleanValue4 = ((Boolean) this.flag4.getValue()).booleanValue();
                    boolean i16 = pVar2.changed(this.flag4);
                    Object f16 = pVar2.rememberedValue();
                    if (i16 || f16 == empty) {
                        f16 = new ValueSetter(14, this.flag4);
                        pVar2.updateRememberedValue(f16);
                    }
                    arrayList.add(new ContentContainer(null, annotatedText7, booleanValue4, false, (kotlin.jvm.functions.Function1) f16, 19));
                    AnnotatedText annotatedText8 = new AnnotatedText(R.string.various, new AnnotatedText[0], 0L, 252);
                    arrayList.add(new ExtraItem(null, null, annotatedText8, false, 19));
                    // Action 10061 is looked up in ActionRegistry2, and its label becomes this
                    // row's title; the result is dereferenced directly.
                    ActionItem actionItem = ActionRegistry2.getAction(10061L);
                    String obj8 = actionItem.getLabel().toString();
                    AnnotatedText annotatedText9 = new AnnotatedText(obj8, null, 0L, 0L, null, 254);
                    boolean booleanValue5 = ((Boolean) this.flag5.getValue()).booleanValue();
                    boolean i17 = pVar2.changed(this.flag5);
                    Object f17 = pVar2.rememberedValue();
                    if (i17 || f17 == empty) {
                        f17 = new ValueSetter(15, this.flag5);
                        pVar2.updateRememberedValue(f17);
                    }
                    arrayList.add(new ContentContainer(null, annotatedText9, booleanValue5, false, (kotlin.jvm.functions.Function1) f17, 19));
                    // Unlike its neighbours, this row takes its title from a string resource and
                    // not from the view model.
                    AnnotatedText annotatedText10 = new AnnotatedText(R.string.temp_map_items, new AnnotatedText[0], 0L, 252);
                    boolean booleanValue6 = ((Boolean) this.flag6.getValue()).booleanValue();
                    boolean i18 = pVar2.changed(this.flag6);
                    Object f18 = pVar2.rememberedValue();
                    if (i18 || f18 == empty) {
                        // The first ValueSetter argument differs on every row (11 to 15, then 6 to
                        // 10), so each number is paired with exactly one state.
                        f18 = new ValueSetter(6, this.flag6);
                        pVar2.updateRememberedValue(f18);
                    }
                    arrayList.add(new ContentContainer(null, annotatedText10, booleanValue6, false, (kotlin.jvm.functions.Function1) f18, 19));
                    String obj9 = mapContentFragment2.createViewModel().variousEntry.getName().toString();
                    AnnotatedText annotatedText11 = new AnnotatedText(obj9, null, 0L, 0L, null, 254);
                    boolean booleanValue7 = ((Boolean) this.flag7.getValue()).booleanValue();
                    boolean i19 = pVar2.changed(this.flag7);
                    Object f19 = pVar2.rememberedValue();
                    if (i19 || f19 == empty) {
                        f19 = new ValueSetter(7, this.flag7);
                        pVar2.updateRememberedValue(f19);
                    }
                    arrayList.add(new ContentContainer(null, annotatedText11, booleanValue7, false, (kotlin.jvm.functions.Function1) f19, 19));
                    AnnotatedText annotatedText12 = new AnnotatedText(R.string.settings, new AnnotatedText[0], 0L, 252);
                    arrayList.add(new ExtraItem(null, null, annotatedText12, false, 19));
                    // Settings rows take their titles from pages 12, 13 and 23 found in the page
                    // tree, using each page's titleRes; findPage's result is used without a null
                    // check.
                    SettingsPage c12 = PageTreeUtils.findPage(12L);
                    AnnotatedText annotatedText13 = new AnnotatedText(c12.titleRes, new AnnotatedText[0], 0L, 252);
                    boolean booleanValue8 = ((Boolean) this.flag8.getValue()).booleanValue();
                    boolean i21 = pVar2.changed(this.flag8);
                    Object f21 = pVar2.rememberedValue();
                    if (i21 || f21 == empty) {
                        f21 = new ValueSetter(8, this.flag8);
                        pVar2.updateRememberedValue(f21);
                    }
                    arrayList.add(new ContentContainer(null, annotatedText13, booleanValue8, false, (kotlin.jvm.functions.Function1) f21, 19));
                    SettingsPage c13 = PageTreeUtils.findPage(13L);
                    AnnotatedText annotatedText14 = new AnnotatedText(c13.titleRes, new AnnotatedText[0], 0L, 252);
                    boolean booleanValue9 = ((Boolean) this.flag9.getValue()).booleanValue();
                    boolean i22 = pVar2.changed(this.flag9);
                    Object f22 = pVar2.rememberedValue();
                    if (i22 || f22 == empty) {
                        f22 = new ValueSetter(9, this.flag9);
                        pVar2.updateRememberedValue(f22);
                    }
                    arrayList.add(new ContentContainer(null, annotatedText14, booleanValue9, false, (kotlin.jvm.functions.Function1) f22, 19));
                    SettingsPage c14 = PageTreeUtils.findPage(23L);
                    AnnotatedText annotatedText15 = new AnnotatedText(c14.titleRes, new AnnotatedText[0], 0L, 252);
                    boolean booleanValue10 = ((Boolean) this.flag10.getValue()).booleanValue();
                    boolean i23 = pVar2.changed(this.flag10);
                    Object f23 = pVar2.rememberedValue();
                    if (i23 || f23 == empty) {
                        f23 = new ValueSetter(10, this.flag10);
                        pVar2.updateRememberedValue(f23);
                    }
                    arrayList.add(new ContentContainer(null, annotatedText15, booleanValue10, false, (kotlin.jvm.functions.Function1) f23, 19));
                    // The group closes before MoreMenu, so the menu call itself sits outside it.
                    pVar2.endReplaceGroup();
                    // MoreMenu receives the icon and the fourteen-item list; the other leading
                    // positions get null or false.
                    ComponentsKt.MoreMenu(resourceImage2, null, null, arrayList, false, null, null, pVar2, 0, 246);
                } else {
                    // On skip, the menu keeps what was composed last time.
                    pVar2.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
