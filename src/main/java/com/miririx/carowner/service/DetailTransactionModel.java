/*
 * Nested classes with public fields mirror the reply's JSON shape. AccountLog holds the Change
 * amount, the Order with its route, goods and owner, and the OrderPay record of the payment. There
 * is no logic here, only data.
 */
package com.miririx.carowner.service;

/**
 * Reply of account/historydetail.ashx for a freight payment received (type 10003). JSON keys are
 * the field names.
 */
public class DetailTransactionModel {

	public AccountLogBean AccountLog;

	public static class AccountLogBean {
		public double Change;
		public OrderBean Order;
		public OrderPayBean OrderPay;

		public static class OrderBean {
			/**
			 * From and To are int values, not place names.
			 */
			public int From;
			public int To;
			public String GoodsType;
			public String GoodsAmount;
			public String GoodsUnit;
			public OwnerBean Owner;
			/**
			 * The owner is split over three objects: the name, rating and order count, the user
			 * account, and the company name.
			 */
			public OwnerUserBean OwnerUser;
			public OwnerCompanyBean OwnerCompany;

			public static class OwnerBean {
				public String Name;
				public int OrderAmount;
				public double Rate;
			}

			public static class OwnerUserBean {
				public int Id;
				public String Mobile;
				public String Avatar;
				public int Status;
				public int CompanyStatus;
			}

			public static class OwnerCompanyBean {
				public String CompanyName;
			}
		}

		public static class OrderPayBean {
			public String TransactionId;
			public String TransactionFrom;
			/**
			 * CreateTime is an int, unlike the string transaction fields.
			 */
			public int CreateTime;
		}
	}
}
