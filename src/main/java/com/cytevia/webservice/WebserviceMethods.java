/*
 * Sends named remote calls and routes their replies to caller callbacks. Each request method
 * builds a request object (WebservicePlayer, WebserviceSession, WebserviceMevo and others), adds
 * properties, often the token value and player server id from the shared TokenManager, registers
 * an OnSoapResultListener and calls start(). That listener tests ResponseHandler.isError, parses
 * the response content and calls the caller's success or failure method. Many upload methods reset
 * the shared serverId field to -1 and return it after start(). The four-argument constructor adds
 * a timer that, through a single-thread executor and helloWorld, keeps webserviceAvailable
 * current.
 */
package com.cytevia.webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.cytevia.handlers.AppBackupsHandler;
import com.cytevia.handlers.ConfigureAppBackupHandler;
import com.cytevia.handlers.InstructorHandler;
import com.cytevia.handlers.IsMediaUploadAllowedHandler;
import com.cytevia.handlers.MevoResponseHandler;
import com.cytevia.handlers.ResponseHandler;
import com.cytevia.handlers.ResponseHandler.ErrorCodeEnum;
import com.cytevia.handlers.S3CredentialsHandler;
import com.cytevia.handlers.S3ListUserObjectsHandler;
import com.cytevia.handlers.TokenHandler;
import com.cytevia.interfaces.FacebookInterfaces;
import com.cytevia.interfaces.InstructorListInterface;
import com.cytevia.interfaces.IsMediaUploadAllowedListener;
import com.cytevia.interfaces.OnMevoUploadElementFinish;
import com.cytevia.interfaces.OnPaswordCheckListener;
import com.cytevia.interfaces.OnPlayerLoggedInListener;
import com.cytevia.interfaces.OnPlayerRegisteredListener;
import com.cytevia.interfaces.OnS3ListUserObjects;
import com.cytevia.interfaces.OnSearchResultListener;
import com.cytevia.interfaces.OnSoapResultListener;
import com.cytevia.interfaces.OnUploadElementFinish;
import com.cytevia.interfaces.OnUserVerifiedInterface;
import com.cytevia.interfaces.WebserviceListener;
import com.cytevia.interfaces.WebservicePlayerInterface;
import com.cytevia.model.AppBackups;
import com.cytevia.model.ConfigureAppBackupResult;
import com.cytevia.model.ConfigureDrawingForMediaModel;
import com.cytevia.model.ConfigureSessionModel;
import com.cytevia.model.CurrentLoggedUser;
import com.cytevia.model.DeviceToRegistration;
import com.cytevia.model.ItemToUpload;
import com.cytevia.model.MevoConfigureMediaForResultModel;
import com.cytevia.model.MevoConfigureMediaModel;
import com.cytevia.model.MevoResponseModel;
import com.cytevia.model.ResultAndGolfSwing;
import com.cytevia.model.S3Credentials;
import com.cytevia.model.ShareMediaToUserModel;
import com.cytevia.model.UserModel;
import com.cytevia.model.baseball.ConfigureBaseballUserRoleWS;
import com.cytevia.utils.Format;
import com.cytevia.utils.MD5;
import com.cytevia.utils.TokenManager;
import com.cytevia.webservicelogger.WebServiceLogger;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebserviceMethods {
	/**
	 * Log tag used by most calls in this class; a few success logs use the literal tag
	 * "Webservice" instead.
	 */
	private static final String TAG = "WebserviceMethods";

	public static WebserviceMode MODE;

	/**
	 * Set true only when helloWorld answers exactly "Hello test"; set false when the device has no
	 * connected network, when the reply differs or is null, or when sending the check throws.
	 */
	protected boolean webserviceAvailable; // flag taking information if the
											// webservice is available
	protected Timer timer; // time needed to check every once in a time if
							// webservice is available
	protected Timer registerTimer;
	protected File photoDir;
	/**
	 * Receives the raw result string of each successful simpleSearchPlayerProfileLike call; while
	 * it is null, search results are dropped.
	 */
	protected OnSearchResultListener searchListener;
	/**
	 * Notified through onWebserviceAvailable after a successful availability check; null entries
	 * are skipped and the same listener can be added twice, in which case it is notified twice.
	 */
	protected ArrayList<WebserviceListener> listeners;
	/**
	 * One of the two flags that gate availability checks: the timer task and the queued check both
	 * do nothing unless this or forceInternetConnectionCheck is true.
	 */
	protected boolean shouldUpdate = false;
	/**
	 * When true, availability checks run even without shouldUpdate, but a successful check then
	 * only updates webserviceAvailable and does not notify the listeners.
	 */
	protected boolean forceInternetConnectionCheck = false;
	protected Context context;
	/**
	 * Combined with supressAskForPassword in shouldAskForPassword; the suppress flag overrides
	 * this one without changing it.
	 */
	protected boolean askForPassword = false;
	protected boolean supressAskForPassword = false;
	/**
	 * Written from the reply of checkPlayerPassword or checkFacebookAuthenticationLite; it holds
	 * the last parsed token, or null when the reply carried none.
	 */
	private String checkPasswordToken = null;
	/**
	 * Player id parsed from the same reply as checkPasswordToken; a value of 0 or below makes the
	 * check report an incorrect password.
	 */
	private long checkPassswordPlayerId = -1;

	/**
	 * Starts at -1 and changes only through setCurrentGameStatsVersion; nothing else in this class
	 * reads it.
	 */
	protected int currentGameStatsVersion = -1;

	/**
	 * Told about connection errors (anything other than a wrong login) during password checks;
	 * while null, checkPlayerPassword reports such errors to nobody.
	 */
	protected OnPlayerLoggedInListener playerLoggedInListener;
	protected OnPlayerRegisteredListener playerRegisteredListener;

	/**
	 * True only when a password prompt was requested and not suppressed, e.g. ask=true with
	 * suppress=false gives true, ask=true with suppress=true gives false.
	 */
	public boolean shouldAskForPassword() {
		return askForPassword && !supressAskForPassword;
	}

	public int getCurrentGameStatsVersion() {
		return currentGameStatsVersion;
	}

	public void setCurrentGameStatsVersion(int version) {
		this.currentGameStatsVersion = version;
	}

	/**
	 * One worker thread, so availability checks, updatePlayer tasks and search tasks run one at a
	 * time in the order they were queued.
	 */
	protected ExecutorService executor = Executors.newFixedThreadPool(1);
	/**
	 * Last search request made; kept so the next search can detach its result listener before
	 * replacing it.
	 */
	protected WebservicePlayer searchPlayer;

	/**
	 * When set, it is the source of getLoggedPlayerId; otherwise that method falls back to shared
	 * preferences.
	 */
	private WebservicePlayerInterface playerInterface;

	/**
	 * Created empty by both constructors.
	 */
	protected HashSet<Long> downloadingPlaybook;
	protected boolean downloadingCombines;

	/**
	 * Passed to every request object's constructor; this default stays unless the four-argument
	 * constructor supplies a name.
	 */
	protected String cyteViaAppName = "Unknown Android version - Unknown app name - Unknown app version";

	public void setAskForPassword(boolean v) {
		askForPassword = v;
	}

	public boolean getAskForPassword() {
		return askForPassword;
	}

	public void setSupressAskForPassword(boolean v) {
		supressAskForPassword = v;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Builds a client without the availability timer or logger setup, so the timer field stays
	 * null here; currentLoggedUser also stays null and cyteViaAppName keeps its default.
	 */
	public WebserviceMethods(Context c) {
		context = c;
		listeners = new ArrayList<WebserviceListener>();
		webserviceAvailable = false;
		downloadingPlaybook = new HashSet<Long>();
		downloadingCombines = false;
		// The token manager gets a reference to this client; every request method below reads its
		// token through it.
		tokenManager = new TokenManager(this);
	}

	public void setPhotoDir(File photoDir) {
		this.photoDir = photoDir;
	}

	/**
	 * Cancels the availability timer, which only the four-argument constructor creates; once
	 * cancelled, that Timer schedules no further checks.
	 */
	public void stop() {
		timer.cancel();
	}
	
	/**
	 * Replaces the token manager with a fresh one bound to this client; every later getToken call
	 * in the request methods goes to the new instance.
	 */
	public void restartTokenManager() {
		tokenManager = new TokenManager(this);
	}

	/**
	 * Takes the context, the cyteViaAppName used for uploading all the
	 * records and the currently logged user. The availability of the
	 * webservice is checked every 15 seconds.
	 * 
	 * @param c
	 * @param asyncTask
	 * @param cyteViaAppName
	 * @param currentLoggedUser
	 */
	public WebserviceMethods(Context c, boolean asyncTask, String cyteViaAppName, CurrentLoggedUser currentLoggedUser) {
		// Besides the fields, this constructor stores the logged user and app name used by all
		// later requests; the asyncTask argument is not read.
		context = c;
		this.cyteViaAppName = cyteViaAppName;
		this.currentLoggedUser = currentLoggedUser;
		listeners = new ArrayList<WebserviceListener>();
		webserviceAvailable = false;
		tokenManager = new TokenManager(this);
		// The shared logger's file manager needs a Looper thread (App's client, on the main thread);
		// a client made on another thread (NotificationsThread's) logs through it as it is.
		if (android.os.Looper.myLooper() != null)
			WebServiceLogger.getInstance().initFileManager(c.getPackageName());
		// check if webservice is present
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (shouldUpdate || forceInternetConnectionCheck) {
					// Uses the constructor's context c; checkAvailability queues the real work on
					// the executor, so the timer thread never blocks on the network.
					checkAvailability(c);
				}
			}
		}, 0, 15000);
		// Playbook ids and the combines flag start empty and false, as in the one-argument
		// constructor.
		downloadingPlaybook = new HashSet<Long>();
		downloadingCombines = false;
	}

	/**
	 * Listeners are only appended; there is no removal method in this class.
	 */
	public void addWebserviceListener(WebserviceListener listener) {
		listeners.add(listener);
	}

	public boolean isWebserviceAvailable() {
		return webserviceAvailable;
	}

	public void setOnSearchResultListner(OnSearchResultListener listener) {
		this.searchListener = listener;
	}

	/**
	 * Check if there is a connected active network
	 */
	public boolean isOnline(Context c) {
		// A null active network (for example with no connection at all) and a network that exists
		// but is not connected both give false.
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public String getCyteViaAppName() {
		return cyteViaAppName;
	}

	/**
	 * Check if webservice is available, if it is then notify the listeners
	 * 
	 * @param context
	 *            - used to check the network connection
	 */
	public void checkAvailability(final Context context) {
		// The check runs on the single-thread executor so the caller, often the timer thread,
		// returns at once; checks queue behind any pending updatePlayer or search tasks.
		Runnable task = new Runnable() {

			public void run() {
				if (!isOnline(context)) { // if there is no connection even
											// before checking we ends the
											// checking
					webserviceAvailable = false;
					// Without a connected network the request is not even attempted, so offline
					// devices flip straight to unavailable.
					return;
				}

				// The flags are read again here because they may have changed between queuing the
				// task and running it; if both went false, nothing is sent.
				if (shouldUpdate || forceInternetConnectionCheck) {
					try {

						// The availability test is a round trip through helloWorld with the value
						// "test"; the server is judged available only when it echoes "Hello test",
						// and helloWorld's error path delivers null, which lands in the else
						// branch.
						helloWorld("test", new OnSoapResultListener() {

							@Override
							public void soapResult(Object source, String response) {
								if (response != null && response.equals("Hello test")) {
									webserviceAvailable = true;

									// During a forced check listeners are not told, so forcing a
									// check only refreshes the flag.
									if (!forceInternetConnectionCheck) {
										for (WebserviceListener listener : listeners) {
											if (listener != null) {
												listener.onWebserviceAvailable();
											}
										}
									}
								} else {
									webserviceAvailable = false;
								}
							}
						});
					} catch (Exception ex) {
						// Any exception while building or sending the request marks the service
						// unavailable and is printed, so the timer keeps running.
						webserviceAvailable = false;
						ex.printStackTrace();
					}
				}
			}
		};
		executor.execute(task);
	}

	/**
	 * Turns the periodic availability checks on or off for both the timer task and queued checks.
	 */
	public void shouldUpdate(boolean shouldUpdate) {
		this.shouldUpdate = shouldUpdate;
	}

	/**
	 * Forces checks to run regardless of shouldUpdate, with listener notification suppressed while
	 * it is true.
	 */
	public void forceInternetCheck(boolean force) {
		forceInternetConnectionCheck = force;
	}

	/**
	 * Created in both constructors and replaced by restartTokenManager; its getToken result
	 * supplies the token value and player server id for most requests.
	 */
	private TokenManager tokenManager;
	private CurrentLoggedUser currentLoggedUser;

	public void setCurrentLoggedUser(CurrentLoggedUser currentLoggedUser) {
		this.currentLoggedUser = currentLoggedUser;
	}

	public CurrentLoggedUser getCurrentLoggedUser() {
		return currentLoggedUser;
	}

	// ###############
	// WEBSERVICE
	// CALLS
	// ###############
	public void addToken(long currentPlayerId, long playerServerId, String token) {
		// Stores a token for a player through the token manager; later requests pick it up via
		// getToken.
		tokenManager.addToken(currentPlayerId, playerServerId, token);
	}

	public void setWebservicePlayerInterface(WebservicePlayerInterface i) {
		playerInterface = i;
	}

	/**
	 * Shared by the upload methods: each resets it to -1, the success callback writes the parsed
	 * id, and the method returns whatever it holds when start() has returned.
	 */
	private long serverId = -1;

	/**
	 * Sends a test value to the server and passes back the response content
	 * 
	 * @param username
	 * @param listener
	 */
	public void helloWorld(String username, final OnSoapResultListener listener) {
		// Sends only the value property, with no token, so it works before login and serves as the
		// availability probe.
		WebservicePlayer helloWorld = new WebservicePlayer("helloWorld", cyteViaAppName);
		helloWorld.addProperty("value", username);
		helloWorld.setNullOnError(true);
		helloWorld.setOnResultListner(new OnSoapResultListener() {

			@Override
			public void soapResult(Object source, String result) {
				// The caller always gets a callback: the response content on success, null on
				// error, so checkAvailability can treat null as unavailable.
				if (!ResponseHandler.isError(result)) {
					String serverResponse = ResponseHandler.getResponseContent(result);
					listener.soapResult(source, serverResponse);
				} else {
					Log.e(TAG, "helloWorld: " + result);
					listener.soapResult(source, null);
				}
			}
		});
		helloWorld.start();
	}

	/**
	 * Like helloWorld but authenticated with the current token and player server id; a token must
	 * be available, since its fields are read without a check.
	 */
	public void helloWorldSecure(String username, final OnSoapResultListener listener) {
		WebservicePlayer helloWorldSecure = new WebservicePlayer("helloWorldSecure", cyteViaAppName);
		TokenManager.Token token = tokenManager.getToken();
		helloWorldSecure.addProperty("token", token.tokenValue);
		helloWorldSecure.addProperty("playerID", token.playerServerId);
		helloWorldSecure.addProperty("value", username);
		helloWorldSecure.setOnResultListner(new OnSoapResultListener() {

			@Override
			public void soapResult(Object source, String result) {
				// On an error reply only a log line is written and the caller's listener is not
				// called, so callers must not wait on it for failures.
				if (!ResponseHandler.isError(result)) {
					String serverResponse = ResponseHandler.getResponseContent(result);
					listener.soapResult(source, serverResponse);
				} else {
					Log.e(TAG, "helloWorld: " + result);
				}
			}
		});
		helloWorldSecure.start();
	}

	/**
	 * 
	 * Insert ball into dataBase in host server
	 * 
	 * @param body
	 * @param ballId
	 * @param onUpload
	 * @return
	 */
	public long insertBall(String body, final long ballId, final OnUploadElementFinish onUpload) {

		// Reset first so the return value is -1 unless the callback has already stored an id by
		// the time start() returns.
		serverId = -1;
		WebserviceSession insertBall = new WebserviceSession("InsertBall", ballId, cyteViaAppName);
		TokenManager.Token token = tokenManager.getToken();
		insertBall.addProperty("token", token.tokenValue);
		insertBall.addProperty("playerID", token.playerServerId);
		insertBall.addProperty("ballXMLString", body);

		// The full ball XML body is also written to the shared web service logger before sending.
		WebServiceLogger.getInstance().simpleMessage(body);

		insertBall.setOnResultListner(new OnSoapResultListener() {

			@Override
			public void soapResult(Object source, String resultString) {

				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Ball with id " + ballId + " added with server id=" + result);
					// The response content must be a decimal number, e.g. content "4512" gives
					// serverId 4512, which is then passed to successUpload.
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);
				} else { // an error
					// Failure reports the local ball id with the error code name and message;
					// unlike the update methods, this branch does not log through handleError.
					onUpload.failureUpload(ballId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		insertBall.start();

		// Returns serverId as it stands after start(); the id is also delivered through onUpload,
		// which is the path that does not depend on timing.
		return serverId;
	}

	/**
	 * Update ball into dataBase in host server
	 * 
	 * @param body
	 * @param ballId
	 * @param onUpload
	 * @return
	 */
	public long updateBall(String body, final long ballId, final OnUploadElementFinish onUpload) {

		// Same flow as insertBall, with the UpdateBall call; the server answers with an id that is
		// stored and forwarded the same way.
		serverId = -1;
		WebserviceSession updateBall = new WebserviceSession("UpdateBall", ballId, cyteViaAppName);
		TokenManager.Token token = tokenManager.getToken();
		updateBall.addProperty("token", token.tokenValue);
		updateBall.addProperty("playerID", token.playerServerId);
		updateBall.addProperty("ballXMLString", body);

		WebServiceLogger.getInstance().simpleMessage(body);

		updateBall.setOnResultListner(new OnSoapResultListener() {

			@Override
			public void soapResult(Object source, String resultString) {

				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Ball with id " + ballId + " updated with server id=" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);
				} else { // an error
					// Logged first, then reported to the caller with the local ball id.
					handleError(source, resultString, "updateBall");
					onUpload.failureUpload(ballId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		updateBall.start();

		return serverId;
	}

	/**
	 * Insert club into dataBase in host server
	 * 
	 * @param body
	 * @param clubId
	 * @param onUpload
	 * @return
	 */
	public long insertClub(String body, final long clubId, final OnUploadElementFinish onUpload) {

		// Club upload: token and player server id come from the current token, which must exist,
		// and the XML body goes in clubXMLString.
		serverId = -1;
		WebserviceSession insertClub = new WebserviceSession("InsertClub", clubId, cyteViaAppName);
		TokenManager.Token token = tokenManager.getToken();
		insertClub.addProperty("token", token.tokenValue);
		insertClub.addProperty("playerID", token.playerServerId);
		insertClub.addProperty("clubXMLString", body);

		insertClub.setOnResultListner(new OnSoapResultListener() {

			@Override
			public void soapResult(Object source, String resultString) {

				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Club with id=" + clubId + " added with server id=" + result);
					// Parsed as a long, e.g. content "77" gives 77; the same value is stored in
					// serverId and passed to successUpload.
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "insertClub");
					onUpload.failureUpload(clubId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		insertClub.start();

		return serverId;
	}

	/**
	 * Update club into dataBase in host server
	 * 
	 * @param body
	 * @param clubId
	 * @param onUpload
	 * @return
	 */
	public long updateClub(String body, final long clubId, final OnUploadElementFinish onUpload) {

		// Same flow as insertClub but calls UpdateClub, so the server updates the record described
		// in the XML body.
		serverId = -1;
		WebserviceSession updateClub = new WebserviceSession("UpdateClub", clubId, cyteViaAppName);
		TokenManager.Token token = tokenManager.getToken();
		updateClub.addProperty("token", token.tokenValue);
		updateClub.addProperty("playerID", token.playerServerId);
		updateClub.addProperty("clubXMLString", body);

		updateClub.setOnResultListner(new OnSoapResultListener() {

			@Override
			public void soapResult(Object source, String resultString) {

				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Club with id=" + clubId + " updated with server id=" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "updateClub");
					onUpload.failureUpload(clubId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		updateClub.start();

		return serverId;
	}

	/**
	 * Insert golfBag into dataBase in host server
	 * 
	 * @param body
	 * @param golfBagId
	 * @param onUpload
	 * @return
	 */
	public long insertGolfBag(String body, final long golfBagId, final OnUploadElementFinish onUpload) {

		// Golf bag upload using the InsertGolfbag call name and the golfbagXMLString property;
		// token fields are read without a null check.
		serverId = -1;
		WebserviceSession insertGolfBag = new WebserviceSession("InsertGolfbag", golfBagId, cyteViaAppName);
		TokenManager.Token token = tokenManager.getToken();
		insertGolfBag.addProperty("token", token.tokenValue);
		insertGolfBag.addProperty("playerID", token.playerServerId);
		insertGolfBag.addProperty("golfbagXMLString", body);

		insertGolfBag.setOnResultListner(new OnSoapResultListener() {

			@Override
			public void soapResult(Object source, String resultString) {

				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Golfbag " + golfBagId + " added with serverId=" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "insertGolfbag");
					onUpload.failureUpload(golfBagId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		insertGolfBag.start();

		return serverId;
	}

	/**
	 * Update golfBag into dataBase in host server
	 * 
	 * @param body
	 * @param golfBagId
	 * @param onUpload
	 * @return
	 */
	public long updateGolfBag(String body, final long golfBagId, final OnUploadElementFinish onUpload) {

		// Same flow as insertGolfBag, sending UpdateGolfbag.
		serverId = -1;
		WebserviceSession updateGolfBag = new WebserviceSession("UpdateGolfbag", golfBagId, cyteViaAppName);
		TokenManager.Token token = tokenManager.getToken();
		updateGolfBag.addProperty("token", token.tokenValue);
		updateGolfBag.addProperty("playerID", token.playerServerId);
		updateGolfBag.addProperty("golfbagXMLString", body);

		updateGolfBag.setOnResultListner(new OnSoapResultListener() {

			@Override
			public void soapResult(Object source, String resultString) {

				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Golfbag " + golfBagId + " updated with serverId=" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "updateGolfbag");
					onUpload.failureUpload(golfBagId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		updateGolfBag.start();

		return serverId;
	}

	/**
	 * Insert player into dataBase in host server
	 * 
	 * @param body
	 * @param playerId
	 * @param onUpload
	 * @return
	 */
	public long insertPlayer(String body, final long playerId, final OnUploadElementFinish onUpload) {

		// Unlike the other inserts, no token or player id is added: only the player XML is sent,
		// so this can run before the player has a token.
		serverId = -1;
		WebserviceSession insertPlayer = new WebserviceSession("InsertPlayer", playerId, cyteViaAppName);
		insertPlayer.addProperty("playerXMLstring", body);
		insertPlayer.setOnResultListner(new OnSoapResultListener() {

			@Override
			public void soapResult(Object source, String resultString) {

				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Player " + playerId + " added with serverId=" + result);
					// The server id of the new player, e.g. content "1203" gives 1203, is stored
					// and passed to successUpload.
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "insertPlayer");
					onUpload.failureUpload(playerId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		insertPlayer.start();

		return serverId;
	}

	/**
	 * Shared by every instance because it is static; holds the wall-clock milliseconds when the
	 * last updatePlayer task started, and 0 until the first one runs.
	 */
	protected static long lastCurrentPlayerUpdate = 0;

	/**
	 * Update player into dataBase in host server
	 * 
	 * @param body
	 * @param playerId
	 * @param onUpload
	 * @return
	 */
	public long updatePlayer(final String body, final long playerId, final long requiredId, final OnUploadElementFinish onUpload) {

		// The update runs as a queued task, so the token is read when the task runs rather than
		// when this method is called.
		serverId = -1;
		Runnable task = new Runnable() {

			@Override
			public void run() {
				// Stamped when the task starts, not when it was queued, so a long queue delays
				// this time.
				lastCurrentPlayerUpdate = System.currentTimeMillis();

				TokenManager.Token token = tokenManager.getToken();
				WebserviceSession updatePlayer = new WebserviceSession("UpdatePlayer", playerId, cyteViaAppName);
				updatePlayer.addProperty("token", token.tokenValue);
				updatePlayer.addProperty("playerID", token.playerServerId);
				updatePlayer.addProperty("playerXMLString", body);
				updatePlayer.setOnResultListner(new OnSoapResultListener() {

					@Override
					public void soapResult(Object source, String resultString) {

						if (!ResponseHandler.isError(resultString)) {
							String result = ResponseHandler.getResponseContent(resultString);
							Log.d(TAG, "Player " + playerId + " updated with serverId=" + result);
							serverId = Long.parseLong(result);
							onUpload.successUpload(serverId);

						} else { // an error
							handleError(source, resultString, "updatePlayer");
							onUpload.failureUpload(playerId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
						}
					}
				});
				updatePlayer.start();
			}
		};

		// the update is only sent for a positive required id
		if (requiredId > 0) {
			// With requiredId 0 or below, nothing is queued, onUpload is never called and the
			// method returns -1.
			executor.execute(task);
		}

		// Returns serverId at this moment; the queued task's id is delivered only through
		// onUpload.
		return serverId;
	}

	/**
	 * Insert user into dataBase in host server
	 * 
	 * @param user
	 * @param listener
	 */
	public void insertUser(final UserModel user, final UserModel.UserModelInterface listener) {

		// Registration call with no token; success and failure are decided by the UserModel's own
		// isError and parsing rather than ResponseHandler.
		WebservicePlayer insertUser = new WebservicePlayer("InsertUser", cyteViaAppName);

		insertUser.addProperty("Email", user.getEmail());
		insertUser.addProperty("Password", user.getPassword());
		insertUser.addProperty("GenderID", user.getGenderId());
		insertUser.addProperty("IsPublic", user.getIsPublic());
		insertUser.addProperty("AutoLogin", user.getAutoLogin());
		insertUser.addProperty("Strict", user.getStrict());
		// DisplayName and ParametersJSON are sent only when present, so a null value leaves the
		// property out rather than sending it empty.
		if (user.getDisplayName() != null)
			insertUser.addProperty("DisplayName", user.getDisplayName());
		if (user.getParametersJSON() != null)
			insertUser.addProperty("ParametersJSON", user.getParametersJSON());

		insertUser.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {

				// On success the model parses the reply into itself and is handed back; on failure
				// the whole raw response is passed as the message together with the model's error
				// code.
				if (!user.isError(resultString)) {
					user.parseResponse(resultString);
					listener.successUpload(user);
				} else {
					listener.failureUpload(user, user.getErrorCode(), resultString);
				}
			}
		});
		insertUser.start();
	}

	/**
	 * Insert user from facebook into dataBase in host server
	 *
	 * @param userModel
	 * @param listener
	 */
	public void insertUserFromFacebook(final UserModel userModel, final UserModel.UserModelInterface listener) {
		// Creates an account linked to the Facebook id and OAuth token; all eight properties are
		// sent as given, with no null checks.
		WebserviceCommunity insertUserFromFacebook = new WebserviceCommunity("InsertUserFromFacebook", cyteViaAppName);

		insertUserFromFacebook.addProperty("Email", userModel.getEmail());
		insertUserFromFacebook.addProperty("Facebook_unique_id", userModel.getFacebookId());
		insertUserFromFacebook.addProperty("Facebook_token_info", userModel.getFacebookToken());
		insertUserFromFacebook.addProperty("DisplayName", userModel.getDisplayName());
		insertUserFromFacebook.addProperty("Password", userModel.getPassword());
		insertUserFromFacebook.addProperty("GenderID", userModel.getGenderId());
		insertUserFromFacebook.addProperty("IsPublic", userModel.getIsPublic());
		insertUserFromFacebook.addProperty("AutoLogin", userModel.getAutoLogin());

		insertUserFromFacebook.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {

				if (!ResponseHandler.isError(resultString)) {
					// A reply without an error code can still fail here: if parsing yields null,
					// the failure path runs with whatever error code and message ResponseHandler
					// finds in the reply.
					UserModel newUserModel = UserModel.parseInsertUserFromFacebook(resultString);
					if (newUserModel != null) {
						// Only the token and server id are copied onto the caller's model, which
						// is then returned, so other fields keep the caller's values.
						userModel.setToken(newUserModel.getToken());
						userModel.setServerId(newUserModel.getServerId());
						listener.successUpload(userModel);
					} else {
						handleError(source, resultString, "InsertUserFromFacebook");
						listener.failureUpload(userModel, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
					}

				} else {
					handleError(source, resultString, "InsertUserFromFacebook");
					listener.failureUpload(userModel, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		insertUserFromFacebook.start();
	}

	/**
	 * Links a cytevia account to the account in Facebook.
	 *
	 * @param token          Cytevia token
	 * @param userId         User id
	 * @param uniqueId       uniqueId of facebook user
	 * @param facebookToken  input OAuth token
	 * @param listener       listener for methods parse response.
	 */
	public void linkFacebookWithFlighScopeAccount(String token, long userId, String uniqueId, String facebookToken, final FacebookInterfaces.LinkUserWithFacebookInterface listener) {

		// Sends the token, user id and Facebook credentials; no TokenManager lookup is made, the
		// caller supplies the token.
		WebserviceCommunity linkUserWithFacebook = new WebserviceCommunity("LinkUserWithFacebook", cyteViaAppName);

		linkUserWithFacebook.addProperty("Token", token);
		linkUserWithFacebook.addProperty("UserID", userId);
		linkUserWithFacebook.addProperty("Facebook_unique_id", uniqueId);
		linkUserWithFacebook.addProperty("Facebook_token_info", facebookToken);

		linkUserWithFacebook.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					// Content is parsed as an int, e.g. "1" gives onSuccess(1); on any error reply
					// the listener gets onError(-1).
					listener.onSuccess(Integer.parseInt(ResponseHandler.getResponseContent(resultString)));

				} else {
					handleError(source, resultString, "LinkUserWithFacebook");
					listener.onError(-1);
				}
			}
		});
		linkUserWithFacebook.start();
	}

	/**
	 * Check player password in host server
	 * 
	 * @param email
	 * @param password
	 * @param listener
	 */
	public void checkPlayerPassword(String email, String password, final OnPaswordCheckListener listener) {
		// Login check: a reply with a token and a positive player id counts as a correct password;
		// both are kept in the checkPassword fields.
		WebservicePlayer checkPlayerPassword = new WebservicePlayer("UserAuthentication", cyteViaAppName);

		checkPlayerPassword.setNullOnError(true);

		// email is passed to the server in lower case
		String loweCaseEmail = email.toLowerCase(Locale.getDefault());
		Log.d(TAG, "Checking player passsword with email: " + loweCaseEmail);
		checkPlayerPassword.addProperty("Email", loweCaseEmail);
		checkPlayerPassword.addProperty("Password", password);
		checkPlayerPassword.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {

				// Both parsed values are stored before testing them, so the fields hold this
				// reply's data even when the check fails.
				if (!ResponseHandler.isError(resultString)) { // result, when
																// password
																// correct
					checkPasswordToken = TokenHandler.parseTokenData(resultString);
					checkPassswordPlayerId = TokenHandler.parsePlayerID(resultString);
					// A reply without error still counts as incorrect when the token is null or
					// the id is not positive, e.g. id 0.
					if (checkPasswordToken != null && checkPassswordPlayerId > 0 && listener != null) {
						Log.d(TAG, "Password correct");
						listener.onPasswordCheck(true, resultString);
					} else { // otherwise the password is treated as incorrect
						Log.d(TAG, "Password incorrect");
						listener.onPasswordCheck(false, resultString);
					}

				} else if (ResponseHandler.getErrorCode(resultString) == ErrorCodeEnum.INVALID_LOGIN_OR_PASSWORD) { // invalid
																													// password
					if (listener != null) {
						Log.d(TAG, "Password incorrect");
						listener.onPasswordCheck(false, resultString);
					}

				} else { // an error
					// Any other error goes to playerLoggedInListener as a connection error and the
					// caller's listener gets no callback; when that listener is null, the error is
					// not even logged.
					if (playerLoggedInListener != null) {
						playerLoggedInListener.connectionError();
						handleError(source, resultString, "checkPlayerPassword");
					}
				}
			}
		});
		checkPlayerPassword.start();

	}

	/**
	 * Lite facebook authentication.
	 *
	 * @param uniqueId      - uniqueId of facebook user
	 * @param facebookToken - input OAuth token
	 * @param listener      - listener for methods to parse response.
	 */
	public void checkFacebookAuthenticationLite(String uniqueId, String facebookToken, final OnPaswordCheckListener listener) {
		// Login through Facebook credentials; it uses the community request type and adds a
		// checksum over the two values.
		WebserviceCommunity checkFacebookPassword = new WebserviceCommunity("FacebookAuthenticationLite", cyteViaAppName);
		checkFacebookPassword.addProperty("Facebook_unique_id", uniqueId);
		checkFacebookPassword.addProperty("Facebook_token_info", facebookToken);
		// The checksum is the MD5 of the unique id, "###" and the token joined, e.g. unique id
		// "42" and token "abc" hash "42###abc".
		checkFacebookPassword.addProperty("FSchecksum", MD5.md5sum(uniqueId + "###" + facebookToken));
		Log.d(TAG, "Get token from FacebookAuthenticationLite");

		checkFacebookPassword.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {

				if (!ResponseHandler.isError(resultString)) { // result, when password correct
					checkPasswordToken = TokenHandler.parseTokenData(resultString);
					checkPassswordPlayerId = TokenHandler.parsePlayerID(resultString);
					if (checkPasswordToken != null && checkPassswordPlayerId > 0 && listener != null) {
						Log.d(TAG, "Password correct");
						listener.onPasswordCheck(true, resultString);
					} else { // otherwise the password is treated as incorrect
						Log.d(TAG, "Password incorrect");
						listener.onPasswordCheck(false, resultString);
					}

				} else if (ResponseHandler.getErrorCode(resultString) == ErrorCodeEnum.INVALID_LOGIN_OR_PASSWORD) { // invalid password
					if (listener != null) {
						Log.d(TAG, "Password incorrect");
						listener.onPasswordCheck(false, resultString);
					}

				} else { // an error
					if (playerLoggedInListener != null) {
						playerLoggedInListener.connectionError();
					}
					// Unlike checkPlayerPassword, the error is always logged here, whether or not
					// playerLoggedInListener is set.
					handleError(source, resultString, "checkPlayerPassword");
				}
			}
		});
		// Nothing is sent unless both the token and the unique id are non-null and non-empty;
		// otherwise the caller hears false with a null response straight away.
		if (facebookToken != null && facebookToken.length() > 0 && uniqueId != null && uniqueId.length() > 0) {
			checkFacebookPassword.start();
		} else {
			listener.onPasswordCheck(false, null);
		}
	}

	/**
	 * Method only for printing information
	 * 
	 * @param source
	 * @param message
	 * @param methodName
	 */
	private void handleError(Object source, String message, String methodName) {
		// Writes one error line to the log; source is not used, and a null message is logged as
		// "null error message".
		if (message != null) {
			Log.e(TAG, "Error at " + methodName + ", " + message);
		} else {
			Log.e(TAG, "Error at " + methodName + ", null error message");
		}
	}

	/**
	 * Search profile in be like searchValue
	 * 
	 * @param searchValue
	 */
	public void simpleSearchPlayerProfileLike(final String searchValue) {
		// Searches run on the executor; an empty search value returns without sending or calling
		// searchListener.
		Runnable task = new Runnable() {
			@Override
			public void run() {
				// if searching value is empty, we just leave
				if (searchValue.length() == 0)
					return;

				if (searchPlayer != null) {
					// The previous request's result listener is cleared, so it no longer holds the
					// callback that forwards to searchListener, and only the newest search is
					// wired to it.
					searchPlayer.setOnResultListner(null);
				}
				searchPlayer = new WebservicePlayer("SearchUserLike", cyteViaAppName);

				Log.d(TAG, "Search for player like " + searchValue);

				searchPlayer.addProperty("searchValue", searchValue);

				searchPlayer.setOnResultListner(new OnSoapResultListener() {
					@Override
					public void soapResult(Object source, String result) {
						// The raw result string, not the extracted content, is passed on, so
						// searchListener must parse the full reply itself.
						if (!ResponseHandler.isError(result)) {

							if (searchListener != null)
								searchListener.newPlayerList(result);

						} else { // an error
							handleError(source, result, "simpleSearchPlayerProfileLike");
						}
					}
				});
				searchPlayer.start();
			}
		};

		executor.execute(task);
	}

	/**
	 * Insert session into dataBase in host server
	 * 
	 * @param body
	 * @param sessionId
	 * @param onUpload
	 * @return
	 */
	public long insertSession(String body, final long sessionId, final OnUploadElementFinish onUpload) {

		// Session upload with the token read before the request is built; the token must exist
		// because its fields are read directly.
		serverId = -1;
		TokenManager.Token token = tokenManager.getToken();
		WebserviceSession insertSession = new WebserviceSession("InsertSession", sessionId, cyteViaAppName);
		insertSession.addProperty("token", token.tokenValue);
		insertSession.addProperty("playerID", token.playerServerId);
		insertSession.addProperty("sessionXMLString", body);

		insertSession.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {

				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Session id=" + sessionId + " added with serverId=" + result);
					// Content such as "880" becomes serverId 880 and is passed to successUpload;
					// failure reports the local sessionId.
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);
				} else { // an error
					handleError(source, resultString, "insertSession");
					onUpload.failureUpload(sessionId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		insertSession.start();

		return serverId;
	}

	/**
	 * Sends a structured session description as separate properties instead of an XML body; the
	 * serverId field is left untouched and no value is returned.
	 */
	public void configureSession(final ConfigureSessionModel session, final OnUploadElementFinish onUpload) {

		TokenManager.Token token = tokenManager.getToken();
		WebserviceGolfSession configureSession = new WebserviceGolfSession("ConfigureSession", cyteViaAppName);
		configureSession.addProperty("Token", token.tokenValue);
		configureSession.addProperty("UserID", session.getCreatorServerId());
		configureSession.addProperty("SessionID", session.getSessionServerId());
		configureSession.addProperty("DisplayName", session.getDisplayName());
		configureSession.addProperty("TS", session.getTS());
		configureSession.addProperty("SessionType", session.getSessionType());
		configureSession.addProperty("Parameters", session.getParameters());
		configureSession.addProperty("Players", session.getPlayersArray());
		configureSession.addProperty("Location", session.getLocation());
		configureSession.addProperty("SkillsAssessmentTemplateID", session.getServerSkillsAssessmentTemplateID());

		configureSession.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Session id=" + session.getSessionLocalId() + " updated with serverId=" + result);
					// The parsed id goes straight to onUpload; failure reports the local session
					// id from the model.
					onUpload.successUpload(Long.parseLong(result));
				} else {
					handleError(source, resultString, "ConfigureSession");
					onUpload.failureUpload(session.getSessionLocalId(), ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		configureSession.start();
	}

	/**
	 * Update session into dataBase in host server
	 * 
	 * @param body
	 * @param sessionId
	 * @param onUpload
	 * @return
	 */
	public long updateSession(String body, final long sessionId, final OnUploadElementFinish onUpload) {

		// Same flow as insertSession, sending UpdateSession with the session XML.
		serverId = -1;
		TokenManager.Token token = tokenManager.getToken();
		WebserviceSession updateSession = new WebserviceSession("UpdateSession", sessionId, cyteViaAppName);
		updateSession.addProperty("token", token.tokenValue);
		updateSession.addProperty("playerID", token.playerServerId);
		updateSession.addProperty("sessionXMLString", body);

		updateSession.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Session id=" + sessionId + " updated with serverId=" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);
				} else {
					handleError(source, resultString, "updateSession");
					onUpload.failureUpload(sessionId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		updateSession.start();

		return serverId;
	}

	/**
	 * Insert chipping session into host server
	 */
	public long insertChippingSession(String body, String imageData, final long sessionId, long userId, final OnUploadElementFinish onUpload) {
		// Chipping session upload; a missing token fails at once with the
		// INVALID_LOGIN_OR_PASSWORD name and returns -1 without sending.
		serverId = -1;
		WebserviceChipping chippingsession = new WebserviceChipping("InsertSessionData", cyteViaAppName);
		if (tokenManager.getToken() == null) {
			onUpload.failureUpload(sessionId, ErrorCodeEnum.INVALID_LOGIN_OR_PASSWORD.name(), null);
			return serverId;
		}

		// The user id comes from the caller rather than from the token, and the calibration image
		// is sent as given.
		chippingsession.addProperty("Token", tokenManager.getToken().tokenValue);
		chippingsession.addProperty("UserID", userId);
		chippingsession.addProperty("SessionData", body);
		chippingsession.addProperty("CalibrationImageBase64", imageData);

		chippingsession.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Session with id = " + sessionId + " added with serverID = " + result);
					// Content such as "51" becomes serverId 51 and is passed to successUpload.
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "InsertSessionData");
					onUpload.failureUpload(sessionId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		chippingsession.start();

		return serverId;
	}

	/**
	 * Insert Mevo record into host server
	 */
	public long insertMevoRecord(final ItemToUpload uploadData, long userId, final OnMevoUploadElementFinish onUpload) {
		// Batch upload of results; a missing token fails at once with the local id and the
		// INVALID_LOGIN_OR_PASSWORD name.
		serverId = -1;
		WebserviceMevo mevo = new WebserviceMevo("InsertResults", cyteViaAppName);
		if (tokenManager.getToken() == null) {
			onUpload.failureUpload(uploadData.getLocalId(), ErrorCodeEnum.INVALID_LOGIN_OR_PASSWORD.name(), null);
			return serverId;
		}

		mevo.addProperty("Token", tokenManager.getToken().tokenValue);
		mevo.addProperty("UserID", userId);
		mevo.addProperty("ResultsJSON", uploadData.getGeneratedXML());

		mevo.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					// The reply holds one entry per record; each is sorted by isError into the
					// success or error list.
					ArrayList<MevoResponseModel> modelList = MevoResponseHandler.parseMessage(ResponseHandler.getResponseContent(resultString));
					ArrayList<MevoResponseModel> successItems = new ArrayList<MevoResponseModel>();
					ArrayList<MevoResponseModel> errorItems = new ArrayList<MevoResponseModel>();
					for (MevoResponseModel model : modelList) {
						if (model.isError()) {
							errorItems.add(model);
							Log.d(TAG, "Record with id = " + uploadData.getLocalId() + " received error = " + model.getErrorCodeEnum());
						} else {
							successItems.add(model);
							Log.d(TAG, "Record with id = " + uploadData.getLocalId() + " added with serverID = " + model.getServerId());
						}
					}
					// Both callbacks are always made, in this order, even when one list is empty,
					// e.g. 3 ok and 0 failed gives successUpload(3 items) then failureUpload(empty
					// list).
					onUpload.successUpload(successItems);
					onUpload.failureUpload(errorItems);
				} else {
					// an error
					handleError(source, resultString, "InsertResults");
					onUpload.failureUpload(uploadData.getLocalId(), ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		mevo.start();

		// This callback never writes serverId, so the return is -1 unless another call changes the
		// shared field in between.
		return serverId;
	}

	/**
     * Delete Mevo record on server
     */
    public void deleteMevoRecord(final ItemToUpload uploadData, long userId, final OnMevoUploadElementFinish onUpload) {
        // Deletion of results, sent with the same ResultsJSON property as the insert.
        serverId = -1;
        WebserviceMevo mevo = new WebserviceMevo("DeleteResults", cyteViaAppName);
        if (tokenManager.getToken() == null) {
            onUpload.failureUpload(uploadData.getLocalId(), ErrorCodeEnum.INVALID_LOGIN_OR_PASSWORD.name(), null);
        }
        // The token is read again after the failure callback; when it is null the method returns
        // here, so the caller sees exactly one failure and no request.
        TokenManager.Token token = tokenManager.getToken();
        if (token == null)
            return;

        mevo.addProperty("Token", token.tokenValue);
        mevo.addProperty("UserID", userId);
        mevo.addProperty("ResultsJSON", uploadData.getGeneratedXML());

        mevo.setOnResultListner(new OnSoapResultListener() {
            @Override
            public void soapResult(Object source, String resultString) {
                if (!ResponseHandler.isError(resultString)) {
                    ArrayList<MevoResponseModel> modelList = MevoResponseHandler.parseMessage(ResponseHandler.getResponseContent(resultString));
                    ArrayList<MevoResponseModel> successItems = new ArrayList<MevoResponseModel>();
                    ArrayList<MevoResponseModel> errorItems = new ArrayList<MevoResponseModel>();
                    for (MevoResponseModel model : modelList) {
                        if (model.isError()) {
                            errorItems.add(model);
                            Log.d(TAG, "Record with id = " + uploadData.getLocalId() + " received error = " + model.getErrorCodeEnum());
                        } else {
                            successItems.add(model);
                            Log.d(TAG, "Record with id = " + uploadData.getLocalId() + " deleted with serverID = " + model.getServerId());
                        }
                    }
                    // As with insertion, the parsed entries are split into successes and failures
                    // and both callbacks are always made.
                    onUpload.successUpload(successItems);
                    onUpload.failureUpload(errorItems);
                } else {
					// an error
					handleError(source, resultString, "DeleteResults");
					onUpload.failureUpload(uploadData.getLocalId(), ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		mevo.start();
	}

	/**
	 * Baseball variant of the delete call; same payload and same split of success and error
	 * entries.
	 */
	public void deleteMevoBaseballRecord(final ItemToUpload uploadData, long userId, final OnMevoUploadElementFinish onUpload) {
		serverId = -1;
		WebserviceBaseballMevo mevo = new WebserviceBaseballMevo("DeleteResults", cyteViaAppName);
		if (tokenManager.getToken() == null) {
			onUpload.failureUpload(uploadData.getLocalId(), ErrorCodeEnum.INVALID_LOGIN_OR_PASSWORD.name(), null);
			return;
		}

		mevo.addProperty("Token", tokenManager.getToken().tokenValue);
		mevo.addProperty("UserID", userId);
		mevo.addProperty("ResultsJSON", uploadData.getGeneratedXML());

		mevo.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					ArrayList<MevoResponseModel> modelList = MevoResponseHandler.parseMessage(ResponseHandler.getResponseContent(resultString));
					ArrayList<MevoResponseModel> successItems = new ArrayList<MevoResponseModel>();
					ArrayList<MevoResponseModel> errorItems = new ArrayList<MevoResponseModel>();
					for (MevoResponseModel model : modelList) {
						if (model.isError()) {
							errorItems.add(model);
							Log.d(TAG, "Record with id = " + uploadData.getLocalId() + " received error = " + model.getErrorCodeEnum());
						} else {
							successItems.add(model);
							Log.d(TAG, "Record with id = " + uploadData.getLocalId() + " deleted with serverID = " + model.getServerId());
						}
					}
					onUpload.successUpload(successItems);
					onUpload.failureUpload(errorItems);
				} else {
					// an error
					handleError(source, resultString, "DeleteResults");
					onUpload.failureUpload(uploadData.getLocalId(), ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		mevo.start();
	}

	/**
	 * Baseball result upload; unlike insertMevoRecord it neither resets nor returns serverId.
	 */
	public void insertMevoBaseballResult(final ItemToUpload uploadData, long userId, final OnMevoUploadElementFinish onUpload) {
		WebserviceBaseballMevo mevo = new WebserviceBaseballMevo("InsertResults", cyteViaAppName);
		if (tokenManager.getToken() == null) {
			onUpload.failureUpload(uploadData.getLocalId(), ErrorCodeEnum.INVALID_LOGIN_OR_PASSWORD.name(), null);
			return;
		}

		mevo.addProperty("Token", tokenManager.getToken().tokenValue);
		mevo.addProperty("UserID", userId);
		mevo.addProperty("ResultsJSON", uploadData.getGeneratedXML());

		mevo.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					ArrayList<MevoResponseModel> modelList = MevoResponseHandler.parseMessage(ResponseHandler.getResponseContent(resultString));
					ArrayList<MevoResponseModel> successItems = new ArrayList<MevoResponseModel>();
					ArrayList<MevoResponseModel> errorItems = new ArrayList<MevoResponseModel>();
					for (MevoResponseModel model : modelList) {
						if (model.isError()) {
							errorItems.add(model);
							Log.d(TAG, "Record with id = " + uploadData.getLocalId() + " received error = " + model.getErrorCodeEnum());
						} else {
							successItems.add(model);
							Log.d(TAG, "Record with id = " + uploadData.getLocalId() + " added with serverID = " + model.getServerId());
						}
					}
					// Successes then failures are reported from one reply, each list possibly
					// empty.
					onUpload.successUpload(successItems);
					onUpload.failureUpload(errorItems);
				} else {
					// an error
					handleError(source, resultString, "InsertResults");
					onUpload.failureUpload(uploadData.getLocalId(), ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		mevo.start();
	}

	/**
	 * Insert media into dataBase in host server
	 * 
	 * @param body
	 * @param mediaId
	 * @param onUpload
	 * @return
	 */
	public long insertMedia(String body, final long mediaId, final OnUploadElementFinish onUpload) {

		// Media record upload, sending the XML in mediaXMLString along with token and player
		// server id.
		serverId = -1;
		WebserviceSession insertMedia = new WebserviceSession("InsertMedia", mediaId, cyteViaAppName);
		TokenManager.Token token = tokenManager.getToken();
		insertMedia.addProperty("token", token.tokenValue);
		insertMedia.addProperty("playerID", token.playerServerId);
		insertMedia.addProperty("mediaXMLString", body);

		insertMedia.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Media with id=" + mediaId + " added with serverID" + result);
					// Content such as "309" becomes serverId 309 and is passed to successUpload.
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "insertMedia");
					onUpload.failureUpload(mediaId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		insertMedia.start();

		return serverId;
	}

	/**
	 * Update media into dataBase in host server
	 * 
	 * @param body
	 * @param mediaId
	 * @param onUpload
	 * @return
	 */
	public long updateMedia(String body, final long mediaId, final OnUploadElementFinish onUpload) {

		// Same flow as insertMedia, sending UpdateMedia.
		serverId = -1;
		WebserviceSession updateMedia = new WebserviceSession("UpdateMedia", mediaId, cyteViaAppName);
		TokenManager.Token token = tokenManager.getToken();
		updateMedia.addProperty("token", token.tokenValue);
		updateMedia.addProperty("playerID", token.playerServerId);
		updateMedia.addProperty("mediaXMLString", body);

		updateMedia.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Media with id=" + mediaId + " updated with serverID" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "updateMedia");
					onUpload.failureUpload(mediaId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		updateMedia.start();

		return serverId;
	}

	/**
	 * Insert note into dataBase in host server
	 * 
	 * @param body
	 * @param noteId
	 * @param onUpload
	 * @return
	 */
	public long insertNote(String body, final long noteId, final OnUploadElementFinish onUpload) {

		// Note upload using the noteXMLString property; a token must exist.
		serverId = -1;
		WebserviceSession insertNote = new WebserviceSession("InsertNote", noteId, cyteViaAppName);
		TokenManager.Token token = tokenManager.getToken();
		insertNote.addProperty("token", token.tokenValue);
		insertNote.addProperty("playerID", token.playerServerId);
		insertNote.addProperty("noteXMLString", body);

		insertNote.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Note with id=" + noteId + " added with serverID" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "insertNote");
					onUpload.failureUpload(noteId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		insertNote.start();

		return serverId;
	}

	/**
	 * Update note into dataBase in host server
	 * 
	 * @param body
	 * @param noteId
	 * @param onUpload
	 * @return
	 */
	public long updateNote(String body, final long noteId, final OnUploadElementFinish onUpload) {

		// Same flow as insertNote, sending UpdateNote.
		serverId = -1;
		WebserviceSession updateNote = new WebserviceSession("UpdateNote", noteId, cyteViaAppName);
		TokenManager.Token token = tokenManager.getToken();
		updateNote.addProperty("token", token.tokenValue);
		updateNote.addProperty("playerID", token.playerServerId);
		updateNote.addProperty("noteXMLString", body);

		updateNote.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Note with id=" + noteId + " updated with serverID" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "updateNote");
					onUpload.failureUpload(noteId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		updateNote.start();

		return serverId;
	}

	/**
	 * Besides the XML body this sends the session's id as sessionID; the local playerForSessionId
	 * labels the request and the failure report.
	 */
	public long insertPlayerForSession(String body, final long playerForSessionId, long sessionId, final OnUploadElementFinish onUpload) {

		serverId = -1;
		TokenManager.Token token = tokenManager.getToken();
		WebserviceSession insertPlayerForSession = new WebserviceSession("InsertPlayerForSession", playerForSessionId, cyteViaAppName);
		insertPlayerForSession.addProperty("token", token.tokenValue);
		insertPlayerForSession.addProperty("playerID", token.playerServerId);
		insertPlayerForSession.addProperty("playerForSessionXMLString", body);
		insertPlayerForSession.addProperty("sessionID", sessionId);

		insertPlayerForSession.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Player for session id=" + playerForSessionId + " added with serverId=" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "insertPlayerForSession");
					onUpload.failureUpload(playerForSessionId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		insertPlayerForSession.start();

		return serverId;
	}

	/**
	 * Same flow as insertPlayerForSession, sending UpdatePlayerForSession.
	 */
	public long updatePlayerForSession(String body, final long playerForSessionId, long sessionId, final OnUploadElementFinish onUpload) {

		serverId = -1;
		TokenManager.Token token = tokenManager.getToken();
		WebserviceSession updatePlayerForSession = new WebserviceSession("UpdatePlayerForSession", playerForSessionId, cyteViaAppName);
		updatePlayerForSession.addProperty("token", token.tokenValue);
		updatePlayerForSession.addProperty("playerID", token.playerServerId);
		updatePlayerForSession.addProperty("playerForSessionXMLString", body);
		updatePlayerForSession.addProperty("sessionID", sessionId);

		updatePlayerForSession.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Player for session id=" + playerForSessionId + " updated with serverId=" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "updatePlayerForSession");
					onUpload.failureUpload(playerForSessionId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		updatePlayerForSession.start();

		return serverId;
	}

	/**
	 * Uploads one shot result as XML under the InsertResult call; the local shot id labels
	 * failures.
	 */
	public long insertResultForX2(String body, final long shotId, final OnUploadElementFinish onUpload) {

		serverId = -1;
		WebserviceSession insertResult = new WebserviceSession("InsertResult", shotId, cyteViaAppName);
		TokenManager.Token token = tokenManager.getToken();
		insertResult.addProperty("token", token.tokenValue);
		insertResult.addProperty("playerID", token.playerServerId);
		insertResult.addProperty("resultXMLString", body);

		insertResult.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Result id=" + shotId + " added with serverId=" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "insertResultForX2");
					onUpload.failureUpload(shotId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		insertResult.start();

		return serverId;
	}

	/**
	 * Same flow as insertResultForX2; the body is added before the token fields, which does not
	 * change the result handling.
	 */
	public long updateResult(String body, final long shotId, final OnUploadElementFinish onUpload) {

		serverId = -1;
		TokenManager.Token token = tokenManager.getToken();
		WebserviceSession updateResult = new WebserviceSession("UpdateResult", shotId, cyteViaAppName);
		updateResult.addProperty("resultXMLString", body);
		updateResult.addProperty("token", token.tokenValue);
		updateResult.addProperty("playerID", token.playerServerId);

		updateResult.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Result id=" + shotId + " updated with serverId=" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "updateResult");
					onUpload.failureUpload(shotId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		updateResult.start();

		return serverId;
	}

	/**
	 * Sends swing XML plus the GalriNixData string as a separate property, with token and player
	 * server id.
	 */
	public long insertGolfSwingForX2Session(String body, String galriNixData, final long shotId, final OnUploadElementFinish onUpload) {

		serverId = -1;
		WebserviceSession insertGolfSwingForX2Session = new WebserviceSession("InsertGolfSwingForSession", shotId, cyteViaAppName);
		TokenManager.Token token = tokenManager.getToken();
		insertGolfSwingForX2Session.addProperty("token", token.tokenValue);
		insertGolfSwingForX2Session.addProperty("playerID", token.playerServerId);
		insertGolfSwingForX2Session.addProperty("golfSwingForSessionXMLString", body);
		insertGolfSwingForX2Session.addProperty("GalriNixData", galriNixData);

		insertGolfSwingForX2Session.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Golfswing with id=" + shotId + " added with server id=" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "insertGolfSwingForX2Session");
					onUpload.failureUpload(shotId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		insertGolfSwingForX2Session.start();

		return serverId;
	}

	/**
	 * Update variant of the swing upload; unlike the insert it sends no GalriNixData.
	 */
	public long updateGolfSwingForX2Session(String body, final long shotId, final OnUploadElementFinish onUpload) {

		serverId = -1;
		TokenManager.Token token = tokenManager.getToken();
		WebserviceSession updateGolfSwingForSession = new WebserviceSession("UpdateGolfSwingForSession", shotId, cyteViaAppName);
		updateGolfSwingForSession.addProperty("token", token.tokenValue);
		updateGolfSwingForSession.addProperty("playerID", token.playerServerId);
		updateGolfSwingForSession.addProperty("golfSwingForSessionXMLString", body);

		updateGolfSwingForSession.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Golfswing with id=" + shotId + " updated with server id=" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "updateGolfSwingForX2Session");
					onUpload.failureUpload(shotId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		updateGolfSwingForSession.start();

		return serverId;
	}

	/**
	 * Sends one result and its golf swing together; the returned data object is the same instance
	 * passed in, and its server id fields are filled only when the reply is parsed.
	 */
	public ResultAndGolfSwing insertResultGolfSwing(final ResultAndGolfSwing data, final ResultAndGolfSwing.ResultAndGolfSwingUploadInterface listener) {

		TokenManager.Token token = tokenManager.getToken();
		WebserviceGolfSession insertResultGolfSwing = new WebserviceGolfSession("InsertResultGolfSwing", cyteViaAppName);
		insertResultGolfSwing.addProperty("Token", token.tokenValue);
		insertResultGolfSwing.addProperty("UserID", data.creatorServerId);
		insertResultGolfSwing.addProperty("SessionID", data.sessionServerId);
		insertResultGolfSwing.addProperty("PlayerID", data.playerServerId);
		insertResultGolfSwing.addProperty("TS", data.timeStamp);
		insertResultGolfSwing.addProperty("ResultType", data.resultType);
		// Flags are encoded as "1" for true and "0" for false.
		insertResultGolfSwing.addProperty("ResultIsInvalid", data.resultIsInvalid ? "1" : "0");
		insertResultGolfSwing.addProperty("ResultIsDeleted", data.resultIsDeleted ? "1" : "0");
		insertResultGolfSwing.addProperty("ResultParameters", data.resultParameters);
		insertResultGolfSwing.addProperty("GolfSwingParameters", data.golfSwingParameters);
		insertResultGolfSwing.addProperty("SwingIndex", data.swingIndex);
		insertResultGolfSwing.addProperty("Ball", data.ballServerId);
		insertResultGolfSwing.addProperty("Club", data.clubServerId);
        insertResultGolfSwing.addProperty("ClubPRCPoints", data.clubPRCPoints);
        // GalriNixData is sent only when present; a null value leaves the property out.
        if (data.galriNixData != null) {
            insertResultGolfSwing.addProperty("GalriNixData", data.galriNixData);
        }

		insertResultGolfSwing.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					// parseResponse writes resultServerId and golfSwingServerId into data, and
					// those two values are then passed to the listener.
					ResultAndGolfSwing.parseResponse(ResponseHandler.getResponseContent(resultString), data);
					Log.d(TAG, "Result server id " + data.resultServerId + " and golf swing server id = " + data.golfSwingServerId);
					listener.successUpload(data.resultServerId, data.golfSwingServerId);
				} else { // an error
					handleError(source, resultString, "InsertResultGolfSwing");
					listener.failureUpload(ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		insertResultGolfSwing.start();

		return data;
	}

	/**
	 * Round image upload; the token is read directly, so one must exist, and the image and drawing
	 * data are sent as given.
	 */
	public long insertSessionRoundImageData(long userId, final long roundId, long sessionId, String timeStamp, String imageStringBase64, String drawingData, final OnUploadElementFinish onUpload) {

		serverId = -1;
		WebserviceChipping insertSessionRoundImageData = new WebserviceChipping("InsertSessionRoundImageData", cyteViaAppName);

		insertSessionRoundImageData.addProperty("Token", tokenManager.getToken().tokenValue);
		insertSessionRoundImageData.addProperty("UserID", userId);
		insertSessionRoundImageData.addProperty("SessionID", sessionId);
		insertSessionRoundImageData.addProperty("TS", timeStamp);
		insertSessionRoundImageData.addProperty("ImageBase64", imageStringBase64);
		insertSessionRoundImageData.addProperty("DrawingData", drawingData);

		insertSessionRoundImageData.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Round with id = " + roundId + " added with serverID = " + result);
					// Content such as "12" becomes serverId 12 and is passed to successUpload with
					// nothing else; failure reports roundId.
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "InsertSessionRoundImageData");
					onUpload.failureUpload(roundId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		insertSessionRoundImageData.start();

		return serverId;
	}

	/**
	 * 
	 * Insert player for session stats into dataBase in host server
	 * 
	 * @param body
	 * @param statsId
	 * @param onUpload
	 * @return
	 */
	public long insertPlayerForSessionStats(String body, final long statsId, final OnUploadElementFinish onUpload) {

		// Stats upload with no token fields; only the XML body is sent.
		serverId = -1;
		WebservicePlayerForSessionStats insertPlayerForSessionStats = new WebservicePlayerForSessionStats("InsertPlayerForSessionStats", cyteViaAppName);
		insertPlayerForSessionStats.addProperty("XMLString", body);
		insertPlayerForSessionStats.setOnResultListner(new OnSoapResultListener() {

			@Override
			public void soapResult(Object source, String resultString) {

				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d("Webservice", "Stats with id=" + statsId + " added with serverId=" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "InsertPlayerForSessionStats");
					onUpload.failureUpload(statsId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		insertPlayerForSessionStats.start();

		return serverId;
	}

	/**
	 * 
	 * Mark the session as finished in host server
	 * 
	 * @param endSession
	 * @param onUpload
	 * @return
	 */
	public long endSession(final ItemToUpload endSession, final OnUploadElementFinish onUpload) {
		// Marks a session finished; the token must exist, since its value is read without a check.
		serverId = -1;
		TokenManager.Token token = tokenManager.getToken();

		WebserviceGolfSession webserviceSession = new WebserviceGolfSession("EndSession", cyteViaAppName);
		webserviceSession.addProperty("Token", token.tokenValue);
		webserviceSession.addProperty("UserID", endSession.getCreatorServerId());
		webserviceSession.addProperty("SessionID", endSession.getServerId());
		// The timestamp is the item's modification time in milliseconds, formatted as text by
		// Format.dateToString.
		webserviceSession.addProperty("TS", Format.dateToString(new Date(endSession.getModificationTime())));
		// The checksum is the MD5 of a fixed prefix followed by the session server id, so it
		// changes with each session.
		webserviceSession.addProperty("checksum", MD5.md5sum("CHECKSUM_SALT_PLACEHOLDER" + endSession.getServerId()));

		webserviceSession.setOnResultListner(new OnSoapResultListener() {

			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					Log.d(TAG, "Session serverId=" + endSession.getServerId() + " is marked as finished");
					// Success reports the session's own server id, not anything from the reply;
					// failure also reports the server id, not a local id.
					serverId = endSession.getServerId();
					onUpload.successUpload(endSession.getServerId());
				} else { // an error
					handleError(source, resultString, "endSession");
					onUpload.failureUpload(endSession.getServerId(), ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		webserviceSession.start();

		return serverId;
	}

	/**
	 * Fetches storage credentials with the fixed scope "golf"; with no token or token value, the
	 * listener hears (null, null) and nothing is sent.
	 */
	public void getS3Credentials(final OnSoapResultListener listener) {
		TokenManager.Token token = tokenManager.getToken();
		WebserviceCyteViaMedia getS3Credentials = new WebserviceCyteViaMedia("getS3Credentials", cyteViaAppName);
		if (token == null || token.tokenValue == null) {
			listener.soapResult(null, null);
			return;
		}
		getS3Credentials.addProperty("Token", token.tokenValue);
		getS3Credentials.addProperty("UserID", token.playerServerId);
		getS3Credentials.addProperty("Scope", "golf");

		getS3Credentials.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				// The whole reply string is handed to the parser, and the result travels in the
				// source argument while the response argument is null.
				S3Credentials s3Credentials = S3CredentialsHandler.parse(resultString);
				if(listener!=null)
					listener.soapResult(s3Credentials, null);
			}
		});
		getS3Credentials.setNullOnError(true);
		getS3Credentials.start();
	}

	/**
	 * Registers a backup URL with its creation date and app version; the token must exist, since
	 * it is read without a check.
	 */
	public void configureAppBackup(String url, Date createDate, String appVersion, final OnSoapResultListener listener) {
		TokenManager.Token token = tokenManager.getToken();
		WebserviceCyteViaEDH configureAppBackup = new WebserviceCyteViaEDH("ConfigureAppBackup", cyteViaAppName);

		configureAppBackup.addProperty("Token", token.tokenValue);
		configureAppBackup.addProperty("UserID", token.playerServerId);
		configureAppBackup.addProperty("URL", url);
		configureAppBackup.addProperty("AppVersion", appVersion);
		configureAppBackup.addProperty("CreateDate", Format.dateToString(createDate));

		configureAppBackup.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				ConfigureAppBackupResult configureAppBackupResult = ConfigureAppBackupHandler.parse(resultString);
				if (listener==null) Log.d(TAG,"listener is null");
				if (configureAppBackupResult==null) Log.d(TAG, "response is null");
				// The listener is called only when it is set and the reply parsed to a non-null
				// result; otherwise only a debug line is logged.
				if(listener!=null && configureAppBackupResult!=null)
					listener.soapResult(configureAppBackupResult, null);
			}
		});
		configureAppBackup.start();
	}

	/**
	 * Lists stored backups for an app version; with no token it returns silently and the listener
	 * is never called.
	 */
	public void getAppBackups(String appVersion, final OnSoapResultListener listener) {
		TokenManager.Token token = tokenManager.getToken();
		WebserviceCyteViaEDH getAppBackups = new WebserviceCyteViaEDH("GetAppBackup", cyteViaAppName);
		if (token == null)
			return;
		getAppBackups.addProperty("Token", token.tokenValue);
		getAppBackups.addProperty("UserID", token.playerServerId);
		getAppBackups.addProperty("AppVersion", appVersion);

		getAppBackups.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				AppBackups appBackups = AppBackupsHandler.parse(resultString);
				// A null parse result means no callback at all, so callers get no separate error
				// signal.
				if(listener!=null && appBackups!=null)
					listener.soapResult(appBackups, null);
			}
		});
		getAppBackups.start();
	}

	/**
	 * Registers a device token and app details; isDevelopment is sent as the text "true" or
	 * "false".
	 */
	public void deviceRegistration(final DeviceToRegistration deviceToRegistration, final OnUploadElementFinish onUpload) {
		WebserviceCyteViaEDH deviceRegistration = new WebserviceCyteViaEDH("deviceRegistration", cyteViaAppName);
		deviceRegistration.addProperty("deviceToken", deviceToRegistration.getDeviceToken());
		deviceRegistration.addProperty("deviceName", deviceToRegistration.getDeviceName());
		deviceRegistration.addProperty("deviceOS", deviceToRegistration.getDeviceOS());
		deviceRegistration.addProperty("appName", deviceToRegistration.getAppName());
		deviceRegistration.addProperty("appVersion", deviceToRegistration.getAppVersion());
		deviceRegistration.addProperty("isDevelopment", String.valueOf(deviceToRegistration.isDevelopment()));

		deviceRegistration.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				// Error replies map to -1, otherwise the content is parsed as an int.
				int result = ResponseHandler.isError(resultString) ? -1 : Integer.parseInt(ResponseHandler.getResponseContent(resultString));
				// Only 0, 1 and 2 count as success, e.g. content "2" gives successUpload(2) and
				// content "5" goes to failureUpload with id 0.
				if (result == 0 || result == 1 || result == 2) {
					Log.d(TAG, "Response for device with token =" + deviceToRegistration.getDeviceToken() + " is equalse = " + result);
					onUpload.successUpload(result);
				} else { // an error
					handleError(source, resultString, "deviceRegistration");
					onUpload.failureUpload(0, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		deviceRegistration.start();
	}

	/**
	 * Same UserAuthentication call as checkPlayerPassword but the email is sent unchanged and the
	 * raw reply goes straight to the caller's listener.
	 */
	public void getPlayerTokenAndPlayerID(String email, String password, OnSoapResultListener resultListener) {
		Log.e(TAG, "getPlayerTokenAndPlayerID");
		WebservicePlayer getPlayerTokenAndPlayerID = new WebservicePlayer("UserAuthentication", cyteViaAppName);
		getPlayerTokenAndPlayerID.addProperty("Email", email);
		getPlayerTokenAndPlayerID.addProperty("Password", password);
		getPlayerTokenAndPlayerID.setOnResultListner(resultListener);
		getPlayerTokenAndPlayerID.setNullOnError(true);
		getPlayerTokenAndPlayerID.start();
	}

	/**
	 * Lists objects for a user and media type; the raw reply, error or not, is passed to
	 * S3ListUserObjectsHandler and its result to onSuccessfulGetList.
	 */
	public void getS3ListUserObjects(long userID, int mediaTypeID, final OnS3ListUserObjects listener) {
		TokenManager.Token token = tokenManager.getToken();
		WebserviceCyteViaMedia configureS3ListUserObjects = new WebserviceCyteViaMedia("S3ListUserObjects", cyteViaAppName);
		configureS3ListUserObjects.addProperty("Token", token.tokenValue);
		configureS3ListUserObjects.addProperty("UserID", userID);
		configureS3ListUserObjects.addProperty("MediaTypeID", mediaTypeID);

		configureS3ListUserObjects.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				listener.onSuccessfulGetList(S3ListUserObjectsHandler.handleResponse(resultString));
			}
		});
		configureS3ListUserObjects.start();
	}

	/**
	 * Asks whether an upload to a bucket is permitted; with no token the listener gets onFailure
	 * with the INVALID_LOGIN_OR_PASSWORD name.
	 */
	public void checkIsMediaUploadAllowed(long userID, String bucket, final IsMediaUploadAllowedListener listener) {
		TokenManager.Token token = tokenManager.getToken();
		WebserviceCyteViaMedia isMediaUploadAllowed = new WebserviceCyteViaMedia("IsMediaUploadAllowed", cyteViaAppName);
		if (tokenManager.getToken() == null) {
			listener.onFailure(ErrorCodeEnum.INVALID_LOGIN_OR_PASSWORD.name());
		} else {
			isMediaUploadAllowed.addProperty("Token", token.tokenValue);
			isMediaUploadAllowed.addProperty("UserID", userID);
			isMediaUploadAllowed.addProperty("Bucket", bucket);

			isMediaUploadAllowed.setOnResultListner(new OnSoapResultListener() {

				@Override
				public void soapResult(Object source, String resultString) {
					// There is no error branch here: any reply's content is parsed as JSON and
					// passed to onSuccess.
					listener.onSuccess(IsMediaUploadAllowedHandler.parseJSON(ResponseHandler.getResponseContent(resultString)));
				}
			});
			isMediaUploadAllowed.start();
		}
	}

	/**
	 * Registers a media item by URL, type and properties JSON; the token must exist.
	 */
	public void mevoConfigureMedia(MevoConfigureMediaModel configureMediaModel, final OnUploadElementFinish listener) {
		TokenManager.Token token = tokenManager.getToken();
		WebserviceCyteViaMedia mevoConfigureMedia = new WebserviceCyteViaMedia("ConfigureMedia", cyteViaAppName);
		mevoConfigureMedia.addProperty("Token", token.tokenValue);
		mevoConfigureMedia.addProperty("TS", configureMediaModel.getTimeStamp());
		mevoConfigureMedia.addProperty("UserID", configureMediaModel.getUserServerId());
		mevoConfigureMedia.addProperty("URL", configureMediaModel.getUrl());
		mevoConfigureMedia.addProperty("MediaTypeID", configureMediaModel.getMediaType());
		mevoConfigureMedia.addProperty("PropertiesJSON", configureMediaModel.getPropertiesJSON());
		mevoConfigureMedia.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d("Webservice", "ConfigureMedia = " + result);
					// Content such as "64" becomes serverId 64 and goes to successUpload; failure
					// reports id 0.
					serverId = Long.parseLong(result);
					listener.successUpload(serverId);
				} else {
					handleError(source, resultString, "ConfigureMedia");
					listener.failureUpload(0, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));

				}
			}
		});
		mevoConfigureMedia.start();
	}

	/**
	 * Links an uploaded media item to a result by their server ids; the token must exist.
	 */
	public void mevoConfigureMediaForResult(MevoConfigureMediaForResultModel mevoCMFRModel, final OnUploadElementFinish listener) {
		TokenManager.Token token = tokenManager.getToken();
		WebserviceMevo mevoConfigureMediaForResult = new WebserviceMevo("ConfigureMediaForResult", cyteViaAppName);
		mevoConfigureMediaForResult.addProperty("Token", token.tokenValue);
		mevoConfigureMediaForResult.addProperty("UserID", mevoCMFRModel.getUserServerId());
		mevoConfigureMediaForResult.addProperty("ResultID", mevoCMFRModel.getResultServerId());
		mevoConfigureMediaForResult.addProperty("MediaID", mevoCMFRModel.getMediaServerId());

		mevoConfigureMediaForResult.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d("Webservice", "ConfigureMediaForResult = " + result);
					serverId = Long.parseLong(result);
					listener.successUpload(serverId);
				} else { // an error
					handleError(source, resultString, "ConfigureMediaForResult");
					listener.failureUpload(0, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));

				}
			}
		});
		mevoConfigureMediaForResult.start();

	}

	/**
	 * Prefers the player interface; otherwise reads "logged_player_id" from the private
	 * "account_settings" preferences, returning -1 when it was never stored.
	 */
	public long getLoggedPlayerId() {
		if (playerInterface != null)
			return playerInterface.getLoggedPlayerId();
		else
			return getContext().getSharedPreferences("account_settings", Context.MODE_PRIVATE).getLong("logged_player_id", -1);
	}

	public void setPlayerLoggedInListener(OnPlayerLoggedInListener playerLoggedInListener) {
		this.playerLoggedInListener = playerLoggedInListener;
	}

	public OnPlayerLoggedInListener getPlayerLoggedInListener() {
		return this.playerLoggedInListener;
	}

	/**
	 * Setting a registered-player listener cancels registerTimer when one exists.
	 */
	public void setPlayerRegisteredListener(OnPlayerRegisteredListener playerRegisteredListener) {
		this.playerRegisteredListener = playerRegisteredListener;
		if (registerTimer != null)
			registerTimer.cancel();
	}

	public OnPlayerRegisteredListener getPlayerRegisteredListener() {
		return this.playerRegisteredListener;
	}

	/**
	 * Insert skills assessment template into dataBase in host server
	 * 
	 * @param body
	 * @param templateId
	 * @param onUpload
	 * @return
	 */
	public long insertSkillsAssessmentTemplate(String body, final long templateId, final OnUploadElementFinish onUpload) {

		// Template upload without token fields, using the two-argument WebserviceSession
		// constructor; the local templateId only labels logs and failures.
		serverId = -1;
		WebserviceSession insertSkillsAssessmentTemplate = new WebserviceSession("InsertSkillsAssessmentTemplate", cyteViaAppName);
		insertSkillsAssessmentTemplate.addProperty("skillsAssessmentTemplateXMLString", body);

		insertSkillsAssessmentTemplate.setOnResultListner(new OnSoapResultListener() {

			@Override
			public void soapResult(Object source, String resultString) {

				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Template id=" + templateId + " added with serverId=" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "InsertSkillsAssessmentTemplate");
					onUpload.failureUpload(templateId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		insertSkillsAssessmentTemplate.start();

		return serverId;
	}

	/**
	 * Insert drawing into dataBase in host server
	 * 
	 * @param body
	 * @param drawingId
	 * @param onUpload
	 * @return
	 */
	public long insertDrawing(String body, final long drawingId, final OnUploadElementFinish onUpload) {

		// Drawing upload without token fields; the XML body is the only property.
		serverId = -1;
		WebserviceSession webserviceSession = new WebserviceSession("InsertDrawing", cyteViaAppName);
		webserviceSession.addProperty("drawingXMLString", body);

		webserviceSession.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Drawing with id=" + drawingId + " added with serverID" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "InsertDrawing");
					onUpload.failureUpload(drawingId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		webserviceSession.start();

		return serverId;
	}

	/**
	 * Update drawing into dataBase in host server
	 * 
	 * @param body
	 * @param drawingId
	 * @param onUpload
	 * @return
	 */
	public long updateDrawing(String body, final long drawingId, final OnUploadElementFinish onUpload) {

		// Same flow as insertDrawing, sending UpdateDrawing.
		serverId = -1;
		WebserviceSession updateDrawing = new WebserviceSession("UpdateDrawing", cyteViaAppName);
		updateDrawing.addProperty("drawingXMLString", body);

		updateDrawing.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Drawing with id=" + drawingId + " updated with serverID" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else { // an error
					handleError(source, resultString, "UpdateDrawing");
					onUpload.failureUpload(drawingId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		updateDrawing.start();

		return serverId;
	}

	/**
	 * Send video comparison data to the server.
	 **/
	public long insertVideoComparison(String body, final long videoComparisonId, final OnUploadElementFinish onUpload) {
		// Sends video comparison XML with no token fields; the local id labels logs and failures.
		serverId = -1;
		WebserviceSession webserviceSession = new WebserviceSession("InsertVideoComparison", cyteViaAppName);
		webserviceSession.addProperty("videoComparisonXMLString", body);
		webserviceSession.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "VideoComparision" + videoComparisonId + " added with serverID" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else {
					handleError(source, resultString, "InsertVideoComparison");
					onUpload.failureUpload(videoComparisonId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		webserviceSession.start();

		return serverId;
	}

	/**
	 * Update video comparison data
	 * 
	 * @param body
	 * @param videoComparisonId
	 * @param onUpload
	 * @return
	 */
	public long updateVideoComparison(String body, final long videoComparisonId, final OnUploadElementFinish onUpload) {
		// Same flow as insertVideoComparison, sending UpdateVideoComparison.
		serverId = -1;
		WebserviceSession webserviceSession = new WebserviceSession("UpdateVideoComparison", cyteViaAppName);
		webserviceSession.addProperty("videoComparisonXMLString", body);
		webserviceSession.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "VideoComparision" + videoComparisonId + " updated with serverID" + result);
					serverId = Long.parseLong(result);
					onUpload.successUpload(serverId);

				} else {
					handleError(source, resultString, "UpdateVideoComparison");
					onUpload.failureUpload(videoComparisonId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		webserviceSession.start();

		return serverId;
	}

	/**
	 * Send pressureMat readings to the server
	 * 
	 * @param shotDataServerId
	 * @param totalFrames
	 * @param impactFrameId
	 * @param data
	 * @param onUpload
	 * @return
	 */
	public long insertPressureMatData(final long shotDataServerId, final int totalFrames, final int impactFrameId, final String data, final OnUploadElementFinish onUpload) {
		// Sends frame data for a shot identified by its server id, with frame count and impact
		// frame index.
		serverId = -1;
		TokenManager.Token token = tokenManager.getToken();
		WebserviceSession webserviceSession = new WebserviceSession("setPressureMatData", cyteViaAppName);
		webserviceSession.addProperty("token", token.tokenValue);
		webserviceSession.addProperty("playerID", token.playerServerId);
		webserviceSession.addProperty("resultID", shotDataServerId);
		webserviceSession.addProperty("totalFrames", totalFrames);
		webserviceSession.addProperty("impactFrameID", impactFrameId);
		webserviceSession.addProperty("framesJSON", data);
		webserviceSession.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "PressureMat readings with shot id=" + shotDataServerId + " added");
					// Content is parsed with Integer.parseInt, so it must lie between -2147483648
					// and 2147483647; e.g. "15" gives 15, widened to long.
					serverId = Integer.parseInt(result);
					onUpload.successUpload(serverId);

				} else {
					handleError(source, resultString, "setPressureMatData");
					onUpload.failureUpload(shotDataServerId, ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		webserviceSession.start();

		return serverId;
	}

	/**
	 * Attaches drawing data to a media item; the token must exist.
	 */
	public void configureDrawingForMedia(final ConfigureDrawingForMediaModel model, final OnUploadElementFinish listener) {
		TokenManager.Token token = tokenManager.getToken();
		WebserviceCyteViaMedia configureDrawingForMedia = new WebserviceCyteViaMedia("ConfigureDrawingForMedia", cyteViaAppName);

		configureDrawingForMedia.addProperty("Token", token.tokenValue);
		configureDrawingForMedia.addProperty("UserID", model.getUserServerId());
		configureDrawingForMedia.addProperty("MediaID", model.getMediaServerId());
		configureDrawingForMedia.addProperty("TS", model.getCreateDate());
		configureDrawingForMedia.addProperty("DrawingData", model.getDrawingData());
		configureDrawingForMedia.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "ConfigureDrawingForMedia insert = " + result);
					// Content is parsed as an int and stored in serverId; failure reports the
					// media server id rather than a local id.
					serverId = Integer.parseInt(result);
					listener.successUpload(serverId);
				} else {
					handleError(source, resultString, "ConfigureDrawingForMedia");
					listener.failureUpload(model.getMediaServerId(), ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));

				}
			}
		});
		configureDrawingForMedia.start();
	}

	/**
	 * Shares a media item with another user; the token must exist and the reply content must parse
	 * as an int.
	 */
	public void shareMediaToUser(final ShareMediaToUserModel shareMediaToUserModel, final OnUploadElementFinish listener) {
		TokenManager.Token token = tokenManager.getToken();
		WebserviceMevo shareMedia = new WebserviceMevo("ShareMediaToUser", cyteViaAppName);
		shareMedia.addProperty("Token", token.tokenValue);
		shareMedia.addProperty("UserID", shareMediaToUserModel.getUserServerId());
		shareMedia.addProperty("MediaID", shareMediaToUserModel.getMediaServerId());
		shareMedia.addProperty("SharedUserID", shareMediaToUserModel.getSharedUserId());
		shareMedia.addProperty("TS", shareMediaToUserModel.getTimeStamp());
		shareMedia.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "ShareMediaToUser result = " + result);
					serverId = Integer.parseInt(result);
					listener.successUpload(serverId);
				} else {
					handleError(source, resultString, "ShareMediaToUser");
					listener.failureUpload(shareMediaToUserModel.getMediaServerId(), ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));

				}
			}
		});
		shareMedia.start();
	}

	/**
	 * Holds the avatar path from the last configureAvatar reply handled before that call returned.
	 */
	private String avatarPath = null;

	/**
	 * Returns null without sending when there is no token or token value; otherwise the path is
	 * returned only if the reply is handled before start() returns.
	 */
	public String configureAvatar(final long userId, Timestamp timestamp, String avatarBase64) {
		TokenManager.Token token = tokenManager.getToken();
		WebservicePlayer configureAvatar = new WebservicePlayer("ConfigureAvatar", cyteViaAppName);
		if (token == null || token.tokenValue == null) {
			return null;
		}

		configureAvatar.addProperty("Token", token.tokenValue);
		configureAvatar.addProperty("UserID", userId);
		// The Timestamp's milliseconds are turned into a Date and formatted by
		// Format.dateToString.
		configureAvatar.addProperty("TS", Format.dateToString(new Date(timestamp.getTime())));
		configureAvatar.addProperty("AvatarBase64", avatarBase64);
		configureAvatar.setNullOnError(true);
		configureAvatar.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Avatar is here " + result);
					avatarPath = result;
				} else {
					handleError(source, resultString, "ConfigureAvatar");
				}
			}
		});
		// Cleared before start() so a reply delivered during start() is kept, and no path from an
		// earlier call is returned.
		avatarPath = null;
		configureAvatar.start();
		return avatarPath;
	}

	/**
	 * Looks up a server id by email with no token; success passes the parsed id, e.g. "3400" gives
	 * 3400.
	 */
	public void getUserServerID(final String email, final OnUploadElementFinish listener) {
		WebservicePlayer getUserServerId = new WebservicePlayer("GetUserID", cyteViaAppName);
		getUserServerId.addProperty("Email", email);
		getUserServerId.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "server id for " + email + " is " + result);
					listener.successUpload(Long.parseLong(result));
				} else {
					handleError(source, resultString, "GetUserID");
					// Failure passes id 0, the raw reply in the error code argument and the call
					// name as the message.
					listener.failureUpload(0, resultString, "GetUserID");

				}

			}
		});
		getUserServerId.start();
	}

	/**
	 * Checks verification state for the user's server id without a token.
	 */
	public void isUserVerified(final UserModel user, final OnUserVerifiedInterface listener) {
		WebservicePlayer isUserVerified = new WebservicePlayer("IsUserVerified", cyteViaAppName);
		isUserVerified.addProperty("UserID", user.getServerId());
		isUserVerified.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					UserModel fromJSON = UserModel.parseResponseFromIsUserVerified(resultString);
					// The parsed fields are copied onto the caller's model before the listener
					// runs, but the listener receives the separately parsed object.
					user.setServerId(fromJSON.getServerId());
					user.setVerificationStartedTS(fromJSON.getVerificationStartedTS());
					user.setVerificationCompletedTS(fromJSON.getVerificationCompletedTS());
					user.setAccepted(fromJSON.isAccepted());
					listener.onSuccess(fromJSON);
					Log.d(TAG, "checked is user verified where VerificationStartedTS = " + user.getVerificationStartedTS() + ", VerificationCompletedTS = " + user.getVerificationCompletedTS()
							+ ", Accepted = " + user.isAccepted());
				} else {
					handleError(source, resultString, "IsUserVerified");
					listener.onFailed(0, resultString, "IsUserVerified");
				}
			}
		});
		isUserVerified.start();
	}

	/**
	 * With no token the listener gets failureUpload(0, null, call name) and nothing is sent.
	 */
	public void getInstructorList(final UserModel user, final InstructorListInterface listener) {
		TokenManager.Token token = tokenManager.getToken();
		WebserviceMevo getInstructorList = new WebserviceMevo("GetInstructorList", cyteViaAppName);
		if (token == null || token.tokenValue == null) {
			listener.failureUpload(0, null, "GetInstructorList");
			return;
		}
		getInstructorList.addProperty("Token", token.tokenValue);
		getInstructorList.addProperty("UserID", user.getServerId());
		getInstructorList.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					// The content is delivered twice: first as raw text, then as the parsed
					// instructor list.
					listener.onResponseReady(ResponseHandler.getResponseContent(resultString));
					listener.onParsedInstructorsList(InstructorHandler.parseInstructor(ResponseHandler.getResponseContent(resultString)));
				} else {
					handleError(source, resultString, "GetInstructorList");
					listener.failureUpload(0, resultString, "GetInstructorList");

				}
			}
		});
		getInstructorList.start();
	}


	/**
	 * Profile lookup by email with no token; the caller's listener receives the raw reply.
	 */
	public void simpleGetProfileResponse(String email, OnSoapResultListener listener) {
		WebservicePlayer simpleGetProfileResponse = new WebservicePlayer("GetSimpleProfile", cyteViaAppName);
		simpleGetProfileResponse.addProperty("Email", email);
		simpleGetProfileResponse.setOnResultListner(listener);
		simpleGetProfileResponse.start();
	}

	/**
	 * The listener is attached before the token check; with no token it hears (null, null) and no
	 * request is sent.
	 */
	public void getUserProfile(long userId, OnSoapResultListener listener) {
		TokenManager.Token token = tokenManager.getToken();
		WebservicePlayer getUserProfile = new WebservicePlayer("GetUserProfile", cyteViaAppName);
		getUserProfile.addProperty("UserID", userId);
		getUserProfile.setOnResultListner(listener);
		if (token == null || token.tokenValue == null) {
			listener.soapResult(null, null);
			return;
		}

		getUserProfile.addProperty("Token", token.tokenValue);

		getUserProfile.start();
	}

	/**
	 * Same pattern as getUserProfile but through the baseball player request type and its
	 * GetProfile call.
	 */
	public void getBaseballUserProfile(long userId, OnSoapResultListener listener) {
		TokenManager.Token token = tokenManager.getToken();
		WebserviceBaseballPlayer getBaseballUserProfile = new WebserviceBaseballPlayer("GetProfile", cyteViaAppName);
		getBaseballUserProfile.addProperty("UserID", userId);
		getBaseballUserProfile.setOnResultListner(listener);
		if (token == null || token.tokenValue == null) {
			listener.soapResult(null, null);
			return;
		}

		getBaseballUserProfile.addProperty("Token", token.tokenValue);

		getBaseballUserProfile.start();
	}

	/**
	 * IncludeExpired is sent as 1 or 0; with no token the listener hears (null, null) and nothing
	 * is sent.
	 */
	public void getUserRoles(long userId, boolean includeExpired, OnSoapResultListener listener) {
		TokenManager.Token token = tokenManager.getToken();
		WebservicePlayer getUserRoles = new WebservicePlayer("GetUserRoles", cyteViaAppName);
		getUserRoles.addProperty("UserID", userId);
		getUserRoles.addProperty("IncludeExpired", includeExpired ? 1 : 0);
		getUserRoles.setOnResultListner(listener);
		if (token == null || token.tokenValue == null) {
			listener.soapResult(null, null);
			return;
		}

		getUserRoles.addProperty("Token", token.tokenValue);

		getUserRoles.start();
	}

	/**
	 * Updates a user profile; optional text fields are added only when non-null, and the token is
	 * added last, only after the null check passes.
	 */
	public void configureUser(long userId, String timeStamp, int genderId, String displayName, String firstName, String lastName, int isPublic, String parametersJSON, String handedness,
			OnSoapResultListener listener) {
		TokenManager.Token token = tokenManager.getToken();
		WebservicePlayer configureUser = new WebservicePlayer("ConfigureUser", cyteViaAppName);
		configureUser.addProperty("UserID", userId);
		configureUser.addProperty("TS", timeStamp);
		configureUser.addProperty("GenderID", genderId);
		if (displayName != null) {
			configureUser.addProperty("DisplayName", displayName);
        }
        if (firstName != null) {
            configureUser.addProperty("FirstName", firstName);
        }
        if (lastName != null) {
            configureUser.addProperty("LastName", lastName);
        }
        configureUser.addProperty("IsPublic", isPublic);
        if (handedness != null) {
            configureUser.addProperty("Handedness", handedness);
        }
        if (parametersJSON != null) {
            configureUser.addProperty("ParametersJSON", parametersJSON);
        }
        configureUser.setOnResultListner(listener);
        if (token == null || token.tokenValue == null) {
            listener.soapResult(null, null);
            return;
        }

        configureUser.addProperty("Token", token.tokenValue);

        configureUser.start();
    }

	/**
	 * Player role update; the timestamp in milliseconds is formatted as text, and without a token
	 * the listener hears (null, null).
	 */
	public void configureBaseballPlayer(ConfigureBaseballUserRoleWS paramJSON, OnSoapResultListener listener) {
		TokenManager.Token token = tokenManager.getToken();
		WebserviceBaseballPlayer configurePlayer = new WebserviceBaseballPlayer("ConfigurePlayer", cyteViaAppName);
		configurePlayer.addProperty("UserID", paramJSON.getServerId());
		configurePlayer.addProperty("TS", Format.dateToString(new Date(paramJSON.getTs())));
		configurePlayer.addProperty("BatHandedness", paramJSON.getBatHandedness());
		configurePlayer.addProperty("ThrowHandedness", paramJSON.getThrowHandedness());
		configurePlayer.setOnResultListner(listener);
		if (token == null || token.tokenValue == null) {
			listener.soapResult(null, null);
			return;
		}

		configurePlayer.addProperty("Token", token.tokenValue);

		configurePlayer.start();
	}

	/**
	 * Same payload as configureBaseballPlayer, sent to the ConfigureCoach call.
	 */
	public void configureBaseballCoach(ConfigureBaseballUserRoleWS paramJSON, OnSoapResultListener listener) {
		TokenManager.Token token = tokenManager.getToken();
		WebserviceBaseballPlayer configureCoach = new WebserviceBaseballPlayer("ConfigureCoach", cyteViaAppName);
		configureCoach.addProperty("UserID", paramJSON.getServerId());
		configureCoach.addProperty("TS", Format.dateToString(new Date(paramJSON.getTs())));
		configureCoach.addProperty("BatHandedness", paramJSON.getBatHandedness());
		configureCoach.addProperty("ThrowHandedness", paramJSON.getThrowHandedness());
		configureCoach.setOnResultListner(listener);
		if (token == null || token.tokenValue == null) {
			listener.soapResult(null, null);
			return;
		}

		configureCoach.addProperty("Token", token.tokenValue);

		configureCoach.start();
	}

	/**
	 * Same payload again, sent to the ConfigureScout call.
	 */
	public void configureBaseballScout(ConfigureBaseballUserRoleWS paramJSON, OnSoapResultListener listener) {
		TokenManager.Token token = tokenManager.getToken();
		WebserviceBaseballPlayer configureScout = new WebserviceBaseballPlayer("ConfigureScout", cyteViaAppName);
		configureScout.addProperty("UserID", paramJSON.getServerId());
		configureScout.addProperty("TS", Format.dateToString(new Date(paramJSON.getTs())));
		configureScout.addProperty("BatHandedness", paramJSON.getBatHandedness());
		configureScout.addProperty("ThrowHandedness", paramJSON.getThrowHandedness());
		configureScout.setOnResultListner(listener);
		if (token == null || token.tokenValue == null) {
			listener.soapResult(null, null);
			return;
		}

		configureScout.addProperty("Token", token.tokenValue);

		configureScout.start();
	}

	/**
	 * Baseball session setup; a missing token fails with the TOKEN_NOT_EXIST name as both code and
	 * message and nothing is sent.
	 */
	public void configureSessionMevoBaseball(final ConfigureSessionModel session, final OnUploadElementFinish onUpload) {

		TokenManager.Token token = tokenManager.getToken();
		WebserviceBaseballMevo configureSession = new WebserviceBaseballMevo("ConfigureSession", cyteViaAppName);
		if (token == null || token.tokenValue == null) {
			onUpload.failureUpload(session.getSessionLocalId(), ErrorCodeEnum.TOKEN_NOT_EXIST.name(), ErrorCodeEnum.TOKEN_NOT_EXIST.name());
			return;
		}
		configureSession.addProperty("Token", token.tokenValue);
		configureSession.addProperty("UserID", session.getCreatorServerId());
		configureSession.addProperty("CreateDate", session.getCreateDate());
		configureSession.addProperty("DisplayName", session.getDisplayName());
		configureSession.addProperty("SessionType", session.getSessionType());
		configureSession.addProperty("Parameters", session.getParameters());

		configureSession.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Session id=" + session.getSessionLocalId() + " updated with serverId=" + result);
					// The parsed id goes straight to onUpload; the shared serverId field is not
					// used.
					onUpload.successUpload(Long.parseLong(result));
				} else {
					handleError(source, resultString, "ConfigureSession");
					onUpload.failureUpload(session.getSessionLocalId(), ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		configureSession.start();
	}

	/**
	 * Golf variant of the same setup, sent through WebserviceMevo with identical properties and
	 * handling.
	 */
	public void configureSessionMevoGolf(final ConfigureSessionModel session, final OnUploadElementFinish onUpload) {

		TokenManager.Token token = tokenManager.getToken();
		WebserviceMevo configureSession = new WebserviceMevo("ConfigureSession", cyteViaAppName);
		if (token == null || token.tokenValue == null) {
			onUpload.failureUpload(session.getSessionLocalId(), ErrorCodeEnum.TOKEN_NOT_EXIST.name(), ErrorCodeEnum.TOKEN_NOT_EXIST.name());
			return;
		}
		configureSession.addProperty("Token", token.tokenValue);
		configureSession.addProperty("UserID", session.getCreatorServerId());
		configureSession.addProperty("CreateDate", session.getCreateDate());
		configureSession.addProperty("DisplayName", session.getDisplayName());
		configureSession.addProperty("SessionType", session.getSessionType());
		configureSession.addProperty("Parameters", session.getParameters());

		configureSession.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					String result = ResponseHandler.getResponseContent(resultString);
					Log.d(TAG, "Session id=" + session.getSessionLocalId() + " updated with serverId=" + result);
					onUpload.successUpload(Long.parseLong(result));
				} else {
					handleError(source, resultString, "ConfigureSession");
					onUpload.failureUpload(session.getSessionLocalId(), ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		configureSession.start();
	}

	/**
	 * Deletes a session by its server id; success reports that server id, while failures report
	 * the local id.
	 */
	public void deleteSessionMevoGolf(final ConfigureSessionModel session, final OnUploadElementFinish onUpload) {
		TokenManager.Token token = tokenManager.getToken();
		WebserviceMevo deleteSessionMevo = new WebserviceMevo("DeleteSession", cyteViaAppName);
		if (token == null || token.tokenValue == null) {
			onUpload.failureUpload(session.getSessionLocalId(), ErrorCodeEnum.TOKEN_NOT_EXIST.name(), ErrorCodeEnum.TOKEN_NOT_EXIST.name());
			return;
		}
		deleteSessionMevo.addProperty("Token", token.tokenValue);
		deleteSessionMevo.addProperty("UserID", session.getCreatorServerId());
		deleteSessionMevo.addProperty("SessionID", session.getSessionServerId());
		deleteSessionMevo.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					Log.d(TAG, "Session id = " + session.getSessionServerId() + " removed from MyFS");
					onUpload.successUpload(session.getSessionServerId());
				} else {
					handleError(source, resultString, "DeleteSession");
					onUpload.failureUpload(session.getSessionLocalId(), ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		deleteSessionMevo.start();
	}

	/**
	 * Baseball variant of the session delete, with the same id reporting rules.
	 */
	public void deleteSessionMevoBaseball(final ConfigureSessionModel session, final OnUploadElementFinish onUpload) {
		TokenManager.Token token = tokenManager.getToken();
		WebserviceBaseballMevo deleteSessionMevo = new WebserviceBaseballMevo("DeleteSession", cyteViaAppName);
		if (token == null || token.tokenValue == null) {
			onUpload.failureUpload(session.getSessionLocalId(), ErrorCodeEnum.TOKEN_NOT_EXIST.name(), ErrorCodeEnum.TOKEN_NOT_EXIST.name());
			return;
		}
		deleteSessionMevo.addProperty("Token", token.tokenValue);
		deleteSessionMevo.addProperty("UserID", session.getCreatorServerId());
		deleteSessionMevo.addProperty("SessionID", session.getSessionServerId());
		deleteSessionMevo.setOnResultListner(new OnSoapResultListener() {
			@Override
			public void soapResult(Object source, String resultString) {
				if (!ResponseHandler.isError(resultString)) {
					Log.d(TAG, "Session id = " + session.getSessionServerId() + " removed from MyFS");
					onUpload.successUpload(session.getSessionServerId());
				} else {
					handleError(source, resultString, "DeleteSession");
					onUpload.failureUpload(session.getSessionLocalId(), ResponseHandler.getErrorCode(resultString).toString(), ResponseHandler.getErrorMessage(resultString));
				}
			}
		});
		deleteSessionMevo.start();
	}


	public void userActivationLinkResend(String email, OnSoapResultListener listener){
        WebservicePlayer userActivationLinkResend = new WebservicePlayer("UserActivationLinkResend", cyteViaAppName);
        userActivationLinkResend.addProperty("Email", email);
        userActivationLinkResend.addProperty("Secret", MD5.md5sum("@" + email + "@"));
        userActivationLinkResend.setOnResultListner(listener);
		userActivationLinkResend.start();
	}
}
