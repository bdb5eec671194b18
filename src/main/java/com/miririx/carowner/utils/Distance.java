/*
 * Computes the great-circle distance in meters between two longitude/latitude points with the
 * haversine formula on a sphere of radius EARTH_RADIUS; main prints two sample results.
 */
package com.miririx.carowner.utils;

/**
 * 已知两点的经纬度求长度
 */
public class Distance {


    private static final double EARTH_RADIUS = 6378137;


    public static void main(String[] args) {


        double lo1 = 108.9;


        double la1 = 34.1;


        double lo2 = 115.464806;


        double la2 = 38.873891;


        System.out.println("经纬度结果:" + getDistance(lo1, la1, lo2, la2));
        // Identical points give a zero central angle, so this prints 0.
        System.out.println("经纬度结果:" + getDistance(0, 0, 0, 0));

    }


/**

* 根据两个位置的经纬度，来计算两地的距离（单位为米）

* @param longitude1 第一点经度

* @param latitude1 第一点纬度

* @param longitude2 第二点经度

* @param latitude2 第二点纬度

* @return 距离

*/

    public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {


        double Lat1 = rad(latitude1);

// 纬度


        double Lat2 = rad(latitude2);


        double a = Lat1 - Lat2;//两点纬度之差


        double b = rad(longitude1) - rad(longitude2);  //经度之差

//半正矢(haversine)公式计算球面距离


        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a /

                2), 2)

                + Math.cos(Lat1) * Math.cos(Lat2)


                * Math.pow(Math.sin(b / 2), 2))

        );

        // The central angle in radians times the radius gives the arc length; for example, points
        // 1° of latitude apart on one meridian give 0.017453 rad, about 111319 m.
        s = s * EARTH_RADIUS;

        s = Math.round(s * 10000) / 10000;

        return s;

    }


    /**
     * 转化为弧度(rad):
     **/
    private static double rad(double d) {
        return d * Math.PI / 180.0d;
    }


}
