/*
 * Describes one downloadable model whose name and version map to a model file and a rule file
 * under facebook_ml/ in the app's files directory. The constructor builds those paths and creates
 * the directory. loadModel runs the completion at once if the model file exists. Otherwise it
 * starts a ModelDownloadTask when a URL is set. In both cases it then deletes files that belong to
 * other versions of the same model. The class also holds a static map of weight names, thirteen
 * tensor slots and a list of standard event names.
 */
package app.facebook;

import collection.LookupMap;

import com.facebook.SdkSettings;

import app.net.task.BackgroundTask2;

import util.AppUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public final class FbModel {
    public final File modelDir;
    public final String modelName;
    public final String downloadUrl;
    public final String rulesUrl;
    public final File modelFile;
    public final File rulesFile;
    public final float[] scaleFactors;
    public final int version;

    public FbModel(String modelName, int version, String modelUrl, String ruleUrl, float[] scaleFactor){
        this.modelName = modelName;
        this.version = version;
        this.scaleFactors = scaleFactor;
        this.downloadUrl = modelUrl;
        this.rulesUrl = ruleUrl;
        HashSet sdkBehaviors = SdkSettings.loggingBehaviors;
        // Called before SdkSettings.applicationContext is read to get the files directory.
        AppUtils.ensureReady();
        modelDir = new File(SdkSettings.applicationContext.getFilesDir(), "facebook_ml/");
        if (!modelDir.exists()) {
            modelDir.mkdirs();
        }

        // A name "address" with version 3 gives the files "address_3" and "address_3_rule".
        modelFile = new File(modelDir, modelName + '_' + version);
        rulesFile = new File(modelDir, modelName + '_' + version + "_rule");
    }

    public final void loadModel(Runnable onComplete){

        // The caller's callback is wrapped, together with this model, in BackgroundTask2(18, ...),
        // and that wrapper is what runs once the file is ready.
        Runnable finalCallback = new BackgroundTask2(18, this, onComplete);

        if (modelFile.exists()){
            finalCallback.run();
        }
        else if (downloadUrl != null){
            // The download is asynchronous; without an existing file and without a URL, the
            // callback never runs.
            ModelDownloadTask d = new ModelDownloadTask(downloadUrl, modelFile, finalCallback);
            d.execute(new String[0]);
        }

        // Makes sure max of one version defined at a time.
        File[] files = modelDir.listFiles();
        if (files == null) {
            return;
        }

        if (files.length == 0) {
            return;
        }

        String fileBasePrefix = modelName + '_' + version;
        int length = files.length;

        for (int i = 0; i < length; i++) {
            File file = files[i];
            String fileName = file.getName();
            // The match is by prefix. For "address" version 3, "address_2" is deleted while
            // "address_3_rule" and even "address_30" are kept. A download in progress writes to
            // the current version's file, so it survives the sweep.
            if (fileName.startsWith(modelName + '_') && !fileName.startsWith(fileBasePrefix)) {
                file.delete();
            }
        }
    }

    /**
     * Maps the dense1, dense2, dense3 and embedding weight names to the fc1, fc2, fc3 and embed
     * names.
     */
    public static final LookupMap weightRenameMap = new LookupMap();
    static {
        weightRenameMap.put("embedding.weight", "embed.weight");
        weightRenameMap.put("dense1.weight", "fc1.weight");
        weightRenameMap.put("dense2.weight", "fc2.weight");
        weightRenameMap.put("dense3.weight", "fc3.weight");
        weightRenameMap.put("dense1.bias", "fc1.bias");
        weightRenameMap.put("dense2.bias", "fc2.bias");
        weightRenameMap.put("dense3.bias", "fc3.bias");
    }

    /**
     * Public tensor slots that the code here leaves unset.
     */
    public TensorData tensor1;
    public TensorData tensor2;
    public TensorData tensor3;
    public TensorData tensor4;
    public TensorData tensor5;
    public TensorData tensor6;
    public TensorData tensor7;
    public TensorData tensor8;
    public TensorData tensor9;
    public TensorData tensor10;
    public TensorData tensor11;
    public TensorData tensor12;
    public TensorData tensor13;

    public static final List<String> standardEvents = Arrays.asList(
            "fb_mobile_add_to_cart",
            "fb_mobile_complete_registration",
            "other",
            "fb_mobile_purchase");
}
