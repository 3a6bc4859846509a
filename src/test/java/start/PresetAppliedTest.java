package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.locus.background.PaidStorage;
import app.preset.Preset;
import app.preset.PresetManager;
import com.dradenia.locus.settings.Prefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresetAppliedTest {

    @Test
    public void aPresetAppliedBringsBackItsSettings() throws Exception {
        Launcher.start();
        // the presets screen's "add" (the screen itself is premium): the current settings saved as a preset
        Preset preset = PresetManager.INSTANCE.createPreset("Evening", "ic_type_tourist");
        assertTrue(preset.getFile().isFile());
        assertEquals(false, Prefs.mapShowDistanceRings.getValue());

        // a setting changed (the map's distance rings shown)
        Prefs.mapShowDistanceRings.setValue(true);
        assertEquals(true, PaidStorage.prim.getPref(false, "KEY_B_MAP_SHOW_DISTANCE_RINGS"));

        // the preset, read again from its file, applied: the setting is back, also in the stored settings
        PresetManager.INSTANCE.findPresetById(preset.getTimestamp()).activate(true);
        assertEquals(false, Prefs.mapShowDistanceRings.getValue());
        assertEquals(false, PaidStorage.prim.getPref(true, "KEY_B_MAP_SHOW_DISTANCE_RINGS"));
    }
}
