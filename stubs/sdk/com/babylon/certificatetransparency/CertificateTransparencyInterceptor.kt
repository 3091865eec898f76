// Stand-in for the certificate transparency library, which no registry serves. No transparency
// log can be reached here, so no check can be made: the interceptor records the hosts and passes requests on.
package com.babylon.certificatetransparency

import okhttp3.Interceptor
import okhttp3.Response
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Builds an interceptor for the host patterns added with `+"host"` ("*.example.com" also covers
 * every subdomain). A request to such a host can't be checked here, so it goes on when
 * failOnError is false and fails when it is true.
 */
fun certificateTransparencyInterceptor(init: CTInterceptorBuilder.() -> Unit = {}): Interceptor =
    CTInterceptorBuilder().apply(init).build()

class CTInterceptorBuilder {
    private val hosts = mutableSetOf<String>()

    var failOnError: Boolean = true
        @JvmName("failOnErrorProperty") set

    fun setFailOnError(failOnError: Boolean) {
        this.failOnError = failOnError
    }

    operator fun String.unaryPlus() {
        hosts.add(this)
    }

    fun build(): Interceptor = CertificateTransparencyInterceptor(hosts.toSet(), failOnError)
}

private class CertificateTransparencyInterceptor(
    private val hosts: Set<String>,
    private val failOnError: Boolean
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = request.url().host()
        if (failOnError && request.isHttps && hosts.any { matches(it, host) }) {
            throw SSLPeerUnverifiedException("Certificate transparency of $host can't be checked: no log can be reached")
        }
        return chain.proceed(request)
    }

    private fun matches(pattern: String, host: String): Boolean =
        if (pattern.startsWith("*.")) host.endsWith(pattern.substring(1)) else host == pattern
}
