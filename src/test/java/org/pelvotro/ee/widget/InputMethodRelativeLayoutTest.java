package org.pelvotro.ee.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputMethodRelativeLayoutTest {

	@Test
	public void tellsWhenTheKeyboardShrinksItAndWhenItGrowsBack() {
		InputMethodRelativeLayout layout = new InputMethodRelativeLayout(Robolectric.setupActivity(Activity.class));
		final List<String> heard = new ArrayList<String>();
		layout.setOnSizeChangedListenner(new InputMethodRelativeLayout.OnSizeChangedListenner() {
			@Override
			public void onSizeChange(boolean flag, int w, int h) {
				heard.add(flag + " " + w + "x" + h);
			}
		});
		layout.layout(0, 0, 480, 800);
		layout.layout(0, 0, 480, 500);
		layout.layout(0, 0, 480, 800);
		layout.layout(0, 0, 800, 480);
		assertEquals("[true 480x500, false 480x800]", heard.toString());
	}
}
