package app.library;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import androidx.compose.runtime.State;

import java.util.ArrayList;
import java.util.UUID;

import weltatra.android.locus.R;

import app.ui6.o4_2;

import app.ui8.e3_2;

/**
 * Ids 0 and 2 of FilterListContent, lines unchanged: no site of the program builds them (the one
 * site, app.tracking.WidgetContentLambda, builds id 1, the recording widget's track row). Id 0 lists
 * the data filters of MyLibraryActivity, id 2 draws a date range's set and cancel buttons; both use
 * shrunk Compose and Material internals (o4_2, e3_2, ue, le, h90, t3, ed, qu, a4, d2) that nothing
 * in this code declares. Kept out of the build.
 */
public final class FilterListContentUnbuiltCases implements kotlin.jvm.functions.Function3 {
    public final int $r8$classId;
    public final Object $activity;
    public final long $mainSelectedFolderId;
    public final Object $filterItems;

    public FilterListContentUnbuiltCases(Object $activity, long $mainSelectedFolderId, androidx.compose.runtime.MutableState $filterItems, int $r8$classId) {
        this.$r8$classId = $r8$classId;
        this.$activity = $activity;
        this.$mainSelectedFolderId = $mainSelectedFolderId;
        this.$filterItems = $filterItems;
    }

    /**
     * This constructor always selects class id 2. $activity then holds a ue.e_2 and $filterItems
     * the date range.
     */
    public FilterListContentUnbuiltCases(ue.e_2 $activity, e3_2 $dateRange, long $mainSelectedFolderId) {
        this.$r8$classId = 2;
        this.$activity = $activity;
        this.$filterItems = $dateRange;
        this.$mainSelectedFolderId = $mainSelectedFolderId;
    }

    @Override
    public final Object invoke(Object value1, Object value2, Object value3) {
        int classId = this.$r8$classId;
        int sameFlag = 2;
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        long $mainSelectedFolderId = this.$mainSelectedFolderId;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object filterItems = this.$filterItems;
        Object activityObject = this.$activity;
        switch (classId) {
            case 0:
                {
                    MyLibraryActivity activity = (MyLibraryActivity) activityObject;
                    androidx.compose.runtime.MutableState filterState = (androidx.compose.runtime.MutableState) filterItems;
                    d2.x_2 scope = (d2.x_2) value1;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) value2;
                    int changed = (Integer) value3;
                    UUID uuid = MyLibraryActivity.folderUuid;
                    // Only when bits 1 and 2 (mask 6) are both clear: 4 is ORed in if g(scope)
                    // returns true, otherwise sameFlag 2.
                    if ((changed & 6) == 0) {
                        changed |= ((androidx.compose.runtime.ComposerImpl) composer).changed(scope) ? 4 : sameFlag;
                    }
                    // shouldRun is false only when the masked bits equal 0x12. So changed 0x12
                    // gives false, while 0x13 (force bit set) gives true.
                    boolean shouldRun = (changed & 0x13) != 18;
                    int force = changed & 1;
                    androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, force, shouldRun)) {
                        // The filter list is read fresh from the view model each time. An empty
                        // list emits only the b0/q(false) pair around the loop.
                        ArrayList list = activity.getViewModel().filterState.f();
                        composerImpl.startReplaceGroup(-1885879612);
                        int index = 0;
                        for (Object item : list) {
                            int nextIndex = index + 1;
                            // index goes negative only if the int counter overflows. Then c0 is
                            // called and throw null raises a NullPointerException.
                            if (index < 0) {
                                kotlin.collections.CollectionsKt.throwIndexOverflow();
                                throw null;
                            }
                            composerImpl.startReplaceGroup(278418800);
                            long backgroundColor = ((androidx.compose.material3.ColorScheme) composerImpl.consume(androidx.compose.material3.ColorSchemeKt.getLocalColorScheme())).i;
                            composerImpl.endReplaceGroup();
                            androidx.compose.ui.graphics.Shape shape = d4.ColorFormat.RECTANGLE;
                            androidx.compose.ui.Modifier modifier = androidx.compose.ui.Modifier.Companion;
                            androidx.compose.ui.Modifier backgroundModifier = foundation.ModifierExtensions.background(modifier, backgroundColor, shape);
                            androidx.compose.ui.layout.MeasurePolicy measurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composerImpl, 0);
                            int compositeKeyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
                            androidx.compose.runtime.CompositionLocalMap localMap = composerImpl.getCurrentCompositionLocalMap();
                            androidx.compose.ui.Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, backgroundModifier);
                            androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                            composerImpl.startReusableNode();
                            // S selects between l(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor()) and p0. The E and z calls below run
                            // on both paths, in this order.
                            if (composerImpl.getInserting()) {
                                composerImpl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                            } else {
                                composerImpl.useNode();
                            }
                            ComposerUtils.set(composerImpl, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                            ComposerUtils.set(composerImpl, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                            ComposerUtils.set(composerImpl, compositeKeyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                            ComposerUtils.applyNodeAssertion(composerImpl);
                            ComposerUtils.set(composerImpl, materializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                            DataFilter dataFilter = (DataFilter) item;
                            composerImpl.startReplaceGroup(-1915433488);
                            String name = dataFilter.getName();
                            o4_2 title = new o4_2(name, null, 0L, 0L, null, 254);
                            // Each value the ActionRunner captures is checked here. A change in
                            // any of them, or an empty slot, stores a new action; otherwise the
                            // stored one is reused.
                            boolean itemChanged = composerImpl.changedInstance(activity) | composerImpl.changedInstance(dataFilter);
                            long folderId = this.$mainSelectedFolderId;
                            boolean invalid = itemChanged | composerImpl.changed(folderId) | composerImpl.changed(filterState);
                            Object remembered = composerImpl.rememberedValue();
                            // O returns androidx.compose.runtime.Composer.Companion.getEmpty() when nothing has been stored yet, so the first
                            // pass always creates the action.
                            if (invalid || remembered == empty) {
                                ActionRunner action = new ActionRunner(activity, dataFilter, folderId, filterState);
                                composerImpl.updateRememberedValue(action);
                                remembered = action;
                            }
                            h90.n_2.c(null, title, null, null, null, null, false, false,
                                    foundation.ModifierExtensions.clickable(modifier, false, null, (kotlin.jvm.functions.Function0) remembered, 15), composerImpl, 64, 253);
                            composerImpl.endReplaceGroup();
                            // divider between items, none after the last one
                            if (index < list.size() - 1) {
                                composerImpl.startReplaceGroup(1105169529);
                                app.ui6.ComponentsKt.Divider(d2.d_2.F(modifier, 16.0F, 0.0F, 16.0F, 0.0F, 10), 0L, composerImpl, 0, 2);
                                composerImpl.endReplaceGroup();
                            } else {
                                // The last item still opens and closes a group, keeping b0 and q
                                // balanced on both paths.
                                composerImpl.startReplaceGroup(1105330977);
                                composerImpl.endReplaceGroup();
                            }
                            // q(true) matches the f0 above. The b0 before the loop is closed by
                            // q(false) after it.
                            composerImpl.endNode();
                            index = nextIndex;
                        }
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    ue.e_2 fragment = (ue.e_2) activityObject;
                    e3_2 dateRange = (e3_2) filterItems;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) value2;
                    int changed = (Integer) value3;
                    // This shape ignores value1 and does no scope check. shouldRun is false only
                    // when bits 0 and 4 equal 16, e.g. changed 16 gives false and 17 gives true.
                    boolean shouldRun = (changed & 0x11) != 16;
                    int force = changed & 1;
                    androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, force, shouldRun)) {
                        o4_2[] setArgs = new o4_2[0];
                        o4_2 setText = new o4_2(R.string.set, setArgs, 0L, 252);
                        // The set action is rebuilt when the fragment or the date range changes,
                        // or when the slot is empty.
                        boolean setInvalid = composerImpl.changedInstance(fragment) | composerImpl.changed(dateRange);
                        Object rememberedSet = composerImpl.rememberedValue();
                        if (setInvalid || rememberedSet == empty) {
                            rememberedSet = new qu.d_2(20, fragment, dateRange);
                            composerImpl.updateRememberedValue(rememberedSet);
                        }
                        kotlin.jvm.functions.Function0 onSet = (kotlin.jvm.functions.Function0) rememberedSet;
                        // True only when both h() and g() of the date range are non-null. The
                        // value goes to d0 next to the set action.
                        boolean rangeSelected = dateRange.h() != null && dateRange.g() != null;
                        o4_2[] cancelArgs = new o4_2[0];
                        o4_2 cancelText = new o4_2(R.string.cancel, cancelArgs, 0L, 252);
                        // The cancel action captures only the fragment, so only a fragment change
                        // rebuilds it.
                        boolean cancelInvalid = composerImpl.changedInstance(fragment);
                        Object rememberedCancel = composerImpl.rememberedValue();
                        if (cancelInvalid || rememberedCancel == empty) {
                            rememberedCancel = new t3.h_2(fragment, 12);
                            composerImpl.updateRememberedValue(rememberedCancel);
                        }
                        kotlin.jvm.functions.Function0 onCancel = (kotlin.jvm.functions.Function0) rememberedCancel;
                        // The layout callback captures the date range and the long field, so a
                        // change in either rebuilds it.
                        boolean layoutInvalid = composerImpl.changed(dateRange) | composerImpl.changed($mainSelectedFolderId);
                        Object rememberedLayout = composerImpl.rememberedValue();
                        if (layoutInvalid || rememberedLayout == empty) {
                            rememberedLayout = new ed.e_2(dateRange, $mainSelectedFolderId, 6);
                            composerImpl.updateRememberedValue(rememberedLayout);
                        }
                        kotlin.jvm.functions.Function1 onLayout = (kotlin.jvm.functions.Function1) rememberedLayout;
                        app.ui6.ComponentsKt.dialogButtons(setText, onSet, rangeSelected, null, cancelText, onCancel, false, null, null, false, null, null,
                                a4.i_2.f(androidx.compose.ui.Modifier.Companion, onLayout), composerImpl, 32776, 0, 8136);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
