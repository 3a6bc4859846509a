package com.dradenia.android.library.geotaggedMedia.view.settings;

import kotlinx.coroutines.CoroutineScope;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefListItem;
import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.datepicker.DateFilter;

import app.fragment.SuspendInvoker;

import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.FlowKt;

import com.squareup.moshi.Moshi;

import app.json.JsonFactory;

import app.dispatch3.AbstractPreference;
import app.dispatch3.PrefFactory;

import java.util.Collections;

import text.StringUtils;

import app.values.LazyValue;

/**
 * Settings class with all supported preferences for geotagged media module.
 */
public abstract class GeotaggedSettingsPrefs {

	/**
	 * Boolean preferences.
	 */
	public static final PrefBoolean autoStartPref = new PrefBoolean("KEY_B_PREF_GEOTAGGED_PHOTO_SERVICE_START_AUTO", false);
	public static final PrefBoolean mapOverlayHintPref = new PrefBoolean("KEY_B_PREF_GEOTAGGED_PHOTO_MAP_OVERLAY_HINT_VISIBLE", true);


	public static final LazyValue listItemPref = new LazyValue(new PrefFactory(11));

	public static final LazyValue stringPref = new LazyValue(new PrefFactory(12));

	public static final LazyValue jsonPref = new LazyValue(new PrefFactory(13));

	/**
	 * Save settings into preferences.
	 * @param settings the settings to be stored.
	 */
	public static void saveSettings(final DateFilter settings) {
		final PrefString pref = (PrefString) stringPref.getValue();
		final PrefsGtm.DateSelectionMoshiAdapter adapter = new PrefsGtm.DateSelectionMoshiAdapter();
		pref.setValueWithDefaults(JsonFactory.create(new Object[]{adapter}, null, 6).adapter(DateFilter.class, Collections.emptySet(), null).toJson(settings), false, false);
	}

	/**
	 * Observes the stored date selection, which is decoded from JSON, and emits it once it's changed.
	 *
	 * @param owner the scope of the flow.
	 * @return the data flow.
	 */
	public static StateFlow observeSettings(CoroutineScope owner) {
		kotlinx.coroutines.flow.Flow prefInvoker = ((PrefString) stringPref.getValue()).dataFlow;
		JsonDecodingFlow transformer = new JsonDecodingFlow(prefInvoker);

		SharingStarted options = SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE);

		kotlin.Lazy jsonFactory = JsonFactory.lazyInstance;
		String json = (String) ((PrefString) stringPref.getValue()).getCurrentValue();
		Object[] adapters = {new PrefsGtm.DateSelectionMoshiAdapter()};
		Object initialValue = null;
		Moshi mapper = JsonFactory.create(adapters, null, 6);
		try {
			initialValue = mapper.adapter(DateFilter.class, Collections.emptySet(), null).fromJson(json);
		} catch (Exception e) {
			// decoding failed, flow starts without an initial value
			LogCategory category = LogCategory.JSON;
			if (category.level.priority <= 5) {
				ILogger current = Logger.delegate;
				ILogger logger = current == null ? LoggerDefault.INSTANCE : current;
				String tag = Logger.createTag(category, null);
				String simpleName = DateFilter.class.getSimpleName();
				logger.warn(tag, StringUtils.join(json.length(), "fromJson(", simpleName, ", ", " chars)"), e);
			}
		}
		return FlowKt.stateIn(transformer, owner, options, initialValue);
	}

	public static PrefListItem getListItemPref() {
		return (PrefListItem) listItemPref.getValue();
	}

	/**
	 * Observer for {@link PrefListItem} preference which emits events once it's changed.
	 *
	 * @param owner the scope of the flow.
	 * @return the data flow.
	 */
	public static StateFlow observeListSettings(CoroutineScope owner) {
		return FlowKt.stateIn(getListItemPref().dataFlow, owner, SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE), getListItemPref().getCurrentValue());
	}

}
