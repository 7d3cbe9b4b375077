package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.modules.appregistry.AppRegistry;

/** Stand-in for React Native's ReactActivityDelegate. */
public class ReactActivityDelegate {
   private final Activity activity;
   private final String mainComponentName;

   public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
      this.activity = activity;
      this.mainComponentName = mainComponentName;
   }

   protected ReactInstanceManager getReactInstanceManager() {
      return ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
   }

   /**
    * Calls runApplication at once; React Native's delegate first builds a ReactRootView, which
    * then starts the app.
    */
   protected void onCreate(Bundle savedInstanceState) {
      getReactInstanceManager().getCurrentReactContext().getJSModule(AppRegistry.class)
         .runApplication(mainComponentName, Arguments.createMap());
   }

   protected void onResume() {
      getReactInstanceManager().onHostResume(activity);
   }
}
