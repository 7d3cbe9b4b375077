package com.facebook.react.modules.core;

/** Stand-in for React Native's RCTNativeAppEventEmitter (a JavaScript module). */
public interface RCTNativeAppEventEmitter {
   void emit(String eventName, Object data);
}
