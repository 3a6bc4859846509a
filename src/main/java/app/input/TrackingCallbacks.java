package app.input;

import androidx.car.app.navigation.NavigationManagerCallback;

import app.action5.StatusListener;
import app.auto.CarSession;
import app.guide.mode.StopReason;
import app.locus.util2.LocusUtils;
import app.map.codec.MbtilesMap;
import app.sync.services.VeloHeroSettings;
import app.tasks4.MapManagerViewModel;
import app.xml.XmlElementHandler;
import app.xml.XmlReader;

import kotlin.jvm.functions.Function0;

/**
 * Merged callbacks; the case picks what an instance does for the site that built it:
 * <ul>
 * <li>4: lazy source of an MbtilesMap's tile database ({@link Function0});</li>
 * <li>7: navigation callbacks of a car session ({@link NavigationManagerCallback});</li>
 * <li>9: reader of a Velo Hero login response that stores its session id ({@link XmlElementHandler});</li>
 * <li>27: download progress of a download followed by extraction: the download fills the first
 * half of the item's progress, the extraction the second ({@link StatusListener}).</li>
 * </ul>
 */
public final class TrackingCallbacks implements Function0<Object>, NavigationManagerCallback,
        XmlElementHandler, StatusListener {

    public final int kind;
    public final Object target;

    public TrackingCallbacks(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // case 4

    @Override
    public Object invoke() {
        if (kind == 4) {
            return ((MbtilesMap) target).getDatabase();
        }
        throw new IllegalStateException("TrackingCallbacks(" + kind + ") is no value source");
    }

    // case 7

    @Override
    public void onStopNavigation() {
        if (kind == 7) {
            // the car host ended the navigation, stop the guide in the app too
            LocusUtils.getCache().stopGuidance(StopReason.BASIC);
        }
    }

    @Override
    public void onAutoDriveEnabled() {
        if (kind == 7) {
            // the host asks for simulated drives: the next started guide runs a simulation
            CarSession session = (CarSession) target;
            session.setSimulationPending(true);
            session.startSimulation();
        }
    }

    // case 9

    @Override
    public void onOpen() {
    }

    @Override
    public boolean onStartTag(XmlReader reader, String tagName) {
        if (kind == 9) {
            if (tagName.equalsIgnoreCase("session")) {
                String sessionId = reader.readText().trim();
                ((VeloHeroSettings) target).sessionId.setValueWithDefaults(sessionId, false, false);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onEndTag(XmlReader reader, String tagName) {
        return kind == 9;
    }

    @Override
    public void onFinish() {
    }

    // case 27

    @Override
    public void onStatus(int code, String message) {
        if (kind == 27) {
            ((MapManagerViewModel) target).onProgress(code / 2, message);
        }
    }

    @Override
    public boolean isActive() {
        if (kind == 27) {
            return ((MapManagerViewModel) target).isActive();
        }
        return false;
    }
}
