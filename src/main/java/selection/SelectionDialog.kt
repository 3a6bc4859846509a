package selection

/**
 * The screen of loaded documents and their folders whose lists MultiCaseCallback's cases 19 and 20
 * configure (it picks what of a document is shown).
 */
typealias SelectionDialog = app.dispatch4.ActiveItemsFragment
