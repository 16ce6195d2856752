package injection;

import dagger.MembersInjector;

/** Dagger's members injector under the name the generated service injector uses. */
public interface Injector<T> extends MembersInjector<T> {
}
