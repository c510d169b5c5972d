package p5

import C5.G_2
import C5.N_2
import C5.P_2
import C5.j_2
import C5.k_2
import C5.l_2
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Copies each chunk read from b into d. Flag a makes c.a() or d.close() run at most once.
 */
class a_2(
    @JvmField val b: l_2,
    @JvmField val c: n5.f_2,
    d: G_2
) : N_2 {

    @JvmField
    var a = false

    @JvmField
    val d: k_2 = d

    @Throws(IOException::class)
    override fun close() {
        // c.a() runs only when o5.b_2.h returns false.
        if (!a && !o5.b_2.h(
                this,
                TimeUnit.MILLISECONDS
            )
        ) {
            a = true
            c.a()
        }
        b.close()
    }

    override fun read(
        sink: j_2,
        byteCount: Long
    ): Long {
        val read = try {
            b.read(sink, byteCount)
        } catch (e: IOException) {
            if (!a) {
                a = true
                c.a()
            }
            throw e
        }
        val cacheBody = d
        // At end of stream, d is closed once and -1 is returned.
        if (read == -1L) {
            if (!a) {
                a = true
                cacheBody.close()
            }
            return -1L
        }
        // The new bytes are the last read bytes of sink: with sink.b 100 and read 30, the copy
        // starts at 70.
        sink.m(cacheBody.z(), sink.b - read, read)
        cacheBody.B()
        return read
    }

    override fun timeout(): P_2 {
        return b.timeout()
    }
}
