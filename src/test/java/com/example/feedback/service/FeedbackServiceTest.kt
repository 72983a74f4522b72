/*
 * Runs the feedback upload service under Robolectric against a local FeedbackApiServer that stores
 * each feedback as a folder under a temporary api folder. The client id, secret, ping host and
 * base URL reach the service through system properties, which setUp and startApi set and tearDown
 * clears. sendFeedback writes a log folder and a database file, calls runService, and builds the
 * service from the intent it queued. Tests then poll until the saved state is cleared or the
 * service stops itself, and inspect what the server stored or what the cache and preferences kept
 * for a retry.
 */
@file:Suppress("DEPRECATION") // android.preference.PreferenceManager, as FeedbackState reads it

package com.example.feedback.service

import android.app.Application
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import com.example.feedback.FeedbackFactory
import com.example.feedback.model.BusinessAppName
import com.example.feedback.model.FeedbackItem
import com.example.feedback.model.NewFeedbackInfo
import com.example.feedback.utils.DataType
import com.example.feedback.utils.FileType
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import net.lingala.zip4j.ZipFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import stubs.feedback.FeedbackApiServer
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class FeedbackServiceTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Every server started is kept here so tearDown can stop it, whichever test started it.
     */
    private val servers = mutableListOf<FeedbackApiServer>()
    private lateinit var apiFolder: File

    @Before
    fun setUp() {
        apiFolder = tmp.newFolder("api")
        System.setProperty("feedback.client.id", "7")
        System.setProperty("feedback.client.secret", "secret-7")
        System.setProperty("feedback.ping.host", "127.0.0.1")
    }

    @After
    fun tearDown() {
        servers.forEach { it.stop() }
        listOf("feedback.client.id", "feedback.client.secret", "feedback.ping.host", "feedback.base.url").forEach { System.clearProperty(it) }
    }

    /**
     * The port defaults to 0; the retry test passes the port it already gave the service, so the
     * server comes up at the address the service keeps retrying.
     */
    private fun startApi(port: Int = 0) = FeedbackApiServer(apiFolder, port).also {
        it.addClient(7, "secret-7")
        it.start()
        servers.add(it)
        // The base URL is set only after the server has started, from the address it reports.
        System.setProperty("feedback.base.url", it.url())
    }

    /** Starts the service as the settings screen will: runService, then the service's own start. */
    private fun sendFeedback(sources: Boolean = true): FeedbackService {
        val logs = tmp.newFolder("RadarLog")
        File(logs, "17-12-2026.txt").writeText("shot 1 tracked\n")
        val database = tmp.newFile("mevo.db").apply { writeText("SQLite format 3 sessions") }
        val configuration = FeedbackFactory.FeedbackConfiguration(BusinessAppName.MevoGolf, "2.4", FeedbackFactory.Environment.Stage,
            "15", 42, "player@example.com", FeedbackFactory.Topic.Radar_tracking_problems, FeedbackFactory.SensorMode.MV_P)
        val items = listOf(FeedbackItem(FileType.RadarLogs, "radar_logs", DataType.Directory, logs.path),
            FeedbackItem(FileType.Database, "database", DataType.Database, database.path))
        // The items are built first and the files deleted afterwards, so the service receives
        // paths that no longer exist.
        if (!sources) { logs.deleteRecursively(); database.delete() }
        runService(app, configuration, items, "Pixel 8", "Shots are not tracked")
        // runService only queues the intent; it is taken from the shadow application, and the
        // service is built, created and sent one start command with that intent.
        return Robolectric.buildService(FeedbackService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
    }

    private fun await(done: () -> Boolean) {
        // Polls every 50 ms for up to 30 s and fails with "timed out" once the deadline passes.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    /**
     * Each stored feedback is a folder under feedback; a missing folder gives an empty list.
     */
    private fun records(): List<File> = File(apiFolder, "feedback").listFiles()?.toList() ?: listOf()

    /**
     * single() also asserts that exactly one feedback was stored.
     */
    private fun record(): JsonObject = JsonParser.parseString(File(records().single(), "feedback.json").readText()).asJsonObject

    /**
     * The cache folder name is spelled as the service spells it.
     */
    private fun cache() = File(app.externalCacheDir, "feeedback")

    /** The run ends with the state cleared: clean() leaves a configuration of null. */
    private fun cleaned() = PreferenceManager.getDefaultSharedPreferences(app).getString("KEY_FEEDBACK_CONFIGURATION", null) == "null"

    private fun assertSentAndCleaned() {
        await { cleaned() }
        // After a run the cache folder holding the zips is removed.
        assertFalse(cache().exists())
        val record = record()
        assertEquals("processing", record.get("status").asString)
        assertEquals("mevo_golf", record.getAsJsonObject("app").get("name").asString)
        // Topic and last_sensor are stored as numbers taken from the configuration's enum values.
        assertEquals(2, record.get("topic").asInt)
        assertEquals(25, record.get("last_sensor").asInt)
        assertEquals("Shots are not tracked", record.get("user_msg").asString)
        val folder = records().single()
        // Each item is zipped into a folder named after it; the database zip holds the file as
        // database.sqlite with its original content.
        val logs = ZipFile(File(folder, "radar_logs/radar_logs.zip"))
        assertTrue(logs.fileHeaders.any { it.fileName.endsWith("17-12-2026.txt") })
        val database = ZipFile(File(folder, "database/database.zip"))
        val copy = database.getFileHeader("database.sqlite")
        assertEquals("SQLite format 3 sessions", database.getInputStream(copy).bufferedReader().readText())
    }

    @Test
    fun sendsZippedFilesThenProcessesCleansAndStops() {
        startApi()
        val service = sendFeedback()
        assertSentAndCleaned()
        await { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun failedSendingIsRetriedWhenTheNetworkReturns() {
        // Takes a free port and closes it, so nothing listens there and the first send fails.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("feedback.base.url", "http://127.0.0.1:$port/")
        val service = sendFeedback()
        await { shadowOf(service).isStoppedBySelf }
        assertTrue(records().isEmpty())
        // After the failed run the zips stay in the cache, and the saved item list names them.
        assertTrue(File(cache(), "radar_logs.zip").exists() && File(cache(), "database.zip").exists())
        // what a restarted service resumes from
        val saved = PreferenceManager.getDefaultSharedPreferences(app).getString("KEY_FEEDBACK_ITEMS", "")!!
        assertTrue(saved.contains("radar_logs.zip") && saved.contains("database.zip"))

        startApi(port)
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Each registered network callback is told a network is available, which is expected to
        // make the service retry.
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        assertSentAndCleaned()
    }

    @Test
    fun restartedServiceKeepsItsRecordAndLeavesTheNetworkWhenDestroyed() {
        // Fills the saved state as an unfinished run would leave it, then creates the service
        // without a start command.
        val state = FeedbackState(app)
        state.setFeedbackItems(listOf(FeedbackItem(FileType.Database, "database", DataType.Database, "mevo.db")))
        state.setNewFeedbackInfo(NewFeedbackInfo("", "mevo_golf", "2.4", "android", "15", "", "", 3, "uuid-3"))
        val service = Robolectric.buildService(FeedbackService::class.java).create()
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("KEY_NEW_FEEDBACK_INFO", "")!!.contains("uuid-3"))

        // Destroying the service must unregister its network callbacks and broadcast
        // RestartService.
        service.destroy()
        assertTrue(shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.isEmpty())
        assertEquals("an unfinished run asks to be restarted", "RestartService", shadowOf(app).broadcastIntents.last().action)
    }

    @Test
    fun feedbackWhoseFilesAreGoneIsProcessedWithoutThem() {
        startApi()
        sendFeedback(sources = false)
        await { cleaned() }
        assertEquals("processing", record().get("status").asString)
    }

    @Test
    fun refusedTokenStopsWithoutFeedback() {
        startApi()
        // Changed after startApi registered the right secret, so the service asks for a token with
        // a wrong one and the server stores neither a feedback nor a token.
        System.setProperty("feedback.client.secret", "wrong")
        val service = sendFeedback()
        await { shadowOf(service).isStoppedBySelf }
        assertTrue(records().isEmpty())
        assertFalse(File(apiFolder, "tokens.properties").exists())
    }
}
