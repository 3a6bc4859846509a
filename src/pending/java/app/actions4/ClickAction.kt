package app.actions4

/**
 * The page builder of a settings category (SettingsCategories: 0 maps, 1 points and tracks, 2 track
 * recording, 3 navigation, 4 guidance, 5 geocaching, 6 GPS and sensors). It is the merged
 * [SettingsListBuilder] under the name the Java file uses: its cases 0 to 6 fill these pages.
 */
class ClickAction(index: Int) : (Any?) -> Any? by SettingsListBuilder(index)
