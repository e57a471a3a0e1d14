package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout

import adviews.NativeLargeBinding

// View binding of activity_video_call.
class ActivityVideoCallBinding(
    val root: RelativeLayout,
    val bannerView: View,
    val clRingingLayout: ConstraintLayout,
    val clVideoLayout: ConstraintLayout,
    val ivCallingFace: ImageView,
    val ivCutCall: ImageView,
    val ivEndCall: ImageView,
    val ivStartCall: ImageView,
    val previewView: PreviewView,
    val videoView: VideoView
)

// View binding of activity_on_boarding_one.
class OnBoardingBinding(
    val root: ConstraintLayout,
    val includeLarge: NativeLargeBinding,
    val layoutAdNativeLarge: FrameLayout,
    val tvNext: TextView,
    val variant: Int
)

// View binding of activity_on_boarding_two.
class ActivityOnBoardingTwoBinding(
    val root: ConstraintLayout,
    val flSwipe: FrameLayout,
    val includeLarge: NativeLargeBinding,
    val ivDot1: ImageView,
    val ivFirstImage: ImageView,
    val layoutAdNativeLarge: FrameLayout,
    val rlBottom: RelativeLayout,
    val tvNext: TextView
)
