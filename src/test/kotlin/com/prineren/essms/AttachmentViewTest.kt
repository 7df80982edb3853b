/*
 * Drives AttachmentViewActivity through Robolectric. Each case opens it as Navigator does, from a
 * plain BaseActivity host, and checks whether the photo view or the WebView shows, what the
 * WebView loads and what the toolbar's right button does. A stub PortalServer serves media files,
 * the shadow DownloadManager records requests, and a PrintingWebView shadow records print jobs.
 * The test sends page events, the completion broadcast and permission results itself.
 */
package com.prineren.essms

import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.prineren.core.BaseActivity
import com.prineren.essms.common.widgets.AttachmentViewActivity
import com.prineren.essms.navigation.Navigator
import com.prineren.essms.navigation.Segue
import com.prineren.essms.navigation.WebViewExtra
import com.prineren.shared.providers.FileProvider
import com.prineren.stub.PortalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class AttachmentViewTest {
    /**
     * An empty BaseActivity gives Navigator a real screen to start from, whose started intent can
     * then be read back.
     */
    class Host : BaseActivity()

    /** Robolectric's WebView has no print engine: this one hands out an adapter and keeps its name. */
    @Implements(WebView::class)
    class PrintingWebView : ShadowWebView() {
        @Implementation
        protected fun createPrintDocumentAdapter(name: String): PrintDocumentAdapter {
            // printed lives in the companion, so it is shared across instances and tests; only one
            // test reads it.
            printed += name
            return object : PrintDocumentAdapter() {
                override fun onLayout(o: PrintAttributes?, n: PrintAttributes?, c: CancellationSignal?, l: LayoutResultCallback?, e: Bundle?) {}
                override fun onWrite(p: Array<out PageRange>?, d: ParcelFileDescriptor?, c: CancellationSignal?, w: WriteResultCallback?) {}
            }
        }
        companion object { val printed = ArrayList<String>() }
    }

    /** Opens the viewer as the program does: Navigator starts it from another screen. */
    private fun open(title: String, url: String, downloadable: Boolean = true, type: String? = null): ActivityController<AttachmentViewActivity> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // The extra's last value, "R1", comes back in the print job name "ESSMSR1" checked below.
        Navigator.navigateTo(Segue.WebView(WebViewExtra(title, url, downloadable, type, "R1")), host)
        // nextStartedActivity is the intent Navigator sent, so the viewer gets the same extras as
        // it does in the app.
        return Robolectric.buildActivity(AttachmentViewActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    private fun AttachmentViewActivity.web() = findViewById<WebView>(R.id.webView)
    private fun AttachmentViewActivity.button() = findViewById<TextView>(R.id.toolbar_right_btn)
    /**
     * This is the latest dialog of the whole run, not only of this activity, and null before any
     * dialog has shown.
     */
    private fun AttachmentViewActivity.loader() = ShadowDialog.getLatestDialog() as ProgressDialog?
    private fun viewer(url: String) = "https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(url, "ISO-8859-1")

    @Test
    fun imageShowsPdfGoesToViewerAndDownloadCompletes() = PortalServer().use { server ->
        val image = open("Banner", server.mediaUrl("banner.png")).get()
        val photo = image.findViewById<ImageView>(R.id.attachment_photoView)
        // Glide setting the drawable and the loader closing both happen later, so the test waits
        // for them.
        assertTrue(TestPortal.idleUntil { photo.drawable != null && !image.loader()!!.isShowing })
        assertEquals(View.VISIBLE, photo.visibility)
        assertEquals(View.GONE, image.web().visibility)
        // Shows that the image was fetched from the server's media path.
        assertTrue(server.requests.any { it.contains("/media/banner.png") })

        val pdfUrl = server.mediaUrl("notes.pdf")
        // downloadable is false, yet the Download button shows below: for document urls the button
        // follows the file type.
        val controller = open("Notes", pdfUrl, downloadable = false)
        val pdf = controller.get()
        assertEquals(viewer(pdfUrl), shadowOf(pdf.web()).lastLoadedUrl)
        assertEquals(View.GONE, pdf.findViewById<View>(R.id.attachment_photoView).visibility)

        assertEquals("Download" to View.VISIBLE, pdf.button().text.toString() to pdf.button().visibility)
        pdf.button().performClick()
        val downloads = shadowOf(pdf.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        // The id is not fixed in advance, so the first of 0 to 2 that holds a request is taken;
        // only one request exists.
        val id = (0L..2L).first { downloads.getRequest(it) != null }
        val request = shadowOf(downloads.getRequest(id))
        assertEquals(pdfUrl, request.uri.toString())
        assertEquals("Notes", request.title)
        // The loader shows again, with the download message, while the download runs.
        assertTrue(pdf.loader()!!.isShowing)
        assertEquals("Downloading ...", shadowOf(pdf.loader()).message)

        // The broadcast carries the recorded id, so FileProvider's receiver matches it and reports
        // completion, which closes the loader.
        pdf.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        assertTrue(TestPortal.idleUntil { !pdf.loader()!!.isShowing })
        assertNull(shadowOf(pdf).nextStartedActivity) // DownloadStorage is outside the program
        // Counts the registered receivers declared inside FileProvider, which enclosingClass
        // identifies for its anonymous BroadcastReceiver.
        val receivers = { shadowOf(pdf.application).registeredReceivers.count { it.broadcastReceiver.javaClass.enclosingClass == FileProvider::class.java } }
        val before = receivers()
        controller.pause().stop().destroy()
        // Destroying the screen removes exactly one of them, so it unregisters the receiver it
        // registered.
        assertEquals(before - 1, receivers())
    }

    @Test
    fun urlsAreSortedIntoPhotoViewerOrPlainPage() {
        for (url in listOf("http://s.test/media/a b.docx", "http://s.test/m/sheet.xlsx", "http://s.test/m/deck.pptx", "http://s.test/m/r.PDF")) {
            val a = open("Doc", url, downloadable = false).get()
            // The first argument only labels a failure. Spaces are expected as %20 before the form
            // encoding, so "a b.docx" ends up as a%2520b.docx; the upper-case ".PDF" goes to the
            // viewer too.
            assertEquals(url, viewer(url.replace(" ", "%20")), shadowOf(a.web()).lastLoadedUrl)
            assertEquals(url, View.VISIBLE, a.button().visibility)
        }
        val page = open("Page", "http://s.test/news/page.html").get()
        // A page url is loaded as it is, without the viewer, even though downloadable keeps its
        // default of true.
        assertEquals("http://s.test/news/page.html", shadowOf(page.web()).lastLoadedUrl)
        assertEquals(View.GONE, page.button().visibility) // a page cannot be downloaded
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.webView).visibility)

        // Upper-case image extensions are also recognised, and a photo never loads the WebView.
        val photo = open("Photo", "http://s.test/m/IMG 1.JPG", downloadable = false).get()
        assertEquals(View.VISIBLE, photo.findViewById<View>(R.id.attachment_photoView).visibility)
        assertNull(shadowOf(photo.web()).lastLoadedUrl)
        assertEquals(View.GONE, photo.button().visibility)
    }

    @Test
    @Config(shadows = [PrintingWebView::class])
    fun pageEventsDriveTheLoaderAndFeePrintsInsteadOfDownloading() {
        // type "fee" makes the right button print the page instead of downloading it.
        val fee = open("Receipt", "http://s.test/fee/receipt.aspx", type = "fee").get()
        val client = shadowOf(fee.web()).webViewClient
        // The loader shows from the start, before any page event.
        assertTrue(fee.loader()!!.isShowing)
        fee.button().performClick() // page not finished: nothing to print
        // The shadow WebView loads nothing, so page events are fed to the activity's client
        // directly.
        client.onPageStarted(fee.web(), "u", null)
        client.onPageFinished(fee.web(), "u")
        assertFalse(fee.loader()!!.isShowing)
        fee.button().performClick()
        // Only the second click printed, under "ESSMS" followed by the extra's "R1".
        assertEquals(listOf("ESSMSR1"), PrintingWebView.printed)
        // Printing did not also queue a download.
        assertEquals(0, shadowOf(fee.getSystemService(DownloadManager::class.java)).requestCount)

        val other = open("Other", "http://s.test/p.html").get().web()
        val first = shadowOf(other).webViewClient
        first.onPageFinished(other, "u") // finished without a start: set up again
        assertTrue(shadowOf(other).webViewClient !== first)
    }

    @Test
    fun downloadCompletionOfAnotherIdIsIgnoredAndPermissionResultIsReported() {
        // A pdf url with the default downloadable of true, so the button downloads.
        val a = open("Notes", "http://s.test/m/notes.pdf").get()
        a.button().performClick()
        // 999 is not the id the click enqueued, so the receiver must ignore it.
        a.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 999L))
        // Idles with a condition that never holds, giving any reaction to the broadcast time to
        // run; the result is not checked.
        TestPortal.idleUntil(200) { false }
        assertTrue(a.loader()!!.isShowing)

        val granted = intArrayOf(PackageManager.PERMISSION_GRANTED)
        val denied = intArrayOf(PackageManager.PERMISSION_DENIED)
        val perms = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
        // Each result shows its own toast, and an empty grantResults counts as refused, just like
        // a denial.
        a.onRequestPermissionsResult(AttachmentViewActivity.PERMISSION_CODE, perms, granted)
        assertEquals("Now you can proceed", ShadowToast.getTextOfLatestToast())
        a.onRequestPermissionsResult(AttachmentViewActivity.PERMISSION_CODE, perms, denied)
        assertEquals(a.getString(R.string.please_accept_permission), ShadowToast.getTextOfLatestToast())
        a.onRequestPermissionsResult(AttachmentViewActivity.PERMISSION_CODE, perms, intArrayOf())
        assertEquals(a.getString(R.string.please_accept_permission), ShadowToast.getTextOfLatestToast())
    }
}
