/*
 * Adapts stored arguments to a Compose content call. When invoked with a Composer, it forwards
 * items, actions, sheetState, modifier and updated flags to viewModel.Content and returns
 * Unit2.INSTANCE. Both id branches do the same.
 */
package app.storeupdate;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListState;
import app.values.Unit2;

import runtime.ComposerUtils;

import androidx.compose.runtime.Composer;

import java.util.List;

public final class SheetLayoutContent implements kotlin.jvm.functions.Function2 {

  public final int id;

	public final AuthActivity2 viewModel;
	public final List items;

  public final List actions;
	public final LazyListState sheetState;

  public final PaddingValues modifier;
	public final int flags;

  public SheetLayoutContent(AuthActivity2 viewModel, List items, List actions, LazyListState sheetState, PaddingValues modifier, int flags, int id) {
		this.id = id;
		this.viewModel = viewModel;
		this.items = items;
		this.actions = actions;
		this.sheetState = sheetState;
		this.modifier = modifier;
		this.flags = flags;
	}

	/**
	 * Only the first argument, cast to Composer, is used; the second is ignored.
	 */
	@Override
  public final Object invoke(Object first, Object second) {
		Unit2 result = Unit2.INSTANCE;
		int flags = this.flags;

			switch (this.id) {
				case 0: {
					Composer composer = (Composer) first;
					// The lowest bit is set on the stored flags before updateChangedFlags, so a
					// flags value of 0 goes in as 1.
					int updatedFlags = ComposerUtils.updateChangedFlags(flags | 1);
					this.viewModel.Content(updatedFlags, modifier, sheetState, composer, this.items, actions);
					return result;
				}
				default: {
					Composer composer = (Composer) first;
					int updatedFlags = ComposerUtils.updateChangedFlags(flags | 1);
					this.viewModel.Content(updatedFlags, modifier, sheetState, composer, this.items, actions);
					return result;
				}
			}
  }
}
