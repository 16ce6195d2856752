/*
 * An empty interface; the virtual-cards list fragment casts its generated component to it.
 */
package app.ui;

public interface VirtualCardsListComponentMarker {
}
