package app.ui6

/*
 * Menu entries (ListItemSpec) in the named form their Kotlin callers build them:
 * `ListItemSpec(leading = ItemLeading(icon), title = ItemText(text), isSelected = …, onClick = …)`
 * (FileBrowserFragment's sort entries) and `ListItemSpec(icon = …, title = …, onClick = …)`
 * (FolderSortAction). The entry is this version's OptionalItem, the ListItemSpec that overflow
 * menus show (AppBarComponents.OverflowItem builds the same).
 */

/** The leading image of an entry: a drawable resource. */
typealias ItemLeading = ResourceImage

/** The text of an entry: a string resource or a text. */
typealias ItemText = AnnotatedText

/**
 * Menu entry with [leading] image, [title], shown checked when [isSelected], that runs [onClick]
 * when picked.
 */
fun ListItemSpec(
    leading: ContentHolder?,
    title: AnnotatedText,
    isSelected: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit,
): ListItemSpec = OptionalItem(leading, null, title, isSelected, enabled, onClick, 0)

/** The same entry with its image named [icon]. */
fun ListItemSpec(
    icon: ContentHolder?,
    title: AnnotatedText,
    onClick: () -> Unit,
): ListItemSpec = ListItemSpec(leading = icon, title = title, isSelected = false, onClick = onClick)
