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
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend, which is not part of this project: a small HTTP server on this
 * machine that serves the routes of ApiService from the data file stubs/backend/data.json and keeps
 * its own state (sign-ups, installations, sessions). It shares the app's conventions: every answer
 * is a JSON object with an integer status (0 = success); signed routes end in /{token}/{signature},
 * where the token is the session token that login gave and the signature is the hex HMAC-SHA256 of
 * the request fields under the session key; the session key is SHA-256 of the X25519 secret of the
 * server's key pair and the public key the app sent at sign-up confirmation; encrypted fields are
 * Base64 of AES-256-CBC/PKCS#7 under the session key, with the first 16 bytes of SHA-256 of the key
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

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject data;
    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();

    /** Codes sent to each e-mail address by sign-up (the stand-in's mailbox). */
    private final Map<String, String> mailbox = new ConcurrentHashMap<>();
    /** Installations by id: the e-mail and the app's X25519 public key. */
    private final Map<Integer, Installation> installations = new ConcurrentHashMap<>();
    /** Sessions by token. */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private int nextInstallationId = 1;

    static final class Installation {
        final int id;
        final String email;
        final byte[] publicKey;
        final Map<String, String> profile = new HashMap<>();

        Installation(int id, String email, byte[] publicKey) {
            this.id = id;
            this.email = email;
            this.publicKey = publicKey;
        }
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

    /**
     * The session of a signed route, when its token is live and its signature is the HMAC of the
     * given request fields under the session key; null otherwise.
     */
    Session signed(String token, String signature, String request) {
        Session session = sessions.get(token);
        if (session == null || !hex(hmac(session.key, request)).equals(signature)) {
            return null;
        }
        return session;
    }

    // ---- crypto, the app's conventions ----

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] hmac(byte[] key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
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
