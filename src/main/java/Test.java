/*
 * Parses a hard-coded track of longitude,latitude pairs and a matching accuracy list, then prints
 * the straight-line distance between each pair of consecutive points together with the accuracy of
 * the first point in that pair.
 */
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class Test {

    public static void main(String[] args){

        String track = "104.07832899305555,30.620418294270834|104.07850070529514,30.620306803385418|104.07875135633681,30.62036214192708|104.07893636067708,30.620450575086807|104.07914740668403,30.620507541232637|104.07936143663194,30.62053765190972|104.07957221137153,30.62060546875|104.07977728949653,30.620568576388887|104.08003580729167,30.620560167100695|104.08017062717013,30.620420193142362|104.08036675347222,30.620517578125|104.08047797309028,30.620331488715276|104.08029893663195,30.620202094184027|104.08007975260416,30.62020046657986|104.07983506944444,30.620195583767362|104.07958685980903,30.620230305989583|104.07929497612847,30.620208604600695|104.07906792534722,30.62017116970486|104.07883246527778,30.620171983506946|104.07861789279514,30.62020480685764|104.07837917751736,30.620203993055554|104.07816786024306,30.620194498697916|104.07795166015624,30.620196940104165|104.07772786458334,30.62019070095486|104.07754069010417,30.62009548611111|104.07734619140625,30.619993489583333";
        // split takes a regex, so the pipe must be escaped; a bare "|" would split between every
        // character.
        String[] points = track.split("\\|");

        String[][] lngLats = new String[points.length][2];
        for (int i = 0; i < points.length; i++) {
            String[] split = points[i].split(",");
            lngLats[i][0] = split[0];
            lngLats[i][1] = split[1];
        }

        String trackAccuracy = "14.0|14.0|19.0|12.0|9.0|10.0|8.0|12.0|14.0|15.0|11.0|4.0|3.0|5.0|3.0|6.0|3.0|4.0|9.0|9.0|9.0|9.0|9.0|3.0|3.0";
        String[] accuracy = trackAccuracy.split("\\|");

        // The loop stops one short of the end so i + 1 stays in range; with 26 points it runs 25
        // times and reads accuracy indexes 0 to 24, one for each of the 25 accuracy values.
        for (int i = 0; i < lngLats.length - 1; i++) {
            // LatLng takes latitude first, so index 1 is passed before index 0, reversing the
            // longitude,latitude order of the track string.
            System.out.println("第" + (i + 1) + "和" + (i + 2) + "个点的距离：" + AMapUtils
                    .calculateLineDistance(new LatLng(Double.valueOf(lngLats[i][1]), Double.valueOf(lngLats[i][0])),
                            new LatLng(Double.valueOf(lngLats[i + 1][1]), Double.valueOf(lngLats[i + 1][0]))));
            System.out.println("第" + (i + 1)+"个点的精度：" + accuracy[i]);
        }
    }

}
