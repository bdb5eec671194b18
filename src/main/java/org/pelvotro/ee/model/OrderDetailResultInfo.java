/*
 * Holds one order's detail response: the inherited result code and message, an order entity and a
 * list of bids, each bid with a nested bearer record. Every field is private behind a plain setter
 * and getter pair, so whatever fills the object must go through the set methods or reflection. No
 * method validates, copies or derives anything. Order and Bids stay null until set.
 */
package org.pelvotro.ee.model;

import java.util.List;

public class OrderDetailResultInfo extends ResultInfo {

    /**
     * Null until setBids is called; the list is stored and returned by reference, not copied.
     */
    private List<BidsEntity> Bids;
    /**
     * Null until setOrder is called.
     */
    private OrderEntity Order;

    public void setOrder(OrderEntity Order) {
        this.Order = Order;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getBids.
     */
    public void setBids(List<BidsEntity> Bids) {
        this.Bids = Bids;
    }

    public OrderEntity getOrder() {
        return Order;
    }

    public List<BidsEntity> getBids() {
        return Bids;
    }

    /**
     * Static nested, so it can be created without an OrderDetailResultInfo instance; Owner and
     * Bearer are plain strings here rather than nested objects.
     */
    public static class OrderEntity {
        /**
         * ToTime, FromTime and CreateTime are independent ints; nothing here checks their order.
         */
        private int ToTime;
        private String Message;
        private String GoodsType;
        private String Owner;
        private String GoodsUnit;
        private int CreateTime;
        private String ToDetail;
        /**
         * Tax, PayType and PriceType are free strings with no enum mapping in this class.
         */
        private String Tax;
        private String From;
        private String PayType;
        private String ToNumber;
        private int FromTime;
        private int OwnerId;
        /**
         * Price is an int here while OrderInfo keeps a double, so copying from OrderInfo needs a
         * cast that drops the fraction, e.g. 12.9 becomes 12.
         */
        private int Price;
        private String TruckType;
        /**
         * Status is a raw int whose codes are not defined in this class.
         */
        private int Status;
        /**
         * Bearer and BearerId are set separately; nothing keeps them consistent.
         */
        private String Bearer;
        private int BearerId;
        private int Id;
        private String To;
        private String FromDetail;
        /**
         * GoodsAmount is an int, whereas OrderInfo uses a double, so a value like 2.5 cannot be
         * held here.
         */
        private int GoodsAmount;
        private String PriceType;
        private String ToName;

        /**
         * Setters assign without checks, so any value, including null, zero or negatives, is
         * accepted.
         */
        public void setStatus(int Status) {
            this.Status = Status;
        }

        public void setOwner(String Owner) {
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

        public void setPrice(int Price) {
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

        public void setGoodsAmount(int GoodsAmount) {
            this.GoodsAmount = GoodsAmount;
        }

        public void setPriceType(String PriceType) {
            this.PriceType = PriceType;
        }

        public void setToName(String ToName) {
            this.ToName = ToName;
        }

        /**
         * Getters return fields as stored; unset strings read as null and unset ints as 0.
         */
        public int getStatus() {
            return Status;
        }

        public String getOwner() {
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

        public int getPrice() {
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

        public int getGoodsAmount() {
            return GoodsAmount;
        }

        public String getPriceType() {
            return PriceType;
        }

        public String getToName() {
            return ToName;
        }
    }

    /**
     * Static nested bid record carrying its own id, an OrderId, a BearerId, an int price and an
     * embedded bearer object.
     */
    public static class BidsEntity {
        private int Id;
        private int OrderId;
        private int BearerId;
        private int Price;
        /**
         * Null until setBearer; its UserId is stored apart from BearerId and nothing compares the
         * two.
         */
        private BearerEntity Bearer;

        public void setBearerId(int BearerId) {
            this.BearerId = BearerId;
        }

        public void setPrice(int Price) {
            this.Price = Price;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

        /**
         * Accepts any BearerEntity, including one created inside a different BidsEntity.
         */
        public void setBearer(BearerEntity Bearer) {
            this.Bearer = Bearer;
        }

        public int getBearerId() {
            return BearerId;
        }

        public int getPrice() {
            return Price;
        }

        public int getId() {
            return Id;
        }

        public int getOrderId() {
            return OrderId;
        }

        /**
         * Returns null when no bearer was set, so callers must check before reading its fields.
         */
        public BearerEntity getBearer() {
            return Bearer;
        }

        /**
         * Non-static inner class: each instance keeps a hidden reference to the BidsEntity it was
         * created in, so outside BidsEntity it is built as bid.new BearerEntity().
         */
        public class BearerEntity {
            private int UserId;
            private String Photo;
            private String Mobile;
            private String Plate;
            private String Name;

            /**
             * Setters store values unchecked; Photo, Mobile, Plate and Name may be null or empty.
             */
            public void setUserId(int UserId) {
                this.UserId = UserId;
            }

            public void setPhoto(String Photo) {
                this.Photo = Photo;
            }

            public void setMobile(String Mobile) {
                this.Mobile = Mobile;
            }

            public void setPlate(String Plate) {
                this.Plate = Plate;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            /**
             * Getters return stored values; an unset UserId reads as 0.
             */
            public int getUserId() {
                return UserId;
            }

            public String getPhoto() {
                return Photo;
            }

            public String getMobile() {
                return Mobile;
            }

            public String getPlate() {
                return Plate;
            }

            public String getName() {
                return Name;
            }
        }
    }
}
