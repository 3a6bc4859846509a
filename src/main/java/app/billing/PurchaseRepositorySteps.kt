@file:JvmName("PurchaseRepositorySteps")

package app.billing

import app.resource.FileItem

// The repository's internal steps under the names its Java callers (InitAction) use; internal
// members are not callable from Java by their plain names.

/** Posts [state] to the repository's callback ([PurchaseRepository.postState]). */
fun PurchaseRepository.postState2(state: FileItem) = postState(state)

/** Restores the next pending gate's purchases, or goes on with the next init step ([PurchaseRepository.queryAndProcessPurchases]). */
fun PurchaseRepository.queryAndProcessPurchases2() = queryAndProcessPurchases()
