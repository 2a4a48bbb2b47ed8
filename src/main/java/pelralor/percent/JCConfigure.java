/*
 * Builds a three-column panel with a label over a single-choice list for each of gauge type,
 * needle style and tick style. setConfiguration then selects each list from stored settings, where
 * a list's position stands for the stored number.
 */
package pelralor.percent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/*
 * This class is the config UI of the JClass gauge: the selected index of each list is the value
 * that JC stores and hands to the gauge
 */

public class JCConfigure extends JPanel {
	JLabel lblGaugeType = new JLabel();
	JLabel lblNeedleStyle = new JLabel();
	JLabel lblTickStyle = new JLabel();
	/**
	 * Entry order carries meaning: a stored 2 selects "Half circle", so inserting or reordering
	 * entries changes what existing saved numbers show.
	 */
	JList lstGaugeType = new JList(new String[] {"Full circle", "Three quarters", "Half circle", "Quarter circle"});
	JList lstNeedleStyle = new JList(new String[] {"Hairline", "Thin", "Medium", "Thick", "Heavy"});
	JList lstTickStyle = new JList(new String[] {"No ticks", "5 ticks", "10 ticks", "15 ticks", "20 ticks"});
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	// Constructor
	public JCConfigure() {
		super();
		try {
			// A failure here is only printed, which can leave a panel without some of its labels
			// or lists.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Selects each list from the stored values, with JCDefaults where a value is missing
	 */
	public void setConfiguration(Properties p) {
		// A stored value that is not an integer makes parseInt throw NumberFormatException out of
		// this method, and the lists after it keep their old selection.
		lstGaugeType.setSelectedIndex(Integer.parseInt(p.getProperty(JCConstants.GAUGE_TYPE, JCDefaults.GAUGE_TYPE)));
		lstNeedleStyle.setSelectedIndex(Integer.parseInt(p.getProperty(JCConstants.NEEDLE_STYLE, JCDefaults.NEEDLE_STYLE)));
		lstTickStyle.setSelectedIndex(Integer.parseInt(p.getProperty(JCConstants.TICK_STYLE, JCDefaults.TICK_STYLE)));
	}

	private void jbInit() throws Exception {
		lblGaugeType.setText("Gauge type");
		lblNeedleStyle.setText("Needle style");
		lblTickStyle.setText("Tick style");
		lstGaugeType.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstNeedleStyle.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstTickStyle.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setLayout(gridBagLayout1);
		// Labels take row 0 and lists row 1, one column per setting; since they are added first,
		// the labels are children 0 to 2 and the lists 3 to 5.
		this.add(lblGaugeType, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		this.add(lblNeedleStyle, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		this.add(lblTickStyle, new GridBagConstraints(2, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		// Only the lists have vertical weight, and with NORTH and no fill they keep their natural
		// size at the top of any extra height.
		this.add(lstGaugeType, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.add(lstNeedleStyle, new GridBagConstraints(1, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		this.add(lstTickStyle, new GridBagConstraints(2, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
	}
}
