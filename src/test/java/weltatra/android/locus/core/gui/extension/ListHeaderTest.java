package weltatra.android.locus.core.gui.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import weltatra.android.locus.core.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListHeaderTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void showsTheStringAsUppercaseTitleOverASeparator() {
		ListHeader header = new ListHeader(context, R.string.app_name);

		assertEquals(2, header.getChildCount());
		TextView title = (TextView) header.getChildAt(0);
		assertEquals(context.getString(R.string.app_name).toUpperCase(), title.getText().toString());
		assertTrue(header.getChildAt(1) instanceof ImageView);
		assertEquals(context.getResources().getColor(R.color.list_header), title.getCurrentTextColor());
	}

	@Test
	public void disabledTurnsGrayAndEmptyTextHidesOnlyTheTitle() {
		ListHeader header = new ListHeader(context, "Tracks");
		TextView title = (TextView) header.getChildAt(0);
		View separator = header.getChildAt(1);

		header.setEnabled(false);
		assertEquals(0xffcccccc, title.getCurrentTextColor());

		header.setText("");
		assertEquals(View.GONE, title.getVisibility());
		assertEquals(View.VISIBLE, separator.getVisibility());
	}

	@Test
	public void aLiteralTitleFromTheLayoutIsShown() {
		AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.listHeaderTitle, "Tracks").build();
		ListHeader header = new ListHeader(context, attrs);

		assertEquals("TRACKS", ((TextView) header.getChildAt(0)).getText().toString());
	}
}
