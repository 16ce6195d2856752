package component;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Something that holds or creates a Hilt component: the Application (the singleton graph), Hilt
 * activities, fragments and services, and the component managers they use. Hilt's runtime
 * (EntryPoints) reaches a component through {@link #generatedComponent()}.
 */
public interface GeneratedComponentHolder extends GeneratedComponentManager<Object> {
}
