package app.context

import app.base.BaseApplication

/** The running application (the one [AppContextHolder] holds). */
fun getApp(): BaseApplication = AppContextHolder.app

/** The string of the string resource [resId], in the app's current language (see [ResourceUtils.getStringRes]). */
fun str(resId: Int): String = ResourceUtils.getStringRes(resId)

/** The running application; same as [getApp] (the short form the link handlers call). */
fun app(): BaseApplication = AppContextHolder.app
