/*
 * Replacement for the app's server, which can't be had here: a small working HTTP server on
 * 127.0.0.1 that answers every call of ServerApi and Api (form-encoded POST at the method's name,
 * JSON in the shapes the app's models read). Its state is seeded from seed.json beside this file
 * and starts afresh on each start. The app finds it through the string resource server_url.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {

    private static StubServer running;

    /** The names of the calls received, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /** The settings of seed.json's "config" (commission, flags, zone...), as the server uses them now. */
    public final JsonObject config;

    private final HttpServer http;
    private final JsonObject prices;
    private final JsonArray news;
    private final JsonArray videos;
    private final JsonArray profiles;
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, Employer> employers = new LinkedHashMap<>();
    private long clockOffset;

    private static class Employer {
        String id;
        String googleUserId;
        String nickName;
        String photoUrl;
        String deviceId;
        String pushToken;
        double balance;
        final List<Employer> friends = new ArrayList<>();
        final JsonArray pays = new JsonArray();
        final Map<String, Long> started = new HashMap<>();
        final Set<String> reviewed = new HashSet<>();
        final Set<String> goodReviewed = new HashSet<>();
        final Set<String> thirdDay = new HashSet<>();
    }

    /**
     * Starts a fresh server on the port of baseUrl (the app's server_url), stopping the one
     * started before.
     */
    public static synchronized StubServer start(String baseUrl) throws IOException {
        if (running != null) running.stop();
        running = new StubServer(URI.create(baseUrl).getPort());
        return running;
    }

    private StubServer(int port) throws IOException {
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(new File("stubs/server/seed.json").toPath(), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, JsonObject.class);
        }
        config = seed.getAsJsonObject("config");
        prices = seed.getAsJsonObject("prices");
        news = seed.getAsJsonArray("news");
        videos = seed.getAsJsonArray("videos");
        profiles = seed.getAsJsonArray("profiles");
        for (JsonElement order : seed.getAsJsonArray("orders")) {
            orders.put(order.getAsJsonObject().get("_id").getAsString(), order.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** Moves the server's clock, as the passing of days would. */
    public void setClockOffset(long millis) {
        clockOffset = millis;
    }

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        calls.add(method);
        JsonElement answer;
        synchronized (this) {
            answer = answer(method, form);
        }
        byte[] out = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement answer(String method, Map<String, String> form) {
        Employer employer = employers.get(form.getOrDefault("google_user_id", ""));
        JsonObject order = orders.get(form.getOrDefault("order_id", ""));
        switch (method) {
            case "registerEmployer":
                return register(form);
            case "getMyInfoEmployer":
                return employer == null ? response("-1") : myInfo(employer);
            case "getPriceConfig":
                return prices;
            case "getNews":
                return with(response("1"), "news", news);
            case "getCheckTime":
                JsonObject check = new JsonObject();
                for (String key : new String[]{"best", "is_rate", "earn", "is_ads"}) check.add(key, config.get(key));
                return check;
            case "getDate":
                return with(response("1"), "time", String.valueOf(now()));
            case "setEmployerPushToken":
                if (employer == null) return response("-1");
                employer.pushToken = form.get("push_token");
                return response("1");
            case "getOrdersToPerfom":
                return employer == null ? response("-1") : ordersFor(employer);
            case "getOrder":
                if (order == null) return response("-1");
                JsonObject needPush = with(response("1"), "order", order);
                needPush.addProperty("need_push", employer != null && flag(order, "with_review")
                        && employer.started.containsKey(id(order)) && !employer.reviewed.contains(id(order)));
                return needPush;
            case "readyToPerfom":
                if (order == null) return response("-1");
                return response(budget(order) >= price(order) ? "1" : "-2");
            case "startPerfom":
                return startPerfom(form.getOrDefault("timestamp", ""), employer, order);
            case "perfomReview":
                return step(employer, order, "with_review", employer == null ? null : employer.reviewed, "REVIEW_PRICE_EMPLOYER");
            case "perfomGoodReviewTop":
                return step(employer, order, "good_review_top", employer == null ? null : employer.goodReviewed, "GOOD_REVIEW_TOP_EMPLOYER");
            case "perfomThirdDay":
                if (employer != null && order != null && employer.started.containsKey(id(order))
                        && now() < thirdDay(employer.started.get(id(order)))) return response("2");
                return step(employer, order, "open_3_day", employer == null ? null : employer.thirdDay, "THIRD_DAY_PRICE_EMPLOYER");
            case "getPayments":
                return payments(employer, form);
            case "getPayHistory":
                JsonObject history = new JsonObject();
                history.add("data", employer == null ? new JsonArray() : employer.pays);
                return history;
            case "getMyFriends":
                if (employer == null) return response("-1");
                JsonArray friends = new JsonArray();
                for (Employer friend : employer.friends) {
                    JsonObject f = new JsonObject();
                    f.addProperty("nick_name", friend.nickName);
                    f.addProperty("photo_url", friend.photoUrl);
                    friends.add(f);
                }
                return with(response("1"), "friends", friends);
            case "getOrdersToPerfomYoutube":
                return with(response("1"), "orders", videos);
            case "startPerfomYoutube":
                for (JsonElement video : videos) {
                    if (employer != null && id(video.getAsJsonObject()).equals(form.get("order_id"))) {
                        employer.balance += video.getAsJsonObject().get("count_earning_employer_r").getAsDouble();
                        return response("1");
                    }
                }
                return response("-1");
            case "searchVIP":
                for (JsonElement p : profiles) {
                    JsonObject profile = p.getAsJsonObject();
                    if (profile.get("username").getAsString().equalsIgnoreCase(form.getOrDefault("login", "").trim())) {
                        JsonObject user = new JsonObject();
                        for (String key : new String[]{"pk", "username", "is_private", "profile_pic_url"}) user.add(key, profile.get(key));
                        return with(vip(1), "user", user);
                    }
                }
                return vip(0);
            case "getPhotosForVIP":
                for (JsonElement p : profiles) {
                    JsonObject profile = p.getAsJsonObject();
                    if (profile.get("pk").getAsString().equals(form.get("user_id"))) {
                        JsonObject photos = new JsonObject();
                        photos.add("items", profile.get("photos"));
                        photos.addProperty("status", "ok");
                        return with(vip(1), "photos", photos);
                    }
                }
                return vip(0);
            case "checkMyInfo":
                JsonObject info = new JsonObject();
                info.add("zone", config.get("zone"));
                info.addProperty("bad_time", false);
                info.addProperty("time", String.valueOf(now()));
                return info;
            default:
                return null;
        }
    }

    private JsonObject register(Map<String, String> form) {
        if (form.getOrDefault("timestamp", "").isEmpty()) return with(response("-1"), "desc", "Капча не пройдена");
        String googleUserId = form.getOrDefault("google_user_id", "");
        if (googleUserId.isEmpty()) return with(response("-1"), "desc", "Нет аккаунта Google");
        if (employers.containsKey(googleUserId)) return response("2");
        Employer employer = new Employer();
        employer.id = String.valueOf(100001 + employers.size());
        employer.googleUserId = googleUserId;
        employer.nickName = form.get("nick_name");
        employer.photoUrl = form.get("photo_url");
        employer.deviceId = form.get("device_id");
        for (Employer inviter : employers.values()) {
            if (inviter.id.equals(form.get("promo_id"))) inviter.friends.add(employer);
        }
        employers.put(googleUserId, employer);
        return response("1");
    }

    private JsonObject myInfo(Employer employer) {
        JsonObject e = new JsonObject();
        e.addProperty("_id", employer.id);
        e.addProperty("google_user_id", employer.googleUserId);
        e.addProperty("nick_name", employer.nickName);
        e.addProperty("photo_url", employer.photoUrl);
        e.addProperty("device_id", employer.deviceId);
        e.addProperty("count_money_r", String.valueOf(employer.balance));
        JsonObject info = with(response("1"), "employer", e);
        for (String key : new String[]{"commission", "min_transfer", "can_show_vungle", "can_show_upmob"}) info.add(key, config.get(key));
        return info;
    }

    private JsonObject ordersFor(Employer employer) {
        JsonArray list = new JsonArray();
        for (JsonObject order : orders.values()) {
            if (budget(order) >= price(order) && !employer.started.containsKey(id(order))) list.add(order);
        }
        JsonObject answer = with(response("1"), "orders", list);
        answer.add("review_delay", config.get("review_delay"));
        answer.add("lottery_id", config.get("lottery_id"));
        return answer;
    }

    private JsonObject startPerfom(String captcha, Employer employer, JsonObject order) {
        if (captcha.isEmpty()) return with(response("-1"), "desc", "Капча не пройдена");
        if (employer == null || order == null || employer.started.containsKey(id(order))) return response("-1");
        if (budget(order) < price(order)) return response("0");
        order.addProperty("count_money_r", String.valueOf(budget(order) - price(order)));
        employer.balance += order.get("price_one_install_employer").getAsInt();
        long date = now();
        employer.started.put(id(order), date);
        JsonObject answer = response("1");
        answer.addProperty("date", date);
        return answer;
    }

    /** Credits a step's price once, for an order that has the step and that the employer started. */
    private JsonObject step(Employer employer, JsonObject order, String flag, Set<String> done, String price) {
        if (employer == null || order == null) return response("-1");
        if (!flag(order, flag) || !employer.started.containsKey(id(order)) || !done.add(id(order))) return response("0");
        employer.balance += prices.get(price).getAsInt();
        return response("1");
    }

    private JsonObject payments(Employer employer, Map<String, String> form) {
        if (form.getOrDefault("timestamp", "").isEmpty()) return with(response("-3"), "desc", "Капча не пройдена");
        if (employer == null) return response("-1");
        double amount;
        try {
            amount = Double.parseDouble(form.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            return with(response("-3"), "desc", "Неверная сумма");
        }
        double min = config.get("min_transfer").getAsDouble();
        if (amount < min) return with(response("-3"), "desc", "Минимальная сумма выплаты " + config.get("min_transfer").getAsString() + "₽");
        if (amount > employer.balance) return with(response("-3"), "desc", "Недостаточно средств");
        employer.balance -= amount;
        JsonObject pay = new JsonObject();
        pay.addProperty("amount", form.get("amount"));
        pay.addProperty("time", String.valueOf(now()));
        pay.addProperty("status", "success");
        employer.pays.add(pay);
        return response("1");
    }

    /** The start of the day three days after start, at the same minutes: the app's third-day rule. */
    private static long thirdDay(long start) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(start);
        calendar.add(Calendar.DAY_OF_YEAR, 3);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        return calendar.getTimeInMillis();
    }

    private static String id(JsonObject order) {
        return order.get("_id").getAsString();
    }

    private static int budget(JsonObject order) {
        return order.get("count_money_r").getAsInt();
    }

    private static int price(JsonObject order) {
        return order.get("price_one_install").getAsInt();
    }

    private static boolean flag(JsonObject order, String name) {
        return order.has(name) && order.get(name).getAsBoolean();
    }

    private static JsonObject response(String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("response", code);
        return answer;
    }

    private static JsonObject vip(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", code == 1 ? "ok" : "fail");
        answer.addProperty("response", code);
        return answer;
    }

    private static JsonObject with(JsonObject object, String key, Object value) {
        if (value instanceof JsonElement) object.add(key, (JsonElement) value);
        else object.addProperty(key, (String) value);
        return object;
    }
}
