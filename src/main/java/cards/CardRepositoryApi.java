package cards;

/**
 * Binding type under which the graph hands ApiCardRepository to CardService. The implementation
 * declares no methods of its own, so the type declares none either.
 */
public interface CardRepositoryApi {
}
