package app.features

import android.view.View
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.locationtech.jts.geom.Envelope
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryFactory

/*
 * Helpers shared by the bases of the main-screen features (panels, buttons, bars).
 *
 * The screen area that the features cover is a JTS geometry in window pixels (x to the right, y
 * down): each feature adds the rectangles of its shown views, so the map knows which part of the
 * screen stays free.
 */

private val areaFactory = GeometryFactory()

/**
 * Area of the screen covered by [view]: its rectangle in window coordinates. Null when there is no
 * view, or while it is not shown or not laid out yet (zero size), so it covers nothing.
 */
fun viewScreenArea(view: View?): Geometry? {
    if (view == null || !view.isShown || view.width <= 0 || view.height <= 0) {
        return null
    }
    val location = IntArray(2)
    view.getLocationInWindow(location)
    val left = location[0].toDouble()
    val top = location[1].toDouble()
    return areaFactory.toGeometry(
        Envelope(left, left + view.width, top, top + view.height)
    )
}

/** An empty area (covers nothing), the start of a collection of the features' areas. */
fun emptyScreenArea(): Geometry = areaFactory.createPolygon()

/**
 * Registers [subscriber] on the default event bus when it has event handlers (@Subscribe methods)
 * and is not registered yet; the bus refuses objects without handlers.
 */
fun registerFeatureEvents(subscriber: Any) {
    val bus = EventBus.getDefault()
    if (bus.isRegistered(subscriber)) {
        return
    }
    var cls: Class<*>? = subscriber.javaClass
    while (cls != null && cls != Any::class.java) {
        if (cls.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) }) {
            bus.register(subscriber)
            return
        }
        cls = cls.superclass
    }
}

/** Unregisters [subscriber] from the default event bus if it is registered. */
fun unregisterFeatureEvents(subscriber: Any) {
    val bus = EventBus.getDefault()
    if (bus.isRegistered(subscriber)) {
        bus.unregister(subscriber)
    }
}
