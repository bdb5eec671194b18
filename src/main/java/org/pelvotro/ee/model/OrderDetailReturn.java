/*
 * Holds an order detail reply as private fields read through getters, with no setters. Order and
 * its nested Bearer are null when nothing fills them, so check each before reading.
 */
package org.pelvotro.ee.model;

/**
 * The shipper's order detail reply. Area codes (From, To) are ints and times are seconds since
 * the epoch.
 */
public class OrderDetailReturn extends Return {

	private OrderEntity Order;

	public OrderEntity getOrder() {
		return Order;
	}

	public static class OrderEntity {
		private int Id;
		/**
		 * Status uses OrderStatusType.toValue(): both 0 and 1 show 报价中, 2 is 待发货 and 6 is 已完成.
		 */
		private int Status;
		/**
		 * Area codes arrive as ints, while AreaItem keeps areaId as a String, so one must be
		 * converted to compare them.
		 */
		private int From;
		private int To;
		private String FromDetail;
		private String ToDetail;
		/**
		 * Seconds since the epoch: multiply as a long (FromTime * 1000L) to get milliseconds,
		 * because an int product overflows past 2147483647.
		 */
		private int FromTime;
		private int ToTime;
		private String GoodsType;
		private String GoodsUnit;
		private double GoodsAmount;
		private double Price;
		private String PriceType;
		private String PriceCalType;
		/**
		 * PayMethod uses PayMethodType values (1 PlatformPay, 2 Other), PayPoint uses the PayPoint
		 * enum (0 to 4), and PaymentStatus uses PaymentStatusType (0 unpaid, 1 paid).
		 */
		private int PayMethod;
		private int PayPoint;
		private int PaymentStatus;
		private String Tax;
		private String TruckType;
		private String ToName;
		private String ToNumber;
		private BearerEntity Bearer;

		public int getId() {
			return Id;
		}

		public int getStatus() {
			return Status;
		}

		public int getFrom() {
			return From;
		}

		public int getTo() {
			return To;
		}

		public String getFromDetail() {
			return FromDetail;
		}

		public String getToDetail() {
			return ToDetail;
		}

		public int getFromTime() {
			return FromTime;
		}

		public int getToTime() {
			return ToTime;
		}

		public String getGoodsType() {
			return GoodsType;
		}

		public String getGoodsUnit() {
			return GoodsUnit;
		}

		public double getGoodsAmount() {
			return GoodsAmount;
		}

		public double getPrice() {
			return Price;
		}

		public String getPriceType() {
			return PriceType;
		}

		public String getPriceCalType() {
			return PriceCalType;
		}

		public int getPayMethod() {
			return PayMethod;
		}

		public int getPayPoint() {
			return PayPoint;
		}

		public int getPaymentStatus() {
			return PaymentStatus;
		}

		public String getTax() {
			return Tax;
		}

		public String getTruckType() {
			return TruckType;
		}

		public String getToName() {
			return ToName;
		}

		public String getToNumber() {
			return ToNumber;
		}

		public BearerEntity getBearer() {
			return Bearer;
		}

		/**
		 * The list entity's BearerEntity extends this one, so both give Name and Plate through the
		 * same getters.
		 */
		public static class BearerEntity {
			private String Name;
			private String Plate;

			public String getName() {
				return Name;
			}

			public String getPlate() {
				return Plate;
			}
		}
	}
}
