package adapters

import com.airbnb.lottie.LottieAnimationView

/** The first commit's short names for LottieAnimationView.isAnimating and playAnimation(). */
fun LottieAnimationView.d(): Boolean = isAnimating

fun LottieAnimationView.e() = playAnimation()
