/*
 * Export panel for uploads through StravaService, with an activity type spinner, preserve-altitude
 * and commute check boxes, and a login row that the service fills. bindView restores the activity
 * through ExportPanel.setupSpinner, using either the stravaActivity parameter or the stored
 * spinner position, and sets the boxes from settings. validate copies the three choices into
 * settings, saves the two flags in PaidStorage, and then fails unless the service holds an access
 * token. createView must run before bindView and validate, because they read the widget fields
 * with !!.
 */
package app.export2

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.locus.background.PaidStorage
import app.sync.services.StravaService
import app.ui4.DialogBuilder
import app.ui4.DialogType
import com.dradenia.locus.basic.features.dataExport.DataExportActivity
import app.dataexport.ExportContent
import export.ExportSettings
import weltatra.android.locus.R
import oauth.OAuthManager
import java.util.Objects

class StravaPanel(
    activityIn: DataExportActivity
) : ExportPanel() {

    /**
     * Activity choices in spinner order. Each value is what gets written to stravaActivity, and
     * each label is a localized string. validate looks up this list by spinner position, which
     * works because setupSpinner adds items in list order.
     */
    val activities = ArrayList<ExportOption>()

    var activitySpinner: Spinner? = null
    var preserveAltitudeBox: CheckBox? = null
    var commuteBox: CheckBox? = null

    /**
     * activity is set at construction because createView inflates with it and setupSpinner
     * requires it to be non-null.
     */
    init {
        activity = activityIn
        // requireNonNull makes construction throw if any label resource comes back null.
        activities.add(ExportOption("ride", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.ride))))
        activities.add(ExportOption("run", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.running))))
        activities.add(ExportOption("swim", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.swimming))))
        activities.add(ExportOption("hike", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.hiking))))
        activities.add(ExportOption("walk", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.walking))))
        activities.add(ExportOption("alpineski", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.alpine_skiing))))
        activities.add(ExportOption("backcountryski", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.backcountry_skiing))))
        activities.add(ExportOption("canoeing", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.canoeing))))
        activities.add(ExportOption("crossfit", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.activity_crossfit))))
        activities.add(ExportOption("ebikeride", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.activity_ebike))))
        activities.add(ExportOption("elliptical", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.sport_elliptical))))
        activities.add(ExportOption("golf", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.golf))))
        activities.add(ExportOption("handcycle", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.activity_handbike))))
        activities.add(ExportOption("iceskate", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.ice_skating))))
        activities.add(ExportOption("inlineskate", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.activity_inline_skating))))
        activities.add(ExportOption("kayaking", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.activity_kayaking))))
        activities.add(ExportOption("kitesurf", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.kitesurfing))))
        activities.add(ExportOption("nordicski", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.nordic_skiing))))
        activities.add(ExportOption("rockclimbing", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.activity_rock_climbing))))
        activities.add(ExportOption("rollerski", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.roller_skiing))))
        activities.add(ExportOption("rowing", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.rowing))))
        activities.add(ExportOption("sail", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.activity_sailing))))
        activities.add(ExportOption("skateboard", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.skateboarding))))
        activities.add(ExportOption("snowboard", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.snowboarding))))
        activities.add(ExportOption("snowshoe", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.snowshoeing))))
        activities.add(ExportOption("stairstepper", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.activity_stair_stepper))))
        activities.add(ExportOption("standuppaddling", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.activity_stand_up_paddling))))
        activities.add(ExportOption("surfing", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.activity_surfing))))
        activities.add(ExportOption("virtualride", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.virtual_ride))))
        activities.add(ExportOption("weighttraining", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.activity_weight_training))))
        activities.add(ExportOption("wheelchair", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.wheelchair))))
        activities.add(ExportOption("windsurf", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.windsurfing))))
        activities.add(ExportOption("workout", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.activity_workout))))
        activities.add(ExportOption("yoga", Objects.requireNonNull(ResourceUtils.getStringRes(R.string.activity_yoga))))
    }

    override fun createView(): View {
        val view = View.inflate(activity, R.layout.data_export_strava, null)

        // find fields
        activitySpinner = view.findViewById(R.id.spinner_activity)

        // The same lock literal is used in validate, so both paths create at most one
        // StravaService between them.
        var handler: OAuthManager? = StravaService.instance
        if (handler == null) {
            handler = synchronized("StravaService") {
                StravaService.instance ?: StravaService().also { StravaService.instance = it }
            }
        }
        val textViewLogin: TextView = view.findViewById(R.id.text_view_login)
        val buttonLogin: Button = view.findViewById(R.id.button_login)
        // The service fills the login text and button, using login_required as the message.
        handler.updateLoginView(
            activity,
            textViewLogin,
            ResourceUtils.getStringRes(R.string.login_required),
            buttonLogin
        )

        // bind views
        preserveAltitudeBox = view.findViewById(R.id.checkbox_preserve_altitude)
        commuteBox = view.findViewById(R.id.checkbox_commute)

        return view
    }

    override fun bindView(
        view: View?,
        exportState: ExportContent,
        settings: ExportSettings
    ) {
        // activity
        val lastActivity = settings.getParameter("", "stravaActivity") as String
        setupSpinner(
            activitySpinner!!,
            activities,
            lastActivity,
            "KEY_I_STRAVA_LAST_ACTIVITY"
        )

        preserveAltitudeBox!!.setChecked(settings.isStravaPreserveAltitude)
        commuteBox!!.setChecked(settings.isStravaCommute)
    }

    override fun validate(settings: ExportSettings, showErrors: Boolean): Boolean {
        // activity
        settings.setParameter2(
            activities[activitySpinner!!.selectedItemPosition].value,
            "stravaActivity"
        )

        // preserve altitude
        settings.setParameter2(
            preserveAltitudeBox!!.isChecked,
            "stravaPreserveAltitude"
        )
        // The flag is read back from settings after setParameter2 and saved under its own key, so
        // the choice survives beyond this settings object.
        PaidStorage.prim!!.putPref(
            settings.isStravaPreserveAltitude,
            "KEY_B_STRAVA_PRESERVE_ALTITUDE"
        )

        // commute
        settings.setParameter2(
            commuteBox!!.isChecked,
            "stravaCommute"
        )
        PaidStorage.prim!!.putPref(
            settings.isStravaCommute,
            "KEY_B_STRAVA_COMMUTE"
        )

        // check if we are logged in
        var strava: OAuthManager? = StravaService.instance
        // The null check is repeated under the lock, so validate and createView share one service
        // instance.
        if (strava == null) {
            strava = synchronized("StravaService") {
                StravaService.instance ?: StravaService().also { StravaService.instance = it }
            }
        }
        if (!strava.hasAccessToken()) {
            if (showErrors) {
                // The dialog is built on the activity held by AppContextHolder, and requireNonNull
                // throws if there is none.
                val dialog = DialogBuilder(
                    Objects.requireNonNull(
                        AppContextHolder.currentActivity
                    ), DialogType.INFO, null)
                dialog.setMessage(R.string.valid_login_required)
                DialogBuilder.postPositiveAction(dialog)
            }
            // All three choices have already been saved at this point, so a failed login check
            // does not lose them.
            return false
        }

        return true
    }
}
