package app.map.units

import app.ui.helpers.AppHelpers

class UnitConversionLambda(val owner: ContentFactory, val caseId: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val number = (value as Number).toDouble()
        // Limits apply on the unconverted side: case 0 clamps before toUnit, other ids clamp after
        // fromUnit.
        if (caseId != 0) {
            val converted = AppHelpers.clamp(owner.fromUnit.convert(number), owner.minValue, owner.maxValue)
            return converted
        }
        val restricted = AppHelpers.clamp(number, owner.minValue, owner.maxValue)
        val converted = owner.toUnit.convert(restricted)
        return converted
    }
}
