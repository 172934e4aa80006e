/*
 * Part of the AMap stand-in (not an AMap class): the small places table that the search stand-ins
 * (GeocodeSearch, PoiSearch, Inputtips) and the location stand-in answer from. A dozen places in
 * Chengdu around the app's default centre 30.67,104.06, each with street, number, township, district
 * and city. An address is that of the nearest place; a keyword matches a place's name, street or district.
 */
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {
    public static final String CITY = "成都市";
    public static final String CITY_CODE = "028";

    public static final class Place {
        public final String id, name, street, number, township, district, adcode;
        public final LatLonPoint point;

        Place(String id, String name, String street, String number, String township, String district,
              String adcode, double latitude, double longitude) {
            this.id = id;
            this.name = name;
            this.street = street;
            this.number = number;
            this.township = township;
            this.district = district;
            this.adcode = adcode;
            this.point = new LatLonPoint(latitude, longitude);
        }

        public PoiItem toPoiItem() {
            PoiItem item = new PoiItem(id, point, name, district + street + number);
            item.cityCode = CITY_CODE;
            return item;
        }
    }

    private static final List<Place> TABLE = Arrays.asList(
            new Place("P01", "天府广场", "人民南路一段", "1号", "西御河街道", "青羊区", "510105", 30.6574, 104.0659),
            new Place("P02", "春熙路", "春熙路", "10号", "春熙路街道", "锦江区", "510104", 30.6556, 104.0805),
            new Place("P03", "文殊院", "文殊院街", "66号", "文殊院街道", "青羊区", "510105", 30.6745, 104.0723),
            new Place("P04", "宽窄巷子", "长顺上街", "127号", "少城街道", "青羊区", "510105", 30.6636, 104.0553),
            new Place("P05", "人民公园", "祠堂街", "9号", "少城街道", "青羊区", "510105", 30.6586, 104.0564),
            new Place("P06", "武侯祠", "武侯祠大街", "231号", "浆洗街街道", "武侯区", "510107", 30.6462, 104.0479),
            new Place("P07", "四川大学", "一环路南一段", "24号", "望江路街道", "武侯区", "510107", 30.6305, 104.0836),
            new Place("P08", "九眼桥", "滨江东路", "2号", "合江亭街道", "锦江区", "510104", 30.6422, 104.0892),
            new Place("P09", "火车北站", "二环路北二段", "1号", "驷马桥街道", "金牛区", "510106", 30.6968, 104.0734),
            new Place("P10", "成都动物园", "昭觉寺南路", "234号", "驷马桥街道", "成华区", "510108", 30.7090, 104.1046),
            new Place("P11", "杜甫草堂", "青华路", "37号", "草堂街道", "青羊区", "510105", 30.6602, 104.0283),
            new Place("P12", "成都东站", "邛崃山路", "333号", "保和街道", "成华区", "510108", 30.6294, 104.1412),
            new Place("P13", "倪家桥", "人民南路四段", "27号", "玉林街道", "武侯区", "510107", 30.6210, 104.0725));

    /** Metres between two points. */
    public static float distance(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }

    /** Every place, nearest to the point first. */
    public static List<Place> byDistance(final LatLonPoint point) {
        List<Place> places = new ArrayList<>(TABLE);
        Collections.sort(places, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Float.compare(distance(point, a.point), distance(point, b.point));
            }
        });
        return places;
    }

    public static Place nearest(LatLonPoint point) {
        return byDistance(point).get(0);
    }

    /** The places whose name, street or district holds the keyword, in the given city (name or code; empty = any). */
    public static List<Place> matching(String keyword, String city) {
        List<Place> places = new ArrayList<>();
        if (city != null && !city.isEmpty() && !CITY_CODE.equals(city) && !CITY.startsWith(city)) {
            return places;
        }
        for (Place place : TABLE) {
            if (place.name.contains(keyword) || place.street.contains(keyword) || place.district.contains(keyword)) {
                places.add(place);
            }
        }
        return places;
    }
}
