/*
 * Represents one order as a mutable bean: route text, goods, price, status, time values, and owner
 * and bearer links, with the owner held as a nested account record. Every field is private and
 * reached only through a matching setter and getter that store and return values unchanged, so
 * whoever fills it sets the whole state. OrderResultInfo carries lists of these.
 */
package org.pelvotro.ee.model;

public class OrderInfo {
    /**
     * ToTime, FromTime and CreateTime are ints with no unit stated; nothing checks their order.
     */
    private int ToTime;
    private String Message;
    private String GoodsType;
    /**
     * Unlike OrderDetailResultInfo, the owner is a full OwnerEntity, not a string; it stays null
     * until setOwner.
     */
    private OwnerEntity Owner;
    private String GoodsUnit;
    private int CreateTime;
    private String ToDetail;
    private String Tax;
    private String From;
    private String PayType;
    private String ToNumber;
    private int FromTime;
    /**
     * Kept separately from Owner.getId(); nothing keeps the two equal.
     */
    private int OwnerId;
    /**
     * Price and GoodsAmount are doubles here, so fractional values such as 2.5 survive, whereas
     * OrderDetailResultInfo.OrderEntity stores both as int.
     */
    private double Price;
    private String TruckType;
    /**
     * Status is a raw int whose codes are not defined in this class.
     */
    private int Status;
    /**
     * Bearer stays a string while Owner is an object; BearerId is set separately.
     */
    private String Bearer;
    private int BearerId;
    private int Id;
    private String To;
    private String FromDetail;
    private double GoodsAmount;
    private String PriceType;
    private String ToName;

    /**
     * Setters assign without validation; null strings and zero or negative numbers are all
     * accepted.
     */
    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setOwner(OwnerEntity Owner) {
        this.Owner = Owner;
    }

    public void setGoodsType(String GoodsType) {
        this.GoodsType = GoodsType;
    }

    public void setBearerId(int BearerId) {
        this.BearerId = BearerId;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setCreateTime(int CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setGoodsUnit(String GoodsUnit) {
        this.GoodsUnit = GoodsUnit;
    }

    public void setToDetail(String ToDetail) {
        this.ToDetail = ToDetail;
    }

    public void setTax(String Tax) {
        this.Tax = Tax;
    }

    public void setFrom(String From) {
        this.From = From;
    }

    public void setPayType(String PayType) {
        this.PayType = PayType;
    }

    public void setToNumber(String ToNumber) {
        this.ToNumber = ToNumber;
    }

    public void setToTime(int ToTime) {
        this.ToTime = ToTime;
    }

    public void setOwnerId(int OwnerId) {
        this.OwnerId = OwnerId;
    }

    /**
     * Accepts any double, including negative values or NaN, since nothing checks.
     */
    public void setPrice(double Price) {
        this.Price = Price;
    }

    public void setTruckType(String TruckType) {
        this.TruckType = TruckType;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setTo(String To) {
        this.To = To;
    }

    public void setFromDetail(String FromDetail) {
        this.FromDetail = FromDetail;
    }

    public void setBearer(String Bearer) {
        this.Bearer = Bearer;
    }

    public void setFromTime(int FromTime) {
        this.FromTime = FromTime;
    }

    public void setGoodsAmount(double GoodsAmount) {
        this.GoodsAmount = GoodsAmount;
    }

    public void setPriceType(String PriceType) {
        this.PriceType = PriceType;
    }

    public void setToName(String ToName) {
        this.ToName = ToName;
    }

    /**
     * Getters return stored values; unset strings and the owner read as null, unset numbers as 0
     * or 0.0.
     */
    public int getStatus() {
        return Status;
    }

    /**
     * Returns the stored OwnerEntity itself, so edits through it change this order's owner data.
     */
    public OwnerEntity getOwner() {
        return Owner;
    }

    public String getGoodsType() {
        return GoodsType;
    }

    public int getBearerId() {
        return BearerId;
    }

    public String getMessage() {
        return Message;
    }

    public int getCreateTime() {
        return CreateTime;
    }

    public String getGoodsUnit() {
        return GoodsUnit;
    }

    public String getToDetail() {
        return ToDetail;
    }

    public String getTax() {
        return Tax;
    }

    public String getFrom() {
        return From;
    }

    public String getPayType() {
        return PayType;
    }

    public String getToNumber() {
        return ToNumber;
    }

    public int getToTime() {
        return ToTime;
    }

    public int getOwnerId() {
        return OwnerId;
    }

    public double getPrice() {
        return Price;
    }

    public String getTruckType() {
        return TruckType;
    }

    public int getId() {
        return Id;
    }

    public String getTo() {
        return To;
    }

    public String getFromDetail() {
        return FromDetail;
    }

    public String getBearer() {
        return Bearer;
    }

    public int getFromTime() {
        return FromTime;
    }

    public double getGoodsAmount() {
        return GoodsAmount;
    }

    public String getPriceType() {
        return PriceType;
    }

    public String getToName() {
        return ToName;
    }

    /**
     * Static nested account record for the order owner; its CreateTime is a String, whereas the
     * order's times are ints.
     */
    public static class OwnerEntity {
        /**
         * Salt, Password, DeviceId and DeviceKey are held as plain strings and returned unchanged
         * by their getters; this class applies no hashing or formatting.
         */
        private String Salt;
        private String Mobile;
        private String CreateTime;
        private int Id;
        private String DeviceId;
        private String DeviceKey;
        private String Password;

        /**
         * Setters store values unchecked.
         */
        public void setSalt(String Salt) {
            this.Salt = Salt;
        }

        public void setDeviceId(String DeviceId) {
            this.DeviceId = DeviceId;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setDeviceKey(String DeviceKey) {
            this.DeviceKey = DeviceKey;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public void setPassword(String Password) {
            this.Password = Password;
        }

        /**
         * Getters return exactly what was set, or null for unset strings and 0 for Id.
         */
        public String getSalt() {
            return Salt;
        }

        public String getDeviceId() {
            return DeviceId;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public int getId() {
            return Id;
        }

        public String getDeviceKey() {
            return DeviceKey;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getPassword() {
            return Password;
        }
    }
}
