/*
 * Sets up the app's React Native host and starts it when the process starts. The host combines the
 * autolinked packages with the app's own package, lets CodePush supply the JavaScript bundle, and
 * turns off both the new architecture and developer support. onCreate loads native libraries first
 * and then passes the host's instance manager to the startup initializer.
 */
package com.dalvolia.swatbiz;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.soloader.SoLoader;
import com.microsoft.codepush.react.CodePush;

import java.util.List;

import startup.ReactInstanceInitializer;

public class MainApplication extends Application implements ReactApplication {

   private final ReactNativeHost reactHost = new DefaultReactNativeHost(
      this) {
      @Override
      protected List<ReactPackage> getPackages() {
         List<ReactPackage> packages =
            new PackageList(this).getPackages();
         // Appends the app's own native package to the autolinked list, so its modules are
         // registered too.
         packages.add(new com.dalvolia.swatbiz.reactnative.SwatBizReactNativePackage());
         return packages;
      }

      @Override
      protected String getJSBundleFile() {
         // CodePush decides which bundle file is loaded, so updates it has downloaded can replace
         // the bundle packaged in the APK.
         return CodePush.getJSBundleFile();
      }

      @Override
      protected String getJSMainModuleName() {
         return "index";
      }

      @Override
      protected boolean isNewArchEnabled() {
         return false;
      }

      @Override
      public boolean getUseDeveloperSupport() {
         // With developer support off, no dev menu or packager server is used and the bundle
         // always comes from getJSBundleFile.
         return false;
      }
   };

   @Override
   public ReactNativeHost getReactNativeHost() {
      return reactHost;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // SoLoader must be initialised before anything loads React Native's native libraries, so it
      // runs before the instance manager is created below.
      SoLoader.init(this, /* native exopackage */ false);

      // getReactInstanceManager creates the manager on its first call, so this is the point where
      // the React instance comes into being.
      ReactInstanceInitializer.initialize(this, getReactNativeHost().getReactInstanceManager());
   }
}
