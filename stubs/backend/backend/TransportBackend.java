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
 * where the token is the session token that login gave and the signature lower-case hex HMAC-SHA256
 * under the session key over the request fields (see signedText); the session key is SHA-256 of the X25519 secret of the server's key pair and the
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
    /** A signed route whose signature does not match its fields under the session key. */
    public static final int WRONG_SIGNATURE = 2;
    /** A virtual card that the server does not know (the app drops it). */
    public static final int UNKNOWN_CARD = 7;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The app's date format for what the server sends (DateFormats.SERVER_FULL). */
    private static final java.time.format.DateTimeFormatter SERVER_TIME = java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private final JsonObject data;
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();

    /** Codes sent to each e-mail address by sign-up (the stand-in's mailbox). */
    private final Map<String, String> mailbox = new ConcurrentHashMap<>();
    /** Installations by id: the e-mail and the app's X25519 public key. */
    private final Map<Integer, Installation> installations = new ConcurrentHashMap<>();
    /** The users' own data by e-mail: profile fields, favourite cards, payment methods, operations. */
    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** Feedback messages received, in order; a message's id is its position from 1. */
    private final List<JsonObject> feedbackMessages = new ArrayList<>();
    /** Sessions by token. */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private int nextInstallationId = 1;
    /** The method and body of the request being answered, for the signature of signed routes. */
    private final ThreadLocal<Request> request = new ThreadLocal<>();

    record Request(String method, JsonObject body) {
    }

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
        /** Virtual cards issued to the user: id, number, expdate, profile, nonce, card files, sectors. */
        final List<JsonObject> cards = new ArrayList<>();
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
        this.server.createContext("/pay/", this::payPage);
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

    /** The bank cards saved for the account of this address. */
    public List<JsonObject> paymethods(String email) {
        return users.computeIfAbsent(email, e -> new User()).paymethods;
    }

    /** A card's key for a sector (or none): derived from this server's secret, 6 bytes for a MIFARE card (type 0). */
    public byte[] cardKey(int type, byte[] data, Integer sector) {
        byte[] key = java.util.HexFormat.of().parseHex(hmac(keySecret, type + ":" + hex(data) + ":" + (sector == null ? "" : sector)));
        return Arrays.copyOf(key, type == VIRTUAL_CARD ? 16 : 6);
    }

    /**
     * What the operator writes on a physical MIFARE card of the data file when it issues it: its
     * UID, and per sector key A (cardKey) and the sector's image. Tests hand them to the card stand-in.
     */
    public byte[] cardUid(int region, String number) {
        return java.util.HexFormat.of().parseHex(regionData(region).getAsJsonObject("cards").getAsJsonObject(number).get("uid").getAsString());
    }

    public byte[] cardImage(int region, String number, int sector) {
        return image(regionData(region).getAsJsonObject("cards").getAsJsonObject(number), sector);
    }

    /** The feedback messages received, in order, as the app sent them (JSON). */
    public List<String> feedbackMessages() {
        List<String> messages = new ArrayList<>();
        synchronized (feedbackMessages) {
            for (JsonObject message : feedbackMessages) {
                messages.add(message.toString());
            }
        }
        return messages;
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
        routes.add(new Route("POST", "(\\d+)/feedback/(\\d{1,9})/([a-z]{2,3})", (m, body) -> feedback(JsonParser.parseString(string(body, "payload")).getAsJsonObject())));
        routes.add(new Route("POST", "(\\d+)/feedback" + SIGNED, (m, body) -> signed(m, 2, s -> feedback(decryptedJson(s, string(body, "payload"))))));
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
        // Cards: encrypted path segments and body fields are Base64 of AES under the session key.
        routes.add(new Route("GET", "(\\d+)/card/list" + SIGNED, (m, body) -> signed(m, 2, s -> cardList(s))));
        routes.add(new Route("GET", "(\\d+)/card/profile/list" + SIGNED, (m, body) -> signed(m, 2, s -> field("list", encrypted(s, cardProfiles(region(m)))))));
        routes.add(new Route("GET", "(\\d+)/card/profile/(\\d+)" + SIGNED, (m, body) -> signed(m, 3, s -> cardProfile(s, m))));
        routes.add(new Route("GET", "(\\d+)/card/color/(\\d+)" + SIGNED, (m, body) -> signed(m, 3, s -> cardColor(m))));
        routes.add(new Route("GET", "(\\d+)/card/options/([^/]+)" + SIGNED, (m, body) -> signed(m, 3, s -> cardOptions(s, region(m), decryptedJson(s, segment(m.group(2)))))));
        routes.add(new Route("GET", "(\\d+)/card/state/([^/]+)" + SIGNED, (m, body) -> signed(m, 3, s -> cardState(s, region(m), decryptedJson(s, segment(m.group(2)))))));
        routes.add(new Route("GET", "(\\d+)/card/sync/([^/]+)" + SIGNED, (m, body) -> signed(m, 3, s -> cardSync(s, region(m), decryptedJson(s, segment(m.group(2)))))));
        routes.add(new Route("POST", "(\\d+)/card/status" + SIGNED, (m, body) -> signed(m, 2, s -> cardStatus(s, decryptedJson(s, string(body, "card"))))));
        routes.add(new Route("GET", "(\\d+)/card/keys/(\\d+)/([^/]+)" + SIGNED, (m, body) -> signed(m, 4, s -> cardKeys(s, m, null))));
        routes.add(new Route("GET", "(\\d+)/card/keys/(\\d+)/([^/]+)/([^/]+)" + SIGNED, (m, body) -> signed(m, 5, s -> cardKeys(s, m, m.group(4)))));
        routes.add(new Route("POST", "(\\d+)/card/issue" + SIGNED, (m, body) -> signed(m, 2, s -> issueCard(s, region(m), body))));
        routes.add(new Route("POST", "(\\d+)/card/purchase" + SIGNED, (m, body) -> signed(m, 2, s -> purchase(s, region(m), body))));
    }

    /** The end of a signed route: the session token and the request signature. */
    private static final String SIGNED = "/([0-9a-f]+)/([0-9a-f]+)";

    /**
     * Answers a signed route for a live session (its token at group {@code tokenGroup} of the
     * path), or status 6 when the session is unknown or expired.
     */
    private JsonObject signed(Matcher m, int tokenGroup, java.util.function.Function<Session, JsonObject> answer) {
        Session session = sessions.get(m.group(tokenGroup));
        if (session == null) {
            return status(SESSION_EXPIRED);
        }
        Request current = request.get();
        String expected = hmac(session.key, signedText(m, tokenGroup, session, current.method(), current.body()));
        if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), m.group(tokenGroup + 1).getBytes(StandardCharsets.UTF_8))) {
            return status(WRONG_SIGNATURE);
        }
        return answer.apply(session);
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
            value.addProperty("data", 1);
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

    /** A feedback message ({text, name, phone, contact, image}) kept for the support team; answers its id. */
    private JsonObject feedback(JsonObject message) {
        if (string(message, "text") == null) {
            return status(BAD_REQUEST);
        }
        int id;
        synchronized (feedbackMessages) {
            feedbackMessages.add(message);
            id = feedbackMessages.size();
        }
        JsonObject answer = status(OK);
        answer.addProperty("id", id);
        return answer;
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
        installation.device.put("access", java.time.LocalDateTime.now().format(SERVER_TIME));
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

    // ---- signatures ----

    /**
     * The text that a signed route's signature is taken over, in the order the app's request
     * classes append it, null fields as "": by default the region and the path fields before the
     * token (lists, items, pages, profile fields, operations, trips); routes with a body or with
     * encrypted path segments name their fields from the decrypted request.
     */
    private String signedText(Matcher m, int tokenGroup, Session s, String method, JsonObject body) {
        String[] words = m.group(0).split("/");
        String region = m.group(1);
        String route = words[1] + "/" + words[2];
        if ("feedback".equals(words[1]) && !"subject".equals(words[2])) {
            JsonObject message = decryptedJson(s, string(body, "payload"));
            String image = string(message, "image");
            return region + text(message, "name") + text(message, "phone") + text(message, "contact")
                    + text(message, "text") + (image == null ? "" : hex(sha256(Base64.getDecoder().decode(image))));
        }
        switch (route) {
            case "app/remove":
            case "paymethod/remove":
                return region + text(body, "type") + body.get("id").getAsString();
            case "favorite/add":
            case "favorite/edit": {
                JsonObject card = decryptedJson(s, string(body, "payload"));
                return region + text(card, "number") + text(card, "name") + text(card, "color");
            }
            case "favorite/remove":
                return region + decrypt(s.key, string(body, "payload"));
            case "card/options": {
                JsonObject p = decryptedJson(s, segment(m.group(2)));
                return region + text(p, "sourceID") + text(p, "uidOrPan") + text(p, "accNumber")
                        + text(p, "optionsLength") + text(p, "optionsFlags") + text(p, "cardId8");
            }
            case "card/state": {
                JsonObject p = decryptedJson(s, segment(m.group(2)));
                return region + text(p, "type") + text(p, "number") + text(p, "profile")
                        + text(p, "amount") + text(p, "sector") + text(p, "version");
            }
            case "card/sync": {
                JsonObject p = decryptedJson(s, segment(m.group(2)));
                return region + text(p, "profile") + text(p, "amount") + text(p, "sector") + text(p, "version");
            }
            case "card/keys": {
                String data = base64(decryptBytes(s.key, segment(m.group(3))));
                return region + data + (tokenGroup == 5 ? decrypt(s.key, segment(m.group(4))) : "");
            }
            case "card/status": {
                JsonObject p = decryptedJson(s, string(body, "card"));
                return region + text(p, "number") + text(p, "profile");
            }
            case "card/issue": {
                JsonObject p = decryptedJson(s, string(body, "param"));
                JsonObject item = string(body, "item") == null ? new JsonObject() : decryptedJson(s, string(body, "item"));
                return region + text(p, "number") + text(p, "profile") + text(p, "version")
                        + text(item, "type") + text(item, "amount") + text(item, "campaign") + text(item, "referrer");
            }
            case "card/purchase": {
                JsonObject order = decryptedJson(s, string(body, "orderItem"));
                JsonObject operation = decryptedJson(s, string(body, "operationItem"));
                JsonObject payment = decryptedJson(s, string(body, "paymentItem"));
                return region + text(order, "type") + text(order, "number") + text(order, "profile")
                        + text(order, "amount") + text(order, "sector") + text(order, "version")
                        + text(operation, "operationId") + text(operation, "operationAmount")
                        + text(payment, "promoCode") + text(payment, "paymentId") + text(payment, "orderId")
                        + text(payment, "paymentAmount") + text(payment, "campaign") + text(payment, "referrer");
            }
            default:
                break;
        }
        if ("POST".equals(method) && "profile".equals(words[1])) {
            return region + m.group(2) + text(decryptedJson(s, string(body, "payload")), "hash");
        }
        StringBuilder text = new StringBuilder();
        for (int group = 1; group < tokenGroup; group++) {
            text.append(m.group(group));
        }
        return text.toString();
    }

    /** A field of a request as the app appends it to the signed text: its JSON text, "" when absent. */
    private static String text(JsonObject item, String name) {
        String value = string(item, name);
        return value == null ? "" : value;
    }

    static String hmac(byte[] key, String text) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An encrypted path segment as Retrofit sent it (percent-encoded; '+' stays itself). */
    static String segment(String raw) {
        return java.net.URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static JsonObject decryptedJson(Session s, String base64) {
        return JsonParser.parseString(decrypt(s.key, base64)).getAsJsonObject();
    }

    private static com.google.gson.JsonPrimitive encrypted(Session s, JsonElement value) {
        return new com.google.gson.JsonPrimitive(encrypt(s.key, GSON.toJson(value)));
    }

    static String base64(byte[] bytes) {
        return Base64.getEncoder().withoutPadding().encodeToString(bytes);
    }

    // ---- cards ----

    /** Card type of a virtual (CIPURSE) card, as CardService sends it. */
    static final int VIRTUAL_CARD = 2;
    /** Status of an active virtual card, of one awaiting the payment of its issue. */
    static final int CARD_ACTIVE = 200;
    static final int CARD_PENDING = 0;
    /** Operation status: created (awaiting payment), paid (a MIFARE card's, awaiting the card's write), done. */
    static final int OPERATION_CREATED = 0;
    static final int OPERATION_PAID = 1;
    static final int OPERATION_DONE = 200;
    /** Operation status once the bank declined its payment. */
    static final int OPERATION_FAILED = 100;
    /** Operation type of a virtual card issue; other types are the card's own operations (top-up). */
    static final int OPERATION_ISSUE = 100;
    /** Operation type of a change of a sector's tariff (top-up is 0). */
    static final int OPERATION_CHANGE = 1;

    /** Secret of the card keys this server hands out; keys are derived from it per card and sector. */
    private final byte[] keySecret = randomBytes(32);
    private int nextOperationId = 1;
    private int nextPaymethodId = 1;
    /** What each operation waits for at the bank page: its owner, secret and payment fields. */
    private final Map<Integer, Payment> payments = new ConcurrentHashMap<>();

    static final class Payment {
        final String email;
        final String secret;
        final int region;
        final JsonObject operation;
        final JsonObject card;
        final int paymentType;
        final int paymethod;
        final int amount;

        Payment(String email, int region, JsonObject operation, JsonObject card, int paymentType, int paymethod, int amount) {
            this.email = email;
            this.secret = hex(randomBytes(16));
            this.region = region;
            this.operation = operation;
            this.card = card;
            this.paymentType = paymentType;
            this.paymethod = paymethod;
            this.amount = amount;
        }
    }

    private JsonArray cardProfiles(int region) {
        JsonArray profiles = regionData(region).getAsJsonArray("cardProfiles");
        return profiles == null ? new JsonArray() : profiles;
    }

    private JsonObject findProfile(int region, int id) {
        for (JsonElement profile : cardProfiles(region)) {
            if (profile.getAsJsonObject().get("id").getAsInt() == id) {
                return profile.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's virtual cards, one encrypted {number, expdate, profile} per card. */
    private JsonObject cardList(Session s) {
        JsonArray list = new JsonArray();
        for (JsonObject card : user(s).cards) {
            if (card.get("status").getAsInt() == CARD_ACTIVE) {
                JsonObject item = new JsonObject();
                item.add("number", card.get("number"));
                item.add("expdate", card.get("expdate"));
                item.add("profile", card.get("profile"));
                list.add(encrypt(s.key, GSON.toJson(item)));
            }
        }
        return field("list", list);
    }

    private JsonObject cardProfile(Session s, Matcher m) {
        JsonObject profile = findProfile(region(m), Integer.parseInt(m.group(2)));
        return profile == null ? status(NOT_FOUND) : field("profile", encrypted(s, profile));
    }

    private JsonObject cardColor(Matcher m) {
        JsonObject profile = findProfile(region(m), Integer.parseInt(m.group(2)));
        return profile == null ? status(NOT_FOUND) : field("color", profile.get("color"));
    }

    /**
     * A card by what a request names: a physical card of the region by number, or a virtual card
     * of the user by number or by its card data (0x4A 0x88 and the start of its file 3F00, as
     * CardSession sends it).
     */
    private JsonObject findCard(Session s, int region, String number, String data) {
        JsonObject physical = regionData(region).getAsJsonObject("cards");
        if (number != null && physical != null && physical.has(number)) {
            JsonObject card = physical.getAsJsonObject(number);
            card.addProperty("number", number);
            return card;
        }
        byte[] bytes = data == null ? null : Base64.getDecoder().decode(data);
        String digits = bytes == null ? "" : new String(bytes, StandardCharsets.ISO_8859_1);
        if (number == null && physical != null && digits.matches("\\d+") && physical.has(digits)) {
            return findCard(s, region, digits, null);
        }
        for (String key : physical == null || bytes == null ? java.util.Set.<String>of() : physical.keySet()) {
            JsonElement uid = physical.getAsJsonObject(key).get("uid");
            if (uid != null && uid.getAsString().equalsIgnoreCase(hex(bytes))) {
                return findCard(s, region, key, null);
            }
        }
        for (JsonObject card : user(s).cards) {
            if ((number != null && number.equals(card.get("number").getAsString()))
                    || (bytes != null && Arrays.equals(bytes, cardData(card)))) {
                return card;
            }
        }
        return null;
    }

    private static boolean isVirtual(JsonObject card) {
        return card.has("type") && card.get("type").getAsInt() == VIRTUAL_CARD;
    }

    /** A virtual card's images travel encrypted under SHA-256 of its key (the key the app gets from card/keys). */
    private byte[] imageKey(JsonObject card) {
        return sha256(cardKey(VIRTUAL_CARD, cardData(card), null));
    }

    /** The card image a request sends (Base64), decrypted for a virtual card. */
    private byte[] sentImage(JsonObject card, String image) {
        return isVirtual(card) ? decryptBytes(imageKey(card), image) : Base64.getDecoder().decode(image);
    }

    private static byte[] cardData(JsonObject card) {
        byte[] file = Base64.getDecoder().decode(card.get("file3F00").getAsString());
        byte[] data = new byte[7];
        data[0] = 0x4A;
        data[1] = (byte) 0x88;
        System.arraycopy(file, 0, data, 2, 5);
        return data;
    }

    private static JsonObject sector(JsonObject card, Integer sector) {
        for (JsonElement item : card.getAsJsonArray("sectors")) {
            if (sector == null || item.getAsJsonObject().get("sector").getAsInt() == sector) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The image of a sector as the server holds it: on a MIFARE card (one with a UID), the
     * sector's three data blocks (the sector, its balance); else the image of the whole card.
     */
    private static byte[] image(JsonObject card, Integer sector) {
        if (!card.has("uid") || sector == null) {
            return image(card);
        }
        java.nio.ByteBuffer image = java.nio.ByteBuffer.allocate(48);
        image.put((byte) sector.intValue());
        image.putInt(sector(card, sector).get("balance").getAsInt());
        return image.array();
    }

    /** The card image the server holds: one 16-byte record per sector (sector, balance). */
    private static byte[] image(JsonObject card) {
        JsonArray sectors = card.getAsJsonArray("sectors");
        java.nio.ByteBuffer image = java.nio.ByteBuffer.allocate(16 * sectors.size());
        for (int i = 0; i < sectors.size(); i++) {
            JsonObject sector = sectors.get(i).getAsJsonObject();
            image.position(16 * i);
            image.put((byte) sector.get("sector").getAsInt());
            image.putInt(sector.get("balance").getAsInt());
        }
        return image.array();
    }

    private static Integer integer(JsonObject item, String name) {
        String value = string(item, name);
        return value == null ? null : Integer.valueOf(value);
    }

    /** The operations the card offers on a sector, and the one awaiting payment. */
    private JsonObject cardOptions(Session s, int region, JsonObject request) {
        Integer sourceId = integer(request, "sourceID");
        String number = string(request, "uidOrPan");
        JsonObject card = sourceId != null && sourceId == VIRTUAL_CARD
                ? findCard(s, region, null, string(request, "accNumber"))
                : findCard(s, region, number != null ? number : string(request, "accNumber"), null);
        JsonObject sector = card == null ? null : sector(card, integer(request, "optionsFlags"));
        if (sector == null) {
            return status(UNKNOWN_CARD);
        }
        JsonObject options = new JsonObject();
        String image = string(request, "cardId8");
        JsonElement sync = regionData(region).getAsJsonObject("features").get("card_sync");
        boolean stale = image != null && !Arrays.equals(sentImage(card, image), image(card, sector.get("sector").getAsInt()));
        options.addProperty("sync", sync != null && sync.getAsInt() == 1 && stale ? 1 : 0);
        for (JsonObject operation : user(s).operations) {
            int status = operation.get("status").getAsInt();
            if (operation.get("number").getAsString().equals(card.get("number").getAsString())
                    && (status == OPERATION_CREATED || status == OPERATION_PAID)) {
                JsonObject active = new JsonObject();
                active.add("id", operation.get("id"));
                active.add("description", operation.get("description"));
                options.add("activeOperation", active);
            }
        }
        JsonArray available = new JsonArray();
        JsonObject topUp = new JsonObject();
        topUp.addProperty("type", 0);
        topUp.add("series", sector.get("sector"));
        topUp.add("min", sector.get("min"));
        topUp.addProperty("max", Math.max(0, sector.get("max").getAsInt() - sector.get("balance").getAsInt()));
        topUp.addProperty("description", "Top-up of " + string(sector, "name"));
        available.add(topUp);
        for (JsonObject tariff : tariffs(region, sector)) {
            JsonObject change = new JsonObject();
            change.addProperty("type", OPERATION_CHANGE);
            change.add("series", tariff.get("id"));
            change.add("min", tariff.get("price"));
            change.add("max", tariff.get("price"));
            change.add("description", tariff.get("name"));
            available.add(change);
        }
        options.add("availableOperations", available);
        return field("options", encrypted(s, options));
    }

    /** The tariffs that the region offers for a card's sector (each: id, sector, name, price). */
    private List<JsonObject> tariffs(int region, JsonObject sector) {
        List<JsonObject> tariffs = new ArrayList<>();
        JsonArray all = regionData(region).getAsJsonArray("tariffs");
        for (JsonElement item : all == null ? new JsonArray() : all) {
            if (item.getAsJsonObject().get("sector").getAsInt() == sector.get("sector").getAsInt()) {
                tariffs.add(item.getAsJsonObject());
            }
        }
        return tariffs;
    }

    /** The number of the card and the balance of a sector (and its tariff, once one is chosen), as text. */
    private JsonObject cardState(Session s, int region, JsonObject request) {
        JsonObject card = findCard(s, region, string(request, "number"), string(request, "profile"));
        JsonObject sector = card == null ? null : sector(card, integer(request, "sector"));
        if (sector == null) {
            return status(NOT_FOUND);
        }
        int balance = sector.get("balance").getAsInt();
        JsonObject state = new JsonObject();
        state.add("number", card.get("number"));
        state.addProperty("description", String.format("%s: %d.%02d", string(sector, "name"), balance / 100, balance % 100)
                + (sector.has("tariff") ? ", " + string(sector, "tariff") : ""));
        return field("state", encrypted(s, state));
    }

    /** The card image with what was paid for it since the image the app holds, and the last operation done. */
    private JsonObject cardSync(Session s, int region, JsonObject request) {
        JsonObject card = findCard(s, region, null, string(request, "profile"));
        if (card == null) {
            return status(NOT_FOUND);
        }
        JsonObject update = new JsonObject();
        update.addProperty("type", card.has("type") ? card.get("type").getAsInt() : VIRTUAL_CARD);
        update.add("number", card.get("number"));
        for (JsonObject operation : user(s).operations) {
            int status = operation.get("status").getAsInt();
            if (operation.get("number").getAsString().equals(card.get("number").getAsString())
                    && (status == OPERATION_DONE || status == OPERATION_PAID)) {
                // The card gets the image with what was paid: the operation is done.
                operation.addProperty("status", OPERATION_DONE);
                update.add("id", operation.get("id"));
            }
        }
        byte[] image = image(card, integer(request, "sector"));
        update.addProperty("image", base64(isVirtual(card) ? encryptBytes(imageKey(card), image) : image));
        return field("update", encrypted(s, update));
    }

    /** A virtual card's status; an active card carries its data encrypted under its issue nonce. */
    private JsonObject cardStatus(Session s, JsonObject request) {
        String id = string(request, "number");
        for (JsonObject card : user(s).cards) {
            if (card.get("id").getAsString().equals(id)) {
                JsonObject answer = new JsonObject();
                answer.add("status", card.get("status"));
                if (card.get("status").getAsInt() == CARD_ACTIVE) {
                    JsonObject data = new JsonObject();
                    for (String name : new String[] {"number", "expdate", "aid", "file3F00"}) {
                        data.add(name, card.get(name));
                    }
                    JsonArray records = new JsonArray();
                    byte[] image = image(card);
                    for (int i = 0; i < image.length; i += 16) {
                        records.add(base64(Arrays.copyOfRange(image, i, i + 16)));
                    }
                    data.add("file5F01", records);
                    if (card.has("personal")) {
                        // A personalised card carries its holder's details: the user's names (profile fields)
                        // and the holder's photo of the card's profile (a placeholder image).
                        JsonObject holder = new JsonObject();
                        holder.add("photo", card.getAsJsonObject("personal").get("photo"));
                        for (String field : new String[] {"name_first", "name_last"}) {
                            JsonElement value = user(s).profile.get(field);
                            if (value != null) {
                                holder.add(field, value.getAsJsonObject().get("data"));
                            }
                        }
                        JsonObject pinfo = new JsonObject();
                        pinfo.addProperty("data", GSON.toJson(holder));
                        pinfo.addProperty("updated", java.time.LocalDateTime.now().format(SERVER_TIME));
                        data.add("pinfo", pinfo);
                    }
                    byte[] key = sha256(card.get("nonce").getAsString().getBytes(StandardCharsets.UTF_8));
                    answer.addProperty("data", encrypt(key, GSON.toJson(data)));
                }
                return field("card", encrypted(s, answer));
            }
        }
        return status(UNKNOWN_CARD);
    }

    /** A key of a card (6 bytes for a MIFARE card, 16 for a CIPURSE card), for the sector asked. */
    private JsonObject cardKeys(Session s, Matcher m, String sector) {
        int type = Integer.parseInt(m.group(2));
        byte[] data = decryptBytes(s.key, segment(m.group(3)));
        Integer number = sector == null ? null : Integer.valueOf(decrypt(s.key, segment(sector)));
        byte[] key = cardKey(type, data, number);
        if (type == VIRTUAL_CARD) {
            // A virtual card's key goes under its issue nonce's key, which the app keeps since the issue.
            JsonObject card = findCard(s, region(m), null, base64(data));
            if (card == null || !card.has("nonce")) {
                return status(NOT_FOUND);
            }
            key = encryptBytes(sha256(card.get("nonce").getAsString().getBytes(StandardCharsets.UTF_8)), key);
        }
        JsonObject keys = new JsonObject();
        keys.addProperty("key", base64(key));
        if (number != null) {
            keys.addProperty("sector", number);
        }
        return field("keys", encrypted(s, keys));
    }

    /**
     * Issues a virtual card, or a new nonce for a card of the user named by number (restore). A
     * paid issue (with a payment item) waits for the bank page, whose url the answer carries.
     */
    private JsonObject issueCard(Session s, int region, JsonObject body) {
        JsonObject param = decryptedJson(s, string(body, "param"));
        JsonObject item = string(body, "item") == null ? null : decryptedJson(s, string(body, "item"));
        String number = string(param, "number");
        JsonObject card = null;
        if (number != null) {
            card = findCard(s, region, number, null);
            if (card == null || !card.has("nonce")) {
                return status(NOT_FOUND);
            }
        } else {
            Integer profileId = integer(param, "profile");
            JsonObject profile = findProfile(region, profileId == null ? 1 : profileId);
            if (profile == null) {
                return status(NOT_FOUND);
            }
            card = newVirtualCard(profile);
            synchronized (user(s).cards) {
                user(s).cards.add(card);
            }
        }
        card.addProperty("nonce", base64(randomBytes(32)));
        JsonObject answer = new JsonObject();
        answer.add("id", card.get("id"));
        answer.add("nonce", card.get("nonce"));
        if (item != null) {
            card.addProperty("status", CARD_PENDING);
            int amount = item.get("amount").getAsInt();
            JsonObject operation = newOperation(s, card, null, OPERATION_ISSUE, amount, "Issue of a virtual card");
            answer.addProperty("url", payUrl(new Payment(s.installation.email, region, operation, card, item.get("type").getAsInt(), 0, amount)));
        }
        return field("card", encrypted(s, answer));
    }

    private JsonObject newVirtualCard(JsonObject profile) {
        JsonObject card = new JsonObject();
        card.addProperty("id", java.util.UUID.randomUUID().toString());
        card.addProperty("type", VIRTUAL_CARD);
        card.addProperty("status", CARD_ACTIVE);
        card.addProperty("number", "9" + String.format("%09d", RANDOM.nextInt(1_000_000_000)));
        card.addProperty("expdate", java.time.LocalDate.now().plusDays(profile.get("period").getAsInt()).atTime(23, 59, 59).format(SERVER_TIME));
        card.add("profile", profile.get("id"));
        if (profile.has("personal")) {
            card.add("personal", profile.get("personal"));
        }
        card.addProperty("aid", "A0000005070100");
        card.addProperty("file3F00", base64(randomBytes(16)));
        JsonArray sectors = new JsonArray();
        JsonObject wallet = new JsonObject();
        wallet.addProperty("sector", 1);
        wallet.addProperty("name", "Wallet");
        wallet.addProperty("balance", 0);
        wallet.addProperty("min", 100);
        wallet.addProperty("max", 500000);
        sectors.add(wallet);
        card.add("sectors", sectors);
        return card;
    }

    private JsonObject newOperation(Session s, JsonObject card, Integer sector, int type, int amount, String description) {
        JsonObject operation = new JsonObject();
        synchronized (this) {
            operation.addProperty("id", nextOperationId++);
        }
        operation.add("number", card.get("number"));
        operation.addProperty("sector", sector == null ? 0 : sector);
        operation.addProperty("type", type);
        operation.addProperty("mode", 0);
        operation.addProperty("format", 0);
        operation.addProperty("status", OPERATION_CREATED);
        operation.addProperty("amount", amount);
        operation.addProperty("created", java.time.LocalDateTime.now().format(SERVER_TIME));
        operation.addProperty("description", description);
        synchronized (user(s).operations) {
            user(s).operations.add(operation);
        }
        return operation;
    }

    /**
     * A purchase for a card's sector (the order names the card, the operation its type, the
     * payment the method, the sum and, as its promo code, the saved payment method; none for a new
     * bank card): an operation awaiting payment at the bank page.
     */
    private JsonObject purchase(Session s, int region, JsonObject body) {
        JsonObject order = decryptedJson(s, string(body, "orderItem"));
        JsonObject item = decryptedJson(s, string(body, "operationItem"));
        JsonObject payment = decryptedJson(s, string(body, "paymentItem"));
        JsonObject card = findCard(s, region, string(order, "number"), string(order, "profile"));
        Integer sectorId = integer(order, "sector");
        JsonObject sector = card == null ? null : sector(card, sectorId);
        if (sector == null) {
            return status(NOT_FOUND);
        }
        int amount = payment.get("paymentAmount").getAsInt();
        int balance = sector.get("balance").getAsInt();
        int type = item.get("operationId").getAsInt();
        // A change of tariff names the tariff as its operation's series, and costs its price.
        JsonObject tariff = type != OPERATION_CHANGE ? null : tariffs(region, sector).stream()
                .filter(t -> t.get("id").getAsInt() == item.get("operationAmount").getAsInt()).findFirst().orElse(null);
        if (type == OPERATION_CHANGE ? tariff == null || amount != tariff.get("price").getAsInt()
                : amount < sector.get("min").getAsInt() || balance + amount > sector.get("max").getAsInt()) {
            return status(BAD_REQUEST);
        }
        String saved = string(payment, "promoCode");
        int paymethod = saved == null || saved.isEmpty() ? 0 : Integer.parseInt(saved);
        if (paymethod != 0 && user(s).paymethods.stream().noneMatch(p -> p.get("id").getAsString().equals(saved))) {
            return status(NOT_FOUND);
        }
        JsonObject operation = newOperation(s, card, sector.get("sector").getAsInt(), type, amount,
                tariff != null ? string(tariff, "name") + " on " + string(sector, "name") : "Top-up of " + string(sector, "name"));
        if (tariff != null) {
            operation.add("tariff", tariff.get("name"));
        }
        JsonObject created = new JsonObject();
        created.addProperty("url", payUrl(new Payment(s.installation.email, region, operation, card,
                payment.get("paymentId").getAsInt(), paymethod, amount)));
        created.add("id", operation.get("id"));
        return field("operation", encrypted(s, created));
    }

    private String payUrl(Payment payment) {
        payments.put(payment.operation.get("id").getAsInt(), payment);
        return baseUrl() + "pay/" + payment.operation.get("id").getAsInt() + "/" + payment.secret;
    }

    // ---- the bank payment page ----

    /** Where the page sends the app when the payment is done, unless the url names a backUrl. */
    static final String RETURN_URL = "siticard://payment/complete/card";

    /**
     * GET pay/{operation}/{secret}: a form with the sum (and card fields for a new bank card);
     * POST: pays, completes the operation and redirects to the app's return url.
     */
    private void payPage(HttpExchange exchange) throws IOException {
        Matcher m = Pattern.compile("/pay/(\\d+)/([0-9a-f]+)").matcher(exchange.getRequestURI().getRawPath());
        Payment payment = m.matches() ? payments.get(Integer.parseInt(m.group(1))) : null;
        if (payment == null || !payment.secret.equals(m.group(2))) {
            reply(exchange, 404, "text/plain", "no such payment");
            return;
        }
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String back = query.getOrDefault("backUrl", RETURN_URL);
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> fields = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String error = pay(payment, fields);
            if (error != null) {
                reply(exchange, 400, "text/html; charset=utf-8", "<html><body><p>" + error + "</p></body></html>");
                return;
            }
            exchange.getResponseHeaders().set("Location", back);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        StringBuilder page = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>");
        page.append("<h3>").append(payment.operation.get("description").getAsString()).append("</h3>");
        page.append(String.format("<p>Card %s, amount %d.%02d</p>", payment.operation.get("number").getAsString(),
                payment.amount / 100, payment.amount % 100));
        int status = payment.operation.get("status").getAsInt();
        if (status != OPERATION_CREATED) {
            page.append(status == OPERATION_FAILED ? "<p>Declined.</p>" : "<p>Paid.</p>");
        } else {
            page.append("<form method=\"post\">");
            if (payment.paymethod == 0) {
                page.append("<input name=\"pan\" placeholder=\"Card number\" inputmode=\"numeric\">");
                page.append("<input name=\"expdate\" placeholder=\"MM/YY\">");
                page.append("<input name=\"save\" type=\"checkbox\" value=\"1\" checked> Remember the card");
            }
            page.append("<button type=\"submit\">Pay</button></form>");
        }
        page.append("</body></html>");
        reply(exchange, 200, "text/html; charset=utf-8", page.toString());
    }

    private static boolean luhn(String pan) {
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int digit = pan.charAt(pan.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 / 10 + digit * 2 % 10;
        }
        return sum % 10 == 0;
    }

    /** Completes a payment: the operation done, the sector credited or the card issued, a new bank card saved. */
    private String pay(Payment payment, Map<String, String> fields) {
        synchronized (payment) {
            if (payment.operation.get("status").getAsInt() != OPERATION_CREATED) {
                return "This operation is already paid.";
            }
            String pan = fields.getOrDefault("pan", "").replaceAll("\\s", "");
            String expdate = fields.get("expdate");
            if (payment.paymethod == 0 && (!pan.matches("\\d{13,19}") || expdate == null || !expdate.matches("\\d{2}/\\d{2}"))) {
                return "Enter the card number and its expiry date (MM/YY).";
            }
            if (payment.paymethod == 0 && !luhn(pan)) {
                // The bank declines a card number that fails its check digit: the operation has failed.
                payment.operation.addProperty("status", OPERATION_FAILED);
                return null;
            }
            if (payment.operation.get("type").getAsInt() == OPERATION_ISSUE) {
                payment.card.addProperty("status", CARD_ACTIVE);
            } else if (payment.operation.get("type").getAsInt() == OPERATION_CHANGE) {
                sector(payment.card, payment.operation.get("sector").getAsInt()).add("tariff", payment.operation.get("tariff"));
            } else {
                JsonObject sector = sector(payment.card, payment.operation.get("sector").getAsInt());
                sector.addProperty("balance", sector.get("balance").getAsInt() + payment.operation.get("amount").getAsInt());
            }
            // A MIFARE card holds its balance: what is paid for it waits until the card is written.
            payment.operation.addProperty("status", payment.card.has("uid") ? OPERATION_PAID : OPERATION_DONE);
            if (payment.paymethod == 0 && "1".equals(fields.get("save"))) {
                JsonObject paymethod = new JsonObject();
                synchronized (this) {
                    paymethod.addProperty("id", String.valueOf(nextPaymethodId++));
                }
                paymethod.addProperty("type", payment.paymentType);
                paymethod.addProperty("expdate", expdate);
                paymethod.addProperty("name", pan.substring(0, 4) + "*".repeat(pan.length() - 8) + pan.substring(pan.length() - 4));
                List<JsonObject> paymethods = users.computeIfAbsent(payment.email, email -> new User()).paymethods;
                synchronized (paymethods) {
                    paymethods.add(paymethod);
                }
            }
            return null;
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) {
                    fields.put(java.net.URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                            java.net.URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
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
        return Base64.getEncoder().withoutPadding().encodeToString(encryptBytes(key, text.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] encryptBytes(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(Arrays.copyOf(sha256(key), 16)));
            return cipher.doFinal(data);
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

    static byte[] decryptBytes(byte[] key, String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(Arrays.copyOf(sha256(key), 16)));
            return cipher.doFinal(Base64.getDecoder().decode(base64));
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
        String path = exchange.getRequestURI().getRawPath().replaceFirst("^/", "");
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 404;
        JsonObject answer = null;
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                try {
                    JsonObject body = request.isEmpty() ? new JsonObject() : JsonParser.parseString(request).getAsJsonObject();
                    this.request.set(new Request(route.method, body));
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
