package com.dradenia.locus.settings.values

import android.os.Bundle
import app.callbacks.PrefListCallback
import app.common.AppUtils
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dialog.DialogSize
import app.dispatch20.PathUtils
import app.dispatch3.PrefDialogFragment
import app.dispatch6.ActivityContext
import app.files2.FileUtils
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import app.picker.StoragePaths
import app.settings.ui2.TextUtils2
import app.settings.ui2.VifFiles
import app.common.AppUtils as StorageDirs
import com.dradenia.android.library.core.utils.io.zip.UtilsZip
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import weltatra.android.locus.R
import java.io.File

/**
 * Setting to select voice notification settings.
 */
class PrefNavigationChooseVoice : PrefCustom(
	titleId = R.string.choose_voice,
	descriptionId = R.string.choose_voice_desc,
	key = "KEY_PREF_NAVIGATION_CHOOSE_VOICE",
	defaultValue = Unit,
	customSummaryId = null) {

	/** Name of active voice (null if not loaded yet). */
	var voiceName: String? = null

	/** Base folder for voices. */
	val voiceDir = File(PathUtils.join(
		LocusUtils.rootPath, "data/nav_audio/"))

	override fun createDialog(context: ActivityContext): PrefDialogFragment<*>? {
		return PrefFragment()
	}

	init {
		// attach prefs
		attachPrefs(PaidStorage.prim)
	}

	override fun loadSettings(storage: PaidStorage) {
		// load last used base name
		voiceName = storage.getPref("", "KEY_S_LAST_VOICE_BASE")
	}

	/**
	 * voiceName must be non-null here, or the !! throws. loadSettings sets it to at least "".
	 */
	override fun saveSettings(storage: PaidStorage) {
		// save last used base name
		storage.putPref(voiceName!!, "KEY_S_LAST_VOICE_BASE")
	}

	/**
	 * Needs both <name>.vif and <name>.zip in voiceDir. If either is missing, the selection is
	 * reset to "" (no voice) and false is returned.
	 */
	fun installVoice(voiceName: String): Boolean {
		// check given parameters
		val vifFile = File(voiceDir, voiceName + ".vif")
		val zipFile = File(voiceDir, voiceName + ".zip")
		if (!vifFile.exists() || !zipFile.exists()) {
			// there is missing base file
			selectVoice("")
			return false
		}

		// extract files
		val unzipedFiles = UtilsZip.unzip(
			zipFile, File(StorageDirs.getDir(StoragePaths.NAV_VOICES), "$voiceName/"), null,
			true)
		// The voice is selected only if at least one file was extracted into NAV_VOICES/<name>/.
		// Otherwise false is returned and the previous selection is kept.
		if (unzipedFiles.isNotEmpty()) {
			selectVoice(voiceName)
			return true
		}
		return false
	}

	fun selectVoice(voiceName: String) {
		this.voiceName = voiceName
		setValueWithDefaults(Unit, true, true)
	}

	override fun defaultSummary(): AnnotatedText {
		// "" means no voice and "TTS" means text to speech. Any other value is the base name of a
		// .vif in voiceDir. A null value reaches the else branch and throws at !!.
		return when (voiceName) {
			// no voice was selected
			"" -> AnnotatedText(R.string.no_voice)

			// text to speech engine is selected
			"TTS" -> AnnotatedText(R.string.text_to_speech)

			// custom voice file
			else -> {
				// read string
				val file = File(voiceDir, voiceName!! + ".vif")
				// The first name part read from the .vif is shown, falling back to the file name,
				// e.g. "voice.vif".
				val voiceNameOut = TextUtils2.readFileNameParts(file)?.get(0) ?: file.name
				return AnnotatedText(voiceNameOut)
			}
		}
	}

	/**
	 * Any voice held by guidance is released on show. The call chain does nothing when distance or
	 * guidance is null.
	 */
	override fun onShow() {
		// release active voice in navigation
		LocusUtils.getCache().currentNavigation?.guidance?.releaseVoice()
	}

	class PrefFragment : PrefDialogFragment<PrefNavigationChooseVoice>() {

		override fun buildDialog(savedInstanceState: Bundle?, custom: PrefCustom): AppDialog {
			// initialize preference
			val pref: PrefNavigationChooseVoice = custom as PrefNavigationChooseVoice

			// initialize items
			val params = ArrayList<ListItemParams>()

			// read current voice
			val currentVoice = pref.voiceName

			// add "no voice" option
			params.add(ListItemParams(0L).apply {
				// bind base parameters
				title = R.string.no_voice
				subtitle = R.string.disable_navigation_voice
				extra = R.drawable.ic_choose_profile_no
				// Ids 0 and 1 are reserved for the two fixed options. File voices use their sorted
				// index + 2.
				checked = (currentVoice == "")
			})

			// add TTS option
			params.add(ListItemParams(1L).apply {
				// bind base parameters
				title = R.string.text_to_speech
				subtitle = R.string.text_to_speech_desc
				extra = R.drawable.ic_choose_profile
				checked = (currentVoice == "TTS")
			})

			// add other voices
			FileUtils.listFilesFiltered(
				pref.voiceDir,
				{ file -> file.name.endsWith(".vif", ignoreCase = true) })
				.apply {
					// sort files
					sort()
				}
				.forEachIndexed { index, file ->
					VifFiles(file, pref.voiceDir)
						.takeIf {
							// A .vif without a matching .zip is skipped, since installVoice would
							// fail for it. Skipped files leave gaps in the ids, but ids stay
							// unique.
							it.zipFile.exists()
						}?.let { voiceFiles ->
							TextUtils2.readFileNameParts(file)?.let { voiceProperties ->
								ListItemParams((index + 2).toLong()).apply {
									// bind custom items
									PrefListCallback(6, voiceProperties, voiceFiles, currentVoice).invoke(this)
									params.add(this)
								}
							}
						}
				}

			// build recycler
			val mr = ListBuilder(requireContext(), PrefListCallback(7, params, pref, this))

			// return dialog
			return DialogBuilder(requireActivity(), true).apply {
				// basic parameters
				dialogSize = DialogSize.MIDDLE
				setTitle(R.string.choose_voice, R.drawable.ic_choose_profile)

				// add content
				contentView = mr.createRecyclerView()

				// use full height
				fullHeight = true
			}.create(DialogSize.MIDDLE)
		}

		override fun getState(): AnalyticsParams {
			return AnalyticsParams("Select navigation voice", "PrefNavigationChooseVoice.PrefFragment", null, null)
		}
	}
}
