/*
 * A no-argument callback whose action is picked by the kind set at construction, and every branch
 * acts on the owning UserProfileFragment. Kind 0 dismisses it. Kind 2 runs a registry action from
 * the user-profile source. Kind 1 or any other value shows the logout dialog. Each branch returns
 * Unit.
 */
package app.profile;

import app.actions7.ActionRegistry2;

import app.dialog.BaseDrawerActivity;

import kotlin.Unit;

import app.ranking.RankBadges;

import app.actions5.ActionSource;

public final class OwnerActionCallback implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final UserProfileFragment owner;

    public OwnerActionCallback(UserProfileFragment userProfileFragment, int i) {
        this.kind = i;
        this.owner = userProfileFragment;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        UserProfileFragment userProfileFragment = this.owner;
        // Stays 10707 unless kind 2 finds RankBadges.silverAndGold not enabled, in which case
        // 10708 is run instead.
        long actionId = 10707;
        switch (kind) {
            case 0:
                userProfileFragment.dismiss();
                return unit;
            case 1:
                userProfileFragment.showLogoutDialog();
                return unit;
            case 2:
                if (!RankBadges.silverAndGold.isEnabled()) {
                    actionId = 10708;
                }
                ActionRegistry2.executeActionWithDefaults(actionId,
                        (BaseDrawerActivity) userProfileFragment.getHostActivity(), null,
                        ActionSource.USER_PROFILE, null, 20);
                return unit;
            // Unknown kinds fall back to the same logout dialog as kind 1 and do not fail.
            default:
                userProfileFragment.showLogoutDialog();
                return unit;
        }
    }
}
