/*
 * Parses an animation synchronously from a zip or a JSON stream through LottieCompositionFactory,
 * so each call blocks its thread until parsing ends. The returned LottieResult carries either the
 * composition or the failure rather than throwing it.
 */
package composition;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Parses animations from streams; cacheKey names the parsed animation in the cache (null keeps
 * it out).
 */
public final class CompositionLoader {
    public static LottieResult<LottieComposition> fromZipStream(Context context, ZipInputStream stream, String cacheKey) {
        return LottieCompositionFactory.fromZipStreamSync(stream, cacheKey);
    }

    public static LottieResult<LottieComposition> fromJsonStream(InputStream stream, String cacheKey) {
        return LottieCompositionFactory.fromJsonInputStreamSync(stream, cacheKey);
    }
}
