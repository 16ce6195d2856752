/*
 * Applies one step of the card status screen's NFC and warning UI to the views of a
 * CardStatusController, chosen by an integer label fixed when the runnable is built. Most labels
 * change which NFC images are visible, switching between VISIBLE (0) and INVISIBLE (4), and start
 * or stop one Animatable drawable; others put a string resource into the description text. Labels
 * 19 and 20 work as a pair through the controller's warningState: 19 starts a 150 ms slide-in and
 * posts a new instance with label 20 on the main looper, and 20 then moves the state from SLIDEUP
 * to SHOW. A controller view or drawable that is still unset throws
 * UninitializedPropertyAccessException, except in the text labels, which catch every exception.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import android.graphics.drawable.Animatable;
import kotlin.jvm.internal.Intrinsics;
import androidx.viewpager2.widget.ViewPager2;

import ru.cyvezo.transport.R;

/**
 * Runs one of the card status screen's UI updates (texts, NFC images and animations),
 * selected by {@code label}.
 */
public final class ViewRunnable implements Runnable {
    /**
     * Chooses the branch in run. Values 0 to 16 and 18 to 28 have their own cases; 17, negatives
     * and anything above 28 run the default branch. Several values do the same work: 0 and 18, 1
     * and 6, 8 and 12, 9 and 13, 10 and 14, 11 and 15.
     */
    public final int label;
    /**
     * Holds every view, drawable and warning field that run reads or writes. The runnable keeps no
     * other state, so one instance gives the same steps each time it runs, apart from the
     * isRunning checks and warningState.
     */
    public final CardStatusController controller;

    /**
     * Stores both values without checking them. A null controller is caught only later, by
     * checkNotNullParameter inside run, so the error appears on the thread that runs the runnable,
     * not at construction.
     */
    public ViewRunnable(CardStatusController controller, int label) {
        this.label = label;
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Only labels 19 and 20 read this flag. Each clears it when warningState is not the state
        // that label expects; every other label ignores it.
        boolean stateMatches = true;
        // Nothing follows the switch, so break and return end run in the same way.
        switch (this.label) {
            case 0: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                // Throws if the runnable was built with a null controller, before any view is
                // touched; every branch begins with this check.
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // The try covers the unset-view throw and the string lookup. If
                // cardStateDescription is unset or getString fails, the exception is caught with
                // no log, and the text keeps its old value.
                try {
                    TextView textView = controller.cardStateDescription;
                    if (textView != null) {
                        // Sets the waiting title; label 18 sets the same string.
                        textView.setText(controller.getString(R.string.virtualCardTitleWait));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("cardStateDescription");
                        // This line never runs, because the call above always throws; the same
                        // pair ends every unset-field branch below.
                        throw null;
                    }
                } catch (Exception e) {
                }
                // Reached both when the text was set and when an exception was caught.
                break;
            }
            case 1: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Stops the read animation and changes no visibility; label 6 does the same.
                // Unlike labels 9 to 15, this does not check isRunning first.
                Animatable animNFCRead = controller.animNFCRead;
                if (animNFCRead != null) {
                    animNFCRead.stop();
                    return;
                } else {
                    // This branch has no try, so an unset animNFCRead throws out of run to
                    // whatever runs the runnable, such as a Handler's looper.
                    Intrinsics.throwUninitializedPropertyAccessException("animNFCRead");
                    throw null;
                }
            }
            case 2: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Switches to the failure image. Fail becomes VISIBLE, then success, read and
                // transition become INVISIBLE in that order, and then the fail animation starts;
                // the search and off images are not touched.
                ImageView failImage = controller.failImage;
                if (failImage != null) {
                    // 0 is View.VISIBLE and 4 is View.INVISIBLE throughout. INVISIBLE keeps a
                    // view's layout space, so swapping these images does not move the layout. Each
                    // view is changed before the next one is checked, so an unset view partway
                    // through leaves the earlier changes in place when it throws.
                    failImage.setVisibility(0);
                    ImageView successImage = controller.successImage;
                    if (successImage != null) {
                        successImage.setVisibility(4);
                        ImageView readImage = controller.readImage;
                        if (readImage != null) {
                            readImage.setVisibility(4);
                            ImageView transitionImage = controller.transitionImage;
                            if (transitionImage != null) {
                                transitionImage.setVisibility(4);
                                Animatable animNFCFail = controller.animNFCFail;
                                if (animNFCFail != null) {
                                    // Starts only after all four visibility changes have
                                    // succeeded.
                                    animNFCFail.start();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("animNFCFail");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("nfcTransitionImageView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("nfcReadImageView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("nfcSuccessImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("nfcFailImageView");
                    throw null;
                }
            }
            case 3: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Shows only the NFC-off image. Transition, read, fail, search and success become
                // INVISIBLE one after another, then off becomes VISIBLE; no animation is started
                // or stopped here.
                ImageView transitionImage = controller.transitionImage;
                if (transitionImage != null) {
                    transitionImage.setVisibility(4);
                    ImageView readImage = controller.readImage;
                    if (readImage != null) {
                        readImage.setVisibility(4);
                        ImageView failImage = controller.failImage;
                        if (failImage != null) {
                            failImage.setVisibility(4);
                            ImageView searchImage = controller.searchImage;
                            if (searchImage != null) {
                                searchImage.setVisibility(4);
                                ImageView successImage = controller.successImage;
                                if (successImage != null) {
                                    successImage.setVisibility(4);
                                    ImageView offImage = controller.offImage;
                                    if (offImage != null) {
                                        // Made visible last, so if any of the five earlier views
                                        // is unset, the off image keeps its old visibility.
                                        offImage.setVisibility(0);
                                        return;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("nfcOffImageView");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("nfcSuccessImageView");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("nfcSearchImageView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("nfcFailImageView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("nfcReadImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("nfcTransitionImageView");
                    throw null;
                }
            }
            case 4: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Follows the same catch-all pattern as label 0, but sets the NFC-off title
                // string.
                try {
                    TextView textView = controller.cardStateDescription;
                    if (textView != null) {
                        textView.setText(controller.getString(R.string.nfcTitleOff));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("cardStateDescription");
                        throw null;
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 5: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Sets the success title; an unset view or a failed string lookup is ignored, as
                // in label 0.
                try {
                    TextView textView = controller.cardStateDescription;
                    if (textView != null) {
                        textView.setText(controller.getString(R.string.virtualCardTitleSuccess));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("cardStateDescription");
                        throw null;
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 6: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Does the same as label 1: stops the read animation without checking whether it
                // is running.
                Animatable animNFCRead = controller.animNFCRead;
                if (animNFCRead != null) {
                    animNFCRead.stop();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animNFCRead");
                    throw null;
                }
            }
            case 7: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Switches fully to the success image. Success becomes VISIBLE first, then
                // transition, read, fail, search and off become INVISIBLE, and only then does the
                // success animation start. Unlike label 2, this also hides search and off, so
                // success ends as the only one of the six NFC images that is visible.
                ImageView successImage = controller.successImage;
                if (successImage != null) {
                    successImage.setVisibility(0);
                    ImageView transitionImage = controller.transitionImage;
                    if (transitionImage != null) {
                        transitionImage.setVisibility(4);
                        ImageView readImage = controller.readImage;
                        if (readImage != null) {
                            readImage.setVisibility(4);
                            ImageView failImage = controller.failImage;
                            if (failImage != null) {
                                failImage.setVisibility(4);
                                ImageView searchImage = controller.searchImage;
                                if (searchImage != null) {
                                    searchImage.setVisibility(4);
                                    ImageView offImage = controller.offImage;
                                    if (offImage != null) {
                                        offImage.setVisibility(4);
                                        Animatable animNFCSuccess = controller.animNFCSuccess;
                                        if (animNFCSuccess != null) {
                                            // Reached only when all six views and the drawable are
                                            // set; an earlier unset view throws, and the
                                            // visibility changes made before it stay.
                                            animNFCSuccess.start();
                                            return;
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("animNFCSuccess");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("nfcOffImageView");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("nfcSearchImageView");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("nfcFailImageView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("nfcReadImageView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("nfcTransitionImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("nfcSuccessImageView");
                    throw null;
                }
            }
            case 8: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Sets the reading title; label 12 does exactly the same.
                try {
                    TextView textView = controller.cardStateDescription;
                    if (textView != null) {
                        textView.setText(controller.getString(R.string.virtualCardTitleRead));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("cardStateDescription");
                        throw null;
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 9: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Stops the success animation only when isRunning is true; if it is already
                // stopped, the branch returns with no change. Label 13 is identical.
                Animatable animNFCSuccess = controller.animNFCSuccess;
                if (animNFCSuccess != null) {
                    if (animNFCSuccess.isRunning()) {
                        // Reads the field again and repeats the unset check before calling stop.
                        Animatable runningAnimation = controller.animNFCSuccess;
                        if (runningAnimation != null) {
                            runningAnimation.stop();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animNFCSuccess");
                            throw null;
                        }
                    } else {
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animNFCSuccess");
                    throw null;
                }
            }
            case 10: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Moves toward reading after a failure, in two runs. If the fail animation is
                // still running, this run only stops it and returns. If it has already stopped,
                // the read image is shown, the fail image hidden and the read animation started.
                // So run once while the fail animation plays and again afterwards, the result goes
                // fail, then stopped, then reading. Label 14 is identical.
                Animatable animNFCFail = controller.animNFCFail;
                if (animNFCFail != null) {
                    // No phase is stored anywhere; the outcome depends only on whether the
                    // drawable is animating at the moment run is called.
                    if (animNFCFail.isRunning()) {
                        Animatable runningAnimation = controller.animNFCFail;
                        if (runningAnimation != null) {
                            runningAnimation.stop();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animNFCFail");
                            throw null;
                        }
                    } else {
                        // Only the read and fail images change here; success, search, transition
                        // and off keep their current visibility.
                        ImageView readImage = controller.readImage;
                        if (readImage != null) {
                            readImage.setVisibility(0);
                            ImageView failImage = controller.failImage;
                            if (failImage != null) {
                                failImage.setVisibility(4);
                                Animatable animNFCRead = controller.animNFCRead;
                                if (animNFCRead != null) {
                                    // The read animation starts after read is visible and fail is
                                    // hidden, so it plays on the image now showing.
                                    animNFCRead.start();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("animNFCRead");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("nfcFailImageView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("nfcReadImageView");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animNFCFail");
                    throw null;
                }
            }
            case 11: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Success version of label 10. A running success animation is only stopped;
                // otherwise read is shown, success hidden and the read animation started. Label 15
                // is identical.
                Animatable animNFCSuccess = controller.animNFCSuccess;
                if (animNFCSuccess != null) {
                    if (animNFCSuccess.isRunning()) {
                        Animatable runningAnimation = controller.animNFCSuccess;
                        if (runningAnimation != null) {
                            runningAnimation.stop();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animNFCSuccess");
                            throw null;
                        }
                    } else {
                        ImageView readImage = controller.readImage;
                        if (readImage != null) {
                            readImage.setVisibility(0);
                            ImageView successImage = controller.successImage;
                            if (successImage != null) {
                                // Only read and success change; the other four images keep their
                                // visibility.
                                successImage.setVisibility(4);
                                Animatable animNFCRead = controller.animNFCRead;
                                if (animNFCRead != null) {
                                    animNFCRead.start();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("animNFCRead");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("nfcSuccessImageView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("nfcReadImageView");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animNFCSuccess");
                    throw null;
                }
            }
            case 12: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                try {
                    // Sets the same reading title as label 8, with exceptions caught in the same
                    // way.
                    TextView textView = controller.cardStateDescription;
                    if (textView != null) {
                        textView.setText(controller.getString(R.string.virtualCardTitleRead));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("cardStateDescription");
                        throw null;
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 13: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Same as label 9: stops the success animation if it is running and otherwise does
                // nothing. Unlike label 11, it never switches back to the read image.
                Animatable animNFCSuccess = controller.animNFCSuccess;
                if (animNFCSuccess != null) {
                    if (animNFCSuccess.isRunning()) {
                        Animatable runningAnimation = controller.animNFCSuccess;
                        if (runningAnimation != null) {
                            runningAnimation.stop();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animNFCSuccess");
                            throw null;
                        }
                    } else {
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animNFCSuccess");
                    throw null;
                }
            }
            case 14: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Same as label 10: stops a running fail animation, or else switches from the fail
                // image to the read image and starts reading.
                Animatable animNFCFail = controller.animNFCFail;
                if (animNFCFail != null) {
                    if (animNFCFail.isRunning()) {
                        Animatable runningAnimation = controller.animNFCFail;
                        if (runningAnimation != null) {
                            runningAnimation.stop();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animNFCFail");
                            throw null;
                        }
                    } else {
                        ImageView readImage = controller.readImage;
                        if (readImage != null) {
                            readImage.setVisibility(0);
                            ImageView failImage = controller.failImage;
                            if (failImage != null) {
                                failImage.setVisibility(4);
                                Animatable animNFCRead = controller.animNFCRead;
                                if (animNFCRead != null) {
                                    animNFCRead.start();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("animNFCRead");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("nfcFailImageView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("nfcReadImageView");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animNFCFail");
                    throw null;
                }
            }
            case 15: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Same as label 11: stops a running success animation, or else switches from the
                // success image to the read image and starts reading.
                Animatable animNFCSuccess = controller.animNFCSuccess;
                if (animNFCSuccess != null) {
                    if (animNFCSuccess.isRunning()) {
                        Animatable runningAnimation = controller.animNFCSuccess;
                        if (runningAnimation != null) {
                            runningAnimation.stop();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animNFCSuccess");
                            throw null;
                        }
                    } else {
                        ImageView readImage = controller.readImage;
                        if (readImage != null) {
                            readImage.setVisibility(0);
                            ImageView successImage = controller.successImage;
                            if (successImage != null) {
                                successImage.setVisibility(4);
                                Animatable animNFCRead = controller.animNFCRead;
                                if (animNFCRead != null) {
                                    animNFCRead.start();
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("animNFCRead");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("nfcSuccessImageView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("nfcReadImageView");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animNFCSuccess");
                    throw null;
                }
            }
            case 16: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Sets the error title, catching exceptions as label 0 does; no image changes with
                // it.
                try {
                    TextView textView = controller.cardStateDescription;
                    if (textView != null) {
                        textView.setText(controller.getString(R.string.virtualCardTitleError));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("cardStateDescription");
                        throw null;
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 18: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Sets the same waiting title as label 0. Label 17 has no case of its own and runs
                // the default branch.
                try {
                    TextView textView = controller.cardStateDescription;
                    if (textView != null) {
                        textView.setText(controller.getString(R.string.virtualCardTitleWait));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("cardStateDescription");
                        throw null;
                    }
                } catch (Exception e) {
                }
                break;
            }
            case 19: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Goes on only from HIDE. In any other state, such as SLIDEUP or SHOW, the branch
                // returns at once, so running it again while a slide-in is pending does not
                // restart it.
                if (controller.warningState != ButtonVisibility.HIDE) {
                    stateMatches = false;
                }
                if (stateMatches) {
                    // The warning slides in only when buttonBalance is not VISIBLE (0), that is
                    // when it is INVISIBLE or GONE; when it is visible, the branch returns and
                    // warningState stays HIDE. An unset buttonBalance throws here, and this branch
                    // has no try.
                    View buttonBalance = controller.buttonBalance;
                    if (buttonBalance != null) {
                        if (buttonBalance.getVisibility() != 0) {
                            // Slide the warning in; label 20 marks it shown once the animation has run.
                            controller.cancelWarningAnimations();
                            // The state is set before the animation is built, so a second label 19
                            // that runs before label 20 already sees SLIDEUP and returns.
                            controller.warningState = ButtonVisibility.SLIDEUP;
                            // A new animation is loaded from the resource on each slide-in and
                            // stored on the controller, so the delay below reads this same
                            // instance. requireContext throws if the controller has no context at
                            // that moment.
                            controller.slideUpAnimation = AnimationUtils.loadAnimation(controller.requireContext(), R.anim.warning_anim_slide_in_top);
                            Animation slideUpAnimation = controller.slideUpAnimation;
                            if (slideUpAnimation != null) {
                                // Replaces the duration set in the resource, so the slide-in takes
                                // 150 ms. The post below waits that same 150 ms.
                                slideUpAnimation.setDuration(150L);
                            }
                            // The container may be null. In that case no animation plays and
                            // nothing is made visible, but warningState is still SLIDEUP and label
                            // 20 is still posted.
                            View warningContainer = controller.warningMessageContainer;
                            if (warningContainer != null) {
                                warningContainer.startAnimation(controller.slideUpAnimation);
                            }
                            View shownContainer = controller.warningMessageContainer;
                            if (shownContainer != null) {
                                // Made VISIBLE (0) right after the animation is started on it.
                                shownContainer.setVisibility(0);
                            }
                            // A new main-looper Handler is made for each slide-in. Neither the
                            // Handler nor the runnable is stored, so this code has no way to
                            // remove the pending post.
                            Handler handler = new Handler(Looper.getMainLooper());
                            ViewRunnable viewRunnable = new ViewRunnable(controller, 20);
                            Animation postedAnimation = controller.slideUpAnimation;
                            // Throws NullPointerException if slideUpAnimation is null at this
                            // point; the earlier null-guarded uses do not stop this check.
                            Intrinsics.checkNotNull(postedAnimation);
                            // With the 150 ms duration set above, label 20 runs on the main thread
                            // about 150 ms after this, once the slide-in has had its full
                            // duration.
                            handler.postDelayed(viewRunnable, postedAnimation.getDuration());
                            break;
                        } else {
                            return;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("buttonBalance");
                        throw null;
                    }
                } else {
                    return;
                }
            }
            case 20: {
                int index = CardStatusController.initialIndex;
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Finishes the slide-in started by label 19: only SLIDEUP becomes SHOW. If other
                // code changed warningState during the delay, for example back to HIDE, this run
                // leaves that value alone.
                ButtonVisibility currentState = controller.warningState;
                ButtonVisibility slideUpState = ButtonVisibility.SLIDEUP;
                if (currentState != slideUpState) {
                    stateMatches = false;
                }
                if (stateMatches) {
                    // This file never sets the state back to HIDE, so after SHOW a later label 19
                    // returns at once until other code resets warningState.
                    controller.warningState = ButtonVisibility.SHOW;
                    break;
                }
                break;
            }
            case 21: {
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Asks the ViewPager2 to apply its registered page transformer to the current
                // pages again, with no other change; an unset cardScroller throws.
                ViewPager2 cardScroller = controller.cardScroller;
                if (cardScroller != null) {
                    cardScroller.requestTransform();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("cardScroller");
                    throw null;
                }
            }
            case 22: {
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Starts the search animation without changing any visibility, unlike the default
                // branch and label 26, which also show the search image.
                Animatable animNFCSearch = controller.animNFCSearch;
                if (animNFCSearch != null) {
                    animNFCSearch.start();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("animNFCSearch");
                    throw null;
                }
            }
            case 23: {
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Moves from searching to the transition: transition is shown, search hidden and
                // the transition animation started.
                ImageView transitionImage = controller.transitionImage;
                if (transitionImage != null) {
                    transitionImage.setVisibility(0);
                    ImageView searchImage = controller.searchImage;
                    if (searchImage != null) {
                        searchImage.setVisibility(4);
                        Animatable animNFCTransition = controller.animNFCTransition;
                        if (animNFCTransition != null) {
                            animNFCTransition.start();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animNFCTransition");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("nfcSearchImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("nfcTransitionImageView");
                    throw null;
                }
            }
            case 24: {
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Fails straight from searching: fail is shown, search hidden and the fail
                // animation started. Label 28 hides transition instead, and label 2 hides success,
                // read and transition.
                ImageView failImage = controller.failImage;
                if (failImage != null) {
                    failImage.setVisibility(0);
                    ImageView searchImage = controller.searchImage;
                    if (searchImage != null) {
                        searchImage.setVisibility(4);
                        Animatable animNFCFail = controller.animNFCFail;
                        if (animNFCFail != null) {
                            animNFCFail.start();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animNFCFail");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("nfcSearchImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("nfcFailImageView");
                    throw null;
                }
            }
            case 25: {
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Only hides the search image; the search animation is not stopped and no other
                // image changes.
                ImageView searchImage = controller.searchImage;
                if (searchImage != null) {
                    searchImage.setVisibility(4);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("nfcSearchImageView");
                    throw null;
                }
            }
            case 26: {
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Goes back from the transition to searching: search is shown, transition hidden
                // and the search animation started.
                ImageView searchImage = controller.searchImage;
                if (searchImage != null) {
                    searchImage.setVisibility(0);
                    ImageView transitionImage = controller.transitionImage;
                    if (transitionImage != null) {
                        transitionImage.setVisibility(4);
                        Animatable animNFCSearch = controller.animNFCSearch;
                        if (animNFCSearch != null) {
                            animNFCSearch.start();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animNFCSearch");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("nfcTransitionImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("nfcSearchImageView");
                    throw null;
                }
            }
            case 27: {
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Moves from the transition to reading: read is shown, transition hidden and the
                // read animation started.
                ImageView readImage = controller.readImage;
                if (readImage != null) {
                    readImage.setVisibility(0);
                    ImageView transitionImage = controller.transitionImage;
                    if (transitionImage != null) {
                        transitionImage.setVisibility(4);
                        Animatable animNFCRead = controller.animNFCRead;
                        if (animNFCRead != null) {
                            animNFCRead.start();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animNFCRead");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("nfcTransitionImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("nfcReadImageView");
                    throw null;
                }
            }
            case 28: {
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Fails from the transition step: fail is shown, transition hidden and the fail
                // animation started; search, read, success and off are not touched.
                ImageView failImage = controller.failImage;
                if (failImage != null) {
                    failImage.setVisibility(0);
                    ImageView transitionImage = controller.transitionImage;
                    if (transitionImage != null) {
                        transitionImage.setVisibility(4);
                        Animatable animNFCFail = controller.animNFCFail;
                        if (animNFCFail != null) {
                            animNFCFail.start();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animNFCFail");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("nfcTransitionImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("nfcFailImageView");
                    throw null;
                }
            }
            default: {
                // Handles 17 and every value outside 0 to 28. The search image is shown, the read
                // image hidden and the search animation started; the other images keep their
                // visibility.
                CardStatusController controller = this.controller;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                ImageView searchImage = controller.searchImage;
                if (searchImage != null) {
                    searchImage.setVisibility(0);
                    ImageView readImage = controller.readImage;
                    if (readImage != null) {
                        readImage.setVisibility(4);
                        Animatable animNFCSearch = controller.animNFCSearch;
                        if (animNFCSearch != null) {
                            animNFCSearch.start();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("animNFCSearch");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("nfcReadImageView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("nfcSearchImageView");
                    throw null;
                }
            }
        }
    }
}
