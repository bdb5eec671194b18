/*
 * Extends Return rather than ResultInfo and adds a list of owner-bearer entries, each combining
 * user profile, score and rate, vehicle and licence strings, and a longitude and latitude
 * position.
 */
package org.pelvotro.ee.model;

import java.util.List;

public class HackmanListReturn extends Return {

    /**
     * Has no initializer, so it is null until assigned.
     */
    public List<OwnerBearersEntity> OwnerBearers;


    public static class OwnerBearersEntity {
        public int OwnerBearerId;
        public int UserId;
        public int Score;
        public int Rate;
        public int CreateTime;
        public int VehicleLoad;
        public int OrderAmount;
        public String Name;
        public String Avatar;
        public String Mobile;
        public String Plate;
        public String VehicleLicense;
        public String VehiclePhoto;
        public String DrivingLicense;
        public String VehicleType;
        public int VehicleLength;
        public double Longitude;
        public double Latitude;
    }
}
