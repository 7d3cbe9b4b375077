package com.facebook.soloader;

import android.content.Context;

/** Stand-in for SoLoader: React Native's native libraries are not here; nothing to load. */
public class SoLoader {
   public static void init(Context context, boolean nativeExopackage) {
   }
}
