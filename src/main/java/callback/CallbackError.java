/*
 * Holds the text that ResultCallback.onError receives to say why a call failed.
 */
package callback;

/** The reason a call failed. */
public class CallbackError {

   private final String reason;

   public CallbackError(String reason) {
      this.reason = reason;
   }

   public String getReason() {
      return reason;
   }
}
