/*
 * Native module for the JavaScript app. It exposes build and device constants, manages pickup
 * WebSocket connections, and wraps the help desk controller and a reCAPTCHA client. Each socket
 * URL maps to one pickup id and one client. The client callbacks look up the id by URL and re-emit
 * the event to JavaScript with "pickupId" attached. The socket methods are synchronized because
 * connect calls come from the bridge while the callbacks arrive on OkHttp threads. setupZendesk
 * must run before the other help desk methods, and setupReCAPTCHA must succeed before
 * getReCAPTCHAToken.
 */
package com.dalvolia.swatbiz.reactnative;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.recaptcha.Recaptcha;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.swatmobility.mitakacity2.android.R;
import com.dalvolia.swatbiz.MainActivity;

import callback.CallbackError;
import callback.ResultCallback;
import helpdesk.HelpDeskController;

import java.util.HashMap;
import java.util.Map;

public class SwatBizReactNativeModule extends ReactContextBaseJavaModule implements PickupWebSocketClient.PickupWebSocketListener {

	/**
	 * Event names the JavaScript side subscribes to; each event's payload carries "pickupId".
	 */
	private static final String SwatWebSocketDidConnectEventName = "SwatWebSocketDidConnect";
	private static final String SwatWebSocketDidDisconnectEventName = "SwatWebSocketDidDisconnect";
	private static final String SwatWebSocketDidReceiveMessageEventName = "SwatWebSocketDidReceiveMessage";

	/**
	 * Stays null until the asynchronous setupReCAPTCHA succeeds.
	 */
	private RecaptchaTasksClient recaptchaTasksClient = null;
	/**
	 * A URL with an entry here counts as in use; connect refuses a second client for it until the
	 * disconnect handler removes the entry.
	 */
	private final HashMap<String, String> socketURLPickupIdMap = new HashMap<>();
	/** The client opened for each mapped URL. */
	private final HashMap<String, PickupWebSocketClient> socketURLClientMap = new HashMap<>();
   /**
    * Created by setupZendesk; the other help desk methods call into whichever controller was
    * created last.
    */
   HelpDeskController zendeskController;

	public SwatBizReactNativeModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@Override
	public String getName() {
		return "SwatBizReactNativeModule";
	}

	/**
	 * Builds a fresh map on each call; the values are read from string resources, Build fields and
	 * fixed literals.
	 */
	@Override
	public Map<String, Object> getConstants() {
		final Map<String, Object> constants = new HashMap<>();

		constants.put("BaseHostURL", "api.transit.example");
		constants.put("SWATAPIURL", "api.transit.example");
		constants.put("UserAgent", getUserAgentString());
		constants.put("AppName", getReactApplicationContext().getString(R.string.react_native_app_name));
		constants.put("AppVersion", getAppBuildVersionString());
		constants.put("AppId", getReactApplicationContext().getString(R.string.app_id));
		constants.put("AppStoreURL", getReactApplicationContext().getString(R.string.app_store_url));
		constants.put("StripePublishableKey", getReactApplicationContext().getString(R.string.stripe_publishable_key));
		constants.put("Model", Build.MODEL);
		constants.put("OS", Build.VERSION.RELEASE);
		constants.put("Manufacturer", Build.MANUFACTURER);
		constants.put("AppVersionWithoutBuild", "4.2.0");
		constants.put("OpalServiceDiscoveryURL", "");
		constants.put("OpalSignUpURL", "");
		constants.put("OpalRedirectURL", "");
		constants.put("OpalAccountManagementURL", "");
		constants.put("MaxMindGeoIP2Key", getReactApplicationContext().getString(R.string.maxmind_geoip2_key));
		constants.put("PublicRoutesOrganizationAlias", getReactApplicationContext().getString(R.string.public_organization_alias));
		// The 24-hour setting is read at the time the constants are built, so a later change to
		// the system setting is not reflected here.
		constants.put("SystemSettings", new HashMap<String, Boolean>() {{
			put("is24HoursTimeFormat", DateFormat.is24HourFormat(getReactApplicationContext()));
		}});

		constants.put("ReCAPTCHAKey", getReactApplicationContext().getString(R.string.recaptcha_api_key));

		return constants;
	}

	@Override
	public synchronized void onWebSocketConnected(PickupWebSocketClient webSocketClient) {
		final String socketURL = webSocketClient.getUrl();
		// A missing id means the URL has no registered pickup (for example after a disconnect
		// removed it), so the event is dropped.
		final String pickupId = socketURLPickupIdMap.get(socketURL);
		if (pickupId == null) {
			return;
		}

		final WritableMap eventData = Arguments.createMap();
		eventData.putString("pickupId", pickupId);
		sendEventToApp(SwatWebSocketDidConnectEventName, eventData);
	}

	@Override
	public synchronized void onWebSocketDisconnected(PickupWebSocketClient webSocketClient, int errorCode) {
		final String socketURL = webSocketClient.getUrl();
		final String pickupId = socketURLPickupIdMap.get(socketURL);
		// The disconnect is reported only while the URL still maps to this very client. Example:
		// onClosing emits the event and clears the maps, so if the same client's onFailure arrives
		// afterwards it finds no id and returns. Each connection therefore produces at most one
		// disconnect event.
		if (pickupId == null || socketURLClientMap.get(socketURL) != webSocketClient) {
			return;
		}

		// Removing both entries frees the URL, so a later connectPickupWebSocket call can open a
		// new client for it.
		socketURLPickupIdMap.remove(socketURL);
		socketURLClientMap.remove(socketURL);

		final WritableMap eventData = Arguments.createMap();
		eventData.putString("pickupId", pickupId);
		eventData.putInt("errorCode", errorCode);
		sendEventToApp(SwatWebSocketDidDisconnectEventName, eventData);
	}

	@Override
	public synchronized void onWebSocketReceiveMessage(PickupWebSocketClient webSocketClient, String message) {
		final String socketURL = webSocketClient.getUrl();
		final String pickupId = socketURLPickupIdMap.get(socketURL);
		if (pickupId == null) {
			return;
		}

		final WritableMap eventData = Arguments.createMap();
		eventData.putString("pickupId", pickupId);
		eventData.putString("message", message);
		sendEventToApp(SwatWebSocketDidReceiveMessageEventName, eventData);
	}

	private String getAppBuildVersionString() {
		return "4.2.0.302";
	}

	/**
	 * The format is the package name with version 4.2.0, then the manufacturer and model joined by
	 * "_", then "Android/" and the OS release.
	 */
	private String getUserAgentString() {
		return "com.swatmobility.mitakacity2.android/4.2.0 " + Build.MANUFACTURER + "_" + Build.MODEL + " Android/" +
			Build.VERSION.RELEASE;
	}

	/**
	 * If no catalyst instance is active, the event is silently dropped, with no buffering.
	 */
	public void sendEventToApp(String eventName, WritableMap eventData) {
		final ReactContext reactContext = getReactApplicationContext();
		if (reactContext.hasActiveCatalystInstance()) {
			reactContext.getJSModule(RCTNativeAppEventEmitter.class).emit(eventName, eventData);
		}
	}

	@ReactMethod
	public synchronized void connectPickupWebSocket(String socketURL, String pickupId, String token) {
		// A second call for a URL that is already mapped is ignored even if it has a different
		// pickupId. For example, connect(u, "A") followed by connect(u, "B") still tags all of u's
		// events with "A".
		if (socketURLPickupIdMap.get(socketURL) != null) {
			return;
		}

		// The id is stored before the client starts connecting. Because this method holds the
		// module's lock, any callback from the new client waits until both maps are filled.
		socketURLPickupIdMap.put(socketURL, pickupId);
		// The client opens the connection itself and reports back through this listener.
		socketURLClientMap.put(socketURL, new PickupWebSocketClient(this, socketURL, token,
			getReactApplicationContext().getString(R.string.app_id)));
	}

	@ReactMethod
	public void sendPickupWebSocketPing(String param) {

	}

	/**
	 * Each call replaces the previous controller.
	 */
	@ReactMethod
	public void setupZendesk(String zendeskToken) {
      zendeskController = new HelpDeskController(getReactApplicationContext(), zendeskToken);
	}

	@ReactMethod
	public void setZendeskIdentity(String metaDataJSON) {
      zendeskController.setIdentity(metaDataJSON);
	}

	@ReactMethod
	public void openZendeskTicketsList(String helpCenterTitle, String helpCenterReportProblem, String messageButton) {
		final Activity currentActivity = getCurrentActivity();

		// The call acts only while MainActivity is in the foreground; otherwise it returns
		// silently.
		if (currentActivity == null || !(currentActivity instanceof MainActivity)) {
			return;
		}

      zendeskController.openTicketsList(currentActivity, helpCenterTitle, helpCenterReportProblem, messageButton);
	}

	@ReactMethod
	public void openZendeskHelpCenter(String helpCenterTitle, String helpCenterReportProblem, String messageButton) {
		final Activity currentActivity = getCurrentActivity();

		if (currentActivity == null || !(currentActivity instanceof MainActivity)) {
			return;
		}

      zendeskController.openHelpCenter(currentActivity, helpCenterTitle, helpCenterReportProblem, messageButton);
	}

	@ReactMethod
	public void showZendeskTicket(String ticketId, String requestStatus, String endUserEmail, String userName) {
		final Activity currentActivity = getCurrentActivity();

		if (currentActivity == null || !(currentActivity instanceof MainActivity)) {
			return;
		}

      zendeskController.showTicket(currentActivity, ticketId, requestStatus, endUserEmail, userName);
	}

	@ReactMethod
	public void refreshZendeskTicket(String endUserEmail) {
		final Activity currentActivity = getCurrentActivity();

		if (currentActivity == null || !(currentActivity instanceof MainActivity)) {
			return;
		}

      zendeskController.refreshTicket(currentActivity, endUserEmail);
	}

	/**
	 * The client arrives asynchronously. On failure the field keeps its previous value, which is
	 * null if no earlier attempt succeeded.
	 */
	@ReactMethod
	public void setupReCAPTCHA() {
		final Context reactContext = getReactApplicationContext();
		Recaptcha.getTasksClient(
				(Application) reactContext.getApplicationContext(),
			reactContext.getString(R.string.recaptcha_api_key)
		)
		.addOnSuccessListener(new OnSuccessListener<RecaptchaTasksClient>() {
			@Override
			public void onSuccess(RecaptchaTasksClient client) {
				recaptchaTasksClient = client;
			}
		})
		.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) { }
		});
	}

	@ReactMethod
	public void getReCAPTCHAToken(final Promise promise) {
		// If setup has not succeeded, calling executeTask on the null field throws, and the catch
		// below rejects the promise with "error".
		try {
			// Requests a token for the custom action label "otp".
			recaptchaTasksClient.executeTask(RecaptchaAction.custom("otp"))
				.addOnSuccessListener(
					new OnSuccessListener<String>() {
						@Override
						public void onSuccess(String recaptchaToken) {
							if (!recaptchaToken.isEmpty()) {
								promise.resolve(recaptchaToken);
							}
						}
					})
				.addOnFailureListener(
					new OnFailureListener() {
						@Override
						public void onFailure(Exception e) {
							promise.reject("error", e);
						}
					}
				);
		} catch (Exception e) {
			promise.reject("error", e);
		}
	}

	@ReactMethod
	public void registerZendeskPushProvider(String senderId) {
      zendeskController.registerPushProvider(senderId);
	}

	@ReactMethod
	public void unregisterZendeskPushProvider() {
      // Success and error results are both discarded, so JavaScript gets no feedback from
      // unregistering.
      zendeskController.unregisterPushProvider(new ResultCallback<Void>() {
			@Override
			public void onSuccess(Void response) { }
			@Override
			public void onError(CallbackError error) { }
		});
	}
}
