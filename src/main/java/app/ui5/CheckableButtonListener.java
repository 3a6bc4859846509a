package app.ui5;

import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable;

/**
 * Callback that receives a checkable image button together with its new checked state.
 */
public interface CheckableButtonListener {
    void applyChecked(ImageButtonCheckable imageButtonCheckable, boolean checked);
}
