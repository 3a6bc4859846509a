/*
 * Restart callback that stores a modifier, a ScrollState, a Function0, a ComposableLambda and the
 * caller's flag word. Invoking it with a composer calls ConfigFactory.render again with those
 * stored values. Both kind branches make the same call, so kind does not change the outcome.
 */
package app.ui.filter;

import app.values.Unit2;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;

import androidx.compose.foundation.ScrollState;

import androidx.compose.runtime.internal.ComposableLambda;

import app.config.ConfigFactory;

/**
 * Restart lambda that re-invokes the bound content with the stored arguments.
 */
public final class DelegatingContentLambda implements Function2 {
	public final /* synthetic */ int changed;
	public final /* synthetic */ int kind;
	public final /* synthetic */ Function0 content;
	public final /* synthetic */ ComposableLambda slot;
	public final /* synthetic */ ScrollState layoutState;
	public final /* synthetic */ Modifier modifier;

	/**
	 * Argument order differs from field order: the fifth argument is the flag word and the sixth
	 * the kind.
	 */
	public /* synthetic */ DelegatingContentLambda(Modifier modifier2, ScrollState themeColors, Function0 function0, ComposableLambda composableLambda, int i2, int i3) {
		this.kind = i3;
		this.modifier = modifier2;
		this.layoutState = themeColors;
		this.content = function0;
		this.slot = composableLambda;
		this.changed = i2;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		Unit2 var12 = Unit2.INSTANCE;
		int p22 = this.changed;
		switch (kind) {
			case 0: {
				Composer p11 = (Composer) p1;
				((Integer) p2).getClass();
				// OR-ing in 1 sets the low force bit, which the shouldExecute checks in this
				// package read as i2 & 1. The re-invoked render therefore runs its body instead of
				// skipping, and the word passes through ComposerUtils.updateChangedFlags first.
				ConfigFactory.render(this.modifier, this.layoutState, this.content, this.slot, p11, ComposerUtils.updateChangedFlags(p22 | 1));
				return var12;
			}
			default: {
				Composer p13 = (Composer) p1;
				((Integer) p2).getClass();
				ConfigFactory.render(this.modifier, this.layoutState, this.content, this.slot, p13, ComposerUtils.updateChangedFlags(p22 | 1));
				return var12;
			}
		}
	}
}
