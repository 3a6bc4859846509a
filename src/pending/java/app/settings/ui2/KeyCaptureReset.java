/*
 * Removes one captured key binding, a key code with its long-press flag, from both the on-screen
 * list and the preference's keys, then flags the preference as changed.
 */
package app.settings.ui2;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.dradenia.locus.settings.values.PrefKeyCapture;

public final class KeyCaptureReset implements kotlin.jvm.functions.Function0 {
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

    @Override
    public final Object invoke() {
        // Kotlin Pair compares by value, so a new Pair matches a stored one with equal code and
        // flag.
        keyList.remove(new kotlin.Pair(keyCode, keyLongPress));
        pref.keys.remove(new kotlin.Pair(keyCode, keyLongPress));
        // Set even when neither collection held the pair.
        pref.changed = true;
        return kotlin.Unit.INSTANCE;
    }
}
