/*
 * Token operations in suspend form: each takes a Continuation and returns either a result or the
 * suspension marker.
 */
package pushtoken;

import com.vk.push.common.clientid.ClientId;

import kotlin.coroutines.Continuation;

public interface PushTokenApi {
    Object registerToken(String token, Continuation $completion);

    Object updateToken(String token, ClientId previousID, Continuation $completion);
}
