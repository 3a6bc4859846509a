package app.locus.lambda

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import app.listing.ListItemParams
import app.ads.appendStyledText
import app.context.ResourceUtils
import app.files2.FileUtils
import app.graphics.ThemeColors
import app.locus.lambda.ItemLabel
import java.io.File
import weltatra.android.locus.R

data class MapTheme(
    val source: SourceType,
    @JvmField val version: ThemeVersion,
    val title: String,
    @JvmField val item: String,
    @JvmField val xmlFileName: String,
    val hasProblem: Boolean
) {
    /**
     * This yields title unchanged, so getLocalizedTitle returns the plain title.
     */
    val lazyTitle: Lazy<String> = lazy { title }

    /**
     * Every instance starts with the shared default drawable until replaced.
     */
    @JvmField
    var icon: Drawable? = MapThemes.defaultDrawable
    @JvmField
    var legendUri: String? = null
    
    fun getFile(): File {
        val themesDir = MapThemes.getThemesDirectory()
        return FileUtils.resolveChildren(File(themesDir!!.getPath2()), item)
    }

    /**
     * Path of this theme's directory inside the themes directory, as [StorageFile] takes it: a
     * document-tree URI when the themes directory is one, otherwise the file path.
     */
    val dirPath: String
        get() = MapThemes.getThemesDirectory()?.findFile2(item)?.getPath2() ?: getFile().absolutePath

    /**
     * Name of the theme with its place: the theme item and the XML file inside it.
     */
    fun fullName(): String {
        return if (xmlFileName.isEmpty()) item else "$item/$xmlFileName"
    }

    /**
     * Id of the theme as the theme preference stores it and [MapThemes.getTheme2] reads it: the
     * text form of an [ItemLabel] of [item] and [xmlFileName] ("item", or "item@file.xml").
     */
    val id: String
        get() = ItemLabel { label ->
            (label as ItemLabel).item = item
            label.xmlFileName = xmlFileName
            Unit
        }.serialize(false)

    /** The theme's [id]. */
    fun getThemeId(): String = id

    fun getLocalizedTitle(): String {
        return lazyTitle.value
    }

    fun buildDescription(): ListItemParams {
        // The id comes from the title's hash, so themes with equal titles share an id.
        val alertOwner = ListItemParams(getLocalizedTitle().hashCode().toLong())
        EntryConfigurer(this, 1).invoke(alertOwner)
        // The description is replaced only for problem themes. Otherwise whatever Callable2 set is
        // kept.
        if (this.hasProblem) {
             val builder = SpannableStringBuilder()
             val problemText = ResourceUtils.getStringRes(R.string.map_theme_problem_detected)
             builder.appendStyledText(problemText, 0.0f, null, 0, ThemeColors.warningColor(), false, false, 238)
             alertOwner.summary = builder
        }
        return alertOwner
    }

    override fun toString(): String {
        // hasProblem is not listed.
        return "MapTheme [source: $source, version: $version, title: $title, item: $item, xmlFileName: $xmlFileName, icon: $icon, legendUri: $legendUri]"
    }
    
    /**
     * This builds an internal V4 theme with an empty xmlFileName and no problem flag.
     */
    constructor(title: String, item: String) : this(SourceType.INTERNAL, ThemeVersion.V4, title, item, "", false)
}
