package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;

/** Stand-in for reCAPTCHA's RecaptchaTasksClient. */
public interface RecaptchaTasksClient {
   Task<String> executeTask(RecaptchaAction action);
}
