/*
 * Builds the first onboarding page. Before inflating, it applies the language stored under
 * "SELECTED_LANG" to the activity's resources, so the layout's strings resolve in that locale. It
 * then checks that every view of the page exists and wraps the needed ones in an
 * OnBoardingBinding. It observes the first onboarding native ad with the activity as lifecycle
 * owner, and registers a lifecycle observer and a listener for the next button.
 */
package com.brivatro.fakecall.prankcall.onbording

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import adviews.NativeLargeBinding

import callbacks.NativeAdObserver

import com.applovin.mediation.nativeAds.OnboardingNextListener
import com.facebook.b_2
import com.brivatro.fakecall.prankcall.MyApplication
import com.brivatro.fakecall.prankcall.R

import databinding.OnBoardingBinding

import java.util.Locale

import observers.FragmentLifecycleObserver

import pl.droidsonroids.gif.GifImageView

import utils.AppUtils

class StartFragment_1 : Fragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    var bannerEnabled : Boolean = true
    var adShown = false

    lateinit var binding: OnBoardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?) : View {
        // Defaults to "en" when no language has been chosen; the locale is applied only when the
        // result is non-null.
        var setLanguage = b_2.b(requireActivity()).a.getString("SELECTED_LANG", "en")
        Log.i("TAG", "Language 1 :: $setLanguage")
        if (setLanguage != null) {
            val context: Context = requireActivity()
            // This changes the process-wide default locale as well as the activity's resource
            // configuration.
            val locale = Locale(setLanguage)
            Locale.setDefault(locale)
            val configuration: Configuration = context.resources.configuration
            configuration.setLocale(locale)
            context.createConfigurationContext(configuration)
            // Must run before the inflate below, since text resources resolved during inflation
            // use whatever configuration is in place at that moment.
            context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        }
        val rootView = layoutInflater.inflate(R.layout.activity_on_boarding_one, null, false)
        // Every required view must be present; a missing one is reported by its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        // Lookups whose result is not kept only verify that the view exists; a missing one throws
        // before the binding is built.
        AppUtils.findChildViewById(R.id.constraintLayout, rootView) as ConstraintLayout? ?: missingView(R.id.constraintLayout)
        AppUtils.findChildViewById(R.id.gifHand, rootView) as GifImageView? ?: missingView(R.id.gifHand)
        val includeLarge = AppUtils.findChildViewById(R.id.includeLarge, rootView) ?: missingView(R.id.includeLarge)
        val includeLargeBinding = NativeLargeBinding.bind(includeLarge)
        AppUtils.findChildViewById(R.id.ivDot1, rootView) as ImageView? ?: missingView(R.id.ivDot1)
        AppUtils.findChildViewById(R.id.ivDot2, rootView) as ImageView? ?: missingView(R.id.ivDot2)
        AppUtils.findChildViewById(R.id.ivDot3, rootView) as ImageView? ?: missingView(R.id.ivDot3)
        AppUtils.findChildViewById(R.id.ivFirstImage, rootView) as ImageView? ?: missingView(R.id.ivFirstImage)
        val layoutAdNativeLarge = AppUtils.findChildViewById(R.id.layoutAdNativeLarge, rootView) as FrameLayout? ?: missingView(R.id.layoutAdNativeLarge)
        AppUtils.findChildViewById(R.id.lltAd, rootView) as LinearLayout? ?: missingView(R.id.lltAd)
        AppUtils.findChildViewById(R.id.tvMessage, rootView) as TextView? ?: missingView(R.id.tvMessage)
        val tvNext = AppUtils.findChildViewById(R.id.tvNext, rootView) as TextView? ?: missingView(R.id.tvNext)
        AppUtils.findChildViewById(R.id.tvTitle, rootView) as TextView? ?: missingView(R.id.tvTitle)
        // The root cast requires a ConstraintLayout at the top of the page layout, otherwise it
        // throws ClassCastException.
        binding = OnBoardingBinding(rootView as ConstraintLayout, includeLargeBinding, layoutAdNativeLarge, tvNext, 0)
        // The activity, not the fragment, is the lifecycle owner, so the observer stays registered
        // until the activity is destroyed, even if this fragment's view is created again.
        MyApplication.onboardingNativeAdOne.observe(requireActivity(), NativeAdObserver(this,8))
        lifecycle.addObserver(FragmentLifecycleObserver(this, 1))

        binding.tvNext.setOnClickListener(OnboardingNextListener(this, 5))
        return binding.root
    }
}
