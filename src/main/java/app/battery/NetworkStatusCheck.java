/*
 * Answers a handler request with a Boolean taken from a reflective chain. The context from
 * ContextHolder yields a system service, a no-argument method on that service yields a
 * NetworkInfo, and a no-argument method on the NetworkInfo yields the answer. A missing context, a
 * failed lookup, an exception or a result that is not a Boolean all become false.
 */
package app.battery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;

public final class NetworkStatusCheck extends Dispatcher.Handler {
    @Override
    public Object handle(int i, long j, String str, Object obj) {
        Object result;
        boolean state;
        Context context = ContextHolder.instance.getContext();
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                        (String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}));
                // getDeclaredMethod searches only the runtime class itself, not its superclasses;
                // a missing method throws and ends in false.
                Method declaredMethod = connectivityManager.getClass().getDeclaredMethod(
                        (String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}));
                // Allows the method to be invoked even when it is not public.
                declaredMethod.setAccessible(true);
                NetworkInfo networkInfo = (NetworkInfo) declaredMethod.invoke(connectivityManager);
                // Also false when invoke returns null, which then leaves result null.
                if (networkInfo instanceof NetworkInfo) {
                    Method declaredMethod2 = networkInfo.getClass().getDeclaredMethod(
                            (String) StringDecryptor.decrypt(16777217, 0, 0L, "", new byte[]{}));
                    declaredMethod2.setAccessible(true);
                    result = declaredMethod2.invoke(networkInfo);
                } else {
                    result = null;
                }
            } catch (Throwable th) {
                result = null;
            }
            // A null or non-Boolean result is reported as false.
            if (result instanceof Boolean) {
                state = ((Boolean) result).booleanValue();
            } else {
                state = false;
            }
        } else {
            state = false;
        }
        return Boolean.valueOf(state);
    }
}
