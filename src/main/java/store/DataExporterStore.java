/*
 * One shared instance, made when the class loads, keeps two raw maps that point in opposite
 * directions. Callers must update both maps to keep them consistent.
 */
package store;

import java.util.HashMap;

/**
 * The data exporters: each exporter's providers, and each provider's exporter.
 */
public final class DataExporterStore {
    private static final DataExporterStore INSTANCE = new DataExporterStore();

    public final HashMap providersByExporter = new HashMap();
    public final HashMap exportersByProvider = new HashMap();

    public static DataExporterStore getInstance() {
        return INSTANCE;
    }
}
