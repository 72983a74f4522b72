/*
 * Stand-in for the app's SOAP web service (the hosts in com.cytevia.webservice.Webservice*: the
 * endpoints /soap/CyteViaUser, CyteViaCommunity, CyteViaMedia, CyteViaEDH, GolfMevo, BaseballMevo
 * and BaseballPlayer), on 127.0.0.1 with the JDK's HTTP server. SOAP 1.1: a POST to the endpoint's
 * path whose Body element names the function, its child elements being the parameters; the answer
 * is <FunctionResponse><return>payload</return></FunctionResponse>, or a SOAP Fault for an unknown
 * function. Accounts, passwords (SHA-256), tokens, roles, profiles, sessions, results, media,
 * drawings, shares, backups and device registrations are kept in <folder>/service.json (read and
 * written at each call, so it may be edited between calls: a user with the role ws_tap_instructor
 * is an instructor, one with an unexpired ws_s3_storage_* role may upload media); avatars are
 * stored in <folder>/avatars and served at /avatars/<name>.
 *
 * Reply convention (com.cytevia.handlers.ResponseHandler reads it):
 *   success  <Response>text content, or the child elements the app's parsers read</Response>
 *   error    <Response><Error><Code>ENUM</Code><Message>..</Message></Error>[<CustomData>..</CustomData>]</Response>
 *   except   GetAppBackup, whose root is <Backups>, and deviceRegistration, a bare 0, 1 or 2.
 * Tokens come from UserAuthentication, FacebookAuthenticationLite, InsertUser(FromFacebook) and
 * GetSimpleProfile and last mevo.soap.token.seconds (MEVO_SOAP_TOKEN_SECONDS, default 7200) s; an
 * unknown one gets TOKEN_NOT_EXIST, an expired one TOKEN_OUTDATED. No mail is sent: an account's
 * verification is complete when it is made. getS3Credentials names the storage from the settings
 * mevo.s3.endpoint, mevo.s3.bucket.prefix (buckets <prefix>-public, -golf, -baseball, -backup),
 * mevo.s3.access.key and mevo.s3.secret.key (or MEVO_S3_ENDPOINT, ...); S3ListUserObjects lists
 * <mevo.s3.folder>/<golf bucket>/<user id>/<media type id>/ of the storage's file store.
 * Start: java -cp target/test-classes:<gson jar> stubs.soap.SoapWebService <folder> <port>
 * (an account is opened with ... SoapWebService <folder> adduser <e-mail> <password>)
 * and point the app at it with mevo.soap.server (or MEVO_SOAP_SERVER) = http://127.0.0.1:<port>.
 */
package stubs.soap;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

public final class SoapWebService {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String INSTRUCTOR = "ws_tap_instructor";

    private final File folder;
    private final HttpServer server;
    private JsonObject data;
    private String host;

    /** A call refused with an error code of ResponseHandler.ErrorCodeEnum. */
    private static final class Fail extends Exception {
        final String code;
        final String customData;

        Fail(String code, String message) {
            this(code, message, "");
        }

        Fail(String code, String message, String customData) {
            super(message);
            this.code = code;
            this.customData = customData;
        }
    }

    public SoapWebService(File folder, int port) throws IOException {
        this.folder = folder;
        new File(folder, "avatars").mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        if (args.length == 4 && args[1].equals("adduser")) {
            new SoapWebService(new File(args[0]), 0).addUser(args[2], args[3]);
            return;
        }
        SoapWebService service = new SoapWebService(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("SOAP web service stand-in at " + service.start());
    }

    /** Opens an account, as InsertUser does; an e-mail that has one keeps it. */
    public synchronized void addUser(String email, String password) throws IOException {
        load();
        Map<String, String> p = new LinkedHashMap<>();
        p.put("Email", email);
        p.put("Password", password);
        try {
            insertUser(p);
            save();
        } catch (Fail existing) {
            System.out.println(existing.getMessage());
        }
    }

    /** Starts serving and gives the base URL for the setting mevo.soap.server. */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/avatars/")) {
                File avatar = new File(folder, "avatars/" + new File(path).getName());
                send(exchange, avatar.isFile() ? 200 : 404, avatar.isFile() ? Files.readAllBytes(avatar.toPath()) : new byte[0], "image/jpeg");
                return;
            }
            Element call;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Element body = child(factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement(), "Body");
                call = child(body, null);
            } catch (Exception e) {
                call = null;
            }
            if (call == null) {
                fault(exchange, "Client", "no SOAP request");
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element && !"true".equals(((Element) n).getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil")))
                    p.put(n.getLocalName(), n.getTextContent());
            String endpoint = path.substring(path.lastIndexOf('/') + 1), function = call.getLocalName();
            load();
            String payload;
            try {
                payload = call(endpoint, function, p);
                if (payload == null) {
                    fault(exchange, "Client", "no function " + function + " at " + path);
                    return;
                }
            } catch (Fail f) {
                payload = "<Response><Error>" + el("Code", f.code) + el("Message", f.getMessage()) + "</Error>" + f.customData + "</Response>";
            } catch (RuntimeException e) {
                payload = "<Response><Error>" + el("Code", "INVALID_ARGUMENTS") + el("Message", String.valueOf(e)) + "</Error></Response>";
            }
            save();
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV + "\"><SOAP-ENV:Body>"
                    + "<ns1:" + function + "Response xmlns:ns1=\"" + esc(call.getNamespaceURI()) + "\">" + el("return", payload)
                    + "</ns1:" + function + "Response></SOAP-ENV:Body></SOAP-ENV:Envelope>";
            send(exchange, 200, xml.getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
        } catch (RuntimeException e) {
            fault(exchange, "Server", String.valueOf(e));
        }
    }

    /** The payload of one function, or null when the endpoint has no such function. */
    private String call(String endpoint, String fn, Map<String, String> p) throws Fail, IOException {
        switch (endpoint + "#" + fn) {
            case "CyteViaUser#helloWorld":
                return response("Hello " + p.get("value"));
            case "CyteViaUser#InsertUser":
                return insertUser(p);
            case "CyteViaUser#UserAuthentication": {
                JsonObject user = find("users", "Email", lower(p.get("Email")));
                if (user == null || !str(user, "PasswordHash").equals(hash(p.get("Password"))))
                    throw new Fail("INVALID_LOGIN_OR_PASSWORD", "wrong e-mail or password");
                return "<Response>" + el("ID", str(user, "ID")) + el("Token", newToken(user)) + "</Response>";
            }
            case "CyteViaUser#IsUserVerified": {
                JsonObject user = existing("users", p.get("UserID"));
                return "<Response><User>" + el("id", str(user, "ID")) + el("VerificationStartedTS", str(user, "VerificationStartedTS"))
                        + el("VerificationCompletedTS", str(user, "VerificationCompletedTS")) + el("Accepted", "1") + "</User></Response>";
            }
            case "CyteViaUser#GetSimpleProfile": {
                JsonObject user = find("users", "Email", lower(p.get("Email")));
                if (user == null)
                    throw new Fail("PLAYER_EMAIL_NOT_EXIST_OR_DELETED", "no user " + p.get("Email"));
                return "<Response>" + userXml(user) + el("Token", newToken(user)) + linkedAccounts(user) + "</Response>";
            }
            case "CyteViaUser#GetUserProfile":
                return "<Response>" + profile(auth(p, fn)) + "</Response>";
            case "BaseballPlayer#GetProfile": {
                JsonObject user = auth(p, fn), baseball = obj(user, "Baseball");
                StringBuilder roles = new StringBuilder();
                for (String role : baseball.keySet()) {
                    JsonObject r = baseball.getAsJsonObject(role);
                    roles.append('<').append(role).append('>').append(el("BatHandedness", str(r, "BatHandedness"))).append(el("ThrowHandedness", str(r, "ThrowHandedness")))
                            .append(el("TS", str(r, "TS"))).append(el("IsPublic", str(user, "IsPublic"))).append("</").append(role).append('>');
                }
                return "<Response>" + profile(user) + roles + "</Response>";
            }
            case "CyteViaUser#GetUserRoles": {
                JsonObject user = auth(p, fn);
                StringBuilder roles = new StringBuilder("<Response>");
                for (JsonElement r : array(user, "Roles"))
                    if ("1".equals(p.get("IncludeExpired")) || !expired(r.getAsJsonObject()))
                        roles.append("<Role>").append(el("Code", str(r, "Code"))).append(el("StartDate", str(r, "StartDate")))
                                .append(el("Expires", str(r, "Expires"))).append(el("ExpiresOverdue", str(r, "ExpiresOverdue"))).append("</Role>");
                return roles.append("</Response>").toString();
            }
            case "CyteViaUser#ConfigureUser": {
                JsonObject user = auth(p, fn);
                user.addProperty("TS", p.get("TS"));
                user.addProperty("GenderID", Integer.parseInt(p.get("GenderID")));
                user.addProperty("IsPublic", Integer.parseInt(p.get("IsPublic")));
                String[][] fields = {{"DisplayName", "DisplayName"}, {"FirstName", "Firstname"}, {"LastName", "Lastname"}, {"Handedness", "Handedness"}};
                for (String[] f : fields)
                    if (p.containsKey(f[0]))
                        user.addProperty(f[1], p.get(f[0]));
                if (p.containsKey("ParametersJSON"))
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(p.get("ParametersJSON")).getAsJsonObject().entrySet())
                        obj(user, "Parameters").add(e.getKey(), e.getValue());
                return response("1");
            }
            case "CyteViaUser#ConfigureAvatar": {
                JsonObject user = auth(p, fn);
                String name = str(user, "ID") + ".jpg";
                Files.write(new File(folder, "avatars/" + name).toPath(), Base64.getMimeDecoder().decode(p.get("AvatarBase64")));
                user.addProperty("AvatarURL", host + "/avatars/" + name);
                obj(user, "Parameters").addProperty("AvatarUTC", p.get("TS"));
                return response(str(user, "AvatarURL"));
            }
            case "BaseballPlayer#ConfigurePlayer":
            case "BaseballPlayer#ConfigureCoach":
            case "BaseballPlayer#ConfigureScout": {
                JsonObject role = new JsonObject();
                for (String key : new String[] {"TS", "BatHandedness", "ThrowHandedness"})
                    role.addProperty(key, p.get(key));
                obj(auth(p, fn), "Baseball").add(fn.substring("Configure".length()), role);
                return response("1");
            }
            case "CyteViaCommunity#InsertUserFromFacebook":
                return insertUser(p);
            case "CyteViaCommunity#LinkUserWithFacebook": {
                JsonObject user = auth(p, fn);
                boolean linked = user.has("FacebookID");
                user.addProperty("FacebookID", p.get("Facebook_unique_id"));
                user.addProperty("FacebookTS", now());
                return response(linked ? "2" : "1");
            }
            case "CyteViaCommunity#FacebookAuthenticationLite": {
                if (!hex("MD5", p.get("Facebook_unique_id") + "###" + p.get("Facebook_token_info")).equals(p.get("FSchecksum")))
                    throw new Fail("INVALID_ARGUMENTS", "wrong checksum");
                JsonObject user = find("users", "FacebookID", p.get("Facebook_unique_id"));
                if (user == null)
                    throw new Fail("INVALID_LOGIN_OR_PASSWORD", "no user of this Facebook id");
                return "<Response>" + el("ID", str(user, "ID")) + el("Token", newToken(user)) + "</Response>";
            }
            case "CyteViaMedia#getS3Credentials": {
                auth(p, fn);
                String prefix = setting("mevo.s3.bucket.prefix", "mevo");
                return "<Response>" + el("AccessKeyId", setting("mevo.s3.access.key", "local-access-key"))
                        + el("SecretAccessKey", setting("mevo.s3.secret.key", "local-secret-key")) + el("SessionToken", UUID.randomUUID().toString())
                        + el("ExpirationDate", date(System.currentTimeMillis() + 3600_000L)) + el("PublicBucket", prefix + "-public")
                        + el("BaseballBucket", prefix + "-baseball") + el("GolfBucket", prefix + "-golf") + el("BackupBucket", prefix + "-backup")
                        + el("AmazonUrlPrefix", setting("mevo.s3.endpoint", "http://127.0.0.1:8792/")) + "</Response>";
            }
            case "CyteViaMedia#S3ListUserObjects": {
                JsonObject user = auth(p, fn);
                String bucket = setting("mevo.s3.bucket.prefix", "mevo") + "-golf", key = str(user, "ID") + "/" + Integer.parseInt(p.get("MediaTypeID")) + "/";
                StringBuilder list = new StringBuilder("<Response>");
                File[] files = new File(setting("mevo.s3.folder", ""), bucket + "/" + key).listFiles();
                for (File file : files == null ? new File[0] : files)
                    if (file.isFile())
                        list.append("<Object>").append(el("FileName", file.getName())).append(el("Size", String.valueOf(file.length())))
                                .append(el("URL", setting("mevo.s3.endpoint", "http://127.0.0.1:8792/") + bucket + "/" + key + file.getName())).append("</Object>");
                return list.append("</Response>").toString();
            }
            case "CyteViaMedia#IsMediaUploadAllowed": {
                JsonObject plan = null;
                for (JsonElement r : array(auth(p, fn), "Roles"))
                    if (str(r, "Code").startsWith("ws_s3_storage_") && !expired(r.getAsJsonObject()))
                        plan = r.getAsJsonObject();
                JsonObject answer = new JsonObject();
                answer.addProperty("Allowed", plan == null ? 0 : 1);
                if (plan == null)
                    answer.addProperty("Problem", "NoStoragePlan");
                else if (!str(plan, "Expires").isEmpty())
                    answer.addProperty("Expires", str(plan, "Expires"));
                return response(answer.toString());
            }
            case "CyteViaMedia#ConfigureMedia": {
                JsonObject user = auth(p, fn), media = null;
                for (JsonElement m : data.getAsJsonArray("media"))
                    if (str(m, "UserID").equals(str(user, "ID")) && str(m, "URL").equals(p.get("URL")))
                        media = m.getAsJsonObject();
                if (media == null)
                    media = add("media", user);
                media.addProperty("URL", p.get("URL"));
                media.addProperty("MediaTypeID", Integer.parseInt(p.get("MediaTypeID")));
                media.addProperty("TS", p.get("TS"));
                media.addProperty("PropertiesJSON", p.get("PropertiesJSON"));
                return response(str(media, "ID"));
            }
            case "CyteViaMedia#ConfigureDrawingForMedia": {
                JsonObject user = auth(p, fn), media = owned("media", p.get("MediaID"), user);
                JsonObject drawing = find("drawings", "MediaID", str(media, "ID"));
                if (drawing == null) {
                    drawing = add("drawings", user);
                    drawing.addProperty("MediaID", str(media, "ID"));
                }
                drawing.addProperty("TS", p.get("TS"));
                drawing.addProperty("DrawingData", p.get("DrawingData"));
                return response(str(drawing, "ID"));
            }
            case "CyteViaEDH#ConfigureAppBackup": {
                JsonObject user = auth(p, fn), backup = null;
                for (JsonElement b : data.getAsJsonArray("backups"))
                    if (str(b, "UserID").equals(str(user, "ID")) && str(b, "URL").equals(p.get("URL")))
                        backup = b.getAsJsonObject();
                String result = backup == null ? "1" : str(backup, "CreateDate").equals(p.get("CreateDate")) ? "0" : "2";
                if (backup == null)
                    backup = add("backups", user);
                for (String key : new String[] {"URL", "AppVersion", "CreateDate"})
                    backup.addProperty(key, p.get(key));
                backup.addProperty("TS", now());
                return response(result);
            }
            case "CyteViaEDH#GetAppBackup": {
                JsonObject user = auth(p, fn);
                StringBuilder list = new StringBuilder("<Backups>");
                for (JsonElement b : data.getAsJsonArray("backups"))
                    if (str(b, "UserID").equals(str(user, "ID")))
                        list.append("<Backup>").append(el("URL", str(b, "URL"))).append(el("CreateDate", str(b, "CreateDate"))).append(el("TS", str(b, "TS"))).append("</Backup>");
                return list.append("</Backups>").toString();
            }
            case "CyteViaEDH#deviceRegistration": {
                JsonObject device = find("devices", "deviceToken", p.get("deviceToken")), known = device == null ? null : device.deepCopy();
                if (device == null)
                    data.getAsJsonArray("devices").add(device = new JsonObject());
                for (Map.Entry<String, String> e : p.entrySet())
                    device.addProperty(e.getKey(), e.getValue());
                return known == null ? "1" : known.equals(device) ? "0" : "2";
            }
            default:
                if (endpoint.equals("GolfMevo") || endpoint.equals("BaseballMevo"))
                    return sport(endpoint, fn, p);
                return null;
        }
    }

    /** The session, result, sharing and instructor functions of GolfMevo and BaseballMevo. */
    private String sport(String sport, String fn, Map<String, String> p) throws Fail {
        JsonObject user = auth(p, fn);
        switch (fn) {
            case "ConfigureSession": {
                JsonObject session = null;
                for (JsonElement s : data.getAsJsonArray("sessions"))
                    if (str(s, "UserID").equals(str(user, "ID")) && str(s, "Sport").equals(sport) && str(s, "CreateDate").equals(p.get("CreateDate")))
                        session = s.getAsJsonObject();
                if (session == null)
                    session = add("sessions", user);
                session.addProperty("Sport", sport);
                for (String key : new String[] {"CreateDate", "DisplayName", "SessionType", "Parameters"})
                    session.addProperty(key, p.get(key));
                return response(str(session, "ID"));
            }
            case "DeleteSession": {
                JsonObject session = owned("sessions", p.get("SessionID"), user);
                data.getAsJsonArray("sessions").remove(session);
                data.getAsJsonArray("results").asList().removeIf(r -> str(r, "SessionID").equals(str(session, "ID")));
                return response("1");
            }
            case "InsertResults":
            case "DeleteResults": {
                JsonArray answers = new JsonArray();
                for (JsonElement item : JsonParser.parseString(p.get("ResultsJSON")).getAsJsonArray()) {
                    JsonObject result = item.getAsJsonObject(), answer = new JsonObject();
                    try {
                        if (fn.equals("InsertResults")) {
                            if (result.has("CreateDate"))
                                answer.addProperty("CreateDate", str(result, "CreateDate"));
                            JsonObject session = owned("sessions", str(result, "SessionID"), user), stored = null;
                            // an edited record comes again with its CreateDate: it replaces the session's result of that date
                            for (JsonElement r : data.getAsJsonArray("results"))
                                if (str(r, "SessionID").equals(str(session, "ID")) && str(r.getAsJsonObject().get("Result"), "CreateDate").equals(str(result, "CreateDate")))
                                    stored = r.getAsJsonObject();
                            if (stored == null)
                                stored = add("results", user);
                            stored.addProperty("SessionID", str(session, "ID"));
                            stored.add("Result", result);
                            answer.addProperty("ID", stored.get("ID").getAsLong());
                        } else {
                            answer.addProperty("ID", result.get("ID").getAsLong());
                            data.getAsJsonArray("results").remove(owned("results", str(result, "ID"), user));
                        }
                    } catch (Fail f) {
                        if (!answer.has("ID"))
                            answer.addProperty("ID", 0);
                        JsonObject error = new JsonObject();
                        error.addProperty("Code", f.code);
                        error.addProperty("Message", f.getMessage());
                        answer.add("error", error);
                    }
                    answers.add(answer);
                }
                return response(answers.toString());
            }
            case "ConfigureMediaForResult": {
                JsonObject result = owned("results", p.get("ResultID"), user);
                result.addProperty("MediaID", str(owned("media", p.get("MediaID"), user), "ID"));
                return response("1"); // linked (WebserviceManager takes 1 as success)
            }
            case "ShareMediaToUser": {
                JsonObject media = owned("media", p.get("MediaID"), user), share = add("shares", user);
                share.addProperty("MediaID", str(media, "ID"));
                share.addProperty("SharedUserID", str(existing("users", p.get("SharedUserID")), "ID"));
                share.addProperty("TS", p.get("TS"));
                return response(str(share, "ID"));
            }
            case "GetInstructorList": {
                JsonArray list = new JsonArray();
                for (JsonElement u : data.getAsJsonArray("users")) {
                    boolean instructor = false;
                    for (JsonElement r : array(u.getAsJsonObject(), "Roles"))
                        instructor |= str(r, "Code").equals(INSTRUCTOR) && !expired(r.getAsJsonObject());
                    if (instructor && u != user) {
                        JsonObject profile = new JsonObject(), entry = new JsonObject();
                        for (String key : new String[] {"Email", "ID", "AvatarURL", "DisplayName", "Firstname", "Lastname"})
                            profile.addProperty(key, str(u, key));
                        entry.add("Profile", profile);
                        list.add(entry);
                    }
                }
                return response(list.toString());
            }
            default:
                return null;
        }
    }

    /** InsertUser and InsertUserFromFacebook: a new account, answered with its id and a token. */
    private String insertUser(Map<String, String> p) throws Fail {
        String email = lower(p.get("Email"));
        if (email.isEmpty() || !email.contains("@"))
            throw new Fail("INVALID_ARGUMENTS", "no e-mail");
        JsonObject user = find("users", "Email", email);
        if (user != null)
            throw new Fail("RECORD_ALREADY_EXIST", "the e-mail has an account", "<CustomData>" + el("UserID", str(user, "ID"))
                    + el("IsDeleted", str(user, "IsDeleted")) + el("VerificationStartedTS", str(user, "VerificationStartedTS"))
                    + el("VerificationCompletedTS", str(user, "VerificationCompletedTS")) + el("Accepted", "1") + "</CustomData>");
        user = add("users", null);
        user.addProperty("Email", email);
        user.addProperty("PasswordHash", hash(p.get("Password")));
        user.addProperty("GenderID", Integer.parseInt(p.getOrDefault("GenderID", "1")));
        user.addProperty("IsPublic", Integer.parseInt(p.getOrDefault("IsPublic", "0")));
        String names = p.getOrDefault("DisplayName", ""); // InsertUser sends {FirstName, LastName, DisplayName}
        JsonObject named = names.startsWith("{") ? JsonParser.parseString(names).getAsJsonObject() : new JsonObject();
        user.addProperty("DisplayName", named.has("DisplayName") ? named.get("DisplayName").getAsString() : names);
        for (String[] f : new String[][] {{"FirstName", "Firstname"}, {"LastName", "Lastname"}})
            if (named.has(f[0]))
                user.addProperty(f[1], named.get(f[0]).getAsString());
        user.add("Parameters", p.containsKey("ParametersJSON") ? JsonParser.parseString(p.get("ParametersJSON")) : new JsonObject());
        if (p.containsKey("Facebook_unique_id")) {
            user.addProperty("FacebookID", p.get("Facebook_unique_id"));
            user.addProperty("FacebookTS", now());
        }
        user.addProperty("IsDeleted", 0);
        user.addProperty("TS", now());
        user.addProperty("VerificationStartedTS", now());
        user.addProperty("VerificationCompletedTS", now());
        user.add("Roles", new JsonArray());
        return "<Response>" + el("ID", str(user, "ID")) + el("Token", newToken(user)) + el("IsDeleted", "0")
                + el("VerificationStartedTS", str(user, "VerificationStartedTS")) + el("VerificationCompletedTS", str(user, "VerificationCompletedTS"))
                + el("Accepted", "1") + "</Response>";
    }

    /** The user of the call's Token, who must be the call's UserID when it names one. */
    private JsonObject auth(Map<String, String> p, String fn) throws Fail {
        JsonObject token = find("tokens", "Token", p.get("Token"));
        if (token == null)
            throw new Fail("TOKEN_NOT_EXIST", "unknown token");
        if (token.get("Issued").getAsLong() + 1000L * Long.parseLong(setting("mevo.soap.token.seconds", "7200")) < System.currentTimeMillis())
            throw new Fail("TOKEN_OUTDATED", "the token has expired");
        JsonObject user = existing("users", str(token, "UserID"));
        if (p.containsKey("UserID") && !str(user, "ID").equals(String.valueOf(Long.parseLong(p.get("UserID")))))
            throw new Fail(fn.matches("(?i)(get|is|s3list).*") ? "CANT_VIEW_RECORD_CREATED_BY_OTHER_PERSON" : "CANT_MODIFY_RECORD_CREATED_BY_OTHER_PERSON", "not the token's user");
        return user;
    }

    private String newToken(JsonObject user) {
        JsonObject token = new JsonObject();
        token.addProperty("Token", UUID.randomUUID().toString());
        token.addProperty("UserID", str(user, "ID"));
        token.addProperty("Issued", System.currentTimeMillis());
        data.getAsJsonArray("tokens").add(token);
        return str(token, "Token");
    }

    /** GetUserProfile's children: User, LinkedAccounts, Roles and HasProfiles. */
    private String profile(JsonObject user) {
        StringBuilder xml = new StringBuilder(userXml(user)).append(linkedAccounts(user)).append("<Roles>");
        int id = 0;
        for (JsonElement r : array(user, "Roles"))
            xml.append("<Role>").append(el("ID", String.valueOf(++id))).append(el("Code", str(r, "Code"))).append(el("RoleDisplayName", str(r, "Code")))
                    .append(el("StartDate", str(r, "StartDate"))).append(el("Expires", str(r, "Expires")))
                    .append(el("IsExpired", expired(r.getAsJsonObject()) ? "1" : "0")).append(el("ExpiresOverdue", str(r, "ExpiresOverdue"))).append("</Role>");
        xml.append("</Roles><HasProfiles>");
        for (String role : obj(user, "Baseball").keySet())
            xml.append("<SportProfile>").append(el("Sport", "Baseball")).append(el("Role", role)).append("</SportProfile>");
        return xml.append("</HasProfiles>").toString();
    }

    private String userXml(JsonObject user) {
        StringBuilder xml = new StringBuilder("<User>");
        for (String key : new String[] {"ID", "Firstname", "Lastname", "Email", "TS", "DisplayName", "AvatarURL", "GenderID", "Handedness", "IsDeleted"})
            if (!key.equals("AvatarURL") || !str(user, key).isEmpty()) // a user with no picture has no AvatarURL
                xml.append(el(key, str(user, key)));
        xml.append("<Parameters>");
        for (Map.Entry<String, JsonElement> e : obj(user, "Parameters").entrySet())
            xml.append(el(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        return xml.append("</Parameters></User>").toString();
    }

    private String linkedAccounts(JsonObject user) {
        return "<LinkedAccounts>" + (user.has("FacebookID") ? "<SocialAccount>" + el("NetworkType", "Facebook") + el("TS", str(user, "FacebookTS")) + "</SocialAccount>" : "") + "</LinkedAccounts>";
    }

    private boolean expired(JsonObject role) {
        return !str(role, "Expires").isEmpty() && str(role, "Expires").compareTo(now()) < 0;
    }

    /** A new record of the list with the next id, owned by the user (null: none). */
    private JsonObject add(String list, JsonObject owner) {
        JsonObject record = new JsonObject();
        long id = data.get("nextId").getAsLong();
        data.addProperty("nextId", id + 1);
        record.addProperty("ID", id);
        if (owner != null)
            record.addProperty("UserID", str(owner, "ID"));
        data.getAsJsonArray(list).add(record);
        return record;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (str(e, key).equals(value))
                return e.getAsJsonObject();
        return null;
    }

    private JsonObject existing(String list, String id) throws Fail {
        JsonObject record = id == null ? null : find(list, "ID", String.valueOf(Long.parseLong(id.trim())));
        if (record == null)
            throw new Fail("RECORD_DOES_NOT_EXIST_ANYMORE", "no record " + id + " in " + list);
        return record;
    }

    private JsonObject owned(String list, String id, JsonObject user) throws Fail {
        JsonObject record = existing(list, id);
        if (!str(record, "UserID").equals(str(user, "ID")))
            throw new Fail("CANT_MODIFY_RECORD_CREATED_BY_OTHER_PERSON", "record " + id + " of " + list + " is another user's");
        return record;
    }

    private void load() throws IOException {
        File file = new File(folder, "service.json");
        data = file.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        if (!data.has("nextId"))
            data.addProperty("nextId", 1);
        for (String list : new String[] {"users", "tokens", "sessions", "results", "media", "drawings", "shares", "backups", "devices"})
            if (!data.has(list))
                data.add(list, new JsonArray());
    }

    private void save() throws IOException {
        File temporary = new File(folder, "service.json.new");
        Files.write(temporary.toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(data).getBytes(StandardCharsets.UTF_8));
        Files.move(temporary.toPath(), new File(folder, "service.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static String str(JsonElement o, String key) {
        JsonElement value = o.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key))
            o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String setting(String property, String fallback) {
        String value = System.getProperty(property, System.getenv(property.toUpperCase().replace('.', '_')));
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static String lower(String email) {
        return email == null ? "" : email.trim().toLowerCase();
    }

    private static String hash(String password) {
        return hex("SHA-256", password == null ? "" : password);
    }

    private static String hex(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return date(System.currentTimeMillis());
    }

    private static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static String response(String content) {
        return el("Response", content);
    }

    private static String el(String name, String text) {
        return "<" + name + ">" + esc(text) + "</" + name + ">";
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName())))
                return (Element) n;
        return null;
    }

    private static void fault(HttpExchange exchange, String code, String text) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + ENV + "\"><SOAP-ENV:Body><SOAP-ENV:Fault>"
                + el("faultcode", "SOAP-ENV:" + code) + el("faultstring", text) + "</SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>";
        send(exchange, 500, xml.getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
