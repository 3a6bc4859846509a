package flows

/**
 * Stores [value] in the edited flow; the composition then reads it back through
 * [EditableState.state].
 */
fun <T> EditableState<T>.update(value: T) {
    this.value = value
}
