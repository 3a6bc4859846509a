package app.bottomsheet;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui4.AnalyticsParams;

@RunWith(RobolectricTestRunner.class)
public class SheetShowListenerTest {

    static class Sheet extends BaseBottomSheetFragment {
        int shown;
        int dismissed;

        @Override
        protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
            return null;
        }

        @Override
        public AnalyticsParams getState() {
            return null;
        }

        @Override
        protected void onDialogShown() {
            shown++;
        }

        @Override
        protected void onDismissed() {
            dismissed++;
        }
    }

    @Test
    public void showingTheSheetDoesNotDismissIt() {
        Sheet sheet = new Sheet();
        new SheetShowListener(sheet).onShow(null);
        assertEquals(1, sheet.shown);
        assertEquals(0, sheet.dismissed);
    }
}
