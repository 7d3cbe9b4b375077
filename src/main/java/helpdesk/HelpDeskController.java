/*
 * Wraps the process-wide Zendesk.INSTANCE so the native module can drive the help desk. The
 * constructor initialises that shared instance with the token, and setIdentity later fills in the
 * name and email that ticket lists show. The open, show and refresh methods start help desk
 * screens on whichever activity the caller passes. Push registration goes to the same shared
 * instance, and unregistering reports back through a ResultCallback instead of a return value.
 */
package helpdesk;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import callback.CallbackError;
import callback.ResultCallback;
import zendesk.Zendesk;
import zendesk.ZendeskActivity;

/** Drives the help desk SDK (Zendesk). */
public class HelpDeskController {

   public HelpDeskController(Context context, String token) {
      // Passes the application context rather than the given one, so the process-wide instance
      // keeps a context that lives as long as the app.
      Zendesk.INSTANCE.init(context.getApplicationContext(), token);
   }

   public void setIdentity(String metaDataJSON) {
      try {
         JSONObject metaData = new JSONObject(metaDataJSON);
         // A missing name or email doesn't throw, because optString falls back to a default value,
         // so only JSON that can't be parsed skips this call.
         Zendesk.INSTANCE.setIdentity(metaData.optString("name"), metaData.optString("email"));
      } catch (JSONException e) {
         // Malformed JSON leaves the identity as it was.
      }
   }

   public void openTicketsList(Activity activity, String title, String reportProblem, String messageButton) {
      Zendesk.INSTANCE.showRequestList(activity, title, reportProblem, messageButton);
   }

   public void openHelpCenter(Activity activity, String title, String reportProblem, String messageButton) {
      // Passes no lines, so the screen shows only the title and the two button labels.
      ZendeskActivity.show(activity, title, new String[0], reportProblem, messageButton);
   }

   public void showTicket(Activity activity, String ticketId, String requestStatus, String endUserEmail, String userName) {
      // The ticket id becomes the title, and the status, email and user name become the lines; no
      // button labels are passed.
      ZendeskActivity.show(activity, ticketId, new String[] {requestStatus, endUserEmail, userName});
   }

   /** Opens the end user's ticket list again, so that it shows the latest tickets. */
   public void refreshTicket(Activity activity, String endUserEmail) {
      // The email is passed as the title, and no button labels are given.
      Zendesk.INSTANCE.showRequestList(activity, endUserEmail);
   }

   public void registerPushProvider(String senderId) {
      Zendesk.INSTANCE.registerPush(senderId);
   }

   public void unregisterPushProvider(ResultCallback<Void> callback) {
      // Success is reported only when unregisterPush returns true; false becomes an error with a
      // fixed reason text.
      if (Zendesk.INSTANCE.unregisterPush()) {
         callback.onSuccess(null);
      } else {
         callback.onError(new CallbackError("No device is registered for push"));
      }
   }
}
