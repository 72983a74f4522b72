/*
 * Supplies the feedback module's configuration types and builds its service objects.
 * FeedbackConfiguration carries app, OS, player, topic and sensor details. provideFeedbackActions
 * gets an API from getApi and combines it with a new AuthTokenHandler and the configured app name
 * in an ApiConnection. It then passes that connection, together with the whole configuration, to
 * FeedbackActions. The companion keeps no state, so each provide call returns new instances.
 */
package com.example.feedback

import android.content.Context
import com.example.feedback.api.ApiConnection
import com.example.feedback.api.getApi
import com.example.feedback.api.service.AuthTokenHandler
import com.example.feedback.model.BusinessAppName
import com.example.feedback.service.FeedbackActions
import com.example.feedback.service.FilesPreparer
import kotlin.jvm.JvmStatic

class FeedbackFactory {

    data class FeedbackConfiguration(
        val appName: BusinessAppName,
        val appVersion: String,
        val appEnvironment: Environment,
        val osVersion: String,
        val playerId: Long,
        val playerEmail: String?,
        val topic: Topic,
        val sensorMode: SensorMode
    ) {
        /**
         * A getter rather than a constructor property, so it is left out of equals, hashCode,
         * toString and copy, and every configuration reports "android".
         */
        val osName: String
            get() = "android"
    }

    enum class Environment(val description: String) {
        Dev("development"),
        Stage("stage"),
        Production("production")
    }

    /**
     * description holds a string resource id, not text; callers resolve it through
     * Context.getString, as the FeedbackTopics helpers do, while code is the numeric topic value.
     */
    enum class Topic(
        val code: Int,
        val description: Int
    ) {
        Suggestions(1, R.string.suggestions),
        Radar_tracking_problems(2, R.string.radar_tracking_problems),
        Radar_connection_problems(3, R.string.radar_connection_problems),
        Radar_camera_problems(4, R.string.radar_camera_problems),
        App_problems(5, R.string.app_problems),
        Data_sync_problems(6, R.string.data_sync_problems),
        Troubleshooter_Full_Swing(7, R.string.troubleshooter_full_swing),
        Troubleshooter_Chipping(8, R.string.troubleshooter_chipping),
        Troubleshooter_Fast_Putt(9, R.string.troubleshooter_fast_putt),
        Troubleshooter_Slow_Putt(10, R.string.troubleshooter_slow_putt),
        Raw_Data_Samples(11, R.string.raw_data_samples)
    }

    /**
     * Int.toSensorModel looks entries up by code, so codes must stay unique; they currently run
     * from 0 to 26 with no gaps.
     */
    enum class SensorMode(val code: Int, val key: String, val displayName: String) {
        UNK(0, "UNK", "Unknown"),
        KUD(1, "KUD", "Kudu"),
        CHE(2, "CHE", "Cheetah"),
        RHI(3, "RHI", "Rhino"),
        PUT(4, "PUT", "Putt"),
        PRI(5, "PRI", "Prime"),
        X1(6, "X1", "X1"),
        X2(7, "X2", "X"),
        Xi(8, "Xi", "Xi"),
        X1_TB(9, "X1_TB", "X1 TBox"),
        X2_1(10, "X2_1", "X2 1"),
        X2_2(11, "X2_2", "X2 2"),
        RAC(12, "RAC", "Racquet"),
        PRO(13, "PRO", "Protn"),
        XI_P(14, "XI_P", "Xi Plus"),
        XI_TP(15, "XI_TP", "Xi Tp"),
        XI_R(16, "XI_R", "Xi Range"),
        XI_RW(17, "XI_RW", "Xi Range Wb"),
        X2_E(18, "X2_E", "X2 Elite"),
        TRA(19, "TRA", "Tracer"),
        STR(20, "STR", "Strike"),
        XI_WB(21, "XI_WB", "Xi Wb"),
        MV(22, "MV", "Mevo"),
        X3(23, "X3", "X3"),
        SR(24, "SR", "Stadium Radar"),
        MV_P(25, "MV_P", "Mevo Plus"),
        SR_2(26, "SR_2", "Stadium Radar 2")
    }

    companion object {

        @JvmStatic
        fun provideFilesPreparer(context: Context): FilesPreparer {
            return FilesPreparer(context)
        }

        /**
         * internal limits this to the module; only appName is passed to the connection, and
         * everything else reaches FeedbackActions through the configuration object.
         */
        @JvmStatic
        internal fun provideFeedbackActions(configuration: FeedbackConfiguration): FeedbackActions {
            val api = getApi()
            val authHandler = AuthTokenHandler()

            val apiConnection = ApiConnection(
                api,
                configuration.appName,
                authHandler
            )

            return FeedbackActions(apiConnection, configuration)
        }
    }
}
