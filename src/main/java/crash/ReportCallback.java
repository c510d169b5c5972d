/*
 * Reacts to an upload response by deleting the uploaded reports' files from the report directory.
 * It deletes them only when the response has no error and its JSON body has success set to true.
 */
package crash;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import net.NetworkUtils;
import report.ErrorReport;

/**
 * Answer to a report upload. Kind 1: once the server confirms, the sent error report files are
 * deleted.
 */
public final class ReportCallback implements GraphRequest.Callback {
    public final List reports;
    public final int kind;

    public ReportCallback(List reports, int kind) {
        this.reports = reports;
        this.kind = kind;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        JSONObject json = response.getJSONObject();
        // optBoolean gives false when success is missing or not a boolean, so any unclear answer
        // leaves every file in place.
        if (response.getError() != null || json == null || !json.optBoolean("success")) {
            return;
        }
        File dir = NetworkUtils.getReportDir();
        if (dir == null) {
            return;
        }
        for (Object report : this.reports) {
            // Each element is cast to ErrorReport, and its fileName is resolved inside dir. The
            // result of delete is ignored, so a file that is already gone is not an error.
            new File(dir, ((ErrorReport) report).fileName).delete();
        }
    }
}
