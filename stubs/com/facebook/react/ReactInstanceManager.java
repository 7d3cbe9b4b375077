package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for React Native's ReactInstanceManager: no JavaScript engine, the context starts at once. */
public class ReactInstanceManager {
   private final Context context;
   private final List<ReactPackage> packages;
   private final String jsBundleFile;
   private ReactContext currentReactContext;

   ReactInstanceManager(Context context, List<ReactPackage> packages, String jsBundleFile) {
      this.context = context;
      this.packages = packages;
      this.jsBundleFile = jsBundleFile;
   }

   public String getJSBundleFile() {
      return jsBundleFile;
   }

   public boolean hasStartedCreatingInitialContext() {
      return currentReactContext != null;
   }

   /**
    * Builds the context synchronously on the calling thread and loads no JavaScript, whereas React
    * Native builds it on a background thread and runs the bundle.
    */
   public void createReactContextInBackground() {
      ReactApplicationContext reactContext = new ReactApplicationContext(context);
      List<NativeModule> nativeModules = new ArrayList<>();
      for (ReactPackage reactPackage : packages) {
         nativeModules.addAll(reactPackage.createNativeModules(reactContext));
      }
      reactContext.initializeWithInstance(nativeModules);
      currentReactContext = reactContext;
   }

   public ReactContext getCurrentReactContext() {
      return currentReactContext;
   }

   public void onHostResume(Activity activity) {
      currentReactContext.onHostResume(activity);
   }
}
