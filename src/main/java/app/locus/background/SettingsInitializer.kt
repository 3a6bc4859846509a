package app.locus.background

import android.content.Context

object SettingsInitializer {
  /**
   * Initiate settings from app context and resets them if needed. Settings are initiated only once,
   * otherwise don't do any operation!
   *
   * @param context current application context
   */
  fun initSettings(context: Context) {
    // check if early exit is possible
    if (PaidStorage.isInitialized()) {
      return
    }

    // init settings
    PaidStorage.prim = PaidStorage(context, "preferences")
    PaidStorage.sec = PaidStorage(context, "preferences_sec")
    PaidStorage.test = PaidStorage(context, "preferences_test")

    // make sure we shouldn't reset settings
    if (PaidStorage.prim.getPref(false, "KEY_B_RESET_ON_NEXT_INIT") as Boolean
        && PaidStorage.sec.getPref(false, "KEY_B_RESET_ON_NEXT_INIT") as Boolean
        && PaidStorage.test.getPref(false, "KEY_B_RESET_ON_NEXT_INIT") as Boolean
    ) {
      println("SettingsEx, performing reset")

      // reset settings
      PaidStorage.prim.clear()
      PaidStorage.sec.clear()
      PaidStorage.test.clear()
      println("SettingsEx, reset done")
    }
  }
}
