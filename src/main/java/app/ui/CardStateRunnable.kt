package app.ui

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.FastPayActivity

// Обновляет анимации NFC и текст состояния карты во фрагменте по коду действия
// (VirtualCardFragment2; CardStateRunnable2 is the same for VirtualCardFragment)
class CardStateRunnable(val fragment: VirtualCardFragment2,  public val action: Int) : Runnable {

    /**
     * Touches views, so it has to run on the main thread. Several codes share a body: 0 and 20, 8
     * and 12, 1 and 6, 9 and 13, 10 and 14, 11 and 15.
     */
    override fun run() {
        when (action)  {
            0 -> {
                try {
                    // getString throws when the fragment is not attached. The exception is
                    // swallowed and the old text stays.
                    fragment.cardStateDescription.text = fragment.getString(R.string.virtualCardTitleWait)
                } catch (ex: Exception) {
                } // ошибки обновления текста игнорируются
            }

            1 -> {
                // останавливаем анимацию
                fragment.readAnim.stop()
            }

            2 -> {
                // показ анимации ошибки
                fragment.failImage.visibility = View.VISIBLE
                // Unlike 25, this also hides the success, read and transition images before the
                // fail animation starts.
                fragment.successImage.visibility = View.INVISIBLE
                fragment.readImage.visibility = View.INVISIBLE
                fragment.transitionImage.visibility = View.INVISIBLE
                fragment.failAnim.start()
            }

            3 -> {
                // состояние off
                fragment.transitionImage.visibility = View.INVISIBLE
                fragment.readImage.visibility = View.INVISIBLE
                fragment.failImage.visibility = View.INVISIBLE
                fragment.searchImage.visibility = View.INVISIBLE
                fragment.successImage.visibility = View.INVISIBLE
                fragment.offImage.visibility = View.VISIBLE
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
                fragment.readAnim.stop()
            }

            7 -> {
                // состояние успеха
                // показ анимации успеха
                fragment.successImage.visibility = View.VISIBLE
                // Every other image is hidden so the success animation is the only one visible.
                fragment.transitionImage.visibility = View.INVISIBLE
                // чтение
                fragment.readImage.visibility = View.INVISIBLE
                // фейл
                fragment.failImage.visibility = View.INVISIBLE
                // поиск
                fragment.searchImage.visibility = View.INVISIBLE
                fragment.offImage.visibility = View.INVISIBLE
                fragment.successAnim.start()
            }

            8 -> {
                try {
                    fragment.cardStateDescription.text = fragment.getString(R.string.virtualCardTitleRead)
                } catch (ex: Exception) {
                } // ошибки обновления текста игнорируются
            }

            9 -> {
                // Stopped only if running, so repeated 9 or 13 codes do no harm.
                if (fragment.successAnim.isRunning) {
                    fragment.successAnim.stop()
                }
            }

            10 -> {
                // анимация чтения запускается, только если не идёт анимация ошибки
                if (fragment.failAnim.isRunning){
                    fragment.failAnim.stop()
                } else {
                    fragment.readImage.visibility = View.VISIBLE
                    fragment.failImage.visibility = View.INVISIBLE
                    fragment.readAnim.start()
                }
            }

            11 -> {
                // анимация чтения запускается, только если не идёт анимация успеха
                if (fragment.successAnim.isRunning){
                    fragment.successAnim.stop()
                } else {
                    fragment.readImage.visibility = View.VISIBLE
                    fragment.successImage.visibility = View.INVISIBLE
                    fragment.readAnim.start()
                }
            }

            12 -> {
                try {
                    fragment.cardStateDescription.text = fragment.getString(R.string.virtualCardTitleRead)
                } catch (ex: Exception) {
                } // ошибки обновления текста игнорируются
            }

            13 -> {
                if (fragment.successAnim.isRunning) {
                    fragment.successAnim.stop()
                }
            }

            14 -> {
                // анимация чтения запускается, только если не идёт анимация ошибки
                if (fragment.failAnim.isRunning){
                    fragment.failAnim.stop()
                } else {
                    fragment.readImage.visibility = View.VISIBLE
                    fragment.failImage.visibility = View.INVISIBLE
                    fragment.readAnim.start()
                }
            }

            15 -> {
                // анимация чтения запускается, только если не идёт анимация успеха
                if (fragment.successAnim.isRunning){
                    fragment.successAnim.stop()
                } else {
                    fragment.readImage.visibility = View.VISIBLE
                    fragment.successImage.visibility = View.INVISIBLE
                    fragment.readAnim.start()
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
                    // requireActivity throws when the fragment is detached, and the cast throws
                    // under another host activity. Either way initViewModels is skipped silently.
                    val activity = fragment.requireActivity() as FastPayActivity
                    activity.initViewModels()
                } catch (ex: Exception) {
                } // ошибки игнорируются
            }

            19 -> {
                // показ оповещения, если оно скрыто и кнопка баланса не видна
                if (fragment.warningState == PanelState2.HIDE) {
                    if (fragment.buttonBalance.visibility != View.VISIBLE) {
                        fragment.cancelWarningAnimations()
                        // поднялись наверх
                        fragment.warningState = PanelState2.SLIDEUP
                        fragment.slideUpAnimation =
                            AnimationUtils.loadAnimation(
                                fragment.requireContext(),
                                R.anim.warning_anim_slide_in_top
                            )
                        // The follow-up posted below is delayed by this same 150 ms, so action 21
                        // runs when the slide-in ends.
                        fragment.slideUpAnimation?.duration = 150L
                        fragment.warningMessageContainer?.startAnimation(fragment.slideUpAnimation)
                        fragment.warningMessageContainer?.visibility = View.VISIBLE

                        // пропишем событие коррекции с задержкой
                        Handler(Looper.getMainLooper())
                            .postDelayed(
                                CardStateRunnable(fragment, 21),
                                fragment.slideUpAnimation!!.duration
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
                // Only SLIDEUP is promoted to SHOW. If the state changed during the 150 ms delay,
                // it is left unchanged.
                if (fragment.warningState == PanelState2.SLIDEUP) {
                    fragment.warningState = PanelState2.SHOW
                }
            }

            22 -> {
                fragment.cardScroller.requestTransform()
            }

            23 -> {
                fragment.searchAnim.start()
            }

            24 -> {
                // проход карты
                fragment.transitionImage.visibility = View.VISIBLE
                // стоп - поиска
                fragment.searchImage.visibility = View.INVISIBLE
                fragment.transitionAnim.start()
            }

            25 -> {
                // Only the search image is hidden here, so images shown by other states stay
                // visible.
                fragment.failImage.visibility = View.VISIBLE
                fragment.searchImage.visibility = View.INVISIBLE
                fragment.failAnim.start()
            }

            26 -> {
                fragment.searchImage.visibility = View.INVISIBLE
            }

            27 -> {
                // включаем поиск
                fragment.searchImage.visibility = View.VISIBLE
                fragment.transitionImage.visibility = View.INVISIBLE
                fragment.searchAnim.start()
            }

            28 -> {
                // показ анимации чтения
                fragment.readImage.visibility = View.VISIBLE
                fragment.transitionImage.visibility = View.INVISIBLE
                fragment.readAnim.start()
            }

            else -> {
                // Any code not listed above, including 17, shows the fail state.
                fragment.failImage.visibility = View.VISIBLE
                fragment.transitionImage.visibility = View.INVISIBLE
                fragment.failAnim.start()
            }
        }
    }
}
