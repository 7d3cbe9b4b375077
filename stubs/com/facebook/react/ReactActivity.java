package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for React Native's ReactActivity. */
public abstract class ReactActivity extends Activity {
   private final ReactActivityDelegate delegate = createReactActivityDelegate();

   protected abstract ReactActivityDelegate createReactActivityDelegate();

   protected abstract String getMainComponentName();

   /**
    * Only create and resume reach the delegate here; React Native's ReactActivity also forwards
    * pause, destroy and other events.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      delegate.onCreate(savedInstanceState);
   }

   @Override
   protected void onResume() {
      super.onResume();
      delegate.onResume();
   }
}
