/*
 * Routes the end of an item animation back to the object that started it: the type code picks
 * which class the target is cast to and which counter or callback it advances, so each listener
 * must be built with one target and its matching code.
 */
package app.ui.adapters;

import android.view.animation.Animation;

import ru.cyvezo.transport.utils.dotsLoaderIndicator.DotsLoader;

public final class AnimationEndListener implements Animation.AnimationListener {

    // 0 news, 1 operations, 2 trips, any other value a dots loader
    public final int type;
    public final Object target;


    public AnimationEndListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // A target whose class does not match the type fails here with a ClassCastException; the
        // start and repeat callbacks do nothing.
        switch (this.type) {
            case 0:
                NewsAdapter newsAdapter = (NewsAdapter) this.target;
                newsAdapter.anchorPosition++;
                return;
            case 1:
                OperationListAdapter operationListAdapter = (OperationListAdapter) this.target;
                operationListAdapter.anchorPosition++;
                return;
            case 2:
                TripsAdapter tripsAdapter = (TripsAdapter) this.target;
                tripsAdapter.animationCount++;
                return;
            default:
                DotsLoader.onAnimationFinished((DotsLoader) this.target);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
