/*
 * List setting whose choices are geoid models for altitude correction, built from files in app
 * storage plus one entry for no correction. Labels, summaries and stored values all come from
 * loadGeoidModels, so they line up by index. Showing the setting clears the geoid held by
 * GeoidHelper.
 */
package com.dradenia.locus.settings

import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.geoid.GeoidHelper
import app.geoid.ModelInfo
import app.file.StorageFile
import app.context.ResourceUtils
import app.camera4.CameraUtils
import app.files2.FileUtils
import elevation.MntGeoidFile
import app.route.SortComparator
import app.ui6.AnnotatedText
import elevation.ElevationFile
import elevation.Params
import weltatra.android.locus.R
import java.io.File
import java.util.Locale
import java.util.Objects

class AltitudeCorrectionModelPref(titleResId: Int, summaryResId: Int, key: String, defaultValue: String, valueMap: HashMap<String, String>?) : PrefList(titleResId, summaryResId, key, defaultValue, valueMap) {

   /**
    * Each getter reloads and re-sorts the model list. Index i of labels, summaries and values
    * refers to the same model only while storage contents stay the same between the calls.
    */
   override fun getItems(): Array<AnnotatedText> {
      val list: List<ModelInfo> = loadGeoidModels()
      return list.map { AnnotatedText(it.label.toString()) }.toTypedArray()
   }

   override fun getItemSummaries(): Array<AnnotatedText> {
      val list: List<ModelInfo> = loadGeoidModels()
      return list.map { AnnotatedText(it.description.toString()) }.toTypedArray()
   }

   /**
    * The stored value is the model file's name, not its full path.
    */
   override fun getValues(): Array<String> {
      val list: List<ModelInfo> = loadGeoidModels()
      return list.map { it.file.name }.toTypedArray()
   }

   override fun onShow() {
      GeoidHelper.clearGeoid()
   }

   companion object {
      @JvmStatic
      fun loadGeoidModels(): List<ModelInfo> {
         // The copy is a mutable list, so entries can be removed and inserted below without
         // touching the storage listing.
         val tmpList: ArrayList<StorageFile> = ArrayList(CoreAccess.getApp().getStorage().listFiles(null))

         // a listed WW15MGH.DAC file is dropped, the default model file goes first instead
         val def: StorageFile? = tmpList.firstOrNull { it.name == "WW15MGH.DAC" }
         if (def != null) {
            // Only the first exact, case-sensitive match is removed.
            tmpList.remove(def)
         }
         // Index 0 becomes the path from ElevationFile.cacheDir before the loop classifies it like
         // any other entry.
         tmpList.add(0, StorageFile(ElevationFile.cacheDir.value))

         // entry for disabled correction
         val noGeoidLabel: String = ResourceUtils.getStringRes(R.string.no_geoid)
         // The no-correction entry does not come from storage, so it stays in the list when
         // storage yields no usable models.
         val defaultModels: List<ModelInfo> = listOf(
            ModelInfo(
               File(""),
               noGeoidLabel,
               CameraUtils.intToName(noGeoidLabel, R.string.no_geoid_desc)
            )
         )

         val modelList: MutableList<ModelInfo> = ArrayList()
         for (item in tmpList) {
            // A listed item with a null path throws here and ends the whole load.
            val file = File(Objects.requireNonNull(item.path))
            val name = file.name
            // A case-insensitive WW15MGH.DAC name gives an EGM96 entry built from a new
            // ElevationFile, not from the listed file. An extension that lowercases to "mnt" (so
            // "MNT" also matches) is read as MntGeoidFile. Every other file is dropped.
            val model: ModelInfo? = if (name.equals("WW15MGH.DAC", ignoreCase = true)) {
               val defaultModel = ElevationFile()
               ModelInfo(defaultModel.file, defaultModel.title, "EGM96 world model")
            } else if (FileUtils.getExtension(file.name).toLowerCase(Locale.ROOT) == "mnt") {
               val holder = MntGeoidFile(file)
               // An MNT file is kept only when its secondary data is present.
               if (holder.secondary as Params? != null) {
                  val params = holder.secondary as Params?
                  ModelInfo(holder.file, holder.title, if (params != null) params.desc else "")
               } else {
                  null
               }
            } else {
               null
            }

            if (model != null) {
               modelList.add(model)
            }
         }

         // The no-correction entry is placed first before sorting. Its final position, and
         // everyone else's, is set by the comparator.
         return (defaultModels + modelList).toTypedArray()
            .sortedWith(SortComparator(EmptyNameFirstComparator(), 4))
      }
   }
}
