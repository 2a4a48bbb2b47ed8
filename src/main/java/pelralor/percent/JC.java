/*
 * Shows a fraction as a circular gauge between a count label and a directory label, in one row of
 * three columns, and edits the gauge's type, tick and needle styles. getComponent and
 * getConfigComponent apply the given properties to the gauge and keep that same object.
 * confirmConfig writes the editor's selections into it, and cancelConfig reloads the editor from
 * it.
 */
package pelralor.percent;

import com.klg.jclass.swing.gauge.beans.JCCircularGaugeBean;

import java.awt.GridLayout;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JLabel;

import pelralor.PercentComponent;

/*
 * This class is the Percent representation UI, and provides access to its config UI
 */

public class JC extends JComponent implements PercentComponent{
	/**
	 * confirmConfig writes into this object, so it must be non-null before confirming.
	 */
	Properties configuration=null;	
	JCCircularGaugeBean percentComponent = new JCCircularGaugeBean();
	JLabel lblFooter = new JLabel("0%");
	/**
	 * Built by the first getConfigComponent call; confirmConfig and cancelConfig need it to exist.
	 */
	JCConfigure configureComponent = null;

	JLabel lblWUCount = new JLabel();
	JLabel lblDirectory = new JLabel();
	GridLayout gridLayout1 = new GridLayout();
	
	// Constructor
	public JC(){
		super();
		try{
		jbInit();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
		
	// Public
	

	/**
	 * Value to show on our indicator
	 * @see pelralor.PercentComponent#setPercent(double)
	 */
	public void setPercent(double d){
		// Negative fractions are ignored, so the needle and text keep their last values.
		if (d>=0){
		    percentComponent.setNeedleValue(d*100);
		    // Example: d=0.123456 gives about 12.3456, whose plain text cut to five characters
		    // gives 12.34%; d=1 gives 100.0%.
		    String s=java.math.BigDecimal.valueOf(100*d).toPlainString();
		    lblFooter.setText(s.substring(0,Math.min(5,s.length()))+"%");
		}
	}
	
	/**
	 * @see pelralor.PercentComponent#setCount(int)
	 */
	public void setCount(int c) {
		lblWUCount.setText(""+c);
	}
	/**
	 * @see pelralor.PercentComponent#setLabel(java.lang.String)
	 */
	public void setLabel(String s){
		lblDirectory.setText(s);
	}
	
    /**
	 * Applies the gauge settings from the given properties and keeps them
	 * @param p configuration properties, may be null
	 */
	void setConfiguration(Properties p){
		if (p!=null){		    
		    // Missing keys fall back to the defaults; a non-integer value makes parseInt throw
		    // NumberFormatException.
		    percentComponent.setType(Integer.parseInt(p.getProperty(JCConstants.GAUGE_TYPE,JCDefaults.GAUGE_TYPE)));
		    percentComponent.setTickStyle(Integer.parseInt(p.getProperty(JCConstants.TICK_STYLE,JCDefaults.TICK_STYLE)));
		    percentComponent.setNeedleStyle(Integer.parseInt(p.getProperty(JCConstants.NEEDLE_STYLE,JCDefaults.NEEDLE_STYLE)));
		}
		
		configuration=p;
	}
	/**
	 * @see pelralor.PercentComponent#getComponent(java.util.Properties)
	 */
	public JComponent getComponent(Properties p) {
		this.setConfiguration(p);
		return this;
	}
	/**
	 * @see pelralor.PercentComponent#getConfigComponent(java.util.Properties)
	 */
	public JComponent getConfigComponent(Properties p) {
		// Only the first call applies p; later calls return the existing editor and ignore their
		// argument.
		if (configureComponent==null){
			configureComponent = new JCConfigure();
			configureComponent.setConfiguration(p);
			setConfiguration(p);
		}
		return this.configureComponent;
	}
	/**
	 * @see pelralor.PercentComponent#confirmConfig()
	 */
	public void confirmConfig() {
		// Selected list indices are stored as the style codes that setConfiguration parses; the
		// gauge is not restyled here.
		configuration.setProperty(JCConstants.GAUGE_TYPE,configureComponent.lstGaugeType.getSelectedIndex()+"");
		configuration.setProperty(JCConstants.NEEDLE_STYLE,configureComponent.lstNeedleStyle.getSelectedIndex()+"");
		configuration.setProperty(JCConstants.TICK_STYLE,configureComponent.lstTickStyle.getSelectedIndex()+"");
		
	}
	/**
	 * @see pelralor.PercentComponent#cancelConfig()
	 */
	public void cancelConfig() {
	    configureComponent.setConfiguration(configuration);
	}
	
	
	private void jbInit() throws Exception {

		this.setLayout(gridLayout1);
		lblWUCount.setText("0");
		lblDirectory.setText(".");

		gridLayout1.setColumns(3);
		gridLayout1.setHgap(3);

		this.add(lblWUCount, null);
		this.add(percentComponent, null);		
		this.add(lblDirectory, null);

	}
}
