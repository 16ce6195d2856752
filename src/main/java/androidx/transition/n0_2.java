package androidx.transition;

import android.view.View;
import android.view.ViewGroup;

/**
 * How far a view slides out of its scene root along one axis (the slide transition's gone
 * position): b(view, sceneRoot) is the coordinate the view leaves to or enters from.
 */
public interface n0_2 {
    float b(View view, ViewGroup sceneRoot);
}
