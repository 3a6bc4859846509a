package app.dashboard

import app.flags.EmailCredentials
import app.settings.PreferenceEditor

/**
 * Case 8 of [DbQueryTask] with the secondary constructor that builds it: it stores an e-mail
 * address through a preference editor, over types (EmailCredentials with its KEY and save,
 * PreferenceEditor.put) that no file of the program declares. No site calls the constructor or
 * builds the case, so its lines stand here unchanged and stay out of the build.
 */
internal class DbQueryTaskUnresolved(val text: String, val opcode: Int) {

    /**
     * credentials is ignored; only the email is kept, and opcode 8 stores it in preferences.
     */
    constructor(credentials: EmailCredentials, email: String) : this(email, 8)

    fun invoke(p1: Any): Any? {
        when (opcode) {
            8 -> {
                val prefsMgr = p1 as PreferenceEditor
                val e = text
                // The email is written under EmailCredentials.KEY and then also passed to save
                // with the same editor; both steps run on every call.
                prefsMgr.put(EmailCredentials.KEY, e)
                EmailCredentials.save(prefsMgr, e)
                // Returns null, unlike the branches that return Unit.
                return null
            }
        }
        return Unit
    }
}
