/*
 * Lists the server endpoints as constants built by concatenating paths onto one base URL. Nearly
 * every REST path sits under BASE_ITEM_URL, which appends /CarShare to the base. Most constants
 * are ready-to-use URLs. Four private templates with a %1$s placeholder are reached only through
 * the format helpers at the end, which substitute one argument. A host and port for a socket
 * connection are kept here as well.
 */
package com.dorrerio.symiles.utils;

public class InterfaceUtils {


    /**
     * Root of every URL below. Its HTTPS scheme applies to all of them, and because it has no
     * trailing slash, each appended path begins with "/".
     */
    private static final String BASE_URL = "https://www.carshare.example";
    private static final String SERVICE = BASE_URL;
    /**
     * Prefix for nearly all REST and page URLs; for example, LOGIN resolves to BASE_URL +
     * "/CarShare/rest/security/login".
     */
    private static final String BASE_ITEM_URL = BASE_URL + "/CarShare";
    /**
     * Host only, with no scheme, paired with SOCKET_PORT. It repeats the host of BASE_URL as a
     * separate literal, so changing one does not change the other.
     */
    public final static String IP_ADDRESS = "www.carshare.example";
    public final static int SOCKET_PORT = 12306;
    /**
     * Endpoints are grouped by the segment after /rest: social, passenger, driver, order, notice,
     * pay, security, car, dic, donate, userLog and driving. Constant names do not always match
     * their path words, so search by path when locating an endpoint.
     */
    public static final String REGISTER_CONTACT = BASE_ITEM_URL + "/rest/social/findReferrers";
    public static final String SUECCESS_DEMANDS = BASE_ITEM_URL + "/rest/passenger/getSeccessBookCount";
    public static final String PASSENGER_CANCEL = BASE_ITEM_URL + "/rest/passenger/cancelBook";
    /**
     * DRIVE_LINES and COMPLETE_MAP are both under /rest/order but call different paths,
     * getOrderLocationPath and findPath.
     */
    public static final String DRIVE_LINES = BASE_ITEM_URL + "/rest/order/getOrderLocationPath";
    public static final String DRIVER_BOOK_LIST = BASE_ITEM_URL + "/rest/driver/getDriverBookList";
    public static final String ACTIVATE_DEMANDS = BASE_ITEM_URL + "/rest/driver/activateLiftDemand";
    public static final String NOTICE_UNREAD_COUNT = BASE_ITEM_URL + "/rest/notice/getNoticeUnReadCount";
    public static final String PASSENGER_BOOK_LIST = BASE_ITEM_URL + "/rest/passenger/getBookList";
    public static final String PAY_SERVICE_TIMES = BASE_ITEM_URL + "/rest/pay/payServiceTimes";
    public static final String ACCOUNT_INFO = BASE_ITEM_URL + "/rest/security/getAccountWalletInfo";
    public static final String WITHDRAW = BASE_ITEM_URL + "/rest/security/applyWithdrawal";
    public static final String ORDER_STATUS = BASE_ITEM_URL + "/rest/order/getOrderStatus";
    public static final String GRANTDRIVER = BASE_ITEM_URL + "/rest/car/grantDriver";
    public static final String REVOKEDRIVER = BASE_ITEM_URL + "/rest/car/revokeDriver";
    public static final String CHECKONLINEDEMANDSANDORDERS = BASE_ITEM_URL + "/rest/order/checkOnLineDemandsAndOrders";
    public static final String REFERRER_ME = BASE_ITEM_URL + "/rest/social/getReferrerOfMe";
    public static final String COMPLAIN_ADVICE = BASE_ITEM_URL + "/rest/order/complaintsSuggestions";
    public static final String COMPLAIN_LIST = BASE_ITEM_URL + "/rest/dic/getComplainList";
    public static final String INVITE_RECOMMEND = BASE_ITEM_URL + "/rest/social/inviteForRecommend";
    public static final String INVITE_ME = BASE_ITEM_URL + "/rest/social/getInvitedMe";
    public static final String MY_CARS = BASE_ITEM_URL + "/rest/car/findCar";
    public static final String RECOMMEND_USER = BASE_ITEM_URL + "/rest/social/getUserByReferrerId";
    public static final String UPLOAD_DRIVE_LICENSE = BASE_ITEM_URL + "/rest/security/saveDriverLicense";
    public static final String NEAR_DEMAND = BASE_ITEM_URL + "/rest/driver/getNearDemand";
    public static final String FIND_ORDER = BASE_ITEM_URL + "/rest/order/findOrder";
    public static final String PUBUSHLIFTDEMAND = BASE_ITEM_URL + "/rest/passenger/publishLiftDemand";
    public static final String RESPONDLIFTDEMAND = BASE_ITEM_URL + "/rest/driver/respondLiftDemand";
    public static final String SYSTEM_MESSAGE = BASE_ITEM_URL + "/rest/notice/getNoticePageList";
    public static final String RECOMMEND_REGISTER = BASE_ITEM_URL + "/rest/social/recommend";
    /**
     * Private template. getRegisterCode puts the mobile number in place of %1$s; String.format
     * inserts the value as given, with no URL encoding.
     */
    private static final String REGISTER_CODE = BASE_ITEM_URL + "/rest/security/sendRegistryValidateCode?mobile=%1$s";
    private static final String FIND_USER_BY_MOBILE = BASE_ITEM_URL + "/rest/security/findUserProfileByMobile?phoneNumber=%1$s";
    /**
     * Unlike its neighbours, this path is appended to BASE_URL, so the result has no /CarShare
     * segment; for example, getCheckMobileExist("123") gives BASE_URL +
     * "/rest/security/checkMobileExist?mobile=123".
     */
    private static final String CHECK_MOBILE_EXIST = BASE_URL + "/rest/security/checkMobileExist?mobile=%1$s";
    public static final String CAN_USE_CAR = BASE_ITEM_URL + "/rest/car/findAvailableCars";
    public static final String FIND_AVAILABLE_DRIVERS = BASE_ITEM_URL + "/rest/car/findAvailableDrivers";
    public static final String ADD_CAR = BASE_ITEM_URL + "/rest/car/addCar";
    public static final String UPDATE_CAR = BASE_ITEM_URL + "/rest/car/updateCar";
    public static final String DELETE_CAR = BASE_ITEM_URL + "/rest/car/deleteCar";
    /**
     * SEND_LI_CHENG and SEND_SERVICE share the /rest/donate group and differ only in the last
     * segment.
     */
    public static final String SEND_LI_CHENG = BASE_ITEM_URL + "/rest/donate/donateMileage";
    public static final String SEND_SERVICE = BASE_ITEM_URL + "/rest/donate/donateService";
    public static final String ORDER_ADVICE = BASE_ITEM_URL + "/rest/order/orderComplaints";
    public static final String USER_COMMENT = BASE_ITEM_URL + "/rest/order/userEvaluate";
    public static final String DRIVEE_LIST = BASE_ITEM_URL + "/rest/driving/getDrivingList";
    public static final String NOT_RECOMMEND = BASE_ITEM_URL + "/rest/social/findAvailableReferrers";
    /**
     * Same template pattern as the other private constants; getValidateIDN fills in the identity
     * number.
     */
    private static final String VALIDATE_IDN = BASE_ITEM_URL + "/rest/security/checkIdentityNumberExist?identityNumber=%1$s";
    public static final String UPDATE_PASSWORD = BASE_ITEM_URL + "/rest/security/updateUserPassword";
    public static final String UPDATE_NAME = BASE_ITEM_URL + "/rest/security/updateUserNickname";
    public static final String UPDATE_AVATAR = BASE_ITEM_URL + "/rest/security/updateUserHeadImage";
    /**
     * The three log URLs share /rest/userLog. SERVICE_DETAIL and LICHENG_DETAIL reuse names that
     * ConstantUtils also declares with short key values, so qualify them with the class name when
     * both classes are in use.
     */
    public static final String YUE_DETAIL = BASE_ITEM_URL + "/rest/userLog/findUserMoneyLogByUserId";
    public static final String SERVICE_DETAIL = BASE_ITEM_URL + "/rest/userLog/findUserServiceLogByUserId";
    public static final String LICHENG_DETAIL = BASE_ITEM_URL + "/rest/userLog/findUserMileageLogByUserId";
    public static final String LOGIN = BASE_ITEM_URL + "/rest/security/login";
    public static final String FINISH_ORDER = BASE_ITEM_URL + "/rest/order/finish";
    public static final String MINE_INFO = BASE_ITEM_URL + "/rest/security/getMyProfile";
    public static final String PERSONAL_INFO = BASE_ITEM_URL + "/rest/security/getMyInfo";
    public static final String ORDER_INFO = BASE_ITEM_URL + "/rest/pay/rechargePay";
    /**
     * Three static HTML pages under the same /CarShare prefix as the REST calls, not REST
     * endpoints.
     */
    public static final String SERVICE_DELEGATE = BASE_ITEM_URL + "/serviceAgreement.html";
    public static final String COMPANY_INTRODUCTION = BASE_ITEM_URL + "/introduction.html";
    public static final String HELP_DELEGATE = BASE_ITEM_URL + "/help.html";
    public static final String REGISTER = BASE_ITEM_URL + "/rest/security/registry";
    public static final String ACCEPT_RECOMMEND = BASE_ITEM_URL + "/rest/social/acceptRecommend";
    public static final String REGISTER_JPUSH_ID = BASE_ITEM_URL + "/rest/security/registerJushIdAndDeviceType";
    public static final String COMPLETE_MAP = BASE_ITEM_URL + "/rest/order/findPath";
    /**
     * Add, delete and list calls under /rest/pay, ending in addPayment, delPayment and
     * listPayment.
     */
    public static final String ADD_CARD = BASE_ITEM_URL + "/rest/pay/addPayment";
    public static final String DELETE_CARD = BASE_ITEM_URL + "/rest/pay/delPayment";
    public static final String CARD_LIST = BASE_ITEM_URL + "/rest/pay/listPayment";
    public static final String FINDNEARDRIVERS = BASE_ITEM_URL + "/rest/passenger/findNearDrivers";
    public static final String ABOARDLIFTDEMAND = BASE_ITEM_URL + "/rest/passenger/aboardLiftDemand";
    public static final String GETPASSENGERINFO = BASE_ITEM_URL + "/rest/driver/getPassengerInfo";
    public static final String CANCEL_ORDER = BASE_ITEM_URL + "/rest/order/cancel";
    public static final String FIND_RELATIONSHIP = BASE_ITEM_URL + "/rest/social/findRelationUsers";
    public static final String CANCLELIFTDEMAND = BASE_ITEM_URL + "/rest/passenger/cancleLiftDemand";
    public static final String GETDRIVERINFO = BASE_ITEM_URL + "/rest/passenger/getDriverInfo";
    public static final String REQUESTSTART_ORDER = BASE_ITEM_URL + "/rest/order/requestStart";
    public static final String FINDNEARDEMANDS = BASE_ITEM_URL + "/rest/driver/findNearDemands";
    public static final String ACCEPT_INVITE = BASE_ITEM_URL + "/rest/social/acceptInvited";
    public static final String ACCEPTABROADLIFTDEMAND = BASE_ITEM_URL + "/rest/driver/acceptAbroadLiftDemand";
    public static final String REJECTABROADLIFTDEMAND = BASE_ITEM_URL + "/rest/driver/rejectAbroadLiftDemand";
    public static final String LICENSE_INFO = BASE_ITEM_URL + "/rest/security/getDriverLicense";
    /**
     * DRIVER_CANCEL and PASSENGER_CANCEL both end in cancelBook and differ only in the driver or
     * passenger group, while CANCEL_ORDER uses /rest/order/cancel.
     */
    public static final String DRIVER_CANCEL = BASE_ITEM_URL + "/rest/driver/cancelBook";
    public static final String DRIVER_UPDATELOCATION = BASE_ITEM_URL + "/rest/driver/updateLocation";
    public static final String RESPONSESTART_ORDER = BASE_ITEM_URL + "/rest/order/responseStart";
    /**
     * NEAR_DRIVING and FINDNEARDEMANDS both end in findNearDemands, under /rest/driving and
     * /rest/driver respectively; NEAR_DEMAND uses getNearDemand under /rest/driver.
     */
    public static final String NEAR_DRIVING = BASE_ITEM_URL + "/rest/driving/findNearDemands";
    public static final String ORDER_DETAIL = BASE_ITEM_URL + "/rest/order/findOrderDetail";
    public static final String REFUSE_INVITE = BASE_ITEM_URL + "/rest/social/rejectInvited";
    public static final String GETACCOUNTADDRESS = BASE_ITEM_URL + "/rest/security/getAccountAddress";
    public static final String SAVEACCOUNTADDRESS = BASE_ITEM_URL + "/rest/security/saveAccountAddress";
    public static final String DELETEACCOUNTADDRESS = BASE_ITEM_URL + "/rest/security/deleteAccountAddress";
    public static final String TIPS_PASSWORD = BASE_ITEM_URL + "/rest/security/getTipsPassword";
    public static final String GETCARDETAILS = BASE_ITEM_URL + "/rest/car/getCarDetails";
    public static final String GETUSERPROFIE = BASE_ITEM_URL + "/rest/security/getUserProfie";
    /**
     * The constant already carries a query parameter, so callers use it as is, and any further
     * parameter must be joined with "&", not "?".
     */
    public static final String SERVICE_COUNT_CONFIG = BASE_ITEM_URL + "/rest/dic/getServiceCountConfig?dicType=KING_SERVICE_COUNT";
    /**
     * 检测用户是否存在
     */
    public static String getCheckMobileExist(String tel) {
        // Fills the mobile number into the query; a null argument becomes the text "null", because
        // that is how String.format renders %s for null.
        return String.format(CHECK_MOBILE_EXIST, tel);
    }

    public static String getRegisterCode(String tel) {
        // Same single substitution, into the registration-code template under BASE_ITEM_URL.
        return String.format(REGISTER_CODE, tel);
    }

    public static String getUserByMobile(String mobile){
        // Here the placeholder is the phoneNumber query value, not mobile as in the two other
        // phone lookups.
        return String.format(FIND_USER_BY_MOBILE,mobile);
    }

    public static String getValidateIDN(String idn) {
        // The identity number is placed into the query exactly as given.
        return String.format(VALIDATE_IDN, idn);
    }
}
