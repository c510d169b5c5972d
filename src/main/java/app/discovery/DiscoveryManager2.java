/*
 * Gathers several unrelated roles behind one class; the constructor mode picks the role, and the
 * five Object fields hold different types in each role. Static helpers look up discovery
 * transports in ExplorerRegistry by id and reset, close or flush them, trying every id and
 * reporting all failures together at the end. Instance methods keep DeviceRepository and
 * RegistrarService callbacks in step as devices and services appear and disappear. Video cache
 * folders are created lazily under a base path held in registrar and trimmed, sparing files that
 * preload tasks and players still reference. A mode-3 instance assembles and signs an X.509 v3
 * certificate once its fields are set, while buildEventBundle and refreshFocusListeners serve
 * codeless event tracking.
 */
package app.discovery;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.StringHelpers;

import com.facebook.CallbackConnectionCache;
import com.facebook.appevents.SharedHelpers;

import app.asn1.AsnReader;
import app.asn1.BitString;
import app.asn1.Encodable;
import app.asn1.IntegerValue;
import app.asn1.ObjectId;
import app.asn1.ObjectIdKey;
import app.asn1.Sequence;
import app.asn1.TaggedObject;
import app.cache.CacheCleaner;
import app.cache.FileGroup;
import app.cert.CertificateObject;
import app.codeless.EventSpec;
import app.codeless.ParameterSpec;
import app.codeless.ViewTextUtil;
import app.compare.FileComparator;
import app.core.ExplorerRegistry;
import app.device.ChannelRegistry;
import app.device.DeviceFoundVerifier;
import app.device.DeviceLostVerifier;
import app.device.LostDispatcherThread;
import app.discovery.client.Device;
import app.discovery.client.ServiceDescriptor;
import app.registrar.DeviceEntry;
import app.registrar.DeviceRepository;
import app.registrar.EndpointDiscoveryService;
import app.registrar.RegistrarService;
import app.registrar.TaggedPayload;
import app.registrar.Transport;
import app.dispatch.TaggedHolder;
import app.main.MultiFacade;
import app.player.CachedPlayer;
import app.player.PlayerCache;
import app.preload.PreloadTask;
import app.principal.PrincipalName;
import app.signing.CertificateGenerationException;
import app.signing.SignatureUtil;
import app.util.Logger;
import app.x500.DistinguishedName;
import app.x509.AlgorithmId;
import app.x509.CertificateStructure;
import app.x509.Extension;
import app.x509.ExtensionTable;
import app.x509.ExtensionValue;
import app.x509.Extensions;
import app.x509.PublicKeyInfo;
import app.x509.TbsCertificate;
import app.x509.TbsCertificateGenerator;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateParsingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.security.auth.x500.X500Principal;

public class DiscoveryManager2 implements CacheCleaner {

    /**
     * Created lazily by getInstance with mode 0, so it carries the codeless-tracking field types:
     * a main-thread Handler, a weak activity set and hash collections.
     */
    public static DiscoveryManager2 instance;
    // Shared state: what each field holds depends on the role the instance was built for
    // (discovery, certificate generation, codeless view tracking or video cache directories).
    public Object registrar;
    public Object tracked;
    public Object repository;
    public Object verifier;
    public Object announcer;

    /**
     * Resets every listed explorer, or every registered one when list is null. Unknown ids and
     * explorers whose reset throws are collected so that all ids are tried before one
     * IllegalStateException reports the set. For example, with ids [a, b] where b is unknown, a is
     * still reset and the error then names b.
     */
    public static void startSearch(List list, boolean z) {
        if (list == null) {
            list = getExplorerIds();
        }
        HashSet hashSet = new HashSet();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            Transport explorer = findExplorer(str);
            if (explorer == null) {
                hashSet.add(str);
            } else {
                try {
                    explorer.reset();
                } catch (Throwable th) {
                    // The failure is logged and the loop goes on; the id recorded comes from the
                    // explorer itself, not from the list entry.
                    Logger.debug("DiscoveryManager", "Fail to search on explorer, explorer id=" + explorer.getId(), null);
                    hashSet.add(explorer.getId());
                }
            }
        }
        checkNoFailures(hashSet, "Start search");
    }

    /**
     * Mirrors startSearch but closes each explorer; unknown ids and close failures are reported
     * together by checkNoFailures only after the whole list has been tried.
     */
    public static void stopSearch(ArrayList arrayList) {
        if (arrayList == null) {
            arrayList = getExplorerIds();
        }
        HashSet hashSet = new HashSet();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            Transport explorer = findExplorer(str);
            if (explorer == null) {
                hashSet.add(str);
            } else {
                try {
                    explorer.close();
                } catch (Throwable th) {
                    Logger.debug("DiscoveryManager", "Failed to mark discoverable for explorer, explore id=" + str, th);
                    hashSet.add(str);
                }
            }
        }
        checkNoFailures(hashSet, "Stop search");
    }

    /**
     * An empty set means every explorer succeeded. Otherwise the message joins the operation name
     * with the failing ids, e.g. "Start search failed on explorers, explorers ids=[b]".
     */
    public static void checkNoFailures(HashSet hashSet, String str) {
        if (!hashSet.isEmpty()) {
            throw new IllegalStateException(str + " failed on explorers, explorers ids=" + hashSet);
        }
    }

    /**
     * Gathers the absolute paths of both the final and the temporary video file of every preload
     * task and cached player that has a model. trimVideoCache skips these paths, so files still
     * referenced by a task or player are kept.
     */
    public static HashSet collectCachedPaths() {
        HashSet hashSet = new HashSet();
        Iterator it = PreloadTask.tasks.values().iterator();
        while (it.hasNext()) {
            PreloadTask task = (PreloadTask) it.next();
            if (task != null) {
                com.bykv.vk.openvk.rk.rk.rk.aAs.CachedVideoModel model = task.model;
                if (model != null) {
                    hashSet.add(SharedHelpers.videoFile(model.rQf(), model.lgt()).getAbsolutePath());
                    hashSet.add(SharedHelpers.tempVideoFile(model.rQf(), model.lgt()).getAbsolutePath());
                }
            }
        }
        Iterator it3 = PlayerCache.players.values().iterator();
        while (it3.hasNext()) {
            CachedPlayer player = (CachedPlayer) it3.next();
            if (player != null) {
                com.bykv.vk.openvk.rk.rk.rk.aAs.CachedVideoModel playerModel = player.model;
                if (playerModel != null) {
                    hashSet.add(SharedHelpers.videoFile(playerModel.rQf(), playerModel.lgt()).getAbsolutePath());
                    hashSet.add(SharedHelpers.tempVideoFile(playerModel.rQf(), playerModel.lgt()).getAbsolutePath());
                }
            }
        }
        return hashSet;
    }

    /**
     * Returns the failing ids instead of throwing. Unknown ids are always reported. When z is
     * true, known explorers are only looked up and not flushed, so only missing ids can appear in
     * the result.
     */
    public static HashSet discoverExplorers(List list, boolean z) {
        HashSet hashSet = new HashSet();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            Transport explorer = findExplorer(str);
            if (explorer == null) {
                hashSet.add(str);
            } else if (!z) {
                try {
                    explorer.flush();
                } catch (Throwable th) {
                    Logger.debug("DiscoveryManager", "Failed to mark discoverable for explorer, explore id=" + str, th);
                    hashSet.add(str);
                }
            }
        }
        return hashSet;
    }

    /**
     * Copies the ids into a new list, so later registry changes do not alter the returned list.
     */
    public static ArrayList getExplorerIds() {
        Collection explorers = getExplorers();
        ArrayList arrayList = new ArrayList(explorers.size());
        Iterator it = explorers.iterator();
        while (it.hasNext()) {
            arrayList.add(((Transport) it.next()).getId());
        }
        return arrayList;
    }

    /**
     * Ids that Logger.isEmpty rejects return null without consulting the registry, and callers
     * record them as failures just like unknown ids.
     */
    public static Transport findExplorer(String str) {
        if (Logger.isEmpty(str)) {
            return null;
        }
        return (Transport) ExplorerRegistry.getInstance().explorers.get(str);
    }

    /**
     * Returns the registry map's values view directly rather than a copy.
     */
    public static Collection getExplorers() {
        return ExplorerRegistry.getInstance().explorers.values();
    }

    /**
     * str must not be null because equals is called on it; explorers whose channel is null never
     * match. The set is presized to twice the explorer count.
     */
    public static HashSet getExplorersByType(String str) {
        Collection explorers = getExplorers();
        HashSet hashSet = new HashSet(explorers.size() * 2);
        Iterator it = explorers.iterator();
        while (it.hasNext()) {
            Transport explorer = (Transport) it.next();
            if (str.equals(explorer.getChannel())) {
                hashSet.add(explorer);
            }
        }
        return hashSet;
    }

    /**
     * Lazily creates the shared mode-0 instance. The method is synchronized on the class and the
     * inner block takes the same monitor again, which works because Java monitors are reentrant.
     */
    public static synchronized DiscoveryManager2 getInstance() {
        DiscoveryManager2 discoveryManager2;
        synchronized (DiscoveryManager2.class) {
            if (instance == null) {
                instance = new DiscoveryManager2(0);
            }
            discoveryManager2 = instance;
        }
        return discoveryManager2;
    }

    /**
     * Builds the parameters of a codeless event. A parameter with a non-empty literal value is
     * copied as is; otherwise its path is matched against the view tree, and the first matched
     * view with non-empty text supplies the value. A null spec gives an empty bundle, and a
     * parameter with neither a value nor a text match adds no key.
     */
    public static Bundle buildEventBundle(EventSpec eventSpec, View view, View view2) {
        Bundle bundle = new Bundle();
        if (eventSpec == null) {
            return bundle;
        }
        List<ParameterSpec> unmodifiableList = Collections.unmodifiableList(eventSpec.parameters);
        if (unmodifiableList != null) {
            for (ParameterSpec parameter : unmodifiableList) {
                String str = parameter.value;
                String str2 = parameter.name;
                if (str != null && str.length() > 0) {
                    bundle.putString(str2, parameter.value);
                } else {
                    ArrayList arrayList = parameter.path;
                    if (arrayList.size() > 0) {
                        // Paths of type "relative" are searched from view2, the parent passed in
                        // by the touch listener; every other path type is searched from view. Each
                        // root's simple class name is passed along with the path.
                        for (Object item : parameter.pathType.equals("relative") ? ViewMatcher.findViews(view2, arrayList, 0, -1, view2.getClass().getSimpleName()) : ViewMatcher.findViews(view, arrayList, 0, -1, view.getClass().getSimpleName())) {
                            MatchedView matchedView = (MatchedView) item;
                            if (matchedView.getView() == null) {
                                continue;
                            } else {
                                String text = ViewTextUtil.textOf(matchedView.getView());
                                // Views with empty text are skipped, and break stops at the first
                                // non-empty one. For matches whose texts are "", "5" and "7", the
                                // bundle gets "5".
                                if (text.length() > 0) {
                                    bundle.putString(str2, text);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return bundle;
    }

    /**
     * Replaces the found-verifier's queue with the keys of the given devices, then prunes expired
     * entries and clears the lost-verifier. startExplorers must already have marked the channel
     * registry as running, or IllegalStateException is thrown. A null or empty list only logs and
     * returns, without touching either verifier.
     */
    public final void checkDevices(ArrayList arrayList) {
        ChannelRegistry channelRegistry = (ChannelRegistry) this.verifier;
        if (!channelRegistry.running) {
            throw new IllegalStateException("Can't check devices before validator is started");
        }
        if (arrayList == null || arrayList.isEmpty()) {
            Logger.info("ConnectivityVerifier", "No devices to verifiy, return", null);
            return;
        }
        DeviceFoundVerifier foundVerifier = (DeviceFoundVerifier) channelRegistry.channels;
        // The clear and refill happen under the verifier's lock, so code that synchronizes on the
        // verifier never sees the queue empty between the two steps.
        synchronized (foundVerifier) {
            HashSet devices = DeviceFoundVerifier.collectKeys(arrayList);
            foundVerifier.queue.clear();
            foundVerifier.queue.addAll(devices);
        }
        ((DeviceFoundVerifier) channelRegistry.channels).clearExpired();
        ((DeviceLostVerifier) channelRegistry.queue).clear();
    }

    /**
     * Synchronized on this instance so that two trims never delete from the same folders at once.
     * A folder is trimmed only when its file count has reached its limit. Then every file from
     * position limit-2 onward, in FileComparator(1) order, is deleted unless its path is in use.
     * For example, limit 10 with 12 files deletes the last 4 of the sorted list, leaving 8 plus
     * any in-use files.
     */
    public final synchronized void trimVideoCache() {
        Iterator it = getVideoDirs().iterator();
        HashSet hashSet = null;
        while (it.hasNext()) {
            FileGroup group = (FileGroup) it.next();
            File[] fileArr = group.files;
            if (fileArr != null && fileArr.length >= group.limit) {
                // The in-use set is built at most once per call, and only if some folder actually
                // needs trimming.
                if (hashSet == null) {
                    hashSet = collectCachedPaths();
                }
                int i3 = group.limit - 2;
                // A limit below 2 clamps the keep count to 0, so such a folder can be emptied of
                // everything except in-use files.
                int i4 = i3 < 0 ? 0 : i3;
                File[] fileArr2 = group.files;
                if (!(i4 < 0 || fileArr2 == null)) {
                    // A failure while sorting or deleting ends work on this folder only; the loop
                    // goes on to the next group.
                    try {
                        if (fileArr2.length > i4) {
                            // Arrays.asList is backed by group.files, so the sort also reorders
                            // that array in place.
                            List asList = Arrays.asList(fileArr2);
                            Collections.sort(asList, new FileComparator(1));
                            while (i4 < asList.size()) {
                                if (!hashSet.contains(((File) asList.get(i4)).getAbsolutePath())) {
                                    ((File) asList.get(i4)).delete();
                                }
                                i4++;
                            }
                        }
                    } catch (Throwable th) {
                        // cleanup failures are ignored
                    }
                }
            }
        }
    }

    /**
     * Lazily builds <base>/video_default, where the base is the String held in registrar, caches
     * it in announcer and creates the folder if it is absent. The path is returned even if mkdirs
     * could not create it; listing a missing folder then yields null, which trimVideoCache
     * tolerates.
     */
    public final String getDefaultVideoDir() {
        if (this.announcer == null) {
            this.announcer = StringHelpers.appendToString(new StringBuilder().append((String) this.registrar), File.separator, "video_default");
            File file = new File((String) this.announcer);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return (String) this.announcer;
    }

    /**
     * Records one certificate extension on the TaggedHolder in announcer. It is keyed by the OID's
     * value, uses z as the critical flag and stores the value's primitive encoding as bytes.
     * Encoding errors surface as IllegalArgumentException. This needs a mode-3 instance and must
     * run before generateCertificate for the extension to be included.
     */
    public final void writeValue(ObjectId objectId, boolean z, Encodable value) {
        ObjectIdKey key = new ObjectIdKey(objectId.value);
        TaggedHolder holder = (TaggedHolder) this.announcer;
        holder.getClass();
        try {
            holder.addExtension(key, z, value.toPrimitive().encode());
        } catch (IOException e) {
            throw new IllegalArgumentException("error encoding value: " + e);
        }
    }

    /**
     * Rejects the local device by returning false. Otherwise it looks for a known device with the
     * same cdsId, ignoring case. If that device has deviceType 5, its services are captured and it
     * is dropped through onDeviceLost on this transport; once addDevice reports a change, those
     * services are re-added to the new device via onServiceAdded. Returns addDevice's result.
     */
    public final boolean onDeviceFound(Transport transport, Device device) {
        if (Logger.isLocalDevice(device)) {
            Logger.error("DiscoveryManager", "Local device re-discovered again! This should not happen", null);
            return false;
        }
        DeviceRepository repository = (DeviceRepository) this.repository;
        ArrayList arrayList;
        // Known devices are copied while the repository lock is held, so the cdsId scan below runs
        // without holding it.
        synchronized (repository) {
            arrayList = new ArrayList(((HashMap) repository.devices).size());
            for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) repository.devices).entrySet()) {
                Device knownDevice = repository.deviceOf(entry);
                if (knownDevice != null) {
                    arrayList.add(knownDevice);
                }
            }
        }
        String str = device.cdsId;
        Device deviceEntry = null;
        // A new device with no cdsId, or an empty repository, never matches, and only the first
        // match is used.
        if (!Logger.isEmpty(str) && arrayList.size() != 0) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Device candidate = (Device) it.next();
                String str2 = candidate.cdsId;
                if (!Logger.isEmpty(str2) && str.equalsIgnoreCase(str2)) {
                    Logger.debug("WPDeviceUtil", "Found CdsId in list:" + Logger.describe(candidate), null);
                    deviceEntry = candidate;
                    break;
                }
            }
        }
        List list = null;
        if (deviceEntry != null) {
            // Devices of any other type that share the cdsId are only logged; they stay in the
            // repository alongside the new one.
            if (deviceEntry.deviceType == 5) {
                Logger.info("DiscoveryManager", "Found duplicate WhisperCast device - removing and transferring services", null);
                // Services are read before onDeviceLost runs, because that call may detach the old
                // device and fire removal callbacks for them.
                List services = ((DeviceRepository) this.repository).servicesOf(deviceEntry.uuid);
                onDeviceLost(transport, deviceEntry);
                list = services;
            } else {
                Logger.debug("DiscoveryManager", "Found CDS Duplicate that is not a WhisperCastDisplay! New Device=" + Logger.describe(device) + " duplicate=" + Logger.describe(deviceEntry), null);
            }
        }
        boolean b = ((DeviceRepository) this.repository).addDevice(transport, device);
        Logger.info("DiscoveryManager", "deviceFound(): uuid=" + Logger.describe(device) + " explorer=" + transport.getId() + " updated=" + b, null);
        // Transferred services are replayed only when addDevice reported a change; otherwise they
        // are not re-added.
        if (b) {
            ((RegistrarService) this.registrar).getClass();
            if (list != null) {
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    ServiceDescriptor service = (ServiceDescriptor) it2.next();
                    Logger.debug("DiscoveryManager", "service transferred: device=" + Logger.describe(device) + ", service=" + service.name, null);
                    onServiceAdded(transport, service, device);
                }
            }
        }
        return b;
    }

    /**
     * Detaches this transport from the device's repository entry. Only when that actually changed
     * the entry does it fire a service-removed callback for each service the device had. Services
     * are read before the detach, so the callbacks use the list as it stood beforehand. An unknown
     * uuid counts as no change and fires nothing.
     */
    public final void onDeviceLost(Transport transport, Device device) {
        List<ServiceDescriptor> services = ((DeviceRepository) this.repository).servicesOf(device.uuid);
        DeviceRepository repository = (DeviceRepository) this.repository;
        boolean removed;
        synchronized (repository) {
            String uuid = device.uuid;
            if (((HashMap) repository.devices).containsKey(uuid)) {
                removed = ((DeviceEntry) ((HashMap) repository.devices).get(uuid)).removeExplorer(transport);
            } else {
                removed = false;
            }
        }
        Logger.debug("DiscoveryManager", "deviceLost(): uuid=" + Logger.describe(device) + " explorer=" + transport.getId() + " updated=" + removed, null);
        if (removed) {
            if (services != null) {
                for (ServiceDescriptor service : services) {
                    ((RegistrarService) this.registrar).invokeServiceRemovedCallback(transport, service, device);
                }
            }
            ((RegistrarService) this.registrar).getClass();
        }
    }

    /**
     * Same lazy pattern as getDefaultVideoDir, for <base>/video_splash, cached in verifier.
     */
    public final String getSplashDir() {
        if (this.verifier == null) {
            this.verifier = StringHelpers.appendToString(new StringBuilder().append((String) this.registrar), File.separator, "video_splash");
            File file = new File((String) this.verifier);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return (String) this.verifier;
    }

    /**
     * Builds and signs an X.509 v3 certificate. Extensions recorded through writeValue are first
     * copied, in recorded order, into an ExtensionTable set on the generator. After the
     * mandatory-field check, the TBS sequence is built and signed with the OID in tracked and the
     * algorithm name in verifier, so initSignatureAlgorithm must have run first. The signature is
     * then wrapped, together with the AlgorithmId in repository, into the final certificate.
     * Encoding and parsing failures become CertificateGenerationException.
     */
    public final CertificateObject generateCertificate(PrivateKey privateKey) throws CertificateGenerationException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        TaggedHolder holder = (TaggedHolder) this.announcer;
        Vector vector = (Vector) holder.secondary;
        boolean isEmpty = vector.isEmpty();
        TbsCertificateGenerator gen = (TbsCertificateGenerator) this.registrar;
        if (!isEmpty) {
            Object defaultTable = ExtensionTable.DEFAULT;
            Vector vector2 = (Vector) holder.secondary;
            Hashtable hashtable = (Hashtable) holder.primary;
            ExtensionTable table = new ExtensionTable();
            table.entries = new Hashtable();
            table.order = new Vector();
            // secondary cannot be null here because isEmpty was just called on it, so the order
            // always comes from the insertion vector.
            Enumeration keys = vector2 == null ? hashtable.keys() : vector2.elements();
            while (keys.hasMoreElements()) {
                table.order.addElement(ObjectId.keyOf(keys.nextElement()));
            }
            Enumeration elements = table.order.elements();
            while (elements.hasMoreElements()) {
                ObjectIdKey key = ObjectId.keyOf(elements.nextElement());
                ExtensionValue value = (ExtensionValue) hashtable.get(key);
                table.entries.put(key, value);
            }
            gen.getClass();
            Extensions extensions = Extensions.from(table);
            gen.extensions = extensions;
            if (extensions != null) {
                Extension altName = extensions.get(Extension.ALT_NAME);
                // A critical alternative-name extension allows holderName to be null in the check
                // below; an empty sequence is then encoded in its place.
                if (altName != null && altName.critical) {
                    gen.altNameCritical = true;
                }
            }
        }
        // Any missing mandatory field throws IllegalStateException before any encoding starts.
        if (gen.serialNumber == null || gen.signatureAlgorithm == null || gen.subject == null || gen.rangeStart == null || gen.rangeEnd == null || (gen.holderName == null && !gen.altNameCritical) || gen.publicKeyInfo == null) {
            throw new IllegalStateException("not all mandatory fields set in V3 TBScertificate generator");
        }
        // In X.509 TBSCertificate order the items are version, serial, signature algorithm,
        // issuer, validity, subject, public key info and extensions. The generator's subject field
        // therefore fills the issuer slot, and holderName fills the subject slot.
        MultiFacade items = new MultiFacade(6);
        items.addItem(gen.version);
        items.addItem(gen.serialNumber);
        items.addItem(gen.signatureAlgorithm);
        items.addItem(gen.subject);
        // Validity is a nested sequence of rangeStart followed by rangeEnd.
        MultiFacade range = new MultiFacade(6);
        range.addItem(gen.rangeStart);
        range.addItem(gen.rangeEnd);
        items.addItem(new Sequence(range));
        Encodable holderName = gen.holderName;
        items.addItem(holderName == null ? new Sequence() : holderName);
        items.addItem(gen.publicKeyInfo);
        Extensions builtExtensions = gen.extensions;
        if (builtExtensions != null) {
            // Extensions go under explicit context tag 3 and are omitted entirely when none are
            // set.
            items.addItem(new TaggedObject(true, 3, builtExtensions));
        }
        TbsCertificate tbs = TbsCertificate.getInstance(new Sequence(items));
        byte[] bArr;
        try {
            bArr = SignatureUtil.sign((ObjectId) this.tracked, (String) this.verifier, privateKey, tbs);
        } catch (IOException e) {
            throw new CertificateGenerationException("exception encoding TBS cert", e);
        }
        try {
            MultiFacade certItems = new MultiFacade(6);
            certItems.addItem(tbs);
            certItems.addItem((AlgorithmId) this.repository);
            // The signature becomes a BIT STRING with 0 unused bits, placed after the TBS part and
            // the algorithm identifier stored by initSignatureAlgorithm.
            certItems.addItem(new BitString(bArr, 0));
            return new CertificateObject(CertificateStructure.getInstance(new Sequence(certItems)));
        } catch (CertificateParsingException e2) {
            throw new CertificateGenerationException("exception producing certificate object", e2);
        }
    }

    /**
     * Lists four cache folders, each paired with its limit from SharedHelpers: reward full,
     * splash, brand and default, in that order. Each folder is created if needed before it is
     * listed. A listing is null if the folder still cannot be read, and trimVideoCache skips such
     * groups.
     */
    public final ArrayList getVideoDirs() {
        ArrayList arrayList = new ArrayList();
        String rewardFullDir = getRewardFullDir();
        File[] listFiles = new File(rewardFullDir).listFiles();
        int i3 = SharedHelpers.rewardFullCacheLimit;
        FileGroup rewardGroup = new FileGroup(listFiles, i3);
        arrayList.add(rewardGroup);
        String f = getSplashDir();
        File[] listFiles2 = new File(f).listFiles();
        int i4 = SharedHelpers.splashCacheLimit;
        FileGroup splashGroup = new FileGroup(listFiles2, i4);
        arrayList.add(splashGroup);
        // The brand folder has no separate getter; its path is cached in repository using the same
        // lazy pattern.
        if (this.repository == null) {
            this.repository = StringHelpers.appendToString(new StringBuilder().append((String) this.registrar), File.separator, "video_brand");
            File file = new File((String) this.repository);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        String f3 = (String) this.repository;
        File[] listFiles3 = new File(f3).listFiles();
        int i5 = SharedHelpers.brandCacheLimit;
        FileGroup brandGroup = new FileGroup(listFiles3, i5);
        arrayList.add(brandGroup);
        String f4 = getDefaultVideoDir();
        File[] listFiles4 = new File(f4).listFiles();
        int defaultLimit = SharedHelpers.defaultCacheLimit;
        FileGroup defaultGroup = new FileGroup(listFiles4, defaultLimit);
        arrayList.add(defaultGroup);
        return arrayList;
    }

    /**
     * For each activity in the weak set, creates a ViewMatcher on its window's root view, passing
     * the main-thread Handler, the shared verifier set and the activity's simple name, and keeps
     * it in repository. This relies on the mode-0 field types.
     */
    public final void refreshFocusListeners() {
        for (Activity activity : (Set<Activity>) this.tracked) {
            if (activity != null) {
                View rootView = activity.getWindow().getDecorView().getRootView();
                String simpleName = activity.getClass().getSimpleName();
                ViewMatcher focusListener = new ViewMatcher(rootView, (Handler) this.registrar, (HashSet) this.verifier, simpleName);
                ((HashSet) this.repository).add(focusListener);
            }
        }
    }

    /**
     * Re-advertises this device. When the local device's fingerprint differs from the one last
     * stored on the DiscoveryStore, the explorer with id "tcomm" is paused; then, under the
     * store's lock, the endpoint service gets the new local device and any refreshed filters.
     * Every registered explorer is then resumed, including a paused tcomm, whether or not the
     * fingerprint changed. A failing explorer is logged and the rest still run.
     */
    public final void reAnnounceRecords() {
        // The snapshot is used only in the log lines.
        TaggedPayload update = ((RegistrarService) this.registrar).transportRegistry.takeSnapshot();
        Logger.debug("DiscoveryManager", "reAnnounceDiscoveryRecords() update=" + update, null);
        com.facebook.DiscoveryStore announcement = (com.facebook.DiscoveryStore) this.announcer;
        String str = (String) announcement.f;
        Device localDevice = Logger.getLocalDevice();
        String fingerprint = localDevice.fingerprint;
        // The new fingerprint is stored before the comparison, so the next call compares against
        // this one.
        announcement.f = fingerprint;
        if (!Logger.areEqual(str, fingerprint)) {
            Transport tcomm = null;
            for (Transport candidate : (Collection<Transport>) ExplorerRegistry.getInstance().explorers.values()) {
                if ("tcomm".equals(candidate.getId())) {
                    tcomm = candidate;
                    break;
                }
            }
            if (tcomm != null) {
                tcomm.pause();
            }
            synchronized (announcement.e) {
                ((EndpointDiscoveryService) announcement.b).setLocalDevice(localDevice);
                ArrayList filters = ((com.facebook.internal.DeviceCache) announcement.deviceCache).refreshedUpdates();
                if (!filters.isEmpty()) {
                    ((EndpointDiscoveryService) announcement.b).updateAllFilters(filters);
                }
            }
        }
        Iterator it = getExplorers().iterator();
        while (it.hasNext()) {
            Transport explorer = (Transport) it.next();
            try {
                explorer.resume();
            } catch (Exception e2) {
                Logger.error("DiscoveryManager", "Explorer " + (explorer != null ? explorer.getId() : "null") + " failed adding discovery record for " + ((HashSet) update.primary), e2);
            }
        }
    }

    /**
     * Same lazy pattern for <base>/video_reward_full, cached in tracked.
     */
    public final String getRewardFullDir() {
        if (this.tracked == null) {
            this.tracked = StringHelpers.appendToString(new StringBuilder().append((String) this.registrar), File.separator, "video_reward_full");
            File file = new File((String) this.tracked);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return (String) this.tracked;
    }

    /**
     * Always records the service on the device. Registered callbacks are notified only when the
     * service is accessible at the access level between that device and the local device;
     * otherwise it just logs and returns.
     */
    public final void onServiceAdded(Transport transport, ServiceDescriptor service, Device device) {
        ((DeviceRepository) this.repository).addService(service, device);
        RegistrarService registrarService = (RegistrarService) this.registrar;
        registrarService.getClass();
        if (Logger.isServiceAccessible(service, Logger.accessLevel(device, Logger.getLocalDevice()))) {
            String explorerId = transport.getId();
            CallbackConnectionCache listener = new CallbackConnectionCache(device, service, explorerId);
            registrarService.notifyCallbacks(listener);
            return;
        }
        Logger.debug("RegistrarService", "Service :" + service + ": from device :" + Logger.describe(device) + " to be accessed from this device. Skipping serviceAdded callback", null);
    }

    /**
     * Removes the named service from the device's entry under the repository lock. The removal
     * callback fires only if something was actually removed, so a repeated loss report for the
     * same service produces a single callback.
     */
    public final void onServiceLost(Transport transport, ServiceDescriptor service, Device device) {
        Logger.debug("DiscoveryManager", "serviceLost: device=" + device.uuid + ", service=" + service.name + ", explorer=" + transport.getId(), null);
        String uuid = device.uuid;
        String serviceName = service.name;
        DeviceRepository repository = (DeviceRepository) this.repository;
        boolean bool;
        synchronized (repository) {
            bool = repository.entryFor(uuid).removeService(serviceName);
        }
        if (bool) {
            ((RegistrarService) this.registrar).invokeServiceRemovedCallback(transport, service, device);
        }
    }

    /**
     * Stores the principal's DER encoding in the generator's subject field, which
     * generateCertificate places in the issuer position. An IOException while decoding becomes
     * IllegalArgumentException.
     */
    public final void setSubject(X500Principal x500Principal) {
        try {
            TbsCertificateGenerator gen = (TbsCertificateGenerator) this.registrar;
            PrincipalName name = new PrincipalName(x500Principal.getEncoded());
            gen.getClass();
            gen.subject = DistinguishedName.getInstance(name);
        } catch (IOException e) {
            throw new IllegalArgumentException("can't process principal: " + e);
        }
    }

    /**
     * Parses the key's standard encoding, which for X.509 public keys is a SubjectPublicKeyInfo,
     * and stores it on the generator. Any failure becomes IllegalArgumentException.
     */
    public final void setPublicKey(PublicKey publicKey) {
        try {
            ((TbsCertificateGenerator) this.registrar).publicKeyInfo = PublicKeyInfo.getInstance(new AsnReader(publicKey.getEncoded()).readObject());
        } catch (Exception e) {
            throw new IllegalArgumentException("unable to process key - " + e.toString());
        }
    }

    /**
     * Zero and negative serials are rejected. The value is stored as BigInteger's minimal
     * two's-complement bytes; for example, 128 becomes 0x00 0x80, and the leading zero keeps it
     * positive when decoded.
     */
    public final void setSerialNumber(BigInteger bigInteger) {
        if (bigInteger.compareTo(BigInteger.ZERO) <= 0) {
            throw new IllegalArgumentException("serial number must be a positive integer");
        }
        IntegerValue serial = new IntegerValue();
        serial.bytes = bigInteger.toByteArray();
        ((TbsCertificateGenerator) this.registrar).serialNumber = serial;
    }

    /**
     * Fixes the signature algorithm to SHA256WithRSAEncryption. The name goes into verifier; its
     * OID goes into tracked, taken from SignatureUtil's table by normalized name or else built
     * from the name itself; the matching AlgorithmId goes into repository and onto the generator.
     * generateCertificate reads all three, so this must run first on a mode-3 instance.
     */
    public final void initSignatureAlgorithm() {
        this.verifier = "SHA256WithRSAEncryption";
        ObjectId algorithmOid = null;
        try {
            Hashtable hashtable = SignatureUtil.algorithms;
            String normalizedName = SharedHelpers.upperCaseName("SHA256WithRSAEncryption");
            Hashtable hashtable2 = SignatureUtil.algorithms;
            if (hashtable2.containsKey(normalizedName)) {
                algorithmOid = (ObjectId) hashtable2.get(normalizedName);
            } else {
                algorithmOid = new ObjectId(normalizedName);
            }
            this.tracked = algorithmOid;
        } catch (Exception e) {
            throw new IllegalArgumentException("Unknown signature type requested: SHA256WithRSAEncryption");
        }
        AlgorithmId algorithmId = SignatureUtil.algorithmIdFor(algorithmOid);
        this.repository = algorithmId;
        TbsCertificateGenerator gen = (TbsCertificateGenerator) this.registrar;
        gen.signatureAlgorithm = algorithmId;
    }

    /**
     * Starts the connectivity verifiers once (a second call only logs a warning), then the
     * DiscoveryStore in announcer. It then attaches every registered explorer to this manager and
     * to the RegistrarService. It needs a manager whose verifier, announcer and registrar hold
     * those types.
     */
    public final void startExplorers() {
        Logger.debug("DiscoveryManager", "starting explorers", null);
        ChannelRegistry channelRegistry = (ChannelRegistry) this.verifier;
        if (channelRegistry.running) {
            Logger.warn("ConnectivityVerifier", "Already started, don't start again", null);
        } else {
            DeviceLostVerifier lostVerifier = (DeviceLostVerifier) channelRegistry.queue;
            synchronized (lostVerifier) {
                // The executor state and the new dispatcher thread are set under the
                // lost-verifier's lock. This happens before the found-verifier starts and before
                // running is set, so checkDevices passes only after both verifiers have started.
                lostVerifier.executor.setStatus(1);
                lostVerifier.dispatcher = new LostDispatcherThread(lostVerifier, lostVerifier.callback, lostVerifier.executor);
                lostVerifier.dispatcher.start();
            }
            ((DeviceFoundVerifier) channelRegistry.channels).start();
            channelRegistry.running = true;
        }
        ((com.facebook.DiscoveryStore) this.announcer).start();
        ArrayList arrayList = new ArrayList();
        // The snapshot is only logged.
        TaggedPayload update = ((RegistrarService) this.registrar).transportRegistry.takeSnapshot();
        Logger.debug("DiscoveryManager", "update=" + update, null);
        Iterator it = getExplorers().iterator();
        while (it.hasNext()) {
            Transport explorer = (Transport) it.next();
            explorer.attach(this, (RegistrarService) this.registrar);
        }
        ExplorerRegistry registry = ExplorerRegistry.getInstance();
        Iterator it3 = arrayList.iterator();
        while (it3.hasNext()) {
            Transport explorer = (Transport) it3.next();
            String str = explorer.getId();
            ((Transport) registry.explorers.remove(str)).stop();
        }
    }

    /**
     * Mode 3 prepares certificate generation: a generator preset to version value 2 under explicit
     * tag 0, which X.509 uses to mark v3, and an extension holder with an empty Hashtable and an
     * empty order Vector. Every other mode sets up codeless tracking with a main-thread Handler, a
     * weak activity set and fresh collections.
     */
    public DiscoveryManager2(int mode) {
        switch (mode) {
            case 3: {
                TbsCertificateGenerator gen = new TbsCertificateGenerator();
                gen.version = new TaggedObject(true, 0, new IntegerValue(2L));
                this.registrar = gen;
                TaggedHolder holder = new TaggedHolder(20, false);
                holder.primary = new Hashtable();
                holder.secondary = new Vector();
                this.announcer = holder;
                return;
            }
            default:
                this.registrar = new Handler(Looper.getMainLooper());
                this.tracked = Collections.newSetFromMap(new WeakHashMap());
                this.repository = new HashSet();
                this.verifier = new HashSet();
                this.announcer = new HashMap();
                return;
        }
    }

    /**
     * Leaves every field null; the video-cache getters then need registrar set to the base path
     * String before they are used.
     */
    public DiscoveryManager2() {
    }
}
