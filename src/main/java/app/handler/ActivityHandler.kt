package app.handler

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Handler of the main thread that an activity creates for itself.
 */
class ActivityHandler(activity: Activity) : Handler(Looper.getMainLooper())
