/*
 * Keeps on-device models by use key in a shared concurrent map and hands predictions to the
 * Facebook SDK's ModelManager. predict wraps one text and its feature vector into single-row
 * batches and returns the first label. parseModel turns one JSON model entry into an FbModel.
 */
package app.facebook;

import com.facebook.appevents.ml.ModelManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The on-device models known to the SDK, by use key (for example "DATA_DETECTION_ADDRESS").
 */
public final class ModelStore {
    public static final ConcurrentHashMap<String, FbModel> models = new ConcurrentHashMap<>();

    private ModelStore() {
    }

    /**
     * The label the task's model predicts for one text and its dense features, or null.
     * "SUGGEST_EVENT" predicts app events; any other task name runs integrity detection.
     */
    public static String predict(String task, String text, float[] features) {
        // Any task name other than "SUGGEST_EVENT", null included, selects integrity detection.
        ModelManager.Task modelTask = "SUGGEST_EVENT".equals(task)
                ? ModelManager.Task.MTML_APP_EVENT_PREDICTION : ModelManager.Task.MTML_INTEGRITY_DETECT;
        // Both arrays hold one row, so only predicted[0] carries a label; a null result is passed
        // on as null.
        String[] predicted = ModelManager.predict(modelTask, new float[][]{features}, new String[]{text});
        return predicted == null ? null : predicted[0];
    }

    /**
     * Where the last fetched model list is kept.
     */
    public static android.content.SharedPreferences prefs;

    /**
     * The model list from the server; null here, since no model server is asked.
     */
    public static org.json.JSONObject fetchModels() {
        return null;
    }

    /**
     * A model from its JSON entry ("use_case", "version_id", "asset_uri", "rules_uri",
     * "thresholds"), or null if an entry is missing.
     */
    public static FbModel parseModel(org.json.JSONObject json) {
        try {
            // A missing or wrongly typed required key throws JSONException, which returns null
            // below. Only rules_uri is optional, and it defaults to null.
            org.json.JSONArray thresholds = json.getJSONArray("thresholds");
            float[] values = new float[thresholds.length()];
            for (int i = 0; i < values.length; i++) {
                values[i] = (float) thresholds.getDouble(i);
            }
            return new FbModel(json.getString("use_case"), json.getInt("version_id"), json.getString("asset_uri"), json.optString("rules_uri", null), values);
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
