package com.dradenia.locus.basic.features.intentHandler

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.activity2.BaseComposeActivity
import app.context.DisplayUtils
import app.geocaching2.SetupComposable
import app.links.DeepLinkHandler
import app.links.LinkContentComposable
import app.links.LinkHandlerAction
import app.links.LinkToolbar
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper
import app.ui6.ActionItemList
import app.layout.compose.SizeModifiers
import dagger.hilt.android.AndroidEntryPoint

/**
 * Handle generic URL from deep link.
 */
@AndroidEntryPoint
class LinkUrlHandlerActivity : BaseComposeActivity() {

    /**
     * Access to state handling
     */
    private val viewModel: DeepLinkHandler by viewModels()

    /**
     * Built anew on every read; the getter keeps no cached instance.
     */
    override fun getState(): AnalyticsParams
        = AnalyticsParams(
            "Link URL handler",
            "LinkUrlHandlerActivity",
            null,
            null
        )

    /**
     * Any LinkHandlerAction finishes the activity; the callback is remembered with this activity
     * as key, so recomposition reuses it.
     */
    /** The screen as a composable lambda: the Java base composes it through [renderContent]. */
    private val screenBody: @Composable () -> Unit = { ScreenBody() }

    /** Called by the base's content with its composer: composes [ScreenBody] into it. */
    override fun renderContent(compose: androidx.compose.runtime.Composer, offset: Int) {
        @Suppress("UNCHECKED_CAST")
        (screenBody as Function2<androidx.compose.runtime.Composer, Int, Any?>).invoke(compose, offset)
    }

    @Composable
    fun ScreenBody() {
        // Runs on every recomposition; 600 dp is converted to pixels for the current display
        // density first.
        ViewHelper.adjustWindowHeight(
            window,
            DisplayUtils.getDpPixels(600f).toInt()
        )

        // obtain state
        val state = viewModel.sharedState.collectAsState()

        // render content UI
        ActionItemList(
            modifier = SizeModifiers.heightIn(SizeModifiers.width(Modifier, 600f), 0f, 600f, 1),
            toolbar = { LinkToolbar(this@LinkUrlHandlerActivity) },
            header = { LinkContentComposable(state) }
        )

        // setup base deep link UI
        SetupComposable(
            viewModel,
            remember<suspend (LinkHandlerAction) -> Unit>(this) { { finish() } }
        )
    }
}
