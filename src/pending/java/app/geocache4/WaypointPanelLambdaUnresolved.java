package app.geocache4;

// Cases 11, 12 and 15 of WaypointPanelLambda with their lines unchanged. No site in the program
// builds these cases (the sites build 0-1: GeocacheUtils, 3-6: ComposeLambdaCache, 7:
// OfflineMapsFragment, 16: CustomUserActivity, 17-29: ActionKeys), and they need names declared
// nowhere in this code: Compose saveable-state internals under invented names (app.saveable.*,
// app.util.bitset.SnapshotState, app.collection.ScatterTable, app.runtime.MutationPolicy,
// app.input.TextFieldSavers: cases 11 and 12) and layout.measure.StoreViewModel/Holder (case 15).
// Kept out of the build; WaypointPanelLambda throws "case N not written" for them.

import app.input.TextFieldSavers;

import app.saveable.RegistryHolder;
import app.saveable.SaveScope;
import app.saveable.SaveableStates;

import app.util.bitset.SnapshotState;

import app.collection.ScatterTable;

import app.runtime.MutationPolicy;

import layout.measure.StoreViewModel;
import layout.measure.StoreViewModelHolder;

import androidx.compose.ui.node.LayoutNode;

final class WaypointPanelLambdaUnresolved {

            case 11:
                {
                    // Saver for mutable states: only SnapshotState values are saved, through the
                    // text field saver, and the result is passed along with the state's own
                    // policy.
                    SaveScope saverScope = (SaveScope) o;
                    Object prev = o1;
                    if (prev instanceof SnapshotState) {
                        SnapshotState state = (SnapshotState) prev;
                        Object value = state.getValue();
                        Object saved = TextFieldSavers.SAVER.save.invoke(saverScope, value);
                        // A null from the inner saver means nothing is saved, and null is
                        // returned.
                        if (saved != null) {
                            MutationPolicy policy = state.getPolicy();
                            result = androidx.compose.runtime.e_2.d(saved, policy);
                        }
                    } else {
                        // Any other state type goes to this reporting call instead of being saved.
                        util.ThrowHelpers.illegalArgument("If you use a custom MutableState implementation you have to write a custom Saver and pass it as a saver param to rememberSaveable()");
                    }
                    return result;
                }
            case 12:
                {
                    // The first argument is unused. Every registry of states is saved into its
                    // savedStates map in place, and that same map is returned, or null when it
                    // ends up empty.
                    SaveableStates states = (SaveableStates) o1;
                    Map args = states.savedStates;
                    ScatterTable registries = states.registries;
                    Object[] keys = registries.keys;
                    Object[] values = registries.values;
                    long[] metadata = registries.metadata;
                    // Each metadata long holds eight one-byte slot controls. Groups 0 through
                    // length - 2 are scanned, so the final long is never read; with fewer than two
                    // longs no registry is visited.
                    int lastIndex = metadata.length - 2;
                    if (lastIndex >= 0) {
                        int group = 0;
                        while (true) {
                            long slots = metadata[group];
                            // groups without any used slot are skipped
                            if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                                // Evaluates to 8 for every group before lastIndex and 7 for the
                                // last one, e.g. with lastIndex 1, group 0 scans 8 slots and group
                                // 1 scans 7.
                                int count = 8 - (~(group - lastIndex) >>> 31);
                                for (int j = 0; j < count; j++) {
                                    // A control byte below 128 marks a used slot; after each check
                                    // the next byte is shifted into the low position.
                                    if ((0xffL & slots) < 128L) {
                                        // Slot index is group * 8 + j, e.g. group 2, byte 3 is
                                        // slot 19.
                                        int slot = (group << 3) + j;
                                        Object key = keys[slot];
                                        // Every value must be a RegistryHolder, or the cast
                                        // throws.
                                        Map map = ((RegistryHolder) values[slot]).save();
                                        // An empty save removes the key, so no earlier entry for
                                        // that registry remains in the map.
                                        if (map.isEmpty()) {
                                            args.remove(key);
                                        } else {
                                            args.put(key, map);
                                        }
                                    }
                                    slots >>= 8;
                                }
                                // Only the last group scans fewer than 8 slots, so the loop ends
                                // there.
                                if (count != 8) {
                                    break;
                                }
                            }
                            if (group == lastIndex) {
                                break;
                            }
                            group++;
                        }
                    }
                    return !args.isEmpty() ? args : result;
                }

            case 15:
                {
                    LayoutNode node = (LayoutNode) o;
                    ((StoreViewModelHolder) o1).viewModel = new StoreViewModel(0, node);
                    return unit;
                }
}


// Case 16 (built by CustomUserActivity): its dead read of CustomUserActivity's Kotlin companion
// (the shrunk gms type af_2), which the Java CustomUserActivity of this code does not have; the
// read has no effect (the inset types come from ViewHelper.insetTypes), so the line stands here.

import com.google.android.gms.internal.ads.af_2;

                    af_2 companion = CustomUserActivity.Companion;
