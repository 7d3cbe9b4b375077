package com.facebook.react;

import android.app.Application;

import java.util.List;

/** Stand-in for React Native's ReactNativeHost. */
public abstract class ReactNativeHost {
   private final Application application;
   private ReactInstanceManager reactInstanceManager;

   protected ReactNativeHost(Application application) {
      this.application = application;
   }

   public ReactInstanceManager getReactInstanceManager() {
      if (reactInstanceManager == null) {
         // getUseDeveloperSupport and getJSMainModuleName are ignored here, while React Native's
         // host passes them to its builder.
         reactInstanceManager = new ReactInstanceManager(application, getPackages(), getJSBundleFile());
      }
      return reactInstanceManager;
   }

   public abstract boolean getUseDeveloperSupport();

   protected abstract List<ReactPackage> getPackages();

   protected abstract String getJSBundleFile();

   protected abstract String getJSMainModuleName();
}
