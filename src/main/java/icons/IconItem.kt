package icons

/**
 * A picked icon as the chooser's grids hand it to their click handler (TaggedHolder, CustomIconSet,
 * ...): its pack and its name.
 */
typealias IconItem = app.icons.SourceIcon
