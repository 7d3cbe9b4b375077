/*
 * Starts building the React context only if the manager hasn't already begun. Calling initialize
 * again therefore never starts a second build.
 */
package startup;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

/** Starts the React instance once native libraries are loaded. */
public class ReactInstanceInitializer {

   public static void initialize(Context context, ReactInstanceManager reactInstanceManager) {
      if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
         reactInstanceManager.createReactContextInBackground();
      }
   }
}
