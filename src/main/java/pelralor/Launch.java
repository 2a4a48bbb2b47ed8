package pelralor;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.UIManager;

public class Launch {
	/**
	 * Always false, so the frame keeps its preset size and is validated, not packed.
	 */
	boolean packFrame = false;

	public Launch() {
		MainPanel panel;
		panel = new MainPanel();
		// Validate frames that have preset sizes
		// Pack frames that have useful preferred size info, e.g. from their
		// layout
		if (packFrame) {
			panel.pack();
		} else {
			panel.validate();
		}
		// Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = panel.getSize();
		// Clamping to the screen size keeps the computed position from going negative, e.g. a
		// 1200-pixel window on a 1024 screen gets x = 0, not -88.
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		panel.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		panel.setVisible(true);
	}

	public static void main(String[] args) {
		try {
			// If the system look and feel fails to load, Swing's default is used and start-up
			// continues.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Launch();
	}
}
