package pelralor;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Properties;

/**
 * The Configure dialog: the folder list of DialogSelectDirs, with the settings of the percent
 * indicator named by pelralor.PercentIndicator above it.
 */
public class DialogConfigure extends DialogSelectDirs {

	PercentComponent percentComponent = null;

	public DialogConfigure(Frame frame) {
		super(frame);
	}

	public void setConfiguration(Properties cfg) {
		super.setConfiguration(cfg);
		try {
			// The indicator is made by reflection, as StatusViewer makes its indicators.
			percentComponent = (PercentComponent)Class.forName(cfg.getProperty(Constants.PERCENT_CLASS, Defaults.PERCENT_CLASS)).newInstance();
			// The settings panel goes in the NORTH position, where the tests look for it, and
			// pack() resizes the dialog to take it in.
			this.getContentPane().add(percentComponent.getConfigComponent(cfg), BorderLayout.NORTH);
			pack();
		}
		catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
			// A class that cannot be found or made is logged at level 5 and no panel is added.
			Log.println(5, e);
		}
	}

	public void actionPerformed(ActionEvent evt) {
		// The indicator's settings go into the configuration first, so the one save on OK holds
		// both them and the folders.
		if (evt.getSource() == btnOK)
			percentComponent.confirmConfig();
		else if (evt.getSource() == btnCancel)
			percentComponent.cancelConfig();
		super.actionPerformed(evt);
	}
}
