/*
 * Part of the stand-in carpool server: the rides. Demands (publish, find, respond, cancel), bookings
 * (lists, activation), face-to-face boarding, orders (start, track, finish, cancel, records), drive
 * service (代驾), the drivers online, the cars a user may drive, common addresses and common contacts,
 * with the ride socket messages 200-215. A demand is immediate when booked less than 30 minutes ahead;
 * a driver is online for 10 minutes after driver/updateLocation, near within 10 km.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class RideApi implements StandinServer.Api {

    private static final double NEAR_METRES = 10_000;
    private static final long ONLINE_MS = 10 * 60 * 1000L;
    /** The passenger's client agrees to a start request by itself after 30 s; so does the server. */
    private static final long START_ANSWER_MS = 30 * 1000L;

    /** A driver's last driver/updateLocation. */
    private static class Online {
        double longitude;
        double latitude;
        int seats;
        int carId;
        long time;
    }

    private final Map<Integer, Online> online = new HashMap<>();

    @Override
    public void register(StandinServer server) {
        server.route("passenger/findNearDrivers", this::findNearDrivers);
        server.route("passenger/getSeccessBookCount", r ->
                Reply.ok("ok", bookings(r.user, r.intParam("type", 1), 16).size()));
        server.route("passenger/getDriverInfo", this::getDriverInfo);
        server.route("passenger/publishLiftDemand", this::publishLiftDemand);
        server.route("passenger/getBookList", r -> Reply.ok("ok",
                page(r, beans(bookings(r.user, r.intParam("type", 1), r.intParam("status", 0))))));
        server.route("passenger/cancelBook", this::cancelBook);
        server.route("passenger/aboardLiftDemand", this::aboardLiftDemand);
        server.route("passenger/cancleLiftDemand", this::cancleLiftDemand);

        server.route("driver/getNearDemand", this::getNearDemand);
        server.route("driver/updateLocation", this::updateLocation);
        server.route("driver/findNearDemands", this::findNearDemands);
        server.route("driver/respondLiftDemand", this::respondLiftDemand);
        server.route("driver/activateLiftDemand", this::activateLiftDemand);
        server.route("driver/acceptAbroadLiftDemand", this::acceptAbroadLiftDemand);
        server.route("driver/rejectAbroadLiftDemand", this::rejectAbroadLiftDemand);
        server.route("driver/getPassengerInfo", r -> {
            User passenger = State.USERS.get(r.intParam("id", 0));
            return passenger == null ? Reply.fail(3020, "用户不存在") : Reply.ok("ok", passenger.bean());
        });
        server.route("driver/cancelBook", this::cancelBook);
        server.route("driver/getDriverBookList", r -> Reply.ok("ok",
                page(r, beans(bookings(r.user, 2, r.intParam("status", 16))))));

        server.route("order/checkOnLineDemandsAndOrders", this::checkOnLineDemandsAndOrders);
        server.route("order/getOrderStatus", r -> withOrder(r, order -> {
            JsonObject status = new JsonObject();
            status.addProperty("status", order.statusValue);
            return Reply.ok("ok", status);
        }));
        server.route("order/getOrderLocationPath", r -> withOrder(r, order -> Reply.ok("ok", order.lineBean())));
        server.route("order/cancel", r -> withOrder(r, order -> cancelOrder(r, order)));
        server.route("order/requestStart", r -> withOrder(r, order -> requestStart(r, order)));
        server.route("order/responseStart", r -> withOrder(r, order -> responseStart(r, order)));
        server.route("order/finish", r -> withOrder(r, order -> finish(r, order)));
        server.route("order/findOrder", this::findOrder);
        server.route("order/findPath", r -> withOrder(r, order -> Reply.ok("ok", order.path())));
        server.route("order/findOrderDetail", r -> withOrder(r, order -> Reply.ok("ok", order.detailBean(r.user))));

        server.route("driving/findNearDemands", this::findNearDrivingDemands);
        server.route("driving/getDrivingList", this::getDrivingList);

        server.route("car/findAvailableCars", r -> Reply.ok("ok",
                page(r, Car.availableTo(r.user).stream().map(Car::infoBean).collect(Collectors.toList()))));
        server.route("security/getAccountAddress", this::getAccountAddress);
        server.route("security/saveAccountAddress", this::saveAccountAddress);
        server.route("security/deleteAccountAddress", this::deleteAccountAddress);
        server.route("social/findRelationUsers", this::findRelationUsers);

        SocketHub.on(203, this::driverPoint);
        SocketHub.on(215, this::driverPoint);
        Thread clock = new Thread(this::clock, "rides");
        clock.setDaemon(true);
        clock.start();
    }

    // ---- demands and bookings

    private Reply publishLiftDemand(Request r) {
        long now = System.currentTimeMillis();
        if (r.param("start").trim().isEmpty() || !r.has("startLongitude") || !r.has("startLatitude")) {
            return Reply.fail(3001, "请选择起点");
        }
        if (r.param("finish").trim().isEmpty() || !r.has("finishLongitude") || !r.has("finishLatitude")) {
            return Reply.fail(3001, "请选择终点");
        }
        int type = r.intParam("type", 1);
        if (type < 1 || type > 3) return Reply.fail(3003, "需求类型不对");
        long bookingTime = bookingTime(r.param("bookingTime"), now);
        if (bookingTime < 0) return Reply.fail(3003, "预约时间格式不对");
        Car car = Car.CARS.get(r.intParam("carId", 0));
        if (type != 1 && (car == null || !Car.availableTo(r.user).contains(car))) {
            return Reply.fail(3004, "请选择车辆");
        }
        Demand demand = place(new Demand(), r);
        demand.accountId = r.user.objectId;
        demand.type = type;
        demand.estimateDistance = (int) Math.round(r.doubleParam("estimateDistance", 0));
        demand.bookingTime = bookingTime;
        demand.addInfo = r.intParam("addInfo", 0);
        demand.carId = type == 1 ? 0 : car.objectId;
        demand.createdAt = now;
        Demand.DEMANDS.add(demand);
        if (type != 2 && demand.isImmediate(now)) {
            for (int driverId : nearDrivers(demand.startLatitude, demand.startLongitude, 0, r.user.objectId).keySet()) {
                if (SocketHub.send(driverId, 200, demand.bean())) demand.notified.add(driverId);
            }
        }
        return Reply.ok("发布成功", String.valueOf(demand.objectId));
    }

    /** Face to face: an immediate ride asked of the driver with this mobile, who gets socket 211. */
    private Reply aboardLiftDemand(Request r) {
        User driver = SecurityApi.byMobile(r.param("mobile"));
        if (driver == null) return Reply.fail(3031, "该司机不存在");
        if (driver == r.user) return Reply.fail(3032, "不能选择自己");
        if (!driver.driver) return Reply.fail(3025, "对方还不是驾驶人");
        if (r.param("start").trim().isEmpty()) return Reply.fail(3001, "请选择起点");
        Demand demand = place(new Demand(), r);
        demand.accountId = r.user.objectId;
        demand.type = 1;
        demand.aboard = true;
        demand.targetDriverId = driver.objectId;
        demand.bookingTime = demand.createdAt = System.currentTimeMillis();
        Demand.DEMANDS.add(demand);
        demand.notified.add(driver.objectId);
        SocketHub.send(driver.objectId, 211, demand.bean());
        return Reply.ok("已向司机发出上车请求", String.valueOf(demand.objectId));
    }

    /** The places, coordinates and people of a demand as the client sends them. */
    private static Demand place(Demand demand, Request r) {
        demand.start = r.param("start").trim();
        demand.startLongitude = r.doubleParam("startLongitude", 0);
        demand.startLatitude = r.doubleParam("startLatitude", 0);
        if (!r.param("finish").trim().isEmpty()) {
            demand.finish = r.param("finish").trim();
            demand.finishLongitude = r.doubleParam("finishLongitude", 0);
            demand.finishLatitude = r.doubleParam("finishLatitude", 0);
        }
        demand.passengerCount = Math.max(1, r.intParam("passengerCount", 1));
        return demand;
    }

    /** The passenger withdraws an immediate or face-to-face demand nobody took yet. */
    private Reply cancleLiftDemand(Request r) {
        Demand demand = Demand.DEMANDS.get(r.intParam("liftDemandId", 0));
        if (demand == null) return Reply.fail(3002, "该需求不存在");
        if (demand.accountId != r.user.objectId) return Reply.fail(3033, "无权取消");
        if (Demand.CANCELLED.equals(demand.status) || Demand.REJECTED.equals(demand.status)) {
            return Reply.ok("已取消", null);
        }
        if (!Demand.OPEN.equals(demand.status)) return Reply.fail(3034, "已有司机响应，无法取消");
        demand.status = Demand.CANCELLED;
        for (int driverId : demand.notified) {
            SocketHub.send(driverId, 202, demand.bean());
        }
        return Reply.ok("已取消", null);
    }

    /**
     * Cancels a booking, by either party: the publisher cancels the demand (and its respond), the
     * responder withdraws the respond and the demand is open again.
     */
    private Reply cancelBook(Request r) {
        Demand demand = Demand.DEMANDS.get(r.intParam("id", 0));
        if (demand == null) return Reply.fail(3002, "该预约不存在");
        if (Demand.CANCELLED.equals(demand.status) || Demand.REJECTED.equals(demand.status)) {
            return Reply.fail(3022, "该预约已取消");
        }
        if (Demand.ORDERED.equals(demand.status)) return Reply.fail(3035, "订单已生成，请在行程中取消");
        Respond respond = demand.respond();
        if (demand.accountId == r.user.objectId) {
            demand.status = Demand.CANCELLED;
        } else if (respond != null && respond.driverId == r.user.objectId) {
            demand.status = Demand.OPEN;
            demand.reminded = false;
        } else {
            return Reply.fail(3033, "无权取消");
        }
        if (respond != null) Respond.RESPONDS.remove(respond.objectId);
        return Reply.ok("取消成功", null);
    }

    /**
     * A driver takes a passenger's demand (type 1) or a 代驾 job (type 3), or a passenger joins a
     * driver's offer (type 2). An immediate type 1 becomes an order at once (socket 201); anything
     * else waits for activation.
     */
    private Reply respondLiftDemand(Request r) {
        long now = System.currentTimeMillis();
        Demand demand = Demand.DEMANDS.get(r.intParam("liftDemandId", 0));
        if (demand == null || demand.aboard) return Reply.fail(3002, "该预约不存在");
        if (demand.accountId == r.user.objectId) return Reply.fail(3021, "不能响应自己发布的预约");
        if (Demand.CANCELLED.equals(demand.status) || Demand.REJECTED.equals(demand.status)) {
            return Reply.fail(3022, "该预约已取消");
        }
        if (!Demand.OPEN.equals(demand.status)) return Reply.fail(3023, "该预约已被别人抢先了");
        if (demand.isExpired(now)) return Reply.fail(3024, "该预约已过期");
        if (demand.type != 2 && !r.user.driver) return Reply.fail(3025, "您还不是驾驶人");
        Car car = Car.CARS.get(r.intParam("drivingCarId", 0));
        if (demand.type == 1 && (car == null || !Car.availableTo(r.user).contains(car))) {
            return Reply.fail(3004, "请选择车辆");
        }
        int seats = Math.max(1, r.intParam("passengerCount", 1));
        if (demand.type == 2 && seats > demand.passengerCount) return Reply.fail(3026, "空位不足");
        Respond respond = new Respond();
        respond.liftDemandId = demand.objectId;
        respond.liftDemandUserId = demand.accountId;
        respond.driverId = r.user.objectId;
        respond.drivingCarId = demand.type == 1 ? car.objectId : 0;
        respond.longitude = r.doubleParam("longitude", 0);
        respond.latitude = r.doubleParam("latitude", 0);
        respond.type = String.valueOf(demand.type);
        respond.passengerCount = demand.type == 2 ? seats : 0;
        Respond.RESPONDS.add(respond);
        demand.status = Demand.MATCHED;
        if (demand.type == 1 && demand.isImmediate(now)) {
            Order order = makeOrder(demand, respond.longitude, respond.latitude, respond.drivingCarId);
            SocketHub.send(order.passengerId, 201, order.bean());
            for (int driverId : demand.notified) {
                if (driverId != r.user.objectId) SocketHub.send(driverId, 202, demand.bean());
            }
            return Reply.ok("接单成功", order.bean());
        }
        remindDue(now);
        return Reply.ok(demand.type == 3 ? "确认代驾成功，等待车主确认" : "预约成功，请在出发前激活", null);
    }

    /** The driver of a matched booking starts it: the order is made, the passenger gets socket 201. */
    private Reply activateLiftDemand(Request r) {
        Demand demand = Demand.DEMANDS.get(r.intParam("liftDemandId", 0));
        if (demand == null || demand.aboard) return Reply.fail(3002, "该预约不存在");
        if (Demand.CANCELLED.equals(demand.status)) return Reply.fail(3022, "该预约已取消");
        if (Demand.ORDERED.equals(demand.status)) return Reply.fail(3027, "该预约已激活");
        if (!Demand.MATCHED.equals(demand.status)) return Reply.fail(3028, "该预约还没有人响应");
        if (demand.driverId() != r.user.objectId) return Reply.fail(3029, "只有司机才能激活");
        Car car = Car.CARS.get(r.intParam("drivingCarId", -1));
        int carId = demand.type != 3 && car != null && Car.availableTo(r.user).contains(car) ? car.objectId : demand.rideCarId();
        Order order = makeOrder(demand, r.doubleParam("longitude", 0), r.doubleParam("latitude", 0), carId);
        SocketHub.send(order.passengerId, 201, order.bean());
        return Reply.ok("激活成功", order.bean());
    }

    private Reply acceptAbroadLiftDemand(Request r) {
        Demand demand = Demand.DEMANDS.get(r.intParam("liftDemandId", 0));
        if (demand == null || !demand.aboard) return Reply.fail(3002, "该请求不存在");
        if (demand.targetDriverId != r.user.objectId) return Reply.fail(3030, "这不是发给您的上车请求");
        if (Demand.CANCELLED.equals(demand.status)) return Reply.fail(3022, "乘客已取消上车请求");
        if (!Demand.OPEN.equals(demand.status)) return Reply.fail(3023, "该请求已处理");
        Car car = Car.CARS.get(r.intParam("drivingCarId", 0));
        if (car == null || !Car.availableTo(r.user).contains(car)) return Reply.fail(3004, "请选择车辆");
        Respond respond = new Respond();
        respond.liftDemandId = demand.objectId;
        respond.liftDemandUserId = demand.accountId;
        respond.driverId = r.user.objectId;
        respond.drivingCarId = car.objectId;
        respond.longitude = r.doubleParam("longitude", 0);
        respond.latitude = r.doubleParam("latitude", 0);
        respond.type = "1";
        Respond.RESPONDS.add(respond);
        Order order = makeOrder(demand, respond.longitude, respond.latitude, car.objectId);
        SocketHub.send(order.passengerId, 212, order.bean());
        return Reply.ok("已同意上车", order.bean());
    }

    private Reply rejectAbroadLiftDemand(Request r) {
        Demand demand = Demand.DEMANDS.get(r.intParam("liftDemandId", 0));
        if (demand == null || !demand.aboard) return Reply.fail(3002, "该请求不存在");
        if (demand.targetDriverId != r.user.objectId) return Reply.fail(3030, "这不是发给您的上车请求");
        if (!Demand.OPEN.equals(demand.status)) return Reply.fail(3023, "该请求已处理");
        demand.status = Demand.REJECTED;
        SocketHub.send(demand.accountId, 213, String.valueOf(demand.objectId));
        return Reply.ok("你已经拒绝了上车搭车请求", null);
    }

    /**
     * The bookings of a user in a role (1 passenger, 2 driver), soonest first: status 0 the open
     * demands the user published in that role, 16 the matched ones the user rides (role 1) or drives
     * (role 2), published or responded.
     */
    private static List<Demand> bookings(User user, int role, int status) {
        long now = System.currentTimeMillis();
        List<Demand> found = status == 0
                ? Demand.DEMANDS.where(d -> !d.aboard && d.type == role && d.accountId == user.objectId
                        && Demand.OPEN.equals(d.status) && !d.isExpired(now))
                : Demand.DEMANDS.where(d -> !d.aboard && d.type != 3 && Demand.MATCHED.equals(d.status)
                        && (role == 1 ? d.passengerId() : d.driverId()) == user.objectId);
        found.sort(Comparator.comparingLong(d -> d.bookingTime));
        return found;
    }

    /**
     * The driver's matched booking (ride or offer: the banner opens the appointment detail) that is due
     * within 30 minutes, soonest first; data left out if none.
     */
    private Reply getNearDemand(Request r) {
        Demand due = dueBookings(System.currentTimeMillis()).stream()
                .filter(d -> d.driverId() == r.user.objectId).findFirst().orElse(null);
        return Reply.ok("ok", due == null ? null : due.appointmentBean());
    }

    private static List<Demand> dueBookings(long now) {
        List<Demand> due = Demand.DEMANDS.where(d -> d.type != 3 && Demand.MATCHED.equals(d.status) && d.isImmediate(now));
        due.sort(Comparator.comparingLong(d -> d.bookingTime));
        return due;
    }

    /** Socket 214 to the driver of each matched booking that became due, once. */
    private static void remindDue(long now) {
        for (Demand demand : dueBookings(now)) {
            if (!demand.reminded && SocketHub.send(demand.driverId(), 214, demand.appointmentBean())) {
                demand.reminded = true;
            }
        }
    }

    /**
     * Open demands near a point. type 1 passengers' demands, 2 drivers' offers, 3 代驾 jobs, each as
     * AppointmentBean; type 0 the immediate passengers' demands as Demand. Filters: freeSeats (a
     * driver's free seats for 0/1, a passenger's people for 2), distance (km), hourTime (booked
     * within that many hours); sortType 1 by distance, else by time.
     */
    private Reply findNearDemands(Request r) {
        long now = System.currentTimeMillis();
        int type = r.intParam("type", 1);
        double latitude = r.doubleParam("latitude", 0);
        double longitude = r.doubleParam("longitude", 0);
        int seats = r.intParam("freeSeats", -1);
        double radius = r.doubleParam("distance", 0) * 1000;
        int hours = r.intParam("hourTime", 0);
        List<Demand> found = Demand.DEMANDS.where(d -> Demand.OPEN.equals(d.status) && !d.aboard
                && d.accountId != r.user.objectId && !d.isExpired(now)
                && (type == 0 ? d.type == 1 && d.isImmediate(now) : d.type == type)
                && (radius <= 0 || metres(latitude, longitude, d.startLatitude, d.startLongitude) <= radius)
                && (hours <= 0 || d.bookingTime <= now + hours * 3600_000L)
                && (seats <= 0 || d.type == 3 || (d.type == 2 ? d.passengerCount >= seats : d.passengerCount <= seats)));
        if (r.intParam("sortType", 0) == 1) {
            found.sort(Comparator.comparingDouble(d -> metres(latitude, longitude, d.startLatitude, d.startLongitude)));
        } else {
            found.sort(Comparator.comparingLong(d -> d.bookingTime));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Demand demand : found) {
            rows.add(type == 0 ? demand.bean() : demand.appointmentBean());
        }
        return Reply.ok("ok", page(r, rows));
    }

    /** Open 代驾 jobs of others, nearest first. */
    private Reply findNearDrivingDemands(Request r) {
        long now = System.currentTimeMillis();
        double latitude = r.doubleParam("latitude", 0);
        double longitude = r.doubleParam("longitude", 0);
        List<Demand> found = Demand.DEMANDS.where(d -> d.type == 3 && Demand.OPEN.equals(d.status)
                && d.accountId != r.user.objectId && !d.isExpired(now));
        found.sort(Comparator.comparingDouble(d -> metres(latitude, longitude, d.startLatitude, d.startLongitude)));
        return Reply.ok("ok", page(r, beans(found)));
    }

    /** 代驾 lists: type 1 the ones I published (status 0 open, 16 matched), type 2 the ones I accepted (16). */
    private Reply getDrivingList(Request r) {
        long now = System.currentTimeMillis();
        int type = r.intParam("type", 1);
        int status = r.intParam("status", 0);
        int me = r.user.objectId;
        List<Demand> found = Demand.DEMANDS.where(d -> d.type == 3 && (type == 1
                ? d.accountId == me && (status == 0 ? Demand.OPEN.equals(d.status) && !d.isExpired(now) : Demand.MATCHED.equals(d.status))
                : status == 16 && Demand.MATCHED.equals(d.status) && d.driverId() == me));
        found.sort(Comparator.comparingLong(d -> d.bookingTime));
        return Reply.ok("ok", page(r, beans(found)));
    }

    // ---- drivers online

    private Reply updateLocation(Request r) {
        if (!r.has("longitude") || !r.has("latitude")) return Reply.fail(3006, "没有位置");
        Online position = new Online();
        position.longitude = r.doubleParam("longitude", 0);
        position.latitude = r.doubleParam("latitude", 0);
        position.seats = r.intParam("seats", 0);
        position.carId = r.intParam("drivingCarId", 0);
        position.time = System.currentTimeMillis();
        online.put(r.user.objectId, position);
        Order running = Order.ORDERS.find(o -> o.driverId == r.user.objectId && o.statusValue == Order.RUNNING);
        if (running != null) addPoint(running, position.latitude, position.longitude);
        return Reply.ok("ok", null);
    }

    /** Online drivers within 10 km with at least that many free seats, other than the user, nearest first. */
    private Map<Integer, Online> nearDrivers(double latitude, double longitude, int seats, int except) {
        long now = System.currentTimeMillis();
        Map<Integer, Online> near = new LinkedHashMap<>();
        online.entrySet().stream()
                .filter(e -> e.getKey() != except && now - e.getValue().time <= ONLINE_MS && e.getValue().seats >= seats
                        && metres(latitude, longitude, e.getValue().latitude, e.getValue().longitude) <= NEAR_METRES)
                .sorted(Comparator.comparingDouble(e -> metres(latitude, longitude, e.getValue().latitude, e.getValue().longitude)))
                .forEach(e -> near.put(e.getKey(), e.getValue()));
        return near;
    }

    private Reply findNearDrivers(Request r) {
        List<JsonObject> rows = new ArrayList<>();
        nearDrivers(r.doubleParam("latitude", 0), r.doubleParam("longitude", 0), r.intParam("freeSeats", 1), r.user.objectId)
                .forEach((id, position) -> {
                    JsonObject row = new JsonObject();
                    row.addProperty("objectId", id);
                    row.addProperty("nickname", State.USERS.get(id).nickname);
                    row.addProperty("latitude", position.latitude);
                    row.addProperty("longitude", position.longitude);
                    row.addProperty("seats", position.seats);
                    row.addProperty("carId", position.carId);
                    rows.add(row);
                });
        return Reply.ok("ok", page(r, rows));
    }

    private Reply getDriverInfo(Request r) {
        User driver = State.USERS.get(r.intParam("id", 0));
        if (driver == null) return Reply.fail(3020, "司机不存在");
        JsonObject info = new JsonObject();
        info.add("driverInfo", driver.bean());
        Car car = Car.CARS.get(r.intParam("carId", 0));
        if (car != null) info.add("carInfo", car.detailBean());
        return Reply.ok("ok", info);
    }

    // ---- orders

    private static Order makeOrder(Demand demand, double driverLongitude, double driverLatitude, int carId) {
        Order order = new Order();
        Respond respond = demand.respond();
        order.demandId = demand.objectId;
        order.respondId = respond == null ? 0 : respond.objectId;
        order.type = demand.type;
        order.passengerId = demand.passengerId();
        order.driverId = demand.driverId();
        order.carId = carId;
        order.createTime = System.currentTimeMillis();
        order.start = demand.start;
        order.startLongitude = demand.startLongitude;
        order.startLatitude = demand.startLatitude;
        order.finish = demand.finish;
        order.finishLongitude = demand.finishLongitude;
        order.finishLatitude = demand.finishLatitude;
        order.driverLongitude = driverLongitude;
        order.driverLatitude = driverLatitude;
        demand.status = Demand.ORDERED;
        return Order.ORDERS.add(order);
    }

    private interface OrderHandler {
        Reply handle(Order order);
    }

    /** Runs the handler on the order of the "orderId" parameter, if the user is one of its parties. */
    private Reply withOrder(Request r, OrderHandler handler) {
        Order order = Order.ORDERS.get(r.intParam("orderId", 0));
        if (order == null || !order.isParty(r.user)) return Reply.fail(3040, "订单不存在");
        startIfUnanswered(order, System.currentTimeMillis());
        return handler.handle(order);
    }

    private Reply checkOnLineDemandsAndOrders(Request r) {
        long now = System.currentTimeMillis();
        List<Order> orders = Order.ORDERS.where(o -> o.isActive() && o.isParty(r.user));
        JsonArray orderBeans = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            startIfUnanswered(orders.get(i), now);
            orderBeans.add(orders.get(i).bean());
        }
        JsonArray demands = new JsonArray();
        for (Demand demand : Demand.DEMANDS.where(d -> d.accountId == r.user.objectId && Demand.OPEN.equals(d.status)
                && d.isImmediate(now) && !d.isExpired(now))) {
            demands.add(demand.bean());
        }
        JsonObject data = new JsonObject();
        data.add("orders", orderBeans);
        data.add("demands", demands);
        return Reply.ok("ok", data);
    }

    private Reply requestStart(Request r, Order order) {
        if (order.driverId != r.user.objectId) return Reply.fail(3041, "只有司机才能请求出发");
        Reply ended = ended(order);
        if (ended != null) return ended;
        if (order.statusValue == Order.RUNNING) return Reply.fail(3042, "行程已经开始");
        order.startRequestTime = System.currentTimeMillis();
        SocketHub.send(order.passengerId, 206, order.bean());
        return Reply.ok("已请求出发，等待乘客确认", order.bean());
    }

    /** The passenger's answer to the start request; the driver gets socket 208 (the order and "agree"). */
    private Reply responseStart(Request r, Order order) {
        if (order.passengerId != r.user.objectId) return Reply.fail(3043, "只有乘客才能响应出发");
        if (order.statusValue != Order.WAITING) return Reply.ok("ok", order.bean());
        boolean agree = Boolean.parseBoolean(r.param("agree").trim());
        if (agree) {
            order.statusValue = Order.RUNNING;
            order.startTime = System.currentTimeMillis();
        }
        order.startRequestTime = 0;
        tellStartAnswer(order, agree);
        return Reply.ok(agree ? "已同意出发" : "已拒绝出发", order.bean());
    }

    /** A start request unanswered for 30 s counts as agreed, as on the passenger's client. */
    private static void startIfUnanswered(Order order, long now) {
        if (order.statusValue == Order.WAITING && order.startRequestTime > 0
                && now - order.startRequestTime >= START_ANSWER_MS) {
            order.statusValue = Order.RUNNING;
            order.startTime = order.startRequestTime + START_ANSWER_MS;
            order.startRequestTime = 0;
            tellStartAnswer(order, true);
        }
    }

    private static void tellStartAnswer(Order order, boolean agree) {
        JsonObject answer = order.bean();
        answer.addProperty("agree", agree);
        SocketHub.send(order.driverId, 208, answer);
    }

    /** Codes 1007 (finished) and 1008 (cancelled) close the ride screens. */
    private static Reply ended(Order order) {
        if (order.statusValue == Order.FINISHED) return Reply.fail(1007, "该订单已完成");
        if (order.statusValue == Order.DRIVER_CANCELED || order.statusValue == Order.RIDE_CANCELED) {
            return Reply.fail(1008, "该订单已取消");
        }
        return null;
    }

    private Reply cancelOrder(Request r, Order order) {
        Reply ended = ended(order);
        if (ended != null) return ended;
        boolean byDriver = order.driverId == r.user.objectId;
        order.statusValue = byDriver ? Order.DRIVER_CANCELED : Order.RIDE_CANCELED;
        order.cancelledBy = r.user.objectId;
        order.cancelLen = r.doubleParam("cancelLen", 0);
        order.cancelLat = r.doubleParam("cancelLat", 0);
        order.finishTime = System.currentTimeMillis();
        SocketHub.send(byDriver ? order.passengerId : order.driverId, 210, order.bean());
        return Reply.ok("取消成功", null);
    }

    /** The driver ends the trip: the track and metres are kept, the wallets settled, the passenger gets 209. */
    private Reply finish(Request r, Order order) {
        if (order.driverId != r.user.objectId) return Reply.fail(3044, "只有司机才能结束行程");
        Reply ended = ended(order);
        if (ended != null) return ended;
        if (order.statusValue != Order.RUNNING) return Reply.fail(3045, "行程还没有开始");
        order.distance = (int) Math.round(r.doubleParam("distance", order.trackDistance()));
        if (!r.param("start").trim().isEmpty()) {
            order.start = r.param("start").trim();
            order.startLongitude = r.doubleParam("startLongitude", order.startLongitude);
            order.startLatitude = r.doubleParam("startLatitude", order.startLatitude);
        }
        if (!r.param("finish").trim().isEmpty()) {
            order.finish = r.param("finish").trim();
            order.finishLongitude = r.doubleParam("finishLongitude", order.finishLongitude);
            order.finishLatitude = r.doubleParam("finishLatitude", order.finishLatitude);
        }
        if (!r.param("startTime").trim().isEmpty()) order.startTimeText = r.param("startTime").trim();
        if (!r.param("finishTime").trim().isEmpty()) order.finishTimeText = r.param("finishTime").trim();
        List<String> points = new ArrayList<>();
        for (String point : r.param("coordinate").split("\\|")) {
            if (point.trim().contains(",")) points.add(point.trim());
        }
        if (!points.isEmpty()) order.coordinate = String.join("|", points);
        order.finishTime = System.currentTimeMillis();
        order.statusValue = Order.FINISHED;
        chargeTrip(order);
        SocketHub.send(order.passengerId, 209, order.bean());
        return Reply.ok("订单已完成", order.bean());
    }

    /**
     * The settlement of a finished trip, the one place that changes wallets here: the passenger pays
     * one service (while any is left) and the metres driven, from the available mileage first and the
     * rest in money at mileagePrice yuan a kilometre; the driver gets the metres. The order keeps the
     * passenger's money after it (socket 209 shows it).
     */
    private static void chargeTrip(Order order) {
        User passenger = State.USERS.get(order.passengerId);
        User driver = State.USERS.get(order.driverId);
        if (passenger.wallet.service > 0) WalletApi.charge(passenger, WalletApi.Kind.SERVICE, -1, "消费", null).orderId = order.objectId;
        long covered = Math.min(order.distance, Math.max(0, passenger.wallet.availableMileage));
        if (covered > 0) WalletApi.charge(passenger, WalletApi.Kind.MILEAGE, -covered, "搭车", null).orderId = order.objectId;
        double owed = Math.round((order.distance - covered) / 1000.0 * passenger.wallet.mileagePrice * 100) / 100.0;
        if (owed > 0) WalletApi.charge(passenger, WalletApi.Kind.MONEY, -owed, "搭车", null).orderId = order.objectId;
        WalletApi.charge(driver, WalletApi.Kind.MILEAGE, order.distance, "开车", null).orderId = order.objectId;
        order.money = passenger.wallet.money;
    }

    /** The user's ended orders (finished or cancelled), newest first. */
    private Reply findOrder(Request r) {
        List<Order> ended = Order.ORDERS.where(o -> !o.isActive() && o.isParty(r.user));
        ended.sort(Comparator.comparingLong((Order o) -> o.finishTime).thenComparingInt(o -> o.objectId).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (Order order : ended) {
            rows.add(order.detailBean(r.user));
        }
        return Reply.ok("ok", page(r, rows));
    }

    /** A driver's position during a trip from the socket: {"orderId"?, "lat"|"latitude", "lng"|"longitude"}. */
    private void driverPoint(User from, String content) {
        double latitude;
        double longitude;
        int orderId;
        try {
            JsonObject point = JsonParser.parseString(content).getAsJsonObject();
            latitude = (point.has("lat") ? point.get("lat") : point.get("latitude")).getAsDouble();
            longitude = (point.has("lng") ? point.get("lng") : point.get("longitude")).getAsDouble();
            orderId = point.has("orderId") ? point.get("orderId").getAsInt() : 0;
        } catch (RuntimeException e) {
            return;  // not a position
        }
        Order order = Order.ORDERS.find(o -> o.driverId == from.objectId && o.statusValue == Order.RUNNING
                && (orderId == 0 || o.objectId == orderId));
        if (order != null) addPoint(order, latitude, longitude);
    }

    /** Appends a point to the track of a running order and sends it to the passenger (socket 215). */
    private static void addPoint(Order order, double latitude, double longitude) {
        Order.Point point = new Order.Point();
        point.lat = latitude;
        point.lng = longitude;
        point.time = System.currentTimeMillis();
        if (!order.points.isEmpty()) {
            Order.Point last = order.points.get(order.points.size() - 1);
            point.distance = last.distance + (float) metres(last.lat, last.lng, latitude, longitude);
        }
        order.points.add(point);
        SocketHub.send(order.passengerId, 215, order.pointBean(point, order.points.size()));
    }

    /** Every 5 s: unanswered start requests start, due bookings are reminded. */
    private void clock() {
        while (true) {
            try {
                Thread.sleep(5000);
                synchronized (State.LOCK) {
                    long now = System.currentTimeMillis();
                    for (Order order : Order.ORDERS.where(Order::isActive)) {
                        startIfUnanswered(order, now);
                    }
                    remindDue(now);
                }
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    // ---- addresses and contacts

    /** A common address the user saved (security/saveAccountAddress), as getAccountAddress lists it. */
    public static class Address extends Table.Entity {
        static final Table<Address> ADDRESSES = State.table("addresses", Address.class);
        int accountId;
        String addressSubName;
        String address;
        double latitude;
        double longitude;
    }

    private Reply getAccountAddress(Request r) {
        List<JsonElement> places = new ArrayList<>();
        for (Address address : Address.ADDRESSES.where(a -> a.accountId == r.user.objectId)) {
            places.add(StandinServer.GSON.toJsonTree(address));
        }
        return Reply.ok("ok", page(r, places));
    }

    private Reply saveAccountAddress(Request r) {
        if (r.param("addressSubName").trim().isEmpty() || !r.has("latitude") || !r.has("longitude")) {
            return Reply.fail(3040, "请选择地址");
        }
        Address address = new Address();
        address.accountId = r.user.objectId;
        address.addressSubName = r.param("addressSubName");
        address.address = r.param("address");
        address.latitude = r.doubleParam("latitude", 0);
        address.longitude = r.doubleParam("longitude", 0);
        Address.ADDRESSES.add(address);
        return Reply.ok("保存成功", null);
    }

    private Reply deleteAccountAddress(Request r) {
        Address address = Address.ADDRESSES.get(r.intParam("addressId", 0));
        if (address == null || address.accountId != r.user.objectId) return Reply.fail(3041, "该地址不存在");
        Address.ADDRESSES.remove(address.objectId);
        return Reply.ok("删除成功", null);
    }

    /** Common contacts of the user and userId: people both know (as referrer, referee or fellow traveller). */
    private Reply findRelationUsers(Request r) {
        User target = State.USERS.get(r.intParam("userId", 0));
        if (target == null) return Reply.fail(3020, "用户不存在");
        Set<Integer> common = known(r.user);
        common.retainAll(known(target));
        common.remove(r.user.objectId);
        common.remove(target.objectId);
        JsonArray users = new JsonArray();
        for (int id : common) {
            User user = State.USERS.get(id);
            JsonObject bean = new JsonObject();
            bean.addProperty("objectId", String.valueOf(user.objectId));
            if (user.headImage != null) bean.addProperty("headImage", user.headImage);
            bean.addProperty("referrerId", String.valueOf(user.referrerId));
            users.add(bean);
        }
        return Reply.ok("ok", users);
    }

    /** The user's referrer, the users the user referred and those the user finished a trip with. */
    private static Set<Integer> known(User user) {
        Set<Integer> known = new LinkedHashSet<>();
        if (State.USERS.get(user.referrerId) != null) known.add(user.referrerId);
        for (User referee : State.USERS.where(u -> u.referrerId == user.objectId)) {
            known.add(referee.objectId);
        }
        for (Order order : Order.ORDERS.where(o -> o.statusValue == Order.FINISHED && o.isParty(user))) {
            known.add(order.passengerId == user.objectId ? order.driverId : order.passengerId);
        }
        return known;
    }

    // ---- helpers

    private static List<JsonObject> beans(List<Demand> demands) {
        return demands.stream().map(Demand::appointmentBean).collect(Collectors.toList());
    }

    /** {"data":[…]} of one page (page from 1, size 20 unless given); past the end, []. */
    private static JsonObject page(Request r, List<? extends JsonElement> rows) {
        int page = Math.max(1, r.intParam("page", 1));
        int size = r.intParam("size", 20) > 0 ? r.intParam("size", 20) : 20;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            data.add(rows.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        return body;
    }

    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm" in ms; now when not given; -1 when not a time. */
    private static long bookingTime(String text, long now) {
        text = text.trim();
        if (text.isEmpty() || text.equals("null")) return now;
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                format.setLenient(false);
                return format.parse(text).getTime();
            } catch (ParseException ignored) {
            }
        }
        return -1;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
