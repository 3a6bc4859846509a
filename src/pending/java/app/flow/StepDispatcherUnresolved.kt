package app.flow

// Cases 0 and 12 of StepDispatcher from other versions of the code: no site in the program builds
// them (its sites use 2, 5, 7, 25 and 28), and the types they use (credentials.EmailCredentials with
// its entries, credentials.CredentialEntry, app.locus.core.MapUtils.convert) exist nowhere in this
// code; kept out of the build with their lines unchanged.

import app.locus.core.MapUtils
import credentials.CredentialEntry
import credentials.EmailCredentials

import kotlinx.coroutines.flow.FlowCollector

internal class StepDispatcherUnresolved(val delegate: FlowCollector<Any?>, val caseIndex: Int) {
    suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> {
                val credentials = value as EmailCredentials
                val filtered = credentials.entries.filterIsInstance<CredentialEntry>()
                delegate.emit(filtered)
            }
            12 -> {
                val list = value as List<*>
                val converted = MapUtils.convert(list)
                delegate.emit(converted)
            }
        }
    }
}
