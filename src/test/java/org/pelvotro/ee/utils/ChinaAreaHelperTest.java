package org.pelvotro.ee.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChinaAreaHelperTest {

	@Test
	public void districtCodesNameTheirCityAndProvince() {
		ChinaAreaHelper helper = new ChinaAreaHelper(RuntimeEnvironment.getApplication());
		assertEquals("天河区", helper.getAreaName("440106"));
		assertEquals("广州市", helper.getCityName("440106"));
		assertEquals("广东省", helper.getProvinceName("440106"));
		assertEquals("440100", helper.getCityID("440106"));

		assertEquals("广州市", helper.getCityName("440100"));
		assertEquals("广东省", helper.getProvinceName("440100"));
		assertEquals("440100", helper.getCityID("440100"));
	}

	@Test
	public void municipalitiesAndCountiesAsTheScreensExpectThem() {
		ChinaAreaHelper helper = new ChinaAreaHelper(RuntimeEnvironment.getApplication());
		assertEquals("北京市", helper.getCityName("110101"));
		assertEquals("东城区", helper.getAreaName("110101"));
		assertEquals("县", helper.getCityName("500229"));
		assertEquals("广东省", helper.getAreaName("440000"));
		assertEquals("", helper.getCityName("440000"));
		assertEquals("", helper.getCityName("0"));
		assertEquals("", helper.getProvinceName("0"));
	}
}
