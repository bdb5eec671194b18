package org.pelvotro.ee.app;

/**
 * The order-recommendation settings, kept in DbCache. isOpen is sent as "usetime": 1 while the
 * time switch (MESSAGE.isTime) is off, 0 while it is on.
 */
public class Setting {

	public MESSAGEBean MESSAGE = new MESSAGEBean();
	private int isOpen = 1;

	public int isOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	public static class MESSAGEBean {
		public boolean isTime;
	}
}
