/*
 * Part of the stand-in carpool server: a user's driver's licence as stored (seed.json "licenses").
 * bean() is the app's LicenseInfoBean JSON.
 */
package standin;

import com.google.gson.JsonObject;

public class License extends Table.Entity {

    public static final Table<License> LICENSES = State.table("licenses", License.class);

    public int userId;
    /** yyyy-M-d, as the app sends it. */
    public String expiredDate;
    /** The photo's http URL. */
    public String image;
    public boolean audited;
    public boolean auditedPassed;

    public JsonObject bean() {
        JsonObject bean = new JsonObject();
        bean.addProperty("audited", audited);
        bean.addProperty("auditedPassed", auditedPassed);
        bean.addProperty("expiredDate", expiredDate);
        if (image != null) bean.addProperty("image", image);
        return bean;
    }
}
