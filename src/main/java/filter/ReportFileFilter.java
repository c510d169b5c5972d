/*
 * Narrows a directory listing to the report files of one kind.
 */
package filter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the report files of one kind in the report directory. Kind 2 is error reports, named
 * error_log_ and a number, with .json.
 */
public final class ReportFileFilter implements FilenameFilter {
    public final int kind;

    public ReportFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String name) {
        // Only kind 2 is handled; any other kind throws on the first name checked, not at
        // construction.
        switch (this.kind) {
            case 2:
                // The whole name must match: "error_log_12.json" passes, while "error_log_.json"
                // and "error_log_12.json.bak" do not.
                return name.matches("^error_log_[0-9]+\\.json$");
            default:
                throw new UnsupportedOperationException("No report filter of kind " + this.kind);
        }
    }
}
