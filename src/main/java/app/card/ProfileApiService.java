package app.card;

/**
 * Binding type of ApiProfileRepository in the graph. The implementation declares no methods of
 * its own, so the type declares none either.
 */
public interface ProfileApiService {
}
