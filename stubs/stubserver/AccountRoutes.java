// Stands in for the app's account services: OAuth tokens, activation (by code and by login),
// member status, enrollment eligibility, user validation and registration, security questions,
// documents (fetch and acknowledgement), and enrollment of a policy and its operators.
package stubserver;

import static stubserver.StubServer.arr;
import static stubserver.StubServer.arrOf;
import static stubserver.StubServer.child;
import static stubserver.StubServer.error;
import static stubserver.StubServer.errorBody;
import static stubserver.StubServer.json;
import static stubserver.StubServer.list;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;
import stubserver.StubState.Account;
import stubserver.StubState.ActivationCode;
import stubserver.StubState.DocAck;
import stubserver.StubState.Document;
import stubserver.StubState.Member;
import stubserver.StubState.Operator;
import stubserver.StubState.Policy;
import stubserver.StubState.SecurityQuestion;
import stubserver.StubState.Token;
import stubserver.StubState.Transaction;

/** Account, activation, status, registration, document and enrollment services. */
final class AccountRoutes {

    private final StubServer server;
    private final StubState state;

    AccountRoutes(StubServer server) {
        this.server = server;
        this.state = server.state();
    }

    void register() {
        server.on("POST", "/api/oauth/token(?:/client|/system)?", this::token);
        server.on("PUT,POST", "/api/activation", this::activate);
        server.on("PUT,POST", "/api/activation/confirm", this::confirm);
        server.on("POST", "/api/activation/(?:login|bylogin)", this::activationByLogin);
        server.on("GET", "/api/members/([^/]+)/status", this::status);
        server.on("GET", "/api/enrollment/eligibility", this::eligibility);
        server.on("GET", "/api/registration/securityquestions", this::securityQuestions);
        server.on("POST", "/api/registration/validate", this::validateUser);
        server.on("POST", "/api/registration", this::registration);
        server.on("POST", "/api/documents", this::documents);
        server.on("POST", "/api/enrollment/operators", this::operators);
        server.on("PUT", "/api/enrollment/operators/enroll", this::enrollOperators);
        server.on("PUT", "/api/enrollment/policy", this::enrollPolicy);
    }

    // ---- tokens ----

    /**
     * Client credentials or a password grant, with the Basic header of a known client. A wrong
     * password is a 400 (invalid_grant) and counts; the LOCKOUT_AFTER-th failure of a day locks
     * the account until midnight, and a locked account refuses even the right password.
     */
    private Reply token(Call c) {
        String clientId = state.client(c.header("Authorization"));
        if (clientId == null) {
            return oauthError(401, "invalid_client", "401", "Unknown client credentials");
        }
        Map<String, String> form = c.form();
        String grant = form.getOrDefault("grant_type", "");
        if (grant.equalsIgnoreCase("client_credentials")) {
            return tokenReply(state.issueToken(clientId, null));
        }
        if (!grant.equalsIgnoreCase("password")) {
            return oauthError(400, "unsupported_grant_type", "400", "Unsupported grant type " + grant);
        }
        String userId = form.getOrDefault("username", "");
        Account a = state.account(userId);
        if (a != null && a.lockedUntil > System.currentTimeMillis()) {
            return oauthError(400, "invalid_grant", "40040499",
                    "Sign-in is locked after too many unsuccessful attempts; try again tomorrow");
        }
        if (a == null || !a.password.equals(form.get("password"))) {
            int failures = state.failedLogins(userId) + 1;
            state.failedLoginsByUser.put(userId.toLowerCase(), failures);
            if (a != null) {
                a.failedLogins = failures;
                if (failures >= StubState.LOCKOUT_AFTER) {
                    a.lockedUntil = StubState.nextMidnight();
                    return oauthError(400, "invalid_grant", "40040499",
                            "Sign-in is locked after too many unsuccessful attempts; try again tomorrow");
                }
            }
            return oauthError(400, "invalid_grant", "40040499", "The user ID or password is not correct");
        }
        a.failedLogins = 0;
        state.failedLoginsByUser.remove(userId.toLowerCase());
        return tokenReply(state.issueToken(clientId, a.userId));
    }

    private static Reply tokenReply(Token t) {
        return json(obj("access_token", t.value, "token_type", "Bearer", "expires_in", StubState.TOKEN_SECONDS));
    }

    private static Reply oauthError(int status, String oauthCode, String code, String message) {
        JsonObject body = errorBody(code, message);
        body.addProperty("error", oauthCode);
        body.addProperty("error_description", message);
        return json(status, body);
    }

    /** Message of code 400203: the member has the driving program switched on in the main app. */
    private static final String IN_MAIN_APP = "The driving program is on in the main app";

    // ---- activation ----

    /** Checks an activation code (ActivationRequestWrapper) and answers with its member. */
    private Reply activate(Call c) {
        server.bearer(c);
        JsonObject req = child(c.json(), "activationRequest");
        ActivationCode code = state.activationCodes.get(str(child(req, "activationInfo"), "activationCode").trim().toUpperCase());
        if (code == null) {
            return json(obj("activationResponse", obj("responseStatus", responseStatus(false, 493, "Activation code not recognised"))));
        }
        if (code.used) {
            return json(obj("activationResponse", obj("responseStatus", responseStatus(false, 472, "Activation code already used"))));
        }
        Member m = state.member(code.memberDeviceId);
        if (m.programInMainApp) {
            return json(obj("activationResponse", obj("responseStatus", responseStatus(false, 400203, IN_MAIN_APP))));
        }
        m.device = child(req, "userDeviceInfo");
        return json(obj("activationResponse", obj(
                "memberInfo", obj("memberDeviceId", m.memberDeviceId, "activationCode", code.code, "customerType", m.customerType),
                "operatorInfo", operatorInfo(m),
                "responseStatus", responseStatus(true, 200, "Activation code accepted"))));
    }

    /** Confirms an activation (ActivationConfirmRequestWrapper): the code is used up, the member activated. */
    private Reply confirm(Call c) {
        server.bearer(c);
        JsonObject info = child(child(c.json(), "confirmActivationRequest"), "memberInfo");
        ActivationCode code = state.activationCodes.get(str(info, "activationCode").trim().toUpperCase());
        JsonObject status;
        if (code == null || !code.memberDeviceId.equals(str(info, "memberDeviceId"))) {
            status = responseStatus(false, 493, "Activation code does not belong to this member");
        } else if (code.used) {
            status = responseStatus(false, 472, "Activation code already used");
        } else {
            code.used = true;
            Member m = state.member(code.memberDeviceId);
            m.activated = true;
            m.operatorStatus = m.enrolled() ? "E" : "A";
            status = responseStatus(true, 200, "Activation confirmed");
        }
        return json(obj("confirmActivationResponse", obj("responseStatus", status)));
    }

    /**
     * Activation by login: the signed-in member is activated on this device. The controller sends
     * {"activationLoginRequest": {...}}, the Volley handler the inner object alone.
     */
    private Reply activationByLogin(Call c) {
        Member m = server.signedInMember(c);
        if (m.programInMainApp) {
            return json(errorBody("400203", IN_MAIN_APP));
        }
        m.activated = true;
        if (m.operatorStatus.equals("N")) {
            m.operatorStatus = "A";
        } else if (m.operatorStatus.equals("P")) {
            m.operatorStatus = "E";
        }
        return json(obj("success", true, "customerType", m.customerType, "dwModelInd", m.dwModelInd,
                "memberDeviceId", m.memberDeviceId, "operatorStatus", m.operatorStatus,
                "programIds", arrOf(m.programIds), "programEligibilityIds", arrOf(m.programEligibilityIds)));
    }

    // ---- status and eligibility ----

    /**
     * Member status (CheckMemberStatusResponseWrapper) from the member's state. The all-zero id
     * that the app uses before it knows its member gets the configuration alone.
     */
    private Reply status(Call c) {
        server.bearer(c);
        String id = c.p(1);
        if (id.matches("0+")) {
            return json(obj("success", true, "config", state.config, "programIds", arr(),
                    "redeemRewards", state.rewards.redeemEnabled));
        }
        Member m = state.member(id);
        if (m == null) {
            return error(404, "40040465", "No member " + id);
        }
        if (m.programInMainApp) {
            return json(errorBody("400203", IN_MAIN_APP));
        }
        m.lastStatusTimestamp = c.q("timestamp");
        JsonArray attributes = new JsonArray();
        for (Map.Entry<String, String> e : m.attributes.entrySet()) {
            attributes.add(obj("key", e.getKey(), "value", e.getValue()));
        }
        JsonArray docs = new JsonArray();
        for (Document d : state.documents) {
            if (d.docType.equalsIgnoreCase("EULA")) {
                continue; // the EULA is named by euaInfos, not listed with the documents
            }
            DocAck ack = m.docAcks.get(d.docId);
            docs.add(obj("docId", d.docId, "docType", d.docType, "docDescription", d.description,
                    "acceptanceRequired", d.acceptanceRequired, "acceptionInd", ack == null ? "P" : ack.indicator,
                    "acceptanceDate", ack == null ? null : Instant.ofEpochMilli(ack.date).toString()));
        }
        return json(obj("success", true, "operatorStatus", m.operatorStatus, "dwModelInd", m.dwModelInd,
                "customerType", m.customerType, "programIds", arrOf(m.programIds), "euaInfos", euaInfos(),
                "programEligibilityIds", arrOf(m.programEligibilityIds), "config", state.config,
                "attrInfoLst", obj("attrInfo", attributes), "docInfoLst", obj("docInfo", docs),
                "redeemRewards", state.rewards.redeemEnabled && m.enrolled()));
    }

    /** Enrollment eligibility of the signed-in member, with a new transaction id and its policy. */
    private Reply eligibility(Call c) {
        Member m = server.signedInMember(c);
        if (m.programInMainApp) {
            return json(errorBody("400203", IN_MAIN_APP));
        }
        Transaction t = newTransaction(m.memberDeviceId, null);
        Policy p = state.policies.get(m.policyNumber);
        JsonArray policies = new JsonArray();
        if (p != null) {
            policies.add(obj("companyCode", p.companyCode, "modelCode", p.modelCode, "policyState", p.policyState,
                    "lineOfBusiness", p.lineOfBusiness, "policyNumber", p.policyNumber));
        }
        return json(obj("success", true, "transactionId", t.id, "programIds", arrOf(m.programIds),
                "customerType", m.customerType, "dwModelInd", m.dwModelInd, "euaInfos", euaInfos(),
                "programEligibilityIds", arrOf(m.programEligibilityIds), "memberDeviceId", m.memberDeviceId,
                "policyInfoList", policies));
    }

    // ---- registration ----

    private Reply securityQuestions(Call c) {
        server.bearer(c);
        JsonArray questions = new JsonArray();
        for (SecurityQuestion q : state.securityQuestions) {
            questions.add(obj("number", q.number, "description", q.description));
        }
        return json(obj("success", true, "questions", questions));
    }

    /**
     * Validates the sign-up details (UserValidationRequestWrapper) and answers them normalised,
     * with a transaction id that registration must quote. Error codes are the ones the app's
     * ErrorMessageMapper marks on the sign-up fields.
     */
    private Reply validateUser(Call c) {
        server.bearer(c);
        JsonObject info = child(child(c.json(), "validateUserInfoRequest"), "dwUserInfo");
        JsonArray errors = userInfoErrors(info);
        if (errors.size() > 0) {
            return json(obj("success", false, "errors", errors));
        }
        JsonObject address = child(info, "address");
        JsonObject formatted = obj("addressLine1", str(address, "addressLine1").trim().toUpperCase(),
                "addressLine2", str(address, "addressLine2").trim().toUpperCase(),
                "city", str(address, "city").trim().toUpperCase(), "state", str(address, "state").trim().toUpperCase(),
                "zip", str(address, "zip").trim().substring(0, 5));
        JsonObject normalised = info.deepCopy();
        normalised.add("address", formatted);
        normalised.addProperty("phoneNumber", digits(str(info, "phoneNumber")));
        Transaction t = newTransaction(null, normalised);
        return json(obj("success", true, "transactionId", t.id, "firstName", str(info, "firstName").trim(),
                "lastName", str(info, "lastName").trim(), "dob", str(info, "dob"),
                "phoneNumber", digits(str(info, "phoneNumber")), "emailAddr", str(info, "emailAddr").trim(),
                "formattedAddress", arr(formatted)));
    }

    private JsonArray userInfoErrors(JsonObject info) {
        JsonArray errors = new JsonArray();
        if (!str(info, "firstName").trim().matches("[\\p{L}' .-]{1,40}")) {
            errors.add(obj("errorCode", "40040424", "errorMessage", "First name is not valid"));
        }
        if (!str(info, "lastName").trim().matches("[\\p{L}' .-]{1,40}")) {
            errors.add(obj("errorCode", "40040422", "errorMessage", "Last name is not valid"));
        }
        try {
            LocalDate dob = LocalDate.parse(str(info, "dob"));
            if (dob.plusYears(16).isAfter(LocalDate.now())) {
                errors.add(obj("errorCode", "40040391", "errorMessage", "A driver must be at least 16"));
            }
        } catch (DateTimeParseException e) {
            errors.add(obj("errorCode", "40040391", "errorMessage", "Date of birth must be yyyy-MM-dd"));
        }
        JsonObject address = child(info, "address");
        if (str(address, "addressLine1").trim().isEmpty() || str(address, "city").trim().isEmpty()
                || !str(address, "state").trim().matches("[A-Za-z]{2}") || !str(address, "zip").trim().matches("\\d{5}(-?\\d{4})?")) {
            errors.add(obj("errorCode", "40040606", "errorMessage", "The address is not complete"));
        }
        if (digits(str(info, "phoneNumber")).length() != 10) {
            errors.add(obj("errorCode", "40040414", "errorMessage", "The phone number needs 10 digits"));
        }
        String email = str(info, "emailAddr").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.add(obj("errorCode", "40040489", "errorMessage", "The email address is not valid"));
        } else {
            for (Member m : state.members.values()) {
                if (email.equalsIgnoreCase(m.email) && state.accountOfMember(m.memberDeviceId) != null) {
                    errors.add(obj("errorCode", "40040380", "errorMessage", "The email address is linked to an account"));
                    break;
                }
            }
        }
        return errors;
    }

    /**
     * Registration (RegistrationRequestWrapper) after a validation: creates the member (a
     * non-customer on the trial program "03") and its sign-in account.
     */
    private Reply registration(Call c) {
        server.bearer(c);
        JsonObject req = child(c.json(), "activationByRegistration");
        Transaction t = state.transactions.get(str(req, "transactionId"));
        JsonArray errors = new JsonArray();
        if (t == null || t.userInfo == null) {
            errors.add(obj("errorCode", "40040499", "errorMessage", "Validate the user details first"));
        } else {
            errors.addAll(userInfoErrors(child(req, "memberInfo")));
        }
        String userId = str(req, "userId").trim();
        if (!userId.matches("[A-Za-z0-9._-]{6,30}")) {
            errors.add(obj("errorCode", "40040454", "errorMessage", "A user ID has 6 to 30 letters, digits, '.', '_' or '-'"));
        } else if (state.account(userId) != null) {
            errors.add(obj("errorCode", "40040457", "errorMessage", "This user ID is taken"));
        }
        String password = str(req, "password");
        if (password.length() < 8 || !password.matches(".*[A-Za-z].*") || !password.matches(".*\\d.*")
                || password.equalsIgnoreCase(userId)) {
            errors.add(obj("errorCode", "40040452", "errorMessage", "A password has 8 or more characters with letters and digits"));
        }
        JsonArray questions = list(req, "secQuestions");
        JsonObject question = questions.size() > 0 && questions.get(0).isJsonObject() ? questions.get(0).getAsJsonObject() : new JsonObject();
        boolean knownQuestion = false;
        for (SecurityQuestion q : state.securityQuestions) {
            knownQuestion |= q.number.equals(str(question, "number"));
        }
        if (!knownQuestion) {
            errors.add(obj("errorCode", "40050667", "errorMessage", "Choose a security question"));
        } else if (str(question, "userAnswer").trim().length() < 2) {
            errors.add(obj("errorCode", "40040607", "errorMessage", "Answer the security question"));
        }
        if (errors.size() > 0) {
            return json(obj("success", false, "errors", errors));
        }
        JsonObject info = child(req, "memberInfo");
        Member m = new Member();
        m.memberDeviceId = state.newMemberDeviceId();
        m.memberId = state.nextId("M");
        m.customerType = "O";
        m.dwModelInd = "7";
        m.firstName = str(info, "firstName").trim();
        m.lastName = str(info, "lastName").trim();
        m.email = str(info, "emailAddr").trim();
        m.phoneNumber = digits(str(info, "phoneNumber"));
        m.dob = str(info, "dob");
        m.programIds.add("03");
        m.programEligibilityIds.add("03");
        m.operatorStatus = "E";
        m.enrolledOn = LocalDate.now().toString();
        m.attributes.put("DW_STATE_REWARD_ELG_IND", "Y");
        state.members.put(m.memberDeviceId, m);
        Account a = new Account();
        a.userId = userId;
        a.password = password;
        a.memberDeviceId = m.memberDeviceId;
        a.securityQuestion = str(question, "number");
        a.securityAnswer = str(question, "userAnswer").trim();
        state.accounts.put(userId.toLowerCase(), a);
        state.transactions.remove(t.id);
        return json(obj("success", true, "operatorStatus", m.operatorStatus, "customerType", m.customerType,
                "memberDeviceId", m.memberDeviceId, "dwModelInd", m.dwModelInd, "programIds", arrOf(m.programIds),
                "dwStateEligibility", true));
    }

    // ---- documents ----

    /**
     * Documents: an EulaRequest fetches them (for a member, with that member's answers; by state,
     * company and line, unanswered); a body with docAckInfoList acknowledges them.
     */
    private Reply documents(Call c) {
        server.bearer(c);
        JsonObject body = c.json();
        String memberId = str(body, "memberDeviceId");
        Member m = memberId.isEmpty() ? null : state.member(memberId);
        if (!memberId.isEmpty() && m == null) {
            return error(404, "40040465", "No member " + memberId);
        }
        if (body.has("docAckInfoList")) {
            if (m == null) {
                return error(400, "400", "Acknowledgements need a memberDeviceId");
            }
            JsonArray errors = new JsonArray();
            int stored = 0;
            for (JsonElement e : list(body, "docAckInfoList")) {
                JsonObject ack = e.getAsJsonObject();
                Document d = null;
                try {
                    d = state.document(Integer.parseInt(str(ack, "docId")));
                } catch (NumberFormatException ignored) {
                    // reported below
                }
                String ind = str(ack, "acceptionInd").toUpperCase();
                if (d == null) {
                    errors.add(obj("errorCode", "40040465", "errorMessage", "No document " + str(ack, "docId")));
                } else if (ind.equals("A") || ind.equals("D")) {
                    DocAck docAck = new DocAck();
                    docAck.indicator = ind;
                    docAck.date = System.currentTimeMillis();
                    m.docAcks.put(d.docId, docAck);
                    stored++;
                }
            }
            JsonObject reply = obj("success", errors.size() == 0, "acknowledged", stored);
            if (errors.size() > 0) {
                reply.add("errors", errors);
            }
            return json(reply);
        }
        JsonArray docs = new JsonArray();
        for (Document d : state.documents) {
            if (d.docType.equalsIgnoreCase("EULA")) {
                continue; // as in member status: the documents to accept are the TOS and DPT
            }
            DocAck ack = m == null ? null : m.docAcks.get(d.docId);
            docs.add(obj("documentContentInfo", d.content, "internalDocumentId", String.valueOf(d.docId),
                    "documentTypeCd", d.docType, "acceptanceRequiredInd", d.acceptanceRequired,
                    "isAcceptedByUser", ack == null ? "P" : ack.indicator, "isUploadedToServer", ack != null,
                    "docAcceptedByUserDate", ack == null ? 0 : ack.date));
        }
        return json(obj("success", true, "documentInfoList", docs));
    }

    // ---- enrollment ----

    /** The drivers on the acting member's policy (RetrieveOperatorRequestWrapper). */
    private Reply operators(Call c) {
        JsonObject req = child(c.json(), "retrieveOperatorsRequest");
        Member m = server.actingMember(c, str(req, "memberDeviceId"));
        Policy p = state.policies.get(m.policyNumber);
        if (p == null) {
            return json(obj("success", false, "errors", arr(obj("errorCode", "40040465", "errorMessage", "The member has no policy"))));
        }
        JsonArray operators = new JsonArray();
        for (Operator o : p.operators) {
            operators.add(obj("operatorId", o.operatorId, "type", o.type, "status", o.status, "name", o.name,
                    "phoneNumber", o.phoneNumber, "emailAddress", o.emailAddress));
        }
        return json(obj("success", true, "operators", operators));
    }

    /**
     * Enrolls the chosen drivers (EnrollOperatorRequestWrapper). Each valid driver of the policy
     * becomes a member on the policy's programs with a new activation code (status P until it
     * activates); the answer has one status per driver.
     */
    private Reply enrollOperators(Call c) {
        JsonObject req = child(c.json(), "enrollOperatorsRequest");
        Member holder = server.actingMember(c, str(req, "memberDeviceId"));
        Policy p = state.policies.get(holder.policyNumber);
        if (p == null) {
            return json(obj("success", false, "errors", arr(obj("errorCode", "40040465", "errorMessage", "The member has no policy"))));
        }
        JsonArray results = new JsonArray();
        for (JsonElement e : list(req, "operators")) {
            JsonObject sent = e.getAsJsonObject();
            String id = str(sent, "operatorId");
            Operator o = p.operator(id);
            String phone = digits(str(sent, "phoneNumber"));
            String email = str(sent, "emailAddress").trim();
            JsonObject status;
            if (o == null) {
                status = responseStatus(false, 404, "No driver " + id + " on policy " + p.policyNumber);
            } else if (phone.length() != 10) {
                status = responseStatus(false, 400, "The phone number needs 10 digits");
            } else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                status = responseStatus(false, 400, "The email address is not valid");
            } else {
                o.phoneNumber = phone;
                o.emailAddress = email;
                if (o.memberDeviceId == null) {
                    enrollDriver(holder, p, o);
                }
                status = responseStatus(true, 200, "Driver enrolled");
            }
            Member driver = o == null || o.memberDeviceId == null ? null : state.member(o.memberDeviceId);
            results.add(obj("memberId", driver == null ? null : driver.memberId,
                    "activationCode", driver == null ? null : unusedCode(driver.memberDeviceId),
                    "operatorStatus", o == null ? null : o.status, "operatorId", id,
                    "memberDeviceId", driver == null ? null : driver.memberDeviceId, "responseStatus", status));
        }
        return json(obj("success", true, "operators", results));
    }

    private void enrollDriver(Member holder, Policy p, Operator o) {
        // The holder's own driver entry is the holder; every other driver becomes a new member.
        Member m = o.operatorId == holder.operatorId ? holder : null;
        if (m == null) {
            m = new Member();
            m.memberDeviceId = state.newMemberDeviceId();
            m.memberId = state.nextId("M");
            m.customerType = o.type;
            m.dwModelInd = p.modelCode;
            m.policyNumber = p.policyNumber;
            m.operatorId = o.operatorId;
            m.firstName = o.name;
            m.email = o.emailAddress;
            m.phoneNumber = o.phoneNumber;
            m.programEligibilityIds.addAll(holder.programEligibilityIds);
            m.attributes.putAll(holder.attributes);
            state.members.put(m.memberDeviceId, m);
            state.newActivationCode(m.memberDeviceId);
        }
        m.programIds.clear();
        m.programIds.addAll(programsOf(holder));
        m.enrolledOn = LocalDate.now().toString();
        m.operatorStatus = m.activated ? "E" : "P";
        o.memberDeviceId = m.memberDeviceId;
        o.status = m.operatorStatus;
        state.enrolledOperators.add(o);
    }

    /**
     * Enrolls the acting member's policy (EnrollPolicyRequestWrapper): the member joins its
     * eligible programs and takes the policy's model code.
     */
    private Reply enrollPolicy(Call c) {
        JsonObject req = child(c.json(), "enrollPolicyRequest");
        Member m = server.actingMember(c, str(req, "memberDeviceId"));
        String number = str(req, "policyNumber").trim();
        Policy p = state.policies.get(number);
        String modelCode = str(req, "modelCode");
        if (p == null || !number.equals(m.policyNumber)) {
            return json(obj("success", false, "errors", arr(obj("errorCode", "40040465", "errorMessage", "Policy " + number + " is not the member's policy"))));
        }
        if (!modelCode.isEmpty() && !modelCode.equals(p.modelCode)) {
            return json(obj("success", false, "errors", arr(obj("errorCode", "40040465", "errorMessage", "Model code " + modelCode + " does not match the policy"))));
        }
        m.programIds.clear();
        m.programIds.addAll(programsOf(m));
        m.dwModelInd = p.modelCode;
        m.operatorStatus = "E";
        m.enrolledOn = LocalDate.now().toString();
        Operator own = p.operator(String.valueOf(m.operatorId));
        if (own != null) {
            own.status = "E";
            own.memberDeviceId = m.memberDeviceId;
        }
        return json(obj("success", true, "dwEnrollmentStatus", "E", "memberDeviceId", m.memberDeviceId,
                "operatorId", String.valueOf(m.operatorId), "operatorInfo", obj("memberId", m.memberId,
                        "activationCode", "", "operatorStatus", m.operatorStatus,
                        "operatorId", String.valueOf(m.operatorId), "memberDeviceId", m.memberDeviceId)));
    }

    // ---- helpers ----

    private static List<String> programsOf(Member m) {
        List<String> programs = new ArrayList<>(m.programEligibilityIds);
        if (programs.isEmpty()) {
            programs.add("01");
        }
        return programs;
    }

    private String unusedCode(String memberDeviceId) {
        for (ActivationCode code : state.activationCodes.values()) {
            if (code.memberDeviceId.equals(memberDeviceId) && !code.used) {
                return code.code;
            }
        }
        return null;
    }

    private JsonObject operatorInfo(Member m) {
        return obj("dwEnrollmentInd", m.enrolled() ? "Y" : "N", "dwModelInd", m.dwModelInd,
                "programIdLst", obj("programId", arrOf(m.programIds)), "operatorStatus", m.operatorStatus,
                "euaId", euaId());
    }

    private JsonArray euaInfos() {
        String id = euaId();
        return id == null ? new JsonArray() : arr(obj("euaId", id));
    }

    private String euaId() {
        Document eula = state.documentOfType("EULA");
        return eula == null ? null : String.valueOf(eula.docId);
    }

    private static JsonObject responseStatus(boolean success, int code, String message) {
        return obj("success", success, "code", code, "message", message);
    }

    private Transaction newTransaction(String memberDeviceId, JsonObject userInfo) {
        Transaction t = new Transaction();
        t.id = state.nextId("TX");
        t.memberDeviceId = memberDeviceId;
        t.userInfo = userInfo;
        state.transactions.put(t.id, t);
        return t;
    }

    private static String digits(String s) {
        return s.replaceAll("\\D", "");
    }
}
