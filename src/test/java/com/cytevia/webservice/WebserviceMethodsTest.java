/*
 * Runs the SOAP web service client end to end against a local SoapWebService that keeps its state
 * in a temporary folder. setUp starts that server and publishes its address in the
 * mevo.soap.server system property before the client is built in LIVE mode. tearDown stops the
 * client and the server and clears every property a test may set. Most tests register an account
 * through insertUser, make it the current logged user, call one client or sync-manager method and
 * then check what reached its callback. Apart from the availability test, each test reads its
 * callback's result as soon as the call returns, so these tests expect those calls to deliver
 * their answers before returning.
 */
package com.cytevia.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.cytevia.handlers.GetUserProfileHandler;
import com.cytevia.handlers.ResponseHandler;
import com.cytevia.handlers.ResponseHandler.ErrorCodeEnum;
import com.cytevia.handlers.TokenHandler;
import com.cytevia.interfaces.InstructorListInterface;
import com.cytevia.interfaces.OnMevoUploadElementFinish;
import com.cytevia.interfaces.OnUploadElementFinish;
import com.cytevia.manager.BaseSyncManager;
import com.cytevia.model.ConfigureSessionModel;
import com.cytevia.model.CurrentLoggedUser;
import com.cytevia.model.InstructorModel;
import com.cytevia.model.ItemToUpload;
import com.cytevia.model.MevoResponseModel;
import com.cytevia.model.UserModel;
import com.cytevia.model.UserProfile;
import com.cytevia.utils.TokenManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import stubs.soap.SoapWebService;

/** The web service client (WebserviceMethods, TokenManager, BaseSyncManager) against the SOAP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WebserviceMethodsTest {

    /**
     * Temporary folder the server keeps its data in; instructorList edits the service.json file
     * inside it to give a user a role.
     */
    private File folder;
    private SoapWebService service;
    private WebserviceMethods ws;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        folder = Files.createTempDirectory("soap").toFile();
        // The server's address only becomes known from start(), so it is read below and published
        // before the client exists.
        service = new SoapWebService(folder, 0);
        // The client finds the server through this system property, so it must be set before
        // WebserviceMethods is constructed on the next lines.
        System.setProperty("mevo.soap.server", service.start());
        // MODE is static and outlives a test; callsKeepTheCertificateChecks switches it to STAGE,
        // and this line puts it back to LIVE before every test.
        WebserviceMethods.MODE = WebserviceMode.LIVE;
        ws = new WebserviceMethods(context, true, "Android 15 - Mevo - test", null);
    }

    @After
    public void tearDown() {
        // The client is stopped before the server it talks to.
        ws.stop();
        service.stop();
        System.clearProperty("mevo.soap.server");
        // refusedAvatarAndCredentialsAnswerNull sets a negative token lifetime; clearing it here
        // keeps later tests from starting with that server setting.
        System.clearProperty("mevo.soap.token.seconds");
    }

    /** Registers through InsertUser and returns the account with its server id and token. */
    private UserModel register(String email, String password) {
        // The display name is built from the email, so each registered account gets a distinct
        // one.
        UserModel user = new UserModel(0);
        user.setEmail(email);
        user.setPassword(password);
        user.setDisplayName("Player " + email);
        // One-element array so the anonymous callback can hand the registered model out; a failure
        // leaves it null and the assertion below fails the test.
        UserModel[] registered = new UserModel[1];
        ws.insertUser(user, new UserModel.UserModelInterface() {
            public void successUpload(UserModel userModel) {
                registered[0] = userModel;
            }

            public void failureUpload(UserModel userModel, String errorCode, String errorMessage) {
            }
        });
        assertNotNull("registered", registered[0]);
        return registered[0];
    }

    private void logIn(UserModel user, String password) {
        // The plain password is stored with the server id and email; TokenManager and the
        // authenticated calls in these tests then act for this account.
        ws.setCurrentLoggedUser(new CurrentLoggedUser(user.getServerId(), user.getEmail(), password));
    }

    @Test
    public void availabilityFollowsHelloWorld() throws Exception {
        // The latch is counted down by the availability listener, so the wait below passes once
        // the client reports that it has checked.
        CountDownLatch told = new CountDownLatch(1);
        ws.addWebserviceListener(told::countDown);
        ws.shouldUpdate(true);
        ws.checkAvailability(context);
        assertTrue(told.await(10, TimeUnit.SECONDS));
        assertTrue(ws.isWebserviceAvailable());

        // With the server stopped, the next check can only fail; the loop polls up to 100 times
        // every 100 ms (10 s) for the flag to turn false.
        service.stop();
        ws.checkAvailability(context);
        for (int i = 0; i < 100 && ws.isWebserviceAvailable(); i++)
            Thread.sleep(100);
        assertFalse("a service that does not answer is not available", ws.isWebserviceAvailable());
    }

    @Test
    public void registerAndLogIn() throws Exception {
        // Registered with a capital letter, then refused below when the same address is registered
        // again in lower case, so addresses are compared regardless of case.
        UserModel user = register("Ann@example.org", "secret-1");
        assertTrue(user.getServerId() > 0);
        assertNotNull(user.getToken());
        assertEquals("registering twice", ErrorCodeEnum.RECORD_ALREADY_EXIST.name(), failedRegistration("ann@example.org"));

        String[] answer = new String[1];
        boolean[] correct = new boolean[1];
        // Logging in with the address in yet another casing still succeeds, and the raw answer
        // carries token data and the same player id that registration returned.
        ws.checkPlayerPassword("ANN@example.org", "secret-1", (ok, response) -> { correct[0] = ok; answer[0] = response; });
        assertTrue(correct[0]);
        assertNotNull(TokenHandler.parseTokenData(answer[0]));
        assertEquals(user.getServerId(), TokenHandler.parsePlayerID(answer[0]));

        // A wrong password gives false plus an answer whose error code parses as
        // INVALID_LOGIN_OR_PASSWORD.
        ws.checkPlayerPassword("ann@example.org", "wrong", (ok, response) -> { correct[0] = ok; answer[0] = response; });
        assertFalse(correct[0]);
        assertEquals(ErrorCodeEnum.INVALID_LOGIN_OR_PASSWORD, ResponseHandler.getErrorCode(answer[0]));

        // Runs the tasks queued on the main looper first, so the log file is expected to be
        // written before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The log folder sits in the app's external cache directory under wslogs; only the first
        // file is read, and it must hold both the outgoing and the incoming record of the
        // authentication call.
        File[] logs = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/wslogs").listFiles();
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue("the calls are in the web service log", log.contains("Outgoing: (UserAuthentication)") && log.contains("Incoming: (UserAuthentication)"));
    }

    @Test
    public void callsKeepTheCertificateChecks() {
        // The process-wide HttpsURLConnection defaults are captured before a call in STAGE mode
        // and must be the very same objects afterwards.
        WebserviceMethods.MODE = WebserviceMode.STAGE;
        SSLSocketFactory sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        HostnameVerifier names = HttpsURLConnection.getDefaultHostnameVerifier();
        register("bob@example.org", "secret-2");
        assertSame(sockets, HttpsURLConnection.getDefaultSSLSocketFactory());
        assertSame(names, HttpsURLConnection.getDefaultHostnameVerifier());
    }

    /**
     * Registers the address again with another password and returns the error code passed to
     * failureUpload, or null if the registration was accepted.
     */
    private String failedRegistration(String email) {
        UserModel user = new UserModel(0);
        user.setEmail(email);
        user.setPassword("other");
        String[] code = new String[1];
        ws.insertUser(user, new UserModel.UserModelInterface() {
            public void successUpload(UserModel userModel) {
            }

            public void failureUpload(UserModel userModel, String errorCode, String errorMessage) {
                code[0] = errorCode;
            }
        });
        return code[0];
    }

    @Test
    public void tokenCacheRenewsAfterAnHour() {
        // TokenManager draws its tokens from the client's current logged user; with nobody logged
        // in, getToken must return null rather than block.
        TokenManager tokens = new TokenManager(ws);
        assertNull("nobody logged in: no token, and no endless wait", tokens.getToken());

        UserModel user = register("bob@example.org", "secret-2");
        logIn(user, "secret-2");
        TokenManager.Token token = tokens.getToken();
        assertEquals(user.getServerId(), token.playerServerId);
        // timestamp is in milliseconds: moving it back 59 minutes still returns the cached object,
        // while 2 more minutes (61 in all) forces a new token with another value for the same
        // player.
        token.timestamp -= 59 * 60 * 1000;
        assertSame("kept for an hour", token, tokens.getToken());
        token.timestamp -= 2 * 60 * 1000;
        TokenManager.Token renewed = tokens.getToken();
        assertNotEquals(token.tokenValue, renewed.tokenValue);
        assertEquals(user.getServerId(), renewed.playerServerId);
    }

    @Test
    public void profileSavedAndReadBack() {
        UserModel user = register("cid@example.org", "secret-3");
        logIn(user, "secret-3");
        String[] saved = new String[1];
        // Arguments in order: server id, date, gender id 2, display name, first and last name, a
        // flag, a parameters JSON and handedness; the read-back below checks the names, gender id,
        // email, handedness and the Handicap taken from the parameters JSON.
        ws.configureUser(user.getServerId(), "2024-05-06 07:08:09", 2, "Cid C", "Cid", "Cee", 1,
                "{\"Height\":\"1.8\",\"Handicap\":\"h12\"}", "Left", (source, response) -> saved[0] = response);
        // The raw answer doubles as the assertion message, so a failure shows what the server
        // said.
        assertFalse(saved[0], ResponseHandler.isError(saved[0]));

        UserProfile[] profile = new UserProfile[1];
        // The callback parses the raw profile answer, and the User part is then compared field by
        // field with what was saved.
        ws.getUserProfile(user.getServerId(), (source, response) -> profile[0] = GetUserProfileHandler.parseUserProfile(response));
        UserProfile.User read = profile[0].getUser();
        assertEquals("Cid", read.getFirstname());
        assertEquals("Cee", read.getLastname());
        assertEquals("Cid C", read.getDisplayName());
        assertEquals(2, read.getGenderID());
        assertEquals("cid@example.org", read.getEmail());
        assertEquals("Left", read.getHandedness());
        assertEquals("h12", read.getParameters().getHandicap());
    }

    @Test
    public void sessionWithTwoResultsSentThenDeleted() throws Exception {
        UserModel user = register("dee@example.org", "secret-4");
        logIn(user, "secret-4");
        // The sync manager's own scheduling and upload hooks are empty here, so only the calls
        // made below reach the server.
        BaseSyncManager sync = syncManager();

        // Configuring the session fills in its server id and sets the updated flag; the results
        // below need that id.
        ConfigureSessionModel session = session(user, 11);
        sync.configureMevoGolfSession(session);
        assertTrue(session.isUpdated());
        assertTrue(session.getSessionServerId() > 0);

        // Two results for the same session, 29 seconds apart; the models come back in the order
        // sent, with increasing server ids.
        String results = "[" + result(session, "2024-05-06 10:00:01") + "," + result(session, "2024-05-06 10:00:30") + "]";
        List<MevoResponseModel> inserted = send(sync, true, results);
        assertEquals(2, inserted.size());
        assertEquals("2024-05-06 10:00:30", inserted.get(1).getDateString());
        assertTrue(inserted.get(0).getServerId() > 0 && inserted.get(1).getServerId() > inserted.get(0).getServerId());

        // The delete payload is a JSON array of ID objects. The first delete is expected to
        // succeed; repeating it makes the first model answer RECORD_DOES_NOT_EXIST_ANYMORE.
        String ids = "[{\"ID\":" + inserted.get(0).getServerId() + "},{\"ID\":" + inserted.get(1).getServerId() + "}]";
        assertFalse(send(sync, false, ids).get(1).isError());
        MevoResponseModel again = send(sync, false, ids).get(0);
        assertEquals("deleted once", ErrorCodeEnum.RECORD_DOES_NOT_EXIST_ANYMORE, again.getErrorCodeEnum());

        sync.deleteMevoGolfSession(session);
        assertFalse(session.isErrorDuringSync());
        // A second model with the same server id as the session that was just deleted, so this
        // delete must set the sync error flag.
        ConfigureSessionModel gone = session(user, 11);
        gone.setSessionServerId(session.getSessionServerId());
        sync.deleteMevoGolfSession(gone);
        assertTrue("deleted once", gone.isErrorDuringSync());
    }

    private BaseSyncManager syncManager() {
        // Concrete BaseSyncManager with every abstract hook emptied and the login check always
        // passing, leaving only the insert, delete and configure methods the tests call.
        return new BaseSyncManager(ws) {
            protected void setTAG() {
                TAG = "test";
            }

            protected void deviceRegistration() {
            }

            protected void uploadData() {
            }

            protected boolean checkCurrentLoggedUser() {
                return true;
            }

            protected void insertAllPlayersToGetServerIds() {
            }
        };
    }

    /**
     * Session with a fixed creation date, type and sensor parameters; localId is what failure
     * callbacks report back (12 in serverErrorReachesTheFailureCallback).
     */
    private static ConfigureSessionModel session(UserModel user, long localId) throws Exception {
        ConfigureSessionModel session = new ConfigureSessionModel();
        session.setSessionLocalId(localId);
        session.setCreatorServerId(user.getServerId());
        session.setCreateDate("2024-05-06 10:00:00");
        session.setDisplayName("06/05/2024");
        session.setSessionType("Golf");
        session.setParameters(new JSONObject("{\"sensorModel\":\"22\"}"));
        return session;
    }

    /**
     * Uses the session's server id, so it must be called after the session has been configured.
     */
    private static String result(ConfigureSessionModel session, String createDate) {
        return "{\"SessionID\":" + session.getSessionServerId() + ",\"ResultType\":\"Golf\",\"CreateDate\":\"" + createDate
                + "\",\"DisplayName\":\"Shot\",\"ClubType\":\"7i\",\"ClubDisplayName\":\"7 Iron\",\"Data\":{\"BALL_SPEED\":\"41.2\"}}";
    }

    /** InsertResults (insert) or DeleteResults of one item, as the sync sends it; the models answered. */
    private List<MevoResponseModel> send(BaseSyncManager sync, boolean insert, String json) {
        // The same collecting list is filled by both outcome callbacks, so a test sees the
        // answered models whether the upload succeeded or failed; success also marks the item
        // uploaded.
        ItemToUpload item = new ItemToUpload(1, 0, json, false);
        List<MevoResponseModel> answered = new ArrayList<>();
        OnMevoUploadElementFinish listener = new OnMevoUploadElementFinish() {
            public void successUpload(ArrayList<MevoResponseModel> models) {
                answered.addAll(models);
                item.setUploaded(true);
            }

            public void failureUpload(ArrayList<MevoResponseModel> models) {
                answered.addAll(models);
            }

            // A failure reported only by local id adds nothing, which leaves the returned list
            // empty.
            public void failureUpload(long localId, String errorCode, String errorMessage) {
            }
        };
        if (insert)
            sync.insertResultsMevo(item, ws.getCurrentLoggedUser().getId(), listener);
        else
            sync.deleteResultsMevo(item, ws.getCurrentLoggedUser().getId(), listener);
        // Callers read the list right away, relying on the sync methods calling back before they
        // return.
        return answered;
    }

    @Test
    public void serverErrorReachesTheFailureCallback() throws Exception {
        UserModel user = register("eve@example.org", "secret-5");
        // The current user's id (99) is not the id stored under logged_player_id (7); a bad token
        // is stored for player 7, and the expected TOKEN_NOT_EXIST shows that the stored player's
        // token is sent.
        ws.setCurrentLoggedUser(new CurrentLoggedUser(99, user.getEmail(), "secret-5"));
        context.getSharedPreferences("account_settings", Context.MODE_PRIVATE).edit().putLong("logged_player_id", 7).commit();
        ws.addToken(7, user.getServerId(), "not-a-token");

        String[] failure = new String[2];
        ws.configureSessionMevoGolf(session(user, 12), new OnUploadElementFinish() {
            public void successUpload(long serverId) {
            }

            public void failureUpload(long localId, String errorCode, String errorMessage) {
                failure[0] = localId + " " + errorCode;
                failure[1] = errorMessage;
            }
        });
        // The failure carries the session's local id 12 together with the error code name.
        assertEquals("the logged player's token is used", "12 TOKEN_NOT_EXIST", failure[0]);
        assertNotNull(failure[1]);
    }

    @Test
    public void refusedAvatarAndCredentialsAnswerNull() {
        UserModel user = register("ida@example.org", "secret-9");
        logIn(user, "secret-9");
        Timestamp now = new Timestamp(System.currentTimeMillis());
        assertNotNull(ws.configureAvatar(user.getServerId(), now, "AAAA"));
        // Asking for an account one above the registered id must answer null instead of repeating
        // the URL the previous call returned.
        assertNull("not the last call's URL", ws.configureAvatar(user.getServerId() + 1, now, "AAAA"));

        // The server now issues tokens with a negative lifetime. The marker "nothing" must be
        // overwritten by the null result, which proves the callback was called with the error.
        System.setProperty("mevo.soap.token.seconds", "-1");
        Object[] heard = {"nothing"};
        ws.getS3Credentials((result, response) -> heard[0] = result);
        assertNull("an error answer reaches the caller", heard[0]);
    }

    @Test
    public void instructorList() throws Exception {
        UserModel student = register("fay@example.org", "secret-6");
        UserModel instructor = register("gus@example.org", "secret-7");
        // A third account without the instructor role, so the list is filtered rather than
        // returning every user.
        register("hal@example.org", "secret-8");
        File data = new File(folder, "service.json");
        // The server's saved state is edited on disk: the second user in its users array, the
        // account registered as instructor, gets the ws_tap_instructor role with an empty expiry.
        JsonObject state = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        state.getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("Roles")
                .add(JsonParser.parseString("{\"Code\":\"ws_tap_instructor\",\"StartDate\":\"2024-01-01 00:00:00\",\"Expires\":\"\"}"));
        Files.write(data.toPath(), state.toString().getBytes(StandardCharsets.UTF_8));

        logIn(student, "secret-6");
        List<InstructorModel> instructors = new ArrayList<>();
        ws.getInstructorList(student, new InstructorListInterface() {
            public void onResponseReady(String response) {
            }

            public void onParsedInstructorsList(ArrayList<InstructorModel> list) {
                instructors.addAll(list);
            }

            public void failureUpload(long localId, String errorCode, String errorMessage) {
            }
        });
        // Only the account given the role comes back, with the student's own account and the third
        // account left out.
        assertEquals(1, instructors.size());
        assertEquals(instructor.getServerId(), instructors.get(0).getServerId());
        assertEquals("gus@example.org", instructors.get(0).getEmail());
    }
}
