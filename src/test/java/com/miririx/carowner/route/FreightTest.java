/*
 * Runs the freight calculator as opened from the tools list. It picks start and end places, enters
 * a tonnage and asks for the price, which comes back from the backend together with the distance.
 * A second test walks through the checks the calculator makes before asking, in order: start
 * place, destination, a tonnage, and a tonnage above zero.
 */
package com.miririx.carowner.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.miririx.carowner.activity.FreightActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.activity.UserToolFragmentActivity;
import com.miririx.carowner.testing.Backend;
import com.miririx.carowner.testing.Ui;
import com.miririx.carowner.widget.CommonAddress;
import com.miririx.carowner.widget.FreightAddressCity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J50 and J23: the freight calculator, opened from the tools list (我 → 工具), priced by the stand-in (RouteApi: Beijing
 * to Shanghai is 1500 km, 450 yuan a ton).
 */
@RunWith(RobolectricTestRunner.class)
public class FreightTest {

	@Test
	public void showsTheStandInsPriceForTheTonnage() {
		Backend.signedIn();
		UserToolFragmentActivity tools = Robolectric.buildActivity(UserToolFragmentActivity.class).setup().get();
		tools.findViewById(R.id.btnFreight).performClick();
		Intent next = shadowOf(tools).getNextStartedActivity();
		assertEquals(FreightActivity.class.getName(), next.getComponent().getClassName());
		FreightActivity freight = Robolectric.buildActivity(FreightActivity.class, next).setup().get();
		freight.findViewById(R.id.start_lin).performClick();
		// Screens.pick answers the place picker the click started with province, city and
		// district, and the screen joins these into one label.
		Screens.pick(freight, FreightAddressCity.class, "北京市", "北京市", "东城区");
		freight.findViewById(R.id.end_lin).performClick();
		Screens.pick(freight, FreightAddressCity.class, "上海市", "上海市", "黄浦区");
		assertEquals("上海市上海市黄浦区", Ui.text(freight, R.id.end_txt));
		((EditText) freight.findViewById(R.id.edit_weight)).setText("20");
		freight.findViewById(R.id.price_re).performClick();
		Backend.idleUntil(() -> freight.findViewById(R.id.price_rela).getVisibility() == View.VISIBLE, 5000);
		// At 20 t the total is 20 x 450 = 9000 over the 1500 km route.
		assertEquals("9000", Ui.text(freight, R.id.total_price));
		assertEquals("1500", Ui.text(freight, R.id.distance));

		// from 30 t a whole truck: the price shown as it comes
		((EditText) freight.findViewById(R.id.edit_weight)).setText("30");
		freight.findViewById(R.id.price_re).performClick();
		// At 30 t the expected total is 11250, not 30 x 450 = 13500, so the screen shows the total
		// it receives instead of multiplying the tonnage itself.
		Backend.idleUntil(() -> "11250".equals(Ui.text(freight, R.id.total_price)), 5000);
	}

	@Test
	public void theCalculatorNeedsBothPlacesAndATonnage() {
		Backend.signedIn();
		FreightActivity freight = Robolectric.buildActivity(FreightActivity.class).setup().get();
		freight.findViewById(R.id.price_re).performClick();
		// Each check stops at the first missing item, so the toasts appear in this order as items
		// are supplied.
		assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());
		freight.findViewById(R.id.start_lin).performClick();
		Screens.pick(freight, FreightAddressCity.class, "北京市", "北京市", "东城区");
		freight.findViewById(R.id.price_re).performClick();
		assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());

		// the other picker version, in the picker's place, answers a city
		freight.startActivityForResult(new Intent(freight, CommonAddress.class), 101);
		// The screen treats request code 101 as the destination, so the city-only answer fills
		// end_txt with province and city.
		Screens.pick(freight, CommonAddress.class, "湖北省", "武汉市");
		assertEquals("湖北省武汉市", Ui.text(freight, R.id.end_txt));
		freight.findViewById(R.id.price_re).performClick();
		assertEquals("请输入吨位", ShadowToast.getTextOfLatestToast());

		((EditText) freight.findViewById(R.id.edit_weight)).setText("0");
		freight.findViewById(R.id.price_re).performClick();
		// A tonnage of 0 is refused, and the price panel stays hidden.
		Ui.toast("请输入正确的吨位");
		assertEquals(View.GONE, freight.findViewById(R.id.price_rela).getVisibility());
		freight.findViewById(R.id.btnBack).performClick();
		// The back button closes the calculator.
		assertTrue(freight.isFinishing());
	}
}
