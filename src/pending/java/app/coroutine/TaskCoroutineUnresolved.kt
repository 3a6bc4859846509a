package app.coroutine

// Cases of TaskCoroutine from other versions of the code: no site in the program builds them, and
// they need types or members that exist nowhere in this code; kept out of the build.

import access.AppPermission
import alerts.NoticeFactory
import survey.SurveyPrefs
import usecases.SurveyNoticeUseCase
import app.locus.background.AppLanguage as Languages
import app.graphics.IconBuilder
import app.graphics.BitmapHelper
import app.graphics.DefaultOptions
import weltatra.android.locus.R
import notifications.NotificationAction as NoticeAction
import notifications.NotificationPriority as NoticePriority
import notifications.NotificationType as NoticeType
import app.dispatch3.AbstractPreference
import collectors.StateCollector
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import common.IoTask
import dataview.DataViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import listing.ListViewModel
import listloader.ListLoadUseCase
import loaders.DataLoadUseCase
import localnet.LocalNetworkFragment
import localnet.LocalNetworkViewModel
import localnet.PermissionCallback
import points.PointsLayer
import requests.PermissionRequester
import screens.ScreenFragment
import text.TextValue
import app.resource.FileItem as UiState
import app.resource.ResourceError as UiStateError
import app.resource.ResourceSuccess as UiStateSuccess

@Suppress("UNCHECKED_CAST")
private suspend fun unresolvedCases(caseIndex: Int, state: Any?): Any? {
        when (caseIndex) {
            5 -> {
                val uiState = (state as DataViewModel).uiState
                val result = DataLoadUseCase(10).execute(Unit) as UiState
                // Only success and error results are handled. Any other UiState, including
                // loading, throws NoWhenBranchMatchedException.
                when (result) {
                    is UiStateSuccess -> uiState.setData(result.data)
                    is UiStateError -> uiState.setError(result.error)
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            9 -> {
                val screen = state as ScreenFragment
                // collect keeps this branch suspended while the flow emits.
                screen.viewModel.uiState.collect(StateCollector(screen, 11))
            }
            11 -> {
                val fragment = state as LocalNetworkFragment
                // The permission requirement is read before the activity check. Without an
                // attached activity neither start nor the request happens.
                val permissionRequired = fragment.getViewModel().requiresPermission()
                val activity = fragment.activity
                if (activity != null) {
                    if (!permissionRequired) {
                        fragment.getViewModel().start()
                    } else {
                        PermissionRequester.request(
                            activity,
                            arrayOf(AppPermission.LOCAL_NETWORK),
                            PermissionCallback(fragment, 1)
                        )
                    }
                }
                return Unit
            }
            12 -> {
                // Runs on the IO dispatcher and returns that block's result unchanged.
                return withContext(Dispatchers.IO, IoTask(state as LocalNetworkViewModel, null, 27))
            }
            15 -> {
                val viewModel = state as ListViewModel
                // A success shows the data with empty text, and an error shows an empty list with
                // the error. Any other result leaves the list as it was.
                val result = ListLoadUseCase(6).execute(viewModel.getState().items) as UiState
                if (result is UiStateSuccess) {
                    viewModel.showItems(result.data as List<*>, TextValue.EMPTY.resolve())
                } else if (result is UiStateError) {
                    viewModel.showItems(emptyList<Any>(), result.error)
                }
                return Unit
            }
            19 -> {
                // A null from loadPoints becomes an empty list, so this branch never returns null.
                val points = (state as PointsLayer).loadPoints() as List<*>? ?: emptyList<Any>()
                val category = LogCategory.CORE
                if (category.minPriority.value <= 3) {
                    (Logger.instance ?: LoggerDefault).debug(
                        Logger.buildTag(category, null),
                        "getContent, loaded points: " + points.size, null
                    )
                }
                return points
            }
            21 -> {
                val useCase = state as SurveyNoticeUseCase
                // Title, message and form are chosen by language ordinal. Ordinals 2 and 24 share
                // the same text, and every other ordinal uses English.
                val title = when (Languages.currentLanguage().ordinal) {
                    2 -> "Pomozte n\u00e1m vylep\u0161it aplikaci!"
                    4 -> "Helfen Sie uns, die App zu verbessern!"
                    24 -> "Pomozte n\u00e1m vylep\u0161it aplikaci!"
                    else -> "Help us make the app better!"
                }
                val message = when (Languages.currentLanguage().ordinal) {
                    2 -> "V\u0161imli jsme si, \u017ee jste ji\u017e vid\u011bli na\u0161i Premium nab\u00eddku.\nM\u016f\u017eeme v\u00e1m polo\u017eit jednu rychlou ot\u00e1zku?"
                    4 -> "Wir haben gemerkt, dass Sie sich unser Premium-Angebot angesehen haben.\nBeantworten Sie bitte eine kurze Frage dazu?"
                    24 -> "V\u0161imli jsme si, \u017ee jste ji\u017e vid\u011bli na\u0161i Premium nab\u00eddku.\nM\u016f\u017eeme v\u00e1m polo\u017eit jednu rychlou ot\u00e1zku?"
                    else -> "We've noticed that you checked our Premium offer.\nWill you please answer 1 quick question about it?"
                }
                val iconBuilder = IconBuilder()
                val iconRes: Int? = R.drawable.ic_question_circle_outline
                iconBuilder.iconRes = iconRes ?: R.drawable.var_empty
                iconBuilder.style = DefaultOptions.DEFAULT
                val iconData = BitmapHelper.getBitmapAsPngBytes(iconBuilder.build())
                val formUrl = when (Languages.currentLanguage().ordinal) {
                    2 -> "https://docs.google.com/forms/d/e/1FAIpQLSdJ7lhh-bCDAjrmwJ-hYaVAiMadg_FX08TLrT04A2QMEqXkTw/viewform"
                    4 -> "https://docs.google.com/forms/d/e/1FAIpQLSd73sW2DiVQo7HZVCV946C2DunxkFp0FcoLW-bGiAXGI7VsIA/viewform"
                    24 -> "https://docs.google.com/forms/d/e/1FAIpQLSdJ7lhh-bCDAjrmwJ-hYaVAiMadg_FX08TLrT04A2QMEqXkTw/viewform"
                    else -> "https://docs.google.com/forms/d/e/1FAIpQLSfXx0EtTsl44YZVJmNIQQNlbxRqVSMIT34ZAoD3r2XLEr1Fsg/viewform"
                }
                val notice = NoticeFactory.create(
                    title, message, iconData, "",
                    NoticePriority.NORMAL, NoticeAction.NONE, NoticeType.INFO,
                    formUrl, null, null, 65032
                )
                useCase.execute(notice)
                // The shown flag is stored only after the notice is executed. If execute throws,
                // the flag stays unset and the survey can be offered again.
                AbstractPreference.setValueWithDefaults(SurveyPrefs.premiumSurveyShown, true, false, false, 14)
                return Unit
            }
        }
        return Unit
}
