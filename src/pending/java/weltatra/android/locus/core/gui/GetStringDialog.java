/*
 * Runs an activity styled as a dialog that asks for one line of text and returns it either as the
 * activity result or through a static callback. The static show and start methods pack settings
 * into intent extras; onCreate reads them back, builds a plain EditText or, when an autocomplete
 * key is present, a GeoNamesAutoComplete field, and wires the title, OK and cancel actions. OK,
 * cancel, the close icon and the Back key all end in finish, and a set callback takes precedence
 * over setResult.
 */
package weltatra.android.locus.core.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.dradenia.locus.utils.ResourceUtils;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.GeoNamesAutoComplete;
import weltatra.android.locus.core.utils.DrawableUtils;

public class GetStringDialog extends CustomActivity {
	
	public interface StringCallback {
		public void onResult(String name);
		public void onCancel();
	}
	
	/**
	 * Holds the settings createIntent copies into extras; the constructor fills defaults so
	 * callers change only the fields they need.
	 */
	public final static class Options {
		/** Request code on which we return back result */
		final int requestCode;

		/**
		 * Dialog title
		 */
		public String title;
		public int titleIcon;
		public String preValue;
		public int inputType;
		public String hint;
		public boolean allowEmptyReturn;
		public String okButtonText;
		public String autoCompleteKey;
		
		/**
		 * Default constructor with "do not allow empty return".
		 */
		public Options(int requestCode) {
			this.requestCode = requestCode;
			title = ResourceUtils.getString(R.string.text);
			titleIcon = 0;
			preValue = "";
			inputType = InputType.TYPE_CLASS_TEXT;
			hint = "";
			allowEmptyReturn = false;
			okButtonText = ResourceUtils.getString(R.string.ok);
			autoCompleteKey = null;
		}
		
	}
	
	/**
	 * Both show overloads leave the static callback as it is, so the result goes through setResult
	 * only while no callback is set.
	 */
	public static void show(CustomActivity activity, Options options) {
		Intent intent = createIntent(activity, options);
		activity.startActivityForResult(intent, options.requestCode);
	}
	
	public static void show(Fragment fragment, Options options) {
		Intent intent = createIntent(fragment.getActivity(), options);
		fragment.startActivityForResult(intent, options.requestCode);
	}
	
	private static Intent createIntent(Activity activity, Options options) {
		Intent intent = new Intent(activity, GetStringDialog.class);
		intent.putExtra("EXTRA_S_TITLE", options.title);
		intent.putExtra("EXTRA_I_TITLE_ICON", options.titleIcon);
		intent.putExtra("EXTRA_S_PRE_VALUE", options.preValue);
		intent.putExtra("EXTRA_I_INPUT_TYPE", options.inputType);
		intent.putExtra("EXTRA_S_HINT", options.hint);
		intent.putExtra("EXTRA_B_ALLOW_EMPTY_RETURN", options.allowEmptyReturn);
		intent.putExtra("EXTRA_S_OK_BUTTON", options.okButtonText);
		// The key is left out when null or empty, which makes onCreate choose the plain EditText.
		if (!TextUtils.isEmpty(options.autoCompleteKey)) {
			intent.putExtra("EXTRA_S_AUTOCOMPLETE_KEY", options.autoCompleteKey);
		}
		return intent;
	}
	
	/**
	 * Returns the string the OK listener stored under "text"; a cancelled result or a null intent
	 * gives null.
	 */
	public static String parseResult(int resultCode, Intent intent) {
		if (resultCode == Activity.RESULT_OK && intent != null) {
			return intent.getStringExtra("text");
		}
		return null;
	}
	
	static void clearCallback() {
		callback = null;
	}

	/**
	 * One static slot shared by every instance, so a second showTextInput before the first dialog
	 * ends replaces the earlier callback.
	 */
	@Deprecated
	static StringCallback callback;
	public static void showTextInput(Context context, String title, String reTxt, String hint, StringCallback cb) {
		callback = cb;
		Intent intent = new Intent(context, GetStringDialog.class);
		intent.putExtra("EXTRA_S_TITLE", title);
		intent.putExtra("EXTRA_S_PRE_VALUE", reTxt);
		intent.putExtra("EXTRA_I_INPUT_TYPE", InputType.TYPE_CLASS_TEXT);
		intent.putExtra("EXTRA_S_HINT", hint);
		intent.putExtra("EXTRA_B_ALLOW_EMPTY_RETURN", false);
		// NEW_TASK lets a Context that is not an activity start it; no result comes back this way,
		// so the callback carries the answer.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public static void startTextInput(Activity act, String title, String reTxt, String hint, int reqCode) {
		// Cleared so a callback left over from an earlier showTextInput cannot take this result.
		callback = null;
		Intent intent = new Intent(act, GetStringDialog.class);
		intent.putExtra("EXTRA_S_TITLE", title);
		intent.putExtra("EXTRA_S_PRE_VALUE", reTxt);
		intent.putExtra("EXTRA_I_INPUT_TYPE", InputType.TYPE_CLASS_TEXT);
		intent.putExtra("EXTRA_S_HINT", hint);
		intent.putExtra("EXTRA_B_ALLOW_EMPTY_RETURN", false);
		act.startActivityForResult(intent, reqCode);
	}
	

	EditText textField;
	GeoNamesAutoComplete autoCompleteField;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);
		
		String preValue = getIntent().getStringExtra("EXTRA_S_PRE_VALUE");
		// After recreation the text saved in onSaveInstanceState replaces the intent value, so
		// typing survives a configuration change.
		if (savedInstanceState != null) {
			preValue = savedInstanceState.getString("EXTRA_S_PRE_VALUE");
		}
		
		String autoCompleteKey = getIntent().getStringExtra("EXTRA_S_AUTOCOMPLETE_KEY");
		if (autoCompleteKey != null) {
			autoCompleteField = new GeoNamesAutoComplete(this, 
					preValue, 
					getIntent().getIntExtra("EXTRA_I_INPUT_TYPE", -1), 
					getIntent().getStringExtra("EXTRA_S_HINT"),
					getIntent().getStringExtra("EXTRA_S_AUTOCOMPLETE_KEY"));
			autoCompleteField.inputView.requestFocus();
		} else {
			textField = new EditText(this);
			textField.setText(preValue);
			textField.setInputType(getIntent().getIntExtra("EXTRA_I_INPUT_TYPE", -1));
			textField.setHint(getIntent().getStringExtra("EXTRA_S_HINT"));
			// Places the cursor after the prefilled text, e.g. at index 5 for "Hello".
			textField.setSelection(textField.getText().toString().length());
			textField.requestFocus();
		}
		
		String title = getIntent().getStringExtra("EXTRA_S_TITLE");
		title = title == null ? getString(R.string.name) : title;
		
		String okButton = getIntent().getStringExtra("EXTRA_S_OK_BUTTON");
		okButton = okButton == null ? getString(R.string.ok) : okButton;

		// The default icon applies only when the extra is missing; createIntent always writes it,
		// so show callers get Options.titleIcon, which is 0 unless changed.
		int titleIconId = getIntent().getIntExtra("EXTRA_I_TITLE_ICON", R.drawable.var_empty);

		CustomDialog.setTitle(this, title, DrawableUtils.getDrawable(titleIconId), R.drawable.ic_cancel_alt, new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		View theView = (autoCompleteField != null) 
			? (View) autoCompleteField.inputView : (View) textField;
		CustomDialog.setContent(this, DialogUtils.wrapContentView((Context) this, theView));
		CustomDialog.setButtons(this, okButton, onOkListener, getString(R.string.cancel), onCancelListener);
	}
	
	/**
	 * onCancel fires at most once because the callback is cleared right after, then the activity
	 * finishes with RESULT_CANCELED.
	 */
	final void cancel() {
		if (callback != null) {
			callback.onCancel();
			callback = null;
		}
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override
	public void onDestroy() {
		if (autoCompleteField != null) {
			autoCompleteField.destroy();
		}
		
		super.onDestroy();
	}

	/**
	 * When key is released test it to see if back button was pressed
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean returnVal;
		switch (keyCode) {
		// Back is consumed and routed through cancel, so a set callback also hears about it.
		case KeyEvent.KEYCODE_BACK:
			cancel();
			returnVal = true;
			break;
		default:
			returnVal = super.onKeyUp(keyCode, event);
			break;
		}
		return returnVal;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		String s = "";
		if (autoCompleteField != null) {
			s = autoCompleteField.inputView.getText().toString();
		} else if (textField != null) {
			s = textField.getText().toString();
		}
		// Stored under the same key onCreate reads, so on restore it overrides the intent's value.
		outState.putString("EXTRA_S_PRE_VALUE", s);
	}
	
	private OnClickListener onOkListener = new OnClickListener() {
		public void onClick(View v) {
			String theText = (autoCompleteField != null) 
				? autoCompleteField.inputView.getText().toString() : textField.getText().toString();
			// A missing extra counts as allowing empty text. With empty text disallowed, as in
			// showTextInput, pressing OK on "" takes the cancel path instead of returning.
			if (getIntent().getBooleanExtra("EXTRA_B_ALLOW_EMPTY_RETURN", true) || !TextUtils.isEmpty(theText)) {
				if (callback != null) {
					callback.onResult(theText);
					clearCallback();
				} else {
					Intent intent = new Intent();
					intent.putExtra("text", theText);
					setResult(Activity.RESULT_OK, intent);
				}
					
					
				finish();
			} else {
				cancel();
			}
		}
	};

	private OnClickListener onCancelListener = new OnClickListener() {
		public void onClick(View v) {
			cancel();
		}
	};
}
