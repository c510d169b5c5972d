/*
 * Bundles many unrelated callback and helper roles into one class, where the kind chosen at
 * construction and the object held in target decide which role an instance plays. Each constructor
 * or factory puts the object a role needs into target, such as a Vector, a state holder, a
 * content-info builder, a media controller or preferences. Most methods then cast target to the
 * type they expect, so calling a method on an instance built for another role fails with
 * ClassCastException. The companion keeps a singleton toast host with a weakly held context, and
 * static helpers that create and verify the androidx.work tables. The state-holder role updates
 * through a compare-and-set loop, and job ids are handed out under a class-wide lock inside a
 * database transaction.
 */
package app.main

import adcache.AdCache
import adunits.LoadedAd
import adunits.RewardedAdUnit
import ads.AdLoadListener
import ads.AdRequest
import app.adapters.AdapterHandler
import app.adapters.ApiCall
import app.adapters.ApiResponse
import app.adapters.CancellableFuture
import app.adapters.FutureHelpers
import app.adapters.Invocation
import app.media.Route
import app.media.RouteController
import app.media.RouteDescriptor
import app.media.RouteRegistry
import collectors.ContextCollector
import compat.ContentInfoApi
import contentinfo.PlatformContentInfo
import continuations.ResumableContinuation
import delegate.PanelState
import delegate.WindowDelegate
import errors.HttpStatusException
import fetchers.Fetcher
import fetchers.LocalUriFetcher
import media.Folder
import com.vincent.filepicker.filter.entity.ImageFile
import com.vincent.filepicker.filter.entity.BaseFile as PickedFile
import flow.Collector
import flow.ConnectionHandle
import flow.StateHolder
import flow.StateHolders
import holders.AdLoadContext
import app.asn1.Encodable as StoredItem
import lifecycle.ContentInfoBuilder
import lifecycle.ContentInfoHolder
import loaders.Loader
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.ResourceLoader
import loaders.UriFetcherFactory
import loaders.UriLoader
import loading.LoadCallback
import androidx.work.impl.model.Preference
import pickers.FolderAdapter
import pickers.FolderSelectionListener
import pickers.SelectionListener
import schema.TableColumn
import schema.TableForeignKey
import schema.TableIndex
import schema.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import state.Data
import state.Final
import state.ReadFailed
import state.State
import state.Uninitialized
import app.util.AppUtils
import validation.SourceAppInfo
import android.app.Activity
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.view.ContentInfo
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Toast
import com.gartavio.tclremote.R
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import androidx.work.impl.WorkDatabase
import com.facebook.ads.AdView
import com.facebook.ads.internal.api.AdViewParentApi
import com.facebook.internal.WebDialog
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.vincent.filepicker.activity.ImagePickActivity
import com.vincent.filepicker.activity.NormalFilePickActivity
import com.vincent.filepicker.activity.VideoPickActivity
import java.lang.ref.WeakReference
import java.util.Vector
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext

// Serves several callback roles; [kind] selects the role and [target] holds the object it works on.
class MultiFacade(@JvmField var target: Any?, @JvmField val kind: Int) : AdapterHandler, ContentInfoBuilder, AdLoadListener, OnUserEarnedRewardListener, SelectionListener, FolderSelectionListener, LoadCallback, ConnectionHandle, AdViewParentApi, WebDialog.OnCompleteListener, MenuPresenter.Callback, LoaderFactory, UriFetcherFactory {

	/**
	 * Picks the initial target from kind alone, replacing the null that the primary constructor
	 * sets first.
	 */
	constructor(kind: Int) : this(null, kind) {
		when (kind) {
			12 -> {
				// Kind 12 starts the holder at Uninitialized, which updateState replaces with the
				// first state it is given.
				target = StateHolders.create(Uninitialized)
			}

			// Kind 14 keeps target null; getInstance builds this kind, so showToast can create its
			// Toast lazily on first use.
			14 -> {
			}

			20 -> {
				com.facebook.SdkSettings.loggingBehaviors
				// The SDK initialization check runs before applicationContext is used to open the
				// access-token preferences that become target for kind 20.
				AppUtils.checkSdkInitialized()
				val sharedPreferences = com.facebook.SdkSettings.applicationContext.getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0)
				target = sharedPreferences
			}

			else -> {
				// Any other kind gets an empty Vector for addItem and getItem; methods that expect
				// another target type fail their cast on such an instance.
				target = Vector<Any?>()
			}
		}
	}

	/**
	 * Kind 24 holds the LocalBroadcastManager for the given context.
	 */
	constructor(context: Context) : this(null, 24) {
		val broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)
		target = broadcastManager
	}

	/**
	 * Kind 19 wraps the session's token in a media controller: the API 29 implementation on SDK 29
	 * and above, the API 21 one below it. A null session is rejected with IllegalArgumentException
	 * before any controller is built.
	 */
	constructor(context: Context, mediaSession: android.support.v4.media.session.MediaSessionCompat?) : this(null, 19) {
		ConcurrentHashMap<Any, Any>()
		if (mediaSession == null) {
			throw IllegalArgumentException("session must not be null")
		} else {
			val token = mediaSession.sessionToken
			if (Build.VERSION.SDK_INT >= 29) {
				target = android.support.v4.media.session.MediaControllerApi29(context, token)
			} else {
				target = android.support.v4.media.session.MediaControllerApi21(context, token)
			}
		}
	}

	/**
	 * Kind 7 holds a ContentInfo builder made from the clip and the int; build, setLinkUri,
	 * setFlags and setExtras all cast target back to that builder.
	 */
	constructor(clipData: ClipData, i: Int) : this(null, 7) {
		target = ContentInfoApi.newBuilder(clipData, i)
	}

	companion object {
		/**
		 * Singleton returned by getInstance; it is replaced whenever the context behind contextRef
		 * has been collected.
		 */
		var instance: MultiFacade? = null

		/**
		 * Held weakly so the singleton does not keep a Context alive. showToast and
		 * showDefaultMessage read the context through it and assume getInstance has already set
		 * it.
		 */
		var contextRef: WeakReference<Context>? = null

		/**
		 * Every statement uses IF NOT EXISTS, so running this against a database that is already
		 * set up leaves existing tables and indexes alone. The final INSERT OR REPLACE targets the
		 * fixed primary key 42, so repeated runs keep a single identity row.
		 */
		@JvmStatic
		fun createTables(db: SupportSQLiteDatabase) {
			// Dependency, WorkTag, SystemIdInfo, WorkName and WorkProgress all reference
			// WorkSpec.id with ON UPDATE and ON DELETE CASCADE. When SQLite enforces foreign keys,
			// deleting or re-keying a WorkSpec row therefore carries over to their rows.
			db.execSQL("CREATE TABLE IF NOT EXISTS `Dependency` (`work_spec_id` TEXT NOT NULL, `prerequisite_id` TEXT NOT NULL, PRIMARY KEY(`work_spec_id`, `prerequisite_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE , FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_work_spec_id` ON `Dependency` (`work_spec_id`)")
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_Dependency_prerequisite_id` ON `Dependency` (`prerequisite_id`)")
			db.execSQL("CREATE TABLE IF NOT EXISTS `WorkSpec` (`id` TEXT NOT NULL, `state` INTEGER NOT NULL, `worker_class_name` TEXT NOT NULL, `input_merger_class_name` TEXT, `input` BLOB NOT NULL, `output` BLOB NOT NULL, `initial_delay` INTEGER NOT NULL, `interval_duration` INTEGER NOT NULL, `flex_duration` INTEGER NOT NULL, `run_attempt_count` INTEGER NOT NULL, `backoff_policy` INTEGER NOT NULL, `backoff_delay_duration` INTEGER NOT NULL, `period_start_time` INTEGER NOT NULL, `minimum_retention_duration` INTEGER NOT NULL, `schedule_requested_at` INTEGER NOT NULL, `run_in_foreground` INTEGER NOT NULL, `out_of_quota_policy` INTEGER NOT NULL, `required_network_type` INTEGER, `requires_charging` INTEGER NOT NULL, `requires_device_idle` INTEGER NOT NULL, `requires_battery_not_low` INTEGER NOT NULL, `requires_storage_not_low` INTEGER NOT NULL, `trigger_content_update_delay` INTEGER NOT NULL, `trigger_max_content_delay` INTEGER NOT NULL, `content_uri_triggers` BLOB, PRIMARY KEY(`id`))")
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)")
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `WorkSpec` (`period_start_time`)")
			db.execSQL("CREATE TABLE IF NOT EXISTS `WorkTag` (`tag` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`tag`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkTag_work_spec_id` ON `WorkTag` (`work_spec_id`)")
			db.execSQL("CREATE TABLE IF NOT EXISTS `SystemIdInfo` (`work_spec_id` TEXT NOT NULL, `system_id` INTEGER NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
			db.execSQL("CREATE TABLE IF NOT EXISTS `WorkName` (`name` TEXT NOT NULL, `work_spec_id` TEXT NOT NULL, PRIMARY KEY(`name`, `work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_WorkName_work_spec_id` ON `WorkName` (`work_spec_id`)")
			db.execSQL("CREATE TABLE IF NOT EXISTS `WorkProgress` (`work_spec_id` TEXT NOT NULL, `progress` BLOB NOT NULL, PRIMARY KEY(`work_spec_id`), FOREIGN KEY(`work_spec_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )")
			// Its key and long_value columns match the Preference entities that nextJobSchedulerId
			// writes.
			db.execSQL("CREATE TABLE IF NOT EXISTS `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))")
			db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
			db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')")
		}

		@JvmStatic
		fun getInstance(context: Context): MultiFacade {
			if (instance == null || contextRef!!.get() == null) {
				val created = MultiFacade(14)
				contextRef = WeakReference(context)
				instance = created
			}
			return instance!!
		}

		@JvmStatic
		fun fromCollectionInfo(rows: Int, counter: Int, start: Int, hierarchical: Boolean): MultiFacade {
			return MultiFacade(AccessibilityNodeInfo.CollectionInfo.obtain(rows, counter, hierarchical, start), 8)
		}

		@JvmStatic
		fun validateSchema(db: SupportSQLiteDatabase): SourceAppInfo {
			val expectedDependencyColumns: HashMap<String, TableColumn> = HashMap(2)
			// These expectations mirror createTables. The first argument matches the column's
			// place in the primary key (1 and 2 for this composite key, 0 for non-key columns),
			// and the boolean matches NOT NULL. Any change to the CREATE statements has to be
			// repeated here, or validation reports a mismatch.
			expectedDependencyColumns["work_spec_id"] = TableColumn(1, "work_spec_id", "TEXT", null, true, 1)
			expectedDependencyColumns["prerequisite_id"] = TableColumn(2, "prerequisite_id", "TEXT", null, true, 1)
			val expectedDependencyFks: HashSet<TableForeignKey> = HashSet(2)
			expectedDependencyFks.add(TableForeignKey("WorkSpec", "CASCADE", "CASCADE", listOf("work_spec_id"), listOf("id")))
			expectedDependencyFks.add(TableForeignKey("WorkSpec", "CASCADE", "CASCADE", listOf("prerequisite_id"), listOf("id")))
			val expectedDependencyIndices: HashSet<TableIndex> = HashSet(2)
			expectedDependencyIndices.add(TableIndex("index_Dependency_work_spec_id", listOf("work_spec_id"), false))
			expectedDependencyIndices.add(TableIndex("index_Dependency_prerequisite_id", listOf("prerequisite_id"), false))
			val expectedDependency: TableInfo = TableInfo("Dependency", expectedDependencyColumns, expectedDependencyFks, expectedDependencyIndices)
			val foundDependency: TableInfo = TableInfo.read(db, "Dependency")
			if (expectedDependency != foundDependency) {
				return SourceAppInfo(false, "Dependency(androidx.work.impl.model.Dependency).\n Expected:\n" + expectedDependency + "\n Found:\n" + foundDependency)
			} else {
				val expectedWorkSpecColumns: HashMap<String, TableColumn> = HashMap(25)
				expectedWorkSpecColumns["id"] = TableColumn(1, "id", "TEXT", null, true, 1)
				expectedWorkSpecColumns["state"] = TableColumn(0, "state", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["worker_class_name"] = TableColumn(0, "worker_class_name", "TEXT", null, true, 1)
				// input_merger_class_name, required_network_type and content_uri_triggers are the
				// only WorkSpec columns expected nullable, matching their missing NOT NULL in
				// createTables.
				expectedWorkSpecColumns["input_merger_class_name"] = TableColumn(0, "input_merger_class_name", "TEXT", null, false, 1)
				expectedWorkSpecColumns["input"] = TableColumn(0, "input", "BLOB", null, true, 1)
				expectedWorkSpecColumns["output"] = TableColumn(0, "output", "BLOB", null, true, 1)
				expectedWorkSpecColumns["initial_delay"] = TableColumn(0, "initial_delay", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["interval_duration"] = TableColumn(0, "interval_duration", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["flex_duration"] = TableColumn(0, "flex_duration", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["run_attempt_count"] = TableColumn(0, "run_attempt_count", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["backoff_policy"] = TableColumn(0, "backoff_policy", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["backoff_delay_duration"] = TableColumn(0, "backoff_delay_duration", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["period_start_time"] = TableColumn(0, "period_start_time", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["minimum_retention_duration"] = TableColumn(0, "minimum_retention_duration", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["schedule_requested_at"] = TableColumn(0, "schedule_requested_at", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["run_in_foreground"] = TableColumn(0, "run_in_foreground", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["out_of_quota_policy"] = TableColumn(0, "out_of_quota_policy", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["required_network_type"] = TableColumn(0, "required_network_type", "INTEGER", null, false, 1)
				expectedWorkSpecColumns["requires_charging"] = TableColumn(0, "requires_charging", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["requires_device_idle"] = TableColumn(0, "requires_device_idle", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["requires_battery_not_low"] = TableColumn(0, "requires_battery_not_low", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["requires_storage_not_low"] = TableColumn(0, "requires_storage_not_low", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["trigger_content_update_delay"] = TableColumn(0, "trigger_content_update_delay", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["trigger_max_content_delay"] = TableColumn(0, "trigger_max_content_delay", "INTEGER", null, true, 1)
				expectedWorkSpecColumns["content_uri_triggers"] = TableColumn(0, "content_uri_triggers", "BLOB", null, false, 1)
				// WorkSpec declares no foreign keys of its own; the other tables point at it.
				val expectedWorkSpecFks: HashSet<TableForeignKey> = HashSet(0)
				val expectedWorkSpecIndices: HashSet<TableIndex> = HashSet(2)
				expectedWorkSpecIndices.add(TableIndex("index_WorkSpec_schedule_requested_at", listOf("schedule_requested_at"), false))
				expectedWorkSpecIndices.add(TableIndex("index_WorkSpec_period_start_time", listOf("period_start_time"), false))
				val expectedWorkSpec: TableInfo = TableInfo("WorkSpec", expectedWorkSpecColumns, expectedWorkSpecFks, expectedWorkSpecIndices)
				val foundWorkSpec: TableInfo = TableInfo.read(db, "WorkSpec")
				if (expectedWorkSpec != foundWorkSpec) {
					return SourceAppInfo(false, "WorkSpec(androidx.work.impl.model.WorkSpec).\n Expected:\n" + expectedWorkSpec + "\n Found:\n" + foundWorkSpec)
				} else {
					val expectedWorkTagColumns: HashMap<String, TableColumn> = HashMap(2)
					expectedWorkTagColumns["tag"] = TableColumn(1, "tag", "TEXT", null, true, 1)
					expectedWorkTagColumns["work_spec_id"] = TableColumn(2, "work_spec_id", "TEXT", null, true, 1)
					val expectedWorkTagFks: HashSet<TableForeignKey> = HashSet(1)
					expectedWorkTagFks.add(TableForeignKey("WorkSpec", "CASCADE", "CASCADE", listOf("work_spec_id"), listOf("id")))
					val expectedWorkTagIndices: HashSet<TableIndex> = HashSet(1)
					expectedWorkTagIndices.add(TableIndex("index_WorkTag_work_spec_id", listOf("work_spec_id"), false))
					val expectedWorkTag: TableInfo = TableInfo("WorkTag", expectedWorkTagColumns, expectedWorkTagFks, expectedWorkTagIndices)
					val foundWorkTag: TableInfo = TableInfo.read(db, "WorkTag")
					if (expectedWorkTag != foundWorkTag) {
						return SourceAppInfo(false, "WorkTag(androidx.work.impl.model.WorkTag).\n Expected:\n" + expectedWorkTag + "\n Found:\n" + foundWorkTag)
					} else {
						val expectedSystemIdColumns: HashMap<String, TableColumn> = HashMap(2)
						expectedSystemIdColumns["work_spec_id"] = TableColumn(1, "work_spec_id", "TEXT", null, true, 1)
						expectedSystemIdColumns["system_id"] = TableColumn(0, "system_id", "INTEGER", null, true, 1)
						val expectedSystemIdFks: HashSet<TableForeignKey> = HashSet(1)
						expectedSystemIdFks.add(TableForeignKey("WorkSpec", "CASCADE", "CASCADE", listOf("work_spec_id"), listOf("id")))
						// SystemIdInfo and WorkProgress create no secondary index in createTables,
						// so their expected index sets are empty.
						val expectedSystemIdIndices: HashSet<TableIndex> = HashSet(0)
						val expectedSystemId: TableInfo = TableInfo("SystemIdInfo", expectedSystemIdColumns, expectedSystemIdFks, expectedSystemIdIndices)
						val foundSystemId: TableInfo = TableInfo.read(db, "SystemIdInfo")
						if (expectedSystemId != foundSystemId) {
							return SourceAppInfo(false, "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n" + expectedSystemId + "\n Found:\n" + foundSystemId)
						} else {
							val expectedWorkNameColumns: HashMap<String, TableColumn> = HashMap(2)
							expectedWorkNameColumns["name"] = TableColumn(1, "name", "TEXT", null, true, 1)
							expectedWorkNameColumns["work_spec_id"] = TableColumn(2, "work_spec_id", "TEXT", null, true, 1)
							val expectedWorkNameFks: HashSet<TableForeignKey> = HashSet(1)
							expectedWorkNameFks.add(TableForeignKey("WorkSpec", "CASCADE", "CASCADE", listOf("work_spec_id"), listOf("id")))
							val expectedWorkNameIndices: HashSet<TableIndex> = HashSet(1)
							expectedWorkNameIndices.add(TableIndex("index_WorkName_work_spec_id", listOf("work_spec_id"), false))
							val expectedWorkName: TableInfo = TableInfo("WorkName", expectedWorkNameColumns, expectedWorkNameFks, expectedWorkNameIndices)
							val foundWorkName: TableInfo = TableInfo.read(db, "WorkName")
							if (expectedWorkName != foundWorkName) {
								return SourceAppInfo(false, "WorkName(androidx.work.impl.model.WorkName).\n Expected:\n" + expectedWorkName + "\n Found:\n" + foundWorkName)
							} else {
								val expectedProgressColumns: HashMap<String, TableColumn> = HashMap(2)
								expectedProgressColumns["work_spec_id"] = TableColumn(1, "work_spec_id", "TEXT", null, true, 1)
								expectedProgressColumns["progress"] = TableColumn(0, "progress", "BLOB", null, true, 1)
								val expectedProgressFks: HashSet<TableForeignKey> = HashSet(1)
								expectedProgressFks.add(TableForeignKey("WorkSpec", "CASCADE", "CASCADE", listOf("work_spec_id"), listOf("id")))
								val expectedProgressIndices: HashSet<TableIndex> = HashSet(0)
								val expectedProgress: TableInfo = TableInfo("WorkProgress", expectedProgressColumns, expectedProgressFks, expectedProgressIndices)
								val foundProgress: TableInfo = TableInfo.read(db, "WorkProgress")
								if (expectedProgress != foundProgress) {
									return SourceAppInfo(false, "WorkProgress(androidx.work.impl.model.WorkProgress).\n Expected:\n" + expectedProgress + "\n Found:\n" + foundProgress)
								} else {
									val expectedPreferenceColumns: HashMap<String, TableColumn> = HashMap(2)
									expectedPreferenceColumns["key"] = TableColumn(1, "key", "TEXT", null, true, 1)
									expectedPreferenceColumns["long_value"] = TableColumn(0, "long_value", "INTEGER", null, false, 1)
									val expectedPreferenceFks: HashSet<TableForeignKey> = HashSet(0)
									val expectedPreferenceIndices: HashSet<TableIndex> = HashSet(0)
									val expectedPreference: TableInfo = TableInfo("Preference", expectedPreferenceColumns, expectedPreferenceFks, expectedPreferenceIndices)
									val foundPreference: TableInfo = TableInfo.read(db, "Preference")
									// Reaching this comparison means the six earlier tables
									// already matched.
									if (expectedPreference == foundPreference) {
										return SourceAppInfo(true, null)
									} else {
										return SourceAppInfo(false, "Preference(androidx.work.impl.model.Preference).\n Expected:\n" + expectedPreference + "\n Found:\n" + foundPreference)
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Appends to the Vector target of the default kind; getItem reads items back by position in
	 * insertion order.
	 */
	fun addItem(item: StoredItem) {
		(target as Vector<Any?>).addElement(item)
	}

	/**
	 * The extra folder with a resource name is placed first, and only when activity.showFolderList
	 * is set. Both the folder adapter and the stored list get the directories, but only the adapter
	 * list includes that extra entry.
	 */
	override fun onResult(directories: ArrayList<Any?>) {
		val activity = target as VideoPickActivity
		// The loading indicator is hidden first, whether or not the folder list is enabled.
		activity.loadingView.setVisibility(View.GONE)
		if (activity.showFolderList) {
			val list = ArrayList<Any?>()
			val allFolder = Folder()
			allFolder.name = activity.resources.getString(R.string.vw_all)
			list.add(allFolder)
			list.addAll(directories)
			(activity.folderListHelper.adapter as FolderAdapter).setFolders(list)
		}
		// folders and showFiles both receive the plain directories, so the file view never sees
		// the extra entry.
		activity.folders = directories
		VideoPickActivity.showFiles(activity, directories)
	}

	/**
	 * Builds the platform ContentInfo from the kind-7 builder and wraps it first in
	 * PlatformContentInfo, then in ContentInfoHolder.
	 */
	override fun build(): ContentInfoHolder = ContentInfoHolder(PlatformContentInfo((target as ContentInfo.Builder).build()))

	/**
	 * Runs the target suspend block with the collector wrapped in a ContextCollector tied to the
	 * caller's coroutine context. releaseIntercepted sits in finally, so it runs on normal return,
	 * on an exception and on cancellation.
	 */
	override suspend fun collect(collector: Collector) {
		val safeCollector = ContextCollector(collector, coroutineContext)
		try {
			(target as suspend Collector.() -> Unit).invoke(safeCollector)
		} finally {
			safeCollector.releaseIntercepted()
		}
	}

	/**
	 * Like setFlags and setExtras, this forwards to ContentInfoApi on the kind-7 builder. These
	 * setters affect only ContentInfo objects produced by later build calls.
	 */
	override fun setLinkUri(contentUri: Uri?) {
		ContentInfoApi.setLinkUri(target as ContentInfo.Builder, contentUri)
	}

	/**
	 * Reads back what addItem stored. Vector.elementAt throws ArrayIndexOutOfBoundsException for a
	 * position outside 0 until size.
	 */
	fun getItem(position: Int): StoredItem = (target as Vector<*>).elementAt(position) as StoredItem

	/**
	 * Kind 27 returns a ResourceLoader over the Resources target that delegates to the registry's
	 * Uri-to-ParcelFileDescriptor loader. Any other kind returns a UriLoader over this instance,
	 * whose createFetcher then needs a ContentResolver in target.
	 */
	override fun createProvider(context: LoaderRegistry): Loader = when (kind) {
		27 -> {
			val uriLoader: Loader = context.build(Uri::class.java, ParcelFileDescriptor::class.java)
			val resources = target as Resources
			ResourceLoader(resources, uriLoader)
		}
		else -> UriLoader(this)
	}

	/**
	 * Keeps the counter currentCount in step with the size of selectedFiles. The label shows
	 * currentCount and maxCount separated by a slash.
	 */
	override fun onSelectionChanged(selected: Boolean, file: PickedFile) {
		val image = file as ImageFile
		val activity = target as ImagePickActivity
		if (selected) {
			activity.selectedFiles.add(image)
			activity.currentCount++
		} else {
			activity.selectedFiles.remove(image)
			activity.currentCount--
		}
		// With maxCount 9 and two files selected, the label reads 2/9.
		activity.countLabel.setText(activity.currentCount.toString() + "/" + activity.maxCount)
	}

	/**
	 * A result from the pending controller finishes a pending selection. A result from the
	 * selected controller refreshes the current route. Results from any other controller are
	 * ignored.
	 */
	fun handleResult(imageFacade: RouteController, multiFacade: RouteDescriptor?, adPath: ArrayList<Any?>) {
		val registry = target as RouteRegistry
		// A null descriptor cannot finish a pending selection. It falls through to the next
		// branch, which matches only if the same controller is also the selected one.
		if (imageFacade === registry.pendingController && multiFacade != null) {
			val provider = registry.pendingSelection.provider
			val descriptorId = multiFacade.getId()
			// The unique id comes from the registry, from the provider and the descriptor's id.
			// The new Route is filled from the descriptor before it is compared with the selected
			// route.
			val uniqueId = registry.assignRouteId(provider, descriptorId)
			val route = Route(provider, descriptorId, uniqueId)
			route.update(multiFacade)
			if (registry.selectedRoute === route) {
				return
			}
			// applySelection receives the pending controller and selection, so clearing them must
			// stay after this call.
			registry.applySelection(registry, route, registry.pendingController, 3, registry.pendingSelection, adPath)
			registry.pendingSelection = null
			registry.pendingController = null
		} else if (imageFacade === registry.selectedController) {
			if (multiFacade != null) {
				registry.updateRoute(registry.selectedRoute, multiFacade)
			}
			// Members are updated even when the descriptor is null; only the route's own details
			// are skipped in that case.
			registry.selectedRoute.updateMembers(adPath)
		}
	}

	/**
	 * Opens a LocalUriFetcher on the ContentResolver target for the given uri; the UriLoader built
	 * by createProvider uses this factory.
	 */
	override fun createFetcher(contentUri: Uri): Fetcher = LocalUriFetcher(target as ContentResolver, contentUri, 0)

	/**
	 * Only a root menu is reported, and only when there is an action bar, a window callback and a
	 * delegate that is not destroyed. Every path returns true, submenus included.
	 */
	override fun onOpenSubMenu(submenuBuilder: MenuBuilder): Boolean {
		if (submenuBuilder === submenuBuilder.getRootMenu()) {
			val delegate = target as WindowDelegate
			if (delegate.hasActionBar) {
				val callback = delegate.window.callback
				if (callback != null && !delegate.isDestroyed) {
					callback.onMenuOpened(108, submenuBuilder)
				}
			}
		}
		return true
	}

	/**
	 * Kind 1 completes a future, and any other kind resumes a continuation. A non-success HTTP
	 * status becomes an HttpStatusException on both paths.
	 */
	override fun onResponse(call: ApiCall, response: ApiResponse) {
		when (kind) {
			1 -> {
				if (response.raw.isSuccessful()) {
					val future = target as CancellableFuture<*>
					FutureHelpers.complete(future, response.body)
				} else {
					val future = target as CancellableFuture<*>
					FutureHelpers.completeWithError(future, HttpStatusException(response))
				}
			}
			else -> {
				val continuation = target as ResumableContinuation
				if (response.raw.isSuccessful()) {
					val body = response.body
					// A successful response with a null body becomes a failure instead of resuming
					// with null. The message names the call's method from the Invocation tag on
					// the request, for example "Response from pkg.Api.fetch was null ...". The !!
					// throws if that tag is absent.
					if (body == null) {
						val invocation = Invocation::class.java.cast(call.request().tags.get(Invocation::class.java))!!
						val method = invocation.method
						val declaringClass = method.declaringClass
						val message = "Response from " + declaringClass.name + "." + method.name + " was null but response body type was declared as non-null"
						continuation.resumeWith(Result.failure(KotlinNullPointerException(message)))
					} else {
						continuation.resumeWith(Result.success(body))
					}
				} else {
					continuation.resumeWith(Result.failure(HttpStatusException(response)))
				}
			}
		}
	}

	override fun setFlags(flags: Int) {
		ContentInfoApi.setFlags(target as ContentInfo.Builder, flags)
	}

	/**
	 * The result intent is built from the activity's own intent, the bundle and the exception, and
	 * the activity finishes on both success and failure.
	 */
	override fun onComplete(bundle: Bundle?, facebookException: com.facebook.FacebookException?) {
		val loginActivity: Activity = (target as com.facebook.internal.FacebookDialogFragment).requireActivity()
		// The result is chosen by whether an exception was passed.
		loginActivity.setResult(if (facebookException == null) Activity.RESULT_OK else Activity.RESULT_CANCELED, com.facebook.internal.ProtocolResults.createProtocolResultIntent(loginActivity.intent, bundle, facebookException))
		loginActivity.finish()
	}

	/**
	 * Transport failures follow the onResponse split: kind 1 completes the future exceptionally,
	 * and any other kind resumes the continuation with the throwable.
	 */
	override fun onFailure(call: ApiCall, throwable: Throwable) {
		when (kind) {
			1 -> FutureHelpers.completeExceptionally(target as CompletableFuture<*>, throwable)
			else -> (target as ResumableContinuation).resumeWith(Result.failure(throwable))
		}
	}

	override fun onAdLoaded() {
		// Stores the loaded ad in the cache's loadedAds under the request's key, where later
		// lookups by that key can find it.
		val loadContext = target as AdLoadContext
		(loadContext.cache as AdCache).loadedAds.put((loadContext.request as AdRequest).key, loadContext.ad as LoadedAd)
	}

	/**
	 * The panel is looked up by the root menu even when a submenu closes. For a submenu,
	 * onPanelClosed is called with the root menu and the panel closes with true whatever
	 * allClosing says. A root menu passes allClosing through. If no panel owns the menu, nothing
	 * happens.
	 */
	override fun onCloseMenu(menu: MenuBuilder, allClosing: Boolean) {
		var searchMenu = menu
		val rootMenu = searchMenu.getRootMenu()
		val isSubMenu = rootMenu !== searchMenu
		if (isSubMenu) {
			searchMenu = rootMenu
		}
		val delegate = target as WindowDelegate
		val panels = delegate.panels
		// A null panels array counts as empty, so the loop is skipped and no panel is closed.
		val count = if (panels != null) panels.size else 0
		var panel: PanelState? = null
		var index = 0
		while (index < count) {
			val candidate = panels!![index]
			// Null slots are skipped, and the first panel whose menu is the same object wins.
			if (candidate != null && candidate.menu === searchMenu) {
				panel = candidate
				break
			}
			index++
		}
		if (panel != null) {
			if (isSubMenu) {
				delegate.callOnPanelClosed(panel.featureId, panel, rootMenu)
				delegate.closePanel(panel, true)
			} else {
				delegate.closePanel(panel, allClosing)
			}
		}
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		// AdView's accessor for its superclass's onConfigurationChanged is package-private, so it is reached by reflection.
		AdView::class.java.getDeclaredMethod("access\$001", AdView::class.java, Configuration::class.java).apply { isAccessible = true }.invoke(null, target as AdView, newConfig)
	}

	/**
	 * The reward item is ignored; only the fact that a reward was earned reaches the unit's
	 * listener.
	 */
	override fun onUserEarnedReward(item: RewardItem) {
		(target as RewardedAdUnit).listener.onUserEarnedReward()
	}

	/**
	 * Reads the kind-12 holder's current value, which starts as Uninitialized and is advanced by
	 * updateState.
	 */
	fun getState(): State = (target as StateHolder).value as State

	/**
	 * Hides the folder list and shows the chosen folder's name. A non-empty path shows only the
	 * first stored folder with the same path, and nothing more happens when none matches. A null
	 * or empty path shows all stored folders.
	 */
	override fun onFolderSelected(items: Folder) {
		val activity = target as NormalFilePickActivity
		activity.folderListHelper.toggle(activity.folderListAnchor)
		activity.folderNameView.setText(items.name)
		if (!TextUtils.isEmpty(items.path)) {
			val iterator = activity.folders.iterator()
			var match: Folder
			do {
				if (!iterator.hasNext()) {
					return
				}
				match = iterator.next() as Folder
			} while (!match.path.equals(items.path))
			val list = ArrayList<Any?>()
			list.add(match)
			NormalFilePickActivity.showFiles(activity, list)
			return
		}
		NormalFilePickActivity.showFiles(activity, activity.folders as ArrayList<Any?>)
	}

	override fun setExtras(extras: Bundle?) {
		ContentInfoApi.setExtras(target as ContentInfo.Builder, extras)
	}

	// Returns the stored id and advances it; an id outside 0..maxCount resets the stored value to 1 and yields 0.
	fun nextJobSchedulerId(maxCount: Int): Int {
		var result: Int
		// The lock on the class object serializes calls across all instances. Two calls of this
		// method cannot read the same stored id, even though the reset write happens after the
		// transaction ends.
		synchronized(MultiFacade::class.java) {
			val database: WorkDatabase = target as WorkDatabase
			database.beginTransaction()
			val current: Int
			try {
				val stored: Long? = database.preferenceDao().getLongValue("next_job_scheduler_id")
				result = 0
				current = if (stored != null) stored.toInt() else 0
				// Int.MAX_VALUE wraps to 0 instead of overflowing to a negative id.
				val nextId: Int = if (current == Int.MAX_VALUE) 0 else current + 1
				database.preferenceDao().insertPreference(Preference("next_job_scheduler_id", nextId.toLong()))
				// The success mark must come before endTransaction in finally, or the increment is
				// rolled back. If the DAO throws, the mark is skipped and finally still ends the
				// transaction.
				database.setTransactionSuccessful()
			} finally {
				database.endTransaction()
			}
			// With maxCount 1000: a stored 5 writes 6 and returns 5. No stored value counts as 0,
			// writes 1 and returns 0. A stored 1500 writes 1501, is then reset to 1 and returns 0.
			if (current >= 0 && current <= maxCount) {
				result = current
			} else {
				(target as WorkDatabase).preferenceDao().insertPreference(Preference("next_job_scheduler_id", 1L))
			}
		}
		return result
	}

	/**
	 * Needs getInstance to have run and its context to still be alive; either !! throws otherwise.
	 */
	fun showDefaultMessage() = showToast(contextRef!!.get()!!.resources.getString(R.string.vw_up_to_max))

	/**
	 * Reuses one Toast per instance. The first call creates it from the remembered context; later
	 * calls replace its text and reset the short duration on that same Toast instead of making new
	 * ones.
	 */
	fun showToast(message: String) {
		val toast = target as Toast?
		if (toast == null) {
			target = Toast.makeText(contextRef!!.get(), message, Toast.LENGTH_SHORT)
		} else {
			toast.setText(message)
			(target as Toast).setDuration(Toast.LENGTH_SHORT)
		}
		(target as Toast).show()
	}

	/**
	 * Each pass reads the holder's value, picks the replacement, and retries from a fresh read if
	 * another writer changed the value in between. ReadFailed and Uninitialized are always
	 * replaced, Data only by a strictly higher version, and Final never. Example: a current Data
	 * at version 3 with a new version 5 stores the new state; a new version 3 keeps the current
	 * one.
	 */
	fun updateState(newState: State) {
		do {
			val stateHolder = target as StateHolder
			val current = stateHolder.value
			val currentState = current as State
			val updated: State = when (currentState) {
				is ReadFailed, Uninitialized -> newState
				is Data -> if (newState.version > currentState.version) newState else currentState
				is Final -> currentState
			}
		} while (!stateHolder.compareAndSet(current, updated))
	}
}
