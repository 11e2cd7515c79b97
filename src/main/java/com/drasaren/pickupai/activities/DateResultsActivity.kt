/*
 * Shows generated date ideas passed in through the launching intent, with an optional plan text.
 * It lets the user run a web search for an idea's location or share a screenshot of the screen.
 * onCreate closes at once if the data is missing. Otherwise it hands the data to
 * DateResultsAdapter with this activity as the click listener. Item clicks come back through
 * onDateIdeaClicked, and the toolbar options action runs the capture, save and share chain.
 */
package com.drasaren.pickupai.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.recyclerview.widget.LinearLayoutManager
import com.drasaren.pickupai.Constants
import com.drasaren.pickupai.R
import com.drasaren.pickupai.SpaceItemDecoration
import com.drasaren.pickupai.Utils
import com.drasaren.pickupai.adapters.DateResultsAdapter
import com.drasaren.pickupai.dataClasses.DateIdea
import com.drasaren.pickupai.dataClasses.DateIdeas
import com.drasaren.pickupai.databinding.ActivityDateResultsBinding
import com.smartlook.android.core.api.Smartlook
import java.io.File
import java.io.FileOutputStream

class DateResultsActivity : AppCompatActivity(), DateResultsAdapter.OnItemClickListener {

    private lateinit var binding: ActivityDateResultsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDateResultsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setOnBackListener {
            finish()
        }

        binding.toolbar.setOnOptionsListener {
            takeScreenshotAndShare()
        }

        // The typed overload exists from API 33; older versions need the deprecated untyped call,
        // and both return null when the "dateIdeas" extra is absent.
        val dateIdeas = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("dateIdeas", DateIdeas::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<DateIdeas>("dateIdeas")
        }

        // With no data there is nothing to show, so the screen closes before the analytics event
        // or list setup runs.
        if (dateIdeas == null) {
            finish()
            return
        }

        Smartlook.instance.trackEvent(Constants.SMARTLOOK_EVENT_DATE_GENERATED)

        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = DateResultsAdapter(dateIdeas, this)
        recyclerView.adapter = adapter
        // Spacing of 12 dp is converted to pixels so the gap between items looks the same on any
        // screen density.
        val spaceInPx = Utils.dpToPx(recyclerView.resources, 12f).toInt()
        recyclerView.addItemDecoration(SpaceItemDecoration(spaceInPx))

        // An empty plan string hides the whole plan section instead of showing an empty block.
        if (dateIdeas.plan.isEmpty()) {
            binding.planLayout.visibility = View.GONE
        } else {
            binding.planBody.text = dateIdeas.plan
        }

    }

    /**
     * Every close path, including the missing-data exit in onCreate, plays the slide animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onDateIdeaClicked(dateIdea: DateIdea) {
        openCustomTab(dateIdea.location)
    }

    /**
     * The query is URL-encoded, so "Central Park" becomes q=Central%20Park. If no app handles the
     * custom tab, a plain ACTION_VIEW is tried, and a toast appears only when that also fails.
     */
    private fun openCustomTab(searchQuery: String) {
        val url = "https://www.google.com/search?q=${Uri.encode(searchQuery)}"
        val customTabsIntent = CustomTabsIntent.Builder().build()
        try {
            customTabsIntent.launchUrl(this, url.toUri())
        } catch (e: ActivityNotFoundException) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, url.toUri())
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, R.string.toast_error_no_app_for_action, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    private fun takeScreenshotAndShare() {

        // The window's root view is drawn at its current size, so the image includes the toolbar.
        val view = window.decorView.rootView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)

        val screenshotPath = cacheDir.toString() + File.separator + "Screenshots"
        // Each capture overwrites the same screenshot.png, and mkdirs creates the folder on first
        // use.
        val file = File(screenshotPath, "screenshot.png")

        file.parentFile?.mkdirs()

        try {
            val outputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.flush()
            outputStream.close()

            // Sharing starts only after the stream is flushed and closed, so the receiving app
            // gets a complete file. A write failure shows a generic error toast instead.
            shareScreenshot(file)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, R.string.toast_very_generic_error, Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareScreenshot(file: File) {
        // The authority must match a FileProvider declared as packageName + ".provider". The
        // read-grant flag lets the chosen app open the content URI.
        val uri = FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", file)

        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_TEXT, getString(R.string.share_date_generator))
            type = "image/png"
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        startActivity(Intent.createChooser(shareIntent, "Share Screenshot"))
    }
}
