package network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one interceptor of the app's OkHttp client. Requests carry their region, session token and
 * signature in the path and body (see ApiService), so nothing is added here; the request is
 * passed on as built.
 */
public class ApiInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }
}
