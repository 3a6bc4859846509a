package app.elmevio

/**
 * Mode of the track editor screen: the analyzer (statistics between two selected points, title
 * "track analyzer") or the editor (cut/insert/remove point actions, title "track editor").
 */
enum class EditMode {
    ANALYZER,
    EDITOR
}
