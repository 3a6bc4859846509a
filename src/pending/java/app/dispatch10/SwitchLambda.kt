/*
 * Packs about thirty unrelated callbacks into one function object: the opcode fixed at
 * construction picks a branch, and the two captured values plus the invocation argument are cast
 * to the types that branch needs. Branches cover forwarding constraint state into a channel,
 * applying load results, filling lazy Compose lists, My Library sort and move actions, styled
 * summaries for tracks and track-recording profiles, typeface resolution with caching, menu and
 * file-list setup, metadata mapping and analytics parameters. A branch reads only its own captures
 * and argument, and the three fields are never reassigned, so the branches share no state. Most
 * branches return Unit; click-style branches return a Boolean, and a few return a built value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.dispatch10

import kotlinx.coroutines.launch
import androidx.compose.ui.text.font.synthesizeTypeface
import app.activity5.ActivityRegistry as ActivityTypes
import analytics.EventParams
import androidx.work.impl.constraints.ConstraintsState as ResultEvent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import badges.Badges
import callbacks.CallbackLambda
import chooser.ChooserFragment
import app.settings.ListItemGetter as ChoiceTypeLambda
import clicks.ClickLambda
import app.screen.TrainingManager as TrainingEvents
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi
import com.dradenia.android.library.dbData.domain.model.SortMode
import com.dradenia.android.library.geocaching.data.network.model.GcListDto
import com.dradenia.android.wsLibrary.data.network.model.GetMetadataResponseEntity
import com.dradenia.android.wsLibrary.data.network.model.ServiceEntity
import com.dradenia.android.wsLibrary.data.network.model.UserEntity
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.elbeDor.TrainingEvent
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity
import com.dradenia.locus.maps.MapScreenView
import com.dradenia.locus.settings.ListItemRenderer as SettingsItemLambda
import com.dradenia.locus.settings.values.PrefSetDirectory
import contenttypes.GcListContentTypeLambda
import app.dialog.BaseDrawerActivity as CoreActivity
import app.dialog.StringTools as StringUtils
import app.actions6.SelectionStore as MoveItemsArgs
import app.actions6.MoveItemsFragment as MoveItemsDialog
import directories.DirectoryResult
import editing.GeoDataEditor
import app.dispatch3.Disposer as DisposeLambda
import env.Colors
import app.context.AppContextHolder as Env
import filebrowser.FileBrowserAction
import filemanager.DirectoryOptions
import filemanager.FileActionsFragment
import filemanager.FileListFragment
import filemanager.FileManagerLambda
import filemanager.FileOptionsFragment
import app.browse.FolderPrefs as RecentFolders
import app.context.FormatUtils as Formats
import app.context.CoordinateFormat as TimeFormat
import app.callbacks.ResultCallbackListener as ResultListenerLambda
import app.lists.GcListItemContent as GcListItemsLambda
import app.lists.GcMyListsFragment as GcListsActions
import gclists.GcListsComposables
import handlers.ItemEventHandler
import app.compass.calibration.DeviceUtils as HintViews
import app.convert.LooseValueParser as Ids
import images.DrawableStyle
import imaging.BitmapLoader
import items.ItemContentLambda
import itemkeys.ItemKeyLambda
import keys.KeySelectorLambda
import app.actions7.ActionRegistry2 as FunctionLauncher
import app.actions7.ActionItem as MenuLauncher
import app.listing.ModeListAdapter as ItemsAdapter
import o.ListItem
import app.listing.ListStyle as ListLayout
import app.listing.ListBuilder as ListSetup
import app.settings.ListItemGetter as ContentTypeLambda
import geometry.model.LiveTrackingStore as LiveTracking
import app.resource.ResourceError as LoadFailure
import app.resource.FileItem as LoadResult
import app.resource.ResourceSuccess as LoadSuccess
import locus.api.objects.extra.TrackStats
import locus.api.objects.geoData.GeoData
import maplayers.MapLayer
import weltatra.android.locus.R
import menus.MenuItemBinder
import menus.MenuListFragment
import app.navigation2.NavigationMenuFragment
import menus.ToggleFragment
import merge.MergeAction
import merge.MergePrefs
import mergedata.MergeConfig
import metadata.MetadataParser
import model.Metadata
import search2.Tag
import model.UserInfo
import app.library.FolderActionCallback as MyLibraryLambda
import app.library.EnumSwitchMaps as SortModeMappings
import app.toast.ToastBuilder as Notice
import app.toast.ToastDuration as NoticeDuration
import app.toast.MessageType as NoticeType
import panels.PanelActions
import pickers.PickerAction
import app.track5.TrackRecordProfile as TrackRecord
import reporting.EventRecord
import routes.RouteListActions
import ntrip.ui.NtripManagerFragment as ListScreenActions
import screens.LoadViewModel
import app.actions5.ActionSource as OpenSource
import strings.StringUtils as Texts
import sync.SyncState
import app.ui6.BitmapImage
import app.ui6.DrawableImage
import app.ui6.ResourceImage
import app.ui6.AnnotatedText as StyledText
import app.ui6.TextBuilder as StyledTextBuilder
import app.track6.TrackItem
import app.geocaching2.GeocachingUtils as Dialogs
import views.OptionItem
import views.ViewFactoryLambda
import config.FeatureFlags

/**
 * Casts happen only inside invoke, so pairing an opcode with captures or an argument of the wrong
 * types is not caught at construction; it surfaces as a ClassCastException on the first call.
 */
class SwitchLambdaUnbuiltCases(@JvmField val opcode: Int, @JvmField val capture0: Any?, @JvmField val capture1: Any?) : (Any?) -> Any? {
	/**
	 * Any opcode outside 0 through 28 falls to the final else branch, so an unknown value is
	 * treated as the directory-picked handler rather than rejected.
	 */
	override fun invoke(argument: Any?): Any? = when (this.opcode) {
		0 -> {
			val job: kotlinx.coroutines.Job = this.capture0 as kotlinx.coroutines.Job
			val channel = this.capture1 as kotlinx.coroutines.channels.ProducerScope<Any?>
			val event = argument as ResultEvent
			// The job is cancelled before the event is sent, so by the time the producer sees the
			// event the captured job no longer runs.
			job.cancel(null)
			// trySend does not suspend; its result is ignored, so the event is dropped when the
			// channel is closed or full.
			channel.trySend(event)
			Unit
		}
		1 -> {
			val items = this.capture0 as kotlinx.coroutines.flow.MutableStateFlow<Any?>
			val viewModel = this.capture1 as LoadViewModel
			val result = argument as LoadResult
			val category: LogCategory = LogCategory.CORE
			// Builds the log message only when the core category's minimum priority is 3 or lower,
			// so the string template is not evaluated for stricter log levels.
			if (category.minLevel.priority <= 3) {
				val logger: ILogger? = Logger.logger
				(logger ?: LoggerDefault).debug(Logger.createTag(category, null), "init(), result: $result", null)
			}
			// Only success and failure results end loading; a result of any other type changes
			// neither the list nor the loading flag.
			if (result is LoadSuccess) {
				items.value = result.data
				viewModel.loading.value = false
			} else if (result is LoadFailure) {
				// On failure the error message is shown as a short warning toast and the list is
				// emptied, so stale items from an earlier load do not stay on screen.
				val message: CharSequence? = result.error.message
				val notice = Notice(NoticeType.WARNING, NoticeDuration.SHORT)
				notice.text = message
				notice.show(0L)
				items.value = emptyList<Any?>()
				viewModel.loading.value = false
			}
			Unit
		}
		2 -> {
			val items: androidx.compose.runtime.State<*> = this.capture0 as androidx.compose.runtime.MutableState<*>
			val actions = this.capture1 as ListScreenActions
			val scope = argument as androidx.compose.foundation.lazy.LazyListScope
			// The state is read once, so the item count and the item content below come from the
			// same list snapshot even if the state changes during composition.
			val value = items.value as List<*>
			val size = value.size
			val contentType = ContentTypeLambda(value, 21)
			val content = ItemContentLambda(3, actions, value, value)
			scope.items(size, null, contentType, app.persistent3.ComposableLambdaFactory.instance(content, true, 2039820996) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit)
			Unit
		}
		3 -> {
			val activity = this.capture0 as MyLibraryActivity
			val meta = this.capture1 as FolderMetaUi
			val reverse = argument as Boolean
			// The sort mode comes from the captured folder meta and only the direction comes from
			// the argument; returning true reports the event as handled.
			activity.viewModel.setSortMode(meta.sortMode, reverse)
			true
		}
		4 -> {
			val activity = this.capture0 as MyLibraryActivity
			val source = this.capture1 as Folder
			val folder = argument as Folder
			// The picked destination is stored as the recent copy-move folder before the dialog
			// opens.
			RecentFolders.setCopyMoveFolder(folder)
			// Only the source folder's id is put in the selection; the track and point id arrays
			// are empty, so the dialog moves exactly one folder.
			val folderIds = listOf(source.id).toLongArray()
			val onMoved = MyLibraryLambda(activity, folder, 5)
			val trackIds = LongArray(0)
			val pointIds = LongArray(0)
			// The result listener is registered under "resultKey" before the dialog is shown, so a
			// result the dialog posts is delivered to MyLibraryLambda with the target folder.
			activity.supportFragmentManager.setFragmentResultListener("resultKey", activity, ResultListenerLambda(3, onMoved))
			val dialog: androidx.fragment.app.Fragment = MoveItemsDialog()
			val bundle = Bundle()
			// "folderId" carries the destination folder's id, while the selection saved next
			// carries the source folder.
			bundle.putLong("folderId", folder.id)
			MoveItemsArgs.saveSelection(bundle, folderIds, trackIds, pointIds)
			dialog.arguments = bundle
			Dialogs.showFragment(activity, dialog as androidx.fragment.app.DialogFragment, "DIALOG_TAG_MOVE_ITEMS")
			Unit
		}
		5 -> {
			val state = this.capture0 as androidx.compose.runtime.MutableState<*>
			val listState = this.capture1 as androidx.compose.foundation.lazy.LazyListState
			argument as androidx.compose.runtime.DisposableEffectScope
			// The new DisposeLambda holding both states is the branch's result and becomes the
			// effect's disposal result.
			DisposeLambda(6, state, listState)
		}
		6 -> {
			val item = this.capture0 as TrackItem
			val sortMode = this.capture1 as SortMode
			val builder = argument as StyledTextBuilder
			// Builds one summary line: activity icon, total length, an optional value matching the
			// sort mode, duration, and creation time only when no sort value was added, all joined
			// by bullet separators.
			val iconRes = ActivityTypes.getActivity2(item.activityType).iconRes
			StyledTextBuilder.appendText(builder, ResourceImage(iconRes), 0L, 0L, null, 30)
			StyledTextBuilder.appendStyled(builder, " \u2022 ", null, 0L, 0L, null, null, 510)
			val distanceFormatter = Formats.lengthUnits
			val stats: TrackStats = item.stats
			// Total length is always shown and is bold only when sorting by track length.
			distanceFormatter.fillValue(builder, stats.totalLength.toDouble(),
				colorOverride = if (sortMode == SortMode.TRACK_LENGTH) androidx.compose.ui.text.font.FontWeight.Bold else null)
			// value matching the sort mode, shown in bold
			val sortIndex = SortModeMappings.`$SwitchMap$com$dradenia$android$library$dbData$domain$model$SortMode`[sortMode.ordinal]
			// Set in every when branch; it decides below whether creation time is added. For
			// example, index 9 adds bold average speed and then skips creation time, while index 2
			// adds nothing and keeps creation time.
			val showsSortValue: Boolean
			when (sortIndex) {
				1 -> {
					StyledTextBuilder.appendStyled(builder, " \u2022 ", null, 0L, 0L, null, null, 510)
					StyledTextBuilder.appendStyled(builder, Formats.formatTime(item.changedTime), null, 0L, 0L, androidx.compose.ui.text.font.FontWeight.Bold, null, 494)
					showsSortValue = true
				}
				// Indices 5, 6 and 7 share one output: the item's distance value in bold.
				5, 6, 7 -> {
					StyledTextBuilder.appendStyled(builder, " \u2022 ", null, 0L, 0L, null, null, 510)
					Formats.lengthUnits.fillValue(builder, item.distance, colorOverride = androidx.compose.ui.text.font.FontWeight.Bold)
					showsSortValue = true
				}
				8 -> {
					StyledTextBuilder.appendStyled(builder, " \u2022 ", null, 0L, 0L, null, null, 510)
					Formats.altitudeUnits.fillValue(builder, stats.getElevation(false), colorOverride = androidx.compose.ui.text.font.FontWeight.Bold)
					showsSortValue = true
				}
				9 -> {
					StyledTextBuilder.appendStyled(builder, " \u2022 ", null, 0L, 0L, null, null, 510)
					Formats.speedUnits.fillValue(builder, stats.averageSpeed, colorOverride = androidx.compose.ui.text.font.FontWeight.Bold)
					showsSortValue = true
				}
				else -> {
					showsSortValue = false
				}
			}
			StyledTextBuilder.appendStyled(builder, " \u2022 ", null, 0L, 0L, null, null, 510)
			// Duration is always shown and is bold only when sorting by track duration.
			StyledTextBuilder.appendStyled(builder, Formats.formatDuration(stats.totalTime, TimeFormat.HH_MM_SS).toString(),
				null, 0L, 0L, if (sortMode == SortMode.TRACK_DURATION) androidx.compose.ui.text.font.FontWeight.Bold else null, null, 494)
			// creation time only when no other sort value is shown
			if (!showsSortValue) {
				StyledTextBuilder.appendStyled(builder, " \u2022 ", null, 0L, 0L, null, null, 510)
				StyledTextBuilder.appendStyled(builder, Formats.formatTime(item.createdTime),
					null, 0L, 0L, if (sortMode == SortMode.CREATED_TIME) androidx.compose.ui.text.font.FontWeight.Bold else null, null, 494)
			}
			Unit
		}
		7 -> {
			val action = this.capture0 as FileBrowserAction
			val activity = this.capture1 as FileBrowserActivity
			argument as Int
			action.run(activity)
			false
		}
		8 -> {
			val resolver = this.capture0 as androidx.compose.ui.text.font.FontFamilyResolverImpl
			val request = this.capture1 as androidx.compose.ui.text.font.TypefaceRequest
			// Resolves a typeface request: a FontListFontFamily is matched against its own fonts
			// with caching, and any other family falls through to the platform resolver below.
			val onAsyncCompletion = argument as (Any?) -> Any?
			val fontListAdapter = resolver.fontListFontFamilyTypefaceAdapter
			val fontLoader = resolver.platformFontLoader
			val createDefaultTypeface = resolver.createDefaultTypeface
			val family = request.fontFamily
			var result: Any?
			if (family !is androidx.compose.ui.text.font.FontListFontFamily) {
				result = null
			} else {
				var fonts: List<*> = family.fonts
				val weight = request.fontWeight
				val style = request.fontStyle.value
				// fonts with exactly the requested weight and style
				var matched = ArrayList<Any?>(fonts.size)
				for (i in 0 until fonts.size) {
					val font = fonts[i]
					if ((font as androidx.compose.ui.text.font.Font).weight == weight && font.style.value == style) {
						matched.add(font)
					}
				}
				if (matched.isEmpty()) {
					// no exact match, pick the closest weight
					val sameStyle = ArrayList<Any?>(fonts.size)
					for (i in 0 until fonts.size) {
						val font = fonts[i]
						if ((font as androidx.compose.ui.text.font.Font).style.value == style) {
							sameStyle.add(font)
						}
					}
					if (!sameStyle.isEmpty()) {
						fonts = sameStyle
					}
					val compareToNormal = weight.compareTo(androidx.compose.ui.text.font.FontWeight.W400)
					val weightValue = weight.weight
					// Below W400 the nearest lighter-or-equal weight wins and the nearest heavier
					// is used only when nothing lighter exists. Example: requested W300 with W200
					// and W500 present picks W200.
					if (compareToNormal < 0) {
						// light weights prefer lighter fonts
						var lighter: androidx.compose.ui.text.font.FontWeight? = null
						var heavier: androidx.compose.ui.text.font.FontWeight? = null
						for (i in 0 until fonts.size) {
							val candidate = (fonts[i] as androidx.compose.ui.text.font.Font).weight
							val candidateValue = candidate.weight
							// In each loop, lighter tracks the heaviest weight below the request
							// and heavier the lightest at or above it; an exact weight sets both
							// and stops the scan.
							if (candidateValue < weightValue) {
								if (lighter == null || candidateValue > lighter.weight) {
									lighter = candidate
								}
							} else {
								if (candidateValue <= weightValue) {
									lighter = candidate
									heavier = lighter
									break
								}
								if (heavier == null || candidateValue < heavier.weight) {
									heavier = candidate
								}
							}
						}
						if (lighter == null) {
							lighter = heavier
						}
						matched = ArrayList(fonts.size)
						for (i in 0 until fonts.size) {
							val font = fonts[i]
							if ((font as androidx.compose.ui.text.font.Font).weight == lighter) {
								matched.add(font)
							}
						}
					} else {
						val medium = androidx.compose.ui.text.font.FontWeight.W500
						// Above W500 the nearest heavier weight wins and lighter is the fallback.
						// Example: requested W600 with W400 and W700 present picks W700.
						if (weight.compareTo(medium) > 0) {
							// bold weights prefer heavier fonts
							var lighter: androidx.compose.ui.text.font.FontWeight? = null
							var heavier: androidx.compose.ui.text.font.FontWeight? = null
							for (i in 0 until fonts.size) {
								val candidate = (fonts[i] as androidx.compose.ui.text.font.Font).weight
								val candidateValue = candidate.weight
								if (candidateValue < weightValue) {
									if (lighter == null || candidateValue > lighter.weight) {
										lighter = candidate
									}
								} else {
									if (candidateValue <= weightValue) {
										lighter = candidate
										heavier = lighter
										break
									}
									if (heavier == null || candidateValue < heavier.weight) {
										heavier = candidate
									}
								}
							}
							// When a heavier candidate exists it replaces lighter, so lighter ends
							// up holding the chosen weight for the filter below.
							if (heavier != null) {
								lighter = heavier
							}
							matched = ArrayList(fonts.size)
							for (i in 0 until fonts.size) {
								val font = fonts[i]
								if ((font as androidx.compose.ui.text.font.Font).weight == lighter) {
									matched.add(font)
								}
							}
						} else {
							// normal weights look up to medium first, then heavier
							var lighter: androidx.compose.ui.text.font.FontWeight? = null
							var heavier: androidx.compose.ui.text.font.FontWeight? = null
							for (i in 0 until fonts.size) {
								val candidate = (fonts[i] as androidx.compose.ui.text.font.Font).weight
								// For W400 through W500 only fonts up to W500 are considered at
								// first, preferring the nearest at or above the request. Example:
								// requested W400 with W300 and W500 present picks W500.
								if (candidate.weight <= medium.weight) {
									val candidateValue = candidate.weight
									if (candidateValue < weightValue) {
										if (lighter == null || candidateValue > lighter.weight) {
											lighter = candidate
										}
									} else {
										if (candidateValue <= weightValue) {
											lighter = candidate
											heavier = lighter
											break
										}
										if (heavier == null || candidateValue < heavier.weight) {
											heavier = candidate
										}
									}
								}
							}
							if (heavier != null) {
								lighter = heavier
							}
							matched = ArrayList(fonts.size)
							for (i in 0 until fonts.size) {
								val font = fonts[i]
								if ((font as androidx.compose.ui.text.font.Font).weight == lighter) {
									matched.add(font)
								}
							}
							// When no font weighs W500 or less, the search repeats among fonts of
							// W500 or more, again preferring the nearest heavier weight.
							if (matched.isEmpty()) {
								val lowerBound = androidx.compose.ui.text.font.FontWeight.W500
								var closestLighter: androidx.compose.ui.text.font.FontWeight? = null
								var closestHeavier: androidx.compose.ui.text.font.FontWeight? = null
								for (i in 0 until fonts.size) {
									val candidate = (fonts[i] as androidx.compose.ui.text.font.Font).weight
									if (lowerBound == null || candidate.weight >= lowerBound.weight) {
										val candidateValue = candidate.weight
										if (candidateValue < weightValue) {
											if (closestLighter == null || candidateValue > closestLighter.weight) {
												closestLighter = candidate
											}
										} else {
											if (candidateValue <= weightValue) {
												closestLighter = candidate
												closestHeavier = closestLighter
												break
											}
											if (closestHeavier == null || candidateValue < closestHeavier.weight) {
												closestHeavier = candidate
											}
										}
									}
								}
								if (closestHeavier != null) {
									closestLighter = closestHeavier
								}
								matched = ArrayList(fonts.size)
								for (i in 0 until fonts.size) {
									val font = fonts[i]
									if ((font as androidx.compose.ui.text.font.Font).weight == closestLighter) {
										matched.add(font)
									}
								}
							}
						}
					}
				}
				val asyncCache = fontListAdapter.asyncTypefaceCache
				val loaded: Pair<List<*>?, Any?>
				// Only the first font of the chosen weight is loaded; the others are not tried.
				if (matched.size > 0) {
					val font = matched[0] as androidx.compose.ui.text.font.Font
					var typeface: Any?
					// cached result of an earlier load
					val cached = synchronized(asyncCache.cacheLock) {
						val key = androidx.compose.ui.text.font.AsyncTypefaceCache.Key(font, fontLoader.cacheKey)
						var entry = asyncCache.resultCache.get(key) as androidx.compose.ui.text.font.AsyncTypefaceCache.AsyncTypefaceResult?
						if (entry == null) {
							entry = asyncCache.permanentCache.get(key) as androidx.compose.ui.text.font.AsyncTypefaceCache.AsyncTypefaceResult?
						}
						entry
					}
					if (cached != null) {
						typeface = cached.result
					} else {
						// Loading runs outside the lock; an exception is replaced by the default
						// typeface for the request instead of propagating.
						typeface = try {
							fontLoader.loadBlocking(font)
						} catch (e: Exception) {
							createDefaultTypeface.invoke(request)
						}
						val key = androidx.compose.ui.text.font.AsyncTypefaceCache.Key(font, fontLoader.cacheKey)
						synchronized(asyncCache.cacheLock) {
							// A null load result is kept in the permanent cache and a non-null one
							// in the result cache, under the same lock as the lookup.
							if (typeface == null) {
								asyncCache.permanentCache.put(key, androidx.compose.ui.text.font.AsyncTypefaceCache.AsyncTypefaceResult(null))
							} else {
								asyncCache.resultCache.put(key, androidx.compose.ui.text.font.AsyncTypefaceCache.AsyncTypefaceResult(typeface))
							}
						}
					}
					// A cached or loaded null still yields a typeface through the default factory,
					// so the font-list path always produces a value.
					val resolved = typeface ?: createDefaultTypeface.invoke(request)
					// Applies the request's font synthesis, adding weight or slant the chosen font
					// lacks relative to the requested weight and style.
					val adjusted = request.fontSynthesis.synthesizeTypeface(resolved, font, request.fontWeight, request.fontStyle)
					loaded = Pair(null, adjusted)
				} else {
					loaded = Pair(null, createDefaultTypeface.invoke(request))
				}
				val pendingFonts = loaded.first
				val typefaceResult = loaded.second
				if (pendingFonts == null) {
					// Marked cacheable, so the caching branch below stores it for later identical
					// requests.
					result = androidx.compose.ui.text.font.TypefaceResult.Immutable(typefaceResult, true)
				} else {
					val asyncState = androidx.compose.ui.text.font.AsyncFontListLoader(pendingFonts as List<androidx.compose.ui.text.font.Font>, typefaceResult, request, fontListAdapter.asyncTypefaceCache, onAsyncCompletion as (androidx.compose.ui.text.font.TypefaceResult.Immutable) -> Unit, fontLoader)
					(fontListAdapter.asyncLoadScope).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.UNDISPATCHED, { asyncState.load() })
					result = androidx.compose.ui.text.font.TypefaceResult.Async(asyncState)
				}
			}
			if (result == null) {
				// fall back to the platform typefaces
				val platformAdapter = resolver.platformFamilyTypefaceAdapter.platformTypefaceResolver
				val requestedFamily = request.fontFamily
				val style = request.fontStyle
				val weight = request.fontWeight
				// A null or default family uses the platform default, a generic family is created
				// by name, and a loaded family unwraps its Android typeface; any other family type
				// reaches the error call below.
				val platformResult: androidx.compose.ui.text.font.TypefaceResult.Immutable? = if (requestedFamily == null || requestedFamily is androidx.compose.ui.text.font.DefaultFontFamily) {
					androidx.compose.ui.text.font.TypefaceResult.Immutable(platformAdapter.createDefault(weight, style), true)
				} else if (requestedFamily is androidx.compose.ui.text.font.GenericFontFamily) {
					androidx.compose.ui.text.font.TypefaceResult.Immutable(platformAdapter.createNamed(requestedFamily, weight, style), true)
				} else if (requestedFamily is androidx.compose.ui.text.font.LoadedFontFamily) {
					androidx.compose.ui.text.font.TypefaceResult.Immutable((requestedFamily.typeface as androidx.compose.ui.text.platform.AndroidTypefaceWrapper).typeface as Typeface, true)
				} else {
					null
				}
				if (platformResult != null) {
					result = platformResult
				} else {
					util.ThrowHelpers.illegalState("Could not load font")
					result = null
				}
			}
			result
		}
		9 -> {
			val cache = this.capture0 as androidx.compose.ui.text.font.TypefaceRequestCache
			val request = this.capture1 as androidx.compose.ui.text.font.TypefaceRequest
			val result = argument as androidx.compose.ui.text.font.TypefaceResult
			// Under the cache lock a cacheable result is stored for its request, and a
			// non-cacheable one removes any earlier entry, so that request is resolved again next
			// time.
			synchronized(cache.lock) {
				val cacheable = result.cacheable
				val resultCache = cache.resultCache
				if (cacheable) {
					resultCache.put(request, result)
				} else {
					resultCache.remove(request)
				}
			}
			Unit
		}
		10 -> {
			val lists = this.capture0 as List<*>
			val actions = this.capture1 as GcListsActions
			val scope = argument as androidx.compose.foundation.lazy.LazyListScope
			// Splits the lists by type into a bookmarks section and a pocket-queries section;
			// lists of any other type are not shown.
			var bookmarks: ArrayList<Any?>? = ArrayList()
			for (element in lists) {
				if ((element as GcListDto).typeId == GcListDto.Type.BOOKMARK.id) {
					bookmarks!!.add(element)
				}
			}
			// An empty group becomes null so its header is skipped. Example: two bookmark lists
			// and no pocket queries give one header and two rows.
			if (bookmarks!!.isEmpty()) {
				bookmarks = null
			}
			if (bookmarks != null) {
				scope.item(null, null, GcListsComposables.bookmarksHeader)
				val size = bookmarks.size
				val contentType = GcListContentTypeLambda(3, bookmarks)
				// The last argument tells GcListItemsLambda which section it renders: 0 for
				// bookmarks here, 1 for pocket queries below.
				val content = GcListItemsLambda(bookmarks, actions, bookmarks, 0)
				scope.items(size, null, contentType, app.persistent3.ComposableLambdaFactory.instance(content, true, 2039820996) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit)
			}
			var pocketQueries: ArrayList<Any?>? = ArrayList()
			for (element in lists) {
				if ((element as GcListDto).typeId == GcListDto.Type.POCKET_QUERY.id) {
					pocketQueries!!.add(element)
				}
			}
			if (pocketQueries!!.isEmpty()) {
				pocketQueries = null
			}
			if (pocketQueries != null) {
				scope.item(null, null, GcListsComposables.pocketQueriesHeader)
				val size = pocketQueries.size
				val contentType = GcListContentTypeLambda(4, pocketQueries)
				val content = GcListItemsLambda(pocketQueries, actions, pocketQueries, 1)
				scope.items(size, null, contentType, app.persistent3.ComposableLambdaFactory.instance(content, true, 2039820996) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit)
			}
			Unit
		}
		11 -> {
			val activity = this.capture0 as CoreActivity
			val view = this.capture1 as View
			argument as ListItem
			// The action is looked up by a fixed id; when the registry has none the click does
			// nothing and the branch returns null.
			FunctionLauncher.getAction(10017L)?.dispatchClick(activity, view, OpenSource.FUNCTIONS_PANEL, null)
		}
		12 -> {
			val styledText = this.capture0 as StyledText
			val record = this.capture1 as TrackRecord
			val builder = argument as StyledTextBuilder
			// Starts from the captured styled text; a newline already in it means later parts may
			// join the current line with a separator instead of starting a new one.
			builder.append(styledText, "")
			var hasLineBreak = styledText.value.text.contains("\n", false)
			val eventKey = record.trainingProfileAutoStart
			// The profile's auto-start training value is parsed to a numeric id before the event
			// lookup; an event whose icon bitmap fails to load adds nothing.
			val event: TrainingEvent? = TrainingEvents.getInstance().findEventById(Ids.parseLongOrZero(eventKey))
			if (event != null) {
				val icon = event.icon
				val bitmap: Bitmap? = BitmapLoader.load(icon, Env.context, false)
				if (bitmap != null) {
					// The first added part starts a new line. Example: text without a newline, a
					// training event with an icon and live tracking set give "text", a newline,
					// icon and name, then " | " and the live-tracking icon.
					if (!hasLineBreak) {
						StyledTextBuilder.appendStyled(builder, "\n", null, 0L, 0L, null, null, 510)
						hasLineBreak = true
					}
					StyledTextBuilder.appendText(builder, BitmapImage(bitmap), 0L, 0L, null, 30)
					StyledTextBuilder.appendStyled(builder, StringUtils.concat(" ", event.name), null, 0L, 0L, null, null, 510)
				}
			}
			val trackIcon = Badges.of(record)
			if (trackIcon != null) {
				var separated = true
				// With no line break yet the badge goes on a new line; otherwise it follows a " |
				// " separator in the separator colour.
				if (!hasLineBreak) {
					StyledTextBuilder.appendStyled(builder, "\n", null, 0L, 0L, null, null, 510)
				} else {
					StyledTextBuilder.appendStyled(builder, " | ", null, d4.ColorFormat.fromArgb(Colors.separator()), 0L, null, null, 506)
					separated = hasLineBreak
				}
				val drawable: Drawable = trackIcon.source.getDrawable(Env.context)
				StyledTextBuilder.appendText(builder, DrawableImage(drawable, DrawableStyle.INLINE), 0L, 0L, null, 30)
				hasLineBreak = separated
			}
			val trackingId = record.liveTrackingAutoStart
			// The live-tracking icon is added only when the profile names a live-tracking item
			// that the store can still find.
			if (Texts.hasText(trackingId) && LiveTracking.getLiveTracking().findItemByName(trackingId) != null) {
				if (!hasLineBreak) {
					StyledTextBuilder.appendStyled(builder, "\n", null, 0L, 0L, null, null, 510)
				} else {
					StyledTextBuilder.appendStyled(builder, " | ", null, d4.ColorFormat.fromArgb(Colors.separator()), 0L, null, null, 506)
				}
				StyledTextBuilder.appendText(builder, ResourceImage(R.drawable.ic_live_tracking), 0L, 0L, null, 30)
			}
			Unit
		}
		13 -> {
			val fragment = this.capture0 as ToggleFragment
			val enabled = this.capture1 as androidx.compose.runtime.MutableState<Any?>
			// Turning on only updates the captured state; turning off goes to the view model and
			// leaves that state unchanged.
			if (argument as Boolean) {
				enabled.value = true
			} else {
				fragment.getViewModel().setActive(false)
			}
			Unit
		}
		14 -> {
			val fragment = this.capture0 as MenuListFragment
			val items = this.capture1 as ArrayList<*>
			val setup = argument as ListSetup
			val activity = fragment.activity
			// The binder is set before the items so the rows can be bound; notifyChanged then
			// refreshes the list.
			setup.itemBinder = MenuItemBinder(items, fragment, activity)
			setup.setItems(items)
			setup.notifyChanged()
			setup.clickListener = ClickLambda(fragment, 21)
			Unit
		}
		15 -> {
			val fragment = this.capture0 as NavigationMenuFragment
			val launcher = this.capture1 as MenuLauncher
			argument as View
			// The menu is dismissed before the action runs; its activity must be a
			// BaseDrawerActivity or the cast throws.
			fragment.dismiss()
			launcher.dispatchClick(fragment.activity as app.dialog.BaseDrawerActivity, null, OpenSource.MENU_NAVIGATION, null)
			Unit
		}
		16 -> {
			val handler = this.capture0 as ItemEventHandler
			val items = this.capture1 as androidx.compose.runtime.State<*>
			val scope = argument as androidx.compose.foundation.lazy.LazyListScope
			val value = items.value as List<*>
			// The same key selector instance is shared by the key lambda and the row content, so
			// keys and rows read items the same way.
			val keySelector = KeySelectorLambda(18)
			val size = value.size
			val key = ItemKeyLambda(29, keySelector, value)
			val contentType = ContentTypeLambda(value, 24)
			val content = SettingsItemLambda(value, handler, keySelector, value, 2)
			scope.items(size, key, contentType, app.persistent3.ComposableLambdaFactory.instance(content, true, 2039820996) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit)
			Unit
		}
		17 -> {
			val action = this.capture0 as PickerAction
			val activity = this.capture1 as FileBrowserActivity
			argument as Int
			action.run(activity)
			false
		}
		18 -> {
			val editor = this.capture0 as GeoDataEditor
			val onDone = this.capture1 as () -> Any?
			val data = argument as GeoData
			// The editor takes the new data before its listener hears of the change, and onDone
			// runs last, after that notification.
			editor.geoData = data
			val listener = editor.changeListener
			if (listener != null) {
				listener.onChanged(editor.target, data)
			}
			onDone.invoke()
			Unit
		}
		19 -> {
			val items = this.capture0 as androidx.compose.runtime.State<*>
			val actions = this.capture1 as PanelActions
			val scope = argument as androidx.compose.foundation.lazy.LazyListScope
			val value = items.value as List<*>
			val size = value.size
			val contentType = ContentTypeLambda(value, 27)
			val content = ItemContentLambda(6, value, actions, items)
			scope.items(size, null, contentType, app.persistent3.ComposableLambdaFactory.instance(content, true, 2039820996) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit)
			Unit
		}
		20 -> {
			val parser = this.capture0 as MetadataParser
			val response = this.capture1 as GetMetadataResponseEntity
			argument as GetMetadataResponseEntity
			val mapper = parser.mapper
			val knownTags = parser.tags
			// Both service and user must be present in the captured response; a missing one throws
			// a NullPointerException.
			val service: ServiceEntity = response.service!!
			val serviceInfo = mapper.mapService(service, knownTags)
			val user: UserEntity = response.user!!
			val rating = user.rating
			val tags = user.tags
			val matchedTags = ArrayList<Tag>()
			// Each user tag id is looked up by a linear scan of the known tags; unknown ids are
			// dropped and order follows the user's list. Example: known tags with ids 1 and 2 and
			// user ids [2, 5, 1] give [tag 2, tag 1].
			for (tagId in tags) {
				val count = knownTags.size
				var index = 0
				var found: Tag?
				while (true) {
					if (index >= count) {
						found = null
						break
					}
					found = knownTags[index]
					if (found.id == tagId) {
						break
					}
					index++
				}
				if (found != null) {
					matchedTags.add(found)
				}
			}
			val userInfo = UserInfo(rating, matchedTags.toTypedArray())
			Metadata(serviceInfo, userInfo)
		}
		21 -> {
			val items: androidx.compose.runtime.State<*> = this.capture0 as androidx.compose.runtime.MutableState<*>
			val actions = this.capture1 as RouteListActions
			val scope = argument as androidx.compose.foundation.lazy.LazyListScope
			val value = items.value as List<*>
			val size = value.size
			val contentType = ContentTypeLambda(value, 28)
			val content = ItemContentLambda(7, actions, value, value)
			scope.items(size, null, contentType, app.persistent3.ComposableLambdaFactory.instance(content, true, 2039820996) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit)
			Unit
		}
		22 -> {
			val items = this.capture0 as List<*>
			val fragment = this.capture1 as ChooserFragment
			val scope = argument as androidx.compose.foundation.lazy.LazyListScope
			val size = items.size
			val contentType = ChoiceTypeLambda(items, 1)
			val content = ItemContentLambda(8, fragment, items, items)
			scope.items(size, null, contentType, app.persistent3.ComposableLambdaFactory.instance(content, true, 2039820996) as @androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit)
			Unit
		}
		23 -> {
			val fragment = this.capture0 as ChooserFragment
			val selected = this.capture1 as androidx.compose.runtime.MutableState<Any?>
			val option = argument as OptionItem
			selected.value = option
			// The UI state is updated before the view model is told the chosen key.
			fragment.getViewModel().select(option.option.key)
			Unit
		}
		24 -> {
			val callback = this.capture0 as (Any?) -> Any?
			val layer = this.capture1 as MapLayer
			argument as MapScreenView
			// The map view argument is only cast; the callback receives the captured layer.
			callback.invoke(layer)
			Unit
		}
		25 -> {
			val fragment = this.capture0 as FileListFragment
			val fileName = this.capture1 as String
			argument as Int
			android.support.v4.media.session.b_2.h0(fragment.S0(), fileName, true)
			// Returns false, as the other click handlers taking an int argument do.
			false
		}
		26 -> {
			val items = this.capture0 as ArrayList<*>
			val fragment = this.capture1 as FileOptionsFragment
			val setup = argument as ListSetup
			val adapter: ItemsAdapter = setup.createAdapter(items, 1, ViewFactoryLambda(25))
			// The adapter built above is kept so a hint header can be added to it.
			setup.setStyle(ListLayout.CARDS)
			setup.clickListener = CallbackLambda(21)
			// The hint header is added only when hints are enabled and sync is supported but not
			// yet turned on.
			if (FeatureFlags.hintsEnabled) {
				if (SyncState.isSupported() && !SyncState.isEnabled()) {
					val context: Context = fragment.requireContext()
					val layout = LinearLayout(context)
					HintViews.inflateColoredHintView(R.layout.view_styled_colored_hint_info, layout, "", FileManagerLambda(fragment, 2))
					adapter.addHeader(layout)
				}
			}
			Unit
		}
		27 -> {
			val action = this.capture0 as MergeAction
			val mergeConfig = this.capture1 as MergeConfig
			val params = argument as EventParams
			val actionName = action.name
			val record = params as EventRecord
			record.put("action", actionName)
			val directory: String? = mergeConfig.getDirectory()
			// A missing merge directory is recorded as an empty string, so the "mergeDir"
			// parameter is always present.
			record.put("mergeDir", directory ?: "")
			Unit
		}
		28 -> {
			val items = this.capture0 as ArrayList<*>
			val fragment = this.capture1 as FileActionsFragment
			val setup = argument as ListSetup
			setup.createAdapter(items, 1, ViewFactoryLambda(29))
			setup.setStyle(ListLayout.CARDS)
			setup.clickListener = ClickLambda(fragment, 25)
			Unit
		}
		else -> {
			val pref = this.capture0 as PrefSetDirectory
			val options = this.capture1 as DirectoryOptions
			val result = argument as DirectoryResult
			// Handles a picked directory for the captured preference and options; every opcode
			// outside 0 through 28 ends here.
			MergePrefs.onDirectoryPicked(pref, options, result)
			Unit
		}
	}
}
