package org.pelvotro.ee.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pelvotro.ee.model.Shipper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbCacheTest {

	@Test
	public void aSavedShipperOutlivesItsCache() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(new DbCache(context).GetObject(Shipper.class));
		Shipper shipper = new Shipper();
		shipper.setUserId(42);
		shipper.setPhoneNum("13800000000");
		shipper.setToken("tok");
		shipper.setStatus(2);
		new DbCache(context).save(shipper);

		Shipper read = new DbCache(context).GetObject(Shipper.class);
		assertEquals(42, read.getUserId());
		assertEquals("13800000000", read.getPhoneNum());
		assertEquals("tok", read.getToken());
		assertEquals(2, read.getStatus());

		new DbCache(context).remove(Shipper.class);
		assertNull(new DbCache(context).GetObject(Shipper.class));
	}

	@Test
	public void valuesAreKeptApartFromObjects() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(new DbCache(context).GetValue("android_deviceId"));
		new DbCache(context).save("android_deviceId", "11926954");
		assertEquals("11926954", new DbCache(context).GetValue("android_deviceId"));
		assertNull(new DbCache(context).GetValue(Shipper.class.getName()));
	}
}
