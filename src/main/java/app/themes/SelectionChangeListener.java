/*
 * Checkbox change listener that holds three untyped objects and casts them according to classId.
 * In case 0 it saves a layer's selected flag under the layer's preference key. If any checkbox in
 * the container is still checked, it reschedules the fragment's action task after a 500 ms delay;
 * if none is, it shows a warning and re-checks the box. Any other classId scales two image buttons
 * in opposite directions and sets the premium tier to gold when checked or silver when unchecked.
 */
package app.themes;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.util3.AppUtilsKt;

import app.locus.background.PaidStorage;

import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import app.context.ResourceUtils;

import app.map.online.AppActionTask;

import app.purchase2.PremiumTier;

import app.layers.LayerInfo;

import com.dradenia.locus.basic.features.premium.uiPurchase.PremiumScreen;

import weltatra.android.locus.R;

public final class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Picks the branch in onCheckedChanged: 0 for a layer checkbox in a container, any other value
     * for the tier switch, and fixes which types the three held objects must have.
     */
    public final int classId;
    public final Object firstItem;
    public final Object secondItem;
    public final KeyEvent.Callback callback;

    public SelectionChangeListener(Object obj, Object obj2, KeyEvent.Callback callback, int i) {
        this.classId = i;
        this.firstItem = obj;
        this.secondItem = obj2;
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.classId) {
            case 0:
                LayerInfo layerInfo = (LayerInfo) this.firstItem;
                OnlineLayersFragment onlineLayersFragment = (OnlineLayersFragment) this.secondItem;
                LinearLayout linearLayout = (LinearLayout) this.callback;
                buttonView.getClass();
                // The new state is saved and set on the layer before the check below; it is
                // reverted only when no checkbox in the container stays checked.
                PaidStorage.sec.putPref(isChecked, layerInfo.prefKey);
                layerInfo.selected = Boolean.valueOf(isChecked);
                int childCount = linearLayout.getChildCount();
                // Every child is cast to CheckBox, so any other view in the container throws
                // ClassCastException; the loop stops at the first checked child.
                for (int i = 0; i < childCount; i++) {
                    View childAt = linearLayout.getChildAt(i);
                    childAt.getClass();
                    if (((CheckBox) childAt).isChecked()) {
                        Handler handler = onlineLayersFragment.handler;
                        AppActionTask task = onlineLayersFragment.actionQueue;
                        // Removing the queued task before posting it again debounces rapid
                        // toggles, so the task runs once, 500 ms after the last change.
                        handler.removeCallbacks(task);
                        handler.postDelayed(task, 500L);
                        return;
                    }
                }
                String stringRes = ResourceUtils.getStringRes(R.string.select_at_least_one_object);
                stringRes.getClass();
                ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
                toastBuilder.text = stringRes;
                toastBuilder.show(0L);
                // Re-checking the box and writing true back to both the preference and the layer
                // keeps at least one layer selected.
                buttonView.setChecked(true);
                PaidStorage.sec.putPref(Boolean.TRUE, layerInfo.prefKey);
                layerInfo.selected = true;
                return;
            default:
                ImageButton imageButton = (ImageButton) this.firstItem;
                ImageButton imageButton2 = (ImageButton) this.secondItem;
                PremiumScreen premiumScreen = (PremiumScreen) this.callback;
                int screenId = PremiumScreen.$stable;
                // Checked means gold: the first button shrinks to 0.9 and the second grows to
                // 1.05; unchecked reverses both scales and selects silver.
                if (isChecked) {
                    AppUtilsKt.animateScale(imageButton, 0.9f);
                    AppUtilsKt.animateScale(imageButton2, 1.05f);
                    premiumScreen.getViewModel().setTier(PremiumTier.GOLD);
                    return;
                }
                AppUtilsKt.animateScale(imageButton, 1.05f);
                AppUtilsKt.animateScale(imageButton2, 0.9f);
                premiumScreen.getViewModel().setTier(PremiumTier.SILVER);
                return;
        }
    }
}
