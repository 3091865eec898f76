/*
 * Gathers app-wide string and int constants, grouped by name prefixes such as EXTRA_, KEY_,
 * NOT_ID_, REQUEST_, TYPE_ and STATUS_, plus one method that builds a per-user promo-code key from
 * the application's current user. Fields declared static final with constant values are
 * compile-time constants that javac copies into every class reading them, so changing one means
 * recompiling those classes. Several fields lack final: they act as process-wide mutable state
 * that any code may reassign, every reader sees the latest write, and they return to their initial
 * values when the process restarts.
 */
package com.norsanex.lutfipassenger.utils;

public class Constants {

    public static final String ACTION_RESTART_SERVICE = "app.too.passenger.RESTART_SERVICE";
    public static final String ACTION_REFRESH_FCM_TOKEN = "app.too.passenger.REFRESH_FCM_TOKEN";
    public static final int REQUEST_RESTART_SERVICE = 1005;
    public static final int REQUEST_REFRESH_FCN_TOKEN = 1004;
    public static final String HISTORY_TYPE = "history_type";
    public static final String KEY_COUNTRY_CODE = "country_code";
    public static final String DASHBOARD_MESSAGE = "dashboard_messages";
    public static final String MARKETING = "marketing_messages";
    /**
     * Notification ids in this class are 231, 203, 201, 202 and 2021, all distinct; on Android,
     * posting a notification with an id already showing replaces it, so a new kind needs its own
     * number.
     */
    public static final int NOT_ID_MARKETING_MSG = 231;
    public static final String MESSAGE = "message";
    /**
     * Not final, unlike the other notification ids, so any code may reassign it for the whole
     * process.
     */
    public static int NOT_ID_PRIVATE_CHAT = 203;
    public static final int NOT_ID_DASHBOARD_MESSAGE = 201;
    public static final int NOT_ID_TICKET_REPLAY = 202;
    public static final String EXTRA_TRIP = "trip";
    public static final String EXTRA_REFERALCODE = "referral_code";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PHONE = "phone";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_DESTINATION = "destination";
    public static final String EXTRA_PASSENGER = "passenger";
    public static final String EXTRA_PICKUP = "pikcup";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_TICKET = "ticket";
    public static final String EXTRA_TRIP_DATE = "trip_date";
    public static final String EXTRA_TRIP_HISTORY = "trip_history";
    public static final String EXTRA_TYPE = "type";
    public static final String GOOGLE = "google";
    public static final String FACEBOOK = "facebook";
    public static final String TWITTER = "twitter";
    /**
     * The key of the signed-in user's saved promo code. For example, user id 42 gives
     * "promo_code_user::42".
     */
    public static String getKeyPromoCode() {
        // Evaluated on each call, so the key follows whoever is signed in at that moment; with no
        // user it falls back to the bare "promo_code_user", which no signed-in user's key equals.
        return LutfiApp.getApplication().getUser_2() == null ? "promo_code_user" : "promo_code_user::" + LutfiApp.getApplication().getUser_2().getId();
    }


    public static final String TICKET_REPLAY = "new-ticket-reply";
    public static final int REQUEST_NEW_COMPLAIN = 198;
    public static final int REQUEST_SIGNIN_GOOGLE = 202;
    public static final int REQUEST_CHANGE_PHONNE = 232;
    public static final String UI_CHANGE_NUMBER = "change_number";
    public static final String UI_PICK = "pick";
    public static final String UI_REGISTER = "register";
    public static final String UI_REGISTER_BY = "select_register";
    public static final String UI_VERIFY_ACCOUNT = "verify";
    public static final String UI_LATER = "later";
    public static final String UI_PICK_PICK = "pick_map";
    public static final String TRIP_CITY = "trip.city_to_city";
    public static final String KEY_REASONS = "key_reason";
    public static final String CHANGE_DESTINATION_LOCATION = "change-destination-location";

    public static final String LAST_DASHBOAD_MESSAGE_ID = "ls_ds_msg_id";

    public static final String KEY_LANG = "lang";
    public static final String KEY_USER = "user";
    public static final String K_COUNTRY_JSON_OBJECT = "country";
    public static final String K_USER_PAYMET_METHOD = "payment_method";
    public static final String KEY_NEW_TRIP = "new-trip";
    public static final String KEY_TRIP_LATER_PROCESS = "trip-later-process";
    public static final String MAKE_TRIP = "make_trip";
    public static final String TRIP_OFFER = "trip-offer";
    public static final String TOKEN_EXPIRED = "token-expired";
    public static final String LOADMORE_NEARBy = "loadmore-nearby";
    /**
     * Same text as TRIP_TYPE_DRIVER_START_TRIP, so comparing an event name against either constant
     * matches both.
     */
    public static final String TRIP_STARTED = "start-trip";
    public static final String DRIVER_CANCEL = "driver-cancel";
    public static final String TRIP_UPDATE = "trip_update";
    public static final String KEY_TRIP_CAR_CATS = "trip_car_cats";

    // List item types
    public static final int TYPE_TRIP_HISTORY = 1;
    /**
     * Item type values in this block and the next (1 through 9, 43, 89, 99, 727 and 1111) are all
     * distinct, so a switch over them has no clashing cases; a new type must pick an unused
     * number.
     */
    public static final int TYPE_DASHBOARD_MESSAGE = 2;
    public static final int TYPE_BILL = 43;
    public static final int TYPE_HEADER = 3;
    public static final int TYPE_PLACE = 4;
    public static final int TYPE_TRIP_MESSAGE = 6;
    public static final int TYPE_PAYMENT_CARD = 7;
    public static final int TYPE_QUESTION = 8;
    public static final int TYPE_PAYMENT_METHOD = 9;

    public static final int TYPE_CAR_CATEGORY = 5;
    public static final int TYPE_TICKET = 99;
    public static final int TYPE_TICKET_REPLAY = 89;
    public static final int TYPE_CALL_ON_NUMBERS = 727;
    public static final int TYPE_PLACE_MAP = 1111;
    public static final String TYPE_PRIVATE_CHAT = "private_chat";
    public static final int REQUEST_CHECK_SETTINGS = 200;
    public static final int REQUEST_APP_UPDATE = 543;
    public static final int REQUEST_PAYMENT_METHOD = 323;
    public static final String TYPE_PINK = "pink";
    public static final String TYPE_NEARBY = "nearby";
    public static final String TYPE_RECENT = "recent";
    public static final String TYPE_SEARCH = "search";
    /**
     * Same text as TYPE_RECENT.
     */
    public static final String TYPE_RECENT_LIST = "recent";
    public static final String TYPE_FAV = "fav";
    public static final String TYPE_FAV_LIST = "fav_places";
    public static final String TYPE_TIME = "time";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_ITEM = "item";
    public static final String TYPE_APP_UPDATE = "update";
    public static final int LIMIT = 20;
    /**
     * Same text as EXTRA_TRIP.
     */
    public static final String KEY_TRIP_CACHE = "trip";
    public static final String SKIP_DESTINATION = "SKIP_DESTINATION";
    public static final String MAP_LOCATION = "MAP_LOCATION";
    public static final String NAV_DRIVING = "driving";
    /**
     * 777 differs from every item type value above.
     */
    public static final int LOADMORE = 777;
    public static final String LOADMORE_STR = "loadmore";
    public static final int REQUEST_SHIPMENT = 23;
    /**
     * Not final and equal to CHANGE_DESTINATION (102), so a request-code comparison against either
     * matches both unless this field is reassigned first.
     */
    public static int REQUEST_PICKUP_DROP = 102;
    public static final int CHANGE_DESTINATION = 102;
    /**
     * Equals REQUEST_DESTINATION_PLACE (101), so the two cannot be told apart by value.
     */
    public static final int PICKUP_CONFIRM = 101;
    public static final String PREV = "previous";
    public static final String NEXT = "next";

    // ID's of requests
    public static final int REQUEST_PICKUP_PLACE = 100;
    public static final int REQUEST_DESTINATION_PLACE = 101;
    public static final int REQUEST_CAM = 32;
    public static final int REQUEST_GAL = 33;
    public static final int REQUEST_CHANGE_PASSWORD = 123;
    public static String CHANGE_CAR_CATEGORY = "change-car-category";
    /**
     * Like the non-final statics around it, a plain mutable flag shared by all code in the
     * process; it starts false.
     */
    public static boolean INPICK = false;
    public static int CURRENT_SELECTED = -1;
    /**
     * -00 is the octal literal 0 negated, so the field starts at 0.
     */
    public static int LAST_ESTIMATE_ROW = -00;
    public static final int NOT_ID_SEASSION_ENDED = 2021;
    /**
     * No initializer, so it starts at 0 like any static int.
     */
    public static int FROM;
    public static final String K_COUNTRY_CITY_FORTRIP_JSON_OBJECT = "countryCity_Trip";
    public static String LAST_TIP_TOMIN_ID = "last_trip_2min";
    public static final String CHATS_COUNT = "chats_count";
    /**
     * Holds 1, the same value as TRIP_TYPE_LATER, but stays mutable; the next field holds 4.
     */
    public static int TYPE_INTEGER_LATER = 1;
    public static int TYPE_INTEGER_CITY_TO_CITY_LATER = 4;

    //status type
    public static final int STATUS_TRIP_WAIT_DRIVERS = 1;
    /**
     * Status values run 1 through 9 without gaps and then jump to 20; all ten are distinct.
     */
    public static final int STATUS_ACCEPTED = 2;
    public static final int STATUS_DRIVER_ARRIVED = 3;
    public static final int STATUS_TRIP_STARTED = 4;
    public static final int STATUS_TRIP_FINISHED = 5;
    public static final int STATUS_TRIP_PASSENGER_CANCEL = 6;
    public static final int STATUS_DRIVER_CANCEL = 7;
    public static final int STATUS_NO_DRIVER_FOUND = 8;
    public static final int STATUS_TRIP_COST = 9;
    public static final int STATUS_invalid_trip_canceled_by_system = 20;

    //Trip Types

    public static final int TRIP_TYPE_NORMAL = 0;
    /**
     * Trip type values here are 0, 1 and 5, so 2 to 4 are unused within this block.
     */
    public static final int TRIP_TYPE_LATER = 1;
    public static final int TRIP_TYPE_INDRIVE = 5;

    // trip event types
    public static final String TRIP_TYPE_DRIVER_TRIP_ACCEPT = "trip-accepted";
    public static final String TRIP_TYPE_DRIVER_ARRIVED = "driver-arrived";
    public static final String TRIP_TYPE_DRIVER_START_TRIP = "start-trip";
    public static final String TRIP_TYPE_DRIVER_FINISH_TRIP = "finish-trip";

}
