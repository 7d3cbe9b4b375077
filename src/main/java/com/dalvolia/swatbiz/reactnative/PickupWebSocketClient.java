/*
 * Opens one authenticated WebSocket with OkHttp as soon as it is constructed and passes its
 * lifecycle to a listener. The open, message, closing and failure callbacks each call the listener
 * with this client as the first argument. The listener uses getUrl to tell clients apart. No send
 * method is exposed, so the connection only receives.
 */
package com.dalvolia.swatbiz.reactnative;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class PickupWebSocketClient extends WebSocketListener {
	private final String url;
	private final PickupWebSocketListener listener;

	public PickupWebSocketClient(PickupWebSocketListener listener, String url, String token, String appId) {
		this.listener = listener;
		this.url = url;

		final String authHeader = String.format("Bearer %s", token);

		// A read timeout of 0 disables the timeout, so a quiet connection stays open; the
		// 30-second pings keep it alive and detect a peer that has gone away.
		OkHttpClient httpClient = new OkHttpClient.Builder()
			.readTimeout(0, TimeUnit.SECONDS)
			.pingInterval(30, TimeUnit.SECONDS)
			.build();

		Request request = new Request.Builder()
			.url(url)
			.header("Origin", "")
			.header("Authorization", authHeader)
			.header("x-st-app", appId)
			.build();
		// Connecting is asynchronous, so the constructor returns before any callback and the
		// callbacks arrive on OkHttp threads.
		httpClient.newWebSocket(request, this);

		// Shutting down the executor lets the call already queued run but accepts no new calls, so
		// the dispatcher's threads end once this connection finishes.
		httpClient.dispatcher().executorService().shutdown();
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void onClosing(WebSocket webSocket, int code, String reason) {
		listener.onWebSocketDisconnected(this, code);
		// Answers the server's close with a normal 1000 close to finish the closing handshake.
		webSocket.close(1000, null);
	}

	@Override
	public void onFailure(WebSocket webSocket, Throwable t, Response response) {
		// If the upgrade fails with an HTTP status (for example 401), that status is reported; a
		// network error with no response is reported as 1000.
		int code = response != null ? response.code() : 1000;
		listener.onWebSocketDisconnected(this, code);
	}

	@Override
	public void onOpen(WebSocket webSocket, Response response) {
		super.onOpen(webSocket, response);
		listener.onWebSocketConnected(this);
	}

	@Override
	public void onMessage(WebSocket webSocket, String text) {
		listener.onWebSocketReceiveMessage(this, text);
	}

	public interface PickupWebSocketListener {
		void onWebSocketConnected(PickupWebSocketClient webSocketClient);
		void onWebSocketDisconnected(PickupWebSocketClient webSocketClient, int errorCode);
		void onWebSocketReceiveMessage(PickupWebSocketClient webSocketClient, String message);
	}
}
