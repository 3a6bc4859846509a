/*
 * Marks the rate-us dialog's view model; all behavior comes from EventViewModel.
 */
package app.rateus;

import app.dialog.EventViewModel;

public final class RateUsState extends EventViewModel {
}
