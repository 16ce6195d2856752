/*
 * Carries out one screen update on the NFC card-attach fragment, chosen by an integer action code
 * fixed when the object is built. run() reads the owner's view, Animatable and state fields at the
 * moment it executes, then changes title and subtitle text, switches view visibility, or starts
 * and stops animations. Before each field is used it is checked; an unset one raises the Kotlin
 * UninitializedPropertyAccessException, except in the text branches that catch every Exception.
 * Several branches first test isRunning() on other animations, or read currentState or isReady, so
 * the same action can do nothing, or different things, depending on what the fragment is already
 * showing.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.graphics.drawable.Animatable;
import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.R;

import androidx.core.text.HtmlCompat;

/** Applies one of the NFC attach screen's UI updates, chosen by {@code action}. */
public final class NfcStateRunnable implements Runnable {
    /**
     * Selects the branch in run(). It is final, so one instance always performs the same update.
     * Codes 0 to 28 have their own case; any other value, negative ones included, takes the
     * default branch, which shows the phone-out image and starts animCardOut.
     */
    public final int action;
    /**
     * The fragment whose fields run() reads and changes. The fields are read when run() executes,
     * not when this object is built, so the runnable sees whatever views and animations the
     * fragment holds at that time. It may still be null here; that is only caught when run()
     * starts.
     */
    public final NfcCardFragment owner;

    /**
     * Only stores the two arguments, with no check. A null fragment is reported by the first
     * statement of whichever branch run() takes, and any int is accepted as an action because the
     * default branch absorbs unknown codes.
     */
    public NfcStateRunnable(NfcCardFragment attachCardFragment, int action) {
        this.action = action;
        this.owner = attachCardFragment;
    }

    /**
     * Touches Android views, so it has to run on the thread that owns those views. Each branch
     * ends in a return or a throw, so no case falls through into the next one.
     */
    @Override
    public final void run() {
        // Both fields are copied into locals once, so every branch below works with the same
        // fragment reference for the whole call.
        int action = this.action;
        NfcCardFragment attachCardFragment = this.owner;
        // Case bodies are independent, and some codes share the same effect: 4, 6 and 13 are
        // alike, 3 and 21 are alike, and 0, 15 and 25 set the same texts. Case 15 differs in
        // letting exceptions escape.
        switch (action) {
            // Sets the "waiting for attach" title and an HTML-formatted subtitle. Inside the try,
            // any failure ends the call quietly.
            case 0: {
                int idleState = NfcCardFragment.STATE_IDLE;
                // Throws a NullPointerException-type error when the owner is null. That error is
                // raised outside the try block, so the catch below does not absorb it.
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                // The catch covers both the uninitialized-field errors thrown below and getString
                // failing, which a Fragment does when it is not attached to a context.
                try {
                    TextView textView = attachCardFragment.logoTitle;
                    if (textView != null) {
                        // The title is written before the description field is checked. If
                        // description is unset, the title has already changed when the exception
                        // is caught.
                        textView.setText(attachCardFragment.getString(R.string.nfcAttachTitleWait));
                        TextView textView2 = attachCardFragment.logoDescription;
                        if (textView2 != null) {
                            // The resource text is parsed as HTML so its markup renders as styled
                            // text. The int passed with it is the fromHtml flags argument.
                            textView2.setText(HtmlCompat.fromHtml(attachCardFragment.getString(R.string.attachCardSubtitleWaitAttach), 63));
                            return;
                        } else {
                            // This Kotlin helper always throws, here naming the "description"
                            // property. Because it is a RuntimeException, the enclosing catch
                            // turns it into a silent return.
                            Intrinsics.throwUninitializedPropertyAccessException("description");
                            // Never reached, because the call above always throws. It only tells
                            // the Java compiler that this path ends here.
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("title");
                        throw null;
                    }
                } catch (Exception ignored) {
                    return;
                }
            }
            // Stops the card-read animation and changes no visibility. Its image stays on screen
            // at whatever frame it reached.
            case 1: {
                int idleState = NfcCardFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                // The field is read with no isRunning() check. This relies on stop() being allowed
                // on an Animatable that is not running.
                Animatable animatable = attachCardFragment.animCardRead;
                if (animatable != null) {
                    animatable.stop();
                    return;
                } else {
                    // Not inside a try. If animCardRead was never assigned, the exception
                    // propagates out of run() to whoever invoked it.
                    Intrinsics.throwUninitializedPropertyAccessException("animCardRead");
                    throw null;
                }
            }
            // Shows the error image and starts its animation. Unlike case 24, the phone-in image
            // is left as it is.
            case 2: {
                int idleState = NfcCardFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                ImageView imageView = attachCardFragment.phoneErrorImageView;
                if (imageView != null) {
                    // 0 is View.VISIBLE. The view is made visible before the animation field is
                    // checked, so if animCardError is unset the image still appears and the
                    // exception follows.
                    imageView.setVisibility(0);
                    Animatable animatable2 = attachCardFragment.animCardError;
                    if (animatable2 != null) {
                        animatable2.start();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("animCardError");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneErrorImageView");
                    throw null;
                }
            }
            // Switches the texts to the NFC-off title and subtitle. These are plain strings with
            // no HTML parsing, and every exception is swallowed, just as in case 0.
            case 3: {
                int idleState = NfcCardFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                try {
                    TextView textView3 = attachCardFragment.logoTitle;
                    if (textView3 != null) {
                        // As in case 0, the title is set before the description field is checked,
                        // so a missing description leaves only the title changed.
                        textView3.setText(attachCardFragment.getString(R.string.nfcTitleOff));
                        TextView textView4 = attachCardFragment.logoDescription;
                        if (textView4 != null) {
                            textView4.setText(attachCardFragment.getString(R.string.nfcSubtitleOff));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("description");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("title");
                        throw null;
                    }
                } catch (Exception ignored) {
                    return;
                }
            }
            // Shows both the timer view and the warning text. Case 9 undoes this by hiding the
            // same two views.
            case 4: {
                int idleState = NfcCardFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                View view = attachCardFragment.timerView;
                if (view != null) {
                    // The timer becomes visible before warningText is checked. If warningText is
                    // unset, the timer stays shown and the exception escapes, since there is no
                    // try here.
                    view.setVisibility(0);
                    View view2 = attachCardFragment.warningText;
                    if (view2 != null) {
                        view2.setVisibility(0);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("warningText");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("timerView");
                    throw null;
                }
            }
            // Puts the screen into its disabled look. Seven phone and wave images are made
            // invisible, only the disable image is shown, and its animation starts.
            case 5: {
                int idleState = NfcCardFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                ImageView imageView2 = attachCardFragment.waveSlowImageView;
                if (imageView2 != null) {
                    // 4 is View.INVISIBLE, so the view keeps its layout space. Only visibility
                    // changes here; any animation already running on these images is not stopped,
                    // it just can no longer be seen.
                    imageView2.setVisibility(4);
                    ImageView imageView3 = attachCardFragment.waveFastImageView;
                    // Each view is hidden before the next field is checked. If, for example,
                    // phoneOutImageView is unset, the two wave images and the phone-in images are
                    // already hidden when the exception is thrown.
                    if (imageView3 != null) {
                        imageView3.setVisibility(4);
                        ImageView imageView4 = attachCardFragment.phoneInImageView;
                        if (imageView4 != null) {
                            imageView4.setVisibility(4);
                            ImageView imageView5 = attachCardFragment.phoneInX2ImageView;
                            if (imageView5 != null) {
                                imageView5.setVisibility(4);
                                ImageView imageView6 = attachCardFragment.phoneOutImageView;
                                if (imageView6 != null) {
                                    imageView6.setVisibility(4);
                                    ImageView imageView7 = attachCardFragment.phoneReadImageView;
                                    if (imageView7 != null) {
                                        imageView7.setVisibility(4);
                                        ImageView imageView8 = attachCardFragment.phoneErrorImageView;
                                        if (imageView8 != null) {
                                            imageView8.setVisibility(4);
                                            ImageView imageView9 = attachCardFragment.phoneDisableImageView;
                                            if (imageView9 != null) {
                                                // The disable image is the only one turned visible
                                                // here, and that happens only after all seven hides
                                                // succeeded.
                                                imageView9.setVisibility(0);
                                                Animatable animatable3 = attachCardFragment.animCardDisable;
                                                if (animatable3 != null) {
                                                    // Starting this animation is the last step, so
                                                    // animCardDisable is only needed once every view
                                                    // field above was found set.
                                                    animatable3.start();
                                                    return;
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("animCardDisable");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("phoneDisableImageView");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("phoneErrorImageView");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("phoneReadImageView");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("phoneOutImageView");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("phoneInX2ImageView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("phoneInImageView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("waveFastImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("waveSlowImageView");
                    throw null;
                }
            }
            // Same effect as cases 4 and 13: timer and warning text become visible, and an unset
            // field throws out of run().
            case 6: {
                int idleState = NfcCardFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                View view3 = attachCardFragment.timerView;
                if (view3 != null) {
                    view3.setVisibility(0);
                    View view4 = attachCardFragment.warningText;
                    if (view4 != null) {
                        view4.setVisibility(0);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("warningText");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("timerView");
                    throw null;
                }
            }
            // Hides the error and read images with no animation changes. Any running error or read
            // animation keeps going off screen unless another action stops it.
            case 7: {
                int idleState = NfcCardFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                ImageView imageView10 = attachCardFragment.phoneErrorImageView;
                if (imageView10 != null) {
                    // The error image is hidden first. If phoneReadImageView is unset, that hide
                    // has already happened when the exception is thrown.
                    imageView10.setVisibility(4);
                    ImageView imageView11 = attachCardFragment.phoneReadImageView;
                    if (imageView11 != null) {
                        imageView11.setVisibility(4);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("phoneReadImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneErrorImageView");
                    throw null;
                }
            }
            // Shows the update title and the read subtitle, then stops the disable animation only
            // if it is currently running. Inside a try, so failures end the call silently.
            case 8: {
                int idleState = NfcCardFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                try {
                    TextView textView5 = attachCardFragment.logoTitle;
                    if (textView5 != null) {
                        // Uses the update title with the read subtitle, a different pair from the
                        // NFC-off strings used in cases 3 and 21.
                        textView5.setText(attachCardFragment.getString(R.string.nfcTitleUpdate));
                        TextView textView6 = attachCardFragment.logoDescription;
                        if (textView6 != null) {
                            textView6.setText(attachCardFragment.getString(R.string.nfcSubtitleRead));
                            Animatable animatable4 = attachCardFragment.animCardDisable;
                            if (animatable4 != null) {
                                // stop() is called only on a running animation; a stopped one is
                                // left untouched and the branch returns at once.
                                if (animatable4.isRunning()) {
                                    // The field is read a second time and null-checked again
                                    // before stop(). The branch therefore also works if it was
                                    // reassigned between the two reads.
                                    Animatable animatable5 = attachCardFragment.animCardDisable;
                                    if (animatable5 != null) {
                                        animatable5.stop();
                                        return;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("animCardDisable");
                                        throw null;
                                    }
                                } else {
                                    return;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("animCardDisable");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("description");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("title");
                        throw null;
                    }
                } catch (Exception ignored) {
                    return;
                }
            }
            // Reverses case 4 by making the timer view and the warning text invisible.
            case 9: {
                int idleState = NfcCardFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                View view5 = attachCardFragment.timerView;
                if (view5 != null) {
                    // The timer is hidden before warningText is checked, so a missing warningText
                    // still leaves the timer hidden when the exception escapes.
                    view5.setVisibility(4);
                    View view6 = attachCardFragment.warningText;
                    if (view6 != null) {
                        view6.setVisibility(4);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("warningText");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("timerView");
                    throw null;
                }
            }
            // Moves to the card-read look, with one exception. If the error animation is running,
            // it is only stopped and nothing else happens in this call; a later run with this
            // action is needed to reach the read animation.
            case 10: {
                int idleState = NfcCardFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                Animatable animatable6 = attachCardFragment.animCardError;
                if (animatable6 != null) {
                    // Example: with animCardError running, the call stops it and returns. With it
                    // stopped, the wave check and the read-animation start below are carried out.
                    if (animatable6.isRunning()) {
                        Animatable animatable7 = attachCardFragment.animCardError;
                        if (animatable7 != null) {
                            animatable7.stop();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animCardError");
                            throw null;
                        }
                    } else {
                        // The wave check passes only when neither wave animation runs. Only then
                        // is the fast wave shown and started, so a running slow wave is never
                        // replaced by the fast one.
                        Animatable animatable8 = attachCardFragment.animWaveSlow;
                        if (animatable8 != null) {
                            // When the slow wave is running, control skips the fast-wave block and
                            // jumps to the read-image steps further down. Those steps repeat the
                            // ones inside this branch.
                            if (!animatable8.isRunning()) {
                                Animatable animatable9 = attachCardFragment.animWaveFast;
                                if (animatable9 != null) {
                                    // A fast wave that is already running is left alone. In that
                                    // case only the read-image steps that follow are performed.
                                    if (!animatable9.isRunning()) {
                                        ImageView imageView12 = attachCardFragment.waveFastImageView;
                                        if (imageView12 != null) {
                                            // The fast wave's view is made visible before its
                                            // animation starts. The slow wave's view is not hidden
                                            // here.
                                            imageView12.setVisibility(0);
                                            Animatable animatable10 = attachCardFragment.animWaveFast;
                                            if (animatable10 != null) {
                                                animatable10.start();
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("animWaveFast");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("waveFastImageView");
                                            throw null;
                                        }
                                    }
                                    // Reached when the slow wave is not running, whether or not
                                    // the fast wave was started just above.
                                    ImageView imageView13 = attachCardFragment.phoneReadImageView;
                                    if (imageView13 != null) {
                                        // The read image is shown and the error image hidden
                                        // before animCardRead is checked, so those visibility
                                        // changes stay if the animation field turns out to be
                                        // unset.
                                        imageView13.setVisibility(0);
                                        ImageView imageView14 = attachCardFragment.phoneErrorImageView;
                                        if (imageView14 != null) {
                                            imageView14.setVisibility(4);
                                            Animatable animatable11 = attachCardFragment.animCardRead;
                                            if (animatable11 != null) {
                                                animatable11.start();
                                                return;
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("animCardRead");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("phoneErrorImageView");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("phoneReadImageView");
                                        throw null;
                                    }
                                } else {
                                    // animWaveFast is needed only when the slow wave is not
                                    // running. If the slow wave is running, this field is never
                                    // read in this branch.
                                    Intrinsics.throwUninitializedPropertyAccessException("animWaveFast");
                                    throw null;
                                }
                            }
                            // Reached when the slow wave is already running. It performs the same
                            // three steps as the block above: show the read image, hide the error
                            // image, start animCardRead.
                            ImageView imageView132 = attachCardFragment.phoneReadImageView;
                            if (imageView132 != null) {
                                imageView132.setVisibility(0);
                                ImageView imageView142 = attachCardFragment.phoneErrorImageView;
                                if (imageView142 != null) {
                                    imageView142.setVisibility(4);
                                    Animatable animatable112 = attachCardFragment.animCardRead;
                                    if (animatable112 != null) {
                                        animatable112.start();
                                        return;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("animCardRead");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("phoneErrorImageView");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("phoneReadImageView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animWaveSlow");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animCardError");
                    throw null;
                }
            }
            // Starts the fast wave if no wave is running. Then, only when the fragment's isReady
            // is true, swaps the phone-out image for the double phone-in image and starts its
            // animation.
            case 11: {
                int idleState = NfcCardFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                Animatable animatable12 = attachCardFragment.animWaveSlow;
                if (animatable12 != null) {
                    // Example: both waves stopped means the fast wave is shown and started. Slow
                    // wave running means the wave step is skipped entirely, and animWaveFast is
                    // not even read.
                    if (!animatable12.isRunning()) {
                        Animatable animatable13 = attachCardFragment.animWaveFast;
                        if (animatable13 != null) {
                            if (!animatable13.isRunning()) {
                                ImageView imageView15 = attachCardFragment.waveFastImageView;
                                if (imageView15 != null) {
                                    imageView15.setVisibility(0);
                                    Animatable animatable14 = attachCardFragment.animWaveFast;
                                    if (animatable14 != null) {
                                        animatable14.start();
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("animWaveFast");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("waveFastImageView");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animWaveFast");
                            throw null;
                        }
                    }
                    // isReady is read at run time. When it is false the call ends after the wave
                    // step, and neither phone image nor animCardInX2 is touched.
                    if (attachCardFragment.isReady) {
                        ImageView imageView16 = attachCardFragment.phoneInX2ImageView;
                        if (imageView16 != null) {
                            // The double phone-in image is shown before the phone-out image is
                            // hidden, so both are briefly visible within this call; the screen
                            // only redraws after run() returns.
                            imageView16.setVisibility(0);
                            ImageView imageView17 = attachCardFragment.phoneOutImageView;
                            if (imageView17 != null) {
                                imageView17.setVisibility(4);
                                Animatable animatable15 = attachCardFragment.animCardInX2;
                                if (animatable15 != null) {
                                    animatable15.start();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("animCardInX2");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("phoneOutImageView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("phoneInX2ImageView");
                            throw null;
                        }
                    } else {
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animWaveSlow");
                    throw null;
                }
            }
            // Shows an error title that depends on the fragment's lastState, plus a shared error
            // subtitle. Failures are swallowed by the try.
            case 12: {
                int idleState = NfcCardFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                try {
                    TextView textView7 = attachCardFragment.logoTitle;
                    if (textView7 != null) {
                        // Example: with lastState equal to -22, the update-error title is shown;
                        // any other value, such as 0, gives the read-error title.
                        textView7.setText(attachCardFragment.lastState == -22 ? attachCardFragment.getString(R.string.nfcTitleErrorUpdate) : attachCardFragment.getString(R.string.nfcTitleErrorRead));
                        TextView textView8 = attachCardFragment.logoDescription;
                        if (textView8 != null) {
                            // The subtitle is the same for both error titles, and it is set only
                            // after the title succeeded.
                            textView8.setText(attachCardFragment.getString(R.string.nfcSubtitleError));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("description");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("title");
                        throw null;
                    }
                } catch (Exception ignored) {
                    return;
                }
            }
            // Same effect as cases 4 and 6: timer and warning text become visible, and no try
            // guards the field checks.
            case 13: {
                int idleState = NfcCardFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                View view7 = attachCardFragment.timerView;
                if (view7 != null) {
                    view7.setVisibility(0);
                    View view8 = attachCardFragment.warningText;
                    if (view8 != null) {
                        view8.setVisibility(0);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("warningText");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("timerView");
                    throw null;
                }
            }
            // Stops the disable animation without an isRunning() check and without changing any
            // visibility, whereas case 8 checks first.
            case 14: {
                int idleState = NfcCardFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                Animatable animatable16 = attachCardFragment.animCardDisable;
                if (animatable16 != null) {
                    animatable16.stop();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animCardDisable");
                    throw null;
                }
            }
            // Sets the same texts as case 0 but with no try. An unset title or description field,
            // or a getString failure on a detached fragment, propagates out of run().
            case 15: {
                int idleState = NfcCardFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                TextView textView9 = attachCardFragment.logoTitle;
                if (textView9 != null) {
                    textView9.setText(attachCardFragment.getString(R.string.nfcAttachTitleWait));
                    TextView textView10 = attachCardFragment.logoDescription;
                    if (textView10 != null) {
                        // The HTML subtitle is parsed the same way as in cases 0 and 25.
                        textView10.setText(HtmlCompat.fromHtml(attachCardFragment.getString(R.string.attachCardSubtitleWaitAttach), 63));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("description");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("title");
                    throw null;
                }
            }
            // Only clears the fragment's isStateLocked flag, with no view changes. Code elsewhere
            // that reads the flag decides what this unlocks.
            case 16: {
                int idleState = NfcCardFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                // A plain field write. It happens on whichever thread runs this runnable, and
                // nothing here synchronizes it.
                attachCardFragment.isStateLocked = false;
                return;
            }
            // Shows the slow wave and hides the fast wave view before starting the slow wave
            // animation. The fast wave animation itself is not stopped.
            case 17:
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                ImageView imageView18 = attachCardFragment.waveSlowImageView;
                if (imageView18 != null) {
                    imageView18.setVisibility(0);
                    ImageView imageView19 = attachCardFragment.waveFastImageView;
                    if (imageView19 != null) {
                        // Only the fast wave's view is hidden. If its animation was running, it
                        // keeps running on an invisible view.
                        imageView19.setVisibility(4);
                        Animatable animatable17 = attachCardFragment.animWaveSlow;
                        if (animatable17 != null) {
                            animatable17.start();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animWaveSlow");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("waveFastImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("waveSlowImageView");
                    throw null;
                }
            // Starts the fast wave animation with no visibility change and no isRunning() check.
            // Its view stays in whatever state earlier actions left it.
            case 18:
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                Animatable animatable18 = attachCardFragment.animWaveFast;
                if (animatable18 != null) {
                    animatable18.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animWaveFast");
                    throw null;
                }
            // Starts the disable animation with no visibility change. This has a visible effect
            // only if the disable image was already shown, for example by case 5.
            case 19:
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                Animatable animatable19 = attachCardFragment.animCardDisable;
                if (animatable19 != null) {
                    animatable19.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animCardDisable");
                    throw null;
                }
            // Hides the disable image but does not stop animCardDisable; cases 8 and 14 do that.
            case 20:
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                ImageView imageView20 = attachCardFragment.phoneDisableImageView;
                if (imageView20 != null) {
                    imageView20.setVisibility(4);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneDisableImageView");
                    throw null;
                }
            // Same as case 3: the NFC-off title and subtitle, with every exception swallowed.
            case 21:
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                try {
                    TextView textView11 = attachCardFragment.logoTitle;
                    if (textView11 != null) {
                        textView11.setText(attachCardFragment.getString(R.string.nfcTitleOff));
                        TextView textView12 = attachCardFragment.logoDescription;
                        if (textView12 != null) {
                            textView12.setText(attachCardFragment.getString(R.string.nfcSubtitleOff));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("description");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("title");
                        throw null;
                    }
                } catch (Exception ignored) {
                    return;
                }
            // Plays the card-out animation, but only when the fragment's currentState is 0 and
            // none of the four card animations (read, double-in, in, out) is running. Otherwise it
            // returns without changes.
            case 22:
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                // currentState is read at run time. Any value other than 0 makes the whole action
                // a no-op, and then no animation field is checked at all.
                if (attachCardFragment.currentState == 0) {
                    Animatable animatable20 = attachCardFragment.animCardRead;
                    if (animatable20 != null) {
                        // The checks run in a fixed order: read, double-in, in, out. The first
                        // running animation ends the call, so fields later in the chain are not
                        // read. Example: animCardRead running means animCardInX2 is never checked,
                        // even if unset.
                        if (!animatable20.isRunning()) {
                            Animatable animatable21 = attachCardFragment.animCardInX2;
                            if (animatable21 != null) {
                                if (!animatable21.isRunning()) {
                                    Animatable animatable22 = attachCardFragment.animCardIn;
                                    if (animatable22 != null) {
                                        if (!animatable22.isRunning()) {
                                            Animatable animatable23 = attachCardFragment.animCardOut;
                                            if (animatable23 != null) {
                                                // Because animCardOut itself must not be running,
                                                // repeating this action while the out animation
                                                // plays does not restart it.
                                                if (!animatable23.isRunning()) {
                                                    ImageView imageView21 = attachCardFragment.phoneOutImageView;
                                                    if (imageView21 != null) {
                                                        // The out image is shown and the in image hidden
                                                        // before animCardOut is read a second time for
                                                        // start().
                                                        imageView21.setVisibility(0);
                                                        ImageView imageView22 = attachCardFragment.phoneInImageView;
                                                        if (imageView22 != null) {
                                                            imageView22.setVisibility(4);
                                                            Animatable animatable24 = attachCardFragment.animCardOut;
                                                            if (animatable24 != null) {
                                                                animatable24.start();
                                                                return;
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("animCardOut");
                                                                throw null;
                                                            }
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("phoneInImageView");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("phoneOutImageView");
                                                        throw null;
                                                    }
                                                } else {
                                                    return;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("animCardOut");
                                                throw null;
                                            }
                                        } else {
                                            return;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("animCardIn");
                                        throw null;
                                    }
                                } else {
                                    return;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("animCardInX2");
                                throw null;
                            }
                        } else {
                            return;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("animCardRead");
                        throw null;
                    }
                } else {
                    return;
                }
            // Shows the read image and hides the phone-in image, then starts the read animation.
            // No isRunning() check, and no error-image change, unlike case 10.
            case 23:
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                ImageView imageView23 = attachCardFragment.phoneReadImageView;
                if (imageView23 != null) {
                    // Visibility is changed before animCardRead is checked, so an unset animation
                    // leaves the read image shown when the exception escapes.
                    imageView23.setVisibility(0);
                    ImageView imageView24 = attachCardFragment.phoneInImageView;
                    if (imageView24 != null) {
                        imageView24.setVisibility(4);
                        Animatable animatable25 = attachCardFragment.animCardRead;
                        if (animatable25 != null) {
                            animatable25.start();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animCardRead");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("phoneInImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneReadImageView");
                    throw null;
                }
            // Shows the error image, hides the phone-in image, and starts the error animation.
            // Compared with case 2, the only extra step is hiding phoneInImageView.
            case 24:
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                ImageView imageView25 = attachCardFragment.phoneErrorImageView;
                if (imageView25 != null) {
                    // Each step happens before the next field is checked. An unset animCardError
                    // still leaves the error image shown and the in image hidden.
                    imageView25.setVisibility(0);
                    ImageView imageView26 = attachCardFragment.phoneInImageView;
                    if (imageView26 != null) {
                        imageView26.setVisibility(4);
                        Animatable animatable26 = attachCardFragment.animCardError;
                        if (animatable26 != null) {
                            animatable26.start();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animCardError");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("phoneInImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneErrorImageView");
                    throw null;
                }
            // Same as case 0: the waiting title and HTML subtitle, with every exception swallowed.
            case 25:
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                try {
                    TextView textView13 = attachCardFragment.logoTitle;
                    if (textView13 != null) {
                        textView13.setText(attachCardFragment.getString(R.string.nfcAttachTitleWait));
                        TextView textView14 = attachCardFragment.logoDescription;
                        if (textView14 != null) {
                            textView14.setText(HtmlCompat.fromHtml(attachCardFragment.getString(R.string.attachCardSubtitleWaitAttach), 63));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("description");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("title");
                        throw null;
                    }
                } catch (Exception ignored) {
                    return;
                }
            // Only when currentState is 0. It first starts the slow wave if no wave is running,
            // then starts the card-in animation if neither the read nor the error animation is
            // running.
            case 26:
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                if (attachCardFragment.currentState == 0) {
                    Animatable animatable27 = attachCardFragment.animWaveSlow;
                    if (animatable27 != null) {
                        // Example: slow wave stopped and fast wave running means no wave change.
                        // Both stopped means the slow wave view is shown and started. In every
                        // case control continues to the card checks below.
                        if (!animatable27.isRunning()) {
                            Animatable animatable28 = attachCardFragment.animWaveFast;
                            if (animatable28 != null) {
                                if (!animatable28.isRunning()) {
                                    ImageView imageView27 = attachCardFragment.waveSlowImageView;
                                    if (imageView27 != null) {
                                        imageView27.setVisibility(0);
                                        Animatable animatable29 = attachCardFragment.animWaveSlow;
                                        if (animatable29 != null) {
                                            // This block does not return after starting the slow
                                            // wave, so the card-in step below can still run in the
                                            // same call.
                                            animatable29.start();
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("animWaveSlow");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("waveSlowImageView");
                                        throw null;
                                    }
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("animWaveFast");
                                throw null;
                            }
                        }
                        // Reached whichever way the wave check went. Here only the read and error
                        // animations block the card-in step; the in, out and double-in animations
                        // are not consulted, unlike case 22.
                        Animatable animatable30 = attachCardFragment.animCardRead;
                        if (animatable30 != null) {
                            if (!animatable30.isRunning()) {
                                Animatable animatable31 = attachCardFragment.animCardError;
                                if (animatable31 != null) {
                                    if (!animatable31.isRunning()) {
                                        ImageView imageView28 = attachCardFragment.phoneInImageView;
                                        if (imageView28 != null) {
                                            // The in image is shown and the out image hidden
                                            // before animCardIn is checked and started.
                                            imageView28.setVisibility(0);
                                            ImageView imageView29 = attachCardFragment.phoneOutImageView;
                                            if (imageView29 != null) {
                                                imageView29.setVisibility(4);
                                                Animatable animatable32 = attachCardFragment.animCardIn;
                                                if (animatable32 != null) {
                                                    animatable32.start();
                                                    return;
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("animCardIn");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("phoneOutImageView");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("phoneInImageView");
                                            throw null;
                                        }
                                    } else {
                                        // A running error animation skips the card-in step. Any
                                        // wave started above is left running.
                                        return;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("animCardError");
                                    throw null;
                                }
                            } else {
                                return;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animCardRead");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("animWaveSlow");
                        throw null;
                    }
                } else {
                    return;
                }
            // Starts the fast wave if no wave is running, then always swaps the phone-out image
            // for the double phone-in image and starts its animation. This is case 11 without the
            // isReady condition.
            case 27:
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                Animatable animatable33 = attachCardFragment.animWaveSlow;
                if (animatable33 != null) {
                    // A running slow wave skips the wave step, and animWaveFast is then never
                    // read. Control goes straight to the double phone-in steps.
                    if (!animatable33.isRunning()) {
                        Animatable animatable34 = attachCardFragment.animWaveFast;
                        if (animatable34 != null) {
                            if (!animatable34.isRunning()) {
                                ImageView imageView30 = attachCardFragment.waveFastImageView;
                                if (imageView30 != null) {
                                    imageView30.setVisibility(0);
                                    Animatable animatable35 = attachCardFragment.animWaveFast;
                                    if (animatable35 != null) {
                                        animatable35.start();
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("animWaveFast");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("waveFastImageView");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animWaveFast");
                            throw null;
                        }
                    }
                    // Reached whether or not the fast wave was started, so the double phone-in
                    // animation runs every time this action completes.
                    ImageView imageView31 = attachCardFragment.phoneInX2ImageView;
                    if (imageView31 != null) {
                        imageView31.setVisibility(0);
                        ImageView imageView32 = attachCardFragment.phoneOutImageView;
                        if (imageView32 != null) {
                            imageView32.setVisibility(4);
                            Animatable animatable36 = attachCardFragment.animCardInX2;
                            if (animatable36 != null) {
                                // No isRunning() check, so animCardInX2 is started again even if
                                // it is already playing.
                                animatable36.start();
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("animCardInX2");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("phoneOutImageView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("phoneInX2ImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animWaveSlow");
                    throw null;
                }
            // Does the double phone-in swap with no wave handling: shows phoneInX2ImageView, hides
            // the out image, and starts animCardInX2.
            case 28:
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                ImageView imageView33 = attachCardFragment.phoneInX2ImageView;
                if (imageView33 != null) {
                    // The double-in image becomes visible before the out image is hidden. If
                    // phoneOutImageView is unset, the double-in image stays shown when the
                    // exception escapes.
                    imageView33.setVisibility(0);
                    ImageView imageView34 = attachCardFragment.phoneOutImageView;
                    if (imageView34 != null) {
                        imageView34.setVisibility(4);
                        Animatable animatable37 = attachCardFragment.animCardInX2;
                        if (animatable37 != null) {
                            animatable37.start();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animCardInX2");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("phoneOutImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneInX2ImageView");
                    throw null;
                }
            // Handles every action outside 0 to 28. It shows the phone-out image, hides the double
            // phone-in image, and starts animCardOut, with no currentState or isRunning() check as
            // in case 22.
            default:
                Intrinsics.checkNotNullParameter(attachCardFragment, "this$0");
                ImageView imageView35 = attachCardFragment.phoneOutImageView;
                if (imageView35 != null) {
                    // This is the reverse of case 28's swap. Example: after case 28 has shown the
                    // double-in image, this branch hides it again and shows the out image.
                    imageView35.setVisibility(0);
                    ImageView imageView36 = attachCardFragment.phoneInX2ImageView;
                    if (imageView36 != null) {
                        imageView36.setVisibility(4);
                        Animatable animatable38 = attachCardFragment.animCardOut;
                        if (animatable38 != null) {
                            // Started without checking whether animCardOut is already running, so
                            // repeated calls restart it each time.
                            animatable38.start();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animCardOut");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("phoneInX2ImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("phoneOutImageView");
                    throw null;
                }
        }
    }
}
