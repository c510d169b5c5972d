package composition

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieResult

/**
 * A parsed animation, or the failure that kept it from being parsed.
 */
typealias CompositionResult = LottieResult<LottieComposition>
