/*
 * Abstract Binder base that also implements ImageSourceType and adds only a zero DEFAULT_FLAGS
 * constant.
 */
package app.review;

import android.os.Binder;

public abstract class ReviewBinderBase extends Binder implements ImageSourceType {
    public static final int DEFAULT_FLAGS = 0;
}
