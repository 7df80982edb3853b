/*
 * Shows an attachment whose URL arrives in the launching intent, either as an image through Glide
 * or in a WebView, and offers a toolbar button that downloads the file or prints a fee page.
 * onCreate reads the extra and starts loading before it builds the download helper and the
 * toolbar, so the toolbar's right button follows isDownloadable as the URL checks have set it.
 * FileProvider handles downloads and permission results; its receiver is registered in init and
 * unregistered in onDestroy. A WebView page that has finished loading is kept in printWeb for the
 * print path.
 */
package com.prineren.essms.common.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.prineren.core.BaseActivity
import com.prineren.essms.R
import com.prineren.essms.navigation.Navigator
import com.prineren.essms.navigation.Segue
import com.prineren.essms.navigation.WebViewExtra
import com.prineren.essms.storage.Constants
import com.prineren.shared.providers.FileProvider
import com.prineren.shared.utils.makeGone
import com.prineren.shared.utils.makeVisible
import com.prineren.shared.widgets.ESSMSToolbar

import kotlinx.android.synthetic.main.activity_webview.*

import java.net.URLEncoder

class AttachmentViewActivity : BaseActivity() {
    //Constant
    companion object{
        /**
         * Request code handled in onRequestPermissionsResult; results for any other code are
         * ignored there.
         */
        const val PERMISSION_CODE = 1
    }
    //variables
    private lateinit var fileProvider : FileProvider
    private var url: String = ""
    private var toolbarTitle : String = ""
    private var toolBarColor: Int = R.color.toolbar_color
    /**
     * Starts from the extra and may be overwritten by startWebViewLoadingUrl. initToolbar reads it
     * once to decide whether the right button is shown.
     */
    private var isDownloadable : Boolean = true
    private var resourceType : String? = null
    private var printJob : PrintJob? = null
    /**
     * Set only after a page finishes loading with onPageStarted seen, so the print button does
     * nothing before then.
     */
    private var printWeb : WebView? = null
    private var feeReceiptName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        // Must run before initToolbar, because it sets toolbarTitle and, through the loading path,
        // isDownloadable, which the toolbar config reads.
        getExtra()
        init()
        initToolbar()
    }

    private fun init(){
        fileProvider = FileProvider(this, object : FileProvider.FileDownloadListeners {
            override fun onFileDownloadStarted() {
                showLoader("Downloading ...")
            }

            override fun onFileDownloaded() {
                dismissLoader()
                Navigator.navigateTo(Segue.DownloadStorage, this@AttachmentViewActivity)
            }
        })
        fileProvider.registerReceiver()
    }

    private fun getExtra(){
        val webViewExtra = intent.getParcelableExtra<WebViewExtra>(Navigator.WEB_VIEW_EXTRA)
        // Without the extra nothing is loaded, and the empty url and title stay.
        webViewExtra?.let {
            toolbarTitle = it.toolbarTitle
            url = it.url
            isDownloadable = it.isDownloadable
            resourceType = it.resourceType
            feeReceiptName = it.name ?: ""
            // Spaces become %20 before the type checks and the load, e.g. "fee receipt.pdf"
            // becomes "fee%20receipt.pdf".
            startWebView(url.replace(" ", "%20"))
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun startWebViewLoadingUrl(url: String) {
        // Document, spreadsheet, presentation and PDF links are opened in the Google Docs embedded
        // viewer with the URL query-encoded, and are marked downloadable.
        if(canLoadInEmbeddedView(url)){
            isDownloadable = true
            val encodedUrl: String = URLEncoder.encode(url, "UTF-8")
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=$encodedUrl")
            Log.e("Google Embedded", ": $encodedUrl")
        }else{
            // Other pages are downloadable for fee resources, whose button prints instead of
            // downloading, or when canBeDownloaded matches the URL.
            isDownloadable = if(resourceType == Constants.feeKey){
                 true
            }else{
                canBeDownloaded(url)
            }
            webView.loadUrl(url)
            Log.e("Normal", ": $url")

        }
    }

    private fun loadWebView(webUrl : String) {
        Log.e("loadWebView",": $url")
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.setSupportZoom(true)
        startWebViewLoadingUrl(webUrl)
        // The loader is dismissed by onReceivedError or onPageFinished.
        showLoader()
        webView.webViewClient = object : WebViewClient() {
            // Records whether onPageStarted fired for this client. If a page finishes without it,
            // loadWebView runs again with the same URL, which installs a fresh client and restarts
            // the load.
            var checkOnPageStarted = false

            override fun onReceivedError( view: WebView?, request: WebResourceRequest?,
                error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                dismissLoader()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                checkOnPageStarted = true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (checkOnPageStarted){
                    dismissLoader()
                    // The finished view is kept so the fee print path can build a print adapter
                    // from it.
                    printWeb = view
                }else{
                    loadWebView(webUrl)
                }

            }
            // Returning false here and in shouldOverrideUrlLoading lets the WebView handle keys
            // and link navigation itself, so links open inside this view.
            override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent): Boolean {
                return false
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return false
            }
        }
    }


    private fun startWebView(url: String) {
        // Images skip the disk and memory caches and carry a signature based on the current time,
        // so each open fetches a new copy. Both listener callbacks return false, so Glide still
        // sets the result or error on the view.
        if(canBeLoadedAsImage(url)) {
            webView.makeGone()
            attachment_photoView.makeVisible()
            showLoader()
            val requestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
            Glide.with(this@AttachmentViewActivity).load(url)
                .signature(ObjectKey(System.currentTimeMillis())).apply(requestOptions)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                       dismissLoader()
                        return false
                    }
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        dismissLoader()
                        return false
                    }
                }).into(attachment_photoView)
        }else{
            webView.makeVisible()
            attachment_photoView.makeGone()
            loadWebView(url)
        }
    }

    private fun initToolbar() {
        val rightButtonConfig = ESSMSToolbar.RightButtonConfig(
                R.drawable.ic_download,
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Fee resources are printed from the loaded page, and only on Lollipop or
                        // later. Everything else goes to FileProvider as a download named by the
                        // toolbar title.
                        if(resourceType == Constants.feeKey){
                            printWeb?.let {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                    convertWebViewToPDF(it)
                                }
                            }
                        }else{
                            onDownloadTapped()
                        }
                    }
                }
            )
        val leftButtonConfig = object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        }
        val config = ESSMSToolbar.ToolbarConfig(
            toolbarTitle,
            showLeftButton = true,
            leftButtonConfig = leftButtonConfig,
            toolBarColor = toolBarColor,
            showRightButton = isDownloadable,
            rightButtonConfig = rightButtonConfig
        )
        webView_toolbar.initialize(config)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun convertWebViewToPDF(webView: WebView) {
        val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
        // The receipt name is appended straight after the app name with no separator and serves as
        // both the adapter's document name and the print job name.
        val appName = getString(R.string.app_name) + feeReceiptName
        val documentAdapter: PrintDocumentAdapter = webView.createPrintDocumentAdapter(appName)
        // The job is stored in printJob.
        printJob = printManager.print(appName, documentAdapter, PrintAttributes.Builder().build())
    }

    private fun onDownloadTapped(){
        // Download progress comes back through the listener set in init, which shows a loader and
        // then navigates to download storage.
        fileProvider.downloadFile(url, toolbarTitle)
    }

    private fun canLoadInEmbeddedView(url: String): Boolean{
        return isDocument(url) || isPdf(url) || isPresentableFile(url)
    }

    private fun canBeDownloaded(url: String): Boolean{
        return isDocument(url) || isImage(url) || isPdf(url)
    }

    private fun canBeLoadedAsImage(url: String): Boolean{
        return isImage(url)
    }

    /**
     * These type checks are case-sensitive substring tests anywhere in the URL. For example,
     * "x.pdf?t=1" counts as a PDF, while ".Pdf" matches nothing because only the listed
     * capitalisations are tested.
     */
    private fun isDocument(url: String): Boolean{
        return url.contains(".doc") || url.contains(".docx") || url.contains(".xls")
    }
    private fun isPdf(url: String): Boolean{
        return url.contains(".pdf") || url.contains(".PDF")
    }
    private fun isPresentableFile(url: String): Boolean{
        return url.contains(".pptx") || url.contains(".ppt")
    }

    private fun isImage(url: String): Boolean{
        return url.contains(".jpeg") || url.contains(".png") || url.contains(".JPG") || url.contains(".JPEG") ||
                url.contains(".jpg")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when(requestCode){
            PERMISSION_CODE ->{
                // FileProvider decides from the grant results whether the download may proceed,
                // and a toast tells the user the outcome.
                val proceed = fileProvider.processPermissionsResult(requestCode, permissions, grantResults)
                if(proceed){
                    Toast.makeText(this, "Now you can proceed", Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(this, resources.getString(R.string.please_accept_permission), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in init, so the receiver does not outlive the activity.
        fileProvider.unRegisterReceiver()
        // Stops any page load still in progress when the activity is destroyed.
        webView.stopLoading()
    }
}
