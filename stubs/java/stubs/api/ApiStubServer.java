/*
 * Stand-in for the app's remote JSON API (the calls of com.ixretec.app.api2.Api that the app
 * makes), which can't be had here. Its state lives in memory and every answer is computed from it:
 * devices, customers and their tokens, profile fields, balances, task statuses and history,
 * referrals and partner income, support tickets and payouts. The catalogue it starts from
 * (campaigns, levels, the partner program, FAQ, payout countries and methods, and an account made
 * long ago) is seed.json beside it. SMS codes are printed on its console instead of being sent.
 *
 * Alone: mvn -q compile exec:java [-Dexec.args=PORT] (port 8080 by default, on 127.0.0.1).
 */
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import javax.imageio.ImageIO;

public class ApiStubServer {
    /** The salt that the app's ApiUtils signs with. */
    private static final String SALT = "SIGN_SALT_PLACEHOLDER";
    private static final String STATUS_NEW = "New";
    private static final String STATUS_INSTALLED = "Install";
    private static final String STATUS_OPENED = "Open";
    private static final String STATUS_PENDING = "RequestMoney";

    /** A refused call: HTTP 200 with a non-zero error. */
    static class ApiException extends Exception {
        final String text;

        ApiException(String text, String localized) {
            super(localized);
            this.text = text;
        }
    }

    interface Call {
        Object answer(Customer customer, Map<String, String> params, String host) throws ApiException;
    }

    static class Customer {
        final long id;
        final String udid;
        long createdAt = now();
        final String promoCode;
        String name;
        String email;
        String phone;
        String pendingPhone;
        Customer pendingMerge;
        String smsCode;
        Customer parent;
        long boundAt;
        int actionIn;
        int partnerIn;
        int out;
        final Map<String, String> statuses = new HashMap<>();
        final List<Map<String, Object>> history = new ArrayList<>();
        final List<Map<String, Object>> payouts = new ArrayList<>();
        final List<Map<String, Object>> tickets = new ArrayList<>();
        /** Partner income: time, level and coins of each install of a referral. */
        final List<long[]> income = new ArrayList<>();

        Customer(long id, String udid) {
            this.id = id;
            this.udid = udid;
            this.promoCode = "P" + (1000 + id);
        }
    }

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final Map<String, Call> calls = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, Customer> customersByUdid = new HashMap<>();
    private final Map<String, Customer> customersByToken = new HashMap<>();
    private final Map<String, Integer> installsLeft = new HashMap<>();
    private long lastId;

    public ApiStubServer(int port) throws IOException {
        try (InputStream in = ApiStubServer.class.getResourceAsStream("seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement campaign : seed.getAsJsonArray("campaigns")) {
            installsLeft.put(string(campaign, "id"), campaign.getAsJsonObject().get("install_left").getAsInt());
        }
        for (JsonElement element : seed.getAsJsonArray("customers")) {
            Customer customer = new Customer(++lastId, string(element, "udid"));
            customer.createdAt = element.getAsJsonObject().get("createdAt").getAsLong();
            customer.name = string(element, "name");
            customer.phone = string(element, "phone");
            customersByUdid.put(customer.udid, customer);
        }
        registerCalls();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ApiStubServer server = new ApiStubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("API stand-in on " + server.getUrl());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // -------------------------------------------------------------------------
    // HTTP
    // -------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/icon/")) {
            sendIcon(exchange, path.substring(6).replace(".png", ""));
            return;
        }
        String query = "GET".equals(exchange.getRequestMethod())
                ? exchange.getRequestURI().getRawQuery()
                : new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
        Map<String, String> params = parse(query);
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");

        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (this) {
            try {
                Call call = calls.get(exchange.getRequestMethod() + " " + path);
                if (call == null) {
                    throw new ApiException("ERROR_UNKNOWN_METHOD", "Unknown method " + path);
                }
                checkSign(path, params);
                Customer customer = customersByToken.get(token);
                boolean needsCustomer = !path.equals("/createOrUpdate/device") && !path.equals("/create/customer");
                if (needsCustomer && customer == null) {
                    throw new ApiException("ERROR_TOKEN_INVALID_GRANT", "Your session has expired");
                }
                Object data = call.answer(customer, params, host);
                answer.put("error", 0);
                answer.put("data", data);
            } catch (ApiException e) {
                answer.put("error", 1);
                answer.put("error_text", e.text);
                answer.put("error_text_localized", e.getMessage());
            }
        }
        send(exchange, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The fields in the order sent; URL-decoded. */
    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    /**
     * The sign is the MD5 of key=value of the other fields in the order sent, then the salt; a
     * support reply signs its four fields in their fixed order.
     */
    private static void checkSign(String path, Map<String, String> params) throws ApiException {
        StringBuilder signed = new StringBuilder();
        if (path.equals("/create/supportTicket") && params.containsKey("ticketId")) {
            for (String key : new String[]{"udidLight", "ticketId", "data", "type"}) {
                signed.append(key).append('=').append(params.get(key));
            }
        } else {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (!param.getKey().equals("sign")) {
                    signed.append(param.getKey()).append('=').append(param.getValue());
                }
            }
        }
        if (!md5(signed.append(SALT).toString()).equals(params.get("sign"))) {
            throw new ApiException("ERROR_WRONG_SIGN", "The request is not signed right");
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid square of the colour the name gives, for the icons of the catalogue. */
    private static void sendIcon(HttpExchange exchange, String color) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = color.matches("[0-9a-fA-F]{6}") ? Integer.parseInt(color, 16) : 0x9e9e9e;
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // -------------------------------------------------------------------------
    // Calls
    // -------------------------------------------------------------------------

    private void registerCalls() {
        calls.put("POST /createOrUpdate/device", (c, p, host) -> {
            String udid = required(p, "udidLight");
            JsonObject device = gson.toJsonTree(p).getAsJsonObject();
            device.addProperty("id", devices.containsKey(udid) ? devices.get(udid).get("id").getAsLong() : ++lastId);
            devices.put(udid, device);
            return map("device", map("id", device.get("id").getAsLong(), "isCustomer", customersByUdid.containsKey(udid)));
        });
        calls.put("POST /create/customer", (c, p, host) -> {
            String udid = required(p, "udidLight");
            Customer customer = customersByUdid.get(udid);
            if (customer == null) {
                customer = new Customer(++lastId, udid);
                customersByUdid.put(udid, customer);
            }
            String token = newCode(16);
            customersByToken.put(token, customer);
            return map("access_token", token);
        });
        calls.put("GET /get/campaignList", (c, p, host) -> {
            List<Object> apps = new ArrayList<>();
            for (JsonElement element : seed.getAsJsonArray("campaigns")) {
                JsonObject app = absolute(element.getAsJsonObject().deepCopy(), host, "icon", "banner");
                String id = app.get("id").getAsString();
                app.addProperty("userStatus", status(c, id));
                app.addProperty("install_left", installsLeft.get(id));
                app.addProperty("context", "campaign-" + id);
                apps.add(app);
            }
            return map("countryCode", "us", "apps", apps);
        });
        calls.put("POST /create/noticeInstall", (c, p, host) -> {
            JsonArray packages = new JsonParser().parse(required(p, "applicationPackageNameList")).getAsJsonArray();
            for (JsonElement element : seed.getAsJsonArray("campaigns")) {
                if (packages.contains(element.getAsJsonObject().get("packageName"))) {
                    advance(c, string(element, "id"), STATUS_NEW, STATUS_INSTALLED);
                }
            }
            return map();
        });
        calls.put("POST /create/noticeOpen", (c, p, host) -> {
            JsonObject campaign = campaign("packageName", required(p, "processName"));
            if (!advance(c, string(campaign, "id"), STATUS_INSTALLED, STATUS_OPENED)) {
                throw new ApiException("ERROR_NOT_INSTALLED", "The app is not installed yet");
            }
            return map();
        });
        calls.put("POST /create/noticeRequestMoney", (c, p, host) -> {
            JsonObject campaign = campaign("id", required(p, "context").replaceFirst("^campaign-", ""));
            String id = string(campaign, "id");
            if (!advance(c, id, STATUS_OPENED, STATUS_PENDING)) {
                throw new ApiException("ERROR_WRONG_STATUS", "Open the app first");
            }
            int cost = campaign.get("cost").getAsInt();
            c.actionIn += cost;
            c.history.add(0, map("name", string(campaign, "name"), "icon", host + string(campaign, "icon"),
                    "coins", cost, "created", now()));
            if (installsLeft.get(id) > 0) {
                installsLeft.put(id, installsLeft.get(id) - 1);
            }
            JsonObject program = seed.getAsJsonObject("partnerProgram");
            Customer partner = c.parent;
            for (int level = 1; level <= 3 && partner != null; level++, partner = partner.parent) {
                int coins = cost * program.get("percent_level" + level).getAsInt() / 100;
                partner.partnerIn += coins;
                partner.income.add(new long[]{now(), level, coins});
            }
            return map();
        });
        calls.put("GET /get/campaignHistoryList", (c, p, host) ->
                map("tasks_total", c.history.size(), "tasks_history", page(c.history, p)));
        calls.put("GET /get/profile", (c, p, host) -> profile(c));
        calls.put("GET /get/balance", (c, p, host) -> map("balance", c.actionIn + c.partnerIn - c.out,
                "taskBalance", c.actionIn, "partnerBalance", c.partnerIn, "payoutBalance", c.out));
        calls.put("POST /update/customer", (c, p, host) -> {
            if (p.containsKey("name")) {
                c.name = p.get("name");
            }
            if (p.containsKey("email")) {
                if (owner("email", p.get("email")) != null) {
                    throw new ApiException("ERROR_EMAIL_EXISTS", "This email is taken");
                }
                c.email = p.get("email");
            }
            if (p.containsKey("phone")) {
                if (owner("phone", p.get("phone")) != null) {
                    throw new ApiException("ERROR_PHONE_EXISTS", "This phone is taken");
                }
                c.pendingPhone = p.get("phone");
                c.pendingMerge = null;
                sendSms(c, c.pendingPhone);
            }
            return map();
        });
        calls.put("POST /create/mergeRequest", (c, p, host) -> {
            Customer other = owner("phone", required(p, "phone"));
            if (other == null || other == c) {
                throw new ApiException("ERROR_PHONE_NOT_FOUND", "No other account has this phone");
            }
            c.pendingMerge = other;
            c.pendingPhone = null;
            sendSms(c, other.phone);
            return map();
        });
        calls.put("POST /create/confirmPhone", (c, p, host) -> {
            if (c.smsCode == null || !c.smsCode.equals(p.get("smsCode"))) {
                throw new ApiException("ERROR_WRONG_SMS_CODE", "The code is wrong");
            }
            c.smsCode = null;
            if (c.pendingMerge != null) {
                merge(c, c.pendingMerge);
            } else {
                c.phone = c.pendingPhone;
            }
            c.pendingMerge = null;
            c.pendingPhone = null;
            return map();
        });
        calls.put("GET /get/checkPromoCode", (c, p, host) -> {
            Customer partner = owner("promoCode", p.get("promoCode"));
            return map("result", partner != null && partner != c ? "valid" : "invalid");
        });
        calls.put("POST /create/promoCode", (c, p, host) -> {
            Customer partner = owner("promoCode", p.get("promoCode"));
            if (partner == null || partner == c) {
                throw new ApiException("ERROR_PROMO_CODE_INVALID", "This promo code is not valid");
            }
            if (c.parent != null) {
                throw new ApiException("ERROR_PROMO_CODE_USED", "You have entered a promo code already");
            }
            JsonObject program = seed.getAsJsonObject("partnerProgram");
            c.parent = partner;
            c.boundAt = now();
            c.partnerIn += program.get("currentChildBonus").getAsInt();
            partner.partnerIn += program.get("currentParentBonus").getAsInt();
            return map();
        });
        calls.put("GET /get/customerPartnerInfo", (c, p, host) -> {
            long from = p.containsKey("from") ? Long.parseLong(p.get("from")) : Long.MIN_VALUE;
            long to = p.containsKey("to") ? Long.parseLong(p.get("to")) : Long.MAX_VALUE;
            return map("reportPeriod", report(c, from, to), "reportAmount", report(c, Long.MIN_VALUE, Long.MAX_VALUE),
                    "partnerProgram", seed.get("partnerProgram"));
        });
        calls.put("GET /get/supportTicketList", (c, p, host) -> map("supportTickets", c.tickets));
        calls.put("POST /create/supportTicket", (c, p, host) -> {
            Map<String, Object> ticket;
            if (p.containsKey("ticketId")) {
                ticket = ticket(c, p.get("ticketId"));
                if ("closed".equals(ticket.get("status"))) {
                    throw new ApiException("ERROR_TICKET_CLOSED", "This ticket is closed");
                }
            } else {
                ticket = map("id", ++lastId, "status", "new", "type", p.get("type"), "items", new ArrayList<>());
                c.tickets.add(0, ticket);
            }
            items(ticket).add(map("id", ++lastId, "status", "read", "isAnswer", false,
                    "text", required(p, "data"), "date", System.currentTimeMillis()));
            return ticket;
        });
        calls.put("POST /create/closeSupportTicket", (c, p, host) -> {
            Map<String, Object> ticket = p.containsKey("ticketId") ? ticket(c, p.get("ticketId")) : null;
            if (ticket == null || "closed".equals(ticket.get("status"))) {
                return map("result", 0);
            }
            ticket.put("status", "closed");
            for (Map<String, Object> item : items(ticket)) {
                item.put("status", "closed");
            }
            return map("result", 1);
        });
        calls.put("GET /get/faqList", (c, p, host) -> {
            List<Object> faq = new ArrayList<>();
            for (JsonElement entry : seed.getAsJsonArray("faq")) {
                if (!p.containsKey("type") || p.get("type").equals(string(entry, "type"))) {
                    faq.add(entry);
                }
            }
            return map("faq", faq);
        });
        calls.put("GET /get/payoutTicketCountry", (c, p, host) -> {
            Map<String, Object> countries = new LinkedHashMap<>();
            for (JsonElement country : seed.getAsJsonArray("countries")) {
                countries.put(string(country, "code"), country);
            }
            return countries;
        });
        calls.put("GET /get/payoutTicketMethodItemList", (c, p, host) -> {
            List<Object> methods = new ArrayList<>();
            JsonArray seeded = seed.getAsJsonObject("methods").getAsJsonArray(required(p, "country"));
            for (JsonElement method : seeded == null ? new JsonArray() : seeded) {
                methods.add(absolute(method.getAsJsonObject().deepCopy(), host, "iconUrl"));
            }
            return methods;
        });
        calls.put("POST /create/customerPayoutTicketRequest", (c, p, host) -> {
            JsonObject method = method(required(p, "payoutTicketMethodItemId"));
            String property = method.has("destinationProperty") ? string(method, "destinationProperty") : null;
            String destination = property == null ? "" : p.get(property);
            if (property != null && (destination == null || destination.trim().isEmpty())) {
                throw new ApiException("ERROR_EMPTY_DESTINATION", "Enter where to send the payout");
            }
            int coins = method.get("coins").getAsInt();
            if (c.actionIn + c.partnerIn - c.out < coins) {
                throw new ApiException("ERROR_NOT_ENOUGH_COINS", "You have not enough coins");
            }
            c.out += coins;
            c.payouts.add(0, map("name", string(method, "name"), "destination", destination,
                    "iconUrl", host + string(method, "iconUrl"), "coins", coins, "createdAt", now(),
                    "code", property == null ? newCode(12).toUpperCase() : null, "status", "New"));
            return map();
        });
        calls.put("GET /get/payoutList", (c, p, host) -> map("itemList", page(c.payouts, p)));
    }

    // -------------------------------------------------------------------------
    // State
    // -------------------------------------------------------------------------

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String newCode(int length) {
        StringBuilder code = new StringBuilder();
        while (code.length() < length) {
            code.append(Integer.toHexString(random.nextInt(16)));
        }
        return code.toString();
    }

    private static String status(Customer customer, String campaignId) {
        String status = customer.statuses.get(campaignId);
        return status == null ? STATUS_NEW : status;
    }

    /** Moves a task from one status to the next; false when it is not in the first. */
    private static boolean advance(Customer customer, String campaignId, String from, String to) {
        if (!status(customer, campaignId).equals(from)) {
            return false;
        }
        customer.statuses.put(campaignId, to);
        return true;
    }

    private JsonObject campaign(String field, String value) throws ApiException {
        for (JsonElement campaign : seed.getAsJsonArray("campaigns")) {
            if (value.equals(string(campaign, field))) {
                return campaign.getAsJsonObject();
            }
        }
        throw new ApiException("ERROR_CAMPAIGN_NOT_FOUND", "No such campaign");
    }

    private JsonObject method(String id) throws ApiException {
        for (Map.Entry<String, JsonElement> country : seed.getAsJsonObject("methods").entrySet()) {
            for (JsonElement method : country.getValue().getAsJsonArray()) {
                if (id.equals(string(method, "id"))) {
                    return method.getAsJsonObject();
                }
            }
        }
        throw new ApiException("ERROR_METHOD_NOT_FOUND", "No such payout method");
    }

    /** The customer whose confirmed phone, email or partner promo code this is. */
    private Customer owner(String field, String value) {
        for (Customer customer : customers()) {
            String own = field.equals("phone") ? customer.phone
                    : field.equals("email") ? customer.email : customer.promoCode;
            if (own != null && own.equals(value)) {
                return customer;
            }
        }
        return null;
    }

    private void sendSms(Customer customer, String phone) {
        customer.smsCode = String.valueOf(1000 + random.nextInt(9000));
        System.out.println("SMS to " + phone + ": code " + customer.smsCode);
    }

    /** Moves the other account into this one; its devices sign in to this one from now on. */
    private void merge(Customer customer, Customer other) {
        customer.actionIn += other.actionIn;
        customer.partnerIn += other.partnerIn;
        customer.out += other.out;
        customer.history.addAll(other.history);
        customer.payouts.addAll(other.payouts);
        customer.tickets.addAll(other.tickets);
        customer.income.addAll(other.income);
        for (Map.Entry<String, String> status : other.statuses.entrySet()) {
            if (status(customer, status.getKey()).equals(STATUS_NEW)) {
                customer.statuses.put(status.getKey(), status.getValue());
            }
        }
        customer.phone = other.phone;
        customer.name = customer.name == null ? other.name : customer.name;
        customer.email = customer.email == null ? other.email : customer.email;
        customer.parent = customer.parent == null ? other.parent : customer.parent;
        for (Customer each : customers()) {
            if (each.parent == other) {
                each.parent = customer;
            }
        }
        customersByToken.values().removeIf(each -> each == other);
        customersByUdid.put(other.udid, customer);
    }

    private Map<String, Object> profile(Customer c) {
        int done = c.history.size();
        JsonObject current = null;
        JsonObject next = null;
        for (JsonElement level : seed.getAsJsonArray("levels")) {
            if (level.getAsJsonObject().get("installs").getAsInt() <= done) {
                current = level.getAsJsonObject();
            } else if (next == null) {
                next = level.getAsJsonObject();
            }
        }
        int from = current.get("installs").getAsInt();
        int to = next == null ? from : next.get("installs").getAsInt();
        Map<String, Object> user = map("id", String.valueOf(c.id), "name", c.name, "email", c.email,
                "phone", c.phone, "isActivated", c.phone != null, "needActivation", c.phone == null,
                "balance", c.actionIn + c.partnerIn - c.out, "partnerPromoCode", c.promoCode, "geo", "us",
                "isPayoutBlocked", false, "tasksInstalls", done, "gameInstalls", "0", "subscribe", false);
        user.put("currentLevel", map("name", string(current, "name"), "level", current.get("level").getAsInt(),
                "bonus", current.get("bonus").getAsInt(), "installs", done));
        user.put("nextLevel", map("percent", next == null ? 100 : (done - from) * 100 / (to - from),
                "lostInsalls", to - done));
        user.put("createdAt", c.createdAt);
        user.put("status", c.phone == null ? "New" : "Active");
        user.put("account", map("balanceActionIn", c.actionIn, "balancePartnerIn", c.partnerIn, "balanceOut", c.out));
        return user;
    }

    /** Registrations, installs and income of three partner levels within from..to (seconds). */
    private Map<String, Object> report(Customer c, long from, long to) {
        Map<String, Object> report = new LinkedHashMap<>();
        for (int level = 1; level <= 3; level++) {
            int registrations = 0;
            for (Customer each : customers()) {
                Customer partner = each.parent;
                for (int depth = 1; depth < level && partner != null; depth++) {
                    partner = partner.parent;
                }
                if (partner == c && each.boundAt >= from && each.boundAt <= to) {
                    registrations++;
                }
            }
            int installs = 0;
            int money = 0;
            for (long[] income : c.income) {
                if (income[1] == level && income[0] >= from && income[0] <= to) {
                    installs++;
                    money += income[2];
                }
            }
            report.put("level" + level, map("customerRegistrationCount", registrations, "installCount", installs,
                    "moneyForInstall", money));
        }
        return report;
    }

    /** Each account once: a merged one stays under the udids of both devices. */
    private Set<Customer> customers() {
        return new LinkedHashSet<>(customersByUdid.values());
    }

    private static Map<String, Object> ticket(Customer c, String id) throws ApiException {
        for (Map<String, Object> ticket : c.tickets) {
            if (String.valueOf(ticket.get("id")).equals(id)) {
                return ticket;
            }
        }
        throw new ApiException("ERROR_TICKET_NOT_FOUND", "No such ticket");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> ticket) {
        return (List<Map<String, Object>>) ticket.get("items");
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, String> p) {
        int offset = Math.min(all.size(), p.containsKey("offset") ? Integer.parseInt(p.get("offset")) : 0);
        int limit = p.containsKey("limit") ? Integer.parseInt(p.get("limit")) : all.size();
        return all.subList(offset, (int) Math.min(all.size(), (long) offset + limit));
    }

    private static JsonObject absolute(JsonObject item, String host, String... fields) {
        for (String field : fields) {
            if (item.has(field)) {
                item.addProperty(field, host + string(item, field));
            }
        }
        return item;
    }

    private static String required(Map<String, String> params, String key) throws ApiException {
        String value = params.get(key);
        if (value == null) {
            throw new ApiException("ERROR_MISSING_" + key, "The request lacks " + key);
        }
        return value;
    }

    private static String string(JsonElement object, String field) {
        JsonElement value = object.getAsJsonObject().get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
