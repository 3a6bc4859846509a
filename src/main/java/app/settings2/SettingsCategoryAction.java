/*
 * Callbacks that route settings navigation to the activity's view model, chosen by classId. Cases
 * 0 and 1 take a SettingsPage and show a SettingsCategoryId built from its id with a null second
 * argument. Case 2 compares page depths for an animated transition. Any other id passes a ready
 * SettingsCategoryId straight to showPage.
 */
package app.settings2;

import com.dradenia.locus.settings.PageTreeUtils;
import com.dradenia.locus.settings.SettingsPage;
import com.dradenia.locus.settings.ui.SettingsActivity;
import com.dradenia.locus.settings.ui.SettingsCategoryId;

import kotlin.Unit;

import androidx.compose.animation.AnimatedContentTransitionScope;

public final class SettingsCategoryAction implements kotlin.jvm.functions.Function1 {

    /**
     * Values 0 and 1 behave the same. Value 2 returns a Boolean instead of Unit.
     */
    public final int classId;
    public final SettingsActivity activity;

    public SettingsCategoryAction(SettingsActivity activity, int i) {
        this.classId = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.classId) {
            case 0: {
                SettingsPage page = (SettingsPage) obj;
                this.activity.getViewModel().showPage(new SettingsCategoryId(page.id, null));
                return unit;
            }
            case 1: {
                SettingsPage page2 = (SettingsPage) obj;
                this.activity.getViewModel().showPage(new SettingsCategoryId(page2.id, null));
                return unit;
            }
            case 2: {
                // Example: going from a path of length 3 to one of length 2 yields true, from 2 to
                // 3 yields false, and equal lengths yield true. Both lookups search the view
                // model's categories.
                AnimatedContentTransitionScope pair = (AnimatedContentTransitionScope) obj;
                // true when the target page is not deeper in the page tree than the initial one
                return PageTreeUtils.findPagePath(((SettingsCategoryId) pair.getInitialState()).getId(), this.activity.getViewModel().categories).length
                        >= PageTreeUtils.findPagePath(((SettingsCategoryId) pair.getTargetState()).getId(), this.activity.getViewModel().categories).length;
            }
            default: {
                SettingsCategoryId destination = (SettingsCategoryId) obj;
                this.activity.getViewModel().showPage(destination);
                return unit;
            }
        }
    }
}
