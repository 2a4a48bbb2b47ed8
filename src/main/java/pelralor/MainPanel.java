/*
 * Builds the application's main Swing window and runs a line-reading socket listener on a
 * background thread that the constructor starts. The shared config is an XMLProperties object
 * layered over the JVM system properties. It is filled from the config file before the menus are
 * built, so the Progress check boxes start in their stored state. The listener serves one client
 * at a time: it copies received lines into the text area until the request header ends, and keeps
 * the open socket in activeConnections so stopServing can close it. Every menu item and button
 * reports to actionPerformed, which picks the indicator class, or opens the configure dialog or
 * status window; both are created on first use and given the same config object.
 */
package pelralor;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//
// MainPanel
//
// Description: Main Panel of the application
//
public class MainPanel extends JFrame implements Runnable, ActionListener {

	JPanel contentPane;
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenuFile = new JMenu();
    JMenu jMenuHelp = new JMenu();
    JMenuItem jMenuHelpAbout = new JMenuItem();
    JLabel statusBar = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea taOutput = new JTextArea();
    JPanel jPanel1 = new JPanel();
    JButton btnStatusViewer = new JButton();
    JButton btnConfigure = new JButton();
	/**
	 * The serving loop in run tests this flag only before each accept, so a thread already waiting
	 * in accept keeps waiting until the next client connects.
	 */
	boolean stopServer = false;
	/**
	 * Holds the socket of the connection being served; run adds it on accept and removes it when
	 * done, and stopServing empties the list from its end.
	 */
	Vector activeConnections = new Vector();
	/**
	 * The dialog fields and the status window start null and are created on first use by their
	 * getters; dialogConfigure is reset to null when the indicator class changes.
	 */
	DialogSelectDirs dlgSelectDirs = null;
	DialogConfigure dialogConfigure = null;
	StatusViewer frmStatusViewer = null;
	/**
	 * System properties act as the defaults table, so getProperty falls back to a -D value for any
	 * key the config file does not set.
	 */
	XMLProperties config = new XMLProperties(System.getProperties());
	JMenu mnuProgress = new JMenu();
	/**
	 * The two check boxes act as a pair: actionPerformed checks the chosen one and clears the
	 * other.
	 */
	JCheckBoxMenuItem mniFile_Progress_ProgressBar = new JCheckBoxMenuItem();
	JCheckBoxMenuItem mniFile_Progress_JClass = new JCheckBoxMenuItem();
	JMenuItem mniFile_Exit = new JMenuItem();

	//
	// Construct the frame
	//
	public MainPanel() {
		// Enabling window events lets processWindowEvent see WINDOW_CLOSING and end the JVM.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			// An exception here is only printed; the listener thread is started either way.
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// The proxy listener runs in a thread of its own.
		new Thread(this).start();
	}

	//
	// Component initialization
	//
	private void jbInit() throws Exception  {

		// The cast relies on a JFrame's default content pane being a JPanel.
		contentPane = (JPanel) this.getContentPane();
		//
		// Load initial settings
		//
		loadSettings();

		// loadSettings has already run, so the Progress check boxes hold their stored state before
		// they are labelled and wired.
		contentPane.setLayout(borderLayout1);
		this.setSize(new Dimension(400, 300));
		this.setTitle("Java PelraLor");
		statusBar.setText(" ");
		jMenuFile.setText("File");
		jMenuHelp.setText("Help");
		jMenuHelpAbout.setText("About");
		// Items and buttons all register this frame; actionPerformed tells them apart by the
		// identity of the event source.
		jMenuHelpAbout.addActionListener(this);
		btnStatusViewer.setText("Status");
		btnStatusViewer.addActionListener(this);
		btnConfigure.setText("Configure");
		btnConfigure.addActionListener(this);
		mnuProgress.setText("Progress");
		mniFile_Progress_ProgressBar.setText("ProgressBar");
		mniFile_Progress_ProgressBar.addActionListener(this);
		mniFile_Progress_JClass.setText("JClass");
		mniFile_Progress_JClass.addActionListener(this);
		mniFile_Exit.setText("Exit");
		mniFile_Exit.addActionListener(this);

		//
		// Help menu
		//
		jMenuHelp.add(jMenuHelpAbout);

		//
		// Build main menu
		//
		jMenuBar1.add(jMenuFile);
		jMenuBar1.add(jMenuHelp);
		this.setJMenuBar(jMenuBar1);

		//
		// Build Main panel
		//
		contentPane.add(statusBar, BorderLayout.SOUTH);
		contentPane.add(jScrollPane1, BorderLayout.CENTER);
		contentPane.add(jPanel1, BorderLayout.NORTH);

		//
		// Build Button Panel
		//
		jPanel1.add(btnConfigure, null);
		jPanel1.add(btnStatusViewer, null);

		//
		// Actual readable area to watch
		//
		jScrollPane1.getViewport().add(taOutput, null);

		//
		// Menu structure
		//
		jMenuFile.add(mnuProgress);
		// The Progress submenu sits inside File, ahead of Exit.
		jMenuFile.add(mniFile_Exit);
		mnuProgress.add(mniFile_Progress_ProgressBar);
		mnuProgress.add(mniFile_Progress_JClass);

		//
		// If needed start Log: ONLY IN DEBUG MODE
		//
		if (Boolean.getBoolean("Debug"))
			Log.setLogLevel(1);
	}

	void loadSettings() {

		// If the file is missing, Utils.loadConfig writes the current config out as a new file.
		Utils.loadConfig(config);
			// Each box is checked only when the stored class name equals its constant; a name that
			// matches neither leaves both unchecked.
			mniFile_Progress_JClass.setSelected(config.getProperty(Constants.PERCENT_CLASS, Defaults.PERCENT_CLASS).
				equals(Constants.PERCENT_CLASS_JCLASS));
			mniFile_Progress_ProgressBar.setSelected(config.getProperty(Constants.PERCENT_CLASS, Defaults.PERCENT_CLASS).
				equals(Constants.PERCENT_CLASS_PROGRESSBAR));

		}

	void saveSettings() {
		// XMLProperties.store writes only this object's own keys, so values that come solely from
		// system properties are not saved.
		Utils.saveConfig(config);
	}

	public void run() {
		ServerSocket ss;
		Socket	s;
		BufferedReader	br;
		int	endOfStream;

			taOutput.append("Starting server on port " + config.getProperty(Constants.SERVER_PORT, Defaults.SERVER_PORT) + "\n"); 
		try {
			// A non-numeric port throws NumberFormatException, which is not caught here and ends
			// the listener thread.
			ss = new ServerSocket(Integer.parseInt(config.getProperty(Constants.SERVER_PORT, Defaults.SERVER_PORT)));
			stopServer = false;

			while (!stopServer) {
				// Counts consecutive blank lines; one ends the request header
				int blankLines = 0;
				// Set when the client closes its stream
				endOfStream = 0;

				taOutput.append("Accepting connections...\n\n"); 
				// Blocks until a client connects; while one client is being read, later ones wait
				// in the socket backlog.
				s = ss.accept();
				activeConnections.add(s);
				br = new BufferedReader(new InputStreamReader(s.getInputStream()));
				taOutput.append("Started serving " + s.getInetAddress().getHostAddress() + "\n"); 
				// Reads until the first blank line, which ends the request header, or until the
				// client closes its stream; a client that drops the connection ends only its own turn.
				try {
					// Example: the lines "GET / HTTP/1.0", "Host: h" and "" set blankLines to 0, 0
					// and then 1, ending the loop; a line of spaces also counts, since it is
					// trimmed.
					while (endOfStream == 0 && blankLines < 1) {
						String line;
						line = br.readLine();
						if (line != null) {
							Log.println(3, line);
							taOutput.append(line + "\n"); 
							if (line.trim().length() == 0)
								blankLines++;
							else
								blankLines = 0;
						}
						else
							endOfStream = 1;
					}
					taOutput.append("Finished serving " + s.getInetAddress().getHostAddress() + "\n"); 
				}
				catch (IOException ioe) {
					ioe.printStackTrace();
					taOutput.append("\n * * * Errore nella connessione: " + ioe.getMessage() + " * * *\n\n"); 
				}

				// Cleanup runs after both a normal finish and a reading error; an IOException from
				// close goes to the outer catch and ends the listener.
				activeConnections.remove(s);
				br.close();
				s.close();
			}
			// Reached only once stopServer is set and one more client has been served.
			ss.close();
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
			taOutput.append("\n * * * Errore nella connessione: " + ioe.getMessage() + " * * *\n\n"); 
		}
	}
	//Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		// The superclass handles the event first, so any window listeners run before the JVM
		// exits.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			System.exit(0);
		}
	}
	private void stopServing() {
		Socket s;
		stopServer = true;

		// Closing a socket here makes a readLine blocked in run throw a SocketException, which run
		// reports as a connection error.
		while ((activeConnections.size()) > 0) {
			s = (Socket)activeConnections.elementAt(activeConnections.size() - 1);
			taOutput.append("Closing connection with " + s.getInetAddress().getHostAddress()); 
			try {
				s.close();
			}
			catch (IOException ioe) {
				ioe.printStackTrace();
				taOutput.append("\n\n * * * Errore nella disconnessione: " + ioe.getMessage() + " * * *\n\n"); 
			}
			taOutput.append(".\n");
			activeConnections.remove(s);
		}
	}

	//
	// Dialogs Dialogs Dialogs
	//
	DialogSelectDirs getDialogSelectDirs() {
		// The dialog is built once and reused, and it is handed the shared config object, not a
		// copy of it.
		if (dlgSelectDirs == null) {
			dlgSelectDirs = new DialogSelectDirs(this);
			dlgSelectDirs.setConfiguration(config);
		}
		return(dlgSelectDirs);
	}

	DialogConfigure getDialogConfigure() {
		if (dialogConfigure == null) {
			dialogConfigure = new DialogConfigure(this);
			dialogConfigure.setConfiguration(config);
		}
		return(dialogConfigure);
	}

	//
	// Windows Frames Windows Frames Windows Frames
	//
	void toggleStatusViewer () {
		// StatusViewer overrides setVisible, so each show rebuilds its indicators and starts
		// polling, and each hide stops polling.
		if (frmStatusViewer == null) {
			frmStatusViewer = new StatusViewer(config);
		}
		if (frmStatusViewer.isVisible()) {
			frmStatusViewer.setVisible(false);
		}
		else
			frmStatusViewer.setVisible(true);
	}

	//
	// ActionEvents
	//
	public void actionPerformed(ActionEvent e) {
		Object	o;


		o = e.getSource();
		if (o == mniFile_Exit) {
			System.exit(0);
		}
		else if (o == mniFile_Progress_JClass) {
			// StatusViewer later creates its indicators by passing this stored class name to
			// Class.forName.
			config.setProperty(Constants.PERCENT_CLASS, Constants.PERCENT_CLASS_JCLASS);
			// A check box menu item toggles itself when clicked, so setState(true) re-checks it if
			// it was already checked and was just cleared.
			mniFile_Progress_JClass.setState(true);
			mniFile_Progress_ProgressBar.setState(false);
			saveSettings();
			// The next Configure shows the settings of the indicator just chosen.
			dialogConfigure = null;
		}
		else if (o == mniFile_Progress_ProgressBar) {
			config.setProperty(Constants.PERCENT_CLASS, Constants.PERCENT_CLASS_PROGRESSBAR);
			mniFile_Progress_ProgressBar.setState(true);
			mniFile_Progress_JClass.setState(false);
			saveSettings();
			dialogConfigure = null;
		}
		else if (o == btnStatusViewer) {
			toggleStatusViewer();
		}
		else if (o == btnConfigure) {
			getDialogConfigure().show();
		}
		else if (o == jMenuHelpAbout) {
			JOptionPane.showMessageDialog(this, getTitle());
		}
	}

}
