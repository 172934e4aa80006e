/*
 * Part of the stand-in carpool server: a car as stored (seed.json "cars"), with its attachments and the
 * users it is granted to. infoBean() is the app's CarInfoBean JSON (list item), detailBean() its
 * CarDetailInfoBean. Status "0" pending, "1" approved, anything else rejected.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Car extends Table.Entity {

    public static final Table<Car> CARS = State.table("cars", Car.class);

    public static class Attachment {
        public String imageType;
        public String url;
    }

    public int ownerId;
    public String type;
    public String brand;
    public String models;
    public String number;
    public String registerDate;
    public String policyNumber;
    public String insuranceEndDate;
    public String status = "0";
    public List<Attachment> attachments = new ArrayList<>();
    /** Ids of the users the owner granted the car to. */
    public List<Integer> grants = new ArrayList<>();

    /** The owner, or a user the car is granted to. */
    public boolean mayDrive(User user) {
        return user != null && (ownerId == user.objectId || grants.contains(user.objectId));
    }

    /** The approved cars the user may drive, in id order. */
    public static List<Car> availableTo(User user) {
        return CARS.where(car -> "1".equals(car.status) && car.mayDrive(user));
    }

    public JsonObject infoBean() {
        JsonObject bean = new JsonObject();
        bean.addProperty("objectId", objectId);
        bean.addProperty("type", type);
        bean.addProperty("brand", brand);
        bean.addProperty("models", models);
        bean.addProperty("number", number);
        bean.addProperty("status", status);
        return bean;
    }

    public JsonObject detailBean() {
        JsonObject bean = infoBean();
        bean.addProperty("ownerId", ownerId);
        bean.addProperty("registerDate", registerDate);
        bean.addProperty("policyNumber", policyNumber);
        bean.addProperty("insuranceEndDate", insuranceEndDate);
        try {
            bean.addProperty("long_insuranceEndDate", new SimpleDateFormat("yyyy-M-d").parse(insuranceEndDate).getTime());
        } catch (ParseException | NullPointerException e) {
            bean.addProperty("long_insuranceEndDate", 0);
        }
        bean.add("attachments", StandinServer.GSON.toJsonTree(attachments));
        JsonArray drivers = new JsonArray();
        for (int id : grants) {
            User driver = State.USERS.get(id);
            if (driver != null) drivers.add(driver.bean());
        }
        bean.add("grantedDrivers", drivers);
        return bean;
    }
}
