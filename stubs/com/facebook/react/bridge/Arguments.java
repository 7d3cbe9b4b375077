package com.facebook.react.bridge;

import java.util.LinkedHashMap;

/** Stand-in for React Native's Arguments. */
public class Arguments {
   public static WritableMap createMap() {
      // Returns a Java LinkedHashMap, where React Native returns a native-backed
      // WritableNativeMap.
      return new JavaOnlyMap();
   }

   private static class JavaOnlyMap extends LinkedHashMap<String, Object> implements WritableMap {
      @Override
      public void putString(String key, String value) {
         put(key, value);
      }

      @Override
      public void putInt(String key, int value) {
         put(key, value);
      }
   }
}
