/*
 * Click handler for the navigation voice list. Item id 0 clears the voice, and id 1 selects "TTS"
 * and speaks the VOICE_SET event. Any other row with a VifFiles payload installs that file's voice
 * by its lowercased name without ".vif" and speaks the same event. A null or missing file, a
 * failed install or an exception clears the voice and shows a failure toast.
 */
package com.dradenia.locus.settings.values;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import app.location.guidance.NavigationFactory;
import java.io.File;
import java.util.Locale;
import app.listing.ItemClickListener;
import app.listing.ListItemAdapter;
import app.listing.ListItemParams;
import locus.api.objects.geoData.Track;
import weltatra.android.locus.R;
import app.navigation.voice.VoiceEvent;
import app.text2.StringUtils2;
import app.toast.Toaster;
import voice.VoiceController;
import app.settings.ui2.VifFiles;

public final class VoiceFileSelectListener implements ItemClickListener {

    public final PrefNavigationChooseVoice voicePref;
    public final PrefNavigationChooseVoice.PrefFragment voicePrefOwner;
    public VoiceFileSelectListener(PrefNavigationChooseVoice pref, PrefNavigationChooseVoice.PrefFragment prefOwner) {
        this.voicePref = pref;
        voicePrefOwner = prefOwner;
    }

    @Override
    public final void onItemClick(ListItemAdapter adapter, ListItemParams item, int i) {
        Toaster toaster = Toaster.INSTANCE;

        long itemId = item.itemId;
        if (itemId == 0L) {
            voicePref.selectVoice("");
            // Only the clear and file branches toast success; the TTS branch stays silent apart
            // from speech.
            Toaster.showShort(toaster, R.string.process_successful);
        } else if (itemId == 1L) {
            voicePref.selectVoice("TTS");

            // A guidance built on an empty Track is enough to voice VOICE_SET, so the newly chosen
            // voice is heard.
            NavigationFactory factory = new NavigationFactory(new Track(), null, false, null, 14);
            new VoiceController(factory.create2()).speakManeuver(VoiceEvent.VOICE_SET);
        } else {
            Object payload = item.payload;
            // A row with an unknown id and null payload selects nothing, yet still reaches
            // applyChanges below.
            if (payload != null) {
                VifFiles vif = (VifFiles) payload;
                PrefNavigationChooseVoice pref = voicePref;
                File file = vif.vifFile;
                boolean result = false;
                if (file != null) {
                    try {
                        if (file.exists()) {
                            // For example "Czech.VIF" is lowercased to "czech.vif", then ".vif" is
                            // replaced with nothing, giving "czech".
                            String fileLowercase = file.getName().toLowerCase(Locale.ROOT);
                            if (pref.installVoice(StringUtils2.replace(fileLowercase, ".vif", "", false))) {
                                // play voice file
                                NavigationFactory factory = new NavigationFactory(new Track(), null, false, null, 14);
                                new VoiceController(factory.create2()).speakManeuver(VoiceEvent.VOICE_SET);
                                Toaster.showShort(toaster, R.string.process_successful);
                                result = true;
                            }
                        }
                    } catch (Exception e) {
                        LogCategory category = LogCategory.GENERAL;
                        if (category.minLevel.priority <= 6) {
                            ILogger logger = Logger.instance;
                            (logger == null ? LoggerDefault.INSTANCE : logger)
                                    .error(Logger.tag(category, null), "prepareVoiceFile(" + file + ", true)", e);
                        }
                    }
                }
                // Reached for a null file, a missing file, installVoice returning false or an
                // exception.
                if (!result) {
                    pref.selectVoice("");
                    toaster.showUnsuccessful();
                }
            }
        }

        // Runs after every branch, including rows skipped for a null payload.
        voicePrefOwner.applyChanges(false, false);
    }
}
