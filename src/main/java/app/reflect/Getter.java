package app.reflect;

/**
 * An Accessor that also implements y2.l_2, as ReadableProperty does.
 */
public interface Getter extends Accessor, kotlin.jvm.functions.Function1 {
}
