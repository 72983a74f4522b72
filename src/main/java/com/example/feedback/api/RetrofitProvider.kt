package com.example.feedback.api

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Ten minutes, applied in seconds to connect, write and read alike.
 */
const val FEEDBACK_TIMEOUT_SECONDS = 10 * 60L

/**
 * The base URL is the setting feedback.base.url (system property) or FEEDBACK_BASE_URL
 * (environment variable), else FEEDBACK_BASE_URL of Constants.kt.
 */
fun getApi(baseUrl: String = System.getProperty("feedback.base.url") ?: System.getenv("FEEDBACK_BASE_URL") ?: FEEDBACK_BASE_URL): Api {
    val logging = HttpLoggingInterceptor()
    // The interceptor is installed but logs nothing, so Authorization headers and file bodies stay
    // out of the log.
    logging.level = HttpLoggingInterceptor.Level.NONE
    val httpClient = OkHttpClient.Builder().apply {
        addInterceptor(logging)
        connectTimeout(FEEDBACK_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        writeTimeout(FEEDBACK_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        readTimeout(FEEDBACK_TIMEOUT_SECONDS, TimeUnit.SECONDS)
    }.build()
    val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(baseUrl)
        .client(httpClient)
        .build()
    return retrofit.create(Api::class.java)
}
