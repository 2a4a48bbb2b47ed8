/*
 * Modal dialog that edits the list of data folders kept in a Properties configuration.
 * setConfiguration reads the stored folders through Utils and appends them to the list. Add,
 * Remove and Scan then change the list as in CFGSelectDirs, and pack runs after each change so the
 * dialog resizes to fit the list. OK writes the list model back through Utils and saves; Cancel
 * only hides.
 */
package pelralor;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DialogSelectDirs extends JDialog implements ActionListener {
	
	JPanel pnlSelectDirs = new JPanel();
	JList lstDirectories = new JList();
	JButton btnRemoveDirectory = new JButton();
	JButton btnAddDirectory = new JButton();
	JButton btnScanDirectories = new JButton();
	JPanel jPanel2 = new JPanel();
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JFileChooser dlgCorrentDirectory;

	/**
	 * Set only by setConfiguration or getConfiguration; OK hands this field to Utils as it stands,
	 * so it is null there if neither ran.
	 */
	Properties configuration=null;
	
	public DialogSelectDirs(Frame frame) {
		// Passing true makes the dialog modal, so setVisible(true) blocks the caller until OK or
		// Cancel hides it.
		super(frame, true);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		DefaultListModel model = new DefaultListModel();
		lstDirectories.setModel(model);
		btnRemoveDirectory.setText("Remove");
		btnRemoveDirectory.addActionListener(this);
		btnAddDirectory.setText("Add...");
		btnAddDirectory.addActionListener(this);
		btnScanDirectories.setText("Scan");
		btnScanDirectories.addActionListener(this);
		
		btnOK.setText("OK");
		btnOK.addActionListener(this);
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(this);
		pnlSelectDirs.setLayout(gridBagLayout1);
		this.getContentPane().add(pnlSelectDirs, BorderLayout.CENTER);
		pnlSelectDirs.add(btnRemoveDirectory, new GridBagConstraints(1, 1, 1, 1, 1.0D,
				1.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnlSelectDirs.add(new JScrollPane(lstDirectories,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),
				new GridBagConstraints(0, 1, 1, 3, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		pnlSelectDirs.add(btnAddDirectory, new GridBagConstraints(1, 2, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		pnlSelectDirs.add(btnScanDirectories, new GridBagConstraints(1, 3, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(btnOK, null);
		jPanel2.add(btnCancel, null);
		pack();
	}

	public void setConfiguration(Properties cfg) {
		int idx;
		int subdircount;
		File dir;

		// The count is read before the loop, and the list is not cleared first, so calling this
		// twice lists each folder twice.
		subdircount = Utils.getSubdirCount(cfg);
		configuration = cfg;
		if (subdircount > 0) {
			for (idx = 0; idx < subdircount; idx++) {
				dir = Utils.getSubdir(configuration,idx);
				addDir(dir);
			}
		}
	}
	
	public Properties getConfiguration() {
		// Never returns null: a missing configuration is replaced by an empty Properties, which OK
		// will then save.
		if (configuration==null) configuration=new Properties();
		return configuration;
	}
	
	boolean isSetiDir(File f) {
		if ((new File(f, "state.sah")).exists()) {
			Log.println(3, "Found state.sah in " + f);
			return true;
		} else {
			Log.println(3, "state.sah not found in " + f);
			return false;
		}
	}

	// Cerca ricorsivamente le cartelle contenenti i dati
	File[] findSetiSubdirs(File f) {
		// Returns matches depth first, f before its subfolders, and null instead of an empty array
		// when nothing matches; with only root/x/state.sah, scanning root gives [root/x].
		Vector vdirs;
		File vsubs[];
		int i;
		File ar_sub[] = null;
		vdirs = new Vector();
		Log.println(2, "Scanning " + f);
		if (isSetiDir(f)) {
			Log.println(3, "Adding '" + f + "'");
			vdirs.addElement(f);
		}
		// listFiles returns null for a non-directory or one that cannot be listed, so recursion
		// stops there.
		File subdirs[] = f.listFiles(DirFilter.dirFilter);
		if (subdirs != null) {
			for (i = 0; i < subdirs.length; i++) {
				if ((vsubs = findSetiSubdirs(subdirs[i])) != null) {
					for (int j = 0; j < vsubs.length; j++)
						vdirs.addElement(vsubs[j]);
				}
			}
		}
		if (vdirs != null && vdirs.size() > 0) {
			ar_sub = new File[vdirs.size()];
			vdirs.toArray(ar_sub);
		}
		return ar_sub;
	}

	/**
	 * Uses the chooser's latest selection and clears the list even when nothing matches, so Scan
	 * replaces rather than appends. The final pack covers the empty case, where addDir never runs.
	 */
	void scanDirs() {
		File f[];
		if (getDirectoryDialog().getSelectedFile() != null) {
			if (getDirectoryDialog().getSelectedFile().isDirectory())
				f = findSetiSubdirs(getDirectoryDialog().getSelectedFile());
			else
				f = null;
			((DefaultListModel) lstDirectories.getModel()).clear();
			if (f != null) {
				for (int i = 0; i < f.length; i++)
					addDir(f[i]);
			}
			pack();
		}
	}

	/**
	 * Appends without checking for duplicates or state.sah; callers decide whether the folder
	 * qualifies.
	 */
	void addDir(File f) {
		Log.println(3, "Adding '" + f + "'");
		((DefaultListModel) lstDirectories.getModel()).addElement(f);
		pack();
	}

	void removeDir(File f) {
		Log.println(3, "Removing '" + f + "'");
		((DefaultListModel) lstDirectories.getModel()).removeElement(f);
		pack();
	}

	/**
	 * idx must be an existing row, else removeElementAt throws ArrayIndexOutOfBoundsException.
	 */
	void removeDir(int idx) {
		Log.println(3, "Removing " + idx);
		((DefaultListModel) lstDirectories.getModel()).removeElementAt(idx);
		pack();
	}

	JFileChooser getDirectoryDialog() {
		if (dlgCorrentDirectory == null) {
			dlgCorrentDirectory = new JFileChooser("");
			dlgCorrentDirectory.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
		return dlgCorrentDirectory;
	}

	public void actionPerformed(ActionEvent evt) {
		Object o = evt.getSource();
		if (o == btnOK) {
			// Utils receives the list model itself, in display order, and then the whole
			// configuration is written.
			Utils.setSubdirs(configuration,lstDirectories.getModel());
			Utils.saveConfig(configuration);
			setVisible(false);
		} else if (o == btnCancel) {
			setVisible(false);
		} else if (o == btnRemoveDirectory) {
			// Only the lowest selected row is removed, since getSelectedIndex returns the first
			// selection.
			if (lstDirectories.getSelectedIndex() >= 0) removeDir(lstDirectories.getSelectedIndex());
		} else if (o == btnAddDirectory) {
			if ((getDirectoryDialog().showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
					&& getDirectoryDialog().getSelectedFile() != null) {
				if (isSetiDir(getDirectoryDialog().getSelectedFile()))
					addDir(getDirectoryDialog().getSelectedFile());
				else
					JOptionPane.showMessageDialog(this, "Not a SETI directory!");
			}
		} else if (o == btnScanDirectories) {
			if ((getDirectoryDialog().showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
					&& getDirectoryDialog().getSelectedFile() != null) {
				scanDirs();
			}
		}
	}
	
}
