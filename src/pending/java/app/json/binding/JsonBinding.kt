package app.json.binding

import app.dispatch5.MapSource
import app.json.adapter.ValueAdapter
import app.util3.Mutable

/**
 * Holds information on how a writer or reader interacts with a particular property.
 */
internal data class JsonBinding<T>(
    val jsonName: String,
    val adapter: ValueAdapter<T>,
    val property: Mutable<Any?, T>,
    val parameter: MapSource<Any?, T>?,
    val propertyIndex: Int
) {

    /**
     * Replaces the generated data class text so the output starts with Binding instead of
     * JsonBinding.
     */
    override fun toString(): String =
        "Binding(jsonName=$jsonName, adapter=$adapter, property=$property, parameter=$parameter, propertyIndex=$propertyIndex)"
}
