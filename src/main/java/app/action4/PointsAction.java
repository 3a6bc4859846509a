/*
 * Binds a drawer toggle to one Boolean preference held lazily by DrariNoManager, so reading or
 * flipping the toggle goes straight to that stored setting, while executing opens a dialog on the
 * given activity.
 */
package app.action4;

import app.dispatch3.AbstractPreference;

import app.context.ResourceUtils;

import app.dialog.BaseDrawerActivity;

import app.ui6.ContentHolder;

import app.ui6.ResourceImage;

import app.geocaching2.GeocachingUtils;

import app.drarino.settings.DrariNoSettingsFragment;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;

import drarino.DrariNoManager;

import weltatra.android.locus.R;

/**
 * Drawer action whose on/off state is the DrariNo visibility preference; executing it opens the
 * DrariNo settings dialog.
 */
public final class PointsAction implements Action2 {

    @Override
    public final ContentHolder getIcon() {
        return new ResourceImage(R.drawable.ic_drarino, 6, null);
    }

    @Override
    public final CharSequence getName() {
        String it = ResourceUtils.getStringRes(R.string.drarino);
        // getClass throws NullPointerException if the string lookup returned null.
        it.getClass();
        return it;
    }

    @Override
    public final boolean isEnabled() {
        // Unboxes the preference's current value, so a null value would throw here.
        return ((Boolean) ((PrefBoolean) DrariNoManager.showDrariNoPref$delegate.getValue()).getCurrentValue()).booleanValue();
    }

    @Override
    public final ActionResult setEnabled(boolean z) {
        AbstractPreference.setValueWithDefaults((PrefBoolean) DrariNoManager.showDrariNoPref$delegate.getValue(), Boolean.valueOf(z), false, false, 14);
        // Always reports plain SUCCESS without checking the write, so this action never returns
        // SUCCESS_REFRESH or FAILED.
        return ActionResult.SUCCESS;
    }

    @Override
    public final void execute(BaseDrawerActivity baseDrawerActivity) {
        GeocachingUtils.showDialogForClass(new DrariNoSettingsFragment(), baseDrawerActivity);
    }
}
