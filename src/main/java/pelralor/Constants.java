/*
 * Configuration property names, each built from BASE; Defaults declares a same-named default value
 * for most of them, such as SERVER_PORT with 2903.
 */
package pelralor;

/**
 * Property keys, all prefixed with "pelralor."; for example SUBDIR becomes "pelralor.Dir".
 */
public class Constants {
	public static final String BASE = "pelralor.";
	public static final String CONFIG_FILE = BASE + "ConfigFile";
	public static final String SERVER_PORT = BASE + "Proxy.Port";
	public static final String SUBDIR_COUNT = BASE + "SubdirCount";
	public static final String SUBDIR = BASE + "Dir";
	public static final String GAUGE_TYPE = BASE + "GaugeType";
	public static final String NEEDLE_STYLE = BASE + "NeedleStyle";
	public static final String TICK_STYLE = BASE + "TickType";
	public static final String PERCENT_CLASS = BASE + "PercentIndicator";
	public static final String COLUMNS_DISPLAY = BASE + "Columns";
	/**
	 * This key's text is the same string as Defaults.PERCENT_CLASS.
	 */
	public static final String PERCENT_CLASS_PROGRESSBAR = BASE + "percent.ProgressBar";
	public static final String PERCENT_CLASS_JCLASS = BASE + "percent.JC";
}
