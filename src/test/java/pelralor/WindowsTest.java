/*
 * Drives the program's windows through their Swing components and checks what they show and what
 * they save. setUp points the config file and log at a per-test temporary folder. Most tests open
 * a MainPanel through started, which waits for its proxy thread to accept connections. waitFor
 * polls for results that other threads produce, and exitStatus lets a test observe System.exit.
 */
package pelralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Permission;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WindowsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File configFile;

	@Before
	public void setUp() throws Exception {
		configFile = new File(tmp.getRoot(), "PelraLor.cfg");
		System.setProperty("pelralor.ConfigFile", configFile.getPath());
		Log.setLogFile(new File(tmp.getRoot(), "Program.log").getPath());
		// The proxy threads read the port from the live system properties, so only the proxy test
		// names one.
		System.setProperty("pelralor.Proxy.Port", "0");
	}

	/**
	 * Loaded from the file alone, without system-property defaults, so only values actually saved
	 * are seen.
	 */
	Properties savedSettings() {
		XMLProperties saved = new XMLProperties();
		Utils.loadConfig(saved, configFile);
		return saved;
	}

	/**
	 * mkdirs creates any missing parents, so a name such as "b/c" nests; with a null state the
	 * folder is left empty, without state.sah and user_info.sah.
	 */
	File setiDir(File parent, String name, String state, String userInfo) throws Exception {
		File dir = new File(parent, name);
		dir.mkdirs();
		if (state != null) {
			write(new File(dir, "state.sah"), state);
			write(new File(dir, "user_info.sah"), userInfo);
		}
		return dir;
	}

	static void write(File f, String text) throws Exception {
		FileWriter fw = new FileWriter(f);
		fw.write(text);
		fw.close();
	}

	/**
	 * Checks up to 100 times, 100 ms apart, for about ten seconds in all, then returns one final
	 * check so the caller can assert it.
	 */
	static boolean waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		return condition.getAsBoolean();
	}

	/** Waits until the panel's proxy thread has bound its port, so that it reads no later test's. */
	static MainPanel started(MainPanel panel) throws Exception {
		assertTrue(waitFor(() -> panel.taOutput.getText().contains("Accepting connections...")));
		return panel;
	}

	/** Runs r with System.exit turned into an exception and returns the status it asked for. */
	static int exitStatus(Runnable r) {
		// Every permission except exit is allowed; an exit throws a SecurityException carrying the
		// status, which ends r and is parsed below. The manager is removed in finally, and -1
		// means r returned without exiting.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}
			public void checkExit(int status) {
				throw new SecurityException("" + status);
			}
		});
		try {
			r.run();
			return -1;
		} catch (SecurityException se) {
			return Integer.parseInt(se.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void launchShowsTheCentredMainWindow() throws Exception {
		new Launch();
		MainPanel panel = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof MainPanel && f.isVisible())
				panel = (MainPanel) f;
		started(panel);
		assertEquals("Java PelraLor", panel.getTitle());
		assertEquals(new Dimension(400, 300), panel.getSize());
		assertTrue(configFile.exists());
		panel.dispose();
	}

	@Test
	public void proxyShowsEachConnectionsHeader() throws Exception {
		// Binding port 0 gets a free port from the system; the probe is closed so the panel's
		// proxy can bind that port.
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		System.setProperty("pelralor.Proxy.Port", "" + port);
		MainPanel panel = started(new MainPanel());
		assertTrue(panel.taOutput.getText().startsWith("Starting server on port " + port + "\nAccepting"));
		// A client that resets its connection mid-request leaves the listener serving the next one.
		Socket dropped = new Socket("127.0.0.1", port);
		dropped.getOutputStream().write("GET /dropped HTTP/1.0\r\n".getBytes());
		assertTrue(waitFor(() -> panel.taOutput.getText().contains("GET /dropped")));
		// A zero linger time makes close reset the connection instead of ending it normally.
		dropped.setSoLinger(true, 0);
		dropped.close();
		Socket s = new Socket("127.0.0.1", port);
		OutputStream os = s.getOutputStream();
		// Header lines, a blank line, then a body line; the checks below expect the header to be
		// shown up to the blank line and the body line not at all.
		os.write("GET /unit HTTP/1.0\r\nX-Test: one\r\n\r\nnot header\r\n".getBytes());
		os.flush();
		assertTrue(waitFor(() -> panel.taOutput.getText().contains("X-Test: one\n\nFinished serving 127.0.0.1")));
		s.close();
		String text = panel.taOutput.getText();
		assertTrue(text.contains("GET /unit HTTP/1.0\nX-Test: one\n"));
		assertFalse(text.contains("not header"));
	}

	@Test
	public void progressChoiceIsSavedAndCheckedAfterRestart() throws Exception {
		// The choice is saved at once, without any OK, and a second MainPanel that reads the file
		// shows it checked.
		started(new MainPanel()).mniFile_Progress_JClass.doClick();
		assertEquals("pelralor.percent.JC", savedSettings().getProperty("pelralor.PercentIndicator"));
		MainPanel restarted = started(new MainPanel());
		assertTrue(restarted.mniFile_Progress_JClass.isSelected());
		assertFalse(restarted.mniFile_Progress_ProgressBar.isSelected());
	}

	@Test
	public void exitEndsTheProgram() throws Exception {
		MainPanel panel = started(new MainPanel());
		// Exit calls System.exit with status 0, which exitStatus catches.
		assertEquals(0, exitStatus(() -> panel.mniFile_Exit.doClick()));
	}

	@Test
	public void aboutShowsTheProgramName() throws Exception {
		MainPanel panel = started(new MainPanel());
		// Clicked later on the event thread, so this thread is free to look for the dialog it
		// opens.
		SwingUtilities.invokeLater(() -> panel.jMenuHelpAbout.doClick());
		// A one-element array lets the lambda hand back the pane it finds.
		JOptionPane[] pane = new JOptionPane[1];
		assertTrue(waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
					pane[0] = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
			return pane[0] != null;
		}));
		assertEquals("Java PelraLor", pane[0].getMessage());
		SwingUtilities.getWindowAncestor(pane[0]).dispose();
	}

	@Test
	public void configureScanKeepsOnlySetiFolders() throws Exception {
		// root/a and root/a/b/c hold both files and root/empty holds neither, so the scan is
		// expected to keep two folders, the outer one first.
		File root = tmp.newFolder("tree");
		File first = setiDir(root, "a", "prog=0.1\n", "nresults=1\n");
		File second = setiDir(first, "b/c", "prog=0.2\n", "nresults=2\n");
		setiDir(root, "empty", null, null);
		DialogConfigure dialog = started(new MainPanel()).getDialogConfigure();
		// The root is set on the directory chooser directly instead of through its dialog, and is
		// then scanned.
		dialog.getDirectoryDialog().setSelectedFile(root);
		dialog.scanDirs();
		dialog.btnOK.doClick();
		Properties saved = savedSettings();
		assertEquals("2", saved.getProperty("pelralor.SubdirCount"));
		assertEquals(first.getPath(), saved.getProperty("pelralor.Dir0"));
		assertEquals(second.getPath(), saved.getProperty("pelralor.Dir1"));
		assertEquals(null, saved.getProperty("pelralor.Dir2"));
	}

	@Test
	public void gaugeSettingsAreSavedOnOkAndRestoredOnCancel() throws Exception {
		MainPanel panel = started(new MainPanel());
		// Choosing the JClass indicator first makes the dialog's settings panel the gauge one.
		panel.mniFile_Progress_JClass.doClick();
		DialogConfigure dialog = panel.getDialogConfigure();
		// The gauge settings sit in the dialog's NORTH; child 3 is the gauge-type list, which
		// comes after the three labels.
		JComponent gaugeSettings = (JComponent) ((BorderLayout) dialog.getContentPane().getLayout()).getLayoutComponent(BorderLayout.NORTH);
		JList types = (JList) gaugeSettings.getComponent(3);
		assertEquals(1, types.getSelectedIndex());
		types.setSelectedIndex(3);
		// OK saves the selected index under the gauge-type key.
		dialog.btnOK.doClick();
		assertEquals("3", savedSettings().getProperty("pelralor.percent.JC.GaugeType"));
		// Cancel puts the list back to the 3 that OK saved.
		types.setSelectedIndex(0);
		dialog.btnCancel.doClick();
		assertEquals(3, types.getSelectedIndex());
	}

	@Test
	public void statusShowsEachFoldersProgress() throws Exception {
		File unit = setiDir(tmp.getRoot(), "unit1", "x=1\nprog=0.5\n", "nresults=3\n");
		// A value caught half written is skipped, and the folders after it are still read.
		File partial = setiDir(tmp.getRoot(), "partial", "prog=\n", "nresults=1\n");
		Properties config = new XMLProperties(System.getProperties());
		// The folders are listed as partial, unit1, missing; the viewer's rows follow that order,
		// so children 1 and 2 belong to unit1 and the missing folder.
		Utils.setSubdirs(config, new javax.swing.DefaultListModel() {{
			addElement(partial);
			addElement(unit);
			addElement(new File(tmp.getRoot(), "missing"));
		}});
		StatusViewer viewer = new StatusViewer(config);
		viewer.setVisible(true);
		JComponent found = (JComponent) viewer.getContentPane().getComponent(1);
		JComponent missing = (JComponent) viewer.getContentPane().getComponent(2);
		// prog=0.5 from state.sah shows as 50.0% with a bar value of 50, and nresults=3 from
		// user_info.sah as the label "3"; the wait gives the viewer time to read the files.
		assertTrue(waitFor(() -> "50.0%".equals(((JProgressBar) found.getComponent(1)).getString())));
		assertEquals(50, ((JProgressBar) found.getComponent(1)).getValue());
		assertEquals("3", ((JLabel) found.getComponent(2)).getText());
		assertEquals("unit1", ((JLabel) found.getComponent(0)).getText());
		// The folder that does not exist turns its row red.
		assertTrue(waitFor(() -> Color.red.equals(missing.getBackground())));
		viewer.setVisible(false);
	}
}
