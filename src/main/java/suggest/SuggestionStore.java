/*
 * save passes the path id and the predicted event straight to the SDK's prediction history manager
 * and adds no logic of its own.
 */
package suggest;

import com.facebook.appevents.suggestedevents.PredictionHistoryManager;

/**
 * Remembers the event predicted for each clicked view path.
 */
public final class SuggestionStore {
    private SuggestionStore() {
    }

    public static void save(String pathId, String predictedEvent) {
        PredictionHistoryManager.addPrediction(pathId, predictedEvent);
    }
}
