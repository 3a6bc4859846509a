package app.auth4

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.auth4.LocusWorldUser
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.convert.LooseValueParser
import app.crypto.UserCrypto
import org.greenrobot.eventbus.EventBus
import app.dialog.BaseDrawerActivity
import app.events3.LayerWrapper
import app.events3.UserClearedEvent
import parser.JsonParser
import app.playservices.GmsUtils
import app.locus.background.PaidStorage
import com.dradenia.android.library.store.StoreMoshi
import com.dradenia.android.library.store.domain.model.profile.UserProfileStore
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.firebase.auth.FirebaseAuthActivity
import com.dradenia.locus.settings.PrefsExpert
import com.dradenia.locus.settings.values.PrefStringEncrypt
import com.google.firebase.auth.FirebaseAuth
import json.JsonArray
import json.JsonObject
import json.JsonWriterConfig as JsonStyle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.updateAndGet
import weltatra.android.locus.R
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Helper to allow access to current user.
 */
object AuthManager {

    /** Set for lock object */
    val lock = Any()

    /**
     * Local current user.
     */
    private var currentUser: LocusWorldUser? = null

    /** Version of user [MutableStateFlow] */
    private val userVersion = MutableStateFlow(0)

    /**
     * State of user.
     */
    val userState = userVersion.asStateFlow()

    /**
     * Setup class for secured storage of the user.
     */
    private fun createUserPref(): PrefStringEncrypt {
        // A new preference object is built on each call, keyed by a string resource. The empty
        // default is what getUser treats as "no user".
        return PrefStringEncrypt(
            R.string._empty,
            R.string._empty,
            ResourceUtils.getStringRes(R.string.KEY_S_LOCUS_WORLD_USER),
            "",
            prefs = PaidStorage.sec
        )
    }

    /**
     * Current registered user or null if not logged in yet.
     */
    fun getUser(): LocusWorldUser? {
        // check current user
        currentUser?.let { return it }

        // get user info from cache
        val userStr = createUserPref().getValue()
        // An empty stored value means no user is logged in. setUser(null) writes exactly this
        // value.
        if (userStr.isEmpty()) {
            return null
        }

        // build user object
        val user = LocusWorldUser()
        val category = LogCategory.GENERAL
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).debug(
                Logger.createTag(category, null),
                "getUser(), loading user from cache",
                null
            )
        }
        // If parsing gives null, an empty object is used, so the user keeps its default field
        // values instead of failing.
        val userObj = JsonParser.parseObject(-8193, userStr)
        user.updateFromMap(userObj ?: JsonObject())

        // if possible, update from Firebase
        val isPlayServicesAvailable = GmsUtils.isPlayServicesAvailable(AppContextHolder.app)
        // Firebase is checked only when Play Services are available and account sync is enabled.
        // Otherwise the cached user is trusted as is.
        if (isPlayServicesAvailable && ((PrefsExpert.generalPref29.value as com.dradenia.android.library.androidCore.settings.values.PrefBoolean).currentValue as Boolean)) {

            // Firebase does not exist locally
            if (FirebaseAuth.getInstance().currentUser == null) {
                if (category.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).warn(
                        Logger.createTag(category, null),
                        "getUser(), cache user, but no reference in Firebase, clearing",
                        null
                    )
                }
                // Clears memory and storage, bumps the version and posts UserClearedEvent. A
                // cached user without a Firebase session is dropped.
                setUser(null)
                return null
            }

            // update user data
            FirebaseAuth.getInstance().currentUser!!.let {
                if (category.minLevel.priority <= 3) {
                    (Logger.logger ?: LoggerDefault).debug(
                        Logger.createTag(category, null),
                        "getUser(), loading fresh data from Firebase",
                        null
                    )
                }
                // Firebase data is applied over the values restored from the cache.
                user.updateFromFirebaseUser(it, false)
            }
        }

        // The in-memory cache is set only after all checks pass, so a cleared user is never cached
        // here.
        currentUser = user
        return user
    }

    /**
     * Set sync user. It automatically update cached storage.
     * @param user user to be set
     */
    fun setUser(user: LocusWorldUser?) {
        val category = LogCategory.GENERAL
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).debug(
                Logger.createTag(category, null),
                "setUser(${user?.uidAs})",
                null
            )
        }
        // Set before the stored value is written, so getUser returns the new user straight away.
        currentUser = user

        // reset AES key
        synchronized(UserCrypto::class.java) {
            // Cleared on every change, including setting the same user again. Locks on the
            // UserCrypto class so the reset does not race other users of that key.
            UserCrypto.cachedAesKey = null
        }

        // check if user is valid
        if (user == null) {
            // Empty string marks logout. getUser returns null for it.
            createUserPref().setValue("")

            // increase version
            userVersion.updateAndGet { it.inc() }

            // notify about user cleared
            EventBus.getDefault().post(UserClearedEvent())
            return
        }

        // This JSON is what getUser parses and passes to updateFromMap, so renaming a key changes
        // what gets restored.
        val pref = createUserPref()
        val meta = user.meta
        val value = JsonObject().apply {
            put("localId", user.localId)
            put("uidAs", user.uidAs)
            put("idToken", user.idToken)
            put("email", user.email)
            put("refreshToken", user.refreshToken)
            put("expiresAt2", user.expiresAt)
            put("emailVerified", user.emailVerified)
            put("displayName", user.displayName)
            // Written only when present. Absent keys keep their defaults on reload.
            user.photoUri?.let {
                put("photoUrl", it.toString())
            }
            put("disabled", user.disabled)
            put("createdAt2", user.createdAt)
            put("lastLoginAt2", user.lastLoginAt)
            put("providerId", user.providerId)

            // set user providers
            user.providerUserInfo?.let { list ->
                if (list.isNotEmpty()) {
                    // Null and empty provider lists are both left out of the stored JSON.
                    val listJson = JsonArray().apply {
                        for (userInfo in list) {
                            val userInfoJson = JsonObject().apply {
                                put("providerId", userInfo.providerId)
                                put("displayName", userInfo.displayName)
                                userInfo.photoUri?.let {
                                    put("photoUrl", it.toString())
                                }
                                put("email", userInfo.email)
                            }
                            add(userInfoJson)
                        }
                    }
                    put("providerUserInfo", listJson)
                }
            }

            // add meta items
            if (meta.isNotEmpty()) {
                // An empty meta map is not stored at all.
                val metaJson = JsonObject()
                meta.keys.forEach { key ->
                    metaJson.put(key, meta.getValue(key))
                }
                put("meta", metaJson)
            }

            // add profile V2
            user.store?.let {
                // Stored as a JSON string produced by Moshi, nested inside the outer object rather
                // than as a child object.
                val adapter = StoreMoshi.createMoshi().adapter(UserProfileStore::class.java)
                put("storeV2", adapter.toJson(it))
            }
        }
        // The version is bumped only after the value is persisted, so observers of userState read
        // the new stored user.
        pref.setValue(JsonObject.toJsonString(value, JsonStyle.DEFAULT))

        // increase version
        userVersion.updateAndGet { it.inc() }

        // notify system about user change
        EventBus.getDefault().post(LayerWrapper(user))
    }

    /**
     * Start authentication phase. Method open FirebaseAuthActivity in
     * restricted mode - allows only selected actions.
     * @param activity the parent activity from which the method is called
     * @param requestId custom request identifier
     * @param uid request UID, if exists
     * @param email request email, if exists
     */
    fun startAuth(
        activity: Activity,
        requestId: Int,
        uid: String? = null,
        email: String? = null
    ) {
        val category = LogCategory.GENERAL
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).debug(
                Logger.createTag(category, null),
                "startAuth($activity, $requestId, $uid, $email)",
                null
            )
        }

        // start activity for result
        val intent = Intent(activity, FirebaseAuthActivity::class.java)
        // taskType 0 is the auth flow. startLogout uses 1 for the same activity.
        intent.putExtra("taskType", 0)
        intent.putExtra("requestId", requestId)
        // uid and email extras are added only when given, so the activity can tell that they are
        // absent.
        uid?.let {
            intent.putExtra("uid", it)
        }
        email?.let {
            intent.putExtra("email", it)
        }
        activity.startActivityForResult(intent, -1, null)
    }

    /**
     * Start logout. Method opens FirebaseAuthActivity to sign out
     * current user.
     * @param context the parent activity from which the method is called
     */
    @JvmStatic
    fun startLogout(
        context: BaseDrawerActivity
    ) {
        val category = LogCategory.GENERAL
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).debug(
                Logger.createTag(category, null),
                "startLogout($context, 1)",
                null
            )
        }

        // start activity for result
        val requestId = 1
        val intent = Intent(context, FirebaseAuthActivity::class.java)
        // The request id is fixed at 1 for logout.
        intent.putExtra("taskType", 1)
        intent.putExtra("requestId", requestId)
        context.startActivityForResult(intent, -1, null)
    }

    /**
     * Method try to handle redirect URL.
     * @return <code>true</code> if redirect has been handled
     */
    fun handleRedirect(
        activity: Activity,
        uri: Uri
    ): Boolean {
        val category = LogCategory.GENERAL
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault).debug(
                Logger.createTag(category, null),
                "handleRedirect($activity, $uri)",
                null
            )
        }

        // check if this really has right content
        val uriString = uri.toString()
        // false is returned only here. Every URI with this prefix counts as handled, even when it
        // is ignored below.
        if (!uriString.startsWith("https://www.mapworld.example")) {
            return false
        }

        // check request ID
        val linkString = uri.toString()
        val link = linkString.toHttpUrlOrNull()
        // Defaults to 0 when the parameter is missing or not a number, or when the URI fails to
        // parse, so 0 means "no request".
        val requestId = LooseValueParser.parseInt(0, link?.queryParameter("requestId"))
        if (requestId == 0) {
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).warn(
                    Logger.createTag(category, null),
                    "handleRedirect($activity, ${link?.redact()}), no request id, link ignored",
                    null
                )
            }
            // true is returned so the link is consumed although nothing is started.
            return true
        }

        // get operation mode
        val modeString = link?.pathSegments?.lastOrNull()

        // start handling of operation mode
        if (modeString == "verify") {
            // The mode is the last path segment. For example, ".../verify?requestId=5&uid=abc"
            // starts auth with requestId 5 and uid "abc".
            startAuth(
                activity = activity,
                requestId = requestId,
                uid = link?.queryParameter("uid")
            )
        } else if (modeString == "reset") {
            // For "reset" only the email is forwarded. Any other mode returns true without action.
            startAuth(
                activity = activity,
                requestId = requestId,
                email = link?.queryParameter("email")
            )
        }

        return true
    }
}
