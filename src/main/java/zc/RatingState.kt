package zc

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The rating held by [rating] as a compose state: reading gives its current value (the
 * composition is redrawn when it changes), writing stores the new rating in the flow.
 */
@Composable
fun rememberRatingState(rating: MutableStateFlow<Int?>): MutableState<Int?> {
    val current = rating.collectAsState()
    return remember(rating, current) {
        object : MutableState<Int?> {
            override var value: Int?
                get() = current.value
                set(newValue) {
                    rating.value = newValue
                }

            override fun component1(): Int? = value

            override fun component2(): (Int?) -> Unit = { value = it }
        }
    }
}
