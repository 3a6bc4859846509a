// Not built: kind 26 of app.dispatch.DispatchingInvoker (the view-model factory of app/notify/DebugScreen, the
// developers' debug screen, which stays out of the build), moved here unchanged; the built class throws for it.
package app.dispatch

import app.notify.DebugScreen

            26 -> {
                val candidate = arg
                val vo = (candidate as Lazy<*>).value as ViewModelStoreOwner?
                if (vo is HasDefaultViewModelProviderFactory) {
                    vo.defaultViewModelProviderFactory?.let { uf -> return uf }
                }
                return (target as DebugScreen).defaultViewModelProviderFactory
            }
