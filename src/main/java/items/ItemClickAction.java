package items;

import app.context.ResourceUtils;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefString;

import kotlin.jvm.functions.Function0;

import weltatra.android.locus.R;

/**
 * The initializers of the NTRIP client's values in ntrip.DataChannels, one per case.
 */
public final class ItemClickAction implements Function0<Object> {

    private final int kind;

    public ItemClickAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 3:
                // Whether this build offers the NTRIP client (ActionRegistry registers its actions
                // only then). From its callers: the client feeds corrections to an external
                // GNSS receiver (NtripService switches the active GNSS source to its sensor), so it
                // is offered where the build supports Bluetooth GNSS receivers (the flag that
                // SensorType.GPS_RECEIVER reads).
                return ResourceUtils.getBooleanRes(R.bool.sen_param_support_bt3_gnss, true);
            case 4:
                // The name of the selected caster. From its callers: CasterParamsAction clears it
                // to "" when that caster is deleted, and the caster list sets the caster's name.
                return new PrefString("KEY_S_NTRIP_SELECTED_CASTER", "");
            case 5:
                // Whether the NTRIP client starts on its own (the "ntr_auto_start" switch, set with
                // a Boolean by CaseInvoker kind 17); off until the user turns it on.
                return new PrefBoolean("KEY_B_NTRIP_AUTO_START", false);
            default:
                throw new IllegalArgumentException("ItemClickAction kind " + kind);
        }
    }
}
