package org.pelvotro.ee.model;

public class DeliverInfo {
    public int beginTime;           //开始时间
    public int endTime;             //结束时间
    /**
     * Ids are kept apart from the fromDetail and toDetail text; setting one does not change the
     * other.
     */
    public String fromId;
    public String toId;
    public String fromDetail;       //起运地
    public String toDetail;         //目的地
    public String goodsStyle;       //货物名称
    public int amount;              //货物的重量或体积
    public String goodsUnit;        //货物单位
    public String priceStyle;       //吨价或者整车价
    /**
     * Read together with priceStyle, which says whether this is a per-ton price or a whole-truck
     * price.
     */
    public int price;
    public int payMethod;           //结算方式
    public String truckLength;      //车长
    public String truckStyle;       //车型
    public String invoiceStyle;     //发票类别
    public String name;             //自定义标识名
    public String memo;             //备注
    public String transStyle;       //运输方式
    public String phone;
    public int payPoint;            //付款比例
}
