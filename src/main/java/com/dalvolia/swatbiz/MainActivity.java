/*
 * Runs the single React Native screen that loads the JavaScript component "SwatBiz", using a plain
 * ReactActivityDelegate.
 */
package com.dalvolia.swatbiz;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class MainActivity extends ReactActivity {

   @Override
   protected ReactActivityDelegate createReactActivityDelegate() {
      return new ReactActivityDelegate(
         this,
         getMainComponentName());
   }

   @Override
   protected String getMainComponentName() {
      return "SwatBiz";
   }

   /**
    * Passing null means Android restores no saved view or fragment state, so after the process is
    * recreated the React root always starts fresh.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The saved instance state is deliberately not passed on.
      super.onCreate(null);
   }
}
