package app.storeupdate;

import app.layout.compose.ComposeSettingsScope;
import app.searchpager.ItemState;
import app.values.Unit2;

import composer.ComposerUtils;

import g3.l_2;

import java.util.List;

public final class SheetLayoutContent implements uk0.n_2 {

  public final int id;

	public final AuthActivity2 viewModel;
	public final List items;

  public final List actions;
	public final ItemState sheetState;

  public final ComposeSettingsScope modifier;
	public final int flags;

  public SheetLayoutContent(AuthActivity2 viewModel, List items, List actions, ItemState sheetState, ComposeSettingsScope modifier, int flags, int id) {
		this.id = id;
		this.viewModel = viewModel;
		this.items = items;
		this.actions = actions;
		this.sheetState = sheetState;
		this.modifier = modifier;
		this.flags = flags;
	}

	@Override
  public final Object invoke(Object first, Object second) {
		Unit2 result = Unit2.INSTANCE;
		int flags = this.flags;

			// Both ids make the same call to Content.
			switch (this.id) {
				case 0: {
					l_2 composer = (l_2) first;
					// Bit 0 is forced on before updateFlags, so flags 4 becomes 5 and flags 5
					// stays 5.
					int updatedFlags = ComposerUtils.updateFlags(flags | 1);
					// first must be an l_2, or the cast throws ClassCastException.
					this.viewModel.Content(updatedFlags, modifier, sheetState, composer, this.items, actions);
					return result;
				}
				default: {
					l_2 composer = (l_2) first;
					int updatedFlags = ComposerUtils.updateFlags(flags | 1);
					this.viewModel.Content(updatedFlags, modifier, sheetState, composer, this.items, actions);
					return result;
				}
			}
  }
}
