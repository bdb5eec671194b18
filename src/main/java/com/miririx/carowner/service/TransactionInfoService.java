package com.miririx.carowner.service;

import java.util.List;

/**
 * Reply of account/historylist.ashx: a page of the account log. Time is seconds since the epoch;
 * Type says what the entry is (1002 withdrawal, 10003 freight received, ...). JSON keys are the
 * field names.
 */
public class TransactionInfoService {

	public List<AccountLogBean> AccountLog;

	public static class AccountLogBean {
		public int Id;
		public int Type;
		public double Change;
		public int Time;
		public String Addon;
	}
}
