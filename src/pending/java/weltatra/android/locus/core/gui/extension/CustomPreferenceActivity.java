/*
 * A base class for preference screens that forwards each lifecycle step to CustomActivity's static
 * hooks, wrapping every step in a try/catch that logs errors. While started, it listens for
 * changes to the default SharedPreferences: it registers in onStart and unregisters in onStop. The
 * paused, destroyed and dirty flags are reset in onStart. Subclasses build their screens with the
 * helper methods, which create a category or a typed preference, set its title, summary, key and
 * default, attach an optional change listener and add it to the given category.
 */
package weltatra.android.locus.core.gui.extension;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.text.Spanned;

import com.dradenia.locus.settings.custom.ColorPickerPreference;
import com.dradenia.locus.settings.custom.ListPreference2;
import com.dradenia.locus.utils.Logger;

public abstract class CustomPreferenceActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    // properties
	public boolean paused;
    /**
     * Public lifecycle flags that onStart clears on every start.
     */
    public boolean destroyed;
    public boolean dirty;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Runs after the platform onCreate, so the shared setup sees an activity that already
			// exists.
			CustomActivity.customOnCreate2(this);
		} catch (Exception e) {
			Logger.logE(getLocalClassName(), "onCreate()", e);
		}
	}
	
	@Override
	public void onStart() {
		try {
			super.onStart();
			CustomActivity.customOnStart(this);

			// restore local properties
			dirty = false;
			paused = false;
			destroyed = false;
			
			// register for sharedPreferences updates
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Paired with the unregister call in onStop, so changes are delivered only between
			// start and stop.
			prefs.registerOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {
			Logger.logE(getLocalClassName(), "onStart()", e);
		}
	}
	
	@Override
	protected void onResume() {
		try {
			super.onResume();
			CustomActivity.customOnResume2(this);
		} catch (Exception e) {
			Logger.logE(getLocalClassName(), "onResume()", e);
		}
	}
	
	@Override
	protected void onPause() {
		try {
			super.onPause();
			CustomActivity.customOnPause2(this);
		} catch (Exception e) {
			Logger.logE(getLocalClassName(), "onPause()", e);
		}
	}
	
	@Override
	protected void onStop() {
		try {
			super.onStop();
			CustomActivity.customOnStop2(this);
			
			// unregister for sharedPreferences updates
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Unregistering here matters because the preferences keep a reference to this listener
			// after the activity stops.
			prefs.unregisterOnSharedPreferenceChangeListener(this);
		} catch (Exception e) {
			Logger.logE(getLocalClassName(), "onPause()", e);
		}
	}
	
	@Override
	public void onDestroy() {
		try {
			super.onDestroy();

			// finish destroying with a short delay
			new Handler().postDelayed(new DestroyTask(this), 500L);
		} catch (Exception e) {
			Logger.logE(getLocalClassName(), "onDestroy()", e);
		}
	}

	/*************************************************/
	/********************** CODE *********************/
	/*************************************************/

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    /*************************************************/
	/************** STATIC SCREEN CODE ***************/
	/*************************************************/

	/**
	 * Set correct summary to parent screen used to identify all child
	 * @param ps parent screen
	 * @return updated screen
	 */
	protected static PreferenceScreen buildSummary(PreferenceScreen ps) {
		// Joins the titles of the direct children with ", ". For example, children titled A, B and
		// C give "A, B, C", and an empty screen gives an empty summary. A child with no title adds
		// the text "null".
		String summary = "";
		for (int a = 0; a < ps.getPreferenceCount(); a++) {
			summary += ps.getPreference(a).getTitle();
			if (a < ps.getPreferenceCount() - 1)
				summary += ", ";
		}
		ps.setSummary(summary);
		
		return ps;
	}

	/***********************************************************/
	/************ ADD ALL TYPES OF PREFERENCES *****************/
	/***********************************************************/

    public static PreferenceCategory addCategory(CustomPreferenceActivity parent, int titleId, PreferenceScreen ps) {
        return addCategory(parent, parent.getString(titleId), ps);
    }

    /**
	 * Create preference category and add it to screen
	 * @param context parent activity
	 * @param title title of category
	 * @param ps screen to add category to
	 * @return created category
	 */
	protected static PreferenceCategory addCategory(CustomPreferenceActivity context, String title, PreferenceScreen ps) {
		// The category is added to the screen before it is returned, so callers can add
		// preferences to it right away.
		PreferenceCategory pics = new PreferenceCategory(context);
		pics.setTitle(title);
		ps.addPreference(pics);
		return pics;
	}
	
	public final CheckBoxPreference addCheckBoxPreference(PreferenceCategory pic, int title, int summary, String key, boolean defaultValue) {
		return addCheckBoxPreference(pic, title, summary, key, defaultValue, null);
	}
	
	public final CheckBoxPreference addCheckBoxPreference(PreferenceCategory pic, int title, int summary, String key, boolean defaultValue, Preference.OnPreferenceChangeListener listener) {
		// The title string resource is parsed as HTML.
		return addCheckBoxPreference(pic, Html.fromHtml(getString(title)), summary, key, defaultValue, listener);		
	}
	
	public final CheckBoxPreference addCheckBoxPreference(PreferenceCategory pic, Spanned title, int summary, String key, boolean defaultValue, Preference.OnPreferenceChangeListener listener) {
		// add preference to dialog
		CheckBoxPreference preference = createCheckBoxPreference();
		preference.setTitle(title);
		preference.setSummary(summary);
		preference.setKey(key);
		preference.setDefaultValue(defaultValue);
		// The listener is set only when non-null, so passing null keeps any listener already set.
		if (listener != null)
			preference.setOnPreferenceChangeListener(listener);				
		pic.addPreference(preference);		
		return preference;
	}
	
	public final ColorPickerPreference addColorPreference(PreferenceCategory pic, int title, int summary, String key, int defaultValue, Preference.OnPreferenceChangeListener listener) {
		// add preference to dialog
		ColorPickerPreference preference = new ColorPickerPreference(this);
		preference.setTitle(title);
		preference.setSummary(summary);
		preference.setKey(key);
		preference.setDefaultValue(defaultValue);
		// Called after the default value is set, so the refresh runs with the final key and
		// default.
		preference.refresh();
		if (listener != null)
			preference.setOnPreferenceChangeListener(listener);				
		pic.addPreference(preference);		
		return preference;
	}
	
	public final EditTextPreference addEditTextPreference(PreferenceCategory pic, int title, int summary, String key, String defaultValue, 
			int inputType, Preference.OnPreferenceChangeListener listener) {
		return addEditTextPreference(pic, Html.fromHtml(getString(title)), summary, key, defaultValue, inputType, listener);
	}
		
	public final EditTextPreference addEditTextPreference(PreferenceCategory pic, Spanned title, int summary, String key, String defaultValue, 
			int inputType, Preference.OnPreferenceChangeListener listener) {
		// add preference to dialog
		EditTextPreference preference = new CustomEditTextPreference(this, this);
		preference.setTitle(title);
		preference.setSummary(summary);
		preference.setDialogTitle(title);
		// With both a key and a default, the value is saved under the key. With only a default, it
		// is not saved at all. With no default, neither the key nor a default is set, even if a
		// key was passed.
		if (key != null && defaultValue != null) {
			preference.setKey(key);
			preference.setDefaultValue(defaultValue);
		} else if (defaultValue != null){
			// preference is not persisted
			preference.setPersistent(false);
			preference.setDefaultValue(defaultValue);
		}
		// Sets the input type on the preference's EditText, which decides what the editor accepts.
		preference.getEditText().setInputType(inputType);
		if (listener != null)
			preference.setOnPreferenceChangeListener(listener);				
		pic.addPreference(preference);		
		return preference;
	}

    /*******************************/
	/************ LIST **************/
	/*******************************/

    public final ListPreference2 addListPreference(PreferenceCategory pic, int title, int summary, String key, String defaultValue, CharSequence[] items,
			CharSequence[] itemsValues, Preference.OnPreferenceChangeListener listener) {
		// Unlike the check box and edit text helpers, this one takes the title as plain text, not
		// HTML, and resolves the summary to a string.
		return addListPreference(pic, getString(title), getString(summary), key, defaultValue, items, itemsValues, listener);		
	}
	
	public final ListPreference2 addListPreference(PreferenceCategory pic, String title, String summary, String key, String defaultValue, CharSequence[] items,
			CharSequence[] itemsValues, Preference.OnPreferenceChangeListener listener) {
		// add preference to dialog
		ListPreference2 preference = new ListPreference2(this);
		preference.setTitle(title);
		preference.setSummary(summary);
		preference.setDialogTitle(title);
		preference.setKey(key);
		preference.setDefaultValue(defaultValue);
		// Entries are the labels shown to the user, and entry values are what gets stored. The two
		// arrays are matched by index.
		preference.setEntries(items);
		preference.setEntryValues(itemsValues);						
		if (listener != null)
			preference.setOnPreferenceChangeListener(listener);				
		pic.addPreference(preference);		
		return preference;
	}
    /**
     * Create new CheckBoxPreference for this activity.
     * @return created preference
     */
    public final CheckBoxPreference createCheckBoxPreference() {
        // Every check box preference from this activity comes from here, so they all use
        // CustomCheckBoxPreference.
        return new CustomCheckBoxPreference(this, this);
    }
}
