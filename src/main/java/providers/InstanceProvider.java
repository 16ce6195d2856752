package providers;

import javax.inject.Provider;

/** A provider of one binding, under the name the generated service injector uses. */
public interface InstanceProvider<T> extends Provider<T> {
}
