/*
 * Builds the Compose content of a dialog fragment that describes one feature taken from
 * FeatureInfoViewModel: its icon, its title, a header with bullet points chosen by feature id,
 * optional closing text, action buttons and, when the feature is locked, a note. The user's status
 * from Subscriptions and the feature's owner decide the background tint, how the title is
 * formatted, which buttons appear and whether a corner ribbon is drawn. setupContent collects the
 * view model's update counter, so each update recomposes the content and reads all of these values
 * again. Button clicks go to the view model, and some of them also close the dialog through the
 * onDismiss callback that the base fragment supplies.
 */
package app.description

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels

import app.ui4.AnalyticsParams as ScreenInfo

import colors.ColorPalette

import app.auth4.TargetHolder

import components.AdvancedButton
import components.AdvancedButtonType
import components.AppImage
import components.ImageSource
import components.ImageTint
import components.Text
import app.ui6.AnnotatedText as UiText
import ui.VerticalSpacer

import dialogs.DialogSettings

import features.FeatureOwner

import weltatra.android.locus.R

import app.dialog.BaseViewModelFragment as BaseComposeFragment

import subscriptions.Subscriptions

import theme.LocalAppColors
import theme.LocalAppTypography

class FeatureInfoFragment : BaseComposeFragment<FeatureInfoViewModel>() {

    /**
     * Reports this screen by name and class, with the current mode's enum name as the third value
     * and null as the last, so the same fragment is told apart per mode.
     */
    override fun getState(): ScreenInfo = ScreenInfo("Feature info", "FeatureInfoFragment", viewModel.mode.name, null)

    /**
     * The viewModels delegate creates the instance lazily and scopes it to this fragment, so
     * getState, setupContent and the button handlers all share one view model.
     */
    val viewModel by viewModels<FeatureInfoViewModel>()
    /**
     * Hands the base class the same delegated instance rather than building a second one.
     */
    override fun createViewModel() = viewModel

    /**
     * Supplies a DialogSettings as the TargetHolder defaults for this dialog.
     */
    @Composable
    override fun createDefaults(): TargetHolder = DialogSettings()

    @Composable
    override fun setupContent(onDismiss: () -> Unit) {
        // read only to recompose on every update
        viewModel.updateCounter.collectAsState().value

        // These values are read once per composition. Because of the counter read above, a view
        // model update recomposes the content and refreshes them.
        val isSubscriptionValid = viewModel.feature.owner.isSubscriptionValid()
        val hasPrice = viewModel.feature.price?.isAvailable() == true
        val userStatus = Subscriptions.userStatus.value
        // Status 0 or 2 counts as free and 2 or 3 counts as pro, so status 2 takes both the free
        // background tint and the pro title and ribbon rules. Any other value gets neither.
        val userIsFreeUser = userStatus == 0 || userStatus == 2
        val userIsProUser = userStatus == 2 || userStatus == 3
        // Owner TESTING uses the type2 colour and every other owner uses type1. The same resource
        // tints the free user's background and colours the ribbon.
        val ownerColor = if (viewModel.feature.owner == FeatureOwner.TESTING) R.color.color_subs_type2 else R.color.color_subs_type1

        // layout
        Box(modifier = Modifier.fillMaxWidth()) {
            // The column scrolls on its own inside the outer Box. The ribbon is drawn after it in
            // that Box, so the ribbon stays pinned to the top-right corner over the content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .composed {
                        // The composed block runs at composition time, so colorResource can be
                        // called inside it. Free users get the owner colour at 10% alpha behind
                        // the whole column, and everyone else gets no background.
                        if (userIsFreeUser) {
                            Modifier.background(colorResource(ownerColor).copy(alpha = 0.1f))
                        } else {
                            Modifier
                        }
                    },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // drag handle
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // A 32 by 4 dp pill in the divider colour with 8 dp above and below, centred
                    // by the surrounding full-width Box.
                    Spacer(
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .size(32.dp, 4.dp)
                            .background(LocalAppColors.current.divider, CircleShape)
                    )
                }
                VerticalSpacer(16f)

                // feature image
                AppImage(
                    ImageSource(viewModel.feature.iconRes),
                    ImageTint.UNSPECIFIED,
                    modifier = Modifier.size(128.dp)
                )
                VerticalSpacer(24f)

                // title
                val featureTitle = if (userIsProUser) {
                    // Pro users see the raw title text. Everyone else gets the text passed through
                    // the owner's formatTitle, which returns the annotated text used directly.
                    UiText(viewModel.feature.getTextTitle().toString())
                } else {
                    val feature = viewModel.feature
                    feature.owner.formatTitle(feature.getTextTitle().toString())
                }
                Text(
                    text = featureTitle,
                    textAlign = TextAlign.Center,
                    style = LocalAppTypography.current.headlineMedium,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )

                // list
                VerticalSpacer(24f)
                // Each listed feature id picks its own header string and bullet strings. Id 10036
                // also adds a closing general string, and id 10301 passes only a header. Any id
                // not listed falls back to the single subscribe-no-limits header, which is the
                // same string used as the default locked note further down.
                val list = when (viewModel.feature.id) {
                    10047L -> SectionInfo(
                        R.string.feature_info_dashboard_01,
                        listOf(
                            R.string.feature_info_dashboard_02,
                            R.string.feature_info_dashboard_03,
                            R.string.feature_info_dashboard_04,
                            R.string.feature_info_dashboard_05
                        )
                    )
                    10037L -> SectionInfo(
                        R.string.feature_info_map_overlays_01,
                        listOf(
                            R.string.feature_info_map_overlays_02,
                            R.string.feature_info_map_overlays_03,
                            R.string.feature_info_map_overlays_04
                        )
                    )
                    10034L -> SectionInfo(
                        R.string.feature_info_on_board_map_calibrator_01,
                        listOf(
                            R.string.feature_info_on_board_map_calibrator_02,
                            R.string.feature_info_on_board_map_calibrator_03,
                            R.string.feature_info_on_board_map_calibrator_04
                        )
                    )
                    10014L -> SectionInfo(
                        R.string.feature_info_poi_alert_01,
                        listOf(
                            R.string.feature_info_poi_alert_02,
                            R.string.feature_info_poi_alert_03,
                            R.string.feature_info_poi_alert_04
                        )
                    )
                    10313L -> SectionInfo(
                        R.string.feature_info_presets_01,
                        listOf(
                            R.string.feature_info_presets_02,
                            R.string.feature_info_presets_03
                        )
                    )
                    10307L -> SectionInfo(
                        R.string.feature_info_quick_www_bookmark_01,
                        listOf(
                            R.string.feature_info_quick_www_bookmark_02,
                            R.string.feature_info_quick_www_bookmark_03
                        )
                    )
                    10039L -> SectionInfo(
                        R.string.feature_info_quick_new_point_01,
                        listOf(
                            R.string.feature_info_quick_new_point_02,
                            R.string.feature_info_quick_new_point_03
                        )
                    )
                    10301L -> SectionInfo(
                        R.string.feature_info_qr_code_generator_01
                    )
                    10028L -> SectionInfo(
                        R.string.feature_info_weather_01,
                        listOf(
                            R.string.feature_info_weather_02,
                            R.string.feature_info_weather_03,
                            R.string.feature_info_weather_04
                        )
                    )
                    10303L -> SectionInfo(
                        R.string.feature_info_audio_coach_01,
                        listOf(
                            R.string.feature_info_audio_coach_02,
                            R.string.feature_info_audio_coach_03
                        )
                    )
                    10036L -> SectionInfo(
                        R.string.lt_wizard_p1_desc_1,
                        listOf(
                            R.string.lt_wizard_p1_desc_2,
                            R.string.lt_wizard_p1_desc_3,
                            R.string.lt_wizard_p1_desc_4
                        ),
                        R.string.lt_wizard_p1_desc_5
                    )
                    else -> SectionInfo(
                        R.string.feature_info_subscribe_no_limits
                    )
                }
                // The header always renders and is centred with a fixed 20 sp line height so that
                // multi-line headers space evenly.
                Text(
                    text = UiText(list.header),
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                )
                // Together with the 8 dp spacer placed before each bullet, this leaves 16 dp
                // between the header and the first bullet, and 8 dp between later bullets.
                VerticalSpacer(8f)

                // bullet points
                for (i in list.desc) {
                    VerticalSpacer(8f)
                    // The bullet and the description are separate Texts in one Row, so a long
                    // description wraps in its own column beside the bullet instead of under it.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                    ) {
                        Text(text = UiText(" • "))
                        Text(
                            text = UiText(i),
                            textAlign = TextAlign.Start,
                            lineHeight = 20.sp
                        )
                    }
                }

                // general info
                list.general?.let {
                    // Only drawn when the section has a general string. With the current table
                    // that happens only for id 10036.
                    VerticalSpacer(16f)
                    Text(
                        text = UiText(it),
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                }

                // buttons
                VerticalSpacer(48f)
                // The validity and price flags are passed in rather than read again, so the
                // buttons match the state used for the rest of this composition.
                ActionButtons(isSubscriptionValid, hasPrice, onDismiss)
                VerticalSpacer(48f)

                // note for features that are not unlocked yet
                if (!isSubscriptionValid) {
                    // Only ids 10303 and 10313 have their own locked note. All other locked
                    // features show the generic subscribe text.
                    val commonMessage = when (viewModel.feature.id) {
                        10303L -> R.string.feature_info_audio_coach_04
                        10313L -> R.string.feature_info_presets_04
                        else -> R.string.feature_info_subscribe_no_limits
                    }
                    Text(
                        text = UiText(commonMessage),
                        color = LocalAppColors.current.textSecondary,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = LocalAppTypography.current.bodySmall,
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
                    )
                }
            }

            // ribbon with the owner's label in the top right corner
            if (userIsProUser && !isSubscriptionValid) {
                // A blank owner label becomes null here, so no ribbon is drawn for it. The ribbon
                // appears only for a pro user whose subscription does not cover this feature's
                // owner.
                val message = viewModel.feature.owner.getText().takeUnless { it.isBlank() }
                if (message != null) {
                    SectionTitle(message, ownerColor, Modifier.align(Alignment.TopEnd))
                }
            }
        }
    }

    /**
     * Draws a diagonal corner ribbon. The box is 104 dp square and clipped, and the band inside it
     * is 208 dp wide, twice the box side, so after a 45 degree turn it spans the diagonal and its
     * ends are cut off at the edges. Shifting the band 19 dp right and 19 dp up moves it off
     * centre and into the top-right corner.
     */
    @Composable
    fun SectionTitle(text: String, colorRes: Int, modifier: Modifier) {
        // The colour comes from ColorPalette by resource id, not from colorResource as the
        // background tint does.
        val color = Color(ColorPalette.getColor(colorRes))
        // dark text on light backgrounds, white text on dark ones
        val textColor = if (color.luminance() > 0.3f) Color(0xFF303030) else Color.White
        // The caller's modifier comes first so that its alignment inside the parent Box is applied
        // before the fixed size and the clipping.
        Box(
            modifier = modifier
                .size(104.dp)
                .clipToBounds(),
            contentAlignment = Alignment.Center
        ) {
            // Upper-cased and kept to one line so the label stays on the band. The band background
            // is applied after the rotate, so it turns together with the text.
            Text(
                text = UiText(text.uppercase()),
                color = textColor,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.sp,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = LocalAppTypography.current.labelMedium,
                modifier = Modifier
                    .width(208.dp)
                    .offset(19.dp, (-19).dp)
                    .rotate(45f)
                    .background(color, RectangleShape)
                    .padding(vertical = 5.dp)
            )
        }
    }

    @Composable
    fun ActionButtons(isSubscriptionValid: Boolean, hasPrice: Boolean, onDismiss: () -> Unit) {
        // Width IntrinsicSize.Max sizes the column to its widest button, and each button's
        // fillMaxWidth then stretches it to that width, so stacked buttons come out equal.
        Column(modifier = Modifier.width(IntrinsicSize.Max)) {
            // Three cases. An unlocked feature gets one button that confirms and closes. A locked
            // feature with an available price gets Continue plus a secondary button. A locked
            // feature without a price gets Continue plus a button that only closes.
            if (isSubscriptionValid) {
                // ok button
                AdvancedButton(
                    type = AdvancedButtonType.FILLED,
                    text = UiText(R.string.ive_got_it),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        viewModel.onConfirm()
                        onDismiss()
                    }
                )
            } else if (hasPrice) {
                // Continue only notifies the view model and does not close the dialog here, unlike
                // the other buttons.
                AdvancedButton(
                    type = AdvancedButtonType.FILLED,
                    text = UiText(R.string.continu),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { viewModel.onContinue() }
                )
                VerticalSpacer(8f)
                val buttonLabel = if (viewModel.mode == FeatureInfoMode.ACTION) {
                    UiText(R.string.try_it)
                } else {
                    UiText(R.string.ive_got_it)
                }
                AdvancedButton(
                    type = AdvancedButtonType.TEXT,
                    text = buttonLabel,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        viewModel.onSecondaryAction()
                        onDismiss()
                    }
                )
            } else {
                AdvancedButton(
                    type = AdvancedButtonType.FILLED,
                    text = UiText(R.string.continu),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { viewModel.onContinue() }
                )
                VerticalSpacer(8f)
                // With no available price, this button closes the dialog without telling the view
                // model.
                AdvancedButton(
                    type = AdvancedButtonType.TEXT,
                    text = UiText(R.string.ive_got_it),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { onDismiss() }
                )
            }
        }
    }
}
