package app.library.compose;

import app.context.ResUtils;
import app.ui4.AnalyticsParams;
import app.ui4.SystemBarsColors;
import app.ui6.AvatarKt;
import app.ui.components.Layouts;
import app.ui.compose.ComposeLambda;
import app.ui.lambdas.PageContentLambda;
import app.ui.startup.StartScreenBasePage;
import app.ui.startup.StartScreenState;

import com.dradenia.android.library.androidCore.features.startScreen.StartScreen;

import d4.f0_2;
import d4.t_2;

import g3.a1_2;
import g3.i0_2;
import g3.k1_2;

import weltatra.android.locus.R;

import un0.c0_2;

/**
 * Full-screen logo page, shown only on a first start.
 */
public final class LogoPage extends StartScreenBasePage {
	public final wn0.i_2 channel = android.support.v4.media.session.b_2.a(0, null, null, 7);

	public LogoPage(AnalyticsParams analyticsParams) {
		super("LOGO", analyticsParams);
	}

	@Override
	public final void Content(StartScreen startScreen, g3.l_2 composer, int changed) {
		i0_2 composerImpl = (i0_2) composer;
		composerImpl.d0(-662370124);
		int dirty = (composerImpl.g(startScreen) ? 4 : 2) | changed | (composerImpl.g(this) ? 32 : 16);
		if (composerImpl.R(dirty & 1, (dirty & 19) != 18)) {
			Object remembered = composerImpl.O();
			// The coroutine scope is created once, so every recomposition uses the same scope.
			if (remembered == g3.k_2.a) {
				remembered = g3.r_2.o(ik0.h_2.a, composerImpl);
				composerImpl.m0(remembered);
			}
			c0_2 coroutineScope = (c0_2) remembered;
			a1_2 readyState = g3.r_2.m(startScreen.getViewModel().readyState, composerImpl, 0, 1);
			g3.r_2.a(AvatarKt.LocalAvatar.a(Boolean.FALSE), AddMapsBackAction.logoLocalContent, composerImpl, 56);
			Layouts.logoScaffold(q3.e_2.e(970264756, new ComposeLambda(11, coroutineScope, this, readyState), composerImpl),
					AddMapsBackAction.logoSecondSlot, AddMapsBackAction.logoThirdSlot, AddMapsBackAction.logoFourthSlot, null, null,
					q3.e_2.e(1746225994, new StartScreenDialogLambda(startScreen, 3), composerImpl), composerImpl, 1576374, 48);
		} else {
			composerImpl.U();
		}
		k1_2 scope = composerImpl.u();
		if (scope != null) {
			scope.d = new PageContentLambda(this, startScreen, changed, 29);
		}
	}

	@Override
	public final SystemBarsColors buildTheme(StartScreen startScreen) {
		// All four bar colours are transparent. Each light flag is the inverse of the isDarkMode
		// resource, read separately for each bar.
		long transparent = t_2.j;
		int firstColor = f0_2.H(transparent);
		boolean firstLight = !ResUtils.getBoolean(R.bool.isDarkMode, false);
		int secondColor = f0_2.H(transparent);
		int thirdColor = f0_2.H(transparent);
		boolean secondLight = !ResUtils.getBoolean(R.bool.isDarkMode, false);
		int fourthColor = f0_2.H(transparent);
		boolean thirdLight = !ResUtils.getBoolean(R.bool.isDarkMode, false);
		return new SystemBarsColors(firstColor, firstLight, secondColor, thirdColor, secondLight, fourthColor, thirdLight);
	}

	@Override
	public final StartScreenState getLayoutMode() {
		return StartScreenState.FULLSCREEN;
	}

	@Override
	public final boolean shouldDisplay(boolean firstStart, boolean restart) {
		// Restarts and later starts skip the logo.
		return firstStart;
	}
}
