/*
 * Builds a Retrofit client backed by OkHttp, keeping the last client, Retrofit instance and HTTP
 * cache in companion state that the static calls share. getRetrofit stores the cache flag, then
 * builds a fresh OkHttpClient. That client adds fixed headers to every request, optionally routes
 * it through offline and response cache rewriting, checks certificate transparency at the network
 * layer, and inspects successful JSON bodies for an error object to show. clean cancels calls,
 * drops the Retrofit instance and empties the cache, so the next getRetrofit starts from a new
 * cache.
 */
package com.norsanex.lutfipassenger.apis

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log

import com.norsanex.lutfipassenger.utils.LutfiApp
import com.norsanex.lutfipassenger.utils.Utils
import com.babylon.certificatetransparency.certificateTransparencyInterceptor

import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.security.Security
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

open class BaseNetwork {

    companion object {

        private val UTF8 = Charset.forName("UTF-8")

        const val HEADER_CACHE_CONTROL = "Cache-Control"
        const val HEADER_PRAGMA = "Pragma"

        /**
         * Created lazily by provideCache and reused by every client built afterwards until clean
         * evicts and clears it.
         */
        private var mCache: Cache? = null
        private var client: OkHttpClient? = null
        private var mRetrofit: Retrofit? = null
        /**
         * One instance is shared by every client this class builds.
         */
        private val certificateInterceptor =
            // set fail on error to false, so you don't kill the app should something go wrong
            certificateTransparencyInterceptor {
                // Host pattern to verify against the Certificate Transparency logs
                +"*.taxiservice.example"
                // Allow OkHttp to continue attempting to connect, even if the CT check fails
                failOnError = false

            }
        /**
         * Written by getRetrofit and read by getOkHttClient to decide whether the cache
         * interceptors and disk cache are installed.
         */
        var cached: Boolean = false

        var base: String = ""

        /**
         * @param cach whether responses should be cached
         * @param BASE_URL the base url of the server request
         * @return a prepared Retrofit instance
         */
        @JvmStatic
        fun getRetrofit(cach: Boolean, BASE_URL: String): Retrofit? {
            // Must be assigned before getOkHttClient runs, because the builder reads this flag
            // rather than taking a parameter.
            cached = cach
            base = BASE_URL
            // Each call builds a new client. A previous client is replaced here but its calls are
            // not cancelled; only clean cancels them.
            client = getOkHttClient()
            mRetrofit = Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build()
            return mRetrofit
        }

        fun getOkHttClient(): OkHttpClient? {

            try {

                // These are process-wide settings, so they affect every TLS connection in the app,
                // not just this client.
                System.setProperty("com.sun.net.ssl.checkRevocation", "true")
                Security.setProperty("ocsp.enable", "true")

                val builder = OkHttpClient.Builder()
                val loggingInterceptor = HttpLoggingInterceptor()

                loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

                builder.readTimeout(70, TimeUnit.SECONDS)

                builder.connectTimeout(70, TimeUnit.SECONDS)

                builder.writeTimeout(70, TimeUnit.SECONDS)

                // Added as a network interceptor, so it runs against each real connection and not
                // against responses served from the cache.
                builder.addNetworkInterceptor(getCertificateInterceptor())

                builder.addInterceptor { chain ->
                    val original = chain.request()
                    val request = try {
                        // Location headers are added only when country and city are known with
                        // positive ids. For example, country 3 and city 12 give a User-Agent
                        // ending in "(country_id:3) (city_id:12)" and an srv_id of "3".
                        if (LutfiApp.getApplication().getCountryAndCity() != null && LutfiApp.getApplication().getCountryAndCity().getCity().getId() > 0
                                && LutfiApp.getApplication().getCountryAndCity().getCountry().id > 0) {
                            original.newBuilder()
                                    .header("Accept", "application/json")
                                    .header("Content-Type", "application/json")

                                    .header("User-Agent", "android (" +
                                            Build.VERSION.RELEASE + ") (" +
                                            Build.BRAND +
                                            ") (country_id:" + LutfiApp.getApplication().getCountryAndCity().getCountry().id + ") " +
                                            "(city_id:" + LutfiApp.getApplication().getCountryAndCity().getCity().id + ")")
                                    .header("Content-Type", "application/json")
                                    .header("srv_id", LutfiApp.getApplication().getCountryAndCity().getCountry().id.toString())
                                    .header("app_version", "2.7.6")
                                    .method(original.method(), original.body())
                                    .build()
                        } else {
                            original.newBuilder()
                                    .header("Accept", "application/json")
                                    .header("Content-Type", "application/json")

                                    .header("User-Agent", "android ("+ Build.VERSION.RELEASE + ") (" + Build.BRAND + ")")
                                    .header("Content-Type", "application/json")
                                    .header("app_version", "2.7.6")
                                    .method(original.method(), original.body())
                                    .build()
                        }
                    } catch (e: Exception) {
                        original.newBuilder()
                                .header("Accept", "application/json")
                                .header("Content-Type", "application/json")

                                .header("User-Agent", "android ("+ Build.VERSION.RELEASE + ") (" + Build.BRAND + ")")
                                .header("Content-Type", "application/json")
                                .header("app_version", "2.7.6")
                                .method(original.method(), original.body())
                                .build()
                    }
                    chain.proceed(request)
                }

                // The offline interceptor is registered as an application interceptor and the
                // cache rewriter as a network interceptor. This lets the request be relaxed before
                // the cache lookup and the response be rewritten before it is stored.
                if (cached) {
                    if (provideOfflineCacheInterceptor() != null)
                        builder.addInterceptor(provideOfflineCacheInterceptor()!!)

                    if (provideCacheInterceptor() != null)
                        builder.addNetworkInterceptor(provideCacheInterceptor()!!)
                    builder.cache(provideCache())
                }
                // Added after the header and offline interceptors, so it sees the final response,
                // whether it came from the network or the cache.
                if (ErrorsInterceptor() != null) {
                    builder.addInterceptor(ErrorsInterceptor()!!)
                }
                return builder.build()

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        private fun provideCache(): Cache? {
            if (mCache == null)
                try {
                    // The size limit is 40 × 1024 × 1024 = 41,943,040 bytes, stored under the
                    // app's cache directory.
                    mCache = Cache(File(LutfiApp.getApplication().cacheDir, "http-cache"), 40 * 1024 * 1024.toLong())
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("provideCache", "Could not create Cache!")
                }
            return mCache
        }

        /**
         * Overwrites the server's caching headers before OkHttp stores the response.
         */
        private fun provideCacheInterceptor(): Interceptor? {
            return Interceptor { chain ->
                val response = chain.proceed(chain.request())

                // re-write response header to force use of cache
                val cacheControl = if (isConnected())
                    // When online, max-age=0 makes a stored copy stale at once, so later requests
                    // revalidate. When offline, max-stale lets a copy up to 7 days past freshness
                    // be used.
                    CacheControl.Builder()
                            .maxAge(0, TimeUnit.SECONDS)
                            .build()
                else
                    CacheControl.Builder()
                            .maxStale(7, TimeUnit.DAYS)
                            .build()

                response.newBuilder()
                        .removeHeader(HEADER_PRAGMA)
                        .removeHeader(HEADER_CACHE_CONTROL)
                        .header(HEADER_CACHE_CONTROL, cacheControl.toString())
                        .build()
            }
        }

        private fun provideOfflineCacheInterceptor(): Interceptor? {
            return Interceptor { chain ->
                var request: Request? = chain.request()

                if (!isConnected()) {
                    val cacheControl = CacheControl.Builder()
                            .maxStale(7, TimeUnit.DAYS)
                            .build()

                    request = request!!.newBuilder()
                            .removeHeader(HEADER_PRAGMA)
                            .removeHeader(HEADER_CACHE_CONTROL)
                            .cacheControl(cacheControl)
                            .build()

                }

                chain.proceed(request!!)
            }
        }

        fun getCertificateInterceptor(): Interceptor {
            return certificateInterceptor
        }

        private fun isConnected(): Boolean {
            // Any exception, such as a missing service, is logged and treated as offline. The
            // cache interceptors then fall back to stale responses.
            return try {
                val connectivityManager = LutfiApp.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnectedOrConnecting
            } catch (e: Exception) {
                Log.w("isConnected", e.toString())
                false
            }
        }

        /**
         * Cancels queued and running calls on the last client, forgets the Retrofit instance and
         * empties the cache. The client reference itself is kept.
         */
        fun clean() {
            client?.dispatcher()?.cancelAll()
            client?.dispatcher()?.cancelAll()
            mRetrofit = null
            if (mCache != null)
                try {
                    mCache!!.evictAll()
                } catch (e: IOException) {
                    Log.e("Lutfi", "Error cleaning http cache")
                }
            mCache = null
        }

        fun ErrorsInterceptor(): Interceptor {
            // Network exceptions are logged and rethrown unchanged. Only the inspection of the
            // response below is shielded by its own catch.
            return Interceptor { chain ->
                val response = try {
                    chain.proceed(chain.request())

                } catch (e: Exception) {
                    e.printStackTrace()
                    throw e
                }

                try {
                    // Only a 401 from the network triggers token handling. A cached response with
                    // that code does not.
                    if (response.networkResponse() != null) {
                        if (response.networkResponse()!!.code() == 401) {
                            Utils.tokenVerificationFailed(401)
                        }
                    }

                    if (response.isSuccessful) {
                        if (response.body()!!.source() != null) {
                            val source = response.body()!!.source()
                            // Loads the whole body into the source's buffer. Reading a clone of
                            // that buffer leaves the original bytes unread for the caller.
                            source!!.request(Long.MAX_VALUE)
                            var buffer = source.buffer()
                            Utils.logToMe("BufferSize",buffer.size().toString())
                            var charset: Charset? = UTF8
                            val contentType = response.body()!!.contentType()
                            if (contentType != null) {
                                // Uses the charset declared in Content-Type, or UTF-8 when none is
                                // given.
                                charset = contentType.charset(UTF8)
                            }
                            val bufferClone = buffer.clone()
                            val respBody = bufferClone.readString(charset!!)
                            // A blank body yields no JSON object. A body that is not a JSON object
                            // throws, and the outer catch then returns the response unchanged.
                            val jObjResp = if (respBody != null && respBody.trim { it <= ' ' }.isNotEmpty()) JSONObject(respBody) else null
                            if (jObjResp != null && jObjResp.has("error")) {
                                val error: String? = jObjResp.get("error").toString()
                                // A JSON null value turns into the text "null", so it is skipped
                                // along with an empty string.
                                if (error!!.isNotEmpty() && !error.equals("null", ignoreCase = true)) {
                                    // The error is expected to be an object of arrays, such as
                                    // {"error":{"phone":["taken"]}}, which shows "taken". A string
                                    // or array here throws and is absorbed by the catch.
                                    val errors = jObjResp.getJSONObject("error")
                                    val keys = errors.keys()
                                    while (keys.hasNext()) {
                                        val errorsStr = errors.getJSONArray(keys.next())
                                        if (errorsStr.length() > 0) {
                                            // Only the first non-empty array's first message is
                                            // shown, and nothing is shown for the current-trip
                                            // endpoint. The response is returned as soon as such
                                            // an array is found.
                                            if (!chain.request().url().toString().contains("trip/getcurrentTrip"))
                                                Utils.displayError(errorsStr.get(0).toString(), false)
                                            return@Interceptor response
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Every path that does not throw returns the original response, so error display
                // never changes what the caller receives.
                return@Interceptor response
            }
        }
    }
}
