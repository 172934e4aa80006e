/*
 * Builds the string-to-string parameter maps sent with network requests, one static builder per
 * request. Each builder starts a fresh HashMap and turns numbers and booleans into text by joining
 * them with an empty string. Optional keys are left out when a sentinel shows up: -1 for car ids
 * and counts, "-1" for the detail type, and null or empty text elsewhere. Paged requests go
 * through addDivider, which adds the page and a fixed size. Some builders read session values
 * (phone number, token, user name, push registration id, stored user) from SharePreferencesUtils,
 * so those must be saved before the builders can send them.
 */
package com.dorrerio.symiles.utils;

import android.text.TextUtils;

import com.dorrerio.symiles.model.beans.OrderDetailBean;
import com.dorrerio.symiles.model.beans.UserBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口参数设置
 */

public class ParamsUtils {

    /**
     * Pages the caller's referrals by the phone number saved through
     * SharePreferencesUtils.savePhoneNum.
     */
    public static Map<String, String> getReferrerMe(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", SharePreferencesUtils.getPhoneNum());
        // The return value is ignored because addDivider writes into the same non-null map it was
        // given.
        addDivider(params, page);
        return params;
    }

    /**
     * Adds paging keys to params, or to a new map when params is null, and returns that map so
     * callers may use or ignore the result. page is written as decimal text with no range check,
     * and size is always "20". For page 3 the map gains page=3 and size=20, and these replace any
     * earlier values under those keys.
     */
    public static Map<String, String> addDivider(Map<String, String> params, int page) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("page", page + "");
        params.put("size", "20");
        return params;
    }

    /**
     * A type of "-1" leaves the type key out, so no filter is sent; a null type throws
     * NullPointerException at equals.
     */
    public static Map<String, String> getDetailList(String type, int page) {
        Map<String, String> params = new HashMap<>();
        if (!type.equals("-1")) {
            params.put("type", type);
        }
        // Paging is written inline with the same page text and size 20 that addDivider would set.
        params.put("page", page + "");
        params.put("size", "20");
        return params;
    }

    public static Map<String, String> getRegisterContact(String mobiles) {
        Map<String, String> params = new HashMap<>();
        params.put("mobiles", mobiles);
        return params;
    }

    /**
     * Gathers the registration fields. referrerId is left out only when it is null, and
     * continueRegister becomes "true" or "false".
     */
    public static Map<String, String> getRegister(String phoneNum, String name, String password,
                                                  String num, String referrerId, String code,
                                                  boolean continueRegister, String longitude, String latitude) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);
        params.put("nickname", name);
        params.put("password", password);
        params.put("identityNumber", num);
        if (referrerId != null) {
            params.put("referrerId", referrerId);
        }
        params.put("securityCode", code);
        params.put("continueRegister", continueRegister + "");
        // Both coordinates depend on latitude alone. When latitude is null or empty neither key is
        // sent; otherwise longitude is sent as given.
        if (!TextUtils.isEmpty(latitude)) {
            params.put("longitude", longitude);
            params.put("latitude", latitude);
        }
        return params;
    }

    /**
     * Header map at version 1.0. The token key is added only when saveToken has stored a non-empty
     * token.
     */
    public static Map<String, String> getHeader() {
        Map<String, String> params = new HashMap<>();
        params.put("version", "1.0");
        if (!TextUtils.isEmpty(SharePreferencesUtils.getToken()))
            params.put("token", SharePreferencesUtils.getToken());
        return params;
    }

    /**
     * Same as getHeader except that it sends version 1.1.
     */
    public static Map<String, String> getHeader1_1() {
        Map<String, String> params = new HashMap<>();
        params.put("version", "1.1");
        if (!TextUtils.isEmpty(SharePreferencesUtils.getToken()))
            params.put("token", SharePreferencesUtils.getToken());
        return params;
    }

    public static Map<String, String> getTipsPassword(String name, String phoneNum) {
        Map<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("mobile", phoneNum);
        return params;
    }

    public static Map<String, String> getCancelDemand(String liftDemandId) {
        Map<String, String> params = new HashMap<>();
        params.put("liftDemandId", liftDemandId);
        return params;
    }

    /**
     * The phone number goes under loginname, while name goes under nickname.
     */
    public static Map<String, String> getLogin(String name, String phoneNum, String psw) {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", name);
        params.put("loginname", phoneNum);
        params.put("password", psw);
        return params;
    }

    public static Map<String, String> getCarDetails(String carId) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        return params;
    }

    /**
     * The arguments give latitude before longitude, but each value lands under its own key, so
     * startLat fills startLatitude. Doubles become text through Double.toString, so 116.4 is sent
     * as "116.4".
     */
    public static Map<String, String> getPubushLiftDemand(String start, double startLat, double startLng,
                                                          String end, double endLat, double endLng,
                                                          String passengerCount, String estimateDistance, String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("start", start);
        params.put("startLongitude", startLng + "");
        params.put("startLatitude", startLat + "");
        // A null end drops finish and both finish coordinates, so endLat and endLng are then
        // ignored.
        if (end != null) {
            params.put("finish", end);
            params.put("finishLongitude", endLng + "");
            params.put("finishLatitude", endLat + "");
        }
        params.put("passengerCount", passengerCount);
        // estimateDistance and mobile are optional and are sent only when non-empty.
        if (!TextUtils.isEmpty(estimateDistance))
            params.put("estimateDistance", estimateDistance);
        if (!TextUtils.isEmpty(mobile))
            params.put("mobile", mobile);
        return params;
    }

    /**
     * Extends the previous overload with booking fields; the shared fields follow the same
     * optional rules.
     */
    public static Map<String, String> getPubushLiftDemand(String start, double startLat, double startLng,
                                                          String end, double endLat, double endLng,
                                                          String passengerCount, String estimateDistance, String mobile,
                                                          String bookTime, String addInfo, int type, int carId) {
        Map<String, String> params = new HashMap<>();
        params.put("start", start);
        params.put("startLongitude", startLng + "");
        params.put("startLatitude", startLat + "");
        if (end != null) {
            params.put("finish", end);
            params.put("finishLongitude", endLng + "");
            params.put("finishLatitude", endLat + "");
        }
        params.put("passengerCount", passengerCount);
        if (!TextUtils.isEmpty(estimateDistance))
            params.put("estimateDistance", estimateDistance);
        if (!TextUtils.isEmpty(mobile))
            params.put("mobile", mobile);
        // bookingTime and addInfo are put without any check, so a null argument becomes a null map
        // value, not a missing key.
        params.put("bookingTime", bookTime);
        params.put("addInfo", addInfo);
        // type is raised by one before sending: a caller passing 0 sends "1", and 1 sends "2".
        params.put("type", (type + 1) + "");
        // A carId of -1 leaves the carId key out.
        if (carId != -1) {
            params.put("carId", carId + "");
        }
        return params;
    }

    /**
     * Start-only demand: no finish, distance or mobile keys are sent.
     */
    public static Map<String, String> getPubushLiftDemand(String start, double startLat,
                                                          double startLng, String passengerCount) {
        Map<String, String> params = new HashMap<>();
        params.put("start", start);
        params.put("startLongitude", startLng + "");
        params.put("startLatitude", startLat + "");
        params.put("passengerCount", passengerCount);
        return params;
    }

    public static Map<String, String> getPubushLiftDemand(String start, double startLat,
                                                          double startLng, String passengerCount, String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("start", start);
        params.put("startLongitude", startLng + "");
        params.put("startLatitude", startLat + "");

        // The start name and coordinates are reused as the finish, so the request carries
        // identical start and finish points.
        params.put("finish", start);
        params.put("finishLongitude", startLng + "");
        params.put("finishLatitude", startLat + "");
        params.put("passengerCount", passengerCount);

        // mobile is put without the empty check used in the longer overloads.
        params.put("mobile", mobile);
        return params;
    }

    /**
     * Always asks for the first page of nearby drivers, with size 20 from addDivider.
     */
    public static Map<String, String> getNearDriver(double longitude, double latitude, String freeSeats) {
        Map<String, String> params = new HashMap<>();
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        params.put("freeSeats", freeSeats + "");
        addDivider(params, 1);
        return params;
    }


    /**
     * Nearby demands, paged by the caller. type is sent as given, without the +1 shift applied in
     * getPubushLiftDemand and getBookList.
     */
    public static Map<String, String> getNearDemands(double longitude, double latitude, String freeSeats,
                                                     int type, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        params.put("freeSeats", freeSeats + "");
        params.put("type", type + "");
        addDivider(params, page);
        return params;
    }

    /**
     * Adds sort and range filters whose request names differ from the parameters: distanceRange is
     * sent as distance and timeRange as hourTime.
     */
    public static Map<String, String> getNearDemands(double longitude, double latitude, String freeSeats,
                                                     int type, int sortType, int timeRange, int distanceRange, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        params.put("freeSeats", freeSeats + "");
        params.put("type", type + "");
        params.put("sortType", sortType + "");
        params.put("distance", "" + distanceRange);
        params.put("hourTime", "" + timeRange);
        addDivider(params, page);
        return params;
    }

    /**
     * carId is sent under the key drivingCarId.
     */
    public static Map<String, String> getUpdateDriver(String carId, String seats, double longitude, double latitude) {
        Map<String, String> params = new HashMap<>();
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        params.put("seats", seats + "");
        params.put("drivingCarId", carId + "");
        return params;
    }

    /**
     * A drivingCarId of -1 omits drivingCarId, and a seatNum of -1 omits passengerCount. One
     * builder thus covers responses with or without a car and a seat count.
     */
    public static Map<String, String> getRespondLiftDemand(String liftDemandId, int drivingCarId, int seatNum, double longitude, double latitude) {
        Map<String, String> params = new HashMap<>();
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        params.put("liftDemandId", liftDemandId + "");
        if (drivingCarId != -1)
            params.put("drivingCarId", drivingCarId + "");
        if (seatNum != -1)
            params.put("passengerCount", seatNum + "");
        return params;
    }

    /**
     * Same as the overload above without a seat count; -1 still omits drivingCarId.
     */
    public static Map<String, String> getRespondLiftDemand(String liftDemandId, int drivingCarId, double longitude, double latitude) {
        Map<String, String> params = new HashMap<>();
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        params.put("liftDemandId", liftDemandId + "");
        if (drivingCarId != -1)
            params.put("drivingCarId", drivingCarId + "");
        return params;
    }

    public static Map<String, String> getRespondLiftDemand(String liftDemandId) {
        Map<String, String> params = new HashMap<>();
        params.put("liftDemandId", liftDemandId + "");
        return params;
    }

    /**
     * Keyword search paged by index with size 20. carId is put after paging, and the two share no
     * keys, so the order has no effect.
     */
    public static Map<String, String> getVailableDrivers(String keyWord, int index, String carId) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        addDivider(params, index);
        params.put("carId", carId);
        return params;
    }

    public static Map<String, String> getDealLimits(String carId, String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        params.put("mobile", mobile);
        return params;
    }

    public static Map<String, String> getRevokeDriver(String carId, String driverId) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        params.put("driverId", driverId);
        return params;
    }

    /**
     * All three values are put as given, with no optional keys.
     */
    public static Map<String, String> getDealOrder(String orderId, String cancelLen, String cancelLat) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("cancelLen", cancelLen);
        params.put("cancelLat", cancelLat);
        return params;
    }

    public static Map<String, String> getResponseStartOrder(String orderId, boolean agree) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("agree", agree + "");
        return params;
    }

    public static Map<String, String> getLicenseDate(String date) {
        Map<String, String> params = new HashMap<>();
        params.put("drivingLicenseEndDate", date);
        return params;
    }

    /**
     * id is sent only when it is non-null, so callers without an id send no id key. fileNames goes
     * out under the lowercase key filenames.
     */
    public static Map<String, String> getAddCar(String id, String type, String brand, String models,
                                                String number, String registerDate, String policyNumber,
                                                String insuranceEndDate, String fileNames) {
        Map<String, String> params = new HashMap<>();
        if (id != null)
            params.put("id", id);
        params.put("type", type);
        params.put("brand", brand);
        params.put("models", models);
        params.put("number", number);
        params.put("registerDate", registerDate);
        params.put("policyNumber", policyNumber);
        params.put("insuranceEndDate", insuranceEndDate);
        params.put("filenames", fileNames);
        return params;
    }

    /**
     * Adds the stored phone number and user name, which savePhoneNum and saveUserName must have
     * saved first.
     */
    public static Map<String, String> getInviteRecommend(String referrerIds) {
        Map<String, String> params = new HashMap<>();
        params.put("referrerIds", referrerIds);
        params.put("mobile", SharePreferencesUtils.getPhoneNum());
        params.put("nickname", SharePreferencesUtils.getUserName());
        return params;
    }

    /**
     * Pairs the given user id with the registration id saved through savePushRegisterId;
     * deviceType is fixed at "1".
     */
    public static Map<String, String> getRegisterJPushId(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", userId);
        params.put("JpushId", SharePreferencesUtils.getPushRegisterId());
        params.put("deviceType", "1");
        return params;
    }

    /**
     * Takes the id from the user object parsed from stored JSON, so saveUserBean or saveUser must
     * have run first. JpushId is sent as an empty string instead of the stored registration id.
     */
    public static Map<String, String> getRegisterJPushId() {
        Map<String, String> params = new HashMap<>();
        params.put("id", SharePreferencesUtils.getUserBean().getObjectId() + "");
        params.put("JpushId", "");
        params.put("deviceType", "1");
        return params;
    }

    public static Map<String, String> getParamsId(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", userId);
        return params;
    }

    public static Map<String, String> getParamsId(String userId, String carId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", userId);
        params.put("carId", carId);
        return params;
    }


    public static Map<String, String> getRecommend(String hostId) {
        Map<String, String> params = new HashMap<>();
        params.put("hostId", hostId);
        return params;
    }

    /**
     * Sends the mobiles argument under the singular key mobile, while getRegisterContact and
     * getNotRecommend use mobiles.
     */
    public static Map<String, String> getRecommendRegister(String mobiles) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobiles);
        return params;
    }

    public static Map<String, String> getNotRecommend(String mobiles) {
        Map<String, String> params = new HashMap<>();
        params.put("mobiles", mobiles);
        return params;
    }

    public static Map<String, String> getReferrerId(String referrerId) {
        Map<String, String> params = new HashMap<>();
        params.put("referrerId", referrerId);
        return params;
    }

    /**
     * Every field is put as given, so a null argument becomes a null value.
     */
    public static Map<String, String> finishOrder(String orderId, String distance,
                                                  String start, String startLongitude, String startLatitude,
                                                  String finish, String finishLongitude, String finishLatitude,
                                                  String startTime, String finishTime, String coordinate) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("distance", distance);
        params.put("start", start);
        params.put("startLongitude", startLongitude);
        params.put("startLatitude", startLatitude);
        params.put("finish", finish);
        params.put("finishLongitude", finishLongitude);
        params.put("finishLatitude", finishLatitude);
        params.put("startTime", startTime);
        params.put("finishTime", finishTime);
        params.put("coordinate", coordinate);
        return params;
    }

    /**
     * Sends count as mileage for the user's object id, which is turned into text by concatenation.
     */
    public static Map<String, String> getSendLiCheng(UserBean userInfo, String count) {
        Map<String, String> params = new HashMap<>();
        params.put("id", userInfo.getObjectId() + "");
        params.put("mileage", count);
        return params;
    }

    /**
     * Same shape as getSendLiCheng, with count sent as serviceNumber.
     */
    public static Map<String, String> getSendService(UserBean userInfo, String count) {
        Map<String, String> params = new HashMap<>();
        params.put("id", userInfo.getObjectId() + "");
        params.put("serviceNumber", count);
        return params;
    }

    /**
     * rePsw is sent as newPassword; the two values are not compared here.
     */
    public static Map<String, String> getUpdatePsw(String oldPsw, String rePsw) {
        Map<String, String> params = new HashMap<>();
        params.put("oldPassword", oldPsw);
        params.put("newPassword", rePsw);
        return params;
    }


    /**
     * cardName is sent as bankName and cardBank as buildCardBank.
     */
    public static Map<String, String> getAddCard(String cardNum, String cardName, String cardBank) {
        Map<String, String> params = new HashMap<>();
        params.put("cardNumber", cardNum);
        params.put("bankName", cardName);
        params.put("buildCardBank", cardBank);
        return params;
    }

    public static Map<String, String> getDeleteCard(String cardNum) {
        Map<String, String> params = new HashMap<>();
        params.put("cardNumber", cardNum);
        return params;
    }

    /**
     * Feedback is tagged type "1", while getComplain tags its text with type "0".
     */
    public static Map<String, String> getFeedback(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("text", content);
        params.put("type", "1");
        return params;
    }

    /**
     * Rates the order's target user. The evaluated role is "0" when orderType is 0 and "1" for any
     * other orderType, so orderType 2 gives role "1". content is sent only when non-empty.
     */
    public static Map<String, String> getComment(OrderDetailBean orderDetail, int commentResult, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderDetail.getObjectId() + "");
        String role = orderDetail.getOrderType() == 0 ? "0" : "1";
        params.put("evaluatedPersonId", orderDetail.getTargetUser().getTargetId() + "");
        params.put("evaluatedPersonRoleId", role + "");
        params.put("result", commentResult + "");
        if (!TextUtils.isEmpty(content))
            params.put("content", content);
        return params;
    }

    public static Map<String, String> getOrderDetail(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        return params;
    }

    /**
     * Complaint against the order's target user, with the role mapping reversed from getComment:
     * orderType 0 gives respondentRoleId "1", and any other type gives "0".
     */
    public static Map<String, String> getComplain(OrderDetailBean orderDetail, String result, String text) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderDetail.getObjectId() + "");
        String role = orderDetail.getOrderType() == 0 ? "1" : "0";
        params.put("respondentId", orderDetail.getTargetUser().getTargetId() + "");
        params.put("respondentRoleId", role + "");
        // result and text are optional and are sent only when non-empty.
        if (!TextUtils.isEmpty(result))
            params.put("result", result);
        if (!TextUtils.isEmpty(text))
            params.put("text", text);
        params.put("type", "0");
        return params;
    }

    public static Map<String, String> getWithdraw(String money, String cardId) {
        Map<String, String> params = new HashMap<>();
        params.put("money", money);
        params.put("bankCardId", cardId);
        return params;
    }

    public static Map<String, String> getAcceptInvite(String hostId) {
        Map<String, String> params = new HashMap<>();
        params.put("hostId", hostId);
        return params;
    }

    /**
     * count is sent as counts and type as payType.
     */
    public static Map<String, String> getOrderInfo(String count, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("counts", count);
        params.put("payType", type);
        return params;
    }

    public static Map<String, String> getServiceTimes(String count, String money) {
        Map<String, String> params = new HashMap<>();
        params.put("serviceTimes", count);
        params.put("money", money);
        return params;
    }

    public static Map<String, String> getTargetID(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        return params;
    }

    public static Map<String, String> getCompleteMap(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", id);
        return params;
    }

    public static Map<String, String> getComplainList(String complainType) {
        Map<String, String> params = new HashMap<>();
        params.put("dicType", complainType);
        return params;
    }

    public static Map<String, String> getName(String input) {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", input);
        return params;
    }

    /**
     * carId is sent as drivingCarId and objectId as liftDemandId.
     */
    public static Map<String, String> getActivateDemands(int carId, int objectId, double latitude, double longitude) {
        Map<String, String> params = new HashMap<>();
        params.put("drivingCarId", carId + "");
        params.put("liftDemandId", objectId + "");
        params.put("latitude", latitude + "");
        params.put("longitude", longitude + "");
        return params;
    }

    /**
     * type is raised by one, and status is 0 for position 0 and 16 for any other position. For
     * example, type 1, position 2 and index 1 give type=2, status=16, page=1, size=20.
     */
    public static Map<String, String> getBookList(int type, int position, int index) {
        Map<String, String> params = new HashMap<>();
        params.put("type", (type + 1) + "");
        params.put("status", (position == 0 ? 0 : 16) + "");
        addDivider(params, index);
        return params;
    }

    public static Map<String, String> getParamsCarId(int objectId) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", objectId + "");
        return params;
    }

    public static Map<String, String> getParamsType(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        return params;
    }

    /**
     * Addresses filtered by type and paged through addDivider with size 20.
     */
    public static Map<String, String> getParamsAddress(int type, int index) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        addDivider(params, index);
        return params;
    }

    public static Map<String, String> getSaveAddress(String addressSubName, String address, double latitude, double longitude) {
        Map<String, String> params = new HashMap<>();
        params.put("addressSubName", addressSubName);
        params.put("address", address);
        params.put("latitude", latitude + "");
        params.put("longitude", longitude + "");
        return params;
    }

    public static Map<String, String> getDeleteAddress(int addressId) {
        Map<String, String> params = new HashMap<>();
        params.put("addressId", addressId + "");
        return params;
    }

    public static Map<String, String> getParamsOrderId(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        return params;
    }

    /**
     * Maps a list position to type and status. Position 0 gives type 1 and status 0, position 1
     * gives type 1 and status 16, and position 3 gives type 2 and status 16. Any other position, 2
     * included, keeps type 1 and status 0.
     */
    public static Map<String, String> getDriverList(int position, int index) {
        Map<String, String> params = new HashMap<>();
        int type = 1;
        int status = 0;
        if (position == 1)
            status = 16;
        if (position == 3) {
            status = 16;
            type = 2;
        }
        params.put("type", type + "");
        params.put("status", status + "");
        addDivider(params, index);
        return params;
    }

    /**
     * Paging is written inline instead of through addDivider, always page 1 with size 50 in place
     * of 20.
     */
    public static Map<String, String> getParamsNearDriving(double latitude, double longitude, int seatNmu) {
        Map<String, String> params = new HashMap<>();
        params.put("latitude", latitude + "");
        params.put("longitude", longitude + "");
        params.put("freeSeats", seatNmu + "");
        params.put("page", "1");
        params.put("size", "50");
        return params;
    }
}
