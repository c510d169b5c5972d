/*
 * Tees a response body: every read from source is also copied into cacheBody, so the cache fills
 * as the caller consumes the body. Reaching end of stream finishes the entry by closing cacheBody,
 * while a read failure abandons it through cacheRequest.abort; cacheRequestClosed keeps those two
 * outcomes exclusive.
 */
package http

import io.Buffer
import io.BufferedSink
import io.BufferedSource
import io.OutputStreamSink
import io.Source
import io.Sources
import io.Timeout
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Copies each chunk read from source into cacheBody. Flag cacheRequestClosed makes
 * cacheRequest.abort() or cacheBody.close() run at most once.
 */
class CacheWritingSource(
    @JvmField val source: BufferedSource,
    @JvmField val cacheRequest: CacheRequest,
    cacheBody: OutputStreamSink
) : Source {

    @JvmField
    var cacheRequestClosed = false

    @JvmField
    val cacheBody: BufferedSink = cacheBody

    @Throws(IOException::class)
    override fun close() {
        // cacheRequest.abort() runs only when Sources.discard returns false.
        if (!cacheRequestClosed && !Sources.discard(
                this,
                TimeUnit.MILLISECONDS
            )
        ) {
            cacheRequestClosed = true
            cacheRequest.abort()
        }
        // source is closed in every case, whether or not the cache entry was aborted.
        source.close()
    }

    override fun read(
        sink: Buffer,
        byteCount: Long
    ): Long {
        val read = try {
            source.read(sink, byteCount)
        } catch (e: IOException) {
            // The entry is abandoned at most once, and the caller still gets the original
            // exception.
            if (!cacheRequestClosed) {
                cacheRequestClosed = true
                cacheRequest.abort()
            }
            throw e
        }
        // At end of stream, cacheBody is closed once and -1 is returned.
        if (read == -1L) {
            if (!cacheRequestClosed) {
                cacheRequestClosed = true
                cacheBody.close()
            }
            return -1L
        }
        // The new bytes are the last read bytes of sink: with sink.size 100 and read 30, the copy
        // starts at 70.
        sink.copyTo(cacheBody.buffer(), sink.size - read, read)
        cacheBody.emit()
        return read
    }

    override fun timeout(): Timeout {
        // Timeouts come from source alone.
        return source.timeout()
    }
}
