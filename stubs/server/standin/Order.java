/*
 * Part of the stand-in carpool server: an order, made from a matched demand. passengerId and driverId are
 * the real roles (for an offer, type 2, the driver is the demand's publisher). statusValue: 1 waiting for
 * the start, 2 running, 4 finished, 8 cancelled by the driver, 16 cancelled by the passenger.
 * bean() is the app's Order JSON (liftDemandModel.accountId = the passenger, liftRespondModel.driverId =
 * the driver), detailBean(viewer) its OrderDetailBean (passengerId = publisher, driverId = responder),
 * lineBean() its DriveLineBean.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Order extends Table.Entity {

    public static final Table<Order> ORDERS = State.table("orders", Order.class);

    public static final int WAITING = 1;
    public static final int RUNNING = 2;
    public static final int FINISHED = 4;
    public static final int DRIVER_CANCELED = 8;
    public static final int RIDE_CANCELED = 16;

    /** A point of the driver's track: cumulative metres up to it. */
    public static class Point {
        public double lat;
        public double lng;
        public float distance;
        public long time;
    }

    public int demandId;
    public int respondId;
    public int type;
    public int passengerId;
    public int driverId;
    public int carId;
    public int statusValue = WAITING;
    public long createTime;
    public long startRequestTime;
    public long startTime;
    public long finishTime;
    /** The start and finish times as the driver's client sent them on finishing. */
    public String startTimeText;
    public String finishTimeText;
    public String start;
    public double startLongitude;
    public double startLatitude;
    public String finish;
    public double finishLongitude;
    public double finishLatitude;
    /** Metres driven, as the driver's client counted them on finishing. */
    public int distance;
    /** The track sent on finishing, "lng,lat|lng,lat|…". */
    public String coordinate;
    /** The passenger's money after the settlement of a finished order. */
    public double money;
    public double cancelLat;
    public double cancelLen;
    public int cancelledBy;
    /** Where the driver was when the order was made. */
    public double driverLongitude;
    public double driverLatitude;
    public List<Point> points = new ArrayList<>();
    public String tripImage;
    /** Users who evaluated the other party of this order. */
    public List<Integer> evaluatedBy = new ArrayList<>();

    public boolean isParty(User user) {
        return user.objectId == passengerId || user.objectId == driverId;
    }

    public boolean isActive() {
        return statusValue == WAITING || statusValue == RUNNING;
    }

    /** Metres of the track so far. */
    public float trackDistance() {
        return points.isEmpty() ? 0 : points.get(points.size() - 1).distance;
    }

    public JsonObject bean() {
        long now = System.currentTimeMillis();
        Demand demand = Demand.DEMANDS.get(demandId);
        JsonObject bean = new JsonObject();
        bean.addProperty("objectId", objectId);
        bean.addProperty("statusValue", statusValue);
        bean.addProperty("type", type);
        bean.addProperty("liftDemandId", demandId);
        bean.addProperty("respondId", respondId);
        bean.addProperty("passengerId", passengerId);
        bean.addProperty("driverId", driverId);
        bean.addProperty("start", start);
        bean.addProperty("startLatitude", startLatitude);
        bean.addProperty("startLongitude", startLongitude);
        bean.addProperty("finish", finish);
        bean.addProperty("finishLatitude", finishLatitude);
        bean.addProperty("finishLongitude", finishLongitude);
        int metres = statusValue == FINISHED ? distance : demand == null ? 0 : demand.estimateDistance;
        bean.addProperty("distance", String.valueOf(metres));
        bean.addProperty("dinstance", statusValue == FINISHED ? distance : (int) trackDistance());
        if (coordinate != null) bean.addProperty("coordinate", coordinate);
        bean.addProperty("createTimeLong", createTime);
        long since = statusValue == RUNNING ? startTime : statusValue == WAITING ? startRequestTime : 0;
        bean.addProperty("startTimeLong", since > 0 ? since : startTime);
        bean.addProperty("restTime", since > 0 ? (int) ((now - since) / 1000) : 0);
        String started = startTimeText != null ? startTimeText : text(startTime);
        if (started != null) bean.addProperty("startTime", started);
        String finished = finishTimeText != null ? finishTimeText : text(finishTime);
        if (finished != null) bean.addProperty("finishTime", finished);
        if (tripImage != null) bean.addProperty("tripImage", tripImage);
        bean.addProperty("money", money);
        if (demand != null) {
            JsonObject demandBean = demand.bean();
            demandBean.addProperty("accountId", passengerId);
            Respond joined = Respond.RESPONDS.get(respondId);
            if (type == 2 && joined != null && joined.passengerCount > 0) {
                demandBean.addProperty("passengerCount", joined.passengerCount);
            }
            bean.add("liftDemandModel", demandBean);
        }
        JsonObject respond = new JsonObject();
        respond.addProperty("objectId", respondId);
        respond.addProperty("liftDemandId", demandId);
        respond.addProperty("liftDemandUserId", passengerId);
        respond.addProperty("driverId", driverId);
        respond.addProperty("drivingCarId", carId);
        respond.addProperty("longitude", driverLongitude);
        respond.addProperty("latitude", driverLatitude);
        respond.addProperty("type", String.valueOf(type));
        bean.add("liftRespondModel", respond);
        return bean;
    }

    public JsonObject detailBean(User viewer) {
        int publisher = type == 2 ? driverId : passengerId;
        int responder = type == 2 ? passengerId : driverId;
        JsonObject bean = new JsonObject();
        bean.addProperty("objectId", objectId);
        bean.addProperty("type", type);
        bean.addProperty("status", statusValue);
        bean.addProperty("userId", String.valueOf(viewer.objectId));
        bean.addProperty("driverId", String.valueOf(responder));
        bean.addProperty("passengerId", String.valueOf(publisher));
        bean.addProperty("startPosition", start);
        bean.addProperty("endPosition", finish);
        bean.addProperty("startLat", startLatitude);
        bean.addProperty("startLen", startLongitude);
        bean.addProperty("endLat", finishLatitude);
        bean.addProperty("endLen", finishLongitude);
        bean.addProperty("cancelLat", cancelLat);
        bean.addProperty("cancelLen", cancelLen);
        bean.addProperty("realityMileage", distance);
        bean.addProperty("longStartTime", startTime);
        bean.addProperty("longEndTime", finishTime);
        bean.addProperty("longCreateTime", createTime);
        if (tripImage != null) bean.addProperty("tripImage", tripImage);
        bean.addProperty("evaluateFlag", evaluatedBy.contains(viewer.objectId));
        boolean viewerDrives = viewer.objectId == driverId;
        User target = State.USERS.get(viewerDrives ? passengerId : driverId);
        if (target != null) {
            JsonObject user = new JsonObject();
            user.addProperty("targetId", target.objectId);
            user.addProperty("targetNickname", target.nickname);
            if (target.headImage != null) user.addProperty("targetHeadImage", target.headImage);
            user.addProperty("targetPoints", viewerDrives ? target.passengerPoints : target.driverPoints);
            bean.add("targetUser", user);
        }
        return bean;
    }

    public JsonObject lineBean() {
        JsonObject bean = new JsonObject();
        bean.addProperty("distance", trackDistance());
        JsonArray lines = new JsonArray();
        for (int i = 0; i < points.size(); i++) {
            lines.add(pointBean(points.get(i), i + 1));
        }
        bean.add("lines", lines);
        return bean;
    }

    /** The app's EffectivePointBean of a track point (also the content of socket 215). */
    public JsonObject pointBean(Point point, int id) {
        JsonObject bean = new JsonObject();
        bean.addProperty("objectId", id);
        bean.addProperty("lat", point.lat);
        bean.addProperty("lng", point.lng);
        bean.addProperty("distance", point.distance);
        bean.addProperty("passengerId", passengerId);
        return bean;
    }

    /** The route, "lng,lat|lng,lat|…": the one sent on finishing, else the recorded track. */
    public String path() {
        if (coordinate != null && !coordinate.trim().isEmpty()) return coordinate.trim();
        StringBuilder path = new StringBuilder();
        for (Point point : points) {
            if (path.length() > 0) path.append('|');
            path.append(point.lng).append(',').append(point.lat);
        }
        return path.toString();
    }

    private static String text(long time) {
        return time == 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }
}
