/*
 * Part of the stand-in carpool server: a user with the wallet, as stored (seed.json "users").
 * bean() is the app's UserBean JSON; password, identity number, push id and wallet stay inside.
 */
package standin;

import com.google.gson.JsonObject;

public class User extends Table.Entity {

    public static class Status {
        public boolean locked;
        public boolean acceptedRecomend;
        public boolean recomended;
    }

    /** Money in yuan, mileage in metres, service a count. */
    public static class Wallet {
        public double money;
        public double deposit;
        public long mileage;
        public long awardMileage;
        public long borrowMileage;
        public long availableMileage;
        public int service;
        public double mileagePrice = 0.5;
    }

    public String mobile;
    public String nickname;
    public String password;
    public String identityNumber;
    public String headImage;
    public boolean driver;
    public boolean ownner;
    public boolean hasDriverLicense;
    public int driverScore;
    public int passengerScore;
    public String driverPoints = "100";
    public String passengerPoints = "100";
    public String showDriverPoints = "100";
    public String showPassengerPoints = "100";
    public Status status = new Status();
    public int referrerId;
    public String pushId;
    public String deviceType;
    public Wallet wallet = new Wallet();

    public JsonObject bean() {
        JsonObject bean = new JsonObject();
        bean.addProperty("objectId", objectId);
        bean.addProperty("nickname", nickname);
        bean.addProperty("mobile", mobile);
        bean.addProperty("driver", driver);
        bean.addProperty("ownner", ownner);
        bean.addProperty("hasDriverLicense", hasDriverLicense);
        bean.addProperty("driverScore", driverScore);
        bean.addProperty("passengerScore", passengerScore);
        if (headImage != null) bean.addProperty("headImage", headImage);
        bean.add("status", StandinServer.GSON.toJsonTree(status));
        bean.addProperty("showDriverPoints", showDriverPoints);
        bean.addProperty("showPassengerPoints", showPassengerPoints);
        bean.addProperty("driverPoints", driverPoints);
        bean.addProperty("passengerPoints", passengerPoints);
        return bean;
    }
}
