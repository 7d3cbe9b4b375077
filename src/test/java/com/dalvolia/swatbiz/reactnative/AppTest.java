/*
 * Robolectric tests that start MainApplication and check what SwatBizReactNativeModule exposes and
 * sends to JavaScript. Calls into JavaScript modules are read back as log lines under the tag
 * ReactNativeJS, so every check on runApplication or emitted events compares those lines. The help
 * desk tests read the ZendeskActivity intents the module starts. The pickup socket tests point the
 * module at a MockWebServer that upgrades to a WebSocket, then poll the log until the expected
 * events arrive.
 */
package com.dalvolia.swatbiz.reactnative;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.dalvolia.swatbiz.MainActivity;
import com.dalvolia.swatbiz.MainApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.soloader.SoLoader;
import com.microsoft.codepush.react.CodePush;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import callback.CallbackError;
import callback.ResultCallback;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import zendesk.ZendeskActivity;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppTest {
   /** Runs before the lazy application starts. No native libraries here: SoLoader's test mode loads none. */
   @Before
   public void soLoaderInTestMode() {
      SoLoader.setInTestMode();
   }

   /**
    * As a JUnit rule, the server starts before each test and shuts down after it; the socket tests
    * queue their responses on it.
    */
   @Rule
   public final MockWebServer server = new MockWebServer();

   static ReactInstanceManager reactInstance() {
      // Reaches the React instance through the application that Robolectric created for this test.
      return ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
   }

   static SwatBizReactNativeModule runningModule() {
      return reactInstance().getCurrentReactContext().getNativeModule(SwatBizReactNativeModule.class);
   }

   static List<String> javaScriptLog() {
      // Keeps only the message text, in log order, so assertions compare whole lines such as
      // runApplication [SwatBiz, {}].
      return ShadowLog.getLogsForTag("ReactNativeJS").stream().map(item -> item.msg).collect(Collectors.toList());
   }

   @Test
   public void appStartsTheReactInstanceAndRunsSwatBiz() {
      assertTrue(reactInstance().getCurrentReactContext().hasActiveCatalystInstance());
      assertEquals("SwatBizReactNativeModule", runningModule().getName());
      // The bundle the instance loads must be the file CodePush names.
      assertEquals(CodePush.getJSBundleFile(), reactInstance().getJSBundleFile());

      ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
      // Creating the activity must make exactly one JavaScript call, which runs the SwatBiz
      // component with empty parameters.
      assertEquals(List.of("runApplication [SwatBiz, {}]"), javaScriptLog());
      main.resume();
      // Only after resume is this activity the context's current activity.
      assertSame(main.get(), reactInstance().getCurrentReactContext().getCurrentActivity());
   }

   @Test
   public void constants() {
      // Sets the system clock format to 24-hour first, so SystemSettings must report
      // is24HoursTimeFormat as true.
      Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
      Map<String, Object> constants = runningModule().getConstants();
      assertEquals("SwatBiz", constants.get("AppName"));
      assertEquals("com.swatmobility.mitakacity2.android", constants.get("AppId"));
      assertEquals("recaptcha-site-key-placeholder", constants.get("ReCAPTCHAKey"));
      assertEquals("4.2.0.302", constants.get("AppVersion"));
      assertTrue(constants.get("UserAgent").toString().endsWith("_robolectric Android/15"));
      assertEquals(Map.of("is24HoursTimeFormat", true), constants.get("SystemSettings"));
   }

   @Test
   public void reCaptchaTokenOnlyAfterSetup() {
      List<String> settled = new ArrayList<>();
      // Records each outcome in order: the token when resolved, the code when rejected.
      Promise promise = new Promise() {
         public void resolve(Object token) {
            settled.add(token.toString());
         }

         public void reject(String code, Throwable throwable) {
            settled.add(code);
         }
      };
      // Asked before setupReCAPTCHA, so the first outcome must be a rejection with the code
      // "error".
      runningModule().getReCAPTCHAToken(promise);
      runningModule().setupReCAPTCHA();
      // Runs everything queued on the main looper, so results delivered there reach settled before
      // the next step reads it.
      shadowOf(Looper.getMainLooper()).idle();
      runningModule().getReCAPTCHAToken(promise);
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals("error", settled.get(0));
      assertTrue(settled.get(1).length() > 0);
   }

   private static ActivityController<MainActivity> mainWithZendesk() {
      // Sets up Zendesk and an identity before the activity exists, so ticket lists opened later
      // show that name and email as lines.
      runningModule().setupZendesk("zendesk-token");
      runningModule().setZendeskIdentity("{\"name\": \"Ann\", \"email\": \"ann@example.com\"}");
      return Robolectric.buildActivity(MainActivity.class).create();
   }

   /** The title, lines and buttons of the screen that was started. */
   private static List<String> startedScreen(ActivityController<MainActivity> main) {
      // Takes the next started intent, so each call consumes one screen, and screens must be read
      // in the order they were opened.
      Intent intent = shadowOf(main.get()).getNextStartedActivity();
      assertEquals(ZendeskActivity.class.getName(), intent.getComponent().getClassName());
      // Flattens title, then lines, then buttons into one list; for example, the help center has
      // no lines and gives [Help, Report, Message].
      List<String> shown = new ArrayList<>(List.of(intent.getStringExtra("title")));
      shown.addAll(List.of(intent.getStringArrayExtra("lines")));
      shown.addAll(List.of(intent.getStringArrayExtra("buttons")));
      return shown;
   }

   @Test
   public void helpDeskScreens() {
      ActivityController<MainActivity> main = mainWithZendesk().resume();
      runningModule().openZendeskTicketsList("Help", "Report", "Message");
      // The identity set in mainWithZendesk sits as lines between the title and the buttons.
      assertEquals(List.of("Help", "Ann", "ann@example.com", "Report", "Message"), startedScreen(main));
      runningModule().openZendeskHelpCenter("Help", "Report", "Message");
      assertEquals(List.of("Help", "Report", "Message"), startedScreen(main));
      runningModule().showZendeskTicket("42", "open", "bob@example.com", "Bob");
      // A ticket shows its id as the title and the status, email and name as lines, with no
      // buttons.
      assertEquals(List.of("42", "open", "bob@example.com", "Bob"), startedScreen(main));
      runningModule().refreshZendeskTicket("bob@example.com");
      // Refresh reopens the list with the email as its title.
      assertEquals("bob@example.com", startedScreen(main).get(0));
   }

   @Test
   public void helpDeskPushRegistersAndUnregistersOnce() {
      mainWithZendesk();
      List<String> results = new ArrayList<>();
      ResultCallback<Void> callback = new ResultCallback<Void>() {
         public void onSuccess(Void response) {
            results.add("success");
         }

         public void onError(CallbackError error) {
            results.add(error.getReason());
         }
      };
      runningModule().registerZendeskPushProvider("sender-1");
      // The first unregister succeeds because a sender was registered; the second finds none and
      // reports its reason instead.
      runningModule().zendeskController.unregisterPushProvider(callback);
      runningModule().zendeskController.unregisterPushProvider(callback);
      assertEquals(List.of("success", "No device is registered for push"), results);
   }

   @Test
   public void noHelpDeskScreenUnlessMainActivityIsInFrontAndBadIdentityChangesNothing() {
      ActivityController<MainActivity> main = mainWithZendesk();
      runningModule().openZendeskHelpCenter("Help", "Report", "Message");
      // The activity isn't resumed yet, so there is no current activity and no screen may start.
      assertNull(shadowOf(main.get()).getNextStartedActivity());
      main.resume();
      // Unparsable JSON is swallowed, so the earlier identity stays and still shows as the first
      // line below.
      runningModule().setZendeskIdentity("{not json");
      runningModule().openZendeskTicketsList("Help", "Report", "Message");
      assertEquals("Ann", startedScreen(main).get(1));
   }

   /** A socket that opens after 200 ms, sends the messages, then closes with the code. */
   private String socketURL(int closeCode, String... messages) {
      // Each call queues exactly one response, so each socket this helper describes serves one
      // upgrade.
      server.enqueue(new MockResponse().setHeadersDelay(200, TimeUnit.MILLISECONDS).withWebSocketUpgrade(new WebSocketListener() {
         @Override
         public void onOpen(WebSocket webSocket, Response response) {
            for (String message : messages) {
               webSocket.send(message);
            }
            // The close code sent here is what the app must report as errorCode in its Disconnect
            // event.
            webSocket.close(closeCode, null);
         }
      }));
      return server.url("/pickup").toString().replace("http", "ws");
   }

   private static String emit(String event, String data) {
      // Matches the log line written for an emit; for example, emit("Connect", "p1") gives emit
      // [SwatWebSocketDidConnect, {pickupId=p1}], and extra fields go in data, as in "p1,
      // errorCode=4000".
      return "emit [SwatWebSocketDid" + event + ", {pickupId=" + data + "}]";
   }

   private static List<String> awaitJavaScriptLog(int calls) throws Exception {
      // Polls every 20 ms up to 500 times, about 10 seconds. It then returns whatever was logged
      // even if fewer calls arrived, so the assertion shows what is missing.
      for (int i = 0; i < 500 && javaScriptLog().size() < calls; i++) {
         Thread.sleep(20);
      }
      return javaScriptLog();
   }

   @Test
   public void socketEventsReachJavaScript() throws Exception {
      runningModule().connectPickupWebSocket(socketURL(4000, "one", "two"), "p1", "secret");
      assertEquals(List.of(
         emit("Connect", "p1"),
         emit("ReceiveMessage", "p1, message=one"),
         emit("ReceiveMessage", "p1, message=two"),
         emit("Disconnect", "p1, errorCode=4000")), awaitJavaScriptLog(4));
      // The upgrade request must carry the token as a bearer Authorization header and the app id
      // in x-st-app.
      RecordedRequest upgrade = server.takeRequest();
      assertEquals("Bearer secret", upgrade.getHeader("Authorization"));
      assertEquals("com.swatmobility.mitakacity2.android", upgrade.getHeader("x-st-app"));
   }

   @Test
   public void aMappedURLConnectsOnceAndAgainAfterADisconnect() throws Exception {
      String url = socketURL(4001);
      runningModule().connectPickupWebSocket(url, "p1", "secret");
      // p2 uses the same URL as p1, so it must emit nothing and send no request of its own.
      runningModule().connectPickupWebSocket(url, "p2", "secret");
      // Waits for p1's connect and disconnect before p3 connects on a fresh URL.
      awaitJavaScriptLog(2);
      runningModule().connectPickupWebSocket(socketURL(4002), "p3", "secret");
      assertEquals(List.of(
         emit("Connect", "p1"),
         emit("Disconnect", "p1, errorCode=4001"),
         emit("Connect", "p3"),
         emit("Disconnect", "p3, errorCode=4002")), awaitJavaScriptLog(4));
      // Only two upgrades reach the server, those of p1 and p3.
      assertEquals(2, server.getRequestCount());
   }

   @Test
   public void anOldSocketsLateFailureIsDropped() throws Exception {
      String url = socketURL(4001);
      runningModule().connectPickupWebSocket(url, "p1", "secret");
      // Waits until p1's upgrade has arrived, so the 401 queued next is answered to the extra
      // client and not to p1.
      server.takeRequest();
      server.enqueue(new MockResponse().setResponseCode(401));
      // A second client on the same URL, built outside the module's own connect call, fails with
      // 401, and that failure must add nothing to the log.
      new PickupWebSocketClient(runningModule(), url, "secret", "app");
      assertEquals(List.of(emit("Connect", "p1"), emit("Disconnect", "p1, errorCode=4001")), awaitJavaScriptLog(2));
   }

   @Test
   public void failuresReportTheirHttpCodeOr1000() throws Exception {
      // Port 0 picks a free port, and closing the socket at once leaves a port where connecting
      // fails without any HTTP response.
      ServerSocket closed = new ServerSocket(0);
      closed.close();
      runningModule().connectPickupWebSocket("ws://127.0.0.1:" + closed.getLocalPort(), "p1", "secret");
      // A failure with no HTTP status is reported as code 1000.
      assertEquals(emit("Disconnect", "p1, errorCode=1000"), awaitJavaScriptLog(1).get(0));
      server.enqueue(new MockResponse().setResponseCode(401));
      // An http URL answered with 401 must report that status as the error code.
      runningModule().connectPickupWebSocket(server.url("/").toString(), "p2", "secret");
      assertEquals(emit("Disconnect", "p2, errorCode=401"), awaitJavaScriptLog(2).get(1));
   }
}
