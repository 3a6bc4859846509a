package app.importer

import app.overlay.PointLayer
import handlers.ActionHandler

/**
 * The line reader of OpenAir waypoint files: ActionHandler's kind 26, which parses each
 * comma-separated row into a point of [points]. The arguments are named so that the call picks
 * ActionHandler's primary constructor (target, kind) and not its (RetainedState, StateOwner) one.
 */
fun WaypointLineReader(points: PointLayer, kind: Int): ActionHandler = ActionHandler(target = points, kind = kind)
