package com.google.android.recaptcha;

/** Stand-in for reCAPTCHA's RecaptchaAction. */
public final class RecaptchaAction {
   private final String action;

   private RecaptchaAction(String action) {
      this.action = action;
   }

   public static RecaptchaAction custom(String customAction) {
      return new RecaptchaAction(customAction);
   }

   public String getAction() {
      return action;
   }
}
