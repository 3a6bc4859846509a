/*
 * Fills the sections of a detail screen for the TTS settings activity. Basic info shows the
 * engine, as a spinner when more than one is installed. Once the player has reached SUCCESS it
 * also shows the language, as a spinner when locales are listed. The extra section holds either
 * the sample phrase and test button (mode 0) or a button to check voice data. Additional info
 * shows a green ready row for mode 0, or else the mode read as a string resource in red. Summary
 * sections are hidden.
 */
package app.sound;

import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;

import app.actions.SpinnerSelectionListener;
import app.context.ResourceUtils;
import app.countries2.CountryFlags;
import app.draw.ListItemAdapter;
import app.listing.ListItemAdapter2;
import app.listing.ListItemParams;

import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.android.library.androidCore.ui.views.SubHeader;
import com.dradenia.locus.utils.audio.TtsSettingsActivity;
import app.actions.DetailScreen;
import app.actions.SummaryBinder;

import java.util.ArrayList;
import java.util.Locale;

import weltatra.android.locus.R;

public final class TtsSettingsItem extends DetailScreen {
    /**
     * 0 means ready, and any other value is later passed to getStringRes as the resource id of the
     * message to show.
     */
    public final int mode;
    public final TtsSettingsActivity settingsActivity;

    public TtsSettingsItem(TtsSettingsActivity ttsSettingsActivity, int i) {
        this.settingsActivity = ttsSettingsActivity;
        this.mode = i;
    }

    @Override
    public View createExtraSection(SubHeader subHeader) {
        View view;
        final TtsSettingsActivity ttsSettingsActivity = this.settingsActivity;
        // Both buttons and the sample field come from one inflated layout, and mode only decides
        // which of them are visible.
        View viewInflate = View.inflate(ttsSettingsActivity, R.layout.tts_settings_bottom, null);
        final EditText editText = (EditText) viewInflate.findViewById(R.id.edit_text_tts_sample);

        PrefString prefString = TtsPlayer.engineSetting;
        // The sample phrase is looked up in the language of TtsSettings.getDefaultLocale().
        editText.setText(ResourceUtils.getLocalizedString(R.string.do_you_like_Locus, TtsSettings.getDefaultLocale()));
        ((Button) viewInflate.findViewById(R.id.button_tts_test)).setOnClickListener(new ActionClickListener(0, editText, ttsSettingsActivity));
        ((Button) viewInflate.findViewById(R.id.button_check_tts_data)).setOnClickListener(new app.filemanager2.ActionClickListener(ttsSettingsActivity, 5));
        subHeader.setDrawLine(true);
        int mode = this.mode;
        if (mode == 0) {
            subHeader.setText(ResourceUtils.getStringRes(R.string.test_phrase));
            editText.setVisibility(View.VISIBLE);
            viewInflate.findViewById(R.id.button_tts_test).setVisibility(View.VISIBLE);
            viewInflate.findViewById(R.id.button_check_tts_data).setVisibility(View.GONE);
            view = viewInflate;
        } else {
            view = viewInflate;
            subHeader.setText(ResourceUtils.getStringRes(R.string.settings));
            editText.setVisibility(View.GONE);
            view.findViewById(R.id.button_tts_test).setVisibility(View.GONE);
            view.findViewById(R.id.button_check_tts_data).setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void bindSummary(SubHeader subHeader, SummaryBinder container) {
        subHeader.setVisibility(View.GONE);
        container.container.setVisibility(View.GONE);
    }

    @Override
    public void fillBasicInfo(SubHeader subHeader, TableLayout tableLayout) {
        // i is both the engine count a spinner must exceed and the first argument to the engine
        // spinner's SpinnerSelectionListener.
        int i = 1;

        subHeader.setText(ResourceUtils.getStringRes(R.string.tts_engine));
        final TtsSettingsActivity ttsSettingsActivity = this.settingsActivity;
        TtsPlayer ttsPlayer = ttsSettingsActivity.ttsPlayer;
        // Without a tts instance the engine name falls back to the unknown string, which appears
        // only when no spinner is built.
        String defaultEngine = ttsPlayer.tts == null ? null : ttsPlayer.tts.getDefaultEngine();
        if (defaultEngine == null) {
            defaultEngine = ResourceUtils.getStringRes(R.string.unknown);
        }
        TtsPlayer ttsPlayer2 = ttsSettingsActivity.ttsPlayer;
        ArrayList arrayList = new ArrayList();
        // Each installed engine becomes an item titled with its label and carrying its name as
        // payload, the value compared with the saved engine setting.
        if (ttsPlayer2.tts != null) {
            for (TextToSpeech.EngineInfo engineInfo : ttsPlayer2.tts.getEngines()) {
                ListItemParams listItemParams = new ListItemParams(0L);

                String label = engineInfo.label;
                listItemParams.title = label;

                listItemParams.payload = engineInfo.name;
                arrayList.add(listItemParams);
            }
        }
        // A spinner appears only for two or more engines; with one or none, a read-only row shows
        // the default engine name.
        if (arrayList.size() > i) {
            View viewInflate = LayoutInflater.from(ttsSettingsActivity).inflate(R.layout.view_simple_spinner, null);
            Spinner spinner = (Spinner) viewInflate;

            spinner.setAdapter(new ListItemAdapter2(ttsSettingsActivity, arrayList));

            PrefString prefString = TtsPlayer.engineSetting;

            // Holds the saved engine name; the first item with an equal payload is preselected,
            // and if none matches, the spinner keeps its initial position.
            String currentValue = (String) prefString.getCurrentValue();

            int size = arrayList.size();
            int index = 0;
            while (true) {
                if (index >= size) {
                    break;
                }
                ListItemParams obj = (ListItemParams) arrayList.get(index);

                String payload = (String) obj.payload;
                if (payload != null && payload.equals(currentValue)) {
                    spinner.setSelection(index);
                    break;
                }
                index++;
            }
            spinner.setOnItemSelectedListener(new SpinnerSelectionListener(i, arrayList, ttsSettingsActivity));
            DetailScreen.addViewRow(ttsSettingsActivity, tableLayout, ResourceUtils.getStringRes(R.string.tts_engine), spinner, -1);
        } else {
            DetailScreen.addInfoRow(ttsSettingsActivity, tableLayout, ResourceUtils.getStringRes(R.string.tts_engine), defaultEngine, true);
        }
        TtsPlayer ttsPlayer3 = ttsSettingsActivity.ttsPlayer;
        // The language row is added only after the player has reached SUCCESS; while it is
        // INITIALIZING or after FAILED, the section ends with the engine row.
        if (ttsPlayer3.state == TtsState.SUCCESS) {
            TtsPlayer ttsPlayer4 = ttsSettingsActivity.ttsPlayer;
            // chooseLocale gives the locale to preselect, and the one named in the read-only row
            // when no list can be built.
            Locale locale = ttsPlayer4.chooseLocale();

            TtsPlayer ttsPlayer5 = ttsSettingsActivity.ttsPlayer;
            ArrayList arrayList2 = null;
            // Each available locale becomes an item with its display name, a flag bitmap looked up
            // by ISO3 country code, and the Locale itself as payload.
            if (ttsPlayer5.tts != null) {
                ArrayList arrayList3 = new ArrayList();

                ArrayList<Locale> arrayList4 = (ArrayList<Locale>) ttsPlayer5.availableLocales;

                for (Locale locale2 : arrayList4) {

                    ListItemParams listItemParams2 = new ListItemParams(0L);

                    String displayName = locale2.getDisplayName();

                    listItemParams2.title = displayName;
                    String iso3Country = locale2.getISO3Country();

                    listItemParams2.extra = CountryFlags.loadFlagBitmap(iso3Country);

                    listItemParams2.payload = locale2;
                    arrayList3.add(listItemParams2);
                }
                arrayList2 = arrayList3;
            }
            // No tts instance or an empty locale list ends the section with a read-only row naming
            // the chosen locale.
            if (arrayList2 == null || arrayList2.isEmpty()) {
                DetailScreen.addInfoRow(ttsSettingsActivity, tableLayout, ResourceUtils.getStringRes(R.string.tts_language), locale.getDisplayName(), true);
                return;
            }
            View viewInflate2 = LayoutInflater.from(ttsSettingsActivity).inflate(R.layout.view_simple_spinner, null);

            Spinner spinner2 = (Spinner) viewInflate2;

            spinner2.setAdapter(new ListItemAdapter(ttsSettingsActivity, arrayList2, 2));

            // Preselects the first item whose Locale equals the chosen one; a null chosen locale
            // leaves the initial position.
            if (locale != null) {
                int size2 = arrayList2.size();
                for (int position = 0; position < size2; position++) {

                    ListItemParams obj2 = (ListItemParams) arrayList2.get(position);

                    Locale locale3 = (Locale) obj2.payload;
                    if (locale3 != null && locale3.equals(locale)) {
                        spinner2.setSelection(position);
                        break;
                    }
                }
            }
            // Unlike the engine spinner, this listener receives the chosen locale rather than the
            // item list.
            spinner2.setOnItemSelectedListener(new SpinnerSelectionListener(2, locale, ttsSettingsActivity));
            DetailScreen.addViewRow(ttsSettingsActivity, tableLayout, ResourceUtils.getStringRes(R.string.tts_language), spinner2, -1);
        }
    }

    @Override
    public void fillAdditionalInfo(SubHeader subHeader, TableLayout tableLayout) {
        // This section has no header and shows one colored status row.
        subHeader.setVisibility(View.GONE);
        int mode = this.mode;
        TtsSettingsActivity ttsSettingsActivity = this.settingsActivity;
        if (mode == 0) {
            DetailScreen.addStatusRow(ttsSettingsActivity, tableLayout, ResourceUtils.getStringRes(R.string.ready_to_use), ResourceUtils.getColorRes(R.color.green_dark));
        } else {
            // Because mode is passed to getStringRes here, any non-zero mode must be a valid
            // string resource id.
            DetailScreen.addStatusRow(ttsSettingsActivity, tableLayout, ResourceUtils.getStringRes(mode), ResourceUtils.getColorRes(R.color.red_dark));
        }
    }
}
