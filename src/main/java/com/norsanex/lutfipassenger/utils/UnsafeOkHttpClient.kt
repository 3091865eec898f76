/*
 * Builds an OkHttpClient with a certificate transparency network interceptor, revocation-checking
 * properties, 2-second timeouts and a WebSocket ping interval from BuildConfig. The getter makes a
 * new client on every access, sets the JVM-wide properties again each time, and wraps any
 * exception in RuntimeException.
 */
package com.norsanex.lutfipassenger.utils

import com.norsanex.lutfipassenger.BuildConfig
import com.babylon.certificatetransparency.certificateTransparencyInterceptor
import java.security.Security
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object UnsafeOkHttpClient {
    val certificateInterceptor: Interceptor = certificateTransparencyInterceptor {
        +"*.service.example"
        // With fail-on-error off, the result of the certificate transparency check does not fail
        // the request.
        setFailOnError(false)
    }

    val unsafeOkHttpClient: OkHttpClient
        @JvmStatic get() {
            try {
                val builder = OkHttpClient.Builder()
                System.setProperty("com.sun.net.ssl.checkRevocation", "true")
                Security.setProperty("ocsp.enable", "true")


                builder.addNetworkInterceptor(certificateInterceptor)

                builder.readTimeout(2L, TimeUnit.SECONDS)
                builder.writeTimeout(2L, TimeUnit.SECONDS)
                builder.connectTimeout(2L, TimeUnit.SECONDS)
                // The interval is in seconds; a value of 0 leaves OkHttp's pings disabled.
                builder.pingInterval(BuildConfig.pingInterval.toLong(), TimeUnit.SECONDS)

                return builder.build()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
}
