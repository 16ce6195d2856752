package ru.cyvezo.transport;

import android.content.Context;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

import javax.inject.Provider;

/**
 * The singleton graph as the components below it see it: the Hilt activity, fragment and
 * view-model components ask it for bindings without depending on the classes it builds.
 */
public interface ProviderComponent extends dagger.hilt.internal.GeneratedComponent {

    /** The provider of binding {@code id}, as numbered by {@link SwitchingProvider}. */
    Provider<?> provider(int id);

    /** The provider bound to {@code type}, or null if the graph binds no such type. */
    Provider<?> providerOf(Class<?> type);

    /** The application context the graph was created with. */
    Context context();

    /** Builds the activity-retained component of one activity (Hilt's retained-component entry point). */
    ActivityRetainedComponentBuilder retainedComponentBuilder();
}
