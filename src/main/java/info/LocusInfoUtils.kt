package info

import android.content.Context
import app.camera8.isAppDestroying
import app.context.AppPrefs2
import app.locus.util2.LocusUtils
import app.map.util.GeoHelper
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.values.PrefSetDirectory
import locus.api.android.objects.LocusInfo

/** The state of this application that its data provider gives to add-ons. */
object LocusInfoUtils {

	/** This application's [LocusInfo]: its package, running state, directories and unit settings. */
	@JvmStatic
	fun create(context: Context): LocusInfo {
		val info = LocusInfo()
		info.a = context.packageName
		info.b = GeoHelper.isInitializedPrimary() && !isAppDestroying()
		info.c = AppPrefs2.lastResumeTime.value.value as Long
		info.d = LocusUtils.getRootDirectoryPath() ?: ""
		info.e = path(Prefs.getDirectoryR())
		info.f = path(Prefs.getDirectoryT())
		info.g = path(Prefs.getDirectoryU())
		info.h = path(Prefs.getDirectoryV())
		info.i = path(Prefs.getDirectoryW())
		info.j = path(Prefs.getDirectoryX())
		info.k = path(Prefs.getDirectoryY())
		info.l = path(Prefs.getDirectoryS())
		info.m = Prefs.miscPeriodicUpdates.value as Boolean
		info.n = Prefs.gcOwnerName.value
		info.o = Prefs.unitsAltitude.getIntValue()
		info.p = Prefs.unitsAngle.getIntValue()
		info.q = Prefs.unitsArea.getIntValue()
		info.r = Prefs.unitsEnergy.getIntValue()
		info.s = Prefs.unitsDistance.getIntValue()
		info.t = Prefs.unitsSlope.getIntValue()
		info.u = Prefs.unitsSpeed.getIntValue()
		info.v = Prefs.unitsTemperature.getIntValue()
		info.w = Prefs.unitsWeight.getIntValue()
		return info
	}

	/** Absolute path of the directory that [directory] sets. */
	private fun path(directory: PrefSetDirectory): String = directory.directory2.getPath2() ?: ""
}
