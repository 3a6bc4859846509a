package app.about2

import android.content.pm.PackageManager
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import app.context.AppContextHolder
import app.ui6.AnnotatedText
import app.ui6.ResourceImage

/** Group key base of the page contents ([Page] adds the page id). */
private const val PAGE_CONTENT_KEY = 0x49_4D_50_00

/**
 * A page of the info manager whose [content] is a composable block (kept as the [ComposableLambda]
 * that [Page] holds).
 */
fun Page(pageId: Int, image: ResourceImage, title: AnnotatedText, content: @Composable () -> Unit): Page =
    Page(pageId, image, title, composableLambdaInstance(PAGE_CONTENT_KEY + pageId, true, content))

/** Draws a page's content block at this point of the composition. */
@Composable
operator fun ComposableLambda.invoke() {
    invoke(currentComposer, 0)
}

/** The "about" page: the app header and the contact section ([AboutScreen]). */
@Composable
fun AboutAppPage() {
    AboutScreen(PaddingValues())
}

/**
 * The release notes: every news entry up to the installed version ([NewsScreen] reads the news
 * from the first version up to the one it is given, and marks the installed one).
 */
@Composable
fun ReleaseNotesPage() {
    val versionCode = remember {
        val app = AppContextHolder.app
        try {
            @Suppress("DEPRECATION")
            app.packageManager.getPackageInfo(app.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }
    NewsScreen(versionCode, PaddingValues())
}

/** The thanks page: the translators and contributors ([TranslatorsScreen]). */
@Composable
fun ThanksPage() {
    TranslatorsScreen(PaddingValues())
}

/** The libraries the app uses, with their licences ([LibrariesScreen]). */
@Composable
fun LibrariesPage() {
    LibrariesScreen(PaddingValues())
}
