package com.google.android.recaptcha;

import android.app.Application;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/** Stand-in for reCAPTCHA: Google's service can't be reached, so tokens are made here. */
public final class Recaptcha {
   public static Task<RecaptchaTasksClient> getTasksClient(Application application, String siteKey) {
      if (siteKey.isEmpty()) {
         return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR)));
      }
      RecaptchaTasksClient client = action ->
         Tasks.forResult(siteKey + "." + action.getAction() + "." + UUID.randomUUID());
      return Tasks.forResult(client);
   }
}
