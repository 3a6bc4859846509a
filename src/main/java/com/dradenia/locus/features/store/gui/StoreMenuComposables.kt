package com.dradenia.locus.features.store.gui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.flow.MutableStateFlow

import actions.ActionItem
import header.HeaderImageState
import ui.RemoteImage
import app.ui6.AvatarSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.ui.layout.ContentScale

import app.error.ErrorInfo
import app.store.ui2.StoreActivityAction

import weltatra.android.locus.R

/**
 * Expanded part of the store's top bar: the store's title and the button to the account screen
 * ([StoreActivity.openAccountScreen]).
 */
@Composable
internal fun StoreMenuComposable(activity: StoreActivity) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.store_products),
            style = MaterialTheme.typography.headlineSmall,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f)
        )
        IconButton(onClick = StoreActivityAction(activity, 1)) {
            Icon(
                painter = painterResource(R.drawable.ic_account_circle),
                contentDescription = stringResource(R.string.user_profile)
            )
        }
    }
}

/**
 * Menu row of the store's top bar: a new search and the account screen ([StoreActivityAction]).
 * While [overlayState] holds an item, the row shows that item instead: its message, its action
 * button and a close button; each button clears the overlay. An item's header image
 * ([HeaderImageState]) takes the row's place while it is set.
 */
@Composable
internal fun HorizontalMenuComposable(activity: StoreActivity, overlayState: MutableStateFlow<Any?>) {
    val overlay by overlayState.collectAsState()
    val item = overlay as? ActionItem
    val header = overlay as? HeaderImageState
    if (header != null) {
        HeaderImage(header)
    } else if (item != null) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = ErrorInfo.buildMessage(item).toString(),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
            )
            val action = item.action
            val actionTitle = item.actionTitle
            if (action != null && !actionTitle.isNullOrEmpty()) {
                TextButton(onClick = {
                    overlayState.value = null
                    action(activity)
                }) {
                    Text(text = actionTitle.toString())
                }
            }
            IconButton(onClick = { overlayState.value = null }) {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = stringResource(R.string.close)
                )
            }
        }
    } else {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextButton(onClick = StoreActivityAction(activity, 0)) {
                Icon(painter = painterResource(R.drawable.ic_search), contentDescription = null)
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = stringResource(R.string.search))
            }
            TextButton(onClick = StoreActivityAction(activity, 1)) {
                Icon(painter = painterResource(R.drawable.ic_account_circle), contentDescription = null)
                Spacer(modifier = Modifier.width(8.dp))
                Text(text = stringResource(R.string.user_profile))
            }
        }
    }
}

/**
 * The header image of a store item ([HeaderImageState]): the image across the bar, cropped to it,
 * with a play button in its middle when the item has a promo video.
 */
@Composable
private fun HeaderImage(header: HeaderImageState) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(180.dp),
        contentAlignment = Alignment.Center
    ) {
        RemoteImage(header.image, AvatarSize.UNSPECIFIED, ContentScale.Crop, Modifier.fillMaxWidth().height(180.dp))
        if (!header.promoVideoUrl.isNullOrEmpty()) {
            IconButton(onClick = header.onPlay) {
                Icon(
                    painter = painterResource(R.drawable.ic_play),
                    contentDescription = null
                )
            }
        }
    }
}
