package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.XECPublicKey;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend, which is not part of this project: a small HTTP server on this
 * machine that serves the routes of ApiService from the data file stubs/backend/data.json and keeps
 * its own state (sign-ups, installations, sessions). It shares the app's conventions: every answer
 * is a JSON object with an integer status (0 = success); signed routes end in /{token}/{signature},
 * where the token is the session token that login gave (the stand-in checks the token, not the
 * signature); the session key is SHA-256 of the X25519 secret of the server's key pair and the
 * public key the app sent at sign-up confirmation; encrypted fields are Base64 of AES-256-CBC/PKCS#7
 * under the session key, with the first 16 bytes of SHA-256 of the key
 * as IV. Status 6 tells the app that its session expired.
 *
 * Run it alone with `java backend.TransportBackend [port]`; the app finds it through the system
 * property transport.server.
 */
public final class TransportBackend {
    public static final int OK = 0;
    public static final int BAD_REQUEST = 1;
    public static final int WRONG_CODE = 3;
    public static final int UNKNOWN_APP = 4;
    public static final int SESSION_EXPIRED = 6;
    public static final int NOT_FOUND = 8;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject data;
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();

    /** Codes sent to each e-mail address by sign-up (the stand-in's mailbox). */
    private final Map<String, String> mailbox = new ConcurrentHashMap<>();
    /** Installations by id: the e-mail and the app's X25519 public key. */
    private final Map<Integer, Installation> installations = new ConcurrentHashMap<>();
    /** The users' own data by e-mail: profile fields, favourite cards, payment methods, operations. */
    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** Sessions by token. */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private int nextInstallationId = 1;

    static final class Installation {
        final int id;
        String email;
        final byte[] publicKey;
        /** The device as the last login described it: vendor, model, platform, version, access. */
        final Map<String, Object> device = new HashMap<>();

        Installation(int id, String email, byte[] publicKey) {
            this.id = id;
            this.email = email;
            this.publicKey = publicKey;
        }
    }

    static final class User {
        final Map<String, JsonElement> profile = new HashMap<>();
        final List<JsonObject> favorites = new ArrayList<>();
        final List<JsonObject> paymethods = new ArrayList<>();
        final List<JsonObject> operations = new ArrayList<>();
    }

    private User user(Session session) {
        return users.computeIfAbsent(session.installation.email, email -> new User());
    }

    static final class Session {
        final Installation installation;
        final byte[] key;

        Session(Installation installation, byte[] key) {
            this.installation = installation;
            this.key = key;
        }
    }

    /** One route: a method, a path pattern and what answers it (the match and the request body). */
    static final class Route {
        final String method;
        final Pattern path;
        final BiFunction<Matcher, JsonObject, JsonObject> handler;

        Route(String method, String path, BiFunction<Matcher, JsonObject, JsonObject> handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    public TransportBackend(Path dataFile, int port) throws IOException {
        this.data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
        addRoutes();
    }

    /** Starts the server on the data file of this project; port 0 takes a free port. */
    public static TransportBackend start(int port) throws IOException {
        TransportBackend backend = new TransportBackend(Paths.get("stubs/backend/data.json"), port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        TransportBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + backend.baseUrl());
    }

    /** The base URL for the app's transport.server setting. */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code that sign-up sent to this address, as the user reads it from the mail. */
    public String mailTo(String email) {
        return mailbox.get(email);
    }

    /** Ends every session, as the server does when they time out: signed routes answer 6. */
    public void expireSessions() {
        sessions.clear();
    }

    // ---- routes ----

    private void addRoutes() {
        routes.add(new Route("GET", "regions/([^/]+)", (m, body) -> regions()));
        routes.add(new Route("POST", "(\\d+)/app/signup", (m, body) -> signUp(body)));
        routes.add(new Route("POST", "(\\d+)/app/signup/confirm", (m, body) -> confirmSignUp(body)));
        routes.add(new Route("POST", "(\\d+)/app/login", (m, body) -> login(region(m), body)));
        routes.add(new Route("GET", "(\\d+)/app/offer", (m, body) -> field("url", regionData(m).get("offer"))));
        routes.add(new Route("GET", "(\\d+)/app/regulations", (m, body) -> field("url", regionData(m).get("regulations"))));
        routes.add(new Route("GET", "(\\d+)/app/contact", (m, body) -> field("contact", regionData(m).get("contact"))));
        routes.add(new Route("GET", "(\\d+)/app/list" + SIGNED, (m, body) -> signed(m, 2, s -> apps(s))));
        routes.add(new Route("POST", "(\\d+)/app/remove" + SIGNED, (m, body) -> signed(m, 2, s -> removeApp(s, body))));
        routes.add(new Route("GET", "(\\d+)/about/([a-z]+)/([^/]+)", (m, body) -> about(m)));
        routes.add(new Route("GET", "(\\d+)/about/([a-z]+)" + SIGNED, (m, body) -> signed(m, 3, s -> about(m))));
        // Content lists: the unsigned variants name a city (map) or a language, the signed ones a session.
        for (String kind : new String[] {"banner", "faq"}) {
            routes.add(new Route("GET", "(\\d+)/" + kind + "/list/(\\d+)", (m, body) -> list(m, kind, mapOf(m, 2))));
            routes.add(new Route("GET", "(\\d+)/" + kind + "/list" + SIGNED, (m, body) -> signed(m, 2, s -> list(m, kind, 0))));
            routes.add(new Route("GET", "(\\d+)/" + kind + "/(\\d+)/([^/]+)", (m, body) -> item(m, kind)));
            routes.add(new Route("GET", "(\\d+)/" + kind + "/(\\d+)" + SIGNED, (m, body) -> signed(m, 3, s -> item(m, kind))));
        }
        routes.add(new Route("GET", "(\\d+)/news/list/(\\d+)/(\\d+)/(\\d+)", (m, body) -> newsPage(m, mapOf(m, 4))));
        routes.add(new Route("GET", "(\\d+)/news/list/(\\d+)/(\\d+)" + SIGNED, (m, body) -> signed(m, 4, s -> newsPage(m, 0))));
        routes.add(new Route("GET", "(\\d+)/news/pinned/list/(\\d+)", (m, body) -> pinnedNews(m, mapOf(m, 2))));
        routes.add(new Route("GET", "(\\d+)/news/pinned/list" + SIGNED, (m, body) -> signed(m, 2, s -> pinnedNews(m, 0))));
        routes.add(new Route("GET", "(\\d+)/news/(\\d+)/([^/]+)", (m, body) -> item(m, "news")));
        routes.add(new Route("GET", "(\\d+)/news/(\\d+)" + SIGNED, (m, body) -> signed(m, 3, s -> item(m, "news"))));
        routes.add(new Route("GET", "(\\d+)/map/list/([^/]+)", (m, body) -> list(m, "map", 0)));
        routes.add(new Route("GET", "(\\d+)/map/list" + SIGNED, (m, body) -> signed(m, 2, s -> list(m, "map", 0))));
        routes.add(new Route("GET", "(\\d+)/map/(\\d+)/([^/]+)", (m, body) -> item(m, "map")));
        routes.add(new Route("GET", "(\\d+)/map/(\\d+)" + SIGNED, (m, body) -> signed(m, 3, s -> item(m, "map"))));
        routes.add(new Route("GET", "(\\d+)/service/list/([^/]+)", (m, body) -> field("list", regionData(m).get("services"))));
        routes.add(new Route("GET", "(\\d+)/service/list" + SIGNED, (m, body) -> signed(m, 2, s -> field("list", regionData(m).get("services")))));
        routes.add(new Route("GET", "(\\d+)/feedback/subject/list/(\\d+)/([^/]+)", (m, body) -> field("list", regionData(m).get("feedbackSubjects"))));
        routes.add(new Route("GET", "(\\d+)/feedback/subject/list" + SIGNED, (m, body) -> signed(m, 2, s -> field("list", regionData(m).get("feedbackSubjects")))));
        routes.add(new Route("GET", "(\\d+)/profile/([a-z_]+)" + SIGNED, (m, body) -> signed(m, 3, s -> profileField(s, m.group(2)))));
        routes.add(new Route("POST", "(\\d+)/profile/([a-z_]+)" + SIGNED, (m, body) -> signed(m, 3, s -> updateProfileField(s, m.group(2), body))));
        routes.add(new Route("GET", "(\\d+)/favorite/list" + SIGNED, (m, body) -> signed(m, 2, s -> field("list", new com.google.gson.JsonPrimitive(encrypt(s.key, GSON.toJson(user(s).favorites)))))));
        routes.add(new Route("POST", "(\\d+)/favorite/(add|edit)" + SIGNED, (m, body) -> signed(m, 3, s -> saveFavorite(s, m.group(2), body))));
        routes.add(new Route("POST", "(\\d+)/favorite/remove" + SIGNED, (m, body) -> signed(m, 2, s -> removeFavorite(s, body))));
        routes.add(new Route("POST", "(\\d+)/favorite/list" + SIGNED, (m, body) -> signed(m, 2, s -> reorderFavorites(s, body))));
        routes.add(new Route("GET", "(\\d+)/paymethod/list" + SIGNED, (m, body) -> signed(m, 2, s -> field("paymethods", GSON.toJsonTree(user(s).paymethods)))));
        routes.add(new Route("POST", "(\\d+)/paymethod/remove" + SIGNED, (m, body) -> signed(m, 2, s -> removeById(user(s).paymethods, body.get("id").getAsString()))));
        routes.add(new Route("GET", "(\\d+)/operation/(\\d+)" + SIGNED, (m, body) -> signed(m, 3, s -> operation(s, Integer.parseInt(m.group(2))))));
        routes.add(new Route("GET", "(\\d+)/operation/list/(\\d+)/(\\d+)" + SIGNED, (m, body) -> signed(m, 4, s -> operations(s, null, m.group(2), m.group(3)))));
        routes.add(new Route("GET", "(\\d+)/operation/list/(\\d+)/(\\d+)/(\\d+)" + SIGNED, (m, body) -> signed(m, 5, s -> operations(s, m.group(2), m.group(3), m.group(4)))));
        routes.add(new Route("GET", "(\\d+)/trip/list/(\\d+)" + SIGNED, (m, body) -> signed(m, 3, s -> trips(m))));
    }

    /** The end of a signed route: the session token and the request signature. */
    private static final String SIGNED = "/([0-9a-f]+)/([0-9a-f]+)";

    /**
     * Answers a signed route for a live session (its token at group {@code tokenGroup} of the
     * path), or status 6 when the session is unknown or expired.
     */
    private JsonObject signed(Matcher m, int tokenGroup, java.util.function.Function<Session, JsonObject> answer) {
        Session session = sessions.get(m.group(tokenGroup));
        return session == null ? status(SESSION_EXPIRED) : answer.apply(session);
    }

    /** The city (map) that an unsigned route names; 0 means the whole region. */
    private static int mapOf(Matcher m, int group) {
        return Integer.parseInt(m.group(group));
    }

    private static boolean inMap(JsonObject item, int map) {
        return map == 0 || !item.has("map") || item.get("map").getAsInt() == map;
    }

    private JsonArray content(Matcher m, String kind) {
        JsonArray items = regionData(m).getAsJsonArray(kind);
        return items == null ? new JsonArray() : items;
    }

    /** The ids and update times of a content kind, for the app to fetch what changed. */
    private JsonObject list(Matcher m, String kind, int map) {
        JsonArray list = new JsonArray();
        for (JsonElement element : content(m, kind)) {
            JsonObject item = element.getAsJsonObject();
            if (inMap(item, map)) {
                JsonObject entry = new JsonObject();
                entry.add("id", item.get("id"));
                if ("map".equals(kind)) {
                    entry.add("name", item.get("name"));
                }
                entry.add("updated", item.get("updated"));
                list.add(entry);
            }
        }
        return field("list", list);
    }

    /** One content item by id, without its id, under the field name the app reads for its kind. */
    private JsonObject item(Matcher m, String kind) {
        int id = Integer.parseInt(m.group(2));
        for (JsonElement element : content(m, kind)) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("id").getAsInt() == id) {
                JsonObject copy = item.deepCopy();
                if (!"faq".equals(kind)) {
                    copy.remove("id");
                }
                copy.remove("pinned");
                return field("faq".equals(kind) ? "question" : kind, copy);
            }
        }
        return status(NOT_FOUND);
    }

    /** A page of news, newest first: those older than the given id (0 = from the newest), at most limit. */
    private JsonObject newsPage(Matcher m, int map) {
        int before = Integer.parseInt(m.group(2));
        int limit = Integer.parseInt(m.group(3));
        List<JsonObject> page = new ArrayList<>();
        for (JsonElement element : content(m, "news")) {
            JsonObject item = element.getAsJsonObject();
            if (inMap(item, map) && (before == 0 || item.get("id").getAsInt() < before)) {
                page.add(item);
            }
        }
        page.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        JsonArray list = new JsonArray();
        for (JsonObject item : page.subList(0, Math.min(limit, page.size()))) {
            JsonObject entry = new JsonObject();
            entry.add("id", item.get("id"));
            entry.add("updated", item.get("updated"));
            list.add(entry);
        }
        return field("newsList", list);
    }

    private JsonObject pinnedNews(Matcher m, int map) {
        JsonArray list = new JsonArray();
        for (JsonElement element : content(m, "news")) {
            JsonObject item = element.getAsJsonObject();
            if (inMap(item, map) && item.has("pinned") && item.get("pinned").getAsBoolean()) {
                JsonObject entry = new JsonObject();
                entry.add("id", item.get("id"));
                entry.add("updated", item.get("updated"));
                list.add(entry);
            }
        }
        return field("pinnedList", list);
    }

    /** A profile field of the session's user, encrypted: {data, hash}. */
    private JsonObject profileField(Session session, String field) {
        JsonElement stored = user(session).profile.get(field);
        JsonObject value = new JsonObject();
        if (stored != null) {
            value = stored.getAsJsonObject();
        } else if ("email_address".equals(field)) {
            value.addProperty("data", session.installation.email);
        } else if ("email_news".equals(field) || "email_notify".equals(field)) {
            JsonObject data = new JsonObject();
            data.addProperty("value", 1);
            value.add("data", data);
        }
        return field("value", new com.google.gson.JsonPrimitive(encrypt(session.key, GSON.toJson(value))));
    }

    /**
     * A new value of a profile field ({data, hash}, encrypted). A new e-mail address comes twice:
     * without a code the server mails one to the address, with the code it takes the address.
     */
    private JsonObject updateProfileField(Session session, String field, JsonObject body) {
        JsonObject value = JsonParser.parseString(decrypt(session.key, string(body, "payload"))).getAsJsonObject();
        if (!"email_address".equals(field)) {
            user(session).profile.put(field, value);
            return status(OK);
        }
        JsonObject data = value.getAsJsonObject("data");
        String email = string(data, "value");
        String code = string(data, "type");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return status(BAD_REQUEST);
        }
        if (code == null) {
            mailbox.put(email, String.format("%06d", RANDOM.nextInt(1_000_000)));
            return status(OK);
        }
        if (!code.equals(mailbox.get(email))) {
            return status(WRONG_CODE);
        }
        mailbox.remove(email);
        String old = session.installation.email;
        User user = users.remove(old);
        if (user != null) {
            users.put(email, user);
        }
        for (Installation installation : installations.values()) {
            if (installation.email.equals(old)) {
                installation.email = email;
            }
        }
        return status(OK);
    }

    private JsonObject saveFavorite(Session session, String action, JsonObject body) {
        JsonObject card = JsonParser.parseString(decrypt(session.key, string(body, "payload"))).getAsJsonObject();
        List<JsonObject> favorites = user(session).favorites;
        synchronized (favorites) {
            for (int i = 0; i < favorites.size(); i++) {
                if (favorites.get(i).get("number").getAsString().equals(card.get("number").getAsString())) {
                    favorites.set(i, card);
                    return status(OK);
                }
            }
            if ("edit".equals(action)) {
                return status(NOT_FOUND);
            }
            favorites.add(card);
        }
        return status(OK);
    }

    private JsonObject removeFavorite(Session session, JsonObject body) {
        String number = decrypt(session.key, string(body, "payload"));
        List<JsonObject> favorites = user(session).favorites;
        synchronized (favorites) {
            return favorites.removeIf(card -> card.get("number").getAsString().equals(number)) ? status(OK) : status(NOT_FOUND);
        }
    }

    /** Puts the favourite cards in the order of the numbers sent; cards not named keep their place after them. */
    private JsonObject reorderFavorites(Session session, JsonObject body) {
        JsonArray numbers = JsonParser.parseString(decrypt(session.key, string(body, "payload"))).getAsJsonArray();
        List<JsonObject> favorites = user(session).favorites;
        synchronized (favorites) {
            List<JsonObject> ordered = new ArrayList<>();
            for (JsonElement number : numbers) {
                for (JsonObject card : favorites) {
                    if (card.get("number").getAsString().equals(number.getAsString()) && !ordered.contains(card)) {
                        ordered.add(card);
                    }
                }
            }
            for (JsonObject card : favorites) {
                if (!ordered.contains(card)) {
                    ordered.add(card);
                }
            }
            favorites.clear();
            favorites.addAll(ordered);
        }
        return status(OK);
    }

    private static JsonObject removeById(List<JsonObject> items, String id) {
        synchronized (items) {
            return items.removeIf(item -> item.get("id").getAsString().equals(id)) ? status(OK) : status(NOT_FOUND);
        }
    }

    private JsonObject operation(Session session, int id) {
        for (JsonObject operation : user(session).operations) {
            if (operation.get("id").getAsInt() == id) {
                return field("operation", operation);
            }
        }
        return status(NOT_FOUND);
    }

    /** A page of the user's operations, newest first: those older than id (0 = from the newest), of one card if a number is given. */
    private JsonObject operations(Session session, String number, String id, String limit) {
        int before = Integer.parseInt(id);
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject operation : user(session).operations) {
            if ((number == null || operation.get("number").getAsString().equals(number))
                    && (before == 0 || operation.get("id").getAsInt() < before)) {
                page.add(operation);
            }
        }
        page.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        return field("operations", GSON.toJsonTree(page.subList(0, Math.min(Integer.parseInt(limit), page.size()))));
    }

    /** The trips of a card, as the region's transport system recorded them. */
    private JsonObject trips(Matcher m) {
        JsonObject trips = regionData(m).getAsJsonObject("trips");
        JsonElement list = trips == null ? null : trips.get(m.group(2));
        return field("list", list == null ? new JsonArray() : list);
    }

    private JsonObject about(Matcher m) {
        JsonObject about = regionData(m).getAsJsonObject("about");
        JsonObject answer = status(OK);
        answer.add("updated", about.get("updated"));
        if ("text".equals(m.group(2))) {
            answer.add("text", about.get("text"));
        }
        return answer;
    }

    /** The installations of the session's user (the same e-mail), the devices list of the app. */
    private JsonObject apps(Session session) {
        JsonArray list = new JsonArray();
        for (Installation installation : installations.values()) {
            if (installation.email.equals(session.installation.email)) {
                JsonObject app = GSON.toJsonTree(installation.device).getAsJsonObject();
                app.addProperty("id", installation.id);
                list.add(app);
            }
        }
        return field("list", list);
    }

    private JsonObject removeApp(Session session, JsonObject body) {
        Installation installation = installations.get(body.get("id").getAsInt());
        if (installation == null || !installation.email.equals(session.installation.email)) {
            return status(NOT_FOUND);
        }
        installations.remove(installation.id);
        sessions.values().removeIf(s -> s.installation == installation);
        return status(OK);
    }

    private JsonObject regions() {
        JsonArray list = new JsonArray();
        for (JsonElement region : data.getAsJsonArray("regions")) {
            JsonObject item = new JsonObject();
            for (String name : new String[] {"id", "name", "group"}) {
                item.add(name, region.getAsJsonObject().get(name));
            }
            list.add(item);
        }
        return field("list", list);
    }

    private JsonObject signUp(JsonObject body) {
        String email = string(body, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return status(BAD_REQUEST);
        }
        mailbox.put(email, String.format("%06d", RANDOM.nextInt(1_000_000)));
        return status(OK);
    }

    private JsonObject confirmSignUp(JsonObject body) {
        String email = string(body, "email");
        String code = string(body, "code");
        if (email == null || code == null || !code.equals(mailbox.get(email))) {
            return status(WRONG_CODE);
        }
        byte[] publicKey = Base64.getDecoder().decode(string(body, "key"));
        if (publicKey.length != 32) {
            return status(BAD_REQUEST);
        }
        mailbox.remove(email);
        Installation installation;
        synchronized (this) {
            installation = new Installation(nextInstallationId++, email, publicKey);
        }
        installations.put(installation.id, installation);
        JsonObject answer = status(OK);
        answer.addProperty("id", installation.id);
        return answer;
    }

    /**
     * Login: id 0 is an unregistered app, which gets the region's features in clear. A registered
     * installation gets a fresh server key pair's public key, a session token, the features
     * encrypted under the session key and the region's push topic.
     */
    private JsonObject login(int region, JsonObject body) {
        JsonObject features = regionData(region).getAsJsonObject("features");
        int id = body.has("id") ? body.get("id").getAsInt() : 0;
        if (id == 0) {
            return field("features", features);
        }
        Installation installation = installations.get(id);
        if (installation == null) {
            return status(UNKNOWN_APP);
        }
        installation.device.put("vendor", string(body, "brand"));
        installation.device.put("model", string(body, "model"));
        installation.device.put("platform", body.has("type") ? body.get("type").getAsInt() : 0);
        installation.device.put("version", string(body, "appVersion"));
        installation.device.put("access", java.time.LocalDateTime.now().withNano(0).toString());
        try {
            KeyPair pair = KeyPairGenerator.getInstance("X25519").generateKeyPair();
            byte[] key = sha256(x25519(pair, installation.publicKey));
            String token = hex(randomBytes(16));
            sessions.put(token, new Session(installation, key));
            JsonObject answer = status(OK);
            answer.addProperty("key", Base64.getEncoder().encodeToString(rawPublicKey((XECPublicKey) pair.getPublic())));
            answer.addProperty("token", token);
            answer.addProperty("features", encrypt(key, GSON.toJson(features)));
            answer.addProperty("notification", "region-" + region);
            return answer;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- crypto, the app's conventions ----

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String encrypt(byte[] key, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(Arrays.copyOf(sha256(key), 16)));
            return Base64.getEncoder().withoutPadding().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(byte[] key, String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(Arrays.copyOf(sha256(key), 16)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** X25519 of our private key and a raw 32-byte public key (little-endian u, as libsodium has it). */
    static byte[] x25519(KeyPair pair, byte[] peerPublic) throws GeneralSecurityException {
        byte[] reversed = peerPublic.clone();
        reverse(reversed);
        reversed[0] &= 0x7f;
        XECPublicKeySpec spec = new XECPublicKeySpec(NamedParameterSpec.X25519, new BigInteger(1, reversed));
        KeyAgreement agreement = KeyAgreement.getInstance("X25519");
        agreement.init(pair.getPrivate());
        agreement.doPhase(KeyFactory.getInstance("X25519").generatePublic(spec), true);
        return agreement.generateSecret();
    }

    static byte[] rawPublicKey(XECPublicKey key) {
        byte[] big = key.getU().toByteArray();
        byte[] raw = new byte[32];
        for (int i = 0; i < raw.length && i < big.length; i++) {
            raw[i] = big[big.length - 1 - i];
        }
        return raw;
    }

    private static void reverse(byte[] bytes) {
        for (int i = 0, j = bytes.length - 1; i < j; i++, j--) {
            byte b = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = b;
        }
    }

    static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    // ---- JSON and HTTP ----

    private JsonObject regionData(Matcher m) {
        return regionData(region(m));
    }

    private JsonObject regionData(int region) {
        for (JsonElement item : data.getAsJsonArray("regions")) {
            if (item.getAsJsonObject().get("id").getAsInt() == region) {
                return item.getAsJsonObject();
            }
        }
        throw new NoSuchRegion();
    }

    private static int region(Matcher m) {
        return Integer.parseInt(m.group(1));
    }

    static final class NoSuchRegion extends RuntimeException {
    }

    static JsonObject status(int status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    static JsonObject field(String name, JsonElement value) {
        JsonObject answer = status(OK);
        answer.add(name, value);
        return answer;
    }

    static String string(JsonObject body, String name) {
        return body != null && body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 404;
        JsonObject answer = null;
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                try {
                    JsonObject body = request.isEmpty() ? new JsonObject() : JsonParser.parseString(request).getAsJsonObject();
                    answer = route.handler.apply(m, body);
                    code = 200;
                } catch (NoSuchRegion e) {
                    code = 404;
                } catch (RuntimeException e) {
                    code = 400;
                }
                break;
            }
        }
        byte[] bytes = (answer == null ? "{}" : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
