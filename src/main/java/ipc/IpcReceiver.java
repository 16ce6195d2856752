/*
 * Marker subtype of IPCInteractor that declares nothing further itself.
 */
package ipc;

import com.vk.push.core.IPCInteractor;

public interface IpcReceiver extends IPCInteractor {
}
