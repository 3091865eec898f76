// Stand-in for the app's backend, ticket service and live feeds, which can't be had here: an okhttp3
// MockWebServer on 127.0.0.1 answering from its own state, with a plain Java control for the driver side.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Backend paths live under url() + "api/v1/", ticket paths under url() + "tickets/api/v1/", the
 * feeds at ws://.../feeds/{user|trip|driver}/{id} and uploaded files at .../files/{name}. Trip
 * statuses: 1 looking for a driver, 2 accepted, 3 driver arrived, 4 started, 5 finished,
 * 6 cancelled by the passenger, 7 cancelled by the driver, 8 no driver found.
 */
public final class BackendStandIn {

    /** MockWebServer logs every request at INFO; kept here so the quieter level holds. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private static final String[] STATUS_TEXT = {"", "Looking for a driver", "Driver on the way",
            "Driver arrived", "On the trip", "Trip finished", "Cancelled by you", "Cancelled by the driver",
            "No driver available"};

    private final MockWebServer server = new MockWebServer();
    private final JsonObject data;
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> smsProviders = new HashMap<>();
    private boolean urgentUpdate;
    private final Map<Long, JsonObject> drivers = new LinkedHashMap<>();
    private final Map<Long, JsonObject> trips = new LinkedHashMap<>();
    private final Map<Long, JsonObject> offers = new HashMap<>();
    private final Map<Long, JsonObject> tickets = new LinkedHashMap<>();
    private final Set<String> checkouts = new HashSet<>();
    private final Map<String, String> paidCheckouts = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<WebSocket>> sockets = new HashMap<>();
    private final Map<String, List<String>> pending = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final Random random = new Random();
    private long nextId = 1000;
    private long lastTripId;

    public BackendStandIn() {
        try (Reader in = new InputStreamReader(BackendStandIn.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : data.getAsJsonArray("drivers")) {
            JsonObject driver = e.getAsJsonObject().deepCopy();
            drivers.put(driver.get("id").getAsLong(), driver);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject user = new JsonObject();
            for (Map.Entry<String, JsonElement> field : seed.entrySet()) {
                boolean internal = field.getKey().equals("password") || field.getKey().endsWith("_id") || field.getKey().equals("lang") || field.getKey().equals("cards");
                user.add(field.getKey().equals("id") ? "id" : (internal ? "_" : "") + field.getKey(), field.getValue().deepCopy());
            }
            user.add("_fav", new JsonArray());
            user.add("_numbers", new JsonArray());
            user.add("_messages", new JsonArray());
            users.put(user.get("id").getAsLong(), user);
        }
        routes();
    }

    // ---------------------------------------------------------------- lifecycle

    public void start() throws IOException {
        start(0);
    }

    /** Port 0 takes a free one. */
    public void start(int port) throws IOException {
        SERVER_LOG.setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(new Req(request));
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** The base the app's lutfi.backend.url property takes, e.g. "http://127.0.0.1:40123/". */
    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public static void main(String[] args) throws Exception {
        BackendStandIn standIn = new BackendStandIn();
        standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(standIn.url());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- what a test can read

    /** The code last sent by SMS to this phone (digits as the app sends them), or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(digits(phone));
    }

    /** The id of the trip created last, 0 before any. */
    /** The SMS provider id the last code to this phone went through (1 unless a resend chose one), or 0. */
    public synchronized long lastSmsProvider(String phone) {
        return smsProviders.getOrDefault(digits(phone), 0L);
    }

    /** The language the backend keeps for the user (changeMyLang). */
    public synchronized String userLang(long userId) {
        return str(users.get(userId), "_lang");
    }

    /** Whether the country lookups tell the app that an urgent update is required. */
    public synchronized void requireUpdate(boolean urgent) {
        urgentUpdate = urgent;
    }

    /** Revokes the user's token (a new one is issued) and sends token-expired on the user's feed. */
    public synchronized void expireToken(long userId) {
        JsonObject user = users.get(userId);
        String old = str(user, "token");
        user.addProperty("token", UUID.randomUUID().toString());
        push("user/" + userId, frame(obj("type", "token-expired", "text", "Your session has ended",
                "data", obj("token_expired", old))));
    }

    public synchronized long lastTripId() {
        return lastTripId;
    }

    // ---------------------------------------------------------------- billing (tests only)

    /** Only a test calls this: the card payment of the checkout went through, the card ending in these digits. */
    public synchronized void payCheckout(String checkoutId, String lastDigits) {
        if (!checkouts.contains(checkoutId)) throw new IllegalStateException("no checkout " + checkoutId);
        paidCheckouts.put(checkoutId, lastDigits);
    }

    // ---------------------------------------------------------------- driver side

    /** The nearest free driver of the trip's country accepts it. */
    public synchronized void acceptTrip(long tripId) {
        JsonObject trip = trip(tripId, 1);
        assign(trip, nearestFreeDriver(trip));
        tripEvent(trip, 2, "trip-accepted", "Your driver is on the way");
    }

    /** The nearest free driver offers a price on an agreement trip; returns the offer id. */
    public synchronized long sendOffer(long tripId, int price) {
        JsonObject trip = trip(tripId, 1);
        JsonObject driver = nearestFreeDriver(trip);
        String now = dateTime(System.currentTimeMillis());
        JsonObject offer = obj("id", ++nextId, "trip_id", tripId, "driver_id", driver.get("id"),
                "offer_price", price, "created_at", now, "updated_at", now);
        offers.put(nextId, offer);
        JsonObject body = obj("offer", offer, "driver", driverJson(driver));
        push("trip/" + tripId, frame(obj("type", "trip-offer", "text", "New offer", "data", body.toString())));
        return nextId;
    }

    /** Dispatch offers another car category of the trip's country to a trip still looking for a driver. */
    public synchronized void offerCategory(long tripId, long categoryId) {
        JsonObject trip = trip(tripId, 1);
        if (category(country(trip.get("country_id").getAsLong()), categoryId) == null)
            throw new IllegalStateException("no car category " + categoryId + " in the trip's country");
        push("trip/" + tripId, frame(obj("type", "change-car-category", "text", "A car of another category is available",
                "data", obj("available_car_category", categoryId, "trip", obj("data", tripJson(trip))))));
    }

    public synchronized void arrive(long tripId) {
        JsonObject trip = trip(tripId, 2);
        trip.addProperty("arrived_time", System.currentTimeMillis() / 1000);
        tripEvent(trip, 3, "driver-arrived", "Your driver has arrived");
    }

    public synchronized void startTrip(long tripId) {
        tripEvent(trip(tripId, 3), 4, "start-trip", "Your trip has started");
    }

    /** Ends the trip and bills it from the route distance by the category's rates. */
    public synchronized void finishTrip(long tripId) {
        JsonObject trip = trip(tripId, 4);
        JsonObject driver = drivers.get(trip.get("_driver").getAsLong());
        double km = trip.get("lat_to").getAsDouble() != 0
                ? km(trip, "lat", "lng", trip, "lat_to", "lng_to") : km(trip, "lat", "lng", driver, "lat", "lng");
        int minutes = minutes(km);
        JsonObject category = trip.getAsJsonObject("car_category");
        double base, distance, time;
        if (trip.get("type_integer").getAsInt() == 5) {
            base = Double.parseDouble(trip.get("price").getAsString());
            distance = time = 0;
        } else {
            base = num(category, "base_fare");
            distance = round(km * num(category, "km_fare"));
            time = round(minutes * num(category, "minute_fare"));
        }
        double subtotal = round(base + distance + time);
        double promotion = round(subtotal * trip.get("_promo").getAsDouble() / 100);
        double total = round(subtotal - promotion);
        JsonObject user = users.get(trip.get("_user").getAsLong());
        int payment = trip.getAsJsonObject("payment").get("id").getAsInt();
        if (payment == 3) user.addProperty("balance", round(num(user, "balance") - total));
        trip.add("_bill", obj("base_fare", base, "distance_fare", distance, "time_fare", time,
                "subtotal", subtotal, "promotion", promotion, "total", total, "distance", round(km),
                "trip_time", minutes + " min", "price_payed", payment == 1 ? 0 : total));
        trip.addProperty("price", money(total));
        driver.remove("_trip");
        tripEvent(trip, 5, "finish-trip", "Your trip has ended: " + money(total));
    }

    /** The driver cancels the trip. */
    public synchronized void cancelTrip(long tripId) {
        JsonObject trip = trips.get(tripId);
        if (trip == null || trip.get("status").getAsInt() < 2 || trip.get("status").getAsInt() > 4)
            throw new IllegalStateException("trip " + tripId + " has no driver to cancel it");
        drivers.get(trip.get("_driver").getAsLong()).remove("_trip");
        tripEvent(trip, 7, "driver-cancel", "Your driver cancelled the trip");
    }

    /** Moves the trip's driver and sends the position on the driver-location feed. */
    public synchronized void moveDriver(long tripId, double lat, double lng) {
        JsonObject trip = trips.get(tripId);
        if (trip == null || !trip.has("_driver")) throw new IllegalStateException("trip " + tripId + " has no driver");
        JsonObject driver = drivers.get(trip.get("_driver").getAsLong());
        driver.addProperty("lat", lat);
        driver.addProperty("lng", lng);
        push("driver/" + driver.get("id").getAsString(), obj("object_id", driver.get("id").getAsString(), "lat", lat, "lng", lng).toString());
    }

    /** The trip's driver writes in the trip chat. */
    public synchronized void sendChat(long tripId, String text) {
        JsonObject trip = trips.get(tripId);
        if (trip == null || !trip.has("_driver")) throw new IllegalStateException("trip " + tripId + " has no driver");
        JsonObject driver = drivers.get(trip.get("_driver").getAsLong());
        JsonObject chat = obj("id", ++nextId, "name", driver.get("name"), "text", text, "image", driver.get("image"),
                "type", "driver", "created_at", dateTime(System.currentTimeMillis()));
        chats(trip).add(chat);
        push("trip/" + tripId, frame(obj("type", "private_chat", "text", text, "data", chat)));
    }

    /** Support answers a ticket; the reply goes to its owner's user feed. */
    public synchronized void ticketReply(long ticketId, String text) {
        JsonObject ticket = tickets.get(ticketId);
        if (ticket == null) throw new IllegalStateException("no ticket " + ticketId);
        JsonObject reply = reply(ticket, "Support", text, 1);
        push("user/" + ticket.get("user_id").getAsLong(), frame(obj("type", "new-ticket-reply", "text", reply)));
    }

    /** A message from the dashboard to one user; returns its id. */
    public synchronized int pushDashboardMessage(long userId, String text) {
        JsonObject user = users.get(userId);
        if (user == null) throw new IllegalStateException("no user " + userId);
        long now = System.currentTimeMillis();
        JsonObject message = obj("id", (int) ++nextId, "message", text, "text", text, "date", gmt("yyyy-MM-dd", now),
                "time", gmt("HH:mm:ss", now), "seen_int", 0);
        user.getAsJsonArray("_messages").add(message);
        JsonObject payload = message.deepCopy();
        payload.addProperty("type", "dashboard_messages");
        push("user/" + userId, frame(payload));
        return (int) nextId;
    }

    /** The push token the user's app registered last (passenger/updatePushToken), or null. */
    public synchronized String pushToken(long userId) {
        JsonObject user = users.get(userId);
        return user == null || !user.has("_push_token") ? null : user.get("_push_token").getAsString();
    }

    /** Whether the app holds the feed open, e.g. "user/7" or "trip/1002". */
    public synchronized boolean feedOpen(String key) {
        List<WebSocket> open = sockets.get(key);
        return open != null && !open.isEmpty();
    }

    // ---------------------------------------------------------------- routing

    private interface Handler {
        JsonElement handle(Req r, JsonObject user);
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = path.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        /** On a match, the segments standing for "{}" become the request's params. */
        boolean matches(Req r) {
            if (!method.equals(r.method) || pattern.length != r.segments.size()) return false;
            List<String> params = new ArrayList<>();
            for (int i = 0; i < pattern.length; i++) {
                String segment = r.segments.get(i).trim();
                if (pattern[i].equals("{}")) params.add(segment);
                else if (!pattern[i].equals(segment)) return false;
            }
            r.params = params;
            return true;
        }
    }

    /** A refusal answered with HTTP 200, status false and the error object the app reads. */
    private static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final JsonObject body;

        Refused(JsonObject body) {
            super(body.toString(), null, false, false);
            this.body = body;
        }
    }

    private static Refused refuse(String field, String message) {
        JsonArray messages = new JsonArray();
        messages.add(message);
        JsonObject error = new JsonObject();
        error.add(field, messages);
        return new Refused(obj("status", false, "error", error));
    }

    private void on(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, path, auth, handler));
    }

    private MockResponse answer(Req r) {
        List<String> s = r.segments;
        if (s.size() == 3 && s.get(0).equals("feeds")) return feed(s.get(1) + "/" + s.get(2));
        synchronized (this) {
            if (s.size() == 2 && s.get(0).equals("files") && files.containsKey(s.get(1)))
                return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(files.get(s.get(1))));
            for (Route route : routes) {
                if (!route.matches(r)) continue;
                JsonObject user = null;
                if (route.auth) {
                    user = userByToken(r.token());
                    if (user == null) return json(401, refuse("token", "Unauthenticated").body);
                }
                try {
                    return json(200, route.handler.handle(r, user));
                } catch (Refused refused) {
                    return json(200, refused.body);
                }
            }
            return json(404, refuse("path", "Not found").body);
        }
    }

    private static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    private static JsonObject ok(String key, Object value) {
        return obj("status", true, key, value);
    }

    private void routes() {
        String b = "api/v1/";
        String t = "tickets/api/v1/";

        // ---- account
        on("POST", b + "passenger/login", false, (r, u) -> {
            JsonObject user = userByMobile(r.get("mobile"));
            if (user == null || !user.get("_password").getAsString().equals(r.get("password")))
                throw refuse("mobile", "The phone number or the password is wrong");
            if (user.get("active").getAsInt() == 0) sendSms(str(user, "mobile"));
            return ok("data", userJson(user));
        });
        on("POST", b + "passenger/loginWithSocialMedia", false, (r, u) -> {
            // The provider's token can't be checked here: the account is found by its social id.
            if (r.get("social_id") != null)
                for (JsonObject user : users.values())
                    if (socialKey(r).equals(str(user, "_social"))) return ok("data", userJson(user));
            throw refuse("social_id", "No account uses this social sign-in");
        });
        on("POST", b + "passenger/register", false, (r, u) -> register(r));
        on("POST", b + "passenger/active", true, (r, u) -> {
            String code = smsCodes.get(digits(str(u, "mobile")));
            if (code == null || !code.equals(r.get("code", "").trim()))
                throw refuse("code", "The activation code is wrong");
            smsCodes.remove(digits(str(u, "mobile")));
            u.addProperty("active", 1);
            return ok("data", userJson(u));
        });
        on("POST", b + "passenger/resend-before-register/{}", false, (r, u) -> {
            JsonObject user = userByMobile(r.get("mobile"));
            if (user == null) throw refuse("mobile", "No account uses this phone number");
            sendSms(str(user, "mobile"));
            return obj("status", true, "message", "A new code was sent");
        });
        on("GET", b + "passenger/resend/{}", true, (r, u) -> {
            sendSms(str(u, "mobile"));
            smsProviders.put(str(u, "mobile"), r.param(0));
            return obj("status", true, "message", "A new code was sent");
        });
        on("POST", b + "passenger/update/{}", true, (r, u) -> update(r, u));
        on("POST", b + "passenger/change-number", true, (r, u) -> {
            changeMobile(u, r.get("mobile"), r.get("country_mobile_code"));
            return ok("data", userJson(u));
        });
        on("POST", b + "passenger/getUserByToken", true, (r, u) -> {
            if (r.number("id") != u.get("id").getAsLong()) throw refuse("id", "This token belongs to another user");
            return ok("data", userJson(u));
        });
        on("GET", b + "passenger/changeMyLang", true, (r, u) -> {
            String lang = r.get("lang", "");
            if (!lang.matches("en|ar|fr")) throw refuse("lang", "This language is not supported");
            u.addProperty("_lang", lang);
            return ok("data", userJson(u));
        });
        on("POST", b + "passenger/forgetPassword", false, (r, u) -> {
            JsonObject user = userByMobile(r.get("mobile"));
            if (user == null) throw refuse("mobile", "No account uses this phone number");
            sendSms(str(user, "mobile"));
            return ok("data", true);
        });
        on("GET", b + "passenger/check-activation-code", false, (r, u) -> {
            if (!smsCodes.containsValue(r.get("code", "").trim())) throw refuse("code", "The code is wrong");
            return obj("status", true);
        });
        on("POST", b + "passenger/reset", false, (r, u) -> {
            JsonObject user = userByMobile(r.get("mobile"));
            String code = user == null ? null : smsCodes.get(str(user, "mobile"));
            if (code == null || !code.equals(r.get("sms_code", "").trim())) throw refuse("sms_code", "The code is wrong");
            user.addProperty("_password", password(r));
            smsCodes.remove(str(user, "mobile"));
            return ok("data", userJson(user));
        });
        on("POST", b + "passenger/updatePushToken", true, (r, u) -> {
            u.addProperty("_push_token", r.get("token", ""));
            return obj("status", true);
        });

        // ---- countries and reference data (the literal path first: country/{}/{} would take it)
        on("GET", b + "country/getSmsProviderWithCountryId/{}", false, (r, u) -> {
            JsonObject country = country(r.param(0));
            if (country == null) throw refuse("country_id", "Unknown country");
            return ok("data", country.get("sms"));
        });
        on("GET", b + "country/{}/{}", false, (r, u) -> {
            JsonArray all = new JsonArray();
            JsonArray countries = data.getAsJsonArray("countries");
            for (long i = Math.max(0, r.param(1)); i < countries.size() && all.size() < r.param(0); i++)
                all.add(countryJson(countries.get((int) i).getAsJsonObject()));
            return ok("data", all);
        });
        on("GET", b + "getcountry", false, (r, u) -> {
            JsonObject city = nearestCity(r.number("lat"), r.number("lng"), 1500);
            if (city == null) throw refuse("location", "We don't operate in this country yet");
            return ok("data", countryCity(city, r));
        });
        on("POST", b + "getCountryCityByLatLng", false, (r, u) -> {
            JsonObject city = nearestCity(r.number("lat"), r.number("lng"), -1);
            if (city == null) return obj("status", false, "code", "get-country-city-by-lat-lng-404");
            return ok("data", countryCity(city, r));
        });
        on("GET", b + "cancellation-reasons/passenger", false, (r, u) -> ok("data", data.get("cancellation_reasons")));
        on("GET", b + "faq/passenger", false, (r, u) -> ok("data", data.get("faq")));
        on("GET", b + "payment", false, (r, u) -> ok("data", data.get("payment_methods")));
        on("GET", b + "contacttypes", true, (r, u) -> ok("contact_types", data.get("contact_types")));
        on("GET", b + "advertisements/passenger", true, (r, u) -> ok("data", data.get("ads")));
        on("GET", b + "passenger/getCardType", true, (r, u) -> ok("data", data.get("card_types")));

        // ---- payment methods, cards, wallet
        on("GET", b + "passenger/changeDefaultPayment/{}", true, (r, u) -> {
            if (payment(r.param(0)) == null) throw refuse("payment_id", "Unknown payment method");
            u.addProperty("_payment_id", r.param(0));
            return ok("data", userJson(u));
        });
        on("GET", b + "passenger/getMyCards", true, (r, u) -> ok("data", u.get("_cards")));
        on("POST", b + "passenger/addCard", true, (r, u) -> {
            String type = r.get("type", "");
            if (!type.matches("MASTER|VISA|MADA")) throw refuse("type", "This card type is not accepted");
            String checkout = UUID.randomUUID().toString().replace("-", "");
            checkouts.add(checkout);
            return ok("data", obj("id", 0, "number", "", "default", 0, "checkout_id", checkout, "get_way_ndc", checkout));
        });
        on("GET", b + "passenger/cards/checkout/{}", true, (r, u) -> {
            if (!checkouts.contains(r.params.get(0))) throw refuse("checkout_id", "Unknown checkout");
            String digits = paidCheckouts.get(r.params.get(0));
            if (digits == null) throw refuse("payment", "The card payment was not completed");
            checkouts.remove(r.params.get(0));
            JsonObject card = obj("id", (int) ++nextId, "number", digits, "default", u.getAsJsonArray("_cards").size() == 0 ? 1 : 0,
                    "checkout_id", r.params.get(0), "get_way_ndc", r.params.get(0));
            u.getAsJsonArray("_cards").add(card);
            return ok("data", card);
        });
        on("POST", b + "passenger/chargeWallet", true, (r, u) -> {
            if (r.number("amount") < 1) throw refuse("amount", "Enter an amount of at least 1");
            throw refuse("payment", "The card payment was not completed");
        });
        on("GET", b + "passenger/makeDefault/{}", true, (r, u) -> {
            JsonObject card = byId(u.getAsJsonArray("_cards"), r.param(0));
            if (card == null) throw refuse("id", "Unknown card");
            for (JsonElement e : u.getAsJsonArray("_cards")) e.getAsJsonObject().addProperty("default", 0);
            card.addProperty("default", 1);
            return ok("data", true);
        });
        on("GET", b + "passenger/deleteCard/{}", true, (r, u) -> {
            JsonObject card = byId(u.getAsJsonArray("_cards"), r.param(0));
            if (card == null) throw refuse("id", "Unknown card");
            u.getAsJsonArray("_cards").remove(card);
            return obj("status", true);
        });

        // ---- trips
        on("POST", b + "trip/estimateAllCategories", true, (r, u) -> estimates(r));
        on("POST", b + "trip/estimateAgreementTrip", true, (r, u) -> agreementEstimate(r));
        on("POST", b + "trip/checkPromoCode", true, (r, u) -> {
            if (promo(r.get("promo_code")) == 0) throw refuse("promo_code", "This promo code is not valid");
            return ok("data", obj("code", r.get("promo_code"), "percent", promo(r.get("promo_code"))));
        });
        on("POST", b + "trip/add", true, (r, u) -> createTrip(r, u, false));
        on("POST", b + "trip/addlater", true, (r, u) -> createTrip(r, u, true));
        on("GET", b + "trip/getcurrentTrip", true, (r, u) -> {
            JsonObject trip = currentTrip(u);
            if (trip == null) throw refuse("trip", "You have no current trip");
            return ok("data", tripJson(trip));
        });
        on("GET", b + "trip/driverNotFound/{}", true, (r, u) -> {
            JsonObject trip = usersTrip(u, r.param(0));
            if (trip.get("status").getAsInt() != 1) throw refuse("trip", "A driver has already been found");
            trip.addProperty("status", 8);
            return ok("data", tripJson(trip));
        });
        on("POST", b + "trip/cancelTripByPassenger/{}", true, (r, u) -> {
            JsonObject trip = usersTrip(u, r.param(0));
            int status = trip.get("status").getAsInt();
            if (status < 1 || status > 3) throw refuse("trip", "This trip can no longer be cancelled");
            if (trip.has("_driver")) drivers.get(trip.get("_driver").getAsLong()).remove("_trip");
            trip.addProperty("_reason", r.get("cancellation_reason_id", "") + " " + r.get("cancellation_reason_note", ""));
            trip.addProperty("status", 6);
            return ok("data", tripJson(trip));
        });
        on("GET", b + "trip/unActiveFutureTrip/{}", true, (r, u) -> {
            JsonObject trip = usersTrip(u, r.param(0));
            if (trip.get("type_integer").getAsInt() != 1 || trip.get("status").getAsInt() != 1)
                throw refuse("trip", "This is not an upcoming trip");
            trip.addProperty("status", 6);
            return ok("data", tripJson(trip));
        });
        on("POST", b + "trip/updateDestination/{}", true, (r, u) -> {
            JsonObject trip = usersTrip(u, r.param(0));
            if (trip.get("status").getAsInt() > 4) throw refuse("trip", "This trip has ended");
            movePoint(trip, r, "lat_to", "lng_to", "adress_to", "place_id_to");
            return ok("data", tripJson(trip));
        });
        on("POST", b + "trip/updatePickUp/{}", true, (r, u) -> {
            JsonObject trip = usersTrip(u, r.param(0));
            if (trip.get("status").getAsInt() > 2) throw refuse("trip", "The pickup can no longer be changed");
            movePoint(trip, r, "lat", "lng", "adress", "place_id");
            trip.addProperty("change_pick_location_number", trip.get("change_pick_location_number").getAsInt() + 1);
            return ok("data", tripJson(trip));
        });
        on("GET", b + "trip/acceptOffer/{}", true, (r, u) -> {
            JsonObject offer = offers.get(r.param(0));
            if (offer == null) throw refuse("id", "Unknown offer");
            JsonObject trip = usersTrip(u, offer.get("trip_id").getAsLong());
            JsonObject driver = drivers.get(offer.get("driver_id").getAsLong());
            if (trip.get("status").getAsInt() != 1 || driver.has("_trip")) throw refuse("id", "This offer is no longer open");
            trip.addProperty("price", money(offer.get("offer_price").getAsDouble()));
            assign(trip, driver);
            tripEvent(trip, 2, "trip-accepted", "Your driver is on the way");
            return ok("data", tripJson(trip));
        });
        on("POST", b + "trip/uploadImage", true, (r, u) -> {
            if (r.files.isEmpty()) throw refuse("image", "Choose an image");
            return ok("data", store(r.files.values().iterator().next()));
        });
        on("POST", b + "passenger/rate", true, (r, u) -> {
            JsonObject trip = usersTrip(u, (long) r.number("trip_id"));
            double rate = r.number("rate");
            if (trip.get("status").getAsInt() != 5 || trip.get("passenger_rate").getAsInt() > 0)
                throw refuse("trip_id", "This trip cannot be rated");
            if (rate < 1 || rate > 5) throw refuse("rate", "Rate from 1 to 5");
            trip.addProperty("passenger_rate", (int) Math.round(rate));
            trip.addProperty("_comment", r.get("comment", ""));
            return obj("status", true);
        });
        on("GET", b + "passenger/tripHistory/{}/{}", true, (r, u) -> {
            JsonArray all = new JsonArray();
            long skip = Math.max(0, r.param(1));
            for (JsonObject trip : tripsOf(u)) {
                if (trip.get("status").getAsInt() < 5 || skip-- > 0) continue;
                if (all.size() < r.param(0)) all.add(datum(trip, trip.get("type").getAsString()));
            }
            return ok("data", all);
        });
        on("GET", b + "passenger/tripLaterHistory", true, (r, u) -> {
            JsonArray all = new JsonArray();
            for (JsonObject trip : tripsOf(u))
                if (trip.get("type_integer").getAsInt() == 1 && trip.get("status").getAsInt() == 1) all.add(datum(trip, "next"));
            return ok("data", all);
        });
        on("GET", b + "passenger/trip/{}", true, (r, u) -> ok("data", details(usersTrip(u, r.param(0)))));
        on("GET", b + "message/getTripMessage/{}", true, (r, u) -> ok("data", chats(usersTrip(u, r.param(0)))));
        on("POST", b + "message/add/{}", true, (r, u) -> {
            JsonObject trip = usersTrip(u, r.param(0));
            if (r.get("text", "").trim().isEmpty()) throw refuse("text", "Write a message");
            chats(trip).add(obj("id", ++nextId, "name", u.get("name"), "text", r.get("text"), "image", u.get("image"),
                    "type", "passenger", "created_at", dateTime(System.currentTimeMillis())));
            return ok("data", chats(trip));
        });

        // ---- favourite places and call-on numbers
        on("GET", b + "passengerfav", true, (r, u) -> ok("data", u.get("_fav")));
        on("POST", b + "passengerfav/add", true, (r, u) -> {
            String name = address(r.object("adress"), r.get("lang"));
            if (name.isEmpty() || r.number("lat") == 0) throw refuse("adress", "Choose a place");
            JsonObject place = obj("id", ++nextId, "name", name, "address", name, "lat", r.number("lat"), "lng", r.number("lng"));
            u.getAsJsonArray("_fav").add(place);
            return ok("data", place);
        });
        on("GET", b + "passengerfav/delete/{}", true, (r, u) -> {
            JsonObject place = byId(u.getAsJsonArray("_fav"), r.param(0));
            if (place == null) throw refuse("id", "Unknown place");
            u.getAsJsonArray("_fav").remove(place);
            return obj("status", true);
        });
        on("POST", b + "passenger/numbers/add", true, (r, u) -> {
            String mobile = digits(r.get("mobile"));
            JsonObject country = null;
            for (JsonElement e : data.getAsJsonArray("countries"))
                if (str(e.getAsJsonObject(), "phone_code").equals(r.get("country_mobile_code"))) country = e.getAsJsonObject();
            if (country == null || mobile.isEmpty()) throw refuse("mobile", "Enter a valid phone number");
            String now = dateTime(System.currentTimeMillis());
            String code = str(country, "phone_code");
            JsonObject number = obj("id", (int) ++nextId, "passenger_id", u.get("id"),
                    "number", mobile.startsWith(code) ? mobile.substring(code.length()) : mobile,
                    "country_id", country.get("id"), "active", 0, "created_at", now, "updated_at", now,
                    "driver_id", 0, "country_code", country.get("phone_code"));
            u.getAsJsonArray("_numbers").add(number);
            return ok("data", number);
        });
        on("POST", b + "passenger/numbers/{}/del", true, (r, u) -> {
            JsonObject number = byId(u.getAsJsonArray("_numbers"), r.param(0));
            if (number == null) throw refuse("id", "Unknown number");
            u.getAsJsonArray("_numbers").remove(number);
            return ok("data", "The number was deleted");
        });
        on("POST", b + "passenger/numbers/{}/active", true, (r, u) -> {
            JsonObject number = byId(u.getAsJsonArray("_numbers"), r.param(0));
            if (number == null) throw refuse("id", "Unknown number");
            for (JsonElement e : u.getAsJsonArray("_numbers")) e.getAsJsonObject().addProperty("active", 0);
            number.addProperty("active", 1);
            return ok("data", "The number is active");
        });

        // ---- dashboard messages and tickets
        on("GET", b + "passenger/getMessageHistory", true, (r, u) -> ok("messages", u.get("_messages")));
        on("GET", b + "passenger/markAsRead/{}", true, (r, u) -> {
            JsonObject message = byId(u.getAsJsonArray("_messages"), r.param(0));
            if (message == null) throw refuse("id", "Unknown message");
            message.addProperty("seen_int", 1);
            return ok("data", true);
        });
        on("GET", t + "passenger/tickets", true, (r, u) -> {
            JsonArray mine = new JsonArray();
            for (JsonObject ticket : tickets.values())
                if (ticket.get("user_id").getAsLong() == u.get("id").getAsLong()) mine.add(ticket);
            return ok("tickets", mine);
        });
        on("POST", t + "passenger/ticket/add", true, (r, u) -> {
            String title = r.get("title", "").trim();
            String description = r.get("description", "").trim();
            if (title.isEmpty() || description.isEmpty()) throw refuse("description", "Write a title and a description");
            long tripId = (long) r.number("trip_id");
            if (r.get("trip_id") != null) usersTrip(u, tripId);
            else if (byId(data.getAsJsonArray("contact_types"), (long) r.number("contacttypes_id")) == null)
                throw refuse("contacttypes_id", "Choose a subject");
            JsonObject ticket = obj("id", (int) ++nextId, "title", title, "description", description, "trip_id", tripId,
                    "user_id", u.get("id"), "status", "open", "status_int", 0, "replies", new JsonArray(),
                    "created_at", dateTime(System.currentTimeMillis()));
            tickets.put(nextId, ticket);
            return ok("support_ticket", ticket);
        });
        on("POST", t + "passenger/ticket/reply/{}", true, (r, u) -> {
            JsonObject ticket = tickets.get(r.param(0));
            if (ticket == null || ticket.get("user_id").getAsLong() != u.get("id").getAsLong()) throw refuse("id", "Unknown ticket");
            if (r.get("description", "").trim().isEmpty()) throw refuse("description", "Write a reply");
            reply(ticket, str(u, "name"), r.get("description").trim(), 0);
            return ok("support_ticket", ticket);
        });
    }

    // ---------------------------------------------------------------- account helpers

    private JsonElement register(Req r) {
        String name = r.get("name", "").trim();
        String mobile = digits(r.get("mobile"));
        JsonObject country = country((long) r.number("country_id"));
        JsonObject city = country == null ? null : byId(country.getAsJsonArray("city"), (long) r.number("city_id"));
        if (name.isEmpty()) throw refuse("name", "Enter your name");
        if (mobile.isEmpty()) throw refuse("mobile", "Enter your phone number");
        if (userByMobile(mobile) != null) throw refuse("mobile", "This phone number is already registered");
        if (city == null) throw refuse("city_id", "We don't operate in this city yet");
        long id = ++nextId;
        JsonObject user = obj("id", id, "token", UUID.randomUUID().toString(), "name", name, "first_name", name,
                "last_name", r.get("last_name", ""), "email", r.get("email", ""), "mobile", mobile,
                "country_mobile_code", r.get("country_mobile_code", str(country, "phone_code")), "image", "",
                "gender", "1".equals(r.get("gender")) ? "FeMale" : "Male", "birth_date", "", "active", 0,
                "rate", 5.0, "balance", 0.0, "referral_code", "R" + id,
                "_password", password(r), "_country_id", country.get("id"), "_city_id", city.get("id"), "_payment_id", 2,
                "_lang", r.get("lang", "en"), "_cards", new JsonArray(), "_fav", new JsonArray(),
                "_numbers", new JsonArray(), "_messages", new JsonArray());
        if (r.get("social_id") != null) user.addProperty("_social", socialKey(r));
        if (!r.files.isEmpty()) user.addProperty("image", store(r.files.values().iterator().next()));
        users.put(id, user);
        sendSms(mobile);
        return ok("data", userJson(user));
    }

    /** The provider and its account id: what a social sign-up is found by. */
    private static String socialKey(Req r) {
        return r.get("slug", "") + ":" + r.get("social_id");
    }

    private JsonElement update(Req r, JsonObject u) {
        if (r.param(0) != u.get("id").getAsLong()) throw refuse("id", "This token belongs to another user");
        if (r.get("name") != null && r.get("name").trim().isEmpty()) throw refuse("name", "Enter your name");
        if (r.get("password") != null) u.addProperty("_password", password(r));
        String[][] copied = {{"name", "name"}, {"name", "first_name"}, {"last_name", "last_name"}, {"email", "email"},
                {"birth_date", "birth_date"}, {"lang", "_lang"}};
        for (String[] field : copied)
            if (r.get(field[0]) != null) u.addProperty(field[1], r.get(field[0]).trim());
        if (r.get("gender") != null) u.addProperty("gender", r.get("gender").matches("1|FeMale") ? "FeMale" : "Male");
        if (!r.files.isEmpty()) u.addProperty("image", store(r.files.values().iterator().next()));
        if (r.get("mobile") != null) {
            if (!digits(r.get("mobile")).equals(str(u, "mobile"))) changeMobile(u, r.get("mobile"), r.get("country_mobile_code"));
            else if ("yes".equals(r.get("sms"))) sendSms(str(u, "mobile"));
        }
        return ok("data", userJson(u));
    }

    /** A new number must be verified again: the account goes inactive and a code is sent to it. */
    private void changeMobile(JsonObject u, String mobile, String countryCode) {
        String digits = digits(mobile);
        if (digits.isEmpty()) throw refuse("mobile", "Enter your phone number");
        JsonObject owner = userByMobile(digits);
        if (owner != null && owner != u) throw refuse("mobile", "This phone number is already registered");
        u.addProperty("mobile", digits);
        if (countryCode != null) u.addProperty("country_mobile_code", countryCode);
        u.addProperty("active", 0);
        sendSms(digits);
    }

    private static String password(Req r) {
        String password = r.get("password", "");
        if (password.length() < 6) throw refuse("password", "The password needs at least 6 characters");
        return password;
    }

    private void sendSms(String mobile) {
        smsCodes.put(digits(mobile), String.format(Locale.US, "%04d", random.nextInt(10000)));
        smsProviders.put(digits(mobile), 1L);
    }

    private JsonObject userByMobile(String mobile) {
        String digits = digits(mobile);
        for (JsonObject user : users.values())
            if (!digits.isEmpty() && str(user, "mobile").equals(digits)) return user;
        return null;
    }

    private JsonObject userByToken(String token) {
        for (JsonObject user : users.values())
            if (token != null && str(user, "token").equals(token)) return user;
        return null;
    }

    private JsonObject userJson(JsonObject user) {
        JsonObject out = visible(user);
        JsonObject country = country(user.get("_country_id").getAsLong());
        out.add("country", countryJson(country));
        out.add("city", byId(country.getAsJsonArray("city"), user.get("_city_id").getAsLong()));
        out.add("payment", payment(user.get("_payment_id").getAsLong()));
        out.add("sms_providers", country.get("sms"));
        out.addProperty("messageFeed", feedUrl("user/" + user.get("id").getAsLong()));
        JsonObject trip = currentTrip(user);
        out.addProperty("trip", trip == null ? 0 : trip.get("id").getAsLong());
        out.add("numbers", user.get("_numbers"));
        return out;
    }

    // ---------------------------------------------------------------- countries

    private JsonObject country(long id) {
        return byId(data.getAsJsonArray("countries"), id);
    }

    private static JsonObject countryJson(JsonObject country) {
        JsonObject out = country.deepCopy();
        out.remove("car_categories");
        return out;
    }

    private JsonObject payment(long id) {
        if (id == 3) return obj("id", 3, "name", "Wallet", "code", "wl");
        return byId(data.getAsJsonArray("payment_methods"), id);
    }

    /** The nearest city within its own radius (limitKm < 0) or within limitKm; null if none. */
    private JsonObject nearestCity(double lat, double lng, double limitKm) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement c : data.getAsJsonArray("countries")) {
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("city")) {
                JsonObject city = e.getAsJsonObject();
                double km = haversine(lat, lng, Double.parseDouble(str(city, "lat")), Double.parseDouble(str(city, "lng")));
                double limit = limitKm < 0 ? num(city, "radius_km") : limitKm;
                if (km <= limit && km < bestKm) {
                    best = city;
                    bestKm = km;
                }
            }
        }
        return best;
    }

    private JsonObject countryCity(JsonObject city, Req r) {
        JsonObject country = null;
        for (JsonElement c : data.getAsJsonArray("countries"))
            if (c.getAsJsonObject().getAsJsonArray("city").contains(city)) country = c.getAsJsonObject();
        return obj("country", countryJson(country), "city", city, "lat", r.number("lat"), "lng", r.number("lng"),
                "urgent_update", urgentUpdate ? "1" : "0", "passenger_android_version", "2.7.6", "driver_android_version", "2.7.6");
    }

    private JsonObject category(JsonObject country, long id) {
        return byId(country.getAsJsonArray("car_categories"), id);
    }

    private double promo(String code) {
        for (JsonElement e : data.getAsJsonArray("promo_codes"))
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(String.valueOf(code).trim()))
                return num(e.getAsJsonObject(), "percent");
        return 0;
    }

    // ---------------------------------------------------------------- estimates and trips

    private JsonObject estimates(Req r) {
        JsonObject country = operatingCountry(r);
        double km = requestKm(r);
        int minutes = minutes(km);
        double percent = promo(r.get("promo_code"));
        JsonArray estimates = new JsonArray();
        for (JsonElement e : country.getAsJsonArray("car_categories")) {
            JsonObject category = e.getAsJsonObject();
            double price = fare(category, km, minutes);
            estimates.add(obj("category", category, "price", money(price),
                    "price_after_discount", percent > 0 ? money(price * (1 - percent / 100)) : "", "prices", rates(category)));
        }
        return ok("data", obj("points", points(r), "distance", String.format(Locale.US, "%.1f km", km),
                "duration", minutes + " min", "estimates", estimates));
    }

    private JsonObject agreementEstimate(Req r) {
        JsonObject country = operatingCountry(r);
        JsonObject category = country.getAsJsonArray("car_categories").get(0).getAsJsonObject();
        double km = requestKm(r);
        double price = round(fare(category, km, minutes(km)));
        return ok("data", obj("estimates", obj("price", price, "prices", rates(category),
                "percentage_increase", 20, "percentage_decrease", 20), "points", points(r)));
    }

    private JsonObject operatingCountry(Req r) {
        JsonObject country = country((long) r.number("country_id"));
        if (country == null || byId(country.getAsJsonArray("city"), (long) r.number("city_id")) == null)
            throw refuse("city_id", "We don't operate in this city yet");
        if (r.number("lat") == 0 && r.number("lng") == 0) throw refuse("lat", "Choose a pickup place");
        return country;
    }

    private static double requestKm(Req r) {
        if (r.number("lat_to") == 0 && r.number("lng_to") == 0) return 0;
        return haversine(r.number("lat"), r.number("lng"), r.number("lat_to"), r.number("lng_to"));
    }

    private static JsonArray points(Req r) {
        JsonArray points = new JsonArray();
        points.add(pair(r.number("lng"), r.number("lat")));
        if (r.number("lat_to") != 0 || r.number("lng_to") != 0) points.add(pair(r.number("lng_to"), r.number("lat_to")));
        return points;
    }

    private static JsonObject rates(JsonObject category) {
        return obj("base_fare", category.get("base_fare"), "km_fare", category.get("km_fare"),
                "minute_fare", category.get("minute_fare"), "waiting_minute_fare", category.get("waiting_minute_fare"));
    }

    private JsonElement createTrip(Req r, JsonObject u, boolean later) {
        if (currentTrip(u) != null && currentTrip(u).get("status").getAsInt() < 5)
            throw refuse("trip", "You already have a trip in progress");
        JsonObject country = operatingCountry(r);
        int type = later ? 1 : (int) r.number("type");
        JsonObject category = category(country, (long) r.number("car_category"));
        if (category == null && type == 5) category = country.getAsJsonArray("car_categories").get(0).getAsJsonObject();
        if (category == null) throw refuse("car_category", "Choose a car category");
        double km = requestKm(r);
        double percent = type == 5 ? 0 : promo(r.get("promo_code"));
        double price = fare(category, km, minutes(km)) * (1 - percent / 100);
        if (type == 5) {
            JsonObject city = byId(country.getAsJsonArray("city"), (long) r.number("city_id"));
            price = r.number("pay_price");
            if (price < num(city, "ag_minimum_total")) throw refuse("pay_price", "The price is below the minimum");
        }
        long when = later && r.number("trip_later_time") > 0 ? (long) r.number("trip_later_time") * 1000 : System.currentTimeMillis();
        long id = ++nextId;
        JsonObject trip = obj("id", id, "lat", r.number("lat"), "lng", r.number("lng"),
                "lat_origin", r.number("lat"), "lng_origin", r.number("lng"),
                "lat_to", r.number("lat_to"), "lng_to", r.number("lng_to"),
                "adress", address(r.object("adress"), r.get("lang")), "adress_to", address(r.object("adress_to"), r.get("lang")),
                "status", 1, "channel", "", "locationFeed", "", "price", money(price), "place_id", "", "place_id_to", "",
                "rate", 0, "change_pick_location_number", 0,
                "create_date", local("yyyy-MM-dd", when), "create_time", local("HH:mm", when),
                "type", type == 0 ? "normal" : type == 1 ? "later" : "agreement", "type_integer", type,
                "day", local("EEEE", when), "hour", local("hh:mm", when), "hour_type", local("a", when),
                "driver_rate", 0, "passenger_rate", 0, "city_id", (int) r.number("city_id"), "country_id", country.get("id"),
                "accept_time", 0, "arrived_time", 0, "car_category", category, "payment", payment(u.get("_payment_id").getAsLong()),
                "_user", u.get("id"), "_promo", percent, "_created", when, "_chat", new JsonArray());
        if (r.object("delivery_details") != null) trip.add("delivery_details", r.object("delivery_details"));
        trips.put(id, trip);
        lastTripId = id;
        return ok("data", obj("trip_data", tripJson(trip)));
    }

    /** The latest trip still to be shown: not yet finished, or finished and not yet rated. */
    private JsonObject currentTrip(JsonObject user) {
        JsonObject current = null;
        for (JsonObject trip : tripsOf(user)) {
            int status = trip.get("status").getAsInt();
            boolean upcoming = trip.get("type_integer").getAsInt() == 1 && status == 1;
            if (current == null && !upcoming && (status < 5 || status == 5 && trip.get("passenger_rate").getAsInt() == 0))
                current = trip;
        }
        return current;
    }

    /** The user's trips, newest first. */
    private List<JsonObject> tripsOf(JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject trip : trips.values())
            if (trip.get("_user").getAsLong() == user.get("id").getAsLong()) mine.add(0, trip);
        return mine;
    }

    private JsonObject usersTrip(JsonObject user, long id) {
        JsonObject trip = trips.get(id);
        if (trip == null || trip.get("_user").getAsLong() != user.get("id").getAsLong()) throw refuse("trip_id", "Unknown trip");
        return trip;
    }

    private JsonObject trip(long id, int expectedStatus) {
        JsonObject trip = trips.get(id);
        if (trip == null || trip.get("status").getAsInt() != expectedStatus)
            throw new IllegalStateException("trip " + id + " is not at status " + expectedStatus);
        return trip;
    }

    private void movePoint(JsonObject trip, Req r, String lat, String lng, String address, String placeId) {
        if (r.number(lat) == 0 && r.number(lng) == 0) throw refuse(lat, "Choose a place");
        trip.addProperty(lat, r.number(lat));
        trip.addProperty(lng, r.number(lng));
        trip.addProperty(address, address(r.object(address), r.get("lang")));
        trip.addProperty(placeId, r.get(placeId, ""));
        if (trip.get("type_integer").getAsInt() != 5 && trip.get("status").getAsInt() < 5) {
            double km = trip.get("lat_to").getAsDouble() == 0 ? 0 : km(trip, "lat", "lng", trip, "lat_to", "lng_to");
            double price = fare(trip.getAsJsonObject("car_category"), km, minutes(km)) * (1 - trip.get("_promo").getAsDouble() / 100);
            trip.addProperty("price", money(price));
        }
    }

    private JsonObject tripJson(JsonObject trip) {
        JsonObject out = visible(trip);
        int status = trip.get("status").getAsInt();
        out.addProperty("status_text", STATUS_TEXT[status]);
        out.addProperty("messageFeed", feedUrl("trip/" + trip.get("id").getAsLong()));
        out.add("passenger", userJson(users.get(trip.get("_user").getAsLong())));
        if (trip.has("_driver")) out.add("driver", driverJson(drivers.get(trip.get("_driver").getAsLong())));
        return out;
    }

    private JsonObject datum(JsonObject trip, String type) {
        JsonObject driver = trip.has("_driver") ? drivers.get(trip.get("_driver").getAsLong()) : null;
        JsonObject bill = trip.getAsJsonObject("_bill");
        double total = bill != null ? num(bill, "total") : type.equals("next") ? Double.parseDouble(str(trip, "price")) : 0;
        return obj("id", trip.get("id"), "adress_to", trip.get("adress_to"), "lat_to", trip.get("lat_to"), "lng_to", trip.get("lng_to"),
                "driver", driver == null ? null : driverJson(driver),
                "carModel", driver == null ? null : driver.getAsJsonObject("car").get("carModel"),
                "created_at", dateTime(trip.get("_created").getAsLong()), "type", type, "total", total,
                "currency", country(trip.get("country_id").getAsLong()).get("currency"),
                "status", trip.get("status"), "status_text", STATUS_TEXT[trip.get("status").getAsInt()], "payment", trip.get("payment"));
    }

    private JsonObject details(JsonObject trip) {
        JsonObject bill = trip.has("_bill") ? trip.getAsJsonObject("_bill") : obj("base_fare", 0, "distance_fare", 0, "time_fare", 0,
                "subtotal", 0, "promotion", 0, "total", 0, "distance", 0, "trip_time", "0 min", "price_payed", 0);
        JsonObject driver = trip.has("_driver") ? drivers.get(trip.get("_driver").getAsLong()) : null;
        JsonObject out = obj("id", trip.get("id"), "lat", trip.get("lat"), "lng", trip.get("lng"), "lat_to", trip.get("lat_to"),
                "lng_to", trip.get("lng_to"), "adress", trip.get("adress"), "adress_to", trip.get("adress_to"),
                "status_text", STATUS_TEXT[trip.get("status").getAsInt()], "status", trip.get("status"),
                "driver", driver == null ? null : driverJson(driver), "payment", trip.get("payment"),
                "created_at", dateTime(trip.get("_created").getAsLong()), "price", Double.parseDouble(trip.get("price").getAsString()),
                "type", trip.get("type"), "type_integer", trip.get("type_integer"), "tax", 0, "tax_details", new JsonArray(),
                "old_debit", 0, "special_areas_pickup", 0, "special_areas_destination", 0, "surge_val", 0, "waiting_time", 0,
                "trip_path", "", "cross_area_price", 0,
                "carModel", driver == null ? null : driver.getAsJsonObject("car").get("carModel"),
                "currency", country(trip.get("country_id").getAsLong()).get("currency"));
        for (Map.Entry<String, JsonElement> e : bill.entrySet()) out.add(e.getKey(), e.getValue());
        return out;
    }

    private static JsonArray chats(JsonObject trip) {
        return trip.getAsJsonArray("_chat");
    }

    // ---------------------------------------------------------------- drivers

    private JsonObject nearestFreeDriver(JsonObject trip) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonObject driver : drivers.values()) {
            double km = km(trip, "lat", "lng", driver, "lat", "lng");
            if (!driver.has("_trip") && driver.get("country_id").getAsLong() == trip.get("country_id").getAsLong() && km < bestKm) {
                best = driver;
                bestKm = km;
            }
        }
        if (best == null) throw new IllegalStateException("no free driver in the trip's country");
        return best;
    }

    private void assign(JsonObject trip, JsonObject driver) {
        driver.add("_trip", trip.get("id"));
        trip.add("_driver", driver.get("id"));
        trip.addProperty("accept_time", System.currentTimeMillis() / 1000);
    }

    private JsonObject driverJson(JsonObject driver) {
        JsonObject out = visible(driver);
        out.remove("lat");
        out.remove("lng");
        out.remove("country_id");
        out.add("location", nearBy(driver));
        out.addProperty("locationFeed", feedUrl("driver/" + driver.get("id").getAsLong()));
        return out;
    }

    private static JsonObject nearBy(JsonObject driver) {
        return obj("id", driver.get("id").getAsString(), "lat", driver.get("lat"), "lng", driver.get("lng"),
                "last_lat", driver.get("lat"), "last_lng", driver.get("lng"));
    }

    // ---------------------------------------------------------------- feeds

    private String feedUrl(String key) {
        return "ws://127.0.0.1:" + server.getPort() + "/feeds/" + key;
    }

    /** The user and trip feeds keep frames sent while no socket is open and hand them to the next one. */
    private MockResponse feed(String key) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (BackendStandIn.this) {
                    sockets.computeIfAbsent(key, k -> new ArrayList<>()).add(webSocket);
                    List<String> queued = pending.remove(key);
                    if (queued != null) queued.forEach(webSocket::send);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (key.startsWith("user/")) webSocket.send(nearby(text));
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                drop(key, webSocket);
                webSocket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                drop(key, webSocket);
            }
        });
    }

    private synchronized void drop(String key, WebSocket webSocket) {
        List<WebSocket> open = sockets.get(key);
        if (open != null) open.remove(webSocket);
    }

    private synchronized void push(String key, String frame) {
        List<WebSocket> open = sockets.get(key);
        if (open != null && !open.isEmpty()) open.forEach(ws -> ws.send(frame));
        else if (!key.startsWith("driver/")) pending.computeIfAbsent(key, k -> new ArrayList<>()).add(frame);
    }

    /** Answers {"type":"nearby","payload":"{lat,lng,radius}"} with the free cars within the radius (km). */
    private synchronized String nearby(String text) {
        JsonObject ask = JsonParser.parseString(JsonParser.parseString(text).getAsJsonObject().get("payload").getAsString()).getAsJsonObject();
        JsonObject point = obj("lat", ask.get("lat"), "lng", ask.get("lng"));
        double radius = ask.has("radius") ? num(ask, "radius") : 3;
        JsonArray cars = new JsonArray();
        for (JsonObject driver : drivers.values())
            if (!driver.has("_trip") && km(point, "lat", "lng", driver, "lat", "lng") <= radius) cars.add(nearBy(driver));
        return obj("type", "nearby", "payload", cars.toString()).toString();
    }

    private void tripEvent(JsonObject trip, int status, String type, String text) {
        trip.addProperty("status", status);
        push("trip/" + trip.get("id").getAsLong(), frame(obj("type", type, "text", text, "trip", tripJson(trip))));
    }

    /** A socket frame as the app reads it: the event object travels as a JSON string under "payload". */
    private static String frame(JsonObject payload) {
        return obj("type", payload.get("type"), "payload", payload.toString()).toString();
    }

    private JsonObject reply(JsonObject ticket, String user, String text, int typeInt) {
        JsonObject reply = obj("ticket_id", ticket.get("id"), "id", ++nextId, "user", user, "description", text,
                "created_at", dateTime(System.currentTimeMillis()), "type_int", typeInt);
        ticket.getAsJsonArray("replies").add(reply);
        return reply;
    }

    private String store(byte[] bytes) {
        String name = "file-" + (++nextId) + ".jpg";
        files.put(name, bytes);
        return url() + "files/" + name;
    }

    // ---------------------------------------------------------------- small helpers

    private static double fare(JsonObject category, double km, int minutes) {
        return num(category, "base_fare") + km * num(category, "km_fare") + minutes * num(category, "minute_fare");
    }

    /** Driving time at 30 km/h. */
    private static int minutes(double km) {
        return (int) Math.round(km * 2);
    }

    private static double km(JsonObject a, String aLat, String aLng, JsonObject b, String bLat, String bLng) {
        return haversine(num(a, aLat), num(a, aLng), num(b, bLat), num(b, bLng));
    }

    private static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static JsonArray pair(double a, double b) {
        JsonArray pair = new JsonArray();
        pair.add(a);
        pair.add(b);
        return pair;
    }

    private static String address(JsonObject address, String lang) {
        if (address == null) return "";
        String text = address.has(String.valueOf(lang)) ? address.get(lang).getAsString() : "";
        return text.isEmpty() && address.has("en") ? address.get("en").getAsString() : text;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    private static String str(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }

    private static JsonObject byId(JsonArray array, long id) {
        for (JsonElement e : array)
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    /** A copy without the stand-in's own "_" fields. */
    private static JsonObject visible(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (!e.getKey().startsWith("_")) out.add(e.getKey(), e.getValue().deepCopy());
        return out;
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            JsonElement value = v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString());
            o.add((String) keysAndValues[i], value);
        }
        return o;
    }

    private static String dateTime(long millis) {
        return local("yyyy-MM-dd HH:mm:ss", millis);
    }

    private static String local(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    private static String gmt(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }
}
