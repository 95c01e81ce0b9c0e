package aeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import contentserver.Json;

/**
 * Stand-in for the app's sign-in and entitlement ("AE") services, a server that can't be had: a small
 * HTTP server (JDK {@code HttpServer}, 127.0.0.1, port 8481 by default) with the login partners of
 * {@code stubs/aeserver/data/partners.json}. It knows no account and entitles nothing by itself: the
 * users it accepts and the journals they are entitled to are set by the caller
 * ({@link #addUser}, {@link #entitle}), and so are the address ranges of the institutions whose
 * networks are entitled to journals ({@link #entitleIpRange}). Every request needs the
 * {@code consumerid} header (else 401); bodies are JSON objects.
 * <pre>
 * POST /partners         {"journal":[{"issn"}]}                 {"journal":[{issn (with hyphen), title, acronym, partner:[..]}]}
 * POST /login            {identifier, password, partnerId}      {session, idp, userId, analyticsMap}
 * POST /authorization    {issn, partnerId, session, userId}     [{journalIssn, entitled}] for the journal asked
 * POST /forgot-password  {email, issn, partnerId}               {message}
 * POST /usage            a usage record                         204; the records are kept ({@link #getUsageRecords})
 * GET  /forgot-password?partnerId=N                             the partner's own reset page (HTML)
 * GET  /ipauth                                                  the caller's address against the entitled ranges:
 *      {session, primaryUsageInfo, titleId, authToken, authenticatedIpAddress, organizationName, bannerText,
 *       entitlements:[{issn, from}]}; entitlements empty (and no institution) when no range holds the address
 * </pre>
 * Errors answer {@code {"message": ..}}: a blank field or a malformed e-mail 400, an unknown user or a
 * wrong password 401 (the same message for both), an unknown session 401, an unknown partner 404,
 * another path 404.
 */
public final class AEServer {

    /**
     * Port of the AE services in the app's string resources.
     */
    public static final int DEFAULT_PORT = 8481;

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final HttpServer mServer;
    private final List<Map<String, Object>> mJournals;
    private final Map<Long, Map<String, Object>> mPartners = new LinkedHashMap<>();
    private final Map<String, Route> mRoutes = new LinkedHashMap<>();
    private final Map<String, String> mPasswords = new ConcurrentHashMap<>();
    private final Map<String, String> mUserIds = new ConcurrentHashMap<>();
    private final Set<String> mEntitlements = ConcurrentHashMap.newKeySet();
    private final Map<String, String> mSessions = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> mUsageRecords = new CopyOnWriteArrayList<>();
    private final List<IpRange> mIpRanges = new CopyOnWriteArrayList<>();
    private final List<String> mIpAuthCallers = new CopyOnWriteArrayList<>();
    private final ThreadLocal<InetAddress> mCaller = new ThreadLocal<>();

    /**
     * An endpoint: gives the JSON answer (a String is sent as an HTML page, null as 204).
     */
    private interface Route {
        Object answer(Map<String, Object> body, Map<String, String> query, String base);
    }

    private AEServer(int port, Path dataFile) throws IOException {
        Map<String, Object> data = asMap(Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
        mJournals = asList(data.get("journals"));
        for (Map<String, Object> partner : asList(data.get("partners"))) {
            mPartners.put((Long) partner.get("id"), partner);
        }
        mRoutes.put("POST /partners", this::partners);
        mRoutes.put("POST /login", this::login);
        mRoutes.put("POST /authorization", this::authorization);
        mRoutes.put("POST /forgot-password", this::forgotPassword);
        mRoutes.put("POST /usage", this::usage);
        mRoutes.put("GET /forgot-password", this::forgotPasswordPage);
        mRoutes.put("GET /ipauth", this::ipAuth);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
    }

    /**
     * Runs the server: {@code java -cp target/classes aeserver.AEServer [port]}.
     */
    public static void main(String[] args) throws IOException {
        AEServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("AE server on http://127.0.0.1:" + server.getPort() + "/");
    }

    /**
     * Starts a server on 127.0.0.1 (port 0: a free port) with the partners of stubs/aeserver/data.
     */
    public static AEServer start(int port) throws IOException {
        AEServer server = new AEServer(port, Paths.get("stubs/aeserver/data/partners.json"));
        server.mServer.start();
        return server;
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * Lets the user sign in at the partner with the password.
     */
    public void addUser(long partnerId, String identifier, String password) {
        mPasswords.put(partnerId + "/" + identifier, password);
        mUserIds.putIfAbsent(partnerId + "/" + identifier, "user-" + (mUserIds.size() + 1));
    }

    /**
     * Entitles the user of the partner to the journal (ISSN without hyphen).
     */
    public void entitle(long partnerId, String identifier, String issn) {
        mEntitlements.add(partnerId + "/" + identifier + "/" + issn);
    }

    /**
     * Entitles the networks of an institution, the addresses from the first to the last (both
     * included), to the journal's (ISSN without hyphen) issues released from the date on (ISO, ""
     * for all).
     */
    public void entitleIpRange(String firstAddress, String lastAddress, String organizationName, String issn, String from)
            throws IOException {
        mIpRanges.add(new IpRange(number(InetAddress.getByName(firstAddress)), number(InetAddress.getByName(lastAddress)),
                organizationName, issn, from));
    }

    /**
     * The addresses that asked for an IP authentication, oldest first.
     */
    public List<String> getIpAuthCallers() {
        return Collections.unmodifiableList(mIpAuthCallers);
    }

    /**
     * The usage records received, oldest first.
     */
    public List<Map<String, Object>> getUsageRecords() {
        return Collections.unmodifiableList(mUsageRecords);
    }

    private Object partners(Map<String, Object> body, Map<String, String> query, String base) {
        List<Object> asked = new ArrayList<>();
        for (Map<String, Object> journal : asList(body.get("journal"))) {
            asked.add(text(journal, "issn"));
        }
        List<Object> journals = new ArrayList<>();
        for (Map<String, Object> journal : mJournals) {
            if (asked.contains(journal.get("issn"))) {
                Map<String, Object> out = new LinkedHashMap<>(journal);
                String issn = (String) journal.get("issn");
                out.put("issn", issn.substring(0, 4) + "-" + issn.substring(4));
                List<Object> partners = new ArrayList<>();
                for (Object id : (List<?>) journal.get("partner")) {
                    Map<String, Object> partner = new LinkedHashMap<>(mPartners.get(id));
                    if (partner.get("forgotpwdurl") != null) {
                        partner.put("forgotpwdurl", base + partner.get("forgotpwdurl"));
                    }
                    partners.add(partner);
                }
                out.put("partner", partners);
                journals.add(out);
            }
        }
        return Collections.singletonMap("journal", journals);
    }

    private Object login(Map<String, Object> body, Map<String, String> query, String base) {
        Map<String, Object> partner = partner(body);
        String user = partner.get("id") + "/" + required(body, "identifier");
        if (!required(body, "password").equals(mPasswords.get(user))) {
            throw new HttpError(401, "The user name or password you entered is incorrect.");
        }
        String session = UUID.randomUUID().toString();
        mSessions.put(session, user);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("session", session);
        out.put("idp", "partner-" + partner.get("id"));
        out.put("userId", mUserIds.get(user));
        Map<String, Object> analytics = new LinkedHashMap<>();
        analytics.put("visitor.loginStatus", "logged in");
        analytics.put("visitor.accountName", partner.get("name"));
        analytics.put("visitor.userId", mUserIds.get(user));
        out.put("analyticsMap", analytics);
        return out;
    }

    private Object authorization(Map<String, Object> body, Map<String, String> query, String base) {
        String user = mSessions.get(required(body, "session"));
        String issn = required(body, "issn");
        if (user == null || !user.startsWith(partner(body).get("id") + "/")) {
            throw new HttpError(401, "Your session has expired. Please sign in again.");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("journalIssn", issn);
        out.put("entitled", mEntitlements.contains(user + "/" + issn));
        return Collections.singletonList(out);
    }

    private Object forgotPassword(Map<String, Object> body, Map<String, String> query, String base) {
        Map<String, Object> partner = partner(body);
        String email = required(body, "email");
        if (!EMAIL.matcher(email).matches()) {
            throw new HttpError(400, "Enter a valid email address.");
        }
        return Collections.singletonMap("message", "If " + email + " belongs to a " + partner.get("name")
                + " account, a link to reset its password has been sent to it.");
    }

    private Object usage(Map<String, Object> body, Map<String, String> query, String base) {
        required(body, "journalIssn");
        required(body, "articleInfoId");
        mUsageRecords.add(body);
        return null;
    }

    private Object forgotPasswordPage(Map<String, Object> body, Map<String, String> query, String base) {
        Map<String, Object> partner = partner(new LinkedHashMap<>(query));
        return "<html><body><h1>" + partner.get("name") + "</h1><p>Reset your password</p>"
                + "<form method=\"post\"><input type=\"email\" name=\"email\"><button>Send</button></form></body></html>";
    }

    private Object ipAuth(Map<String, Object> body, Map<String, String> query, String base) {
        InetAddress caller = mCaller.get();
        mIpAuthCallers.add(caller.getHostAddress());
        BigInteger address = number(caller);
        String organizationName = null;
        List<String> issns = new ArrayList<>();
        List<Object> entitlements = new ArrayList<>();
        for (IpRange range : mIpRanges) {
            if (address.compareTo(range.mFirst) >= 0 && address.compareTo(range.mLast) <= 0
                    && (organizationName == null || organizationName.equals(range.mOrganizationName))) {
                organizationName = range.mOrganizationName;
                issns.add(range.mIssn);
                Map<String, Object> entitlement = new LinkedHashMap<>();
                entitlement.put("issn", range.mIssn);
                entitlement.put("from", range.mFrom);
                entitlements.add(entitlement);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (organizationName != null) {
            out.put("session", UUID.randomUUID().toString());
            out.put("primaryUsageInfo", "institution:" + organizationName);
            out.put("titleId", String.join(",", issns));
            out.put("authToken", UUID.randomUUID().toString());
            out.put("organizationName", organizationName);
            out.put("bannerText", "Access provided by " + organizationName);
        }
        out.put("authenticatedIpAddress", caller.getHostAddress());
        out.put("entitlements", entitlements);
        return out;
    }

    private static BigInteger number(InetAddress address) {
        return new BigInteger(1, address.getAddress());
    }

    private Map<String, Object> partner(Map<String, Object> body) {
        Map<String, Object> partner;
        try {
            partner = mPartners.get(Long.parseLong(required(body, "partnerId")));
        } catch (NumberFormatException e) {
            throw new HttpError(400, "partnerId is a number");
        }
        if (partner == null) {
            throw new HttpError(404, "No such partner.");
        }
        return partner;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            mCaller.set(exchange.getRemoteAddress().getAddress());
            Route route = mRoutes.get(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (route == null) {
                throw new HttpError(404, "no such endpoint");
            } else if (exchange.getRequestHeaders().getFirst("consumerid") == null) {
                throw new HttpError(401, "consumerid header missing");
            }
            Map<String, String> query = new LinkedHashMap<>();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            for (String field : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                String[] pair = field.split("=", 2);
                query.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
            }
            Map<String, Object> json;
            try {
                json = body.isEmpty() ? new LinkedHashMap<>() : asMap(Json.parse(body));
            } catch (IllegalArgumentException | ClassCastException e) {
                throw new HttpError(400, "The request is not a JSON object.");
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            Object answer = route.answer(json, query, "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/");
            if (answer == null) {
                exchange.sendResponseHeaders(204, -1);
            } else if (answer instanceof String) {
                send(exchange, 200, "text/html; charset=utf-8", (String) answer);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", Json.write(answer));
            }
        } catch (HttpError e) {
            send(exchange, e.mStatus, "application/json; charset=utf-8",
                    Json.write(Collections.singletonMap("message", e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private static String required(Map<String, Object> body, String key) {
        String value = text(body, key);
        if (value.isEmpty()) {
            throw new HttpError(400, key + " is required.");
        }
        return value;
    }

    private static String text(Map<String, ?> body, String key) {
        Object value = body.get(key);
        return value == null ? "" : String.valueOf(value).trim();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> asList(Object value) {
        return value == null ? new ArrayList<>() : (List<Map<String, Object>>) value;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class IpRange {
        private final BigInteger mFirst;
        private final BigInteger mLast;
        private final String mOrganizationName;
        private final String mIssn;
        private final String mFrom;

        IpRange(BigInteger first, BigInteger last, String organizationName, String issn, String from) {
            mFirst = first;
            mLast = last;
            mOrganizationName = organizationName;
            mIssn = issn;
            mFrom = from;
        }
    }

    private static final class HttpError extends RuntimeException {
        private final int mStatus;

        HttpError(int status, String message) {
            super(message);
            mStatus = status;
        }
    }
}
