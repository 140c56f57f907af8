// Stands in for the data store behind the app's web services: members, sign-in accounts, policies
// and their drivers, activation codes, documents, security questions, rewards settings (all read
// from the seed file, stubs/seed.json) and everything the app sends afterwards (tokens, uploaded
// trips, acknowledgements, enrollments, contact-us requests, raw data and black-box uploads,
// tracked events). Kept in memory only; StubServer reads and writes it under its lock.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state of the stand-in server. The public accessors return copies, so a test can read
 * them while the server runs.
 */
public final class StubState {

    /** The app's own lockout (DwMyAccountLoginActivity.RETRY) opens on the 6th failure of a day. */
    static final int LOCKOUT_AFTER = 6;
    static final long TOKEN_SECONDS = 3600;

    // ---- seed-mapped records (field names are the keys of seed.json) ----

    /** A member: one driver on one device, with the state that member status reports. */
    public static final class Member {
        public String memberId, memberDeviceId, customerType, dwModelInd, policyNumber;
        public String firstName, lastName, email, phoneNumber, dob;
        /** N none, A activated (not enrolled), P enrolled but not yet activated, E enrolled and active. */
        public String operatorStatus = "N";
        public int operatorId;
        public List<String> programIds = new ArrayList<>();
        public List<String> programEligibilityIds = new ArrayList<>();
        public Map<String, String> attributes = new LinkedHashMap<>();
        public boolean activated;
        public String enrolledOn;
        public String lastStatusTimestamp;
        public JsonObject device;
        /** The member has the driving program switched on in the main app (service code 400203). */
        public boolean programInMainApp;
        /** Document id to its acknowledgement. */
        public final Map<Integer, DocAck> docAcks = new LinkedHashMap<>();

        boolean enrolled() {
            return !programIds.isEmpty();
        }
    }

    /** A sign-in account of a member. */
    public static final class Account {
        public String userId, password, memberDeviceId, securityQuestion, securityAnswer;
        public int failedLogins;
        public long lockedUntil;
    }

    public static final class Policy {
        public String policyNumber, companyCode, modelCode, policyState, lineOfBusiness;
        public List<Operator> operators = new ArrayList<>();

        Operator operator(String id) {
            for (Operator o : operators) {
                if (String.valueOf(o.operatorId).equals(id)) {
                    return o;
                }
            }
            return null;
        }
    }

    /** A driver on a policy; memberDeviceId is set once the driver is enrolled. */
    public static final class Operator {
        public int operatorId;
        public String type, name, phoneNumber, emailAddress, status = "N", memberDeviceId;
    }

    public static final class ActivationCode {
        public String code, memberDeviceId;
        public boolean used;
    }

    public static final class Document {
        public int docId;
        public String docType, description, content;
        public boolean acceptanceRequired;
    }

    public static final class DocAck {
        public String indicator;
        public long date;
    }

    public static final class SecurityQuestion {
        public String number, description;
    }

    public static final class Deal {
        public String name, retail, rewardsCashAmount;
        public List<String> programIds = new ArrayList<>();
    }

    public static final class Sweepstake {
        public String name, retail;
        public int ticketCost;
        public List<String> programIds = new ArrayList<>();
    }

    /** Rewards settings: the points rule of TripRoutes.points, cash value and the offers. */
    public static final class Rewards {
        public int pointsPerTrip, pointsPerMile, hardBrakePenalty, extremeBrakePenalty, speedingPenalty;
        public double cashPerPoint;
        public boolean redeemEnabled;
        public List<Deal> dailyDeals = new ArrayList<>();
        public List<Sweepstake> sweepstakes = new ArrayList<>();
    }

    public static final class A6Client {
        public String clientId, clientSecret;
    }

    /** The layout of seed.json. */
    static final class Seed {
        Map<String, String> clients = new LinkedHashMap<>();
        A6Client a6Client = new A6Client();
        List<Member> members = new ArrayList<>();
        List<Account> accounts = new ArrayList<>();
        List<Policy> policies = new ArrayList<>();
        List<ActivationCode> activationCodes = new ArrayList<>();
        List<Document> documents = new ArrayList<>();
        List<SecurityQuestion> securityQuestions = new ArrayList<>();
        Rewards rewards = new Rewards();
        JsonObject config = new JsonObject();
    }

    // ---- records made at run time ----

    /** An issued bearer token; userId is set for a password grant. */
    public static final class Token {
        public String value, clientId, userId;
        public long expiresAt;
    }

    /** An uploaded trip, as the trip summary upload described it. */
    public static final class Trip {
        public String tripId, memberDeviceId, totalGrade = "", rejectReason = "";
        public OffsetDateTime start, end;
        public double miles, avgSpeed, maxSpeed, milesOverLimit;
        public long durationSeconds;
        public int hardBrakes, extremeBrakes, speedings;
        public boolean removed;
        public JsonArray events = new JsonArray(), geoPoints = new JsonArray();
        public long uploadedAt;
    }

    public static final class ContactRequest {
        public String memberDeviceId, status, topic, comment, callbackMethod, callbackType, requestId;
        public long receivedAt;
    }

    public static final class RawUpload {
        public String kind, fileName;
        public int size;
        public long receivedAt;
    }

    public static final class BlackBoxUpload {
        public String groupId, sensorId, text;
        public int size;
        public long receivedAt;
    }

    public static final class TrackedEvent {
        public String appId, orderId, title, type, message, stage, price;
        public long receivedAt;
    }

    /** A validated user-info transaction (registration's first step) or an eligibility check. */
    static final class Transaction {
        String id, memberDeviceId;
        JsonObject userInfo;
    }

    final Map<String, String> clients;
    final A6Client a6Client;
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Policy> policies = new LinkedHashMap<>();
    final Map<String, ActivationCode> activationCodes = new LinkedHashMap<>();
    final List<Document> documents;
    final List<SecurityQuestion> securityQuestions;
    final Rewards rewards;
    final JsonObject config;

    final Map<String, Token> tokens = new LinkedHashMap<>();
    final Map<String, Integer> failedLoginsByUser = new LinkedHashMap<>();
    final Map<String, Transaction> transactions = new LinkedHashMap<>();
    final Map<String, Trip> trips = new LinkedHashMap<>();
    /** Removals that arrived before their trip: trip id to reason. */
    final Map<String, String> pendingRemovals = new LinkedHashMap<>();
    final List<Operator> enrolledOperators = new ArrayList<>();
    final List<ContactRequest> contactRequests = new ArrayList<>();
    final List<RawUpload> rawUploads = new ArrayList<>();
    /** Black-box bearer token to its expiry. */
    final Map<String, Long> a6Bearers = new LinkedHashMap<>();
    /** Group id to its creation time. */
    final Map<String, String> a6Groups = new LinkedHashMap<>();
    /** Sensor id to group id. */
    final Map<String, String> a6Sensors = new LinkedHashMap<>();
    /** Upload token to {"VERB path" lines it allows, expiry millis}. */
    final Map<String, String[]> a6UploadTokens = new LinkedHashMap<>();
    final List<BlackBoxUpload> blackBoxUploads = new ArrayList<>();
    /** Tracking order id to the session's query values. */
    final Map<String, Map<String, String>> trackingSessions = new LinkedHashMap<>();
    final List<TrackedEvent> trackedEvents = new ArrayList<>();
    /** Page and action hits of the analytics tracker, each its form fields. */
    final List<Map<String, String>> analyticsHits = new ArrayList<>();
    final List<String> requestLog = new ArrayList<>();

    private final SecureRandom random = new SecureRandom();
    private long sequence = 1000;

    private StubState(Seed seed) {
        clients = seed.clients;
        a6Client = seed.a6Client;
        for (Member m : seed.members) {
            members.put(m.memberDeviceId, m);
        }
        for (Account a : seed.accounts) {
            accounts.put(a.userId.toLowerCase(), a);
        }
        for (Policy p : seed.policies) {
            policies.put(p.policyNumber, p);
        }
        for (ActivationCode c : seed.activationCodes) {
            activationCodes.put(c.code.toUpperCase(), c);
        }
        documents = seed.documents;
        securityQuestions = seed.securityQuestions;
        rewards = seed.rewards;
        config = seed.config;
    }

    static StubState load(File seedFile) throws IOException {
        try (Reader in = Files.newBufferedReader(seedFile.toPath(), StandardCharsets.UTF_8)) {
            return new StubState(new Gson().fromJson(in, Seed.class));
        }
    }

    // ---- lookups and id makers used by the routes ----

    /** A member by device id or member id. */
    Member member(String id) {
        if (id == null) {
            return null;
        }
        Member m = members.get(id);
        if (m == null) {
            for (Member each : members.values()) {
                if (id.equals(each.memberId)) {
                    return each;
                }
            }
        }
        return m;
    }

    Account account(String userId) {
        return userId == null ? null : accounts.get(userId.toLowerCase());
    }

    Account accountOfMember(String memberDeviceId) {
        for (Account a : accounts.values()) {
            if (a.memberDeviceId.equals(memberDeviceId)) {
                return a;
            }
        }
        return null;
    }

    /** The client id of a "Basic base64(id:secret)" header, or null when it names no known client. */
    String client(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String id = pair.substring(0, colon);
        return pair.substring(colon + 1).equals(clients.get(id)) ? id : null;
    }

    Token issueToken(String clientId, String userId) {
        Token t = new Token();
        t.value = randomId(32);
        t.clientId = clientId;
        t.userId = userId;
        t.expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        tokens.put(t.value, t);
        return t;
    }

    /** Start of the next local day: a lockout lasts for the rest of the day, as the app's does. */
    static long nextMidnight() {
        return LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    Document document(int docId) {
        for (Document d : documents) {
            if (d.docId == docId) {
                return d;
            }
        }
        return null;
    }

    Document documentOfType(String type) {
        for (Document d : documents) {
            if (d.docType.equalsIgnoreCase(type)) {
                return d;
            }
        }
        return null;
    }

    String newMemberDeviceId() {
        String id;
        do {
            id = String.valueOf(390000000000000L + ++sequence);
        } while (members.containsKey(id));
        return id;
    }

    String nextId(String prefix) {
        return prefix + (++sequence);
    }

    String randomId(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789abcdefghijkmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    String newActivationCode(String memberDeviceId) {
        ActivationCode c = new ActivationCode();
        c.code = "DW" + randomId(6).toUpperCase().replace('O', 'X');
        c.memberDeviceId = memberDeviceId;
        activationCodes.put(c.code, c);
        return c.code;
    }

    List<Trip> tripsOf(String memberDeviceId, boolean includeRemoved) {
        List<Trip> list = new ArrayList<>();
        for (Trip t : trips.values()) {
            if (t.memberDeviceId.equals(memberDeviceId) && (includeRemoved || !t.removed)) {
                list.add(t);
            }
        }
        // newest first
        list.sort((a, b) -> b.start.compareTo(a.start));
        return list;
    }

    // ---- public accessors for tests ----

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    public synchronized Account findAccount(String userId) {
        return account(userId);
    }

    /** Failed password sign-ins of a user id since its last success (unknown ids count too). */
    public synchronized int failedLogins(String userId) {
        Integer n = failedLoginsByUser.get(userId == null ? "" : userId.toLowerCase());
        return n == null ? 0 : n;
    }

    public synchronized boolean isLockedOut(String userId) {
        Account a = account(userId);
        return a != null && a.lockedUntil > System.currentTimeMillis();
    }

    public synchronized List<Member> members() {
        return new ArrayList<>(members.values());
    }

    public synchronized Member memberById(String id) {
        return member(id);
    }

    public synchronized List<Trip> uploadedTrips() {
        return new ArrayList<>(trips.values());
    }

    public synchronized List<Trip> uploadedTrips(String memberDeviceId) {
        return tripsOf(memberDeviceId, true);
    }

    /** Document id to its acknowledgement indicator ("A" accepted, "D" declined) for a member. */
    public synchronized Map<Integer, String> acknowledgedDocuments(String memberDeviceId) {
        Map<Integer, String> out = new LinkedHashMap<>();
        Member m = member(memberDeviceId);
        if (m != null) {
            for (Map.Entry<Integer, DocAck> e : m.docAcks.entrySet()) {
                out.put(e.getKey(), e.getValue().indicator);
            }
        }
        return out;
    }

    public synchronized List<Operator> enrolledOperators() {
        return new ArrayList<>(enrolledOperators);
    }

    public synchronized List<ContactRequest> contactRequests() {
        return new ArrayList<>(contactRequests);
    }

    public synchronized List<RawUpload> rawUploads() {
        return new ArrayList<>(rawUploads);
    }

    public synchronized List<BlackBoxUpload> blackBoxUploads() {
        return new ArrayList<>(blackBoxUploads);
    }

    public synchronized List<TrackedEvent> trackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    public synchronized List<Map<String, String>> analyticsHits() {
        return new ArrayList<>(analyticsHits);
    }

    public synchronized Map<String, Map<String, String>> trackingSessions() {
        return new LinkedHashMap<>(trackingSessions);
    }

    public synchronized Map<String, ActivationCode> activationCodes() {
        return new LinkedHashMap<>(activationCodes);
    }

    /** "METHOD path?query -> status" of every request, in order. */
    public synchronized List<String> requestLog() {
        return Collections.unmodifiableList(new ArrayList<>(requestLog));
    }
}
