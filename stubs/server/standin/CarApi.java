/*
 * Part of the stand-in carpool server: the cars (car/*) and the driver's licence (security/saveDriverLicense,
 * security/getDriverLicense). A car's photos come up zipped as one attachment; each is kept and served back
 * over http. A car is added pending ("0"); the owner grants it to drivers by their phone number.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CarApi implements StandinServer.Api {

    @Override
    public void register(StandinServer server) {
        server.route("car/findCar", r -> Reply.ok("ok", page(r, Car.CARS.where(c -> c.ownerId == r.user.objectId).stream().map(Car::infoBean).collect(Collectors.toList()))));
        server.route("car/addCar", r -> saveCar(r, new Car()));
        server.route("car/updateCar", r -> {
            Car car = Car.CARS.get(r.intParam("id", 0));
            return car == null || car.ownerId != r.user.objectId ? Reply.fail(4001, "车辆不存在") : saveCar(r, car);
        });
        server.route("car/deleteCar", r -> {
            Car car = Car.CARS.get(r.intParam("carId", 0));
            if (car == null || car.ownerId != r.user.objectId) return Reply.fail(4001, "车辆不存在");
            Car.CARS.remove(car.objectId);
            return Reply.ok("删除成功", null);
        });
        server.route("car/getCarDetails", r -> {
            Car car = Car.CARS.get(r.intParam("carId", 0));
            // The && binds tighter than ||, so the call fails only when the car is missing or the
            // caller is neither its owner nor a granted driver; unlike the edit routes, granted
            // drivers may read the details.
            if (car == null || car.ownerId != r.user.objectId && !car.grants.contains(r.user.objectId)) {
                return Reply.fail(4001, "车辆不存在");
            }
            return Reply.ok("ok", car.detailBean());
        });
        server.route("car/grantDriver", this::grantDriver);
        server.route("car/revokeDriver", r -> {
            Car car = Car.CARS.get(r.intParam("carId", 0));
            if (car == null || car.ownerId != r.user.objectId) return Reply.fail(4001, "车辆不存在");
            // Integer.valueOf makes this List.remove(Object), removing the id value rather than
            // the element at that index; an id that was never granted leaves the list as it was
            // and still replies ok.
            car.grants.remove(Integer.valueOf(r.intParam("driverId", 0)));
            return Reply.ok("取消授权成功", null);
        });
        server.route("car/findAvailableDrivers", r -> {
            Car car = Car.CARS.get(r.intParam("carId", 0));
            if (car == null || car.ownerId != r.user.objectId) return Reply.fail(4001, "车辆不存在");
            // An empty keyword matches every candidate, since contains("") is always true.
            String keyword = r.param("keyword").trim();
            JsonArray drivers = new JsonArray();
            // Candidates are drivers other than the owner who do not hold a grant for this car
            // yet, found by a substring of their mobile or nickname.
            for (User user : State.USERS.where(u -> u.driver && u.objectId != car.ownerId && !car.grants.contains(u.objectId)
                    && (u.mobile.contains(keyword) || u.nickname.contains(keyword)))) {
                drivers.add(user.bean());
            }
            // An empty result is still an ok reply, only with a different message; the array is
            // paged like the car list.
            return Reply.ok(drivers.size() == 0 ? "没有找到驾驶人" : "ok", pageOf(r, drivers));
        });
        server.route("security/saveDriverLicense", this::saveDriverLicense);
        server.route("security/getDriverLicense", r -> {
            License license = License.LICENSES.find(l -> l.userId == r.user.objectId);
            return license == null ? Reply.fail(4004, "您还没有上传驾照") : Reply.ok("ok", license.bean());
        });
    }

    /**
     * addCar and updateCar: the fields, and the photos named in "filenames" (one comma slot per image type,
     * "-" for none new), taken from the zip sent as "attachment"; a new photo replaces the one of its type.
     */
    private Reply saveCar(Request r, Car car) {
        Map<String, byte[]> photos = unzip(r.files.get("attachment"));
        // The -1 limit keeps trailing empty slots, so each slot's index stays its image type:
        // "a.jpg,-,c.jpg" stores types 0 and 2 when both names are in the zip, and skips "-" or
        // any name the zip lacks.
        String[] slots = r.param("filenames").split(",", -1);
        for (int type = 0; type < slots.length; type++) {
            byte[] photo = photos.get(slots[type].trim());
            if (photo == null) continue;
            String imageType = String.valueOf(type);
            // At most one photo per type: a new one drops the old attachment of that type first.
            car.attachments.removeIf(a -> imageType.equals(a.imageType));
            Car.Attachment attachment = new Car.Attachment();
            attachment.imageType = imageType;
            attachment.url = State.saveFile(new Request.Upload(slots[type].trim(), photo));
            car.attachments.add(attachment);
        }
        // Every field is overwritten from the request, so an update that leaves a parameter out
        // replaces the old value with what param returns for it.
        car.type = r.param("type");
        car.brand = r.param("brand");
        car.models = r.param("models");
        car.number = r.param("number");
        car.registerDate = r.param("registerDate");
        car.policyNumber = r.param("policyNumber");
        car.insuranceEndDate = r.param("insuranceEndDate");
        // Only the fresh Car that addCar builds still has objectId 0 here, so this branch adds it;
        // its status keeps the default "0", pending.
        if (car.objectId == 0) {
            car.ownerId = r.user.objectId;
            Car.CARS.add(car);
            r.user.ownner = true;
            return Reply.ok("添加成功", null);
        }
        return Reply.ok("更新成功", null);
    }

    private Reply grantDriver(Request r) {
        Car car = Car.CARS.get(r.intParam("carId", 0));
        if (car == null || car.ownerId != r.user.objectId) return Reply.fail(4001, "车辆不存在");
        // The grantee is looked up by phone number, and the checks below run in order: unknown
        // user, self, not a driver, already granted.
        User driver = SecurityApi.byMobile(r.param("mobile"));
        if (driver == null) return Reply.fail(2001, "该手机号的用户不存在");
        if (driver.objectId == car.ownerId) return Reply.fail(4002, "不能授权给自己");
        if (!driver.driver) return Reply.fail(4003, "该用户还不是驾驶人");
        if (car.grants.contains(driver.objectId)) return Reply.fail(4002, "已授权给该用户");
        car.grants.add(driver.objectId);
        return Reply.ok("授权成功", null);
    }

    /** The licence is kept (a new photo replaces the old one) and waits for its audit; the user is a driver. */
    private Reply saveDriverLicense(Request r) {
        License license = License.LICENSES.find(l -> l.userId == r.user.objectId);
        Request.Upload image = r.files.get("image");
        // The first submission must carry a photo; a later one may leave it out and keep the
        // stored image.
        if (license == null) {
            if (image == null) return Reply.fail(4005, "请上传驾照照片");
            license = new License();
            license.userId = r.user.objectId;
            License.LICENSES.add(license);
        }
        if (image != null) license.image = State.saveFile(image);
        license.expiredDate = r.param("drivingLicenseEndDate");
        // Every save resets the audit, so even a licence that passed before goes back to waiting.
        license.audited = false;
        license.auditedPassed = false;
        r.user.driver = true;
        r.user.hasDriverLicense = true;
        return Reply.ok("提交成功", null);
    }

    /** A paged list: {"data":[...]} with the rows of the asked page (page from 1, size rows). */
    private static JsonObject page(Request r, List<JsonObject> rows) {
        JsonArray all = new JsonArray();
        rows.forEach(all::add);
        JsonObject data = new JsonObject();
        data.add("data", pageOf(r, all));
        return data;
    }

    private static JsonArray pageOf(Request r, JsonArray rows) {
        // Size and page are both clamped to at least 1: page 3 of size 20 starts at row 40 and
        // takes rows 40 to 59, and a page past the end gives an empty array.
        int size = Math.max(1, r.intParam("size", 20));
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) page.add(rows.get(i));
        return page;
    }

    /** The zip's files by entry name (no folders); none when nothing was sent. */
    private static Map<String, byte[]> unzip(Request.Upload zip) {
        Map<String, byte[]> files = new HashMap<>();
        if (zip == null) return files;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.bytes))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Folder entries carry no data; each file is keyed by the last segment of its
                // path, so "photos/a.jpg" becomes "a.jpg", and a later entry with the same name
                // overwrites an earlier one.
                if (entry.isDirectory()) continue;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the current entry, which ends this loop before the
                // next getNextEntry.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                String name = entry.getName();
                files.put(name.substring(name.lastIndexOf('/') + 1), out.toByteArray());
            }
        } catch (IOException e) {
            // A broken zip surfaces as an unchecked exception from saveCar rather than as a fail
            // reply.
            throw new UncheckedIOException(e);
        }
        return files;
    }
}
