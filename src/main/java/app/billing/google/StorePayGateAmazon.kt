package app.billing.google

import app.context.ResourceUtils
import app.error.ErrorInfo
import weltatra.android.locus.R
import weltatra.android.locus.core.utils.BroadcastUtils as PackageUtils

/*
 * Stand-in for the Amazon Appstore in-app purchasing SDK that [StorePayGate]'s variant 0 talks
 * to. The SDK is outside code that this build does not have, so the gate can't register its
 * purchasing listener: it reports the billing service as not available, the same result as when
 * no Amazon store is installed, and stays not ready, so it neither lists nor sells nor restores
 * anything (nothing is bought or unlocked through it).
 */

/**
 * Whether purchases would run in the Amazon sandbox: the Amazon App Tester (the Appstore's
 * test tool, package com.amazon.sdktester) is installed.
 */
internal fun isAmazonSandbox(): Boolean = PackageUtils.isAppInstalled("com.amazon.sdktester")

/** Registers the gate as the SDK's purchasing listener; without the SDK this fails (see above). */
internal fun StorePayGate.registerAmazonListener() {
    val result = ErrorInfo(11364)
    result.message = ResourceUtils.getStringFormat(
        arrayOf<Any>(name),
        R.string.problem_billing_service_not_available_X
    )
    handleResult(result)
}
