/*
 * Shows a dialog fragment that asks for text, optionally with GeoNamesAutoComplete suggestions,
 * and hands the entered text to a TextCallback. show builds the fragment with its settings kept in
 * plain fields and adds it without a container; createDialog turns those fields into a
 * CustomDialog with a close icon, OK and cancel. OK delivers the text once and dismisses; both
 * cancel paths drop the callback without calling it.
 */
package weltatra.android.locus.core.gui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.dradenia.android.library.core.gui.DialogFragmentEx;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.GeoNamesAutoComplete;

/**
 * Dialog fragment for text input with an optional autocomplete
 */
public class GetTextDialog extends DialogFragmentEx {
	
	public interface TextCallback {
		public void onResult(String text);
	}
	
	/**
	 * commitAllowingStateLoss lets the add go through even after the activity has saved its state,
	 * at the cost that the fragment may not come back on restore.
	 */
	public static void show(CustomActivity activity, String title, String preValue, String autoCompleteKey, TextCallback cb) {
		GetTextDialog gtd = new GetTextDialog(title, preValue, autoCompleteKey, cb);
		activity.getSupportFragmentManager().beginTransaction()
				.add(gtd, "GetTextDialog").commitAllowingStateLoss();
	}
	
	private String 
			title, 
			preValue, 
			hint,
			okButtonText,
			autoCompleteKey;
	private int 
			titleIcon, 
			inputType;
	TextCallback callback;
	EditText editText;
	GeoNamesAutoComplete autoCompleteField;
	boolean submitted;

	public GetTextDialog() { }
	
	static void clearCallback(GetTextDialog dialog) {
		dialog.callback = null;
	}
	
	/**
	 * Settings live only in these fields, not in fragment arguments; an instance from the public
	 * no-argument constructor has null strings, zero ints and no callback. The -1 icon marks
	 * "unset" for createDialog.
	 */
	private GetTextDialog(String title, String preValue, String autoCompleteKey, TextCallback cb) {
		super();
		this.title = title;
		this.titleIcon = -1;
		this.preValue = preValue;
		this.inputType = InputType.TYPE_CLASS_TEXT;
		this.hint = null;
		this.okButtonText = null;
		this.autoCompleteKey = autoCompleteKey;
		this.callback = cb;
		this.submitted = false;
	}

	@Override
	public final Dialog createDialog(Bundle savedInstanceState) {
		CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(getActivity(), false);
    	
    	// Any non-null key, even an empty one, selects the autocomplete field here.
    	if (autoCompleteKey != null) {
    		autoCompleteField = new GeoNamesAutoComplete(getActivity(), preValue,  
    				inputType, hint, autoCompleteKey);
    		autoCompleteField.inputView.requestFocus();
    	} else {
    		editText = new EditText(getActivity());
    		editText.setText(preValue);
    		editText.setInputType(inputType);
    		editText.setHint(hint);
    		editText.requestFocus();
    	}
    	
    	if (title == null) {
    		title = getString(R.string.name);
    	}
    	// Only the -1 marker is replaced; a zero left by the no-argument constructor is passed on
    	// as is.
    	if (titleIcon == -1) {
    		titleIcon = R.drawable.var_empty;
    	}
    	if (okButtonText == null) {
    		okButtonText = getString(R.string.ok);
    	}
        
        builder.setTitleWithIcon(title, titleIcon);
        builder.setFirstButton(R.drawable.ic_cancel_alt, new OnClickListener() {
      		@Override
      		public void onClick(View v) {
      			cancelDialog(GetTextDialog.this);
      		}
      	});
        builder.setCustomView(DialogUtils.wrapContentView((Context) getActivity(), 
        		(autoCompleteField != null) ? (View) autoCompleteField.inputView : (View) editText), true);
        builder.setPositiveButton(okButtonText, new Button.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		String theText = (autoCompleteField != null) 
        			? autoCompleteField.inputView.getText().toString() : editText.getText().toString();
        		submitted = true;
        		// Clearing after the call means a second OK tap before the dismissal takes effect
        		// cannot deliver the text twice.
        		if (callback != null) {
        			callback.onResult(theText);
        			clearCallback(GetTextDialog.this);
        		}
        		dismiss();
        	}
        });
        builder.setNegativeButton(R.string.cancel, new Button.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		cancelDialog(GetTextDialog.this);
        	}
        });
        
        return builder.create();
	}
	
	/**
	 * Empties the callback before dismissing, so the caller gets no notice of the cancel and a
	 * later OK finds nothing to call.
	 */
	static void cancelDialog(GetTextDialog dialog) {
		if (dialog.callback != null) {
			TextCallback callback = dialog.callback;
			dialog.callback = null;
		}
		dialog.dismiss();
	}
	
	@Override
	public void onDestroy() {
		// Only the autocomplete field has a destroy step; the plain EditText has none here.
		if (autoCompleteField != null) {
			autoCompleteField.destroy();
		}
		super.onDestroy();
	}
}
