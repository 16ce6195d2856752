package app.ui

/*
 * Content-screen classes that their callers name under a second name: the same class in each
 * case.
 */

/** FeedbackFragment's click actions (0 drop photo, 1 card picker, 2-4 subject picker, 5 send, 6-7 photo). */
typealias FeedbackClickListener = FeedbackClickHandler

/** The card picker's choice (case 0) handed to the feedback form. */
typealias FeedbackKotlin = FeedbackLambda

/** The subject picker's choice (case 1) handed to the feedback form. */
typealias SubjectSelectedCallback = FeedbackLambda

/** The fragment that hosts a partner web page (WebServiceFragment) in its children. */
typealias BaseWebServiceParentFragment = ServicesFragment

/** The main activity, as the ticket web page names it. */
typealias MainActivity2 = ru.cyvezo.transport.activity.NewMainActivity

/** The signup confirmation's observer (kinds 11 and 12 move on to the next step), as MainScreenRunnable names it. */
typealias MainScreenObserver = SignupConfirmObserver
