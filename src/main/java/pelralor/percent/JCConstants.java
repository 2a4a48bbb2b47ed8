/*
 * Property keys for the gauge settings, each prefixed with BASE so they stay distinct in shared
 * properties.
 */
package pelralor.percent;

/*
 * Configuration keys for the JClass gauge indicator
 */
public interface JCConstants {
	static final String BASE = "pelralor.percent.JC.";
	
	static final String GAUGE_TYPE = BASE+ "GaugeType";
	static final String NEEDLE_STYLE = BASE+ "NeedleStyle";
	static final String TICK_STYLE = BASE+ "TickType";

	static final String PERCENT_CLASS = BASE + "PercentIndicator";
	
}
