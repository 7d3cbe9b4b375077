package com.facebook.react;

import java.util.ArrayList;

/** Stand-in for React Native's autolinked PackageList: nothing is linked here. */
public class PackageList {
   public PackageList(ReactNativeHost reactNativeHost) {
   }

   /**
    * Always empty here, unlike React Native's generated list of linked packages.
    */
   public ArrayList<ReactPackage> getPackages() {
      return new ArrayList<>();
   }
}
