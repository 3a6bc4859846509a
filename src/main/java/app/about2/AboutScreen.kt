/*
 * Builds the about section's Compose screens: the about page, the list of used libraries, release
 * notes and translators. AboutScreen stacks a banner header over ContactSection in one vertically
 * scrolling column. ContactSection reads string resources, the package manager, remote config
 * keys, item flags and root directories on each composition to decide which rows appear.
 * LibrariesScreen builds and sorts its entries once, then hands them to a scrollable list, while
 * NewsScreen and TranslatorsScreen draw from view models, NewsScreen switching on the tracker's
 * resource state. The show and content functions near the end only forward to these screens, using
 * a default view model when none is passed.
 */
package app.about2

import actions.DataAction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.context.AppContextHolder
import app.context.FormatUtils
import app.context.ResourceUtils
import app.remoteconfig.RemoteConfigKeys
import androidx.compose.ui.graphics.Color
import app.store.items.ItemRegistry
import libraries.LibraryInfo
import app.dispatch2.DispatchConsumer
import app.about2.AboutLinkSlot
import lists.ScrollableList
import app.locus.util2.LocusUtils
import weltatra.android.locus.R
import changelog.ChangelogContent
import app.core.DispatchLambda as OssLicenseAction
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import rows.KeyValueRow
import rows.ListItemRow
import app.about2.AboutTextSlot
import app.settings.AppSettings
import app.compose.theme.ComposeScreenLambda
import app.locus.rootdir.RootDirHelper
import theme.LocalAppColors
import app.ui2.LicenseSetup as ThirdPartyLicenseAction
import app.ui6.AnnotatedText
import ui.ErrorView
import app.ui6.RemoteUriImage
import app.ui6.AvatarSize
import app.ui6.ComponentsKt.Companion.ListDivider
import app.ui6.ComponentsKt.Companion.ListHeader
import ui.RemoteImage
import ui.VerticalSpacer
import zc.AppHelpers
import app.sync.work.TaskDispatcher as VendorLicenseAction
import java.util.Calendar

/**
 * Module-level slots, so every composition of ContactSection passes the same instances; betaLambda
 * titles the row linked to tosEulaUri and aboutLambda the row linked to tosGdprUri, whatever their
 * names suggest.
 */
val contactLambda: ComposableLambda =
    composableLambdaInstance(-1968850407, false, ComposeScreenLambda(23, 0))

val betaLambda: ComposableLambda =
    composableLambdaInstance(-704120785, false, ComposeScreenLambda(24, 0))

val aboutLambda: ComposableLambda =
    composableLambdaInstance(-1223413072, false, ComposeScreenLambda(25, 0))

val librariesIconLambda: ComposableLambda =
    composableLambdaInstance(923105546, false, ComposeScreenLambda(26, 0))

val librariesLambda: ComposableLambda =
    composableLambdaInstance(-1577676405, false, ComposeScreenLambda(27, 0))

/**
 * Emits the rows of the about page in a fixed order: an optional contact block, then basic info,
 * then details with the working and supplementary directories. Optional rows are dropped rather
 * than shown empty.
 */
@Composable
fun ContactSection() {
    // The link slots and DataAction need an Activity, so a context with no host activity fails
    // composition with ClassCastException instead of building them without one.
    val activityContext = AppHelpers.findHostActivity(LocalContext.current, false)
        ?: throw ClassCastException("Local context could not be cast as an Activity")

    var contactEmail: String? = ResourceUtils.getStringRes(R.string.param_contact_email)

    // A blank resource counts as missing, so a value such as "  " hides the whole contact block,
    // header included, instead of showing an empty address.
    if (contactEmail.isNullOrBlank()) {
        contactEmail = null
    }

    if (contactEmail != null) {
        ListHeader(AnnotatedText(R.string.contact))

        ListItemRow(
            icon = contactLambda,
            title = AboutTextSlot(contactEmail, 22),
            trailing = AboutLinkSlot(activityContext, contactEmail, 1),
            spacing = 4.dp
        )
    }

    ListHeader(AnnotatedText(R.string.basic_info))

    // Stays empty when the lookup fails, so the version row is still drawn, with an empty value.
    var version = ""

    try {
        val context = AppContextHolder.app
        // versionName may be null, and the elvis keeps version non-null.
        version = context.packageManager
            .getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (th: Exception) {
        val category = LogCategory.GENERAL
        // Logs only when the category's level priority is 6 or lower; either way the failure is
        // swallowed and composition goes on.
        if (category.level.priority <= 6) {
            (Logger.logger ?: LoggerDefault).error(Logger.tag(category, null), "versionName", th)
        }
    }

    KeyValueRow(
        AnnotatedText(R.string.version),
        AnnotatedText(version)
    )

    // label of the build variant
    if (!ItemRegistry.beta().isEnabled()) {
        // The two flags give four cases: neither beta nor release shows "DEBUG", release alone
        // shows "not BETA!", beta alone shows "BETA", and both enabled add no row.
        if (!ItemRegistry.release().isEnabled()) {
            ListDivider()

            KeyValueRow(
                AnnotatedText(R.string.version),
                AnnotatedText("DEBUG")
            )
        } else {
            ListDivider()

            KeyValueRow(
                AnnotatedText(R.string.version),
                AnnotatedText("not BETA!")
            )
        }
    } else if (!ItemRegistry.release().isEnabled()) {
        ListDivider()

        KeyValueRow(
            AnnotatedText(R.string.version),
            AnnotatedText("BETA")
        )
    }

    // Same blank-to-null rule as the contact address: a null or blank remote value hides both the
    // row and its divider.
    var s: String? = RemoteConfigKeys.tosEulaUri.getString()

    if (s.isNullOrBlank()) {
        s = null
    }

    if (s != null) {
        // Each row after the first under a header draws its divider first, so no divider ever sits
        // directly under a header.
        ListDivider()

        ListItemRow(
            title = betaLambda,
            trailing = AboutLinkSlot(activityContext, s, 2),
            spacing = 4.dp
        )
    }

    var t: String? = RemoteConfigKeys.tosGdprUri.getString()

    if (t.isNullOrBlank()) {
        t = null
    }

    if (t != null) {
        ListDivider()

        ListItemRow(
            title = aboutLambda,
            trailing = AboutLinkSlot(activityContext, t, 3),
            spacing = 4.dp
        )
    }
    // These two rows appear only for private builds; the full-featured value is printed with
    // Boolean.toString, so it reads "true" or "false".
    if (ItemRegistry.privateBuild().isEnabled()) {
        ListDivider()

        KeyValueRow(
            AnnotatedText("Private"),
            AnnotatedText("true")
        )

        ListDivider()
        KeyValueRow(
            AnnotatedText("Full featured"),
            AnnotatedText(AppSettings.isFullFeatured().toString())
        )
    }

    ListDivider()

    // Always shown, unlike the optional link rows above it.
    ListItemRow(
        icon = librariesIconLambda,
        title = librariesLambda,
        trailing = DataAction(activityContext, 7),
        spacing = 4.dp
    )

    ItemRegistry.premiumItem.isUnlocked()

    val calendar = Calendar.getInstance()

    calendar.setTimeInMillis(Long.MAX_VALUE)

    // timeInMilis is the end instant; the check below compares its distance from now with
    // 31,536,000,000 ms, which is 365 × 86,400,000 ms, and an end instant already past gives a
    // negative difference, which also passes.
    val timeInMilis = calendar.getTimeInMillis()

    // validity is shown only when it ends within a year
    if (timeInMilis - System.currentTimeMillis() < 31536000000L) {
        ListDivider()

        KeyValueRow(
            AnnotatedText(R.string.valid_till),
            AnnotatedText(FormatUtils.formatDate(timeInMilis))
        )
    }

    ListHeader(AnnotatedText(R.string.details))

    // A null root directory shows the "unknown" placeholder and skips the supplementary list
    // entirely.
    val wd = LocusUtils.getRootDirectory()

    if (wd != null) {
        KeyValueRow(
            AnnotatedText(R.string.working_directory),
            AnnotatedText(wd.getAbsolutePath())
        )

        // The working directory is removed so it is not listed twice; remove drops only the first
        // entry equal to wd.
        val dirs = RootDirHelper.getValidatedAppDirs(RootDirHelper.getAppRootDirs(false))

        dirs.remove(wd)

        // Each supplementary directory gets its own divider first and a gray label.
        for (i in 0 until dirs.size) {
            ListDivider()
            KeyValueRow(
                AnnotatedText(R.string.supplementary_directory, color = Color.Gray),
                AnnotatedText(dirs[i].getAbsolutePath())
            )
        }
    } else {
        KeyValueRow(
            AnnotatedText(R.string.working_directory),
            AnnotatedText(R.string.unknown, color = Color.Gray)
        )
    }
}

/**
 * A 192 dp box: the banner image is cropped to fill it, and a second child is drawn on top with
 * the theme's headerContent color provided as the content color.
 */
@Composable
fun AboutHeader() {
    Box(modifier = Modifier.fillMaxWidth().height(192.dp)) {
        // The header image is the remote config's app banner ("uri_banner_app"): the one address
        // of RemoteConfigKeys that nothing else reads.
        RemoteImage(
            RemoteUriImage(RemoteConfigKeys.bannerAppUri.getString()),
            AvatarSize.UNSPECIFIED,
            ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
        AppHelpers.ProvideContentColor(
            LocalAppColors.current.headerContent,
            false,
            ComposeScreenLambda(28, 0)
        )
    }
}

/**
 * The about screen with no outer padding. From its caller: ComposableDispatcher (case 0) shows the
 * screen as a whole content with only the composer, as InfoPages does with `PaddingValues()`.
 */
@Composable
fun AboutScreen() {
    AboutScreen(PaddingValues())
}

/**
 * Padding comes after verticalScroll, so it belongs to the scrolled content and moves with it
 * instead of staying fixed around the viewport.
 */
@Composable
fun AboutScreen(padding: PaddingValues) {
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState, true)
            .padding(padding)
    ) {
        AboutHeader()
        VerticalSpacer(4.dp)
        ContactSection()
    }
}

/**
 * The entry list is built inside remember, so it is made once while this call stays in the
 * composition, not again on recomposition.
 */
@Composable
fun LibrariesScreen(padding: PaddingValues) {
    val libraries = remember {
        AppContextHolder.app
        // Three kinds of license action share one list; the order written here does not decide
        // what is shown, because the final sort does.
        val list = arrayListOf(
            LibraryInfo("AndroidX, Jetpack Compose & Material", OssLicenseAction(12)),
            LibraryInfo("Kotlin & Coroutines", OssLicenseAction(15)),
            LibraryInfo("Accompanist", OssLicenseAction(24)),
            LibraryInfo("AndroidSVG", OssLicenseAction(22)),
            LibraryInfo("Autolink", OssLicenseAction(17)),
            LibraryInfo("Coil", OssLicenseAction(26)),
            LibraryInfo("EventBus", OssLicenseAction(14)),
            LibraryInfo("FlowLayout", OssLicenseAction(20)),
            LibraryInfo("lz-string", OssLicenseAction(25)),
            LibraryInfo("Moshi", OssLicenseAction(11)),
            LibraryInfo("OkHttp", OssLicenseAction(19)),
            LibraryInfo("Okio", OssLicenseAction(23)),
            LibraryInfo("Reorderable", OssLicenseAction(16)),
            LibraryInfo("Retrofit", OssLicenseAction(18)),
            LibraryInfo("Zoomable", OssLicenseAction(21)),
            LibraryInfo("ZoneDetect", OssLicenseAction(13))
        )
        list.add(LibraryInfo("ANT+ library", ThirdPartyLicenseAction(13)))
        list.add(LibraryInfo("Dropbox SDK", ThirdPartyLicenseAction(8)))
        list.add(LibraryInfo("Garmin FIT SDK", ThirdPartyLicenseAction(6)))
        list.add(LibraryInfo("Google Play services & Firebase", ThirdPartyLicenseAction(9)))
        list.add(LibraryInfo("jPCT-AE", ThirdPartyLicenseAction(16)))
        list.add(LibraryInfo("JSON Simple", ThirdPartyLicenseAction(7)))
        list.add(LibraryInfo("JSON Smart", ThirdPartyLicenseAction(10)))
        list.add(LibraryInfo("Java Topology Suite", ThirdPartyLicenseAction(21)))
        list.add(LibraryInfo("Kalman filter algorithm", ThirdPartyLicenseAction(15)))
        list.add(LibraryInfo("Kronos", ThirdPartyLicenseAction(19)))
        list.add(LibraryInfo("MapsForge", ThirdPartyLicenseAction(4)))
        list.add(LibraryInfo("opencsv", ThirdPartyLicenseAction(5)))
        list.add(LibraryInfo("Open Location Code", ThirdPartyLicenseAction(3)))
        list.add(LibraryInfo("Postcodes.io", ThirdPartyLicenseAction(14)))
        list.add(LibraryInfo("PROJ", ThirdPartyLicenseAction(17)))
        list.add(LibraryInfo("Shimmer", ThirdPartyLicenseAction(12)))
        list.add(LibraryInfo("Spatialite", ThirdPartyLicenseAction(11)))
        list.add(LibraryInfo("unbescape", ThirdPartyLicenseAction(18)))
        list.add(LibraryInfo("usb-serial-for-android", ThirdPartyLicenseAction(20)))
        list.add(LibraryInfo("Zxing", ThirdPartyLicenseAction(22)))
        list.add(LibraryInfo("Amazon In-App Purchasing", VendorLicenseAction(21)))
        list.add(LibraryInfo("LorleVik", VendorLicenseAction(22)))
        list.add(LibraryInfo("Leaflet", VendorLicenseAction(20)))
        list.add(LibraryInfo("Vico", VendorLicenseAction(23)))
        // sortedWith returns a new sorted list and leaves list unchanged; that sorted copy is what
        // remember keeps, ordered by ComparableFieldComparator.
        list.sortedWith(ComparableFieldComparator())
    }
    val listState = rememberLazyListState()
    // Keyed on libraries, so a new consumer is made only when a different list instance is
    // remembered.
    val content = remember(libraries) { DispatchConsumer(libraries, 6) }
    ScrollableList(Modifier, listState, padding, content = content)
}

/**
 * The default view model comes from a factory given id; viewModel() without a key returns the
 * instance already stored for this class in the same owner, so a later call with another id alone
 * does not make a new one.
 */
@Composable
fun NewsScreen(
    id: Int,
    padding: PaddingValues,
    viewModel: NewsViewModel = viewModel(factory = NewsViewModelFactory(id))
) {
    val activityContext = AppHelpers.findHostActivity(LocalContext.current, false)
        ?: throw ClassCastException("Local context could not be cast as an Activity")
    val state = viewModel.tracker.collectAsState()
    val listState = rememberLazyListState()
    // Idle and loading states draw nothing, so the screen stays blank until success or error. On
    // success, data is cast to List<*>, and a value of any other type throws ClassCastException.
    when (val value = state.value) {
        is IdleState -> Unit
        is ResourceError -> ErrorView(value, modifier = Modifier.padding(padding))
        is ResourceSuccess -> ChangelogContent.INSTANCE.ChangelogBody(activityContext, value.data as List<*>, listState, padding, Modifier, currentComposer, 0)
        is ResourceLoading -> Unit
    }
}

/**
 * Same list pattern as LibrariesScreen, with the content object remembered per view model
 * instance.
 */
@Composable
fun TranslatorsScreen(
    padding: PaddingValues,
    viewModel: Contributors = viewModel(factory = ViewModelFactory())
) {
    val listState = rememberLazyListState()
    val content = remember(viewModel) { TranslatorListContent(viewModel) }
    ScrollableList(Modifier, listState, padding, content = content)
}

/** One translator's entry in a list: the name the Java list content calls [TranslatorCard] by. */
@Composable
fun AboutTranslatorItem(translator: Translator) {
    TranslatorCard(translator)
}

/**
 * Fills four slots from one translator with ComposeLambda built on the translator and 0 to 3; the
 * trailing slot is null when menuItems is null or empty, so that row then has no trailing part.
 */
@Composable
fun TranslatorCard(translator: Translator) {
    val languages = translator.menuItems
    ListItemRow(
        title = ComposeLambda(translator, 0, 0),
        subtitle = ComposeLambda(translator, 1, 0),
        icon = ComposeLambda(translator, 2, 0),
        trailing = if (languages != null && !languages.isEmpty()) {
            ComposeLambda(translator, 3, 0)
        } else {
            null
        },
        spacing = 4.dp
    )
}

/** The about page as the menu's content calls it ([AboutScreen]). */
@Composable
fun showAbout(padding: PaddingValues) {
    AboutScreen(padding)
}

/**
 * The release notes up to version [id] as the menu's content calls them ([NewsScreen]); without a
 * [viewModel] the screen makes its own.
 */
@Composable
fun showVersion(id: Int, padding: PaddingValues, viewModel: NewsViewModel?) {
    // A null view model falls back to NewsScreen's default parameter, which builds one through
    // NewsViewModelFactory(id).
    if (viewModel != null) {
        NewsScreen(id, padding, viewModel)
    } else {
        NewsScreen(id, padding)
    }
}

/** The release notes of a news page with its view model ([NewsScreen]). */
@Composable
fun NewsContent(id: Int, padding: PaddingValues, viewModel: NewsViewModel) {
    NewsScreen(id, padding, viewModel)
}

/**
 * The thanks page as the menu's content calls it ([TranslatorsScreen]); without a [viewModel] the
 * screen makes its own.
 */
@Composable
fun showContributors(padding: PaddingValues, viewModel: Contributors?) {
    // A null view model falls back to TranslatorsScreen's default, which builds one through
    // ViewModelFactory().
    if (viewModel != null) {
        TranslatorsScreen(padding, viewModel)
    } else {
        TranslatorsScreen(padding)
    }
}
