package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for React Native's ReactContext: calls to JavaScript modules go to the log as "ReactNativeJS". */
public class ReactContext extends ContextWrapper {
   private final List<NativeModule> nativeModules = new ArrayList<>();
   private boolean hasActiveCatalystInstance;
   private Activity currentActivity;

   public ReactContext(Context base) {
      super(base);
   }

   /**
    * Takes the modules directly, where React Native's takes a CatalystInstance.
    */
   public void initializeWithInstance(List<NativeModule> nativeModules) {
      this.nativeModules.addAll(nativeModules);
      hasActiveCatalystInstance = true;
   }

   public boolean hasActiveCatalystInstance() {
      return hasActiveCatalystInstance;
   }

   public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
      return nativeModules.stream().filter(nativeModuleInterface::isInstance).map(nativeModuleInterface::cast)
         .findFirst().orElse(null);
   }

   public <T> T getJSModule(Class<T> jsInterface) {
      return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
         (proxy, method, args) -> {
            Log.i("ReactNativeJS", method.getName() + " " + Arrays.toString(args));
            return null;
         }));
   }

   /**
    * Only stores the activity; React Native's context also calls its lifecycle listeners.
    */
   public void onHostResume(Activity activity) {
      currentActivity = activity;
   }

   public Activity getCurrentActivity() {
      return currentActivity;
   }
}
