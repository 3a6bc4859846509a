package app.locus.rootdir

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.dialog.BaseDrawerActivity
import weltatra.android.locus.R

/**
 * Trailing action of a root directory item: an info button that measures the directory in the
 * background and then shows its real path, size and free space (see [DialogLaunchAction]).
 */
@Composable
fun RootDirActions(activity: BaseDrawerActivity, rootDir: RootDir) {
    IconButton(onClick = { DialogLaunchAction(activity, rootDir).invoke() }) {
        Icon(
            painter = painterResource(R.drawable.ic_info),
            contentDescription = stringResource(R.string.info),
        )
    }
}
