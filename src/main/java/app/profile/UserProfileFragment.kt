package app.profile

import android.content.Context
import android.net.Uri
import android.webkit.ValueCallback
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import app.auth4.LocusWorldUser
import app.dialog.BaseViewModelFragment
import app.dialog.DialogBuilder
import app.ranking.RankBadges
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import app.ui4.AnalyticsParams
import com.dradenia.android.library.loMedia.domain.model.dto.UserMetadata
import weltatra.android.locus.R

/**
 * Profile of the signed-in user: who is signed in (name, e-mail) and the logout button. Shown as
 * a dialog (MainMenuAction) and closed by its close icon or [closeProfile].
 */
class UserProfileFragment : BaseViewModelFragment<ItemCountViewModel>() {

    /** Profile view model, created on first use with this fragment's default factory. */
    @JvmField
    val viewModel: Lazy<ItemCountViewModel> = viewModels()

    /**
     * Callback of a web page's file chooser that waits for the picked file (FileChooserCallback
     * hands it the file, or leaves it waiting and shows a toast).
     */
    @JvmField
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun getState() = AnalyticsParams("User profile", "UserProfileFragment", null, null)

    override fun createViewModel() = viewModel.value

    fun getHostActivity(): FragmentActivity = requireActivity()

    fun getHostContext(): Context = requireContext()

    /** Closes the profile. */
    fun closeProfile() {
        dismiss()
    }

    /**
     * Asks whether to log out; the positive button logs out and closes the profile
     * (FileChooserCallback).
     */
    fun showLogoutDialog() {
        val builder = DialogBuilder(requireContext(), true)
        builder.setTitle(R.string.logout, null)
        builder.setMessage(R.string.do_you_really_want_to_logout)
        builder.setPositiveButton(R.string.logout, FileChooserCallback(this))
        builder.setNegativeCancel()
        DialogBuilder.showDefault(builder)
    }

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        val model = viewModel.value
        val state = model.uiState.flow.collectAsState().value
        val user = (state as? ResourceSuccess)?.item as? LocusWorldUser
        when {
            user != null -> renderScaffold(model, user, rememberLazyListState(), 0)
            state is ResourceLoading -> ProfileFrame {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
            // Idle (the fetch was cancelled) or an error: nothing to show.
            else -> ProfileFrame {
                Text(
                    text = stringResource(R.string.user_no_data_error_title),
                    modifier = Modifier.align(Alignment.Center).padding(16.dp)
                )
            }
        }
    }

    /**
     * The profile of [user]: the header row with the user, the subscription button and the logout
     * button below it.
     * [topPaddingPx] is extra space above the list, in pixels.
     */
    @Composable
    fun renderScaffold(viewModel: ItemCountViewModel, user: LocusWorldUser, listState: LazyListState, topPaddingPx: Int) {
        val topPadding = with(LocalDensity.current) { topPaddingPx.toDp() }
        ProfileFrame {
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(top = topPadding, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        UserContent(user)
                    }
                }
                item {
                    // The subscription screen (or its promo when silver and gold are not on
                    // offer), opened as the USER_PROFILE action source.
                    val subscriptionTitle =
                        if (RankBadges.silverAndGold.isEnabled()) R.string.my_subscriptions else R.string.subs_promo_go
                    TextButton(
                        onClick = { OwnerActionCallback(this@UserProfileFragment, 2).invoke() },
                        modifier = Modifier.padding(horizontal = 8.dp)
                    ) {
                        Text(text = stringResource(subscriptionTitle))
                    }
                }
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.End
                    ) {
                        renderLogoutButton()
                    }
                }
            }
        }
    }

    /** Name and e-mail of the signed-in [user]. */
    @Composable
    fun RowScope.UserContent(user: LocusWorldUser) {
        Column(modifier = Modifier.weight(1f)) {
            val name = user.displayName.ifBlank { user.email }
            Text(text = name, style = MaterialTheme.typography.titleLarge)
            if (user.email.isNotBlank() && user.email != name) {
                Text(text = user.email, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }

    /** The user's counts of photos, likes and views, side by side (as PublicProfileFragment.StatsRow). */
    @Composable
    fun RowScope.UserMetadataRow(metadata: UserMetadata) {
        MetadataItem(R.string.num_of_photos, metadata.allImagesCount)
        MetadataItem(R.string.num_of_likes, metadata.allLikesSum)
        MetadataItem(R.string.num_of_views, metadata.allViewsSum)
    }

    @Composable
    private fun RowScope.MetadataItem(@StringRes title: Int, value: Int) {
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = value.toString(), style = MaterialTheme.typography.titleMedium)
            Text(text = stringResource(title), style = MaterialTheme.typography.bodySmall)
        }
    }

    /** Button that asks for the logout ([showLogoutDialog]). */
    @Composable
    fun renderLogoutButton() {
        TextButton(onClick = { OwnerActionCallback(this@UserProfileFragment, 1).invoke() }) {
            Text(text = stringResource(R.string.logout))
        }
    }

    /** Screen frame: a top bar with the close icon, [content] below it. */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun ProfileFrame(content: @Composable androidx.compose.foundation.layout.BoxScope.() -> Unit) {
        Scaffold(
            topBar = {
                TopAppBar(
                    // The bar keeps an empty title (as OwnerComposable's fullscreen bar does).
                    title = {},
                    navigationIcon = {
                        IconButton(onClick = { OwnerActionCallback(this@UserProfileFragment, 0).invoke() }) {
                            Icon(painter = painterResource(R.drawable.ic_cross_2), contentDescription = null)
                        }
                    }
                )
            }
        ) { padding ->
            Box(modifier = Modifier.fillMaxSize().padding(padding), content = content)
        }
    }
}
