package app.geo

// Lines of IntentUriHandler that use another version's names, kept out of the build with their
// text unchanged:
// - startSearch's `getSearchDefaults()` on the data store: this version's IntentTaskHandler has no
//   search defaults, and the caller discards the result (the search provider is the first search
//   item below it);
// - host 2 of the "locus-actions://" task-info links: `ActionDialogs` stands in no file, and
//   app.callbacks.ActionCallback has no one-argument form nor a kind 22, so what the link opened is
//   unknown. Such a link now goes, as any host not handled, to the task queue as a Locus action.

import app.actiondialogs.ActionDialogs

internal object IntentUriHandlerUnresolved {

    fun startSearch() {
        LocusUtils.getDataStore().getSearchDefaults()
    }

    fun doActionTaskInfoAction(host: Int) {
                    when (host) {
                        2 -> {
                            ActionDialogs.show(activity, callback = ActionCallback(22))
                            hostHandled = true
                        }
                    }
    }
}
