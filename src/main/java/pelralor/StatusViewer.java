/*
 * A window that, while shown, polls a set of work directories every five seconds on a thread of
 * its own and shows one indicator per directory. Showing the window waits for any earlier polling
 * thread to end, rebuilds the indicators from the config (their count and class name), and starts
 * a fresh thread. Hiding it clears keepRunning, so the thread ends after its current sleep. On
 * each pass the thread reads the prog= value from state.sah and the nresults= value from
 * user_info.sah in each directory and passes them to the indicator at the same index.
 */
package pelralor;

import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JFrame;

//
// StatusViewer
//
// Shows the progress of the SETI work units
//
public class StatusViewer extends JFrame implements Runnable {

	/**
	 * This column count is replaced by 3 in jbInit and later by pelralor.Columns.
	 */
	GridLayout gridLayout1 = new GridLayout(0, Integer.parseInt(Defaults.COLUMNS_DISPLAY));
	/**
	 * Index i matches the directory key whose suffix is i; run and the update methods depend on
	 * that.
	 */
	PercentComponent[]	percentComponent;
	Properties config = null;
	// JPB Viene resa false alla ricezione della chiusura della finestra
	volatile boolean	keepRunning = false;
	/**
	 * The thread sets this to null as it exits; setVisible joins it before starting a new one.
	 */
	Thread	statusThread = null;

	//
	// Construct the frame
	//
	private StatusViewer() {

	}

	//
	public StatusViewer(Properties inConfig) {
		config = inConfig;
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	//
	// Component initialization
	//
	private void jbInit() throws Exception  {
		this.setTitle("SETI Status");
		// With zero rows the grid adds rows as needed to hold the indicators.
		gridLayout1.setColumns(3);
		gridLayout1.setRows(0);
		this.getContentPane().setLayout(gridLayout1);
		// On close JFrame calls setVisible(false), which reaches the override below and stops
		// polling.
		this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		this.pack();
	}

	void startViewer() {
		int	i;

		// A second show clears the old indicators before building new ones.
		if (percentComponent != null) {
			this.getContentPane().removeAll();
			for (i = 0; i < percentComponent.length; i++)
				percentComponent[i] = null;
			percentComponent = null;
		}
		// The count of indicators follows pelralor.SubdirCount; with the default 0, the array
		// is empty and the polling thread still starts.
		percentComponent = new PercentComponent[Integer.parseInt(config.getProperty(Constants.SUBDIR_COUNT, Defaults.SUBDIR_COUNT))];
		i = 0;
		try {
			while (i < percentComponent.length) {
				// newInstance needs a public no-argument constructor; if loading fails, the error
				// is logged, the thread is not started and later slots stay null.
				percentComponent[i] = (PercentComponent)Class.forName(config.getProperty(Constants.PERCENT_CLASS, Defaults.PERCENT_CLASS)).newInstance();
		
				this.getContentPane().add(percentComponent[i].getComponent(config), null);
				i++;
			}
			this.pack();
			keepRunning = true;
			statusThread = new Thread(this);
			statusThread.start();
		}
		catch (ClassNotFoundException cnfe) {
			Log.println(5, cnfe);
		}
		catch (IllegalAccessException iae) {
			Log.println(5, iae);
		}
		catch (InstantiationException ine) {
			Log.println(5, ine);
		}
	}

	public void setVisible(boolean b) {
		// Acts only when the window goes from hidden to shown; join can block the caller up to one
		// five-second sleep while the old thread finishes.
		if (b && !isVisible()) {
			if (keepRunning)
				keepRunning = false;
			if (statusThread != null)
			{
				try {
					statusThread.join();
				}
				catch (InterruptedException ie) {
					Log.println(5, ie);
				}
			}
			startViewer();
		}
		else if (!b && isVisible()) {
			// The thread is not joined here; it stops once its current pass and sleep end.
			keepRunning = false;
		}
		// The superclass call comes last, so startViewer has already packed the new indicators
		// before the window is displayed.
		super.setVisible(b);
	}

	public void updatePercent(int index, double percent) {
		// index must lie within percentComponent; run passes only 0 to length-1.
		percentComponent[index].setPercent(percent);
	}

	public void updateCount(int index, int count) {
		percentComponent[index].setCount(count);
	}

	public void updateLabel(int index, String label) {
		percentComponent[index].setLabel(label);
	}

	//
	// implementa i metodi della Runnable
	//

	public void run() {
		int	subdirCount;
		File	subdir;
		BufferedReader	stateReader, userinfoReader;
		String	line;

		while (keepRunning) {
			subdirCount = percentComponent != null ? percentComponent.length : 0;

			if (config != null && subdirCount > 0) {
				// The column count is read again on each pass, so a config change shows up within
				// one polling period.
				gridLayout1.setColumns(Integer.parseInt(config.getProperty(Constants.COLUMNS_DISPLAY, Defaults.COLUMNS_DISPLAY)));
				this.pack();
				for (int i = 0; i < subdirCount; i++) {
					stateReader = userinfoReader = null;
					try {
						// Directory i comes from pelralor.DirN, numbered from 0 to
						// SubdirCount-1.
						subdir = new File(config.getProperty(Constants.SUBDIR + i));
	
						// Both files are opened before either is read, so a missing user_info.sah
						// also leaves the percent at -1.
						stateReader = new BufferedReader(new FileReader(new File(subdir, "state.sah")));
						userinfoReader = new BufferedReader (new FileReader(new File(subdir, "user_info.sah")));
						// Skips lines until one whose trimmed text starts with prog=; for example
						// "  prog=0.42" gives 0.42.
						for (line = stateReader.readLine(); line != null && !line.trim().startsWith("prog="); line = stateReader.readLine())
							;
						if (line != null)
							updatePercent(i, Double.parseDouble(line.trim().substring("prog=".length())));
						for (line = userinfoReader.readLine(); line != null && !line.trim().startsWith("nresults="); line = userinfoReader.readLine())
							;
						// Same scan for nresults=; "nresults=12" gives a count of 12.
						if (line != null)
							updateCount(i, Integer.parseInt(line.trim().substring("nresults=".length())));
						// The label is the last name in the directory path.
						updateLabel(i, subdir.getName());
					}
					catch (FileNotFoundException fnfe) {
						// -1 tells the indicator that a file is missing; count and label are not
						// updated in that case.
						updatePercent(i, -1);
					}
					catch (IOException ioe) {
						ioe.printStackTrace();
					}
					catch (NumberFormatException nfe) {
						// A value read while the file is being written keeps the last one shown.
						Log.println(5, nfe);
					}
					finally {
						// Both readers are closed whatever happened above, including when only the
						// first one opened.
						try {
							if (stateReader != null)
								stateReader.close();
							if (userinfoReader != null)
								userinfoReader.close();
						}
						catch (IOException ioe) {
							ioe.printStackTrace();
						}
					}
				}
			}
			try {
				// Five seconds between passes; an interrupt is only logged and polling continues.
				Thread.sleep(5000);
			}
			catch (InterruptedException ie) {
				Log.println(5, ie);
			}
		}

		// All'usci setto statusThread = null
		statusThread = null;
	}

}
