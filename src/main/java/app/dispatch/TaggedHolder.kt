/*
 * Holds two untyped slots, primary and secondary, plus an integer kind, and acts as whichever
 * callback, helper or value object the chosen constructor set it up as. Each constructor fills the
 * slots for one role, and the methods then cast the slots to the types that role needs, so calling
 * a method on a holder built for another role fails with a ClassCastException. Only onFailure,
 * onResponse, collect, equals, hashCode and toString branch on kind; the rest assume their layout.
 * Roles include WebSocket handshake handling, HTTP and billing callbacks, Room queries, work state
 * reporting, flow collection, Lottie composition loading, gradient stops and a value pair.
 */
package app.dispatch

import runnables.ListRunnable
import app.net.task.BackgroundTask2
import websocket.NegotiatedExtensions
import websocket.WebSocketSession
import calls.CallHandle
import calls.CallListener
import calls.CallRunnable
import calls.ExecutorDelegate
import app.adapters.MultiDelegate
import calls.ParsedResponse
import calls.Reporter
import calls.ResponseParser
import calls.TypeSource

import core.BackoffPolicy

import events.Dispatch
import events.Event

import asn1.ByteArraySource
import app.asn1.ObjectIdKey as ExtensionType

import app.x509.ExtensionValue as ExtensionEntry

import composition.CompositionLoader
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieResult

import billing.BillingHelper
import billing.Listener
import billing.PurchaseFlowRunnable
import billing.ResultListener

import flows.ConnectionHandle
import flows.ConnectionHelper
import flows.SharedSource
import flows.TransformCollector
import flows.ValueCollector

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.util.Log
import android.webkit.WebMessagePort
import android.widget.EditText

import androidx.lifecycle.MutableLiveData
import androidx.work.Operation.State.FAILURE as u_2
import androidx.work.Operation.State.SUCCESS as w_2
import androidx.work.CancellableOperation

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import java.util.Hashtable
import java.util.LinkedList
import java.util.Vector
import java.util.concurrent.Executor
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

import http.HttpCall
import http.HttpCallback
import http.HttpRequest
import http.HttpResponse

import httputil.HttpUtils

import exchange.SocketStreams

import progress.ProgressDao
import progress.ProgressRecord

import futures.CompletionCallback

import app.util.Logger

import androidx.room.RoomDatabase as DatabaseTransaction
import androidx.room.RoomSQLiteQuery as RoomSql

import app.ads.EcpWebSocketClient

import app.sdk.WhisperLinkSdk

import emoji.EditableFactories
import emoji.TextWatcherAdapter

import logs.LottieLog

import listeners.ListenerWrapper

import transport.Options
import transport.Transport

import encoding.Encoder

import pairs.ValuePair

import androidx.work.Operation.State as WorkState

import errors.AbortException

/**
 * kind is fixed at construction, while primary and secondary stay mutable, so some constructors
 * overwrite them after delegating with nulls.
 */
class TaggedHolder(
    val kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?
) : HttpCallback, TypeSource, CallListener, CancellableOperation, Listener, ResultListener,
    AcknowledgePurchaseResponseListener, SkuDetailsResponseListener, ConnectionHandle,
    SharedSource {

    // ---------------- Constructors ----------------

    constructor(kind: Int, unused: Boolean) : this(kind, null, null)

    /**
     * Kind 8 keeps the port in primary and leaves secondary null.
     */
    constructor(port: WebMessagePort) : this(8, port, null)

    /**
     * Kind 29 keeps the EditText in primary and the text watcher in secondary, then makes the
     * EditText use a factory shared by every such holder.
     */
    constructor(editText: EditText) : this(29, editText, null) {
        val watcher = TextWatcherAdapter(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)
        // Lazily creates the shared factory.
        if (EditableFactories.instance == null) {
            // The outer null check skips the lock once the factory exists; the inner check stops
            // two threads that both passed the outer check from each creating one.
            synchronized(EditableFactories.lock) {
                if (EditableFactories.instance == null) {
                    val factory = EditableFactories()
                    try {
                        // The class is looked up without running its static initializer, and a
                        // failed lookup is swallowed, so the factory is still published with
                        // watcherClass left unchanged.
                        EditableFactories.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            EditableFactories::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                    }
                    // The instance is assigned last, after the class lookup has been tried.
                    EditableFactories.instance = factory
                }
            }
        }
        editText.setEditableFactory(EditableFactories.instance)
    }

    /**
     * The first argument goes to secondary and the third to primary, the reverse of their order in
     * the parameter list.
     */
    constructor(second: Any?, kind: Int, first: Any?, unused: Boolean) : this(kind, first, second)

    /**
     * The Room database sits in primary; the kind picks the ProgressDao argument, for example kind
     * 17 gives ProgressDao(database, 3) and any kind outside 16 to 18 gives 0.
     */
    constructor(database: DatabaseTransaction, kind: Int) : this(kind, database, null) {
        secondary = when (kind) {
            16 -> ProgressDao(database, 1)
            17 -> ProgressDao(database, 3)
            18 -> ProgressDao(database, 6)
            else -> ProgressDao(database, 0)
        }
    }

    /**
     * Kind 9 sets up work state reporting for updateState, kind 13 an empty map, and every other
     * kind a string prefix plus the LinkedList used by addListener and removeListener.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            9 -> {
                primary = MutableLiveData<Any>()
                secondary = CompletionCallback()
                // An initial state is pushed at once, so the live data holds a value from construction.
                updateState(CancellableOperation.IN_PROGRESS)
            }
            13 -> {
                primary = HashMap<Any?, Any?>()
                secondary = null
            }
            else -> {
                // hashCode() here is the overridden one; for kind 28 both slots are still null, so
                // the prefix would be "0 ".
                primary = Integer.toString(hashCode()) + " "
                secondary = LinkedList<Any?>()
            }
        }
    }

    /**
     * The policy argument is unused; Encoder output goes to the byte stream in primary, so encoded
     * bytes collect there.
     */
    constructor(policy: BackoffPolicy?) : this(7, null, null) {
        val stream = ByteArrayOutputStream()
        primary = stream
        val options = Options(0)
        options.input = null
        options.output = stream
        secondary = Encoder(options)
    }

    /**
     * Kind 1 holds parallel color and stop arrays sized from colors; positions must be at least
     * that long and contain Floats, and colors must contain Ints, or the copy throws.
     */
    constructor(colors: ArrayList<*>, positions: ArrayList<*>) : this(1, null, null) {
        val size = colors.size
        primary = IntArray(size)
        secondary = FloatArray(size)
        for (i in 0 until size) {
            (primary as IntArray)[i] = colors[i] as Int
            (secondary as FloatArray)[i] = positions[i] as Float
        }
    }

    /**
     * Two stops placed at 0 and 1.
     */
    constructor(startColor: Int, endColor: Int) :
        this(1, intArrayOf(startColor, endColor), floatArrayOf(0.0f, 1.0f))

    /**
     * Three stops placed at 0, 0.5 and 1.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) :
        this(1, intArrayOf(startColor, centerColor, endColor), floatArrayOf(0.0f, 0.5f, 1.0f))

    /**
     * Kind 11 keeps the transport and name; the third argument is dropped.
     */
    constructor(transport: Transport?, name: String?, ignored: String?) : this(11, transport, name)

    // ---------------- State updates ----------------

    fun updateState(state: WorkState) {
        // Needs the kind 9 layout. postValue hands the state to the main thread, so it can be
        // called from any thread, and quick successive posts may reach observers only as the last
        // one.
        val lv = primary as MutableLiveData<Any>
        val callback = secondary as CompletionCallback
        lv.postValue(state)
        // Only w_2 and u_2 reach the callback. Any other state is only set on the live data.
        if (state is w_2) {
            // The callback completes with the state object itself.
            callback.set(state)
        } else if (state is u_2) {
            callback.setException(state.throwable)
        }
    }

    // ---------------- Listener (BillingHelper) ----------------

    override fun onMessage(s: String?) {
        // Passes the message and the listener from primary to the BillingHelper in secondary.
        val helper = secondary as BillingHelper
        val listener = primary as ResultListener?
        helper.loadDetails(s, listener)
    }

    // ---------------- TypeSource ----------------

    override val type: Type?
        get() = primary as Type?

    // ---------------- ResultListener ----------------

    override fun dispatchResults(results: ArrayList<*>?) {
        // With no listener the results are dropped; with no handler on the helper they are dropped
        // too, otherwise they are delivered on that handler.
        val listener = primary as ResultListener?
        if (listener != null) {
            val handler = (secondary as BillingHelper).handler
            handler?.post(ListRunnable(1, listener, results))
        }
    }

    // ---------------- HttpCallback ----------------

    override fun onFailure(call: HttpCall, e: IOException) {
        // Kind 2 fails the WebSocket; other kinds hand the error to the listener, and anything the
        // listener throws is reported and printed rather than passed back to the HTTP layer.
        when (kind) {
            2 -> (primary as WebSocketSession).failWebSocket(e)
            else -> {
                try {
                    val listener = primary as CallListener
                    val parser = secondary as ResponseParser
                    listener.onCallFailure(parser, e)
                } catch (t: Throwable) {
                    Reporter.report(t)
                    t.printStackTrace()
                }
            }
        }
    }

    /**
     * Kind 2 completes a WebSocket handshake: validate the response, read the negotiated
     * extensions, close if they are unacceptable, then start reading; other kinds parse the
     * response for a listener.
     */
    override fun onResponse(call: HttpCall, response: HttpResponse) {
        when (kind) {
            2 -> {
                val ws = primary as WebSocketSession
                val exchange = response.exchange
                val webSocketStreams: SocketStreams
                try {
                    // A handshake that checkResponse rejects, or failure to obtain streams,
                    // cancels the exchange streams, fails the socket and closes the response
                    // before any header is parsed.
                    ws.checkResponse(response, exchange)
                    webSocketStreams = exchange!!.newWebSocketStreams()
                } catch (e: IOException) {
                    exchange?.cancelStreams(true, true, null)
                    ws.failWebSocket(e)
                    HttpUtils.closeQuietly(response)
                    return
                }

                // noContextTakeover becomes true once a permessage-deflate entry is seen; a second
                // such entry marks unknownValues.
                var noContextTakeover = false
                var clientNoContextTakeover = false
                var serverNoContextTakeover = false
                var unknownValues = false
                var clientMaxWindowBits: Int? = null
                var serverMaxWindowBits: Int? = null

                val headers = response.headers
                // Every header is scanned, and names are compared ignoring case, so several
                // Sec-WebSocket-Extensions headers are all parsed.
                for (i in 0 until headers.size()) {
                    val name = headers.name(i)

                    if (name.equals("Sec-WebSocket-Extensions", ignoreCase = true)) {
                        val value = headers.value(i)
                        var pos = 0
                        while (pos < value.length) {
                            val tokenStart = pos
                            // tokenEnd ends the comma-separated entry and separator ends the
                            // extension name at the first ';', so pos lands on its parameters.
                            val tokenEnd = HttpUtils.findDelimiter(value, ',', pos, 0, 4)
                            val separator = HttpUtils.delimiterOffset(value, pos, tokenEnd, ';')
                            val token = HttpUtils.trimmedSubstring(tokenStart, separator, value)
                            pos = separator + 1

                            // Example: "permessage-deflate; client_max_window_bits" yields this
                            // name, then one parameter with no '=', so its value is null,
                            // clientMaxWindowBits stays null and unknownValues becomes true.
                            if (token.equals("permessage-deflate", ignoreCase = true)) {
                                if (noContextTakeover) {
                                    unknownValues = true
                                }
                                noContextTakeover = true

                                // Parameters are read only up to tokenEnd, so they belong to the
                                // current entry.
                                while (pos < tokenEnd) {
                                    val parameterStart = pos
                                    val parameterEnd = HttpUtils.delimiterOffset(value, pos, tokenEnd, ';')
                                    val parameterTokenEnd =
                                        HttpUtils.delimiterOffset(value, pos, parameterEnd, '=')
                                    val parameterName = HttpUtils.trimmedSubstring(
                                        parameterStart, parameterTokenEnd, value
                                    )

                                    var parameterValue: String? = null
                                    // Without an '=' the parameter has a null value; for example
                                    // server_max_window_bits="10" becomes 10 after the quotes are
                                    // stripped.
                                    if (parameterTokenEnd < parameterEnd) {
                                        val parameterValueStart = parameterTokenEnd + 1
                                        parameterValue =
                                            HttpUtils.trimmedSubstring(parameterValueStart, parameterEnd, value)
                                        if (parameterValue.length >= 2 &&
                                            parameterValue.startsWith("\"") &&
                                            parameterValue.endsWith("\"")
                                        ) {
                                            // Trim surrounding quotes if they exist.
                                            parameterValue =
                                                parameterValue.substring(1, parameterValue.length - 1)
                                        }
                                    }
                                    // At the entry end parameterEnd equals tokenEnd, so pos jumps
                                    // past the comma to the next entry; an entry without
                                    // parameters does the same through pos = separator + 1.
                                    pos = parameterEnd + 1

                                    when {
                                        // A repeated parameter or a value that is missing or not
                                        // an integer marks unknownValues.
                                        parameterName.equals("client_max_window_bits", ignoreCase = true) -> {
                                            if (clientMaxWindowBits != null) unknownValues = true
                                            clientMaxWindowBits = parameterValue?.toIntOrNull()
                                            if (clientMaxWindowBits == null) unknownValues = true
                                        }
                                        // The no_context_takeover parameters must be bare flags;
                                        // giving one a value or repeating it marks unknownValues.
                                        parameterName.equals("client_no_context_takeover", ignoreCase = true) -> {
                                            if (clientNoContextTakeover) unknownValues = true
                                            if (parameterValue != null) unknownValues = true
                                            clientNoContextTakeover = true
                                        }
                                        parameterName.equals("server_max_window_bits", ignoreCase = true) -> {
                                            if (serverMaxWindowBits != null) unknownValues = true
                                            serverMaxWindowBits = parameterValue?.toIntOrNull()
                                            if (serverMaxWindowBits == null) unknownValues = true
                                        }
                                        parameterName.equals("server_no_context_takeover", ignoreCase = true) -> {
                                            if (serverNoContextTakeover) unknownValues = true
                                            if (parameterValue != null) unknownValues = true
                                            serverNoContextTakeover = true
                                        }
                                        else -> {
                                            unknownValues = true
                                        }
                                    }
                                }
                            } else {
                                // Unexpected extension.
                                unknownValues = true
                            }
                        }
                    }
                }

                // The parsed values are stored on the socket even when they are rejected below.
                val extensions = NegotiatedExtensions(
                    noContextTakeover,
                    clientMaxWindowBits,
                    clientNoContextTakeover,
                    serverMaxWindowBits,
                    serverNoContextTakeover,
                    unknownValues
                )
                ws.extensions = extensions

                // Unknown parameters, any client_max_window_bits or a server_max_window_bits
                // outside 8..15 make the negotiated extensions unacceptable.
                if (unknownValues ||
                    clientMaxWindowBits != null ||
                    (serverMaxWindowBits != null && serverMaxWindowBits !in 8..15)
                ) {
                    // Under the socket's lock the outgoing queue is emptied before closing with
                    // 1010, so nothing queued is sent; reader and writer are still set up
                    // afterwards.
                    synchronized(ws) {
                        ws.queue.clear() // Don't transmit any messages.
                        ws.closeInternal(1010, "unexpected Sec-WebSocket-Extensions in response header")
                    }
                }

                // For kind 2 secondary must be the request; its redacted URL names the reader
                // thread, the client is marked connected, and the read loop starts, with any
                // Exception failing the socket.
                try {
                    val name = HttpUtils.threadName + " WebSocket " +
                            (secondary as HttpRequest).url.redact()
                    ws.initReaderAndWriter(name, webSocketStreams)
                    val client = ws.listenerHolder.owner as EcpWebSocketClient
                    client.connected = true
                    ws.loopReader()
                } catch (e: Exception) {
                    ws.failWebSocket(e)
                }
            }
            else -> {
                // If the parser is null the !! throws inside the try, so the listener still gets
                // onCallFailure, with a null parser.
                val listener = primary as CallListener?
                val parser = secondary as ResponseParser?
                val parsed: ParsedResponse?
                try {
                    // A parse failure is reported and sent to onCallFailure, and the return keeps
                    // executeCall from running.
                    parsed = parser!!.parse(response)
                } catch (e: Throwable) {
                    Reporter.report(e)
                    try {
                        listener!!.onCallFailure(parser, e)
                    } catch (t: Throwable) {
                        Reporter.report(t)
                        t.printStackTrace()
                    }
                    return
                }
                try {
                    // Listener errors are reported and printed, not rethrown.
                    listener!!.executeCall(parser, parsed)
                } catch (t: Throwable) {
                    Reporter.report(t)
                    t.printStackTrace()
                }
            }
        }
    }

    // ---------------- SkuDetailsResponseListener ----------------

    override fun onSkuDetailsResponse(result: BillingResult?, list: List<SkuDetails>?) {
        // A null or empty list reports error 101; otherwise only the first entry is used, and its
        // sku is passed as the type to a purchase flow started on the helper's handler with the
        // Activity in primary.
        val helper = secondary as BillingHelper

        if (list == null || list.isEmpty()) {
            Log.d("onSkuResponse: ", "product id mismatch with Product type")
            helper.reportError(101, null)
        } else {
            val details = list[0]
            val type = details.sku
            helper.handler.post(PurchaseFlowRunnable(helper, details, primary as Activity?, type))
        }
    }

    // ---------------- CallListener ----------------

    override fun onCallFailure(call: CallHandle?, throwable: Throwable?) {
        // Moves the failure onto the delegate's executor; the CallHandle argument is ignored and
        // this holder is passed instead, with 1 marking failure.
        val listener = primary as CallListener?
        val delegate = secondary as ExecutorDelegate
        delegate.executor.execute(
            CallRunnable(this, 1, listener, throwable)
        )
    }

    /**
     * Same hop as onCallFailure, with 0 marking a parsed response.
     */
    override fun executeCall(call: CallHandle?, response: ParsedResponse?) {
        val listener = primary as CallListener?
        val delegate = secondary as ExecutorDelegate
        delegate.executor.execute(
            CallRunnable(this, 0, listener, response)
        )
    }

    // ---------------- AcknowledgePurchaseResponseListener ----------------

    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        // 0 is the billing library's OK code; only then is the Purchase in primary acknowledged,
        // otherwise error 115 is reported.
        val code = result.responseCode
        val helper = secondary as BillingHelper

        if (code == 0) {
            helper.acknowledgePurchase(primary as Purchase?)
        } else {
            helper.reportError(115, null)
        }
    }

    // ---------------- Collecting ----------------

    override suspend fun collect(collector: ValueCollector) {
        // Kind 26 waits for the connection and passes any non-null result to the handler in
        // secondary; a null result ends collection quietly.
        when (kind) {
            26 -> {
                val upstream = primary as ConnectionHandle
                val handler = secondary as suspend (ValueCollector, Throwable) -> Unit
                val result = ConnectionHelper.awaitConnection(upstream, collector)
                if (result != null) {
                    handler.invoke(collector, result)
                }
            }
            else -> {
                // Values from the upstream source pass through the action before reaching the
                // collector, and this branch never returns normally: AbortException(0) is thrown
                // once upstream finishes.
                val upstream = primary as SharedSource
                val action = secondary as suspend (ValueCollector) -> Unit
                upstream.collect(TransformCollector(collector, action))
                throw AbortException(0)
            }
        }
    }

    // ---------------- Call adapting ----------------

    override fun wrapCallExecutor(w: ResponseParser?): Any? {
        // With an executor in secondary the parser is wrapped so callbacks run on it; without one
        // the parser is returned unchanged.
        val executor = secondary as Executor?
        if (executor != null) {
            return ExecutorDelegate(executor, w)
        }
        return w
    }

    // ---------------- Extensions ----------------

    fun addExtension(type: ExtensionType, critical: Boolean, data: ByteArray) {
        // The map holds entries and the Vector keeps insertion order; a duplicate type throws
        // before either is changed, so the two stay in step.
        val map = primary as Hashtable<ExtensionType, ExtensionEntry>
        if (map.containsKey(type)) {
            throw IllegalArgumentException("extension $type already added")
        }
        (secondary as Vector<ExtensionType>).addElement(type)
        map[type] = ExtensionEntry(critical, ByteArraySource(data))
    }

    // ---------------- Listeners ----------------

    fun addListener(listener: BackoffPolicy?) {
        // A null listener is skipped, but the SDK configuration check and logging below still run.
        if (listener != null) {
            val lstr = ListenerWrapper(listener)
            synchronized(secondary as LinkedList<Any?>) {
                val list = secondary as LinkedList<Any?>
                // Duplicate detection relies on ListenerWrapper equality, checked under the list's
                // own lock.
                if (!list.contains(lstr)) list.add(lstr)
            }
        }

        // Fails when the SDK has no configuration.
        WhisperLinkSdk.getInstance().config!!
        val ns = "AppLocal"
        val key = "whisperplay.conn_policy_one_per_remote_device"
        val def = "{\"serviceIds\": [\"amzn.aiv.messaging\"]}"
        val result = "getValue(): ns=$ns key=$key def=$def val="
        try {
            Logger.debug("r", result + "<null config>", null)
        } catch (exception: Exception) {
            Logger.error("r", result + "<exception> " + exception.message, null)
        }
    }

    /**
     * A fresh wrapper is built, even for null, so removal depends on it comparing equal to the
     * stored one; at most one match is removed.
     */
    fun removeListener(listener: BackoffPolicy?) {
        val d = ListenerWrapper(listener)
        synchronized(secondary as LinkedList<Any?>) { (secondary as LinkedList<Any?>).remove(d) }
    }

    // ---------------- Named SQL helpers ----------------

    fun getDependentIds(str: String?): ArrayList<String> {
        // A null id binds SQL NULL, and prerequisite_id = NULL matches no row, so the result is an
        // empty list.
        val acquire: RoomSql = RoomSql.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1)
        if (str == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, str)
        }
        val database = primary as DatabaseTransaction
        // Room throws here if the calling thread is inside a suspending transaction.
        database.assertNotSuspendingTransaction()
        val query: Cursor = database.query(acquire)
        try {
            // Sized from the cursor count; the cursor and the pooled statement are released on
            // every path by the finally block.
            val resultArrayList = ArrayList<String>(query.count)
            while (query.moveToNext()) {
                resultArrayList.add(query.getString(0))
            }
            return resultArrayList
        } finally {
            query.close()
            acquire.release()
        }
    }

    fun getLongPreference(str: String): Long? {
        // Returns null when no row matches or its long_value is NULL; only the first row is read.
        val acquire: RoomSql = RoomSql.acquire("SELECT long_value FROM Preference where `key`=?", 1)
        acquire.bindString(1, str)
        val database = primary as DatabaseTransaction
        database.assertNotSuspendingTransaction()
        val query: Cursor = database.query(acquire)
        try {
            var l5: Long? = null
            if (query.moveToFirst()) {
                if (!query.isNull(0)) {
                    l5 = query.getLong(0)
                }
            }
            return l5
        } finally {
            query.close()
            acquire.release()
        }
    }

    fun getTags(str: String?): ArrayList<String> {
        // DISTINCT returns each tag once for the work id; a null id matches nothing.
        val acquire: RoomSql = RoomSql.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1)
        if (str == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, str)
        }
        val database = primary as DatabaseTransaction
        database.assertNotSuspendingTransaction()
        val query: Cursor = database.query(acquire)
        try {
            val resultArrayList = ArrayList<String>(query.count)
            while (query.moveToNext()) {
                resultArrayList.add(query.getString(0))
            }
            return resultArrayList
        } finally {
            query.close()
            acquire.release()
        }
    }

    fun isWorkFinished(str: String?): Boolean {
        // COUNT(*)=0 yields 1 when no prerequisite is in a state other than 2; example: two
        // prerequisites, one in another state, give count 1, so 0 and false. A null id matches no
        // dependency, so the count is 0 and the result is true.
        val acquire: RoomSql = RoomSql.acquire(
            "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)",
            1
        )
        if (str == null) {
            acquire.bindNull(1)
        } else {
            acquire.bindString(1, str)
        }
        val database = primary as DatabaseTransaction
        database.assertNotSuspendingTransaction()
        val query: Cursor = database.query(acquire)
        try {
            // COUNT always returns a row, so the false fallback only covers an empty cursor.
            if (query.moveToFirst()) {
                return query.getInt(0) != 0
            }
            return false
        } finally {
            query.close()
            acquire.release()
        }
    }

    /**
     * The insert runs in its own transaction; if it throws, setTransactionSuccessful is skipped
     * and endTransaction rolls it back.
     */
    fun insertInTransaction(record: ProgressRecord) {
        val dbTx = primary as DatabaseTransaction
        dbTx.assertNotSuspendingTransaction()
        dbTx.beginTransaction()
        try {
            val dao = secondary as ProgressDao
            dao.insert(record)
            dbTx.setTransactionSuccessful()
        } finally {
            dbTx.endTransaction()
        }
    }

    // ---------------- Listener ----------------

    override fun cancelWork() {
        (secondary as BillingHelper).consume(primary as String?)
    }

    /**
     * Same effect as cancelWork: the token in primary is consumed through the helper.
     */
    override fun stopWork() {
        (secondary as BillingHelper).consume(primary as String?)
    }

    // ---------------- Composition loading ----------------

    fun parseComposition(context: Context?, url: String, stream: InputStream, mimeType: String?, cacheKey: String?): LottieResult<LottieComposition> {
        // A missing MIME type counts as JSON. ZIP is chosen by MIME type or by a ".lottie" path
        // before any '?', for example "a/b.lottie?x=1", even when the MIME type says JSON; GZIP
        // likewise by MIME type or ".tgs".
        val type = mimeType ?: "application/json"
        val result: LottieResult<LottieComposition>

        val composition: File
        var contentType: FileType

        if (type.contains("application/zip") || type.contains("application/x-zip")
            || type.contains("application/x-zip-compressed") || url.split("?")[0].endsWith(".lottie")
        ) {
            LottieLog.beginSection()
            contentType = FileType.ZIP
            // With a cache key and a cache callback in primary the stream is written to a cache
            // file, read back and keyed by url; otherwise it is parsed straight from the stream
            // with no key.
            result = if (cacheKey == null || primary == null) {
                CompositionLoader.fromZipStream(context, ZipInputStream(stream), null)
            } else {
                composition = (primary as ConnectCallback).cacheFile(url, stream, contentType)
                CompositionLoader.fromZipStream(context, ZipInputStream(FileInputStream(composition)), url)
            }
        } else if (type.contains("application/gzip") || type.contains("application/x-gzip")
            || url.split("?")[0].endsWith(".tgs")
        ) {
            LottieLog.beginSection()
            contentType = FileType.GZIP
            result = if (cacheKey == null || primary == null) {
                CompositionLoader.fromJsonStream(GZIPInputStream(stream), null)
            } else {
                composition = (primary as ConnectCallback).cacheFile(url, stream, contentType)
                CompositionLoader.fromJsonStream(GZIPInputStream(FileInputStream(composition)), url)
            }
        } else {
            LottieLog.beginSection()
            contentType = FileType.JSON
            result = if (cacheKey == null || primary == null) {
                CompositionLoader.fromJsonStream(stream, null)
            } else {
                composition = (primary as ConnectCallback).cacheFile(url, stream, contentType)
                CompositionLoader.fromJsonStream(FileInputStream(composition.absolutePath), url)
            }
        }

        // Only after a successful parse with caching is the temporary file renamed, removing every
        // ".temp" in its absolute path; a failed rename is only logged, and the result is returned
        // either way.
        if (cacheKey != null && result.value != null && primary != null) {
            val fileName = ConnectCallback.cacheKey(url, contentType, true)
            val file = File((primary as ConnectCallback).cacheDir(), fileName)
            val renamed = File(file.absolutePath.replace(".temp", ""))
            val renameSucceeded = file.renameTo(renamed)
            renamed.toString()
            LottieLog.beginSection()
            if (!renameSucceeded) {
                LottieLog.warning("Unable to rename cache file ${file.absolutePath} to ${renamed.absolutePath}.")
            }
        }

        return result
    }

    // ---------------- Events ----------------

    fun dispatchEvent(event: Event) {
        // Code 0 posts a background task carrying the payload; every other code posts a Dispatch
        // carrying that code, both on the handler in secondary.
        val code = event.code
        val handler = secondary as Handler
        val callback = primary as MultiDelegate?

        if (code == 0) {
            val payload = event.payload
            val task = BackgroundTask2(callback, 6, payload, false)
            handler.post(task)
        } else {
            val dispatch = Dispatch(callback, code, 0)
            handler.post(dispatch)
        }
    }

    /**
     * For kind 28 only a ValuePair whose first and second equal the slots counts as equal;
     * anything else is unequal. Other kinds keep identity equality.
     */
    override fun equals(other: Any?): Boolean {
        when (kind) {
            28 -> {
                if (other !is ValuePair) return false
                return other.first == primary && other.second == secondary
            }
            else -> return super.equals(other)
        }
    }

    /**
     * Null slots hash as 0, and the two hashes are XORed, for example 5 xor 3 = 6; equal slot
     * hashes give 0.
     */
    override fun hashCode(): Int {
        when (kind) {
            28 -> {
                val hashCode: Int = primary?.hashCode() ?: 0
                return hashCode xor (secondary?.hashCode() ?: 0)
            }
            else -> return super.hashCode()
        }
    }

    /**
     * Kind 28 prints both slots, such as "Pair{a b}".
     */
    override fun toString(): String {
        when (kind) {
            28 -> {
                return "Pair{$primary $secondary}"
            }
            else -> return super.toString()
        }
    }

}
