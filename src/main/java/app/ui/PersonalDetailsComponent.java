package app.ui;

/**
 * Marker type that PersonalDetailsSheet.inject casts its generated component to; it declares no
 * members.
 */
public interface PersonalDetailsComponent {
}
