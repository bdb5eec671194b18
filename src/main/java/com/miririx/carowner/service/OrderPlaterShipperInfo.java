package com.miririx.carowner.service;

import java.util.List;

/**
 * Reply of the won-orders list for dispatching: each order with its shipper, the carrier's Bid and
 * the sub-orders split off it. Times are seconds since the epoch. JSON keys are the field names.
 */
public class OrderPlaterShipperInfo {

	public List<OrdersBean> Orders;

	public static class OrdersBean {
		public int Id;
		public int MainId;
		public int Status;
		public int From;
		public int To;
		public int FromTime;
		public int ToTime;
		public String GoodsType;
		public double GoodsAmount;
		public String GoodsUnit;
		public String PriceType;
		public String DealPrice;
		public String Message;
		public boolean BearerRate;
		public List<Object> Payees;
		public BidBean Bid;
		public OwnerUserBean OwnerUser;
		public List<SubOrdersBean> SubOrders;

		public static class BidBean {
			public int OrderId;
			public String Price;
		}

		public static class OwnerUserBean {
			public String Mobile;
			public int CompanyStatus;
		}

		public static class SubOrdersBean {
			public BearerBean Bearer;

			public static class BearerBean {
				public String Plate;
			}
		}
	}
}
