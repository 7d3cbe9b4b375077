/*
 * Gives React Native one native module, SwatBizReactNativeModule, built on the context the host
 * passes in. Each call makes a new module, so every React context gets its own instance.
 */
package com.dalvolia.swatbiz.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/** Hands JavaScript this app's native module. */
public class SwatBizReactNativePackage implements ReactPackage {

	@Override
	public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
		return Collections.singletonList(new SwatBizReactNativeModule(reactContext));
	}
}
