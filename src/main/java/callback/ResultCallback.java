/*
 * Reports the result of a call that finishes later, either through onSuccess with a value or
 * through onError with a CallbackError.
 */
package callback;

/** Reports the outcome of a call that finishes later. */
public interface ResultCallback<T> {

   void onSuccess(T response);

   void onError(CallbackError error);
}
