package com.microsoft.codepush.react;

/** Stand-in for CodePush: no update service here, so the bundled file is loaded. */
public class CodePush {
   public static String getJSBundleFile() {
      return "assets://index.android.bundle";
   }
}
