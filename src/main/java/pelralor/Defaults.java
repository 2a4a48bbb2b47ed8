package pelralor;

/**
 * Default property values, stored as strings so they can be passed directly as Properties
 * defaults.
 */
public interface Defaults {
	// Nome file di configurazione
	public static final String CONFIG_FILE = "PelraLor.cfg";
	// Server Port per connessioni socket proxy
	public static final String SERVER_PORT = "2903";
	// Numero di sottocartelle
	public static final String SUBDIR_COUNT = "0";
	// Tipo di Gauge per percentuale WU
	public static final String GAUGE_TYPE = "1";
	// Stile ago
	public static final String NEEDLE_STYLE = "4";
	// Stile TIC
	public static final String TICK_STYLE = "4";
	// % classe da usare
	public static final String PERCENT_CLASS = "pelralor.percent.ProgressBar";
	// numero di elementi da visualizzare per colonne
	public static final String COLUMNS_DISPLAY = "2";
}
