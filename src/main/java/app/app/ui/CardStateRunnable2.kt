/*
 * Applies one step of the virtual-card screen's state to a VirtualCardFragment, chosen by the
 * integer action given at construction. Depending on the code, run sets the status text, switches
 * which NFC image views are visible, starts or stops NFC animations, calls initViewModels on the
 * host activity, slides in the warning panel, or asks the card scroller to transform. Each
 * instance does one step, so callers order a sequence by posting several instances. Action 19
 * posts action 21 itself after the slide-in duration, which moves slideState from SLIDEUP to SHOW.
 * Every branch touches views, so Android requires that run be called on the main thread.
 */
package app.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.FastPayActivity
import app.ui.VirtualCardFragment.PanelState as BalanceState

// Обновляет анимации NFC и текст состояния карты во фрагменте по коду действия
class CardStateRunnable2(val fragment: VirtualCardFragment,  public val action: Int) : Runnable {

    /**
     * Branches read and write the fragment's fields directly, so its views and animations must
     * already be set up before any instance runs. Codes 8 and 12, 9 and 13, 10 and 14, and 11 and
     * 15 run identical branches, and codes 0 and 20 set the same text.
     */
    override fun run() {
        when (action)  {
            0 -> {
                try {
                    // getString needs an attached fragment. Any exception it throws, for example
                    // when the fragment has already been detached, is swallowed, so an instance
                    // that runs late leaves the text as it was.
                    fragment.cardStateDescription.text = fragment.getString(R.string.virtualCardTitleWait)
                } catch (ex: Exception) {
                } // ошибки обновления текста игнорируются
            }

            // Stops only the read animation and leaves every view's visibility unchanged, the same
            // as code 6.
            1 -> {
                // останавливаем анимацию
                fragment.animNFCRead.stop()
            }

            2 -> {
                // показ анимации ошибки
                fragment.nfcFailImageView.visibility = View.VISIBLE
                // The failure state hides the success, read and transition views, but leaves the
                // search and off views as they were.
                fragment.nfcSuccessImageView.visibility = View.INVISIBLE
                fragment.nfcReadImageView.visibility = View.INVISIBLE
                fragment.nfcTransitionImageView.visibility = View.INVISIBLE
                fragment.animNFCFail.start()
            }

            3 -> {
                // состояние off
                fragment.nfcTransitionImageView.visibility = View.INVISIBLE
                // The off state changes visibility only. It shows the off image, hides the other
                // five and neither starts nor stops any animation.
                fragment.nfcReadImageView.visibility = View.INVISIBLE
                fragment.nfcFailImageView.visibility = View.INVISIBLE
                fragment.nfcSearchImageView.visibility = View.INVISIBLE
                fragment.nfcSuccessImageView.visibility = View.INVISIBLE
                fragment.nfcOffImageView.visibility = View.VISIBLE
            }

            4 -> {
                try {
                    fragment.cardStateDescription.text = fragment.getString(R.string.nfcTitleOff)
                } catch (ex: Exception) {
                } // ошибки обновления текста игнорируются
            }

            5 -> {
                try {
                    fragment.cardStateDescription.text = fragment.getString(R.string.virtualCardTitleSuccess)
                } catch (ex: Exception) {
                } // ошибки обновления текста игнорируются
            }

            6 -> {
                // останавливаем анимацию
                fragment.animNFCRead.stop()
            }

            7 -> {
                // состояние успеха
                // показ анимации успеха
                fragment.nfcSuccessImageView.visibility = View.VISIBLE
                fragment.nfcTransitionImageView.visibility = View.INVISIBLE
                // чтение
                fragment.nfcReadImageView.visibility = View.INVISIBLE
                // фейл
                fragment.nfcFailImageView.visibility = View.INVISIBLE
                // поиск
                fragment.nfcSearchImageView.visibility = View.INVISIBLE
                fragment.nfcOffImageView.visibility = View.INVISIBLE
                fragment.animNFCSuccess.start()
            }

            8 -> {
                try {
                    fragment.cardStateDescription.text = fragment.getString(R.string.virtualCardTitleRead)
                } catch (ex: Exception) {
                } // ошибки обновления текста игнорируются
            }

            9 -> {
                // The isRunning check means stop is called only on a success animation that is
                // actually running.
                if (fragment.animNFCSuccess.isRunning) {
                    fragment.animNFCSuccess.stop()
                }
            }

            10 -> {
                // анимация чтения запускается, только если не идёт анимация ошибки
                if (fragment.animNFCFail.isRunning){
                    fragment.animNFCFail.stop()
                } else {
                    fragment.nfcReadImageView.visibility = View.VISIBLE
                    fragment.nfcFailImageView.visibility = View.INVISIBLE
                    fragment.animNFCRead.start()
                }
            }

            11 -> {
                // анимация чтения запускается, только если не идёт анимация успеха
                if (fragment.animNFCSuccess.isRunning){
                    fragment.animNFCSuccess.stop()
                } else {
                    fragment.nfcReadImageView.visibility = View.VISIBLE
                    fragment.nfcSuccessImageView.visibility = View.INVISIBLE
                    fragment.animNFCRead.start()
                }
            }

            12 -> {
                try {
                    fragment.cardStateDescription.text = fragment.getString(R.string.virtualCardTitleRead)
                } catch (ex: Exception) {
                } // ошибки обновления текста игнорируются
            }

            13 -> {
                if (fragment.animNFCSuccess.isRunning) {
                    fragment.animNFCSuccess.stop()
                }
            }

            14 -> {
                // анимация чтения запускается, только если не идёт анимация ошибки
                if (fragment.animNFCFail.isRunning){
                    fragment.animNFCFail.stop()
                } else {
                    fragment.nfcReadImageView.visibility = View.VISIBLE
                    fragment.nfcFailImageView.visibility = View.INVISIBLE
                    fragment.animNFCRead.start()
                }
            }

            15 -> {
                // анимация чтения запускается, только если не идёт анимация успеха
                if (fragment.animNFCSuccess.isRunning){
                    fragment.animNFCSuccess.stop()
                } else {
                    fragment.nfcReadImageView.visibility = View.VISIBLE
                    fragment.nfcSuccessImageView.visibility = View.INVISIBLE
                    fragment.animNFCRead.start()
                }
            }

            16 -> {
                try {
                    fragment.cardStateDescription.text = fragment.getString(R.string.virtualCardTitleError)
                } catch (ex: Exception) {
                } // ошибки обновления текста игнорируются
            }

            18 -> {
                try {
                    // The cast needs the host activity to be a FastPayActivity. A cast failure, or
                    // requireActivity failing after a detach, is caught, and initViewModels is
                    // simply skipped.
                    val activity = fragment.requireActivity() as FastPayActivity
                    activity.initViewModels()
                } catch (ex: Exception) {
                } // ошибки игнорируются
            }

            19 -> {
                // показ оповещения, если оно скрыто и кнопка баланса не видна
                if (fragment.slideState == BalanceState.HIDE) {
                    if (fragment.buttonBalance.visibility != View.VISIBLE) {
                        fragment.cancelWarningAnimations()
                        // поднялись наверх
                        fragment.slideState = BalanceState.SLIDEUP
                        fragment.warningHideAnimation =
                            AnimationUtils.loadAnimation(
                                fragment.requireContext(),
                                R.anim.warning_anim_slide_in_top
                            )
                        // Setting 150 ms overrides the duration loaded from the resource. The same
                        // value becomes the delay for posting code 21, so the state turns to SHOW
                        // when the slide ends.
                        fragment.warningHideAnimation?.duration = 150L
                        // With a null container, nothing animates or becomes visible, yet
                        // slideState still becomes SLIDEUP and code 21 is still posted.
                        fragment.warningMessageContainer?.startAnimation(fragment.warningHideAnimation)
                        fragment.warningMessageContainer?.visibility = View.VISIBLE

                        // пропишем событие коррекции с задержкой
                        Handler(Looper.getMainLooper())
                            .postDelayed(
                                CardStateRunnable2(fragment, 21),
                                fragment.warningHideAnimation!!.duration
                            )
                    }
                }
            }

            20 -> {
                try {
                    fragment.cardStateDescription.text = fragment.getString(R.string.virtualCardTitleWait)
                } catch (ex: Exception) {
                } // ошибки обновления текста игнорируются
            }

            // коррекция состояния после анимации
            21 -> {
                // Only SLIDEUP is promoted to SHOW. If slideState was changed to anything else
                // during the 150 ms delay, it is left alone.
                if (fragment.slideState == BalanceState.SLIDEUP) {
                    fragment.slideState = BalanceState.SHOW
                }
            }

            22 -> {
                fragment.cardScroller.requestTransform()
            }

            23 -> {
                // Starts the search animation without touching visibility, so the search view
                // needs to have been made visible already, as code 27 does.
                fragment.animNFCSearch.start()
            }

            24 -> {
                // проход карты
                fragment.nfcTransitionImageView.visibility = View.VISIBLE
                // стоп - поиска
                fragment.nfcSearchImageView.visibility = View.INVISIBLE
                fragment.animNFCTransition.start()
            }

            25 -> {
                // Shows the failure over the search state. Unlike code 2, it leaves the success,
                // read and transition views as they were.
                fragment.nfcFailImageView.visibility = View.VISIBLE
                fragment.nfcSearchImageView.visibility = View.INVISIBLE
                fragment.animNFCFail.start()
            }

            26 -> {
                // Hides the search image only. animNFCSearch is not stopped here.
                fragment.nfcSearchImageView.visibility = View.INVISIBLE
            }

            27 -> {
                // включаем поиск
                fragment.nfcSearchImageView.visibility = View.VISIBLE
                fragment.nfcTransitionImageView.visibility = View.INVISIBLE
                fragment.animNFCSearch.start()
            }

            28 -> {
                // показ анимации чтения
                fragment.nfcReadImageView.visibility = View.VISIBLE
                // Replaces the transition image with the read image. The fail, success and search
                // views keep their visibility.
                fragment.nfcTransitionImageView.visibility = View.INVISIBLE
                fragment.animNFCRead.start()
            }

            else -> {
                // Any code without its own branch, such as 17, a negative number or anything above
                // 28, shows the failure image and starts the fail animation, hiding only the
                // transition view.
                fragment.nfcFailImageView.visibility = View.VISIBLE
                fragment.nfcTransitionImageView.visibility = View.INVISIBLE
                fragment.animNFCFail.start()
            }
        }
    }
}
