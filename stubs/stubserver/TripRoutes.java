// Stands in for the app's trip and rewards services: trip upload, removal, summary, history and
// paging, driving performance computed from the uploaded trips, reward points and cash, daily
// deals, sweepstakes, the rewards and open-bay links, contact us, and raw data file uploads.
package stubserver;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.child;
import static stubserver.StubServer.error;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.json;
import static stubserver.StubServer.list;
import static stubserver.StubServer.num;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;
import stubserver.StubState.ContactRequest;
import stubserver.StubState.Deal;
import stubserver.StubState.Member;
import stubserver.StubState.RawUpload;
import stubserver.StubState.Rewards;
import stubserver.StubState.Sweepstake;
import stubserver.StubState.Trip;

/** Trip, performance, rewards, contact and raw data services. */
final class TripRoutes {

    private static final DateTimeFormatter TRIP_TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yy", Locale.US);
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    private static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);
    /** The deal and sweepstake times, which the app reads as US Eastern "yyyy-MM-dd HH:mm:ss". */
    private static final DateTimeFormatter OFFER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final ZoneId EASTERN = ZoneId.of("US/Eastern");

    private final StubServer server;
    private final StubState state;

    TripRoutes(StubServer server) {
        this.server = server;
        this.state = server.state();
    }

    void register() {
        server.on("POST", "/api/trips", this::upload);
        server.on("POST", "/api/trips/temp/submit", this::upload);
        server.on("POST", "/api/trips/(?:remove|temp/remove)", this::remove);
        server.on("POST", "/api/members/([^/]+)/trips/summary", this::summary);
        server.on("GET", "/api/members/([^/]+)/trips", this::tripPage);
        server.on("GET", "/api/trips/history", this::history);
        server.on("GET", "/api/members/([^/]+)/performance", this::performance);
        server.on("GET", "/api/members/([^/]+)/rewards/points", this::balance);
        server.on("GET", "/api/members/([^/]+)/rewards/dailydeals", c -> dailyDeal(c, programsOf(c)));
        server.on("GET", "/api/rewards/dailydeals", c -> dailyDeal(c, programParam(c)));
        server.on("GET", "/api/members/([^/]+)/rewards/sweepstakes", c -> sweepstake(c, programsOf(c)));
        server.on("GET", "/api/rewards/sweepstakes", c -> sweepstake(c, programParam(c)));
        server.on("GET", "/api/members/([^/]+)/rewards/url", this::rewardsUrl);
        server.on("GET", "/api/openbay", this::openBay);
        server.on("POST", "/api/members/([^/]+)/contactus", this::contactUs);
        server.on("POST", "/api/rawdata/(trips|summaries|logs)", this::rawData);
    }

    // ---- trips ----

    /**
     * Trip summary upload (TripUploadRequestWrapper, gzip). The GoodHands value, when sent, must be
     * the SHA-256 of "tripId|memberDeviceId|summary JSON". Codes: TRP0000 stored, TRP0002
     * incomplete, TRP0003 check value wrong, TRP0004 unknown member (the app drops such a trip).
     * The temporary-trip call sends the same summary, wrapped or bare.
     */
    private Reply upload(Call c) {
        server.bearer(c);
        JsonObject body = c.json();
        JsonObject s = body.has("tripSummaryUpload") ? child(body, "tripSummaryUpload") : body;
        String tripId = str(s, "tripId");
        String memberId = str(s, "memberDeviceId");
        if (state.member(memberId) == null) {
            return uploadReply(tripId, memberId, "TRP0004", "No member " + memberId);
        }
        if (body.has("GoodHands")) {
            String expected = sha256(tripId + "|" + memberId + "|" + new Gson().toJson(s));
            if (!expected.equalsIgnoreCase(str(body, "GoodHands"))) {
                return uploadReply(tripId, memberId, "TRP0003", "The GoodHands value does not match the summary");
            }
        }
        Trip t = new Trip();
        t.tripId = tripId;
        t.memberDeviceId = memberId;
        t.start = timestamp(str(s, "tripStart_TS"));
        t.end = timestamp(str(s, "tripEnd_TS"));
        if (tripId.isEmpty() || t.start == null || t.end == null) {
            return uploadReply(tripId, memberId, "TRP0002", "tripId, tripStart_TS and tripEnd_TS are needed");
        }
        t.miles = num(s, "totalTripMiles");
        t.durationSeconds = (long) num(s, "duration");
        t.avgSpeed = num(s, "averageSpeed");
        t.maxSpeed = num(s, "maxSpeed");
        t.milesOverLimit = num(s, "MilesAtorOverMaxSpeed");
        t.totalGrade = str(s, "tripTotalGrade");
        t.events = list(s, "eventDetails");
        t.geoPoints = list(s, "GeoPoint");
        for (JsonElement e : t.events) {
            int type = (int) num(e.getAsJsonObject(), "eventType");
            if (type == 2) {
                t.hardBrakes++;
            } else if (type == 4) {
                t.extremeBrakes++;
            } else if (type == 12) {
                t.speedings++;
            }
        }
        t.rejectReason = str(s, "tripRejectReason");
        String pending = state.pendingRemovals.remove(tripId);
        if (pending != null && t.rejectReason.isEmpty()) {
            t.rejectReason = pending;
        }
        t.removed = !t.rejectReason.isEmpty();
        t.uploadedAt = System.currentTimeMillis();
        state.trips.put(tripId, t);
        return uploadReply(tripId, memberId, "TRP0000", t.removed ? "Trip stored as removed" : "Trip stored");
    }

    private static Reply uploadReply(String tripId, String memberId, String code, String message) {
        return json(obj("responseTripSummaryUpload", obj("tripInfo", obj("tripId", tripId, "memberDeviceId", memberId),
                "responseStatus", obj("responseCode", code, "responseMessage", message))));
    }

    /**
     * Trip removal (TripRemoveRequestWrapper): each trip of a known member is marked removed (or
     * remembered until it is uploaded). The answer echoes the trip info only for removed trips,
     * as the app deletes exactly the echoed ones.
     */
    private Reply remove(Call c) {
        server.bearer(c);
        JsonObject body = c.json();
        JsonObject req = body.has("removeTrip") ? child(body, "removeTrip") : body;
        JsonArray out = new JsonArray();
        for (JsonElement e : list(req, "Trip")) {
            JsonObject sent = e.getAsJsonObject();
            String tripId = str(sent, "tripId");
            String memberId = str(sent, "memberDeviceId");
            String reason = str(sent, "tripRejectReason").isEmpty() ? "removed" : str(sent, "tripRejectReason");
            Trip t = state.trips.get(tripId);
            if (state.member(memberId) == null || tripId.isEmpty() || (t != null && !t.memberDeviceId.equals(memberId))) {
                out.add(obj("responseStatus", obj("responseCode", "TRP0004", "responseMessage", "No trip " + tripId + " of member " + memberId)));
                continue;
            }
            if (t != null) {
                t.removed = true;
                t.rejectReason = reason;
            } else {
                state.pendingRemovals.put(tripId, reason);
            }
            out.add(obj("tripInfo", sent, "responseStatus", obj("responseCode", "TRP0000", "responseMessage", "Trip removed")));
        }
        return json(obj("responseRemoveTrip", out));
    }

    /** Scores of the asked trips (TripSummaryRequestBean) of a member. */
    private Reply summary(Call c) {
        server.bearer(c);
        Member m = memberOf(c);
        JsonArray out = new JsonArray();
        for (JsonElement e : list(c.json(), "tripIds")) {
            Trip t = state.trips.get(e.getAsString());
            if (t != null && t.memberDeviceId.equals(m.memberDeviceId)) {
                out.add(obj("tripId", t.tripId, "tripPoints", String.valueOf(points(state.rewards, t)),
                        "totalTripMiles", String.valueOf(round2(t.miles)), "tripSpeedViolation", String.valueOf(t.speedings),
                        "tripTimeViolation", String.valueOf(riskBand(t.start).equals("high") ? 1 : 0),
                        "tripGeoFenceViolation", "0", "speedViolations", arr(), "geoFenceViolations", arr()));
            }
        }
        return json(obj("success", "true", "trips", out));
    }

    /** A page of a member's trips, newest first, older than oldestTripId when given. */
    private Reply tripPage(Call c) {
        server.bearer(c);
        Member m = memberOf(c);
        int count;
        try {
            count = Integer.parseInt(c.q("count"));
        } catch (RuntimeException e) {
            count = 7;
        }
        List<Trip> all = state.tripsOf(m.memberDeviceId, false);
        String oldest = c.q("oldestTripId");
        int from = 0;
        for (int i = 0; oldest != null && i < all.size(); i++) {
            if (all.get(i).tripId.equals(oldest)) {
                from = i + 1;
            }
        }
        return json(tripDetails(m, all.subList(from, Math.min(all.size(), from + Math.max(count, 0)))));
    }

    /** Every kept trip of the member whose device id is given (the dashboard's history sync). */
    private Reply history(Call c) {
        server.bearer(c);
        Member m = state.member(c.q("deviceId"));
        if (m == null) {
            return error(404, "40040465", "No member " + c.q("deviceId"));
        }
        return json(tripDetails(m, state.tripsOf(m.memberDeviceId, false)));
    }

    private JsonObject tripDetails(Member m, List<Trip> trips) {
        JsonArray list = new JsonArray();
        for (Trip t : trips) {
            JsonArray events = new JsonArray();
            for (JsonElement e : t.events) {
                JsonObject ev = e.getAsJsonObject();
                int type = (int) num(ev, "eventType");
                double speed = num(ev, "eventSampleSpeed");
                double change = Math.abs(num(ev, "eventSpeedChange"));
                String name = type == 2 ? "Hard Braking" : type == 4 ? "Extreme Braking" : "Speeding";
                events.add(obj("eventType", name, "initialSpeed", speed,
                        "finalSpeed", type == 2 || type == 4 ? Math.max(0, round2(speed - change)) : round2(speed + change)));
            }
            JsonArray gps = new JsonArray();
            for (JsonElement e : t.geoPoints) {
                JsonObject p = e.getAsJsonObject();
                String[] latLng = str(p, "GPSPosition").split(",");
                gps.add(obj("gpsTime", str(p, "GPSTime"), "positionLat", latLng[0].trim(),
                        "positionLong", latLng.length > 1 ? latLng[1].trim() : "", "gpsSpeed", num(p, "GPSSpeed")));
            }
            list.add(obj("tripId", t.tripId, "tripDate", DAY.format(t.start), "tripStartTime", CLOCK.format(t.start),
                    "tripEndTime", CLOCK.format(t.end), "tripDistance", round2(t.miles),
                    "tripDuration", round2(t.durationSeconds / 3600.0), "tripTotalGrade", t.totalGrade,
                    "avgSpeedDuringTrip", t.avgSpeed, "maxSpeedDuringTrip", t.maxSpeed,
                    "tripHardBrakingTotal", t.hardBrakes, "tripExtremeBrakingTotal", t.extremeBrakes,
                    "eventLst", events, "gpsTrailLst", gps));
        }
        return obj("operatorTripDetailsResponse", obj(
                "responseStatus", obj("success", true, "code", 200, "message", trips.size() + " trip(s)"),
                "enrollmentDate", m.enrolledOn == null ? "" : US_DATE.format(LocalDate.parse(m.enrolledOn)),
                "tripsLst", list, "attrInfoLst", obj("attrInfo", arr())));
    }

    // ---- performance ----

    /**
     * Driving performance from the member's kept trips. Rules: braking rate = (hard + 2 x extreme
     * brakings) per 100 miles; speeding share = miles at or over the speed limit / miles; high-risk
     * share = miles started in the high-risk hours / miles; overall score = 100 - 5 x braking rate
     * - 100 x speeding share - 30 x high-risk share, kept in 0..100; projected reward (% of
     * premium) = (score - 50) / 5, kept in 0..10. Time of day bands: weekdays 23-4 high, 4-12 low,
     * 12-23 moderate; weekends 23-5 high, 5-23 lowest.
     */
    private Reply performance(Call c) {
        server.bearer(c);
        Member m = memberOf(c);
        List<Trip> trips = state.tripsOf(m.memberDeviceId, false);
        double miles = 0, over = 0;
        int hard = 0, extreme = 0;
        Map<String, Double> bands = new TreeMap<>();
        Map<Integer, Double> hardChart = new TreeMap<>(), extremeChart = new TreeMap<>();
        OffsetDateTime yearAgo = OffsetDateTime.now().minusMonths(11).withDayOfMonth(1).withHour(0);
        for (Trip t : trips) {
            miles += t.miles;
            over += Math.min(t.milesOverLimit, t.miles);
            hard += t.hardBrakes;
            extreme += t.extremeBrakes;
            bands.merge(riskBand(t.start), t.miles, Double::sum);
            if (t.start.isAfter(yearAgo)) {
                hardChart.merge(t.start.getMonthValue(), (double) t.hardBrakes, Double::sum);
                extremeChart.merge(t.start.getMonthValue(), (double) t.extremeBrakes, Double::sum);
            }
        }
        double per100 = miles > 0 ? 100 / miles : 0;
        double brakingRate = (hard + 2.0 * extreme) * per100;
        double overShare = miles > 0 ? over / miles : 0;
        double highShare = miles > 0 ? bands.getOrDefault("high", 0.0) / miles : 0;
        long score = Math.round(Math.max(0, Math.min(100, 100 - 5 * brakingRate - 100 * overShare - 30 * highShare)));
        long reward = Math.max(0, Math.min(10, (score - 50) / 5));
        JsonObject braking = obj("grade", grade(brakingRate, 1, 3, 6, 10), "extemeBrakingCount", extreme,
                "hardBrakingCount", hard, "extremeBrakingTotalScaledValue", round2(extreme * per100),
                "hardBrakingTotalScaledValue", round2(hard * per100), "hardBrakingChart", chart(hardChart),
                "extemeBrakingChart", chart(extremeChart));
        JsonObject timeOfDay = obj("grade", grade(highShare * 100, 2, 5, 10, 20));
        for (String band : new String[] {"lowest", "low", "moderate", "high"}) {
            double bandMiles = bands.getOrDefault(band, 0.0);
            timeOfDay.addProperty(band + "RiskMiles", round2(bandMiles));
            timeOfDay.addProperty(band + "RiskTotalScalledValue", round2(bandMiles * per100));
            timeOfDay.addProperty(band + "RiskMilesPercentage", round2(miles > 0 ? bandMiles * 100 / miles : 0));
        }
        JsonObject speeding = obj("grade", grade(overShare * 100, 0, 1, 3, 6),
                "totalMilesBelow80", round2(miles - over), "totalMilesAbove80", round2(over));
        LocalDate today = LocalDate.now();
        double lastMonthCash = cash(pointsBetween(m, today.withDayOfMonth(1).minusMonths(1), today.withDayOfMonth(1)));
        JsonObject rewards = obj("braking", braking, "drivingTime", timeOfDay, "speeding", speeding,
                "overallScore", trips.isEmpty() ? "" : String.valueOf(score),
                "lastRewardAmt", String.format(Locale.US, "%.2f", lastMonthCash),
                "lastRewardIssueDt", lastMonthCash > 0 ? US_DATE.format(today.withDayOfMonth(1)) : "",
                "projectedRewards", String.valueOf(reward),
                "projectedRewardIssueDt", US_DATE.format(today.withDayOfMonth(1).plusMonths(1)),
                "drivewiseDiscount", String.valueOf(reward));
        return json(obj("success", true, "rewards", rewards));
    }

    private static JsonObject chart(Map<Integer, Double> byMonth) {
        JsonObject o = new JsonObject();
        for (Map.Entry<Integer, Double> e : byMonth.entrySet()) {
            o.addProperty(String.valueOf(e.getKey()), e.getValue());
        }
        return o;
    }

    private static String grade(double value, double a, double b, double c, double d) {
        return value <= a ? "A" : value <= b ? "B" : value <= c ? "C" : value <= d ? "D" : "F";
    }

    static String riskBand(OffsetDateTime start) {
        int hour = start.getHour();
        boolean weekend = start.getDayOfWeek() == DayOfWeek.SATURDAY || start.getDayOfWeek() == DayOfWeek.SUNDAY;
        if (weekend) {
            return hour >= 23 || hour < 5 ? "high" : "lowest";
        }
        return hour >= 23 || hour < 4 ? "high" : hour < 12 ? "low" : "moderate";
    }

    // ---- rewards ----

    /**
     * Reward rule: each kept trip earns pointsPerTrip plus pointsPerMile per whole mile, less
     * hardBrakePenalty per hard braking, extremeBrakePenalty per extreme braking and
     * speedingPenalty per speeding event, never below 0. Cash is points x cashPerPoint.
     */
    static int points(Rewards r, Trip t) {
        if (t.removed) {
            return 0;
        }
        int p = r.pointsPerTrip + r.pointsPerMile * (int) Math.floor(t.miles) - r.hardBrakePenalty * t.hardBrakes
                - r.extremeBrakePenalty * t.extremeBrakes - r.speedingPenalty * t.speedings;
        return Math.max(0, p);
    }

    private int pointsBetween(Member m, LocalDate from, LocalDate until) {
        int total = 0;
        for (Trip t : state.tripsOf(m.memberDeviceId, false)) {
            LocalDate day = t.start.toLocalDate();
            if (from == null || (!day.isBefore(from) && day.isBefore(until))) {
                total += points(state.rewards, t);
            }
        }
        return total;
    }

    private double cash(int points) {
        return Math.round(points * state.rewards.cashPerPoint * 100) / 100.0;
    }

    /** The member's reward balance (RewardPointsResponseWrapper). */
    private Reply balance(Call c) {
        server.bearer(c);
        Member m = memberOf(c);
        int points = pointsBetween(m, null, null);
        String amount = String.format(Locale.US, "%.2f", cash(points));
        return json(obj("MsgStatus", obj("MsgStatusCd", obj("value", "200"), "MsgStatusDesc", "Success",
                        "MsgErrorCd", obj("value", "")),
                "RewardBalanceInfo", obj("RewardProgramStatusCd", obj("value", m.enrolled() ? "Active" : "Inactive"),
                        "NumPoints", points, "CashAmt", obj("Amt", amount),
                        "RegistrationDt", m.enrolledOn == null ? "" : m.enrolledOn, "RedemptionDt", "",
                        "CashPolicyInfo", arr(obj("CashAmt", obj("Amt", amount), "PolicyNumber", m.policyNumber)))));
    }

    /** Today's deal of the given programs: the seed's deals in turn, one per day (US Eastern). */
    private Reply dailyDeal(Call c, List<String> programs) {
        server.bearer(c);
        List<Deal> deals = new ArrayList<>();
        for (Deal d : state.rewards.dailyDeals) {
            if (overlaps(d.programIds, programs)) {
                deals.add(d);
            }
        }
        if (deals.isEmpty()) {
            return json(obj("dailyDealWidget", obj("errorCode", "40040470", "errorMessage", "No deal for programs " + programs)));
        }
        ZonedDateTime now = ZonedDateTime.now(EASTERN);
        int index = (int) (now.toLocalDate().toEpochDay() % deals.size());
        Deal d = deals.get(index);
        double retail = Double.parseDouble(d.retail);
        double cash = Double.parseDouble(d.rewardsCashAmount);
        String image = c.origin() + "/web/images/deal" + index + "-%d.png";
        return json(obj("dailyDealWidget", obj("errorCode", "", "errorMessage", "", "name", d.name,
                "percentageSavings", Math.round(cash * 100 / retail) + "%",
                "startDateTime", OFFER_TIME.format(now.toLocalDate().atStartOfDay()),
                "endDateTime", OFFER_TIME.format(now.toLocalDate().atTime(23, 59, 59)),
                "landingPageUrl", c.origin() + "/web/rewards?deal=" + index, "status", "ACTIVE",
                "imageUrl60X60", String.format(image, 60), "imageUrl120X120", String.format(image, 120),
                "imageUrl300X300", String.format(image, 300), "imageUrl500X500", String.format(image, 500),
                "retail", String.format(Locale.US, "%.2f", retail), "rewardsCashAmount", String.format(Locale.US, "%.2f", cash),
                "youPay", String.format(Locale.US, "%.2f", retail - cash))));
    }

    /** This month's sweepstake of the given programs, ending on the month's last day (US Eastern). */
    private Reply sweepstake(Call c, List<String> programs) {
        server.bearer(c);
        List<Sweepstake> list = new ArrayList<>();
        for (Sweepstake s : state.rewards.sweepstakes) {
            if (overlaps(s.programIds, programs)) {
                list.add(s);
            }
        }
        if (list.isEmpty()) {
            return json(obj("sweepsWidget", obj("errorCode", "40040470", "errorMessage", "No sweepstake for programs " + programs)));
        }
        LocalDate today = LocalDate.now(EASTERN);
        int index = today.getMonthValue() % list.size();
        Sweepstake s = list.get(index);
        String image = c.origin() + "/web/images/sweeps" + index + "-%d.png";
        return json(obj("sweepsWidget", obj("errorCode", "", "errorMessage", "", "name", s.name, "retail", s.retail,
                "endDateTime", OFFER_TIME.format(today.withDayOfMonth(today.lengthOfMonth()).atTime(23, 59, 59)),
                "ticketCost", String.valueOf(s.ticketCost),
                "imageUrl60X60", String.format(image, 60), "imageUrl120X120", String.format(image, 120),
                "imageUrl300X300", String.format(image, 300), "imageUrl500X500", String.format(image, 500),
                "detailPageUrl", c.origin() + "/web/rewards?sweepstake=" + index,
                "landingPageUrl", c.origin() + "/web/rewards?sweepstake=" + index)));
    }

    private Reply rewardsUrl(Call c) {
        server.bearer(c);
        Member m = memberOf(c);
        return json(obj("success", true, "rewardsURL", c.origin() + "/web/rewards?member=" + m.memberDeviceId));
    }

    private Reply openBay(Call c) {
        server.bearer(c);
        return json(obj("url", c.origin() + "/web/openbay"));
    }

    // ---- contact us and raw data ----

    /** Keeps a contact-us request (ContactUsInfoRequestBean) of a member. */
    private Reply contactUs(Call c) {
        server.bearer(c);
        Member m = memberOf(c);
        JsonObject body = c.json();
        ContactRequest r = new ContactRequest();
        r.memberDeviceId = m.memberDeviceId;
        r.status = c.q("status");
        r.topic = str(body, "topic");
        r.comment = str(body, "comment");
        r.callbackMethod = str(body, "callbackMethod");
        r.callbackType = str(body, "callbackType");
        if ((r.topic + r.comment + r.callbackMethod + r.callbackType).trim().isEmpty()) {
            return error(400, "400", "The contact request is empty");
        }
        r.requestId = state.nextId("CU");
        r.receivedAt = System.currentTimeMillis();
        state.contactRequests.add(r);
        return json(obj("success", "true", "requestId", r.requestId));
    }

    /** Keeps a raw data file (multipart part "file") of a trip, a summary or the logs. */
    private Reply rawData(Call c) {
        server.bearer(c);
        Object[] file = c.multipart().get("file");
        if (file == null) {
            return error(400, "400", "A multipart part named file is needed");
        }
        RawUpload u = new RawUpload();
        u.kind = c.p(1);
        u.fileName = (String) file[0];
        u.size = ((byte[]) file[1]).length;
        u.receivedAt = System.currentTimeMillis();
        state.rawUploads.add(u);
        return json(obj("success", true, "fileName", u.fileName, "bytes", u.size));
    }

    // ---- helpers ----

    private Member memberOf(Call c) {
        Member m = state.member(c.p(1));
        if (m == null) {
            throw fail(404, "40040465", "No member " + c.p(1));
        }
        return m;
    }

    /**
     * The programs of the member in the path, or of the promotion code that the app sends there
     * instead (EnrollmentUtil.getPromoCode: 9414 a participant, program 01; 9420 a trial, 03).
     */
    private List<String> programsOf(Call c) {
        Member m = state.member(c.p(1));
        if (m != null) {
            return m.programIds;
        }
        List<String> programs = new ArrayList<>();
        if (c.p(1).equals("9414")) {
            programs.add("01");
        } else if (c.p(1).equals("9420")) {
            programs.add("03");
        }
        return programs;
    }

    private static List<String> programParam(Call c) {
        List<String> programs = new ArrayList<>();
        String p = c.q("programId");
        if (p != null) {
            for (String id : p.split(",")) {
                programs.add(id.trim());
            }
        }
        return programs;
    }

    private static boolean overlaps(List<String> a, List<String> b) {
        for (String x : a) {
            if (b.contains(x)) {
                return true;
            }
        }
        return false;
    }

    /** "2024-05-01T08:15:00-0500" (the upload's form) or an ISO offset time; null when neither. */
    static OffsetDateTime timestamp(String s) {
        try {
            return OffsetDateTime.parse(s, TRIP_TS);
        } catch (DateTimeParseException e) {
            try {
                return OffsetDateTime.parse(s);
            } catch (DateTimeParseException e2) {
                return null;
            }
        }
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
