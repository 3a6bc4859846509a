/*
 * Runs one of several composable bodies behind a single Function2, chosen by classId, each
 * forwarding captured arguments to a screen routine. Case 0 calls SettingsActivity.showPageList,
 * case 2 calls FilterSections.sizeFilterSection, and the default calls
 * PointDetailsUi.OpeningHoursText. Case 3 builds a more-menu for a point with show-on-map and
 * restore entries. The four Object fields take different types per case and invoke casts them by
 * classId, so a constructor's field order must match the case it selects.
 */
package app.settings2;

import runtime.ComposerUtils;
import app.action4.ActionRunnable;

import app.activity2.BaseActivity;

import app.dispatch.DispatchAction;



import app.schedule.DayData;

import app.ui.actions.PointDetailViewModel;
import app.ui.actions.PointDetailsUi;

import app.ui.filter.FilterSections;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ContentHolder;
import app.ui6.OptionalItem;

import com.dradenia.locus.settings.ui.SettingsActivity;
import com.dradenia.locus.settings.ui.SettingsCategoryId;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;

import java.util.Calendar;
import java.util.List;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

public final class SettingsSectionContent implements kotlin.jvm.functions.Function2 {

    /**
     * The first, second and fourth constructors set 0, 3 and 4. The generic constructor takes its
     * last argument, and for case 2 it must place a List, a Function2 and two Function0 in target,
     * subject, callback and onAction.
     */
    public final int classId;
    public final Object target;
    public final Object subject;
    public final boolean flag;
    public final Object callback;
    /**
     * Holds the PaddingValues for case 0, the view model for case 3, the MutableState for case 4
     * and a Function0 for case 2.
     */
    public final Object onAction;

    public SettingsSectionContent(SettingsActivity settingsActivity, SettingsCategoryId settingsCategoryId, boolean flag, kotlin.jvm.functions.Function1 function1, PaddingValues padding, int i) {
        this.classId = 0;
        this.target = settingsActivity;
        this.subject = settingsCategoryId;
        this.flag = flag;
        this.callback = function1;
        this.onAction = padding;
    }

    public SettingsSectionContent(BaseActivity baseActivity, Point point, Location location, PointDetailViewModel viewModel, boolean syncronize) {
        this.classId = 3;
        this.target = baseActivity;
        this.subject = point;
        this.callback = location;
        this.onAction = viewModel;
        this.flag = syncronize;
    }

    public SettingsSectionContent(Object obj, Object obj2, Object obj3, kotlin.jvm.functions.Function0 function0, boolean z, int i, int i2) {
        this.classId = i2;
        this.target = obj;
        this.subject = obj2;
        this.callback = obj3;
        this.onAction = function0;
        this.flag = z;
    }

    public SettingsSectionContent(PointDetailsUi target, Calendar calendar, DayData dayData, boolean flag, MutableState mutableState, int i) {
        this.classId = 4;
        this.target = target;
        this.subject = calendar;
        this.callback = dayData;
        this.flag = flag;
        this.onAction = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        Object onAction = this.onAction;
        Object callback = this.callback;
        Object subject = this.subject;
        Object target = this.target;
        switch (this.classId) {
            case 0: {
                // Cases 0, 1, 2 and the default forward to a single call with a fixed changed
                // value from ComposerUtils.updateChangedFlags, and they ignore obj2.
                ((SettingsActivity) target).showPageList((SettingsCategoryId) subject, this.flag, (kotlin.jvm.functions.Function1) callback, (PaddingValues) onAction, (androidx.compose.runtime.Composer) obj, ComposerUtils.updateChangedFlags(1));
                return unit;
            }
            // Case 1 (the restart of DataFilterFragment.FilterItem, which this version's filter screen
            // does not have) is built by no site; it stands in SettingsSectionContentUnbuiltCases.java.
            case 1:
                throw new IllegalStateException("SettingsSectionContent case 1 not written");
            case 2:
                FilterSections.sizeFilterSection((List) target, (kotlin.jvm.functions.Function2) subject, (kotlin.jvm.functions.Function0) callback, (kotlin.jvm.functions.Function0) onAction, this.flag, (androidx.compose.runtime.Composer) obj, ComposerUtils.updateChangedFlags(24577));
                return unit;
            case 3: {
                BaseActivity baseActivity = (BaseActivity) target;
                Point point = (Point) subject;
                Location location = (Location) callback;
                PointDetailViewModel viewModel = (PointDetailViewModel) onAction;
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) obj;
                int $dirty = (Integer) obj2;
                // Case 3 masks with 3 instead of 0x11. Example: $dirty 2 gives shouldCompose
                // false, while 3 or 0 give true.
                boolean shouldCompose = ($dirty & 3) != 2;
                int bits = 1 & $dirty;
                ComposerImpl composer = (ComposerImpl) $composer;
                if (ComposerUtils.shouldExecute(composer, bits, shouldCompose)) {
                    // The RestoreAction is rebuilt when the view model, point or flag changes, or
                    // when rememberedValue returns the empty marker. Otherwise the stored one is reused.
                    boolean keysChanged = composer.changedInstance(viewModel) | composer.changedInstance(point);
                    boolean flag = this.flag;
                    boolean invalid = keysChanged | composer.changed(flag);
                    Object value = composer.rememberedValue();
                    if (invalid || value == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // This remembered callback becomes restoreData, which the Restore item's
                        // action receives below.
                        value = new app.dispatch2.DispatchAction(viewModel, point, flag, 7);
                        composer.updateRememberedValue(value);
                    }
                    kotlin.jvm.functions.Function0 restoreData = (kotlin.jvm.functions.Function0) value;
                    // The two-item list is rebuilt on each composition. Show on map runs
                    // ActionRunnable with the point and location. Restore runs the app.dispatch
                    // DispatchAction with the activity, point, location and the remembered
                    // callback.
                    ComponentsKt.MoreMenu(null, null, null,
                            kotlin.collections.CollectionsKt.listOf(new OptionalItem[]{
                                    new OptionalItem(null, null, new AnnotatedText(R.string.show_on_map, new AnnotatedText[0], 0L, 252), false, false,
                                            new ActionRunnable(27, point, location), 27),
                                    new OptionalItem(null, null, new AnnotatedText(R.string.restore, new AnnotatedText[0], 0L, 252), false, false,
                                            new DispatchAction(baseActivity, point, location, restoreData, 20), 27)}),
                            false, null, null, composer, 0, 247);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Every classId other than 0 to 3 lands here. target is then cast to PointDetailsUi,
            // so a mismatched id fails with ClassCastException.
            default:
                ((PointDetailsUi) target).OpeningHoursText((Calendar) subject, (DayData) callback, this.flag, (MutableState) onAction, (androidx.compose.runtime.Composer) obj, ComposerUtils.updateChangedFlags(27649));
                return unit;
        }
    }
}
