package app.error

import app.ui6.MessageSeverity

/**
 * Result of an operation that may have failed: a numeric [code] (0 = fine), the log [tag] of the
 * place that created it, and the texts shown to the user. [init] runs once on the new object, so
 * callers can fill it in one expression; [action] is what the user can do about the failure.
 */
class ErrorInfo @JvmOverloads constructor(
    @JvmField val code: Int = 0,
    @JvmField val tag: String? = null,
    init: (ErrorInfo.() -> Unit)? = null,
    action: ((Any?) -> Any?)? = null,
) {

    /**
     * The constructor as called with Kotlin's default-argument mask: bit 1 set means [tag] was
     * left out, bit 2 set means no init block.
     */
    constructor(code: Int, tag: String?, init: (ErrorInfo.() -> Unit)?, mask: Int) :
        this(code, if (mask and 2 != 0) null else tag, if (mask and 4 != 0) null else init)

    /** Headline for the user. */
    @JvmField
    var title: CharSequence? = null

    /** What went wrong, for the user. */
    @JvmField
    var message: CharSequence? = null

    /** Further explanation below the message. */
    @JvmField
    var details: CharSequence? = null

    /** The exception behind the failure. */
    @JvmField
    var exception: Throwable? = null

    /** Any data the receiver of the result needs. */
    @JvmField
    var extra: Any? = null

    /** Icon of the error or of its action (0 = none). */
    @JvmField
    var iconRes: Int = 0

    /**
     * What the user can do about it (retry, send a report...); runs with the activity the error is
     * shown in.
     */
    @JvmField
    var action: ((Any?) -> Any?)? = action

    /** Label of the button that runs [action]. */
    @JvmField
    var actionTitle: CharSequence? = null

    /**
     * How serious the result is: [MessageSeverity.ERROR] for a failure (the default); a result
     * that only informs the user (a success report, a notice) is [MessageSeverity.INFO].
     */
    @JvmField
    var severity: MessageSeverity = MessageSeverity.ERROR

    /** How the result is shown: [DisplayMode.FULL] (the default) or [DisplayMode.SIMPLE]. */
    @JvmField
    var displayMode: DisplayMode = DisplayMode.FULL

    init {
        init?.invoke(this)
    }

    /** True for a successful result: code 0 with no exception. */
    val isOk: Boolean
        get() = code == CODE_OK && exception == null

    override fun toString(): String =
        "ErrorInfo(code=$code, tag=$tag, title=$title, message=$message, details=$details, exception=$exception)"

    companion object {
        /** Code of a successful result. */
        const val CODE_OK: Int = 0

        /** A successful result, optionally with a [message] for the user. */
        @JvmStatic
        @JvmOverloads
        fun ok(message: CharSequence? = null): ErrorInfo = ErrorInfo(CODE_OK).also { it.message = message }

        /**
         * The text that tells the user about [error]: its title, message and details, one per
         * line (the exception's message when all are empty), followed by its code when it has one
         * (not in [DisplayMode.SIMPLE]).
         */
        @JvmStatic
        fun buildMessage(error: ErrorInfo): CharSequence {
            val text = StringBuilder()
            fun add(part: CharSequence?) {
                if (!part.isNullOrBlank()) {
                    if (text.isNotEmpty()) text.append('\n')
                    text.append(part)
                }
            }
            add(error.title)
            add(error.message)
            add(error.details)
            if (text.isEmpty()) {
                add(error.exception?.localizedMessage)
            }
            if (error.code != CODE_OK && error.code != -1 && error.displayMode != DisplayMode.SIMPLE) {
                if (text.isNotEmpty()) text.append(' ')
                text.append('(').append(error.code).append(')')
            }
            return text
        }
    }
}
