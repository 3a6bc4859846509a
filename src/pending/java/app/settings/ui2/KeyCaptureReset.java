package app.settings.ui2;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.dradenia.locus.settings.values.PrefKeyCapture;

public final class KeyCaptureReset implements uk0.a_2 {
    public final SnapshotStateList keyList;
    public final int keyCode;
    public final boolean keyLongPress;
    public final PrefKeyCapture pref;

    public KeyCaptureReset(SnapshotStateList keyList, int keyCode, boolean keyLongPress, PrefKeyCapture pref) {
        this.keyList = keyList;
        this.keyCode = keyCode;
        this.keyLongPress = keyLongPress;
        this.pref = pref;
    }

    /**
     * Removes the code and long-press pair from both the visible list and pref.keys, then marks
     * the preference changed even if neither list held the pair.
     */
    @Override
    public final Object invoke() {
        keyList.remove(new ek0.j_2(keyCode, keyLongPress));
        pref.keys.remove(new ek0.j_2(keyCode, keyLongPress));
        pref.changed = true;
        return ek0.z_2.a;
    }
}
