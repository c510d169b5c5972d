/*
 * Implements many unrelated callback, factory and listener interfaces in one class, where the kind
 * chosen at construction and the object held in delegate decide which methods can be used. Each
 * method casts delegate to the type it expects, so calling a method on an instance built for
 * another role fails at that cast. The kind-only constructor builds its own delegate for a few
 * kinds, such as the lock deque shared by acquire and release or the loader config read by
 * createProvider. Apart from the constructor, only createProvider and onAdLoaded() branch on kind;
 * every other method depends on the delegate alone.
 */
package app.adapters

import adevents.AdLoadListener
import adevents.AdPlacement
import admanager.AdManager
import adrequests.AdLoadRequest
import android.content.Context
import com.gartavio.tclremote.R
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Window
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import browser.BrowserClickListener
import browser.BrowserPageListener
import browser.BrowserPagerAdapter
import buffers.BufferPool
import cachedloader.CachedLoader
import charts.ChartViewport
import charts.ValueProvider
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.vincent.filepicker.activity.ImageBrowserActivity
import com.vincent.filepicker.activity.NormalFilePickActivity
import com.vincent.filepicker.activity.VideoPickActivity
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import com.vungle.mediation.VungleInterstitialAdapter
import compat.CompatDelegate
import components.CompositeService
import components.ServiceSettings
import connections.IdleConnectionPool
import dbcallback.OpenHelperCallback
import dbconfig.DatabaseConfiguration
import encoding.DataEncoder
import encoding.EncodeOptions
import endpoints.Endpoint
import rpc.RpcException as ApplicationException
import eventsupport.EventContext
import factory.ObjectFactory
import inject.DependencyProvider
import interstitial.LoadedInterstitial
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Type
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import listeners.FolderListener
import listeners.SelectionListener
import loader.ConfiguredLoader
import loaders.Loader
import loader.LoaderCache
import loader.LoaderConfig
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.ResourceLoader
import loading.LoadCallback
import locks.PooledLock
import media.DocumentItem
import media.Folder
import media.ImageItem
import media.MediaItem
import options.EndpointOptions
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import wire.MessageHeader as Message
import wire.WireUtil as ProtocolUtil
import reflection.TypeProvider
import remote.ServiceClient
import remote.ServiceException
import remote.StatusResult
import rewarded.LoadedRewarded
import scheduling.TaskScheduler
import sqlite.OpenHelper
import sqlite.OpenHelperFactory
import sqliteframework.PlatformOpenHelper
import status.StatusCall
import status.StatusMapper
import tasks.CompletionCallback
import transport.Transport
import util.Helpers
import viewmodel.Extras
import viewmodel.Initializer

class MultiDelegate : ProviderFactory, ObjectFactory, OpenHelperFactory, AdLoadListener, StatusCall, ValueProvider, LoadCallback, SelectionListener, FolderListener, TypeProvider, androidx.lifecycle.ViewModelFactory, androidx.appcompat.view.menu.MenuCallback, LoaderFactory, DataEncoder, com.vungle.ads.BaseAdListener {
    /**
     * Read by the kind-only constructor, createProvider and onAdLoaded(); the other kinds set by
     * the secondary constructors (4, 18, 21) only label the instance.
     */
    @JvmField val kind: Int
    /**
     * Holds the object every method casts to its own expected type; it is a var so the kind-only
     * constructor can fill it in after the primary constructor has set it to null.
     */
    @JvmField var delegate: Any?

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Kinds 5, 17, 20, 24, 27 and 29 get a delegate created here; any other kind keeps delegate
     * null.
     */
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            5 -> delegate = HashMap<Any?, Any?>()
            17 -> {
                val behaviors = com.facebook.SdkSettings.loggingBehaviors
                // ensureSdkInitialized runs before SdkSettings.applicationContext is read, so the shared
                // preferences lookup happens after SDK setup.
                Helpers.ensureSdkInitialized()
                delegate = com.facebook.SdkSettings.applicationContext.getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0)
            }
            // Starts the lock pool empty; acquire and release both synchronize on this deque
            // instance, so the pool and its lock are the same object.
            20 -> delegate = ArrayDeque<PooledLock>()
            // createProvider for kind 24 hands this LoaderConfig to a ConfiguredLoader.
            24 -> delegate = LoaderConfig(7)
            // Matches the else branch of createProvider, which casts delegate to LoaderCache.
            27 -> delegate = LoaderCache(0)
            // Kind 29 gets an IdleConnectionPool driven by the shared TaskScheduler, with its time
            // unit set to minutes.
            29 -> delegate = IdleConnectionPool(TaskScheduler.shared, TimeUnit.MINUTES)
        }
    }

    /**
     * Wraps a ContextEventsLogger as kind 18; logEvent later casts delegate back to that logger.
     */
    constructor(context: Context) : this(com.facebook.appevents.ContextEventsLogger(context, null), 18)

    /**
     * Same as the Context overload, but the activity and an application id, which may be null, go
     * to the logger.
     */
    constructor(activity: FragmentActivity, applicationId: String?) : this(com.facebook.appevents.ContextEventsLogger(activity, applicationId), 18)

    /**
     * Kind 21 keeps the initializer array for create(modelClass, extras).
     */
    constructor(initializers: Array<Initializer>) : this(initializers, 21)

    constructor(endpoint: Endpoint, options: EndpointOptions) : this(endpoint, 4)

    /**
     * Builds a SQLite helper that uses the no-backup directory: it checks callback, the context
     * held in delegate, and name in that order, throwing IllegalArgumentException at the first one
     * missing.
     */
    override fun createOpenHelper(configuration: DatabaseConfiguration): OpenHelper {
        val callback = configuration.callback as OpenHelperCallback?
            ?: throw IllegalArgumentException("Must set a callback to create the configuration.")
        val context = delegate as Context?
            ?: throw IllegalArgumentException("Must set a non-null context to create the configuration.")
        val name = configuration.name as String?
        if (TextUtils.isEmpty(name)) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        // The incoming configuration's own useNoBackupDirectory is never read; this copy always
        // sets it to true, and its fields are what PlatformOpenHelper receives.
        val noBackupConfiguration = DatabaseConfiguration(context, name, callback, true)
        val configuredContext = noBackupConfiguration.context as Context?
        val configuredCallback = noBackupConfiguration.callback as OpenHelperCallback?
        val configuredName = noBackupConfiguration.name as String?
        val useNoBackupDirectory = noBackupConfiguration.useNoBackupDirectory
        return PlatformOpenHelper(configuredContext, configuredName, configuredCallback, useNoBackupDirectory)
    }

    // Takes a pooled lock, or makes a new one when the pool is empty.
    fun acquire(): PooledLock {
        // Only the poll happens inside the lock, so building a new PooledLock when the pool is
        // empty happens outside it.
        val lock = synchronized(delegate as ArrayDeque<PooledLock>) {
            (delegate as ArrayDeque<PooledLock>).poll()
        }
        return lock ?: PooledLock()
    }

    /**
     * Runs when the folder scan finishes; all the setup is guarded by images being empty, so a
     * call made after images is filled changes nothing.
     */
    override fun onLoaded(list: ArrayList<*>) {
        val activity = delegate as ImageBrowserActivity

        if (activity.images.size == 0) {
            activity.images.clear()
            // Flattens every folder's files into one list, so currentIndex and initialIndex count
            // across all folders in scan order.
            for (folder in list as ArrayList<Folder>) {
                activity.images.addAll(folder.files)
            }
            for (item in activity.images) {
                val image: MediaItem = item as ImageItem
                // Images already in selectedImages are marked selected again after reload.
                if (activity.selectedImages.contains(image)) {
                    image.selected = true
                }
            }

            val toolbar: Toolbar = activity.findViewById<Toolbar>(R.id.toolbar)!!
            activity.toolbar = toolbar
            toolbar.title = (activity.images[activity.currentIndex] as ImageItem).name
            activity.setSupportActionBar(activity.toolbar)
            activity.toolbar.setNavigationOnClickListener(BrowserClickListener(activity, 0))

            if (activity.images.size > 0) {
                activity.showImage(activity.images[activity.currentIndex] as ImageItem)
                // The broadcast goes through LocalBroadcastManager, so only receivers in this
                // process registered for ADS_SHOW get it, and only when at least one image was
                // loaded.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("ADS_SHOW"))
            }

            activity.selectBox = activity.findViewById<ImageView>(R.id.iv_select)
            activity.selectBox.setOnClickListener(BrowserClickListener(activity, 1))
            activity.viewPager = activity.findViewById<ViewPager>(R.id.vp_image)
            // The margin is display density times 15, truncated to an int: at density 2.75 that is
            // 41.25, giving 41 pixels.
            activity.viewPager.setPageMargin((activity.resources.displayMetrics.density * 15.0f).toInt())
            activity.viewPager.setAdapter(BrowserPagerAdapter(activity))
            activity.viewPager.addOnPageChangeListener(BrowserPageListener(activity))
            // Jumps to initialIndex without a scroll animation, while the select box below takes
            // its state from images[currentIndex].
            activity.viewPager.setCurrentItem(activity.initialIndex, false)
            activity.selectBox.isSelected = (activity.images[activity.currentIndex] as ImageItem).selected
            activity.viewPager.getAdapter()!!.notifyDataSetChanged()
        }
    }

    /**
     * Returns the feature names reported by the WebViewProviderFactoryBoundaryInterface delegate
     * unchanged.
     */
    override fun getFeatures(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * Picks the loader by kind: 24 gives a ConfiguredLoader over the LoaderConfig, 25 a
     * ResourceLoader over Resources, and every other kind a CachedLoader, which needs the
     * LoaderCache delegate that kind 27 creates.
     */
    override fun createProvider(registry: LoaderRegistry): Loader {
        val kind = kind
        return when (kind) {
            24 -> {
                return ConfiguredLoader(delegate as LoaderConfig, 1)
            }

            25 -> {
                // Asks the registry for a Uri to AssetFileDescriptor loader and passes it to
                // ResourceLoader with the Resources delegate, which may be null.
                val assetLoader = registry.build(Uri::class.java, AssetFileDescriptor::class.java)
                return ResourceLoader(delegate as Resources?, assetLoader)
            }

            else -> CachedLoader(delegate as LoaderCache)
        }
    }

    /**
     * Has the delegate factory create the provider for this view, then passes it to
     * Helpers.createProxy with WebViewProviderBoundaryInterface as the target type; getStatics and
     * getWebkitToCompatConverter follow the same pattern.
     */
    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        return Helpers.createProxy(WebViewProviderBoundaryInterface::class.java, (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(view)) as WebViewProviderBoundaryInterface
    }

    override fun getType(): Type {
        // The delegate is returned as the Type itself, so it must have been built from a Type.
        return delegate as Type
    }

    /**
     * Builds a CompositeService from six fields of the MdnsListenerState delegate, casting each to
     * the type CompositeService takes; a mismatch throws before the service is constructed.
     */
    override fun provide(): Any {
        val source = (delegate as androidx.appcompat.widget.MdnsListenerState)
        val firstProvider = source.a as DependencyProvider
        val fourthProvider = source.d as DependencyProvider
        val settings = source.e as ServiceSettings
        val secondProvider = source.b as DependencyProvider
        val thirdProvider = source.c as DependencyProvider
        val facebookDependency = source.f as com.facebook.internal.DeviceCache
        return CompositeService(firstProvider, secondProvider, thirdProvider, fourthProvider, settings, facebookDependency)
    }

    override fun getCenterY(): Float {
        // Reads contentRect.top from the ChartViewport delegate on every call, so the value
        // follows changes to the viewport.
        return (delegate as ChartViewport).contentRect.top
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return Helpers.createProxy(StaticsBoundaryInterface::class.java, (delegate as WebViewProviderFactoryBoundaryInterface).statics) as StaticsBoundaryInterface
    }

    // Sends a getStatus request and reads the reply: field 0 holds the result, field 1 a declared error.
    override fun getStatus(client: ServiceClient): Any? {
        // Increments client.sequenceId before building the header, so the request and the reply
        // check below use the same new id: if it was 6, the request carries 7 and the reply must
        // carry 7 too.
        val message = Message("getStatus", 1.toByte(), ++client.sequenceId)
        val output = client.output
        output.writeMessageBegin(message)
        // The request body is an empty struct: begin, field stop, end.
        output.writeStructBegin()
        output.writeFieldStop()
        output.writeStructEnd()
        output.writeMessageEnd()
        (output.transport as Transport).flush()
        val input = client.input
        val response = input.readMessageBegin()
        // Message type 3 carries an application error instead of a reply
        if (response.type == 3.toByte()) {
            // The error is read fully and the message is closed before it is thrown, so input is
            // left positioned after this message.
            val error = ApplicationException.read(input)
            input.readMessageEnd()
            throw error
        }
        // A reply with any other sequence id is rejected, and its body is left unread in input.
        if (response.sequenceId != client.sequenceId) {
            throw ApplicationException(4, "getStatus failed: out of sequence response")
        }
        input.readStructBegin()
        var result: StatusResult? = null
        var failure: ServiceException? = null
        // Reads fields until one of type 0 marks the end of the struct; field 0 as a struct (type
        // 12) is the result, field 1 as a struct is a declared ServiceException, and any other id
        // or type is skipped.
        while (true) {
            val field = input.readFieldBegin()
            val type = field.type
            if (type == 0.toByte()) {
                input.readStructEnd()
                input.readMessageEnd()
                // A result takes precedence over a failure if both were read; if neither was read,
                // an unknown-result exception is thrown.
                if (result != null) {
                    return StatusMapper.fromResult(result)
                }
                if (failure != null) {
                    throw failure
                }
                throw ApplicationException(5, "getStatus failed: unknown result")
            }
            val id = field.id
            // Field type 12 is a struct
            if (id != 0.toShort()) {
                if (id != 1.toShort()) {
                    ProtocolUtil.skip(input, type)
                } else if (type == 12.toByte()) {
                    failure = ServiceException()
                    failure.read(input)
                } else {
                    ProtocolUtil.skip(input, type)
                }
            } else if (type == 12.toByte()) {
                result = StatusResult()
                result.read(input)
            } else {
                ProtocolUtil.skip(input, type)
            }
            // Each field that is read or skipped is closed before the next readFieldBegin.
            input.readFieldEnd()
        }
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return Helpers.createProxy(WebkitToCompatConverterBoundaryInterface::class.java, (delegate as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter) as WebkitToCompatConverterBoundaryInterface
    }

    override fun setSelected(selected: Boolean, item: MediaItem) {
        val file = item as DocumentItem
        val activity = delegate as NormalFilePickActivity
        // currentCount counts selected files and must move with every add or remove. The label
        // shows currentCount over maxCount.
        if (selected) {
            // The count moves whatever add or remove returns, so selecting a file twice still
            // raises currentCount twice.
            activity.selectedFiles.add(file)
            activity.currentCount = activity.currentCount + 1
        } else {
            activity.selectedFiles.remove(file)
            activity.currentCount = activity.currentCount - 1
        }

        // With currentCount 2 and maxCount 9, selecting a file shows 3/9 and deselecting one shows
        // 1/9.
        activity.countLabel.text = activity.currentCount.toString() + "/" + activity.maxCount
    }

    /**
     * The one-argument create always throws, so callers must use the overload that takes Extras.
     */
    override fun create(modelClass: Class<*>): androidx.lifecycle.FactoryViewModel {
        throw UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.")
    }

    /**
     * Checks every initializer and keeps the last one whose modelClass equals the requested class;
     * a match whose factory returns something that is not a FactoryViewModel sets model back to
     * null, and if no model is left, IllegalArgumentException is thrown.
     */
    override fun create(modelClass: Class<*>, extras: Extras): androidx.lifecycle.FactoryViewModel {
        val initializers = delegate as Array<Initializer>
        var model: androidx.lifecycle.FactoryViewModel? = null
        for (initializer in initializers) {
            if (initializer.modelClass == modelClass) {
                val created = initializer.factory.invoke(extras)
                model = if (created is androidx.lifecycle.FactoryViewModel) created else null
            }
        }
        if (model == null) {
            throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        }
        return model
    }

    /**
     * Copies the input stream into file through a pooled 65536-byte array, returning true only
     * when every chunk was written and the file stream closed without an IOException.
     */
    override fun encode(data: Any?, file: File, options: EncodeOptions): Boolean {
        // The input stream is never closed here; only the file output is.
        val stream = data as InputStream
        val arrayType = ByteArray::class.java
        val pool = delegate as BufferPool
        val buffer = pool.obtain(arrayType, 65536) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                // Writes only the bytes filled by this read, so a short final chunk of 1000 bytes
                // writes 1000, not the whole buffer.
                output.write(buffer, 0, read)
            }
            output.close()
            success = true
        } catch (e: IOException) {
            // Failing to open, read, write or close is logged only when the StreamEncoder tag
            // allows that level, and the method then returns false.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            // Closes output if it was opened, ignoring any error, and hands the buffer back to the
            // pool whether the copy succeeded or not.
            if (output != null) {
                try {
                    output.close()
                } catch (ignored: IOException) {
                }
            }
            pool.recycle(buffer)
        }
        return success
    }

    override fun onAdClicked(ad: BaseAd) {
        val adapter = (delegate as VungleInterstitialAdapter)
        // The listener from listenerOf may be unset, so each Vungle callback checks for null before
        // forwarding.
        if (VungleInterstitialAdapter.listenerOf(adapter) != null) {
            // A click is forwarded as both a click and an opened event, in that order.
            VungleInterstitialAdapter.listenerOf(adapter).onAdClicked(adapter)
            VungleInterstitialAdapter.listenerOf(adapter).onAdOpened(adapter)
        }
    }

    /**
     * End, impression and start events are not forwarded to the listener.
     */
    override fun onAdEnd(ad: BaseAd) {}

    override fun onAdFailedToLoad(ad: BaseAd, error: VungleError) {
        // Converts the VungleError to an AdError and logs it, then forwards the failure only when
        // a listener is set.
        val adError: AdError = VungleMediationAdapter.getAdError(error)
        Log.w(VungleMediationAdapter.TAG, adError.toString())

        val adapter = (delegate as VungleInterstitialAdapter)
        if (VungleInterstitialAdapter.listenerOf(adapter) != null) {
            VungleInterstitialAdapter.listenerOf(adapter).onAdFailedToLoad(adapter, adError)
        }
    }

    override fun onAdFailedToPlay(ad: BaseAd, error: VungleError) {
        // Play failures are only logged; no listener is called.
        val adError: AdError = VungleMediationAdapter.getAdError(error)
        Log.w(VungleMediationAdapter.TAG, adError.toString())
    }

    override fun onAdImpression(ad: BaseAd) {}

    override fun onAdLeftApplication(ad: BaseAd) {
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.listenerOf(adapter) != null) {
            VungleInterstitialAdapter.listenerOf(adapter).onAdLeftApplication(adapter)
        }
    }

    /**
     * Stores the loaded ad in the manager's loadedAds under the placement id; kind 7 casts the ad
     * to LoadedInterstitial and every other kind casts it to LoadedRewarded, so a request holding
     * the other ad type fails at the cast.
     */
    override fun onAdLoaded() {
        val kind = kind
        when (kind) {
            7 -> {
                val request = delegate as AdLoadRequest
                (request.manager as AdManager).loadedAds.put((request.placement as AdPlacement).id, request.ad as LoadedInterstitial)
            }
            else -> {
                val request = delegate as AdLoadRequest
                (request.manager as AdManager).loadedAds.put((request.placement as AdPlacement).id, request.ad as LoadedRewarded)
            }
        }
    }

    override fun onAdLoaded(ad: BaseAd) {
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.listenerOf(adapter) != null) {
            VungleInterstitialAdapter.listenerOf(adapter).onAdLoaded(adapter)
        }
    }

    override fun onAdStart(ad: BaseAd) {}

    override fun onCloseMenu(menu: androidx.appcompat.view.menu.WindowMenuBuilder, allMenusAreClosing: Boolean) {
        val compatDelegate = delegate as CompatDelegate
        // The menu is handed to CompatDelegate.closeMenu whether or not all menus are closing.
        compatDelegate.closeMenu(menu)
    }

    /**
     * Passes the menu to the window callback, if one is set, with 108 as the featureId, and
     * reports the submenu as handled even when there is no callback.
     */
    override fun onOpenSubMenu(menu: androidx.appcompat.view.menu.WindowMenuBuilder): Boolean {
        val callback: Window.Callback? = (delegate as CompatDelegate).window.callback
        if (callback != null) {
            callback.onMenuOpened(108, menu)
        }
        return true
    }

    /**
     * Toggles the folder list at its anchor and shows the folder name, then lists files: an empty
     * path shows every folder, and any other path shows only the first folder with an equal path;
     * when no folder matches, no files are shown.
     */
    override fun onSelected(folder: Folder) {
        val activity = delegate as VideoPickActivity
        activity.folderListHelper.toggle(activity.folderListAnchor)
        activity.folderNameView.text = folder.name
        if (!TextUtils.isEmpty(folder.path)) {
            for (candidate in activity.folders) {
                val match = candidate as Folder
                if (match.path == folder.path) {
                    val list = ArrayList<Folder>()
                    list.add(match)
                    VideoPickActivity.showFiles(activity, list)
                    return
                }
            }
        } else {
            VideoPickActivity.showFiles(activity, activity.folders as ArrayList<Folder>)
        }
    }

    override fun create(completer: Completer): Any {
        // The future is built around the completer, and a CompletionCallback over it is registered
        // for cancellation before the future is returned.
        val future = CompleterFuture(completer)
        completer.addCancellationListener(CompletionCallback(future, 1))
        return future
    }

    /**
     * Sends the event to the ContextEventsLogger delegate with a null second argument, true as the
     * fourth, and the current EventContext.
     */
    fun logEvent(bundle: Bundle?, eventName: String?) {
        val behaviors = com.facebook.SdkSettings.loggingBehaviors
        // When com.facebook.UserSettings.getAutoLogAppEventsEnabled() is false, the event is dropped without logging.
        if (com.facebook.UserSettings.getAutoLogAppEventsEnabled()) {
            val logger = (delegate as com.facebook.appevents.ContextEventsLogger)
            logger.logEvent(eventName, null, bundle, true, EventContext.current())
        }
    }

    // Returns a lock to the pool, which keeps at most 10.
    fun release(lock: PooledLock) {
        // Locks the same deque as acquire, so the size check and offer happen together; when 10
        // locks are already pooled, the returned lock is not kept.
        synchronized(delegate as ArrayDeque<PooledLock>) {
            if ((delegate as ArrayDeque<PooledLock>).size < 10) {
                (delegate as ArrayDeque<PooledLock>).offer(lock)
            }
        }
    }
}
