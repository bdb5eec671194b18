/*
 * Feeds hand-built JSON arrays to the find-goods and car team parsers and checks the model lists
 * they return. Before each test the default time zone is pinned to Asia/Shanghai, and afterwards
 * the saved zone is restored, so the expected time strings hold on any machine. order builds one
 * full order record in which only Id varies; tests add a Bid or Payees to it.
 */
package com.miririx.carowner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miririx.carowner.model.CarMemberInfo;
import com.miririx.carowner.model.GoodsInfo;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The list parsers behind find-goods, my orders and the car team.
 */
@RunWith(RobolectricTestRunner.class)
public class ParserServicesTest {

	/**
	 * chinaTime saves the default zone here and restoreTime puts it back.
	 */
	private TimeZone zone;

	@Before
	public void chinaTime() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@After
	public void restoreTime() {
		TimeZone.setDefault(zone);
	}

	private static JSONObject order(int id) throws Exception {
		return new JSONObject().put("Id", id).put("GoodsAmount", 20.5).put("PayPoint", 1).put("DealPrice", "0")
				.put("PayMethod", 1).put("Status", 1).put("OwnerId", 7).put("From", 110101).put("BidsAmount", 2)
				.put("FromDetail", "东城区某路").put("BearerRate", false).put("PriceCalType", "整车")
				.put("Payees", JSONObject.NULL).put("FromTime", "1500000000").put("To", 310101)
				.put("ToDetail", "黄浦区某路").put("ToTime", "1500086400").put("GoodsType", "钢材")
				.put("GoodsUnit", "吨").put("TruckType", "厢式").put("TruckLength", "9.6").put("PriceType", "元/吨")
				.put("Price", 300.0).put("Tax", "否");
	}

	/**
	 * With a second argument of 1, only the order with a Bid is kept and its price and type are
	 * read. With 0, both orders are kept, and the one without a Bid has bid price 0.0.
	 */
	@Test
	public void quotedOrdersNeedTheirBid() throws Exception {
		JSONArray orders = new JSONArray()
				.put(order(1).put("Bid", new JSONObject().put("Price", 280.0).put("PriceType", "元/吨")))
				.put(order(2));
		List<GoodsInfo> quoted = FindGoodsService.getFindGoodsList(orders.toString(), 1);
		assertEquals(1, quoted.size());
		assertEquals(1, quoted.get(0).getId());
		assertEquals(280.0, quoted.get(0).getBidPrice(), 0);
		assertEquals("元/吨", quoted.get(0).getBidPriceType());
		// The FromTime of 1500000000 seconds is shown in Shanghai time to the second. ToTime is
		// 86400 seconds later, so the receipt time is exactly one day on.
		assertEquals("2017-07-14 10:40:00", quoted.get(0).getDeliverTime());
		assertEquals("2017-07-15 10:40:00", quoted.get(0).getReceiptTime());

		List<GoodsInfo> found = FindGoodsService.getFindGoodsList(orders.toString(), 0);
		assertEquals(2, found.size());
		assertEquals(0.0, found.get(1).getBidPrice(), 0);
	}

	@Test
	public void payeesKeepOnlyTheirStatus() throws Exception {
		JSONArray orders = new JSONArray().put(order(1))
				.put(order(2).put("Payees", new JSONArray().put(new JSONObject().put("Status", 2).put("Id", 9))));
		List<GoodsInfo> list = FindGoodsService.getFindGoodsList(orders.toString(), 0);
		// A JSON null for Payees gives an empty list, while an array of one payee gives one entry
		// that carries its Status.
		assertTrue(list.get(0).getPayes().isEmpty());
		assertEquals(1, list.get(1).getPayes().size());
		assertEquals(2, list.get(1).getPayes().get(0).getStatus());
	}

	@Test
	public void teamMembersMarkTheLeaderAndJoinTheirPosition() throws Exception {
		JSONObject bearer = new JSONObject().put("Latitude", 31.2).put("Longitude", 121.5).put("Plate", "沪A12345")
				.put("Name", "张三").put("VehiclePhoto", "").put("Score", 10).put("Rate", 4.5).put("OrderAmount", 3);
		JSONObject user = new JSONObject().put("Avatar", "").put("Mobile", "13800000000").put("Status", 2);
		JSONArray members = new JSONArray()
				.put(new JSONObject().put("Id", 1).put("TeamId", 5).put("UserId", 5).put("BearerUser", user).put("Bearer", bearer))
				.put(new JSONObject().put("Id", 2).put("TeamId", 5).put("UserId", 6).put("BearerUser", user).put("Bearer", bearer))
				.put(new JSONObject().put("Id", 3).put("TeamId", 5).put("UserId", 8).put("BearerUser", user));
		List<CarMemberInfo> list = CarMemberInfoService.getCarMemberList(members.toString());
		assertEquals(2, list.size());
		assertTrue(list.get(0).isBoos());
		assertFalse(list.get(1).isBoos());
		assertEquals(5, list.get(1).getFleetId());
		// Latitude and Longitude are joined with a comma, so 31.2 and 121.5 give 31.2,121.5.
		assertEquals("31.2,121.5", list.get(1).getLating());
		// An array holding only member 2, whose UserId 6 is not the TeamId, gives -1 from
		// getFleetId.
		assertEquals(-1, CarMemberInfoService.getFleetId(new JSONArray().put(members.get(1)).toString()));
		// An empty string gives an empty list, not an exception.
		assertTrue(CarMemberInfoService.getCarMemberList("").isEmpty());
	}
}
