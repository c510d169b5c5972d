/*
 * parse turns a settings JSON object into rules appended to the shared list, and refresh removes
 * rules that cannot match. The list is copy-on-write, so other threads can iterate it while rules
 * are added or removed.
 */
package settings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A rule for finding user data in text fields: key names the data ("em", "ph", ...), a text must
 * match pattern, and keywords are looked for in the field's labels. rules holds the known rules.
 */
public final class SettingsLoader {
    public static final List<SettingsLoader> rules = new CopyOnWriteArrayList<>();
    public final String key;
    public final List keywords;
    public final String pattern;

    public SettingsLoader(String key, List keywords, String pattern) {
        this.key = key;
        // Copies the keywords, so later changes to the caller's list do not reach the rule.
        this.keywords = new ArrayList(keywords);
        this.pattern = pattern;
    }

    /**
     * Adds one rule per key of the settings: {"em": {"k": "email,e-mail", "v": "pattern"}, ...};
     * a key without both parts is skipped.
     */
    public static void parse(org.json.JSONObject json) {
        java.util.Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            org.json.JSONObject rule = json.optJSONObject(key);
            if (rule == null || !rule.has("k") || !rule.has("v")) {
                continue;
            }
            // Keywords are split on commas without trimming: email,e-mail gives email and e-mail,
            // but email, e-mail keeps the leading space. Calling parse twice appends duplicate
            // rules.
            rules.add(new SettingsLoader(key, java.util.Arrays.asList(rule.optString("k").split(",")), rule.optString("v")));
        }
    }

    /**
     * Drops rules without keywords or pattern, which could never match.
     */
    public static void refresh() {
        // Iterating a copy-on-write list walks a snapshot, so removing during the loop does not
        // throw.
        for (SettingsLoader rule : rules) {
            if (rule.keywords.isEmpty() || rule.pattern == null || rule.pattern.isEmpty()) {
                rules.remove(rule);
            }
        }
    }
}
