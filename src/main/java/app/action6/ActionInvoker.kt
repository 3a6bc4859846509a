/*
 * Wraps a map or navigation action as a zero-argument function reference, so that one class can
 * stand for many actions chosen by an integer kind. The constructor passes the reflection metadata
 * to FunctionReferenceImpl and keeps kind for itself. invoke() then switches on kind, casts the
 * bound receiver, and either calls a static MapActions action or builds and returns a JsonObject
 * command. The receiver's type must match the kind: kinds 16 and 19 expect RouteActions, and every
 * other kind expects MapActions. Several kinds repeat the same behaviour, and any unlisted kind
 * falls back to zooming out.
 */
package app.action6

import app.route.RouteActions
import app.tasks2.MapActions
import json.JsonObject
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.functions.Function0
import app.notify2.SqliteHelper as CollectionHelpers

/**
 * Bound function reference whose invoke() picks its action by kind. kind is kept only here and is
 * not passed to the superclass. The superclass takes its arguments as (arity, receiver, owner,
 * name, signature, flags), an order that differs from this constructor's.
 */
class ActionInvoker(arity: Int, receiver: Any?, ownerClass: Class<*>, name: String, signature: String, flags: Int, val kind: Int) : FunctionReferenceImpl(arity, receiver, ownerClass, name, signature, flags), Function0<Any?> {
    /**
     * Returns whatever the chosen branch yields. For zoom, centre and screen kinds this is the
     * result of a static MapActions call. For toggle and recalculate kinds it is a JsonObject
     * built during this call, so no two invocations return the same object.
     */
    override fun invoke(): Any? {
        return when (kind) {
            ZOOM_OUT -> {
                // The cast throws ClassCastException when receiver is not a MapActions, so kind 0
                // requires a MapActions receiver even though the action itself is called
                // statically on MapActions.
                val map = receiver as MapActions
                MapActions.zoomOutAction()
            }
            MAP_CENTER_TOGGLE -> {
                val map = receiver as MapActions
                MapActions.mapCenterToggle()
            }
            SCREEN_TOGGLE -> {
                val map = receiver as MapActions
                MapActions.screenToggleAction()
            }
            GPS_ON_OFF -> {
                // The bare cast acts only as a type check on the receiver before the command is
                // built. putNested receives the pair action/toggle, the new object and the target
                // gps_on_off, and that same object is then returned.
                receiver as MapActions
                val json = JsonObject()
                CollectionHelpers.putNested("action", "toggle", json, "gps_on_off")
                json
            }
            MAP_ROTATE_TOGGLE -> {
                receiver as MapActions
                val json = JsonObject()
                CollectionHelpers.putNested("action", "toggle", json, "map_rotate")
                json
            }
            ZOOM_IN -> {
                val map = receiver as MapActions
                MapActions.zoomInAction()
            }
            // Kinds 0, 6, 12 and 21 all reach zoomOutAction, as does the else branch, so changing
            // one of these branches leaves the others unchanged.
            ZOOM_OUT_2 -> {
                val map = receiver as MapActions
                MapActions.zoomOutAction()
            }
            MAP_CENTER_TOGGLE_2 -> {
                val map = receiver as MapActions
                MapActions.mapCenterToggle()
            }
            SCREEN_TOGGLE_2 -> {
                val map = receiver as MapActions
                MapActions.screenToggleAction()
            }
            GPS_ON_OFF_2 -> {
                receiver as MapActions
                val json = JsonObject()
                CollectionHelpers.putNested("action", "toggle", json, "gps_on_off")
                json
            }
            MAP_ROTATE_TOGGLE_2 -> {
                receiver as MapActions
                val json = JsonObject()
                CollectionHelpers.putNested("action", "toggle", json, "map_rotate")
                json
            }
            ZOOM_IN_2 -> {
                val map = receiver as MapActions
                MapActions.zoomInAction()
            }
            ZOOM_OUT_3 -> {
                val map = receiver as MapActions
                MapActions.zoomOutAction()
            }
            SCREEN_LOCK_TOGGLE -> {
                receiver as MapActions
                val json = JsonObject()
                CollectionHelpers.putNested("action", "toggle", json, "screen_lock")
                json
            }
            MAP_CENTER_TOGGLE_3 -> {
                val map = receiver as MapActions
                MapActions.mapCenterToggle()
            }
            // Builds the nesting inline instead of through putNested. The inner object gets
            // action=toggle and is stored under map_hold_center in a second object, and the outer
            // object is returned, for example {map_hold_center: {action: toggle}}.
            MAP_HOLD_CENTER_TOGGLE -> {
                receiver as MapActions
                val json = JsonObject()
                json["action"] = "toggle"
                val map = JsonObject()
                map["map_hold_center"] = json
                map
            }
            NAV_RECALCULATE -> {
                // This kind expects a RouteActions receiver, not MapActions, so binding a
                // MapActions here throws ClassCastException. The target is navigation and the
                // value is recalculate rather than toggle.
                receiver as RouteActions
                val json = JsonObject()
                CollectionHelpers.putNested("action", "recalculate", json, "navigation")
                json
            }
            MAP_ROTATE_TOGGLE_3 -> {
                receiver as MapActions
                val json = JsonObject()
                CollectionHelpers.putNested("action", "toggle", json, "map_rotate")
                json
            }
            SCREEN_TOGGLE_3 -> {
                val map = receiver as MapActions
                MapActions.screenToggleAction()
            }
            MAP_OVERLAY_TOGGLE -> {
                // Like kind 16, this kind requires a RouteActions receiver. The toggle targets
                // map_overlay.
                receiver as RouteActions
                val json = JsonObject()
                CollectionHelpers.putNested("action", "toggle", json, "map_overlay")
                json
            }
            ZOOM_IN_3 -> {
                val map = receiver as MapActions
                MapActions.zoomInAction()
            }
            ZOOM_OUT_4 -> {
                val map = receiver as MapActions
                MapActions.zoomOutAction()
            }
            MAP_CENTER_TOGGLE_4 -> {
                val map = receiver as MapActions
                MapActions.mapCenterToggle()
            }
            SCREEN_TOGGLE_4 -> {
                val map = receiver as MapActions
                MapActions.screenToggleAction()
            }
            GPS_ON_OFF_3 -> {
                receiver as MapActions
                val json = JsonObject()
                CollectionHelpers.putNested("action", "toggle", json, "gps_on_off")
                json
            }
            MAP_ROTATE_TOGGLE_4 -> {
                receiver as MapActions
                val json = JsonObject()
                CollectionHelpers.putNested("action", "toggle", json, "map_rotate")
                json
            }
            ZOOM_IN_4 -> {
                val map = receiver as MapActions
                MapActions.zoomInAction()
            }
            else -> {
                // Catches every kind outside 0..26, for example 27 or -1, and behaves like
                // ZOOM_OUT. An out-of-range kind therefore still needs a MapActions receiver and
                // never fails because of the kind itself.
                val map = receiver as MapActions
                MapActions.zoomOutAction()
            }
        }
    }

    /**
     * The kinds form the contiguous range 0 to 26, one per when branch. They are private, so
     * whoever constructs ActionInvoker passes raw integers and must keep them aligned with this
     * table.
     */
    companion object {
        private const val ZOOM_OUT = 0

        private const val MAP_CENTER_TOGGLE = 1

        private const val SCREEN_TOGGLE = 2

        private const val GPS_ON_OFF = 3

        private const val MAP_ROTATE_TOGGLE = 4

        private const val ZOOM_IN = 5

        private const val ZOOM_OUT_2 = 6

        private const val MAP_CENTER_TOGGLE_2 = 7

        private const val SCREEN_TOGGLE_2 = 8

        private const val GPS_ON_OFF_2 = 9

        private const val MAP_ROTATE_TOGGLE_2 = 10

        private const val ZOOM_IN_2 = 11

        private const val ZOOM_OUT_3 = 12

        private const val SCREEN_LOCK_TOGGLE = 13

        private const val MAP_CENTER_TOGGLE_3 = 14

        private const val MAP_HOLD_CENTER_TOGGLE = 15

        private const val NAV_RECALCULATE = 16

        private const val MAP_ROTATE_TOGGLE_3 = 17

        private const val SCREEN_TOGGLE_3 = 18

        private const val MAP_OVERLAY_TOGGLE = 19

        private const val ZOOM_IN_3 = 20

        private const val ZOOM_OUT_4 = 21

        private const val MAP_CENTER_TOGGLE_4 = 22

        private const val SCREEN_TOGGLE_4 = 23

        private const val GPS_ON_OFF_3 = 24

        private const val MAP_ROTATE_TOGGLE_4 = 25

        private const val ZOOM_IN_4 = 26
    }
}
