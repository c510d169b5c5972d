/*
 * Holds one report's fields for sending; toString leaves fileName out of the JSON.
 */
package report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error report read from its file: file name, time and message. toString gives the JSON sent
 * to the server.
 */
public final class ErrorReport {
    public String fileName;
    public Long timestamp;
    public String message;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // A null timestamp or message leaves that key out, since JSONObject.put removes the
            // key for a null value.
            json.put("timestamp", this.timestamp);
            json.put("error_message", this.message);
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }
}
