package app.result

import outcome.Outcome

/**
 * Failed result with optional attached data, description and label.
 */
data class Failure(val data: Any?, val description: String = "", val label: String = "") : Outcome<Nothing>() {

    /** What went wrong, for the user. */
    val message: String
        get() = description

    /** Which part of the rule failed (a section name such as "holidays"), or empty. */
    val code: String
        get() = label

    /** The failure's text: its description, else its data as text (Failure("No start") holds it there). */
    val value: String
        get() = description.ifEmpty { data?.toString() ?: "" }
}
