package zendesk;

import android.app.Activity;
import android.content.Context;

/** Stand-in for Zendesk's Support SDK: no server here; identity and push stay in memory. */
public final class Zendesk {
   public static final Zendesk INSTANCE = new Zendesk();

   private String name;
   private String email;
   private String pushIdentifier;

   /**
    * Does nothing here, while the Zendesk SDK's init sets the SDK up for an account.
    */
   public void init(Context context, String token) {
   }

   public void setIdentity(String name, String email) {
      this.name = name;
      this.email = email;
   }

   public void showRequestList(Activity activity, String title, String... buttons) {
      ZendeskActivity.show(activity, title, new String[] {name, email}, buttons);
   }

   public void registerPush(String identifier) {
      pushIdentifier = identifier;
   }

   /** Whether a device was registered. */
   public boolean unregisterPush() {
      boolean registered = pushIdentifier != null;
      pushIdentifier = null;
      return registered;
   }
}
