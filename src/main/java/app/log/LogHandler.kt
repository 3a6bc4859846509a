package app.log

/**
 * Target of the severity log methods: [LOG_D], [LOG_I], [LOG_W] and [LOG_E] are references to
 * these members, passed to [Logger2.writeMessage] as the level. Each writes "tag, formatted
 * message" through [Logger2] (a bad format prints the raw message and the stack trace).
 */
interface LogHandler {

    fun logD(e: Throwable?, tag: String, msg: String, args: Array<out Any?>) {
        Logger2.INSTANCE.writeMessage(LOG_D, e, tag, msg, *args)
    }

    fun logI(e: Throwable?, tag: String, msg: String, args: Array<out Any?>) {
        Logger2.INSTANCE.writeMessage(LOG_I, e, tag, msg, *args)
    }

    fun logW(e: Throwable?, tag: String, msg: String, args: Array<out Any?>) {
        Logger2.INSTANCE.writeMessage(LOG_W, e, tag, msg, *args)
    }

    fun logE(e: Throwable?, tag: String, msg: String, args: Array<out Any?>) {
        Logger2.INSTANCE.writeMessage(LOG_E, e, tag, msg, *args)
    }
}
