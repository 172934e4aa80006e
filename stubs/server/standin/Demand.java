/*
 * Part of the stand-in carpool server: a published demand. type 1 a passenger looks for a ride, 2 a
 * driver offers seats (carId), 3 a car owner looks for someone to drive their car (carId); an aboard
 * demand is an immediate type 1 aimed at one driver (face to face). bean() is the app's Demand JSON,
 * appointmentBean() its AppointmentBean: passenger* the publisher, driver* the responder.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Demand extends Table.Entity {

    public static final Table<Demand> DEMANDS = State.table("demands", Demand.class);

    /** Booked within this time from now, a demand is immediate (the client's CUT_TIME). */
    public static final long IMMEDIATE_MS = 30 * 60 * 1000L;

    public static final String OPEN = "OPEN";
    /** Has a respond, waits for activation (status 16 of the booking lists). */
    public static final String MATCHED = "MATCHED";
    /** Its order exists. */
    public static final String ORDERED = "ORDERED";
    public static final String CANCELLED = "CANCELLED";
    /** An aboard demand its driver refused. */
    public static final String REJECTED = "REJECTED";

    public int accountId;
    public int type;
    public String start;
    public double startLongitude;
    public double startLatitude;
    public String finish;
    public double finishLongitude;
    public double finishLatitude;
    public int passengerCount;
    public int estimateDistance;
    public long bookingTime;
    public int addInfo;
    public int carId;
    public boolean aboard;
    public int targetDriverId;
    public String status = OPEN;
    public long createdAt;
    /** Drivers told of it by socket 200 or 211, told again by 202 when it is cancelled. */
    public List<Integer> notified = new ArrayList<>();
    /** Socket 214 sent to its driver. */
    public boolean reminded;

    public boolean isImmediate(long now) {
        return bookingTime - now < IMMEDIATE_MS;
    }

    /** Open and past its time by more than the immediate span: nobody can take it any more. */
    public boolean isExpired(long now) {
        return OPEN.equals(status) && bookingTime + IMMEDIATE_MS < now;
    }

    /** The respond that matched it, or null. */
    public Respond respond() {
        return Respond.RESPONDS.find(r -> r.liftDemandId == objectId);
    }

    /** The user who drives: the publisher of an offer (type 2), otherwise the responder (0 if none). */
    public int driverId() {
        if (type == 2) return accountId;
        Respond respond = respond();
        return respond == null ? 0 : respond.driverId;
    }

    /** The user who rides: the responder of an offer (type 2, 0 if none), otherwise the publisher. */
    public int passengerId() {
        if (type != 2) return accountId;
        Respond respond = respond();
        return respond == null ? 0 : respond.driverId;
    }

    /** The car of the ride: the demand's own (types 2 and 3), else the responder's. */
    public int rideCarId() {
        if (carId > 0) return carId;
        Respond respond = respond();
        return respond == null ? 0 : respond.drivingCarId;
    }

    public JsonObject bean() {
        JsonObject bean = new JsonObject();
        bean.addProperty("objectId", objectId);
        bean.addProperty("accountId", accountId);
        bean.addProperty("start", start);
        bean.addProperty("startLongitude", startLongitude);
        bean.addProperty("startLatitude", startLatitude);
        bean.addProperty("finish", finish);
        bean.addProperty("finishLongitude", finishLongitude);
        bean.addProperty("finishLatitude", finishLatitude);
        bean.addProperty("passengerCount", passengerCount);
        bean.addProperty("estimateDistance", estimateDistance);
        bean.addProperty("bookingTime", bookingTime);
        bean.addProperty("addInfo", addInfo);
        return bean;
    }

    public JsonObject appointmentBean() {
        JsonObject bean = new JsonObject();
        bean.addProperty("objectId", objectId);
        bean.addProperty("type", type);
        bean.addProperty("seat", passengerCount);
        bean.addProperty("predictMileage", estimateDistance);
        bean.addProperty("bookingTime", bookingTime);
        bean.addProperty("addInfo", addInfo);
        bean.addProperty("startPosition", start);
        bean.addProperty("endPosition", finish);
        bean.addProperty("startLongitude", startLongitude);
        bean.addProperty("startLatitude", startLatitude);
        bean.addProperty("finishLongitude", finishLongitude);
        bean.addProperty("finishLatitude", finishLatitude);
        person(bean, "passenger", State.USERS.get(accountId), type == 2);
        Respond respond = respond();
        person(bean, "driver", respond == null ? null : State.USERS.get(respond.driverId), type != 2);
        Car car = Car.CARS.get(rideCarId());
        if (car != null) {
            bean.addProperty("brand", car.brand);
            bean.addProperty("number", car.number);
        }
        return bean;
    }

    /** prefix Id/Name/HeadImage/Mobile/Points of a user, the points of the role the user has in the ride. */
    private static void person(JsonObject bean, String prefix, User user, boolean drives) {
        if (user == null) return;
        bean.addProperty(prefix + "Id", user.objectId);
        bean.addProperty(prefix + "Name", user.nickname);
        if (user.headImage != null) bean.addProperty(prefix + "HeadImage", user.headImage);
        bean.addProperty(prefix + "Mobile", user.mobile);
        bean.addProperty(prefix + "Points", points(drives ? user.driverPoints : user.passengerPoints));
    }

    private static int points(String points) {
        try {
            return Integer.parseInt(points.trim());
        } catch (RuntimeException e) {
            return 100;
        }
    }
}
