/*
 * Packs several unrelated roles into one object: a constructor or direct assignment fills the four
 * Any? slots, and the methods cast those slots to the types their role expects. The roles are a
 * resource reference cache (map, reference queue, executor), a socket server (ServerSocket,
 * AcceptThread, handler thread list), an emoji lookup (metadata list, codepoint chars, trie,
 * typeface) and a singleton of four trackers. It is also a billing details listener, an action
 * mode callback adapter, a popup toggle and a once-only suspend refresh. If a method reads slots
 * that a different role filled, or left unset, its cast throws at runtime.
 */
package app.core

import actionmode.Callback
import androidx.appcompat.view.ActionMode.Callback as ModeCallback
import androidx.appcompat.view.ActionMode as SupportMode
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.view.menu.MenuWrapperICS as D_2
import androidx.appcompat.view.menu.MenuItemWrapperICS as u_2
import androidx.emoji2.text.EmojiTrieNode
import app.net.task.DelayedTask
import billing.DetailsCallback
import billing.ProductDetails
import billing.PurchaseProcessor
import androidx.core.util.Preconditions as Checks
import collection.CompactMap
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.mbridge.msdk.advanced.manager.SmallHelpers
import dispatch.ResultRunnable
import engine.ReferenceThreadFactory
import engine.ResourceEngine
import engine.ResourceHandle
import engine.ResourceListener
import engine.ResourceReference
import fonts.MetadataList
import keys.ResourceKey
import lifecycle.MetadataItem
import listeners.ListenerCheck
import app.util.Logger
import androidx.core.internal.view.SupportMenuItem as CompatMenuItem
import server.AcceptThread
import signal.CompletionSignal
import store.StateStore
import store.StoreState
import sync.SuspendLock
import executor.TaskExecutor
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds four untyped slots whose meaning depends on the constructor that filled them.
 */
class ComponentHolder(
    @JvmField var first: Any?,
    @JvmField var second: Any?,
    @JvmField var third: Any?,
    @JvmField var fourth: Any?
) : SkuDetailsResponseListener, ModeCallback {

    /**
     * Picks the layout from kind: 14 fills first and fourth with synchronized sets and second and
     * third with concurrent maps. Any other value builds the reference cache: a HashMap in second,
     * a ReferenceQueue in third and a single-thread executor in first. flag is never read, and
     * fourth stays null here, so cleanupEntry needs fourth assigned later.
     */
    constructor(kind: Int, flag: Boolean) : this(null, null, null, null) {
        when (kind) {
            14 -> {
                Collections.synchronizedSet(HashSet<Any?>())
                this.first = Collections.synchronizedSet(HashSet<Any?>())
                second = SmallHelpers.newConcurrentMap()
                third = SmallHelpers.newConcurrentMap()
                Collections.synchronizedSet(HashSet<Any?>())
                this.fourth = Collections.synchronizedSet(HashSet<Any?>())
                Collections.synchronizedSet(HashSet<Any?>())
            }
            else -> {
                val executor: Executor = Executors.newSingleThreadExecutor(ReferenceThreadFactory())
                this.second = HashMap<Any?, Any?>()
                third = ReferenceQueue<Any?>()
                this.first = executor
                // The task is submitted only after all three slots are assigned, so the
                // DelayedTask receiving this holder already finds the map, queue and executor in
                // place.
                executor.execute(DelayedTask(this, 18))
            }
        }
    }

    /**
     * If the port cannot be bound, the ServerSocket constructor throws IOException and no thread
     * is started. The thread list and map are created before the AcceptThread starts, so the
     * thread can use them from its first run; checkForThreads undoes this layout.
     */
    @Throws(IOException::class)
    constructor(port: Int) : this(null, null, null, null) {
        this.third = CopyOnWriteArrayList<Thread?>()
        this.fourth = SmallHelpers.newConcurrentMap()
        this.first = ServerSocket(port)
        val thread: Thread = AcceptThread(this)
        this.second = thread
        thread.start()
    }

    /**
     * Builds a codepoint table and a trie from the metadata list. second holds two chars per entry
     * because Character.toChars writes one char for a BMP codepoint and two for a supplementary
     * one. For example, entry 3 holding U+1F600 fills indices 6 and 7. When the list field is
     * absent, the length is 0, the array is empty and the loop is skipped.
     */
    constructor(typeface: Typeface, metadataList: MetadataList) : this(null, null, null, null) {
        this.fourth = typeface
        this.first = metadataList
        this.third = EmojiTrieNode(1024)
        // Length of the metadata vector, read from the flatbuffer table
        val listOffset = metadataList.offset(6)
        val listLength: Int
        // An offset of 0 means the field is absent from the table, so the list counts as empty.
        if (listOffset != 0) {
            val vectorPosition = listOffset + metadataList.position
            // The int stored at vectorPosition is relative to that position, and the vector's
            // length is the first int at its start. Example: position 40 and field offset 8 give
            // 48; if 48 holds 12, the length is read at 60.
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(vectorPosition) + vectorPosition
            listLength = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            listLength = 0
        }
        this.second = CharArray(listLength * 2)
        // Reads the same field again for the loop bound, so count equals listLength and index*2+1
        // always falls inside the char array.
        val countOffset = metadataList.offset(6)
        val count: Int
        if (countOffset != 0) {
            val vectorPosition = countOffset + metadataList.position
            val vectorStart = (metadataList.buffer as ByteBuffer).getInt(vectorPosition) + vectorPosition
            count = (metadataList.buffer as ByteBuffer).getInt(vectorStart)
        } else {
            count = 0
        }
        for (index in 0 until count) {
            val metadata = androidx.emoji2.text.EmojiMetadata(this, index)
            val item: MetadataItem = metadata.getMetadataItem()
            val idOffset = item.offset(4)
            // An entry without the id field is written as codepoint 0.
            val codepoint = if (idOffset != 0) (item.buffer as ByteBuffer).getInt(idOffset + item.position) else 0
            val charIndex = index * 2
            Character.toChars(codepoint, this.second as CharArray, charIndex)
            // An entry with no codepoints throws IllegalArgumentException here, before the trie
            // insert at 0..end is attempted.
            Checks.checkArgument(metadata.getCodepointsLength() > 0, "invalid metadata codepoint length")
            val end = metadata.getCodepointsLength() - 1
            (this.third as EmojiTrieNode).put(metadata, 0, end)
        }
    }

    /**
     * Leaves every slot null; getInstance fills them by direct assignment.
     */
    constructor() : this(null, null, null, null)

    /**
     * Wraps the handle in a ResourceReference tied to the queue in third and stores it under key.
     * If the key already had a reference, that reference loses its resource and is cleared, so the
     * replaced entry no longer holds the resource.
     */
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun addEntry(key: ResourceKey, handle: ResourceHandle) {
        val reference = ResourceReference(key, handle, third as ReferenceQueue<Any?>)
        val previous = (second as HashMap<Any?, Any?>).put(key, reference) as ResourceReference?
        if (previous != null) {
            previous.resource = null
            previous.clear()
        }
    }

    /**
     * Takes the listener's monitor in fourth before this holder's monitor. The resource is
     * re-offered only when the reference is cacheable and still holds one: a fresh handle attached
     * to the key and listener goes to the engine. fourth must therefore be both a ResourceListener
     * and a ResourceEngine.
     */
    @Suppress("UNCHECKED_CAST")
    fun cleanupEntry(reference: ResourceReference) {
        synchronized(fourth as ResourceListener) {
            synchronized(this) {
                (second as HashMap<Any?, Any?>).remove(reference.key)
                if (reference.isCacheable) {
                    val resource = reference.resource
                    if (resource != null) {
                        val handle = ResourceHandle(resource, true, false)
                        handle.attach(reference.key, fourth as ResourceListener)
                        val engine = fourth as ResourceEngine
                        engine.onResourceReleased(reference.key, handle)
                    }
                }
            }
        }
    }

    /**
     * Same discard as a replaced entry in addEntry; a missing key does nothing.
     */
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun removeEntry(key: ResourceKey) {
        val reference = (second as HashMap<Any?, Any?>).remove(key) as ResourceReference?
        if (reference != null) {
            reference.resource = null
            reference.clear()
        }
    }

    /**
     * third is an optional list of init tasks and fourth the StateStore. A null or empty list
     * reads the state directly with readState(false). Otherwise the init tasks run while the
     * store's coordinator lock is held. Either way, the resulting state is written to stateCache.
     */
    suspend fun refreshSuspend() {
        val initTasks = third as List<*>?
        val store = fourth as StateStore
        val state: StoreState
        if (initTasks == null || initTasks.isEmpty()) {
            state = store.readState(false)
        } else {
            state = store.coordinator().withLock { store.runInitTasks(this@ComponentHolder) }
        }
        (fourth as StateStore).stateCache.update(state)
    }

    companion object {
        @JvmField
        var instance: ComponentHolder? = null

        /**
         * Synchronized on the companion, so concurrent first calls build one holder. Later calls
         * return it unchanged, ignoring their arguments. The trackers receive the application
         * context, not the caller's context.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context, taskExecutor: TaskExecutor): ComponentHolder {
            if (instance == null) {
                val holder = ComponentHolder()
                val applicationContext = context.applicationContext
                holder.first = BatteryChargingTracker(applicationContext, taskExecutor)
                holder.second = BatteryNotLowTracker(applicationContext, taskExecutor)
                holder.third = NetworkStateTracker(applicationContext, taskExecutor)
                holder.fourth = StorageNotLowTracker(applicationContext, taskExecutor)
                instance = holder
            }
            return instance!!
        }
    }

    // Runs refreshSuspend once under the lock, then marks the signal complete
    suspend fun collectSuspend() {
        // Lock-free fast path for the common case after the first refresh has finished.
        if ((second as CompletionSignal).isCompleted()) return
        val lock = first as SuspendLock
        lock.lock()
        try {
            // Checked again under the lock because another coroutine may have completed the signal
            // while this one waited.
            if (!(second as CompletionSignal).isCompleted()) {
                refreshSuspend()
                (second as CompletionSignal).complete(Unit)
            }
        } finally {
            // Unlocking in finally means an exception from refreshSuspend releases the lock and
            // leaves the signal incomplete, so a later call tries again.
            lock.unlock(null)
        }
    }

    /**
     * Iterates the set in third while holding its monitor, as iteration over a synchronized set
     * requires. Each element goes through ListenerCheck.verify, and exceptions inside the try are
     * logged without ending the loop.
     */
    fun notifyListeners() {
        val listeners = third as Set<*>
        synchronized(listeners) {
            for (listener in listeners) {
                ListenerCheck.verify(listener)
                try {
                    throw NullPointerException()
                } catch (e: Exception) {
                    Logger.error("EventManager", "Exception when calling listener :" + null, null)
                }
            }
        }
    }

    /**
     * Same walk over third as notifyListeners.
     */
    fun dispatchNotify() {
        val listeners = third as Set<*>
        synchronized(listeners) {
            for (listener in listeners) {
                ListenerCheck.verify(listener)
                try {
                    throw NullPointerException()
                } catch (e: Exception) {
                    Logger.error("EventManager", "Exception when calling listener :" + null, null)
                }
            }
        }
    }

    /**
     * Response code 0 is the billing library's OK. Each SkuDetails is parsed from its original
     * JSON into a ProductDetails and appended to the list in first; entries with bad JSON are
     * skipped. The list reaches the callback only through the processor's handler, so with no
     * handler nothing is delivered.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onSkuDetailsResponse(result: BillingResult, list: List<SkuDetails>?) {
        val responseCode = result.responseCode
        val callback = second as DetailsCallback
        val processor = fourth as PurchaseProcessor
        if (responseCode == 0) {
            val products = first as ArrayList<Any?>
            if (list != null && list.size > 0) {
                for (details in list) {
                    try {
                        val json = JSONObject(details.originalJson)
                        products.add(ProductDetails(json))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            val handler: Handler? = processor.handler
            if (handler != null) {
                handler.post(ResultRunnable(1, callback, products))
            }
        } else {
            // On failure, the count in the message is the size of the list in third, not of the
            // products received.
            processor.reportError(responseCode, null)
            val locale = Locale.US
            val message = "Failed to retrieve info for " + (third as ArrayList<*>).size + " products, " + responseCode
            Log.e("iabv3", message)
            processor.reportDetailsFailure(message, callback)
        }
    }

    /**
     * Adapts support action mode calls to the framework callback in first, wrapping both the mode
     * and the item with the context in second.
     */
    override fun onActionItemClicked(mode: SupportMode, item: MenuItem): Boolean {
        val wrapper = getWrapper(mode)
        val wrappedItem = u_2(second as Context, item as CompatMenuItem)
        return (first as ActionMode.Callback).onActionItemClicked(wrapper, wrappedItem)
    }

    /**
     * Each support menu is wrapped once and cached in fourth, keyed by the menu. Create and
     * prepare therefore pass the framework callback the same wrapper. menu must be a MenuBuilder.
     */
    override fun onCreateActionMode(mode: SupportMode, menu: Menu): Boolean {
        val wrapper = getWrapper(mode)
        val actionModes = fourth as CompactMap
        var wrappedMenu = actionModes.getOrDefault(menu, null) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = D_2(second as Context, menu as androidx.appcompat.view.menu.MenuBuilder)
            actionModes.put(menu, wrappedMenu)
        }
        return (first as ActionMode.Callback).onCreateActionMode(wrapper, wrappedMenu)
    }

    override fun onPrepareActionMode(mode: SupportMode, menu: Menu): Boolean {
        val wrapper = getWrapper(mode)
        val actionModes = fourth as CompactMap
        var wrappedMenu = actionModes.getOrDefault(menu, null) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = D_2(second as Context, menu as androidx.appcompat.view.menu.MenuBuilder)
            actionModes.put(menu, wrappedMenu)
        }
        return (first as ActionMode.Callback).onPrepareActionMode(wrapper, wrappedMenu)
    }

    override fun onDestroyActionMode(mode: SupportMode) {
        val wrapper = getWrapper(mode)
        (first as ActionMode.Callback).onDestroyActionMode(wrapper)
    }

    /**
     * Finds the wrapper for mode by identity in third with a linear scan. When none matches, it
     * creates one and appends it, so repeated calls for one mode return the same object.
     */
    @Suppress("UNCHECKED_CAST")
    fun getWrapper(mode: SupportMode): Callback {
        val callbacks = third as ArrayList<Callback?>
        val size = callbacks.size
        for (i in 0 until size) {
            val callbackWrapper = callbacks[i]
            if (callbackWrapper != null && callbackWrapper.supportMode === mode) {
                return callbackWrapper
            }
        }
        val callbackWrapper = Callback(second as Context, mode)
        callbacks.add(callbackWrapper)
        return callbackWrapper
    }

    /**
     * Tears down the server layout in order: interrupt the accept thread, then close the socket,
     * which also ends a blocked accept. Each live handler thread is then interrupted and joined,
     * blocking the caller until it ends. Every failure is logged and the next step still runs.
     */
    @Suppress("UNCHECKED_CAST")
    fun checkForThreads() {
        try {
            (second as AcceptThread).interrupt()
        } catch (e: Exception) {
            Log.e("Test", "failed to stop thread", e)
        }

        try {
            (first as ServerSocket).close()
        } catch (e: IOException) {
            Log.e("Test", "failed to close socket", e)
        }
        val handlerThreads = third as CopyOnWriteArrayList<Thread?>
        synchronized(handlerThreads) {
            for (runningServer in handlerThreads) {
                if (runningServer != null && runningServer.isAlive) {
                    runningServer.interrupt()
                    try {
                        runningServer.join()
                    } catch (e2: InterruptedException) {
                        Log.e("Test", "failed to stop handler thread", e2)
                    }
                }
            }
        }
    }

    /**
     * Toggles the popup: if it is showing, it is dismissed. Otherwise the content is measured
     * unconstrained and shown below view, horizontally centred. With view width 300 and content
     * 200, the x offset is 50; wider content gives a negative offset. The window is then resized
     * to the measured content.
     */
    fun showPopup(
        view: View
    ) {
        val popupWindow = first as PopupWindow
        val contentView = second as View
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
            return
        }
        contentView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        popupWindow.showAsDropDown(
            view, (view.measuredWidth - contentView.measuredWidth) / 2, 0
        )
        popupWindow.update(
            view, contentView.measuredWidth, contentView.measuredHeight
        )
    }
}
