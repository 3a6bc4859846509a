package app.graphics;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsAppendTextTest {

    @Test
    public void appendedTextTakesItsColorAndItsBackgroundColor() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        ColorUtils.appendText(sb, "text", 1.0f, Color.RED, Color.BLUE, 0x24);

        ForegroundColorSpan[] colors = sb.getSpans(0, sb.length(), ForegroundColorSpan.class);
        BackgroundColorSpan[] backgrounds = sb.getSpans(0, sb.length(), BackgroundColorSpan.class);
        assertEquals(Color.RED, colors[0].getForegroundColor());
        assertEquals(1, backgrounds.length);
        assertEquals(Color.BLUE, backgrounds[0].getBackgroundColor());
    }
}
