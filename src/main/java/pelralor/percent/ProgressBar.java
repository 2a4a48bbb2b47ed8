/*
 * Shows a fraction as a progress bar that paints its own text, between a right-aligned directory
 * label and a count label, in one row of three columns. It has no settings of its own:
 * getComponent and getConfigComponent only keep the given properties, the config view is a fixed
 * message label, and confirming or cancelling does nothing.
 */
package pelralor.percent;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import pelralor.PercentComponent;

/*
 * This class is the Percent representation UI, and provides access to its config UI
 */

public class ProgressBar extends JComponent implements PercentComponent{
	JProgressBar progressComponent = new JProgressBar();	
	Properties configuration=null;	
	JLabel lblFooter = new JLabel();
	/**
	 * Built by the first getConfigComponent call and reused afterwards.
	 */
	JLabel configureComponent = null;

	//Labels to be shown in owner JPanel
	JLabel lblWUCount = new JLabel("0");
	JLabel lblDirectory = new JLabel(".");
	GridLayout gridLayout1 = new GridLayout();
	
	// Constructor
	public ProgressBar(){
		super();
		if (configuration != null){
			progressComponent.setString("0%");
		}
		try{
		jbInit();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
		
	//
	// Public
	//

	/**
	 * Value to show on our indicator
	 * @see pelralor.PercentComponent#setPercent(double)
	 */
	public void setPercent(double d){
		// Negative input turns the background red instead of moving the bar; the next non-negative
		// value clears it by resetting the background to null.
		if (d>=0){
		    setBackground(null);
		    // The cast applies to d before scaling, so d=0.125 gives 12.5f, rounded to 13 on the
		    // bar's default 0 to 100 range.
		    progressComponent.setValue(Math.round((float)d*100));
		    String s=java.math.BigDecimal.valueOf(100*d).toPlainString();
		    // The text keeps more precision than the bar: d=0.125 shows 12.5%.
		    progressComponent.setString(s.substring(0,Math.min(5,s.length()))+"%");
			}else
			setBackground(Color.red);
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
	 * @see pelralor.PercentComponent#getComponent(java.util.Properties)
	 */
	public JComponent getComponent(Properties p) {
		configuration = p;
		return this;
	}
	/**
	 * @see pelralor.PercentComponent#getConfigComponent(java.util.Properties)
	 */
	public JComponent getConfigComponent(Properties p) {
		configuration = p;
		if (configureComponent==null)
			configureComponent = new JLabel("Nothing to configure");
		return this.configureComponent;
	}	
	/**
	 * @see pelralor.PercentComponent#confirmConfig()
	 */
	public void confirmConfig() {
	}
	
	/**
	 * @see pelralor.PercentComponent#cancelConfig()
	 */
	public void cancelConfig() {
	}

	//
	// Private
	//


	private void jbInit() throws Exception {

		// Needed for the bar to draw the text set in setPercent.
		progressComponent.setStringPainted(true);
		this.setLayout(gridLayout1);
		gridLayout1.setColumns(3);
		gridLayout1.setHgap(3);

	    lblDirectory.setHorizontalAlignment(SwingConstants.TRAILING);
		this.add(lblDirectory, null);
		this.add(progressComponent, null);		
		this.add(lblWUCount, null);


	}
}
