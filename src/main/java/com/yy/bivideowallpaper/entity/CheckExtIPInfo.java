/*
 * Groups two serializable holders for IP lookup results. ExtIPInfo has a status code and a Data
 * block of location names, their ids and the IP. ExtCityBean has an IP, a city id and a city name.
 * The outer class has no members of its own and serves only as a namespace. The toString methods
 * and getDataBrief build log text from the fields.
 */
package com.yy.bivideowallpaper.entity;

import java.io.Serializable;

public class CheckExtIPInfo implements Serializable {


    public static class ExtIPInfo implements Serializable {
        public int code;
        public Data data;
        @Override
        public String toString() {
            // Prints an empty string for data when it is null, so logging a response without a
            // data block does not throw.
            return "code:" + code + ", " +
                    "data:" + (data != null ? data.toString() : "");
        }

        public static class Data implements Serializable {
            public String country;
            public String area;
            public String region;
            public String city;
            public String county;
            public String isp;
            public String country_id;
            public String area_id;
            public String region_id;
            public String city_id;
            public String county_id;
            public String isp_id;
            public String ip;

            /**
             * Gives the IP and the six name fields without the ids; toString() below appends all
             * six id fields as well.
             */
            public String getDataBrief() {
                return "ip:" + ip + ", " + "country:" + country + ", "
                        + "area:" + area + ", " + "region:" + region + ", "
                        + "city:" + city + ", " + "county:" + county + ", " + "isp:" + isp;
            }

            @Override
            public String toString() {
                return "ip:" + ip + ", " + "country:" + country + ", "
                        + "area:" + area + ", " + "region:" + region + ", "
                        + "city:" + city + ", " + "county:" + county + ", " + "isp:" + isp + ", "
                        + "country_id:" + country_id + ", " + "area_id:" + area_id + ", "
                        + "region_id:" + region_id+ ", " + "city_id:" + city_id + ", "
                        + "county_id:" + county_id + ", " + "isp_id:" + isp_id;
            }
        }
    }

    public static class ExtCityBean implements Serializable{
        public String cip;
        public String cid;
        public String cname;

        public String getCid () {
            return cid;
        }

        public String getCip () {
            return cip;
        }

        public String getCname () {
            return cname;
        }

        public void setCid (String cid) {
            this.cid = cid;
        }

        public void setCip (String cip) {
            this.cip = cip;
        }

        public void setCname (String cname) {
            this.cname = cname;
        }

        @Override
        public String toString () {
            // Null fields print as the text null through string concatenation.
            return "cip:" + cip + ", " + "cid:" + cid + ", " +"cname:" + cname;
        }
    }
}
