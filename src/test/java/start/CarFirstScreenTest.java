package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.car.app.Screen;
import androidx.car.app.Session;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.testing.SessionController;
import androidx.car.app.testing.TestCarContext;
import androidx.car.app.testing.TestScreenManager;
import androidx.lifecycle.Lifecycle;
import app.auto.screens.PremiumScreen2;
import com.dradenia.android.library.auto.car.CarService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import weltatra.android.locus.R;

/** A car host opens the car app: the service's session shows its first screen. */
@RunWith(RobolectricTestRunner.class)
public class CarFirstScreenTest {

    @Test
    public void theCarSessionOpensThePremiumScreenForAnUnpaidUser() throws Exception {
        Launcher.start();
        CarService service = Robolectric.buildService(CarService.class).create().get();
        Session session = service.onCreateSession();
        TestCarContext car = TestCarContext.createCarContext(RuntimeEnvironment.getApplication());
        new SessionController(session, car, new Intent()).moveToState(Lifecycle.State.CREATED);

        Screen first = car.getCarService(TestScreenManager.class).getTop();
        assertTrue(String.valueOf(first), first instanceof PremiumScreen2);
        MessageTemplate template = (MessageTemplate) first.onGetTemplate();
        System.out.println("[car] " + first.getClass().getSimpleName() + ": " + template.getMessage());
        // the licence stays in force: the unpaid user is told that the car screens are premium
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.aau_premium_only),
                String.valueOf(template.getMessage()));
    }
}
