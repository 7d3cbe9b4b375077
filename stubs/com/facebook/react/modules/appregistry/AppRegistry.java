package com.facebook.react.modules.appregistry;

import com.facebook.react.bridge.WritableMap;

/** Stand-in for React Native's AppRegistry (a JavaScript module). */
public interface AppRegistry {
   void runApplication(String appKey, WritableMap appParameters);
}
