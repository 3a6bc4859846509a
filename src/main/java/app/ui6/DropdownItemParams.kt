package app.ui6

class DropdownItemParams(
    val leadingIcon: Function2<Any?, Any?, Any?>? = null,
    val text: AnnotatedText
) {

    /**
     * The form its compiled callers use: bit 1 of [defaults] takes the default (no) leading icon;
     * bit 4 stands for the always-true enabled flag.
     */
    constructor(leadingIcon: Function2<Any?, Any?, Any?>?, text: AnnotatedText, defaults: Int) : this(
        if ((defaults and 1) != 0) null else leadingIcon,
        text
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DropdownItemParams) return false

        if (this.leadingIcon != other.leadingIcon) return false
        if (this.text != other.text) return false

        return true
    }

    override fun hashCode(): Int {
        // There is no enabled field, but hashCode and toString treat it as always true. It
        // therefore never changes equality between instances.
        val result = ((this.leadingIcon?.hashCode() ?: 0) * 31 + this.text.hashCode()) * 31 + true.hashCode()
        return result
    }

    override fun toString(): String {
        return "DropdownMenuItemParams(leadingIcon=" + this.leadingIcon + ", text=" + this.text + ", enabled=" + true + ")"
    }
}
