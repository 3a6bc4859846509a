/*
 * Renders the full-screen logo page of the start flow, shown only on a first start. Content keeps
 * one coroutine scope alive across recompositions and collects the view model's readyState. It
 * also provides composition locals, then hands the scope, this page and the collected state to the
 * scaffold's content lambda. buildTheme makes every system bar transparent and derives each light
 * flag from the dark-mode resource.
 */
package app.library.compose;

import runtime.ComposerUtils;
import app.context.ResourceUtils;
import app.ui4.AnalyticsParams;
import app.ui4.SystemBarsColors;
import app.ui6.AvatarKt;
import app.ui.components.Layouts;
import app.compose.ComposeLambda;
import app.ui.lambdas.PageContentLambda;
import app.ui.startup.StartScreenBasePage;
import app.ui.startup.StartScreenState;

import com.dradenia.android.library.androidCore.features.startScreen.StartScreen;

import d4.ColorFormat;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;

import weltatra.android.locus.R;

import kotlinx.coroutines.CoroutineScope;

public final class LogoPage extends StartScreenBasePage {
	/**
	 * A rendezvous channel: capacity 0 with SUSPEND means each send waits until a receiver takes
	 * the element.
	 */
	public final kotlinx.coroutines.channels.Channel channel = kotlinx.coroutines.channels.ChannelKt.Channel(0, kotlinx.coroutines.channels.BufferOverflow.SUSPEND, null);

	public LogoPage(AnalyticsParams analyticsParams) {
		super("LOGO", analyticsParams);
	}

	@Override
	public final void Content(StartScreen startScreen, androidx.compose.runtime.Composer composer, int changed) {
		ComposerImpl composerImpl = (ComposerImpl) composer;
		composerImpl.startRestartGroup(-662370124);
		// The startScreen slot gets 4 when it changed and 2 when not; the this slot gets 32 or 16.
		// With nothing changed, dirty is 2|16 = 18. Then (dirty & 19) != 18 is false, and the body
		// may be skipped unless bit 0 forces it.
		int dirty = (composerImpl.changed(startScreen) ? 4 : 2) | changed | (composerImpl.changed(this) ? 32 : 16);
		if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 19) != 18)) {
			Object remembered = composerImpl.rememberedValue();
			// The scope is created only while the slot is still empty, so the same scope survives
			// every recomposition of this group.
			if (remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
				remembered = ComposerUtils.createCoroutineScope(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, composerImpl);
				composerImpl.updateRememberedValue(remembered);
			}
			CoroutineScope coroutineScope = (CoroutineScope) remembered;
			MutableState readyState = ComposerUtils.collectAsState(startScreen.getViewModel().readyState, composerImpl, 0, 1);
			// The provided values are in effect for the logo content slot passed from
			// AddMapsBackAction.
			ComposerUtils.provide(AvatarKt.defaultShape.provides(Boolean.FALSE), AddMapsBackAction.logoLocalContent, composerImpl, 56);
			Layouts.logoScaffold(androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(970264756, true, new ComposeLambda(11, coroutineScope, this, readyState), composerImpl, 54),
					AddMapsBackAction.logoSecondSlot, AddMapsBackAction.logoThirdSlot, AddMapsBackAction.logoFourthSlot, null, null,
					androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1746225994, true, new StartScreenDialogLambda(startScreen, 3), composerImpl, 54), composerImpl, 1576374, 48);
		} else {
			composerImpl.skipToGroupEnd();
		}
		// A non-null scope means this group can be recomposed on its own. The lambda re-enters
		// Content with the same page, screen and original changed flags.
		ScopeUpdateScope scope = composerImpl.endRestartGroup();
		if (scope != null) {
			scope.updateScope(new PageContentLambda(this, startScreen, changed, 29));
		}
	}

	@Override
	public final SystemBarsColors buildTheme(StartScreen startScreen) {
		long transparent = ColorFormat.TRANSPARENT;
		int firstColor = ColorFormat.toArgb(transparent);
		// Each light flag is the inverse of the isDarkMode boolean resource, read with false as
		// the fallback.
		boolean firstLight = !ResourceUtils.getBooleanRes(R.bool.isDarkMode, false);
		int secondColor = ColorFormat.toArgb(transparent);
		int thirdColor = ColorFormat.toArgb(transparent);
		boolean secondLight = !ResourceUtils.getBooleanRes(R.bool.isDarkMode, false);
		int fourthColor = ColorFormat.toArgb(transparent);
		boolean thirdLight = !ResourceUtils.getBooleanRes(R.bool.isDarkMode, false);
		return new SystemBarsColors(firstColor, firstLight, secondColor, thirdColor, secondLight, fourthColor, thirdLight);
	}

	@Override
	public final StartScreenState getLayoutMode() {
		return StartScreenState.FULLSCREEN;
	}

	@Override
	public final boolean shouldDisplay(boolean firstStart, boolean restart) {
		// The restart argument is ignored, so the logo never appears on later starts.
		return firstStart;
	}
}
