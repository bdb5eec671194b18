/*
 * Holds one page of the order list. Each entry has fewer fields than the detail entity, and some
 * of its types differ.
 */
package org.pelvotro.ee.model;

import java.util.List;

/**
 * A page of the shipper's order list. Orders stays null when the reply has none.
 */
public class OrderListReturn extends Return {

	private List<OrdersEntity> Orders;

	public List<OrdersEntity> getOrders() {
		return Orders;
	}

	public static class OrdersEntity {
		/**
		 * Id is a long here but an int in the detail entity, so a value above 2147483647 would not
		 * fit there.
		 */
		private long Id;
		private int From;
		private int To;
		private int CreateTime;
		private String GoodsType;
		private String GoodsUnit;
		/**
		 * GoodsAmount and Price are ints here but doubles in the detail, so the list carries no
		 * fractional part.
		 */
		private int GoodsAmount;
		private int Price;
		private String PriceCalType;
		private int PayPoint;
		private BearerEntity Bearer;

		public long getId() {
			return Id;
		}

		public int getFrom() {
			return From;
		}

		public int getTo() {
			return To;
		}

		public int getCreateTime() {
			return CreateTime;
		}

		public String getGoodsType() {
			return GoodsType;
		}

		public String getGoodsUnit() {
			return GoodsUnit;
		}

		public int getGoodsAmount() {
			return GoodsAmount;
		}

		public int getPrice() {
			return Price;
		}

		public String getPriceCalType() {
			return PriceCalType;
		}

		public int getPayPoint() {
			return PayPoint;
		}

		public BearerEntity getBearer() {
			return Bearer;
		}

		/**
		 * The same Name and Plate as the detail's bearer.
		 */
		public static class BearerEntity extends OrderDetailReturn.OrderEntity.BearerEntity {
		}
	}
}
