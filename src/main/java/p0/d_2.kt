package p0

import C0.b_2
import android.net.Uri
import android.view.InputEvent
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import r0.f_2
import r0.g_2
import r0.h

class d_2(
    @JvmField val a: r0.e_2
) : e_2() {

    override fun b(): ListenableFuture<Int> {
        // Each call starts a coroutine on Dispatchers.Default in a fresh scope with no parent job
        // and passes the Deferred to b_2.K.
        return b_2.K(CoroutineScope(Dispatchers.Default).async {
            a.c()
        })
    }

    override fun c(
        attributionSource: Uri,
        event: InputEvent?
    ): ListenableFuture<Unit> {
        return b_2.K(CoroutineScope(Dispatchers.Default).async {
            a.e(attributionSource, event)
        })
    }

    override fun d(trigger: Uri): ListenableFuture<Unit> {
        return b_2.K(CoroutineScope(Dispatchers.Default).async {
            a.i(trigger)
        })
    }

    fun e(deletionRequest: r0.a_2): ListenableFuture<Unit> {
        // throw null!! always throws NullPointerException, so e through h never return.
        throw null!!
    }

    fun f(request: f_2): ListenableFuture<Unit> {
        throw null!!
    }

    fun g(request: g_2): ListenableFuture<Unit> {
        throw null!!
    }

    fun h(request: h): ListenableFuture<Unit> {
        throw null!!
    }
}
