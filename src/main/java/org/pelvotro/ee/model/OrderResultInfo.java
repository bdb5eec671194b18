package org.pelvotro.ee.model;

import java.util.List;

public class OrderResultInfo extends ResultInfo {

    /**
     * Package-private, so classes in org.pelvotro.ee.model can bypass the accessors. It stays null
     * until assigned.
     */
    List<OrderInfo> Orders;

    public List<OrderInfo> getOrders() {
        return Orders;
    }

    public void setOrders(List<OrderInfo> orders) {
        Orders = orders;
    }

}
