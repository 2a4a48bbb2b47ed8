package pelralor.percent;

/*
 * Default values for JClass Gauge Properties
 */
public interface JCDefaults {

	/**
	 * These are decimal strings so they can be passed directly as getProperty defaults and then
	 * parsed with Integer.parseInt.
	 */
	public static final String GAUGE_TYPE = "1";
	public static final String NEEDLE_STYLE = "4";
	public static final String TICK_STYLE = "4";

}
