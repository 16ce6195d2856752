/*
 * Marker subtype of IPCInteractor that adds no members of its own.
 */
package ipc;

import com.vk.push.core.IPCInteractor;

public interface IpcMessenger extends IPCInteractor {
}
