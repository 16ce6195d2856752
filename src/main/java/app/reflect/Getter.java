package app.reflect;

/**
 * An Accessor that also implements kotlin.jvm.functions.Function1, as ReadableProperty does.
 */
public interface Getter extends Accessor, kotlin.jvm.functions.Function1 {
}
