package elmevio

/**
 * The track editor's action types (statistics, cutting, removing, inserting) as the editor screen
 * names them: they are the constants of [app.elmevio.ElmeVioAction2].
 */
typealias ActionType = app.elmevio.ElmeVioAction2
