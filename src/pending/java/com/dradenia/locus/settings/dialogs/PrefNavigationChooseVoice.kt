/*
 * Lets the user choose the navigation voice. The choice is stored as a voice base name, as "TTS"
 * for text to speech, or as an empty string for no voice. A voice in voiceDir is a pair of files,
 * a .vif and a .zip with the same base name. installVoice unzips the .zip into a temporary folder
 * and records the base name through setVoice, which also passes the preference to
 * PrefUtils.update. The summary and the dialog read voice names from the .vif files with
 * VoiceParser, and closing the preference releases the voice of the current navigation.
 */
package com.dradenia.locus.settings.dialogs

import android.os.Bundle
import app.AppPaths
import app.locus.util2.LocusUtils as AppServices
import com.dradenia.android.library.core.settings.values.PrefCustom
import dialog.ContentDialog
import app.dialog.DialogBuilder
import dialog.DialogStyle
import files.FileListing
import files.VoiceFilter
import app.ui4.AnalyticsParams as FragmentInfo
import handlers.ClickAction
import java.io.File
import o.ListItem
import lists.ListView
import weltatra.android.locus.R
import navigation.VoiceEntry
import app.locus.background.PaidStorage as PreferenceSection
import presenters.PresenterView
import prefs.PrefFragment
import prefs.PrefUtils
import app.context.ResourceUtils
import storage.DirType
import storage.StorageDirs
import voice.VoiceParser
import com.dradenia.android.library.core.utils.io.zip.UtilsZip as ZipUtils

/**
 * Preference for choosing navigation voice.
 */
class PrefNavigationChooseVoice : PrefCustom(
        R.string.choose_voice,
        R.string.choose_voice_desc,
        "KEY_PREF_NAVIGATION_CHOOSE_VOICE",
        Unit,
        null
) {

    // selected voice
    var selectedVoice: String? = null

    // default directory for voices
    val voiceDir = File("${AppPaths.root}data/nav_audio/")

    /**
     * Registers with the primary preference section used by loadSettings and saveSettings.
     */
    init {
        addTo(PreferenceSection.prim)
    }

    /**
     * Install voice from its files in the voice directory.
     * @param baseVoice base name of the voice files
     * @return `true` if installation is successful, `false` otherwise
     */
    fun installVoice(baseVoice: String): Boolean {
        val fileVif = File(voiceDir, "$baseVoice.vif")
        val fileZip = File(voiceDir, "$baseVoice.zip")

        // Both files are required; if either one is missing, the selection is cleared to no voice
        // and false is returned.
        if (!fileVif.exists() || !fileZip.exists()) {
            setVoice("")
            return false
        }

        // try to unzip files
        val tempDir = File(StorageDirs.getDir(DirType.TEMP), "$baseVoice/")
        // Success depends only on unzip returning a non-empty result. If unzipping fails, the
        // previous selection is left unchanged.
        return if (ZipUtils.unzip(fileZip, tempDir, null, true).isNotEmpty()) {
            setVoice(baseVoice)
            true
        } else {
            false
        }
    }

    /**
     * Set installed voice.
     * @param voiceName name of the installed voice
     */
    fun setVoice(voiceName: String) {
        selectedVoice = voiceName
        PrefUtils.update(this, Unit, true)
    }

    override fun loadSettings(settingsEx: PreferenceSection) {
        // Defaults to an empty string, which the summary shows as no voice.
        selectedVoice = settingsEx.getValue<String>("", "KEY_S_LAST_VOICE_BASE")
    }

    override fun saveSettings(settingsEx: PreferenceSection) {
        // Uses a non-null assertion, so loadSettings or setVoice must have set selectedVoice
        // before this is called.
        settingsEx.putPref(selectedVoice!!, "KEY_S_LAST_VOICE_BASE")
    }

    override fun getSummary(): CharSequence {
        return when (selectedVoice) {
            "" -> ResourceUtils.getStringRes(R.string.no_voice)
            "TTS" -> ResourceUtils.getStringRes(R.string.text_to_speech)
            else -> {
                // For a stored base name "voiceA", the summary shows the first name read from
                // voiceA.vif, or falls back to "voiceA.vif" when no names can be read.
                val file = File(voiceDir, "${selectedVoice!!}.vif")
                VoiceParser.readNames(file)?.let {
                    it[0]
                } ?: file.name
            }
        }
    }

    override fun onPrefClosed() {
        // Safe calls mean nothing happens when there is no current navigation or it has no
        // guidance.
        AppServices.getCache().getCurrentNavigation()?.guidance?.releaseVoice()
    }

    override fun createDialog(act: PresenterView): PrefFragment<PrefNavigationChooseVoice> {
        return VoicePrefFragment()
    }

    class VoicePrefFragment : PrefFragment<PrefNavigationChooseVoice>() {

        override fun createDialog(args: Bundle?, pref: PrefCustom): ContentDialog {
            val custom = pref as PrefNavigationChooseVoice

            // prepare list of items
            val items = arrayListOf<ListItem>()
            val selItem = custom.selectedVoice

            // add special entries
            run {
                // IDs 0 and 1 are reserved for the two special entries, which is why file entries
                // use index + 2.
                items += ListItem(0).apply {
                    setTitle(R.string.no_voice)
                    summary = R.string.disable_navigation_voice
                    icon = R.drawable.ic_choose_profile_no
                    isSelected = selItem == ""
                }
                items += ListItem(1).apply {
                    setTitle(R.string.text_to_speech)
                    summary = R.string.text_to_speech_desc
                    icon = R.drawable.ic_choose_profile
                    isSelected = selItem == "TTS"
                }
            }

            // iterate through all voice files
            custom.voiceDir.let {
                // Sorted so that voices appear in file order and each file keeps the same index
                // while the directory is unchanged.
                FileListing.listFiles(it, VoiceFilter(".vif", 0)).apply { sort() }
            }.also { list ->
                for ((index, file) in list.withIndex()) {
                    val entry = VoiceEntry(file, custom.voiceDir)

                    // check file existence
                    if (!entry.file.exists()) {
                        // Skips entries whose file no longer exists.
                        continue
                    }

                    // try to read at least one voice name from file
                    VoiceParser.readNames(file)?.also { names ->
                        // create entry item
                        items += ListItem(index + 2L).apply {
                            ClickAction(names, entry, selItem, 19)(this)
                        }
                    }
                }
            }

            // build list view
            val view = ListView(requireContext(), ClickAction(items, custom, this, 20)).createView()

            // create and return dialog
            return DialogBuilder(requireContext(), true).apply {
                style = DialogStyle.MIDDLE
                setTitle(R.string.choose_voice, R.drawable.ic_choose_profile)
                setView(view)
                cancelable = true
            }.build()
        }

        override fun getState(): FragmentInfo {
            return FragmentInfo("Select navigation voice", "PrefNavigationChooseVoice.PrefFragment", null)
        }
    }
}
