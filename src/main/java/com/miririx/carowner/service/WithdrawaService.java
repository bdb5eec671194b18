package com.miririx.carowner.service;

/**
 * Reply of account/historydetail.ashx for a withdrawal (type 1002); times are seconds since the
 * epoch. JSON keys are the field names.
 */
public class WithdrawaService {

	public AccountLogBean AccountLog;

	public static class AccountLogBean {
		public double Change;
		public BearerDrawBean BearerDraw;

		public static class BearerDrawBean {
			public int ApplyTime;
			public int TransactionTime;
			public int Status;
			public String Reason;
		}
	}
}
