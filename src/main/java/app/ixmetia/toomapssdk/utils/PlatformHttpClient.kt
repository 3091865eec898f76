/*
 * Builds the OkHttp engine that Ktor uses for the SDK. It turns on revocation checking through
 * process-wide properties and adds a certificate-transparency network interceptor for the host
 * pattern. It also stops redirects from being followed and caches responses in the app cache
 * directory.
 */
package app.ixmetia.toomapssdk.utils

import app.ixmetia.toomapssdk.TooMapsSdk
import com.babylon.certificatetransparency.certificateTransparencyInterceptor
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import java.security.Security
import java.util.concurrent.TimeUnit
import okhttp3.Cache

fun createHttpEngine(cacheSize: Long, timeout: Long): HttpClientEngine = OkHttp.create {
    System.setProperty("com.sun.net.ssl.checkRevocation", "true")
    Security.setProperty("ocsp.enable", "true")

    val certInterceptor = certificateTransparencyInterceptor {
        +"*.sdkhost.example"
        // With fail-on-error off, a failed transparency check does not make the connection fail.
        setFailOnError(false)
    }

    config {
        followRedirects(false)
        addNetworkInterceptor(certInterceptor)
        followSslRedirects(false)
        retryOnConnectionFailure(true)
        val cacheDir: File = TooMapsSdk.context.cacheDir
        val myCache = Cache(cacheDir, cacheSize)
        cache(myCache)
        // Both timeouts use the same value in seconds, and in OkHttp a value of 0 means there is
        // no timeout.
        connectTimeout(timeout, TimeUnit.SECONDS)
        readTimeout(timeout, TimeUnit.SECONDS)
    }
}
