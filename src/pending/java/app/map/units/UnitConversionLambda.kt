/*
 * Case 0 clamps the input to owner's range and then converts it with toUnit, while other cases
 * convert with fromUnit and clamp the result.
 */
package app.map.units


class UnitConversionLambda(val owner: ContentFactory, val caseId: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val number = (value as Number).toDouble()
        if (caseId != 0) {
            val converted = owner.fromUnit.convert(number).coerceIn(owner.minValue, owner.maxValue)
            return converted
        }
        val restricted = number.coerceIn(owner.minValue, owner.maxValue)
        val converted = owner.toUnit.convert(restricted)
        return converted
    }
}
