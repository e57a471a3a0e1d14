/*
 * Builds the second onboarding page the same way as the first. It applies the saved language
 * before inflation, checks every view, including those inside an included swipe layout, and builds
 * an ActivityOnBoardingTwoBinding. Two string preferences decide what the page shows. When both
 * native_full_onb_1_show and native_full_onb_2_show are "1", the native ad frame is hidden and the
 * swipe frame shown; otherwise the page observes the second onboarding native ad. It then
 * registers a lifecycle observer and a next-button listener.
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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import adviews.NativeLargeBinding

import callbacks.NativeAdObserver

import com.applovin.mediation.nativeAds.OnboardingNextListener
import com.facebook.b_2
import com.brivatro.fakecall.prankcall.MyApplication
import com.brivatro.fakecall.prankcall.R

import databinding.ActivityOnBoardingTwoBinding

import java.util.Locale

import observers.FragmentLifecycleObserver

import pl.droidsonroids.gif.GifImageView

import prefs.PrefsHelper

import utils.AppUtils

class StartFragment_2 : Fragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }
    var bannerEnabled : Boolean = true
    var adShown = false

    lateinit var binding: ActivityOnBoardingTwoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?) : View {
        // Defaults to "en"; the locale below is applied only when the lookup is non-null.
        var setLanguage = b_2.b(requireActivity()).a.getString("SELECTED_LANG", "en")
        Log.i("TAG", "Language 2:: $setLanguage")
        if (setLanguage != null) {
            val context: Context = requireActivity()
            val locale = Locale(setLanguage)
            Locale.setDefault(locale)
            val configuration: Configuration = context.resources.configuration
            configuration.setLocale(locale)
            context.createConfigurationContext(configuration)
            // Done before inflating so that strings in the inflated layout resolve in the chosen
            // locale; Locale.setDefault above also changes the process default.
            context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        }
        val rootView = layoutInflater.inflate(R.layout.activity_on_boarding_two, null, false)
        // Every required view must be present; a missing one is reported by its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        // Lookups whose result is discarded only verify that the view is present.
        AppUtils.findChildViewById(R.id.clBottom, rootView) as ConstraintLayout? ?: missingView(R.id.clBottom)
        val flSwipe = AppUtils.findChildViewById(R.id.flSwipe, rootView) as FrameLayout? ?: missingView(R.id.flSwipe)
        AppUtils.findChildViewById(R.id.gifHand, rootView) as GifImageView? ?: missingView(R.id.gifHand)
        val includeLarge = AppUtils.findChildViewById(R.id.includeLarge, rootView) ?: missingView(R.id.includeLarge)
        val includeLargeBinding = NativeLargeBinding.bind(includeLarge)
        val ivDot1 = AppUtils.findChildViewById(R.id.ivDot1, rootView) as ImageView? ?: missingView(R.id.ivDot1)
        AppUtils.findChildViewById(R.id.ivDot2, rootView) as ImageView? ?: missingView(R.id.ivDot2)
        AppUtils.findChildViewById(R.id.ivDot3, rootView) as ImageView? ?: missingView(R.id.ivDot3)
        val ivFirstImage = AppUtils.findChildViewById(R.id.ivFirstImage, rootView) as ImageView? ?: missingView(R.id.ivFirstImage)
        // Views of the swipe layout are searched under swipeView rather than rootView, so each
        // must sit inside that included layout.
        val swipeView = AppUtils.findChildViewById(R.id.layouIncludeSwipe, rootView) ?: missingView(R.id.layouIncludeSwipe)
        // Views of the included swipe layout
        AppUtils.findChildViewById(R.id.ad_advertiser, swipeView) as TextView? ?: missingView(R.id.ad_advertiser)
        AppUtils.findChildViewById(R.id.ad_app_icon, swipeView) as ImageView? ?: missingView(R.id.ad_app_icon)
        AppUtils.findChildViewById(R.id.ad_body, swipeView) as TextView? ?: missingView(R.id.ad_body)
        AppUtils.findChildViewById(R.id.ad_call_to_action, swipeView) as AppCompatButton? ?: missingView(R.id.ad_call_to_action)
        AppUtils.findChildViewById(R.id.ad_headline, swipeView) as TextView? ?: missingView(R.id.ad_headline)
        // This bare cast throws ClassCastException unless the included layout's root is a
        // RelativeLayout; it checks the type, and its result is not used further.
        swipeView as RelativeLayout
        // gifHand is checked twice: once under the page root above and once inside the swipe
        // layout here.
        AppUtils.findChildViewById(R.id.gifHand, swipeView) as GifImageView? ?: missingView(R.id.gifHand)
        val layoutAdNativeLarge = AppUtils.findChildViewById(R.id.layoutAdNativeLarge, rootView) as FrameLayout? ?: missingView(R.id.layoutAdNativeLarge)
        val rlBottom = AppUtils.findChildViewById(R.id.rlBottom, rootView) as RelativeLayout? ?: missingView(R.id.rlBottom)
        AppUtils.findChildViewById(R.id.tvMessage, rootView) as TextView? ?: missingView(R.id.tvMessage)
        val tvNext = AppUtils.findChildViewById(R.id.tvNext, rootView) as TextView? ?: missingView(R.id.tvNext)
        AppUtils.findChildViewById(R.id.tvTitle, rootView) as TextView? ?: missingView(R.id.tvTitle)
        // Only the root, flSwipe, the native ad bindings, ivDot1, ivFirstImage, rlBottom and
        // tvNext are kept in the binding.
        binding = ActivityOnBoardingTwoBinding(rootView as ConstraintLayout, flSwipe, includeLargeBinding,
            ivDot1, ivFirstImage, layoutAdNativeLarge, rlBottom, tvNext)
        // Both preferences default to "0", so the swipe frame is shown only when both are
        // explicitly "1". For example, "1" and "0" takes the else branch and observes
        // onboardingNativeAdTwo.
        if(PrefsHelper.getInstance(requireActivity()).getString("native_full_onb_1_show","0")=="1" &&
            PrefsHelper.getInstance(requireActivity()).getString("native_full_onb_2_show","0")=="1"){

            binding.layoutAdNativeLarge.visibility = View.GONE
            binding.flSwipe.visibility = View.VISIBLE
        }else{
            // Observed with the activity as lifecycle owner, so the registration lasts until the
            // activity is destroyed rather than this fragment's view.
            MyApplication.onboardingNativeAdTwo.observe(requireActivity(), NativeAdObserver(this,9))
        }
        lifecycle.addObserver(FragmentLifecycleObserver(this, 2))
        binding.tvNext.setOnClickListener(OnboardingNextListener(this,6))
        return binding.root
    }
}
