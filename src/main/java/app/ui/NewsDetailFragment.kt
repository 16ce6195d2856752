/*
 * Shows one news item, chosen by id, in a dialog fragment: the title as compact HTML, the creation
 * date reformatted from the server's pattern to the app's, and the body in a WebView. onCreateView
 * finds the views, asks NewsFragmentViewModel to load newsId, and observes three LiveData. The
 * loading flag toggles the main activity's overlay through APP, an error string is shown as a
 * network error, and a delivered item goes to setNews. APP keeps a weak reference to the activity
 * that showed the overlay, so the later hide call reaches the same activity.
 */
package app.ui

import android.os.Bundle
import android.app.Activity
import android.content.Context
import android.widget.Toast
import app.common2.SettingsStore2
import java.lang.ref.WeakReference
import ru.cyvezo.transport.activity.BaseActivity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.news.News
import ru.cyvezo.transport.fragment.NewsFragmentViewModel
import ru.cyvezo.transport.fragment.ServicesViewModel
import ru.cyvezo.transport.utils.WebViewHelper
import app.common2.DateFormats
import app.ui.adapters.DeeplinkWebViewClient

class NewsDetailFragment(private val newsId: Int) : BaseHiltDialogFragment() {

    /**
     * Scoped to this fragment, while servicesViewModel is shared with the host activity.
     */
    private val viewModel by viewModels<NewsFragmentViewModel>()
    private val servicesViewModel by activityViewModels<ServicesViewModel>()

    /**
     * Assigned in onCreateView, so setNews works only once the view has been created.
     */
    private lateinit var newsWebView: WebView
    private lateinit var newsTitle: TextView
    private lateinit var newsDate: TextView

    private val news: News? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.fragment_news, container, false)
        newsDate = root.findViewById(R.id.newsDate)
        newsTitle = root.findViewById(R.id.newsTitle)
        newsWebView = root.findViewById(R.id.webView)
        val webSettings = newsWebView.settings
        webSettings.defaultFontSize = 15
        newsWebView.webViewClient = DeeplinkWebViewClient(this)
        if (news != null) {
            setNews(news)
        } else {
            viewModel.loadNews(newsId)
            // Each observer follows the view lifecycle. A true value shows the overlay and false
            // hides it, and when activity is null APP falls back to the view's context.
            viewModel.loading.observe(viewLifecycleOwner,
                    Observer { isLoading: Boolean -> if (isLoading) APP.showProgressDialog(activity, requireView()) else APP.hideProgressDialog() })
            // A null value means no error, so nothing is shown.
            viewModel.newsDetails.observe(viewLifecycleOwner,
                    Observer { errorResponse: String? ->
                        if (errorResponse != null) {
                            APP.showNetworkError(requireContext(), errorResponse)
                        }
                    })
            // A null item is skipped, so a page already shown is left as it is.
            viewModel.news.observe(viewLifecycleOwner, Observer { news: News? ->
                if (news == null) return@Observer
                setNews(news)
            })
        }
        setHasOptionsMenu(true)
        return root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val res = super.onOptionsItemSelected(item)
        when (item.itemId) {
            android.R.id.home -> {
                (activity as NewMainActivity).onBackPressed()
            }
        }
        return res
    }

    /** The news item that the view model delivered, shown in the page. */
    fun bindNews(news: News) = setNews(news)

    fun setNews(news: News) {
        val data = WebViewHelper.INSTANCE.formatHtmlData(news.description)
        // With the asset base URL, relative references in the HTML resolve against the app's
        // assets folder.
        newsWebView.loadDataWithBaseURL("file:///android_asset/", data,
                "text/html", "UTF-8", null)
        // An unreadable created value gives "", which leaves the date empty.
        newsDate.text = APP.reformatDate(news.created, DateFormats.getServerFull(), DateFormats.getAppUpToMinute())
        // Compact mode renders tags in the title as styled spans and separates block elements with
        // single line breaks.
        newsTitle.text = HtmlCompat.fromHtml(news.title, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
}

/**
 * Screen helpers of the content screens (news detail): the main activity's loading overlay, a
 * message for a failed request, and server dates shown in the app's format.
 */
object APP {
    /**
     * Weak, so a hide that comes after the activity is destroyed doesn't keep the activity in
     * memory.
     */
    private var overlayOwner: WeakReference<NewMainActivity>? = null

    /** Shows the main activity's loading overlay over [view]'s screen; other hosts show none. */
    @JvmStatic
    fun showProgressDialog(activity: Activity?, view: View) {
        // The explicit activity is used first, then the view's context, and any host that isn't a
        // NewMainActivity returns without changes.
        val main = (activity ?: view.context) as? NewMainActivity ?: return
        overlayOwner = WeakReference(main)
        main.refreshState()
    }

    /** Hides the overlay that the last showProgressDialog put up. */
    @JvmStatic
    fun hideProgressDialog() {
        // This does nothing when no show came first or the activity has been collected. Clearing
        // the reference makes a repeated hide a no-op.
        overlayOwner?.get()?.refreshUserData()
        overlayOwner = null
    }

    /** Shows [message] in the activity's snackbar, or as a toast outside the app's activities. */
    @JvmStatic
    fun showNetworkError(context: Context, message: String) {
        if (context is BaseActivity) {
            context.showSnackbar(0, message)
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    /** [date] read with [inputPattern] and written with [outputPattern]; "" when it can't be read. */
    @JvmStatic
    fun reformatDate(date: String, inputPattern: String, outputPattern: String): String =
        SettingsStore2.reformatDate(date, inputPattern, outputPattern)
}
