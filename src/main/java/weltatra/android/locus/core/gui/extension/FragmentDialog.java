/*
 * Base dialog fragment that keeps its instance across activity re-creation and gets the actual
 * dialog from subclasses through createDialog2, which onCreateDialog calls. If restoring fails in
 * onActivityCreated, the dialog is dismissed instead of the exception propagating.
 */
package weltatra.android.locus.core.gui.extension;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

import com.dradenia.locus.utils.Logger;

public abstract class FragmentDialog extends DialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A retained instance keeps subclass fields alive while the activity is re-created.
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Logger.logD("FragmentDialog", "onCreateDialog(" + savedInstanceState+ "), id:" + hashCode());
		return createDialog2();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// if the dialog cannot be restored, dismiss it
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (Exception e) {
			Logger.logW("FragmentDialog", "onActivityCreated(" + savedInstanceState+ ")");
			dismissAllowingStateLoss();
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onDestroy() {
		Logger.logD("FragmentDialog", "onDestroy(), id:" + hashCode());
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Clearing the dismiss message stops the retained dialog from being dismissed when its
		// view is torn down during re-creation.
		if (getDialog() != null && getRetainInstance())
        	getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	public abstract Dialog createDialog2();
}
