/*
 * Stores one routing parameter value tagged by ValueType, with one nullable slot per type; only
 * the slot named by type takes part in equality and hashing.
 */
package routing.model

class RoutingParamValue(val type: ValueType, val boolValue: Boolean? = null,
                        val floatValue: Double? = null, val enumValue: String? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoutingParamValue) return false

        if (type != other.type) return false

        // Slots not selected by type are ignored, so a FLOAT value with floatValue 1.5 equals
        // another FLOAT 1.5 even if their boolValue or enumValue differ.
        when (type) {
            ValueType.BOOLEAN -> {
                if (boolValue != other.boolValue) return false
            }

            ValueType.FLOAT -> {
                if (floatValue != other.floatValue) return false
            }

            ValueType.ENUMERATION -> {
                if (enumValue != other.enumValue) return false
            }
        }

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Mixes in only the selected slot, mirroring equals so equal values share a hash; an empty
        // slot counts as 0.
        result = 31 * result + (
            when (type) {
                ValueType.BOOLEAN -> boolValue?.hashCode() ?: 0
                ValueType.FLOAT -> floatValue?.hashCode() ?: 0
                ValueType.ENUMERATION -> enumValue?.hashCode() ?: 0
            }
        )
        return result
    }

    override fun toString(): String {
        return "RoutingParamValue(" +
                "type=$type, boolValue=$boolValue, floatValue=$floatValue, enumValue=$enumValue)"
    }
}
