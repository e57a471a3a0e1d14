/*
 * Runs one deferred call per instance: the constructor stores up to four untyped arguments and a
 * case number, and run() casts those arguments to the types that case expects before handing them
 * to their target. The targets include a camera capture callback, a renderer setup, a preview
 * surface release, an interstitial show, a reflective billing query, a view-event prediction, a
 * transport scheduling step, a user-metadata write, and several ad-library helpers. Branches share
 * no state; each reads only its own arguments and the objects they reference. Callers must put
 * arguments in the slots and types the chosen case expects, because a mismatch throws
 * ClassCastException when the task runs, not when it is built.
 */
package dispatch

import android.app.Activity
import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.Surface
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.a1_2
import com.applovin.impl.h2_2
import com.applovin.impl.l2_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.y1_2
import com.applovin.impl.z1_2
import com.applovin.sdk.AppLovinAd
import com.facebook.internal.g0_2
import com.google.ads.mediation.mintegral.MintegralMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.cs
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.ur
import com.ironsource.wr
import com.vungle.ads.internal.q1_2

import ads.InterstitialController
import ads.InterstitialShowCallback
import assets.AssetDescriptor
import billing.BillingClientWrapper
import billing.ListenerInvocationHandler
import billing.ProductBillingWrapper
import billing.ProductType
import billing.ReflectionUtils
import callbacks.ScheduleCallback
import camera.PreviewSurfaceRequest
import camera.RenderConfig
import concurrent.Completer
import delegates.ResultHandler
import dualprocessing.DualSurfaceProcessor
import events.EventCompanion
import fileutils.StreamUtils
import future.ResultFuture
import metadata.UserDataStore
import metadata.UserIdPayload
import ml.ModelManager
import ml.ModelTask
import preview.IndexedTask
import preview.TextureViewImpl
import processing.CallbackTask
import processing.SurfaceProcessor
import safety.CrashGuard
import scheduling.EventScheduler
import suggestions.FeatureExtractor
import suggestions.PredictionHistory
import suggestions.ViewEventPredictor
import transport.TransportEvent
import transport.TransportTarget
import userdata.UserMetadataHolder

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.lang.reflect.Proxy
import java.util.Locale

import org.json.JSONObject

/**
 * Runnable that performs one of several deferred calls, chosen by [caseId],
 * on up to four captured arguments.
 */
class DispatchTask(val arg0: Any?, val arg1: Any?, val arg2: Any?, val arg3: Any?, val caseId: Int) : Runnable {

    /**
     * Every branch ends in return, so exactly one case runs per call. All casts and side effects
     * happen on whatever thread executes this runnable.
     */
    override fun run() {
        when (caseId) {
            // Cases 0 to 2 unwrap the callback held by a CaptureCallbackWrapper and replay one
            // stored capture event on it, passing the session, request and result or failure
            // captured earlier.
            0 -> {
                ((arg0 as CaptureCallbackWrapper).callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureProgressed(arg1 as CameraCaptureSession, arg2 as CaptureRequest, arg3 as CaptureResult)
                return
            }
            // Same pattern as case 0, but the fourth slot must hold a TotalCaptureResult for
            // onCaptureCompleted.
            1 -> {
                ((arg0 as CaptureCallbackWrapper).callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureCompleted(arg1 as CameraCaptureSession, arg2 as CaptureRequest, arg3 as TotalCaptureResult)
                return
            }
            // Same pattern again, with a CaptureFailure in the fourth slot for onCaptureFailed.
            2 -> {
                ((arg0 as CaptureCallbackWrapper).callback as CameraCaptureSession.CaptureCallback)
                    .onCaptureFailed(arg1 as CameraCaptureSession, arg2 as CaptureRequest, arg3 as CaptureFailure)
                return
            }
            // Cases 3 and 4 initialise a renderer and settle the Completer. set(null) signals
            // success with no value, and a RuntimeException from init goes to setException instead
            // of escaping run, so whoever waits on the completer sees the failure. Throwables that
            // are not RuntimeExceptions are not caught here.
            3 -> {
                val processor = arg0 as SurfaceProcessor
                val config = arg1 as RenderConfig
                // Despite the variable name, the third slot is read as a map and passed to init
                // unchanged.
                val cameraId = arg2 as Map<*, *>
                val completer = arg3 as Completer
                try {
                    processor.renderer.init(config, cameraId)
                    completer.set(null)
                } catch (runtimeException: RuntimeException) {
                    completer.setException(runtimeException)
                }
                return
            }
            // Mirrors case 3 for the dual processor's renderer, with the same success and failure
            // handling of the completer.
            4 -> {
                val dualProcessor = arg0 as DualSurfaceProcessor
                val config = arg1 as RenderConfig
                val streamSize = arg2 as Map<*, *>
                val completer = arg3 as Completer
                try {
                    dualProcessor.renderer.init(config, streamSize)
                    completer.set(null)
                } catch (runtimeException: RuntimeException) {
                    completer.setException(runtimeException)
                }
                return
            }
            // Case 5 releases a preview surface. It then clears the TextureViewImpl fields only if
            // they still refer to the objects this task captured.
            5 -> {
                val impl = arg0 as TextureViewImpl
                val surface = arg1 as Surface
                val future = arg2 as ResultFuture
                val request = arg3 as PreviewSurfaceRequest
                com.facebook.applinks.b_2.e("TextureViewImpl", "Safe to release surface.")
                // The release callback is completed and then nulled, so a later task that reaches
                // this point finds null and does not complete it again.
                val callback = impl.releaseCallback
                if (callback != null) {
                    callback.complete()
                    impl.releaseCallback = null
                }
                // The surface is released whether or not a release callback was pending.
                surface.release()
                // Identity comparison keeps a newer future or request that replaced the captured
                // one between scheduling and running. For example, if a second surface request
                // arrived in the meantime, surfaceRequest now points to it and is left alone.
                if (impl.releaseFuture === future) {
                    impl.releaseFuture = null
                }
                if (impl.surfaceRequest === request) {
                    impl.surfaceRequest = null
                }
                return
            }
            // Case 6 shows an interstitial only while the activity is at least RESUMED.
            6 -> {
                val controller = arg0 as InterstitialController
                val context = arg1 as Context
                val adCallback = arg2 as com.facebook.appevents.j_2?
                val interstitialAd = arg3 as InterstitialAd
                val activity = context as AppCompatActivity
                val manager = controller.manager
                // The ad is shown only when the activity lifecycle check against RESUMED holds.
                // Otherwise any loading dialog is closed and an AdError with code 0 is passed to
                // the ad callback, if present.
                if (activity.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                    // When loading is enabled and a callback exists, m() is called on the callback
                    // and IndexedTask case 8 is posted 1500 ms later. The post goes through a
                    // Handler bound to the current thread's Looper, so this branch needs a Looper
                    // thread. The ad is shown immediately either way.
                    if (manager.loadingEnabled && adCallback != null) {
                        adCallback.m()
                        Handler().postDelayed(IndexedTask(8, controller, context), 1500)
                    }
                    interstitialAd.show(activity)
                } else {
                    // The background path: an AdError with code 0 is passed to the callback, if
                    // present, instead of showing the ad.
                    val dialog = manager.loadingDialog
                    // The dialog is dismissed only if it exists, is visible and its activity is
                    // not destroyed.
                    if (dialog != null && dialog.isShowing && !activity.isDestroyed) {
                        dialog.dismiss()
                    }
                    adCallback?.g(AdError(0, "Show fail in background after show loading ad", "ExampleDev"))
                }
                return
            }
            // Case 7 repeats the logic of case 6. It reaches the controller through the show
            // callback and posts IndexedTask case 9 with the show callback rather than the
            // controller.
            7 -> {
                val showCallback = arg0 as InterstitialShowCallback
                val context = arg1 as Context
                val adCallback = arg2 as com.facebook.appevents.j_2?
                val interstitialAd = arg3 as InterstitialAd
                val activity = context as AppCompatActivity
                val controller = showCallback.controller as InterstitialController
                // Same RESUMED check as case 6, applied to the activity cast from arg1.
                if (activity.lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                    if (controller.manager.loadingEnabled && adCallback != null) {
                        adCallback.m()
                        Handler().postDelayed(IndexedTask(9, showCallback, context), 1500)
                    }
                    interstitialAd.show(activity)
                } else {
                    // The dialog comes from the controller reached through the show callback; it
                    // is dismissed under the same conditions as in case 6.
                    val dialog = controller.manager.loadingDialog
                    if (dialog != null && dialog.isShowing && !activity.isDestroyed) {
                        dialog.dismiss()
                    }
                    adCallback?.g(AdError(0, "Show fail in background after show loading ad", "ExampleDev"))
                }
                return
            }
            // Cases 8 through 16 only cast the four slots and forward them to a static helper, in
            // slot order except where noted.
            8 -> {
                a1_2.b(arg0 as a1_2, arg1 as com.applovin.impl.adview.a_2, arg2 as Activity, arg3 as String)
                return
            }
            9 -> {
                com.applovin.impl.h_2.a(arg0 as com.applovin.impl.h_2, arg1 as com.applovin.impl.h_2.b_2, arg2 as String, arg3 as String)
                return
            }
            10 -> {
                // The slots are passed out of order (arg0, arg2, arg3, arg1), so callers must
                // place the ViewGroup in arg1 and the Context in arg2.
                h2_2.a(arg0 as h2_2, arg2 as Context, arg3 as AppLovinFullscreenAdViewObserver, arg1 as ViewGroup)
                return
            }
            11 -> {
                l2_2.w(arg0 as AppLovinAdViewEventListener, arg1 as AppLovinAd, arg2 as AppLovinAdView, arg3 as AppLovinAdViewDisplayErrorCode)
                return
            }
            12 -> {
                MaxFullscreenAdImpl.d(arg0 as MaxFullscreenAdImpl, arg1 as Activity, arg2 as Context, arg3 as com.applovin.impl.mediation.d_2.b_2)
                return
            }
            13 -> {
                MaxFullscreenAdImpl.b(arg0 as MaxFullscreenAdImpl, arg1 as String, arg2 as String, arg3 as Activity)
                return
            }
            14 -> {
                com.applovin.impl.sdk.c_2.a(
                    arg0 as com.applovin.impl.sdk.c_2, arg1 as File,
                    arg2 as com.applovin.impl.sdk.c_2.c_3, arg3 as com.applovin.impl.sdk.c_2.a_2)
                return
            }
            15 -> {
                ImageViewUtils.d(arg0 as String, arg1 as com.applovin.impl.sdk.j_2, arg2 as ImageView, arg3 as Uri)
                return
            }
            16 -> {
                z1_2.b(arg0 as z1_2, arg1 as String, arg2 as y1_2, arg3 as JSONObject)
                return
            }
            // Case 17 builds a dynamic proxy implementing the wrapper's listener interface. It
            // then invokes the wrapper's query method by reflection on the billing client class,
            // with the built params and the proxy as arguments.
            17 -> {
                val wrapper = arg0 as BillingClientWrapper
                val skuType = arg2 as ProductType
                val list = arg3 as List<*>
                // If CrashGuard already flags the class, the whole query is skipped and arg1 is
                // never read.
                if (CrashGuard.isCrashing(BillingClientWrapper::class.java)) return
                try {
                    // ListenerInvocationHandler receives the wrapper and the optional Runnable
                    // from arg1. Every call made on the proxy is routed to that handler.
                    val proxy = Proxy.newProxyInstance(
                        wrapper.listenerClass.classLoader,
                        arrayOf<Class<*>>(wrapper.listenerClass),
                        ListenerInvocationHandler(wrapper, arg1 as Runnable?))
                    val args = wrapper.paramsFactory.create(skuType, list)
                    val clientClass = wrapper.billingClientClass
                    val methodName = wrapper.queryMethod
                    // A crash-flagged wrapper, or a throwable while reading billingClient, yields
                    // a null receiver. That throwable is reported against the wrapper instance,
                    // and ReflectionUtils is still called with the null receiver.
                    val client = if (CrashGuard.isCrashing(wrapper)) {
                        null
                    } else {
                        try {
                            wrapper.billingClient
                        } catch (th: Throwable) {
                            CrashGuard.handleThrowable(wrapper, th)
                            null
                        }
                    }
                    ReflectionUtils.invokeMethod(clientClass, methodName, client, args, proxy)
                } catch (th: Throwable) {
                    // Any throwable from proxy creation, param building or the reflective call is
                    // reported against the class and does not escape run.
                    CrashGuard.handleThrowable(BillingClientWrapper::class.java, th)
                }
                return
            }
            // Case 18 follows case 17 with two differences: the Runnable is passed to the handler
            // inside an array, and no query is made when createQueryParams returns null.
            18 -> {
                val productWrapper = arg0 as ProductBillingWrapper
                val productType = arg2 as ProductType
                val list = arg3 as List<*>
                if (CrashGuard.isCrashing(ProductBillingWrapper::class.java)) return
                try {
                    // The cast to non-null Runnable sits inside try, so a null or wrong arg1 is
                    // handled by the outer catch.
                    val completionHandler = arg1 as Runnable
                    val proxy = Proxy.newProxyInstance(
                        productWrapper.listenerClass.classLoader,
                        arrayOf<Class<*>>(productWrapper.listenerClass),
                        ListenerInvocationHandler(productWrapper, arrayOf<Any?>(completionHandler)))
                    val args = productWrapper.createQueryParams(productType, list)
                    // When the params are null, nothing is invoked and the proxy is discarded.
                    if (args != null) {
                        val clientClass = productWrapper.billingClientClass
                        val methodName = productWrapper.queryMethod
                        val client = if (CrashGuard.isCrashing(productWrapper)) {
                            null
                        } else {
                            try {
                                productWrapper.billingClient
                            } catch (th: Throwable) {
                                CrashGuard.handleThrowable(productWrapper, th)
                                null
                            }
                        }
                        ReflectionUtils.invokeMethod(clientClass, methodName, client, args, proxy)
                    }
                } catch (th: Throwable) {
                    CrashGuard.handleThrowable(ProductBillingWrapper::class.java, th)
                }
                return
            }
            // Case 19 predicts an app-event label for a view tree and records it.
            19 -> {
                val viewTree = arg0 as JSONObject
                val text = arg1 as String
                val predictor = arg2 as ViewEventPredictor
                val pathId = arg3 as String
                if (CrashGuard.isCrashing(ViewEventPredictor::class.java)) return
                try {
                    // The inner catch swallows any Exception from feature extraction or
                    // prediction. Only throwables that are not Exceptions reach the outer catch
                    // and CrashGuard.
                    try {
                        // The value is lowercased with the default locale before both feature
                        // extractors use it.
                        val path = g0_2.m(com.facebook.v_2.a()).lowercase(Locale.getDefault())
                        val features = FeatureExtractor.getDenseFeatures(path, viewTree)
                        val textFeature = FeatureExtractor.getTextFeature(text, predictor.screenName, path)
                        // A null dense feature array means no prediction is made; the text feature
                        // alone is not enough.
                        if (features != null) {
                            // Each input is a single-element batch, so prediction[0] is the label
                            // for this view.
                            val prediction = ModelManager.predict(
                                ModelTask.MTML_APP_EVENT_PREDICTION,
                                arrayOf(features),
                                arrayOf(textFeature)
                            )
                            if (prediction != null) {
                                val label = prediction[0]
                                // Every label, including "other", is recorded under pathId. Only
                                // labels other than "other" are passed on to EventCompanion.
                                PredictionHistory.addPrediction(pathId, label)
                                if (label != "other") {
                                    EventCompanion.handlePrediction(label, text, features)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Prediction failures are ignored.
                    }
                } catch (th: Throwable) {
                    CrashGuard.handleThrowable(ViewEventPredictor::class.java, th)
                }
                return
            }
            // Case 20 calls the static init with the map and context from arg1 and arg2. It also
            // passes a listener object built from the adapter, the context, the completion
            // callback from arg3 and the number 28; null slots pass through because every cast is
            // nullable.
            20 -> {
                val adapter = arg0 as MintegralMediationAdapter
                MintegralMediationAdapter.b.init(
                    arg1 as Map<*, *>?, arg2 as Context?,
                    android.support.v4.media.session.j_2(adapter,
                        arg2 as Context?, arg3 as InitializationCompleteCallback?, 28))
                return
            }
            // Case 21 routes an event to the transport backend that the target names.
            21 -> {
                val scheduler = arg0 as EventScheduler
                val target = arg1 as TransportTarget
                val callback = arg2 as ScheduleCallback
                val event = arg3 as TransportEvent
                val logger = EventScheduler.logger
                try {
                    // An unregistered backend name is reported to the callback as an
                    // IllegalArgumentException rather than thrown. For example, name "x" gives
                    // "Transport backend 'x' is not registered".
                    val backend = scheduler.backendRegistry.getBackend(target.backendName)
                    if (backend == null) {
                        val errorMsg = String.format("Transport backend '%s' is not registered", target.backendName)
                        logger.warning(errorMsg)
                        callback.onSchedule(IllegalArgumentException(errorMsg))
                    } else {
                        // The backend decorates the event. The decorated event, the scheduler and
                        // the target then go to a CallbackTask run through scheduler.guard, and
                        // onSchedule(null) reports success once runGuarded returns.
                        val decorated = backend.decorate(event)
                        scheduler.guard.runGuarded(CallbackTask(scheduler, target, decorated, 12))
                        callback.onSchedule(null)
                    }
                } catch (e: Exception) {
                    // Exceptions from lookup, decoration or the guarded run are logged and passed
                    // to the callback, so failures reach it instead of escaping run.
                    logger.warning("Error scheduling event " + e.message)
                    callback.onSchedule(e)
                }
                return
            }
            // Case 22 persists user metadata for one session.
            22 -> {
                val metadata = arg0 as UserMetadataHolder
                val sessionId = arg1 as String?
                val map = arg2 as Map<*, *>
                val list = arg3 as List<*>
                // The user-data file is written only when a user id is set. The key and entry
                // writes below still run when it is not.
                if (metadata.userId.reference != null) {
                    val store = metadata.store
                    val userId = metadata.userId.reference
                    val file = store.fileStore.getSessionFile(sessionId, "user-data")
                    // The writer is declared outside try so the finally block can close whatever
                    // was opened. If FileOutputStream fails, it stays null and closeQuietly
                    // receives null.
                    var bufferedWriter: BufferedWriter? = null
                    try {
                        val json = UserIdPayload(userId).toString()
                        val outputStream = FileOutputStream(file)
                        val charset = UserDataStore.CHARSET
                        bufferedWriter = BufferedWriter(OutputStreamWriter(outputStream, charset))
                        bufferedWriter.write(json)
                        bufferedWriter.flush()
                    } catch (e: Exception) {
                        // Write failures are logged, not thrown, so the key and entry writes still
                        // run.
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e)
                    } finally {
                        StreamUtils.closeQuietly(bufferedWriter, "Failed to close user metadata file.")
                    }
                }
                // An empty map skips writeKeys; the false flag is passed through unchanged.
                if (!map.isEmpty()) {
                    metadata.store.writeKeys(sessionId, map, false)
                }
                // An empty list skips writeEntries, so a run with no user id and both collections
                // empty writes nothing.
                if (!list.isEmpty()) {
                    metadata.store.writeEntries(sessionId, list)
                }
                return
            }
            // Cases 23 to 26 cast and forward the four slots to a static helper in slot order.
            23 -> {
                IronSourceNativeAdAdapter.a(arg0 as IronSourceNativeAdAdapter, arg1 as JSONObject, arg2 as NativeAdSmashListener, arg3 as String)
                return
            }
            24 -> {
                // Both arg1 and arg3 must be Contexts; they are passed in those two positions.
                cs.d(arg0 as ur, arg1 as Context, arg2 as wr, arg3 as Context)
                return
            }
            25 -> {
                LevelPlayNativeAd.f(arg0 as LevelPlayNativeAd, arg1 as AdapterNativeAdData, arg2 as AdapterNativeAdViewBinder, arg3 as AdInfo)
                return
            }
            26 -> {
                q1_2.b(arg0 as Context, arg1 as String, arg2 as q1_2, arg3 as ResultHandler)
                return
            }
            27 -> {
                // Cases 27 and 28 forward file and download-related slots unchanged, in slot
                // order.
                com.vungle.ads.internal.load.d_2.a(
                    arg0 as File, arg1 as com.vungle.ads.internal.load.d_2,
                    arg2 as com.vungle.ads.internal.downloader.p_2, arg3 as com.vungle.ads.internal.load.i_2)
                return
            }
            28 -> {
                com.vungle.ads.internal.load.m_2.b(
                    arg0 as com.vungle.ads.internal.downloader.d_2,
                    arg1 as com.vungle.ads.internal.downloader.p_2, arg2 as AssetDescriptor, arg3 as File)
                return
            }
            else -> {
                // Every case number not matched above, including negative numbers and numbers
                // above 28, lands here. It needs File, File, AssetDescriptor and File in the four
                // slots, or the casts throw.
                com.vungle.ads.internal.load.m_2.a(arg0 as File, arg1 as File, arg2 as AssetDescriptor, arg3 as File)
                return
            }
        }
    }
}
