/*
 * Holds state for several unrelated roles; the constructor that runs decides the role. It can
 * group media-store cursor rows into folders for a loader callback, track pending service
 * additions and removals, forward menu events to a toolbar host, or hand actions to the
 * main-thread handler. It can also write numbers and quoted, escaped strings into a text buffer,
 * or describe a list of media routes. Each role keeps its state in the shared payload field, cast
 * to the type that role expects, and in the extra flag, whose meaning differs per role. Within
 * this class only toString reads kind, and a method called on a holder built for another role
 * fails on its cast.
 */
package app.mediaroute

import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.lifecycle.Observer
import app.registrar.TaggedPayload
import discovery.ServiceEntry
import escaping.EscapeTables
import loader.LoaderCallback
import loader.LoaderSpec
import media.AudioItem
import media.BucketImageItem
import media.ImageItem
import media.MediaGroup
import media.VideoItem
import actionbar.ToolbarActionHost
import output.TextBuffer
import provider.ProviderContext
import routing.MediaRouteDescriptor
import tasks.MainCallback
import tasks.PendingAction
import util.ConnectionUtils
import java.util.Collections
import java.util.regex.Pattern

class MediaRouteHolder : MenuPresenter.Callback, Observer<Any?> {
    /**
     * Tag set by each constructor (1, 3, 5, 6 or a caller-given value); toString handles 3 and 5
     * and uses the default Object form for anything else.
     */
    @JvmField
    var kind: Int = 0
    /**
     * Role-specific state: a main-looper Handler, TextBuffer, immutable route list, LoaderSpec,
     * TaggedPayload or SequenceChecker. Methods cast it without checking, so a mismatched role
     * throws.
     */
    @JvmField
    var payload: Any? = null
    /**
     * Shared flag: a reentrancy guard in runOrPost and onCloseMenu, a one-shot snapshot signal for
     * applyDiff, a marker set by onChanged, and the fallback answer of consumeSequence.
     */
    @JvmField
    var extra: Boolean = false

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Kind 1: payload is a Handler on the main looper whose MainCallback receives the actions that
     * runOrPost defers.
     */
    constructor() {
        this.kind = 1
        this.payload = Handler(Looper.getMainLooper(), MainCallback())
    }

    /**
     * Kind 6 for text output; extra starts true, though none of the append methods read it.
     */
    constructor(buffer: TextBuffer?) {
        this.kind = 6
        this.payload = buffer
        this.extra = true
    }

    /**
     * Kind 5: copies the routes so later changes to the caller's list do not show through, then
     * wraps the copy read-only; an empty input uses the shared empty list.
     */
    constructor(routes: ArrayList<*>, supportsDynamicGroupRoute: Boolean) {
        this.kind = 5
        this.payload = if (routes.isEmpty()) Collections.emptyList<Any?>() else Collections.unmodifiableList(ArrayList(routes))
        this.extra = supportsDynamicGroupRoute
    }

    /**
     * Delegates with kind 0, so payload is the checker; found becomes the answer consumeSequence
     * gives when the checker is null or returns neither 0 nor 1.
     */
    constructor(checker: SequenceChecker?, found: Boolean) : this(checker, 0) {
        this.extra = found
    }

    /**
     * Kind 3: keeps the spec whose media type, pattern and callback onChanged reads.
     */
    constructor(context: ProviderContext?, spec: LoaderSpec?) {
        this.kind = 3
        this.extra = false
        this.payload = spec
    }

    constructor(o: Any?, kind: Int) {
        this.kind = kind
        this.payload = o
    }

    override fun toString(): String {
        when (this.kind) {
            3 -> {
                val s = payload as LoaderSpec
                return s.toString()
            }
            5 -> {
                val sb = StringBuilder("MediaRouteProviderDescriptor{ ")
                sb.append("routes=").append((payload as List<*>).toTypedArray().contentToString())
                // True only when every entry is non-null and valid, so an empty route list reports
                // true.
                sb.append(", isValid=").append(run {
                    val list = payload as List<*>
                    list.all { it != null && (it as MediaRouteDescriptor).isValid() }
                })
                sb.append(" }")
                return sb.toString()
            }
            else -> return super.toString()
        }
    }

    // Groups the loaded rows into folders and hands them to the spec's callback
    override fun onChanged(cursor: Any?) {
        // Both casts throw if the holder lacks a LoaderSpec or the value is not a Cursor; a null
        // cursor skips loading but still reaches the flag update at the end.
        val spec = this.payload as LoaderSpec
        val accumulator = cursor as Cursor?
        if (accumulator != null) {
            val callback = spec.callback as LoaderCallback?
            when (spec.mediaType) {
                // Images
                0 -> {
                    val store = ArrayList<MediaGroup>()
                    // The cursor may arrive already moved; rewinding to -1 makes the first
                    // moveToNext land on row 0 so no row is skipped.
                    if (accumulator.position != -1) {
                        accumulator.moveToPosition(-1)
                    }
                    while (accumulator.moveToNext() != false) {
                        val image = ImageItem()
                        image.id = accumulator.getLong(accumulator.getColumnIndexOrThrow("_id"))
                        image.title = accumulator.getString(accumulator.getColumnIndexOrThrow("title"))
                        image.path = accumulator.getString(accumulator.getColumnIndexOrThrow("_data"))
                        image.size = accumulator.getLong(accumulator.getColumnIndexOrThrow("_size"))
                        image.bucketId = accumulator.getString(accumulator.getColumnIndexOrThrow("bucket_id"))
                        image.bucketName = accumulator.getString(accumulator.getColumnIndexOrThrow("bucket_display_name"))
                        image.dateAdded = accumulator.getLong(accumulator.getColumnIndexOrThrow("date_added"))
                        image.orientation = accumulator.getInt(accumulator.getColumnIndexOrThrow("orientation"))
                        // A fresh group per row is compared with existing ones by MediaGroup's
                        // equality; on a match the item joins that group, so groups keep the order
                        // in which they first appear.
                        val bucket = MediaGroup()
                        bucket.name = image.bucketName
                        bucket.path = ConnectionUtils.parentPath(image.path)
                        if (!store.contains(bucket)) {
                            bucket.addItem(image)
                            store.add(bucket)
                        } else {
                            store[store.indexOf(bucket)].addItem(image)
                        }
                    }
                    // With a null callback the grouped list is built and then dropped.
                    callback?.onResult(store)
                }
                // Bucketed items with duration
                1 -> {
                    val store = ArrayList<MediaGroup>()
                    if (accumulator.position != -1) {
                        accumulator.moveToPosition(-1)
                    }
                    while (accumulator.moveToNext() != false) {
                        val item = BucketImageItem()
                        item.id = accumulator.getLong(accumulator.getColumnIndexOrThrow("_id"))
                        item.title = accumulator.getString(accumulator.getColumnIndexOrThrow("title"))
                        item.path = accumulator.getString(accumulator.getColumnIndexOrThrow("_data"))
                        item.size = accumulator.getLong(accumulator.getColumnIndexOrThrow("_size"))
                        item.bucketId = accumulator.getString(accumulator.getColumnIndexOrThrow("bucket_id"))
                        item.bucketName = accumulator.getString(accumulator.getColumnIndexOrThrow("bucket_display_name"))
                        item.dateAdded = accumulator.getLong(accumulator.getColumnIndexOrThrow("date_added"))
                        item.duration = accumulator.getLong(accumulator.getColumnIndexOrThrow("duration"))
                        val wrapper = MediaGroup()
                        wrapper.name = item.bucketName
                        wrapper.path = ConnectionUtils.parentPath(item.path)
                        if (!store.contains(wrapper)) {
                            wrapper.addItem(item)
                            store.add(wrapper)
                        } else {
                            store[store.indexOf(wrapper)].addItem(item)
                        }
                    }
                    callback?.onResult(store)
                }
                // Audio
                2 -> {
                    val store = ArrayList<MediaGroup>()
                    if (accumulator.position != -1) {
                        accumulator.moveToPosition(-1)
                    }
                    while (accumulator.moveToNext() != false) {
                        val track = AudioItem()
                        track.id = accumulator.getLong(accumulator.getColumnIndexOrThrow("_id"))
                        track.title = accumulator.getString(accumulator.getColumnIndexOrThrow("title"))
                        track.path = accumulator.getString(accumulator.getColumnIndexOrThrow("_data"))
                        track.size = accumulator.getLong(accumulator.getColumnIndexOrThrow("_size"))
                        track.dateAdded = accumulator.getLong(accumulator.getColumnIndexOrThrow("date_added"))
                        track.duration = accumulator.getLong(accumulator.getColumnIndexOrThrow("duration"))
                        val folder = MediaGroup()
                        // The !! throws if parentPath returns null. The folder name is the text
                        // after the parent's last slash: for a parent of /sdcard/Music it is
                        // Music, and with no slash lastIndexOf gives -1 and the whole parent is
                        // kept.
                        val parent = ConnectionUtils.parentPath(track.path)!!
                        folder.name = parent.substring(parent.lastIndexOf("/") + 1)
                        folder.path = ConnectionUtils.parentPath(track.path)
                        if (!store.contains(folder)) {
                            folder.addItem(track)
                            store.add(folder)
                        } else {
                            store[store.indexOf(folder)].addItem(track)
                        }
                    }
                    callback?.onResult(store)
                }
                // Files filtered by a case-insensitive file name pattern
                3 -> {
                    val store = ArrayList<MediaGroup>()
                    if (accumulator.position != -1) {
                        accumulator.moveToPosition(-1)
                    }
                    while (accumulator.moveToNext() != false) {
                        val path = accumulator.getString(accumulator.getColumnIndexOrThrow("_data"))
                        // Rows with a null path are skipped. The pattern is compiled per row and
                        // must match the whole file name, ignoring case: with .*\.mp4, clip.MP4
                        // matches but clip.mp4.part does not.
                        if (path != null) {
                            val fname = path.substring(path.lastIndexOf("/") + 1)
                            val re = Pattern.compile(spec.filterPattern, Pattern.CASE_INSENSITIVE)
                            if (re.matcher(fname).matches() != false) {
                                val video = VideoItem()
                                video.id = accumulator.getLong(accumulator.getColumnIndexOrThrow("_id"))
                                video.title = accumulator.getString(accumulator.getColumnIndexOrThrow("title"))
                                video.path = accumulator.getString(accumulator.getColumnIndexOrThrow("_data"))
                                video.size = accumulator.getLong(accumulator.getColumnIndexOrThrow("_size"))
                                video.dateAdded = accumulator.getLong(accumulator.getColumnIndexOrThrow("date_added"))
                                video.mimeType = accumulator.getString(accumulator.getColumnIndexOrThrow("mime_type"))
                                val folder = MediaGroup()
                                val parent = ConnectionUtils.parentPath(video.path)!!
                                folder.name = parent.substring(parent.lastIndexOf("/") + 1)
                                folder.path = ConnectionUtils.parentPath(video.path)
                                if (!store.contains(folder)) {
                                    folder.addItem(video)
                                    store.add(folder)
                                } else {
                                    store[store.indexOf(folder)].addItem(video)
                                }
                            }
                        }
                    }
                    callback?.onResult(store)
                }
            }
        }
        // Set even for a null cursor or an unmatched media type, so it records that a change
        // arrived, not that results were delivered.
        this.extra = true
    }

    // Entries whose id is pending removal cancel that removal; the rest are recorded as additions
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun applyDiff(diff: ArrayList<*>): Boolean {
        // An addition whose id is pending removal cancels out: the id leaves the pending set and
        // the entry is not added. The lock keeps takeSnapshot from swapping the payload mid-loop.
        for (v in diff) {
            val entry = v as ServiceEntry
            val stored = this.payload as TaggedPayload
            val pending = stored.secondary as HashSet<Any?>
            if (pending.contains(entry.id)) {
                pending.remove(entry.id)
                continue
            }
            val list = stored.primary as HashSet<Any?>
            list.add(entry)
        }
        // Returns true only for the first diff after takeSnapshot set the flag, clearing it so
        // later diffs return false.
        if (this.extra) {
            this.extra = false
            return true
        }
        return false
    }

    @Synchronized
    fun reset() {
        // Installs a fresh TaggedPayload and drops any pending snapshot signal; the old sets are
        // discarded.
        val newCopy = TaggedPayload(1)
        this.payload = newCopy
        this.extra = false
    }

    val isPending: Boolean
        get() = this.extra

    @Synchronized
    fun takeSnapshot(): TaggedPayload {
        // Swaps out the current sets under the lock, so no later applyDiff writes into the
        // returned object; setting extra makes the next applyDiff return true.
        val snapshot = this.payload as TaggedPayload
        val newPayload = TaggedPayload(1)
        this.payload = newPayload
        this.extra = true
        return snapshot
    }

    fun markPending() { this.extra = true }

    fun consumeSequence(sequence: CharSequence?, index: Int): Boolean {
        // index may equal the length but not exceed it: for "abc", 3 passes and 4 throws.
        if (sequence == null || index < 0 || sequence.length - index < 0) {
            throw IllegalArgumentException()
        }
        // A null checker, or a result other than 0 or 1, falls back to the flag given at
        // construction.
        val spec = this.payload as SequenceChecker? ?: return isPending
        return when (spec.check(sequence, index)) {
            0 -> true
            1 -> false
            else -> isPending
        }
    }

    override fun onOpenSubMenu(holder: MenuBuilder): Boolean {
        val state = this.payload as ToolbarActionHost
        // Forwards to the window callback with feature id 108, the same id onCloseMenu uses, and
        // reports the submenu as handled.
        state.windowCallback.onMenuOpened(108, holder)
        return true
    }

    // Calls made while an action is already running are posted to the handler instead of running inline
    @Synchronized
    fun runOrPost(action: PendingAction) {
        // extra is true only while an action runs under this lock. The JVM monitor is reentrant,
        // so an action calling runOrPost on the same thread gets here and is posted as message 1
        // instead of nesting; other threads wait for the lock and then see false.
        if (extra) {
            val original = this.payload as Handler
            val message = original.obtainMessage(1, action)
            message.sendToTarget()
        } else {
            extra = true
            action.perform()
            extra = false
        }
    }

    override fun onCloseMenu(holder: MenuBuilder, flag: Boolean) {
        // If closing leads back into onCloseMenu during this call, the flag makes that nested call
        // return at once.
        if (extra) return
        extra = true
        val state = this.payload as ToolbarActionHost
        state.decorToolbar.toolbar.dismissPopupMenus()
        state.windowCallback.onPanelClosed(108, holder)
        extra = false
    }

    fun appendByte(value: Byte) {
        val buf = this.payload as TextBuffer
        // Byte, short and int values are widened to long and written in decimal, so -5 becomes the
        // two characters -5.
        buf.append(value.toLong().toString())
    }

    fun markIdle() { this.extra = false }

    fun clearPending() { this.extra = false }

    fun onIdle() {
        // no-op
    }

    fun writeSpace() {
        // no-op
    }

    fun appendInt(value: Int) {
        val buf = this.payload as TextBuffer
        buf.append(value.toLong().toString())
    }

    fun appendRaw(segment: String) {
        val buf = this.payload as TextBuffer
        buf.append(segment)
    }

    fun appendLong(value: Long) {
        val buf = this.payload as TextBuffer
        buf.append(value.toString())
    }

    fun appendShort(value: Short) {
        val buf = this.payload as TextBuffer
        buf.append(value.toLong().toString())
    }

    fun appendChar(value: Char) {
        val buf = this.payload as TextBuffer
        // Makes room for one char, writes it at length and advances length.
        buf.ensureCapacity(buf.length, 1)
        val arr = buf.chars as CharArray
        arr[buf.length++] = value
    }

    fun appendQuoted(baseStr: String) {
        val buf = this.payload as TextBuffer
        // Writes an opening quote and copies the string raw, then scans the copy; the tail is
        // rewritten with escapes only when a character is flagged in the marker table.
        val startPos = buf.length
        buf.ensureCapacity(startPos, baseStr.length + 2)
        val dest = buf.chars as CharArray
        var pos = buf.length
        dest[pos++] = '"'
        baseStr.toCharArray(dest, pos, 0, baseStr.length)
        // One past the last copied char: for "ab" at startPos 0 the quote sits at 0, a and b at 1
        // and 2, and endOfCopy is 3.
        val endOfCopy = pos + baseStr.length
        // iterate over inserted characters
        var i = pos
        while (i < endOfCopy) {
            val ch = dest[i]
            if (ch.code < EscapeTables.escapeMarkers.size && EscapeTables.escapeMarkers[ch.code].toInt() != 0) {
                // escape sequence needed
                for (j in (i - pos) until baseStr.length) {
                    // buf.chars is re-read after each ensureCapacity because dest would still
                    // point at the old array if growth replaced it.
                    buf.ensureCapacity(i, 2)
                    val c2 = baseStr[j]
                    // Characters whose code lies beyond the marker table are copied unchanged.
                    if (c2.code < EscapeTables.escapeMarkers.size) {
                        val escapeFlag = EscapeTables.escapeMarkers[c2.code].toInt()
                        when (escapeFlag) {
                            0 -> (buf.chars as CharArray)[i++] = c2
                            1 -> {
                                val escaped = EscapeTables.escapeStrings[c2.code]!!
                                buf.ensureCapacity(i, escaped.length)
                                escaped.toCharArray(buf.chars as CharArray, i)
                                i += escaped.length
                                buf.length = i
                            }
                            else -> {
                                val arr = buf.chars as CharArray
                                arr[i] = '\\'
                                arr[i + 1] = escapeFlag.toChar()
                                i += 2
                                buf.length = i
                            }
                        }
                    } else {
                        (buf.chars as CharArray)[i++] = c2
                    }
                }
                // Closes the escaped text with a quote; length is set to include it.
                buf.ensureCapacity(i, 1)
                (buf.chars as CharArray)[i] = '"'
                buf.length = i + 1
                return
            }
            i++
        }
        // no escape needed - close quote at endOfCopy (== startPos + baseStr.length + 1)
        dest[endOfCopy] = '"'
        // For an empty string the scan does nothing, leaving just the two quote characters and
        // advancing length by 2.
        buf.length = endOfCopy + 1
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle?): MediaRouteHolder? {
            // A null bundle yields no holder; a missing routes list gives an empty route set, and
            // a missing flag reads as false.
            if (bundle == null) return null
            val routes = ArrayList<MediaRouteDescriptor?>()
            val routesBundle = bundle.getParcelableArrayList<Bundle>("routes")
            if (routesBundle != null) {
                for (i in 0 until routesBundle.size) {
                    val r = routesBundle[i]
                    // Null bundle entries stay as null routes, which makes toString report
                    // isValid=false.
                    routes.add(r?.let { MediaRouteDescriptor(it) })
                }
            }
            return MediaRouteHolder(routes, bundle.getBoolean("supportsDynamicGroupRoute", false))
        }
    }
}
