package app.library;

import java.util.Set;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.android.library.dbData.domain.model.SortMode;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import datastore.MessageFormatter;
import menu.MenuActionOption;
import theme.ColorScheme;
import theme.ThemeSelector;

public final class FolderListContent implements uk0.n_2 {
    public final Set selectedUuids;
    public final MyLibraryActivity activity;
    public final FolderItem.Point item;
    public final Folder folder;
    public final boolean expanded;
    public final FolderMetaUi folderMeta;

    public FolderListContent(Set selectedUuids, MyLibraryActivity activity, FolderItem.Point item, Folder folder, boolean expanded, FolderMetaUi folderMeta) {
        this.selectedUuids = selectedUuids;
        this.activity = activity;
        this.item = item;
        this.folder = folder;
        this.expanded = expanded;
        this.folderMeta = folderMeta;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        g3.l_2 composer = (g3.l_2) composerObject;
        int changed = ((Number) changedObject).intValue();
        // shouldRender is false only when the low two bits equal 2: 2 and 6 give false, 0, 1 and 3
        // give true.
        boolean shouldRender = (changed & 3) != 2;
        g3.i0_2 composerImpl = (g3.i0_2) composer;
        if (composerImpl.R(changed & 1, shouldRender)) {
            // Stays null except in BASIC picker mode.
            uk0.k_2 secondaryAction = null;
            d4.t_2 iconColor = null;
            FolderMetaUi folderMeta = this.folderMeta;
            g3.d_2 empty = g3.k_2.a;
            Set selectedUuids = this.selectedUuids;
            FolderItem.Point item = this.item;
            MyLibraryActivity activity = this.activity;
            if (selectedUuids == null) {
                // No selection running: the row depends on the picker mode.
                composerImpl.b0(462564799);
                // Ordinals 0, 1 and 3 share the standard row below, 2 uses the menu row, and any
                // other ordinal throws.
                int ordinal = activity.getViewModel().pickerMode.ordinal();
                // The label lets ordinal 2 leave the block without reaching the shared row.
                pointItem: {
                    if (ordinal != 0 && ordinal != 1) {
                        if (ordinal == 2) {
                            composerImpl.b0(464684672);
                            SortMode sortMode = folderMeta.getSortMode();
                            q3.d_2 content = q3.e_2.e(-1836730583, new MenuActionOption(4, activity, item), composerImpl);
                            boolean activityChanged = composerImpl.i(activity);
                            Object remembered = composerImpl.O();
                            // A new click handler is made only when the activity changed or
                            // nothing was remembered; otherwise the stored one is reused across
                            // recompositions.
                            if (activityChanged || remembered == empty) {
                                remembered = new ItemClickHandler(activity, 1);
                                composerImpl.m0(remembered);
                            }
                            uk0.k_2 onClick = (uk0.k_2) remembered;
                            int flags = FolderItem.Point.$stable | 0x6000 | Folder.$stable << 3;
                            activity.renderPointItem(item, folder, expanded, sortMode, content, onClick, null, null, null, composerImpl, flags, 448);
                            composerImpl.q(false);
                            break pointItem;
                        }
                        if (ordinal != 3) {
                            // Any ordinal other than 0 to 3 ends here with a thrown exception.
                            throw j4.b0_2.c(composerImpl, 2093131427, false);
                        }
                    }
                    composerImpl.b0(462763819);
                    SortMode sortMode = folderMeta.getSortMode();
                    q3.d_2 content = q3.e_2.e(1411894258, new PointItemContent(activity, item), composerImpl);
                    boolean activityChanged = composerImpl.i(activity);
                    Object remembered = composerImpl.O();
                    if (activityChanged || remembered == empty) {
                        remembered = new ItemClickHandler(activity, 0);
                        composerImpl.m0(remembered);
                    }
                    uk0.k_2 onClick = (uk0.k_2) remembered;
                    // Only BASIC mode gets the shared location action; it has no inputs, so it is
                    // remembered once and never replaced.
                    if (activity.getViewModel().pickerMode == PickerMode.BASIC) {
                        composerImpl.b0(463847889);
                        Object action = composerImpl.O();
                        if (action == empty) {
                            action = LocationActionHandler.INSTANCE;
                            composerImpl.m0(action);
                        }
                        secondaryAction = (uk0.k_2) action;
                        composerImpl.q(false);
                    } else {
                        composerImpl.b0(464465160);
                        composerImpl.q(false);
                    }
                    int flags = FolderItem.Point.$stable | 0x6000 | Folder.$stable << 3;
                    activity.renderPointItem(item, folder, expanded, sortMode, content, onClick, secondaryAction, null, null, composerImpl, flags, 384);
                    composerImpl.q(false);
                }
                composerImpl.q(false);
            } else {
                // Selection running: selected rows are tinted and bordered.
                composerImpl.b0(466437877);
                // This one lookup decides the tint, the border and the callback's negate flag.
                boolean contains = selectedUuids.contains(item.getItemUuid());
                SortMode sortMode = folderMeta.getSortMode();
                q3.d_2 content = q3.e_2.e(-21853439, new MenuActionContent(activity, contains, 1), composerImpl);
                // Non-short-circuit | makes all three input checks run on every composition, none
                // skipped.
                boolean inputsChanged = composerImpl.i(selectedUuids) | composerImpl.i(activity) | composerImpl.h(contains);
                Object remembered = composerImpl.O();
                if (inputsChanged || remembered == empty) {
                    // Rebuilt whenever the selection set, activity or selected state changes, so
                    // the callback never toggles from an outdated state.
                    remembered = new SelectionCallback(contains, selectedUuids, activity, 0);
                    composerImpl.m0(remembered);
                }
                uk0.k_2 onClick = (uk0.k_2) remembered;
                if (contains) {
                    composerImpl.b0(467326585);
                    // Unselected rows keep a null iconColor.
                    iconColor = MessageFormatter.createTint(composerImpl, false, ((ColorScheme) composerImpl.k(ThemeSelector.LocalColors)).primary);
                } else {
                    composerImpl.b0(467444136);
                    composerImpl.q(false);
                }
                // Unselected rows keep the base modifier; selected rows add a border in the
                // theme's outline color.
                w3.o_2 border = w3.l_2.b;
                if (contains) {
                    composerImpl.b0(467514662);
                    border = x1.l_2.g(border, ((ColorScheme) composerImpl.k(ThemeSelector.LocalColors)).outline, d4.f0_2.b);
                    composerImpl.q(false);
                } else {
                    composerImpl.b0(2093295485);
                    composerImpl.q(false);
                }
                int flags = 0x186000 | FolderItem.Point.$stable | Folder.$stable << 3;
                activity.renderPointItem(item, folder, expanded, sortMode, content, onClick, null, iconColor, border, composerImpl, flags, 0);
                composerImpl.q(false);
            }
        } else {
            composerImpl.U();
        }
        return ek0.z_2.a;
    }
}
