/*
 * A fragment dialog whose createDialog2 hands back the CustomDialog held in its private field.
 */
package weltatra.android.locus.core.gui.extension;

import android.app.Dialog;

public class FragmentCustomDialog extends FragmentDialog {
	
	// custom dialog
	private CustomDialog dialog;

	@Override
	public final Dialog createDialog2() {
		return dialog;
	} 

}
