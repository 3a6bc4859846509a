package app.browse

import com.dradenia.android.library.dbData.domain.model.UiListStyle
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.core.utils.DisplayUtils

/**
 * Object that contains view settings of the folder screen.
 */
object ViewSettings {

	/**
	 * Number of columns in the folder grid view.
	 */
	@JvmStatic
	val columnCount: Int
		get() = if (DisplayUtils.isTablet()) {
			// The grid uses 6 columns when a_2.n() is true and 3 otherwise.
			6
		} else {
			3
		}

	/**
	 * Value of [FolderPrefs.LOGGING_LOG_LEVEL], [ActionLevel.BASIC] if stored value is not valid.
	 */
	val logLevel = kotlinx.coroutines.flow.MutableStateFlow(run {
		// This block runs once, on first use of ViewSettings, so a preference written later does
		// not rerun it.
		val value = FolderPrefs.LOGGING_LOG_LEVEL.value
		val defaultLevel = ActionLevel.BASIC
		val name = value.trim()
		// Matching trims and ignores case, so " basic " resolves to BASIC.
		val level = ActionLevel.values().firstOrNull { it.name.equals(name, ignoreCase = true) }
		if (level == null) {
			val category = LogCategory.f
			if (category.b.a <= 5) {
				(Logger.a ?: LoggerDefault.a).c(
					Logger.a(category, null),
					"valueOfEnum<${ActionLevel::class.simpleName}>(\"$value\"), unable to find item, returning default: $defaultLevel",
					null
				)
			}
		}
		// An empty or unknown name falls back to BASIC and is logged only when category.minPriority.value is 5
		// or less.
		level ?: defaultLevel
	})

	/**
	 * User selected list style, [UiListStyle.FULL] if stored value is not valid.
	 */
	val listStyle = kotlinx.coroutines.flow.MutableStateFlow(run {
		val value = FolderPrefs.VIEW_LIST_STYLE.value
		val defaultStyle = UiListStyle.FULL
		val name = value.trim()
		// An empty or unknown name falls back to FULL, in the same way as logLevel.
		val style = UiListStyle.values().firstOrNull { it.name.equals(name, ignoreCase = true) }
		if (style == null) {
			val category = LogCategory.f
			if (category.b.a <= 5) {
				(Logger.a ?: LoggerDefault.a).c(
					Logger.a(category, null),
					"valueOfEnum<${UiListStyle::class.simpleName}>(\"$value\"), unable to find item, returning default: $defaultStyle",
					null
				)
			}
		}
		style ?: defaultStyle
	})
}
