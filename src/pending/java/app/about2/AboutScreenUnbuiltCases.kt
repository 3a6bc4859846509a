package app.about2

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import items.ItemSlotLambda

// The list-slot lambdas of the first commit's AboutScreen (ItemSlotLambda 14 to 20): no file reads
// them, and items.ItemSlotLambda is declared nowhere. Out of the build, lines unchanged.

val listIconLambda: ComposableLambda =
    composableLambdaInstance(-1271606530, false, ItemSlotLambda(14))

val listTitleLambda: ComposableLambda =
    composableLambdaInstance(-1193485441, false, ItemSlotLambda(15))

val listSubtitleLambda: ComposableLambda =
    composableLambdaInstance(-1701170707, false, ItemSlotLambda(16))

val listDescriptionLambda: ComposableLambda =
    composableLambdaInstance(-1037243263, false, ItemSlotLambda(17))

val listTrailingLambda: ComposableLambda =
    composableLambdaInstance(-1543679380, false, ItemSlotLambda(18))

val listActionLambda: ComposableLambda =
    composableLambdaInstance(2067585379, false, ItemSlotLambda(19))

val listFooterLambda: ComposableLambda =
    composableLambdaInstance(1707125668, false, ItemSlotLambda(20))
