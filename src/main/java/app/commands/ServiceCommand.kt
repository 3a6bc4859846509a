package app.commands

/**
 * Command to the app's services, posted on the event bus (greenrobot EventBus). BaseActivity posts
 * ServiceCommand(2, 0, null) when the app's content is destroyed on a real close. [command] says
 * what to do; [value] and [data] are its arguments.
 */
class ServiceCommand(
    @JvmField val command: Int,
    @JvmField val value: Int,
    @JvmField val data: Any?
) {

    override fun toString(): String {
        return "ServiceCommand(command=$command, value=$value, data=$data)"
    }
}
