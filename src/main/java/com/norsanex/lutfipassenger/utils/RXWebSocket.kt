/*
 * Wraps one OkHttp WebSocket as an RxJava event stream that many subscribers share. onOpen creates
 * the socket only when none exists. It also starts a five-second reachability probe that reopens
 * the socket when it is neither connected nor connecting, and returns an Observable whose emitters
 * are stored in the subscribe list. The listener callbacks send open, message and closed events to
 * a copy of that list. When the last subscriber disposes, the socket closes; onDestroy stops the
 * probe, cancels the socket and errors every emitter.
 */
package com.norsanex.lutfipassenger.utils

import android.annotation.SuppressLint
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class RXWebSocket {

    companion object {
        const val CLOSE_REASON_DISCONNECTED = "Disconnected"
        const val CLOSE_CODE_NORMAL = 1000
    }

    /**
     * Both onClosing and onClosed emit RxWebSocketClosed with no exception, so a subscriber can
     * receive two closed events for one socket.
     */
    sealed class RxWebSocketEvent {

        data class RxWebSocketMessage(val message: String) : RxWebSocketEvent()
        data class RxWebSocketOpen(val socket: WebSocket) : RxWebSocketEvent()
        data class RxWebSocketClosed(val socket: WebSocket, val exception: Exception? = null) : RxWebSocketEvent()
    }

    interface RxWebSocket {
        val isConnected: Boolean
        val isConnecting: Boolean
        fun onOpen(): Observable<RxWebSocketEvent>
        fun onClose()
        fun onDestroy()
        fun sendText(near: String): Observable<Boolean>
    }

    @Singleton
    class RxWebSocketImpl constructor(
            private val name: String,
            private val okHttpClient: OkHttpClient,
            private val request: Request
    ) : RxWebSocket {

        override var isConnected: Boolean = false
            private set
        /**
         * It starts as true, so the probe does not call onOpen again before the first socket has
         * opened or failed.
         */
        override var isConnecting: Boolean = true
            private set

        /**
         * Holds the live emitters from onOpen; every change to it is made while synchronized on
         * the list itself.
         */
        val subscribe = mutableListOf<ObservableEmitter<RxWebSocketEvent>>()
        private var thisWebSocket: WebSocket? = null
        private var retying: Disposable? = null



        override fun onOpen(): Observable<RxWebSocketEvent> {
            // Repeated onOpen calls share the existing connection and only add another subscriber.
            if (thisWebSocket == null) {
                thisWebSocket = okHttpClient.newWebSocket(request, object : WebSocketListener() {

                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        //connected
                        isConnected = true
                        isConnecting = false
                        Utils.logToMe(name, " Socket connection: onOpen: $response")
                        emitEvent(RxWebSocketEvent.RxWebSocketOpen(webSocket))
                    }

                    override fun onMessage(webSocket: WebSocket, text: String) {
                        // messages
                        Utils.logToMe(name, " Socket incomming message : $text")
                        emitEvent(RxWebSocketEvent.RxWebSocketMessage(text))
                    }
                    @SuppressLint("CheckResult")
                    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {

                        Utils.logToMe(name, " Socket connection closing : $reason")
                        emitEvent(RxWebSocketEvent.RxWebSocketClosed(webSocket))

                        // Only the current socket, or a call with none recorded, may clear the
                        // flags, so an old socket that is closing does not mark a newer one as
                        // down.
                        if (thisWebSocket === webSocket || thisWebSocket == null) {
                            isConnected = false
                            isConnecting = false
                        }
                    }

                    @SuppressLint("CheckResult")
                    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                        Utils.logToMe(name, " Socket connection onClosed : $reason")
                        // Clearing the reference lets the next probe tick build a fresh socket.
                        if (thisWebSocket === webSocket) {
                            thisWebSocket = null
                            isConnected = false
                            isConnecting = false
                        }

                        emitEvent(RxWebSocketEvent.RxWebSocketClosed(webSocket))

                    }


                    override fun onFailure(webSocket: WebSocket, throwable: Throwable,
                                           response: Response?) {
                        /* response may be null. */
                        if (thisWebSocket !== webSocket && thisWebSocket != null) return
                        // This line is reached only for the current socket or when none is
                        // recorded; failures of replaced sockets return above. No closed event is
                        // sent to subscribers for a failure.
                        isConnected = false
                        isConnecting = false


                        Utils.logToMe(name, "Socket connection onFailure : " + throwable.message)
                        // With the reference gone and both flags false, the next successful probe
                        // opens a new socket.
                        thisWebSocket = null

                    }

                    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                    }
                })
            }
            // Started once per instance until onDestroy clears it; the first tick comes after 5 s,
            // then every 5 s on the io scheduler.
            if (retying == null) {
                @SuppressLint("CheckResult")
                retying = Observable.interval(5, 5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())

                        .subscribe {
                            try {
                                // check network reachability, then reopen the socket if it is down
                                Utils.logToMe(name, "check connection for socket")
                                // A plain TCP connect to a host and port read from system
                                // properties, with defaults, serves as the reachability check;
                                // connect throws IOException if refused or after 1500 ms.
                                val sock = Socket()
                                val sockaddr = InetSocketAddress(System.getProperty("lutfi.probe.host", "8.8.8.8"), Integer.getInteger("lutfi.probe.port", 53))
                                val timeoutMs = 1500
                                sock.connect(sockaddr, timeoutMs)
                                sock.close()
                                when {
                                    // For example, after onFailure has cleared both flags, the
                                    // next probe that succeeds calls onOpen, which builds a new
                                    // socket.
                                    !isConnected and !this.isConnecting -> {
                                        this.onOpen()

                                    }
                                }

                            } catch (e: IOException) {
                                // If the probe fails, the current socket, if any, is cancelled.
                                this.onClose()
                            }
                        }
            }
            // When an emitter is disposed, all disposed emitters are removed; if none remain, the
            // socket closes with code 1000 and is forgotten, while the probe keeps running.
            return Observable.create<RxWebSocketEvent> {
                synchronized(subscribe) { subscribe.add(it) }
                it.setDisposable(Disposables.fromRunnable {
                    synchronized(subscribe) {
                        subscribe.removeAll { u -> u.isDisposed }
                        if (subscribe.isEmpty()) {
                            thisWebSocket?.close(CLOSE_CODE_NORMAL, CLOSE_REASON_DISCONNECTED)
                            thisWebSocket = null
                        }
                    }
                })

            }
        }

        override fun onClose() {
            // cancel drops the connection at once, with no close handshake; the flags and the
            // reference are left to the listener callbacks.
            thisWebSocket?.cancel()
        }

        override fun onDestroy() {
            // The probe is stopped first so it cannot reopen the socket after the cancel.
            retying?.dispose()
            onClose()
            // Every registered emitter is terminated; disposing each one takes it off the list.
            emitError(Exception())
            retying = null
        }

        override fun sendText(near: String): Observable<Boolean> {
            return Observable.create {
                // Emits false when no socket exists; otherwise it emits OkHttp's send result,
                // which only tells whether the message was queued.
                it.onNext(thisWebSocket?.send(near) ?: false)
                it.onComplete()

            }
        }

        private fun emitEvent(rxWebSocketEvent: RxWebSocketEvent) {
            // onNext runs on a copy made under the lock, so the lock is not held during delivery
            // and emitters can be removed meanwhile.
            synchronized(subscribe) { subscribe.toList() }.forEach {
                it.onNext(rxWebSocketEvent)
            }
        }
        private fun emitError(exception: Throwable) {
            // A copy: each onError disposes its emitter, which removes it from subscribe.
            synchronized(subscribe) { subscribe.toList() }.forEach {
                it.onError(exception)
            }
        }
    }


}
