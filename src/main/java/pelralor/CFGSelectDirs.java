/*
 * Swing panel that keeps a list of data folders holding a state.sah file, with Remove, Add... and
 * Scan buttons handled by its own actionPerformed. Add takes one folder from a shared directory
 * chooser and lists it only if isSetiDir accepts it. Scan walks the chosen folder with
 * findSetiSubdirs and replaces the whole list with the matches. Every list method casts the model
 * to DefaultListModel, so jbInit, run by the constructor, must install that model first.
 */
package pelralor;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CFGSelectDirs extends JComponent implements ActionListener {
	
	JPanel pnlSelectDirs = new JPanel();
	JList lstDirectories = new JList();
	JButton btnRemoveDirectory = new JButton();
	JButton btnAddDirectory = new JButton();
	JButton btnScanDirectories = new JButton();
	BorderLayout borderLayout1 = new BorderLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	/**
	 * Created on first use by getDirectoryDialog and shared by Add and Scan; scanDirs reads
	 * whatever this chooser last had selected.
	 */
	JFileChooser dlgCorrentDirectory;
	
	public CFGSelectDirs() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		DefaultListModel model = new DefaultListModel();
		this.setLayout(borderLayout1);
		lstDirectories.setModel(model);
		btnRemoveDirectory.setText("Remove");
		btnRemoveDirectory.addActionListener(this);
		btnAddDirectory.setText("Add...");
		btnAddDirectory.addActionListener(this);
		btnScanDirectories.setText("Scan");
		btnScanDirectories.addActionListener(this);

		pnlSelectDirs.setLayout(gridBagLayout1);
		this.add(pnlSelectDirs, BorderLayout.CENTER);
		pnlSelectDirs.add(btnRemoveDirectory, new GridBagConstraints(1, 1, 1, 1, 1.0D,
				1.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// The list sits in column 0, spans rows 1 to 3 and fills its cell, while the three buttons
		// stack in column 1, one per row, at natural size.
		pnlSelectDirs.add(new JScrollPane(lstDirectories,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),
				new GridBagConstraints(0, 1, 1, 3, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		pnlSelectDirs.add(btnAddDirectory, new GridBagConstraints(1, 2, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		pnlSelectDirs.add(btnScanDirectories, new GridBagConstraints(1, 3, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	public void clearDirs() {
		if (lstDirectories.getModel().getSize() > 0) ((DefaultListModel) lstDirectories.getModel()).clear();
	}

	/**
	 * Accepts a folder only if it directly contains an entry named state.sah; subfolders are not
	 * looked at here.
	 */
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
		// Builds the result depth first: f itself if it qualifies, then each accepted subfolder's
		// matches in listFiles order. With root/a/state.sah and root/a/b/state.sah, scanning root
		// yields [root/a, root/a/b].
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
		// listFiles gives null when f is not a directory or cannot be listed, so then only f's own
		// check counts.
		File subdirs[] = f.listFiles(DirFilter.dirFilter);
		if (subdirs != null) {
			for (i = 0; i < subdirs.length; i++) {
				// Recursion follows every subdirectory that DirFilter accepts, with no depth limit;
				// DirFilter leaves out a symbolic link looping back to an ancestor.
				if ((vsubs = findSetiSubdirs(subdirs[i])) != null) {
					for (int j = 0; j < vsubs.length; j++)
						vdirs.addElement(vsubs[j]);
				}
			}
		}
		// An empty result becomes null rather than a zero-length array, which is why callers test
		// for null.
		if (vdirs != null && vdirs.size() > 0) {
			ar_sub = new File[vdirs.size()];
			vdirs.toArray(ar_sub);
		}
		return ar_sub;
	}

	/**
	 * Reads the chooser's current selection instead of taking a parameter, so it relies on the
	 * dialog just shown. The list is cleared before refilling, so Scan replaces rather than
	 * appends, and a non-directory selection leaves it empty.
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
		}
	}
	
	public void addDir(File f) {
		Log.println(3, "Adding '" + f + "'");
		((DefaultListModel) lstDirectories.getModel()).addElement(f);
	}

	public void removeDir(File f) {
		Log.println(3, "Removing '" + f + "'");
		((DefaultListModel) lstDirectories.getModel()).removeElement(f);
	}

	public void removeDir(int idx) {
		Log.println(3, "Removing " + idx);
		((DefaultListModel) lstDirectories.getModel()).removeElementAt(idx);
	}

	public void removeSelectedDirs() {
		if (lstDirectories.getSelectedIndex() >= 0) {
			// For selected rows 1 and 3, deleting 3 then 1 removes both intended rows; the other
			// way round, row 3 would already have moved to 2.
			int[] idx = lstDirectories.getSelectedIndices();
			// Dall'ultimo al primo, perche' gli indici successivi non scorrano
			for (int x = idx.length - 1; x >= 0; x--)
				removeDir(idx[x]);
		}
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
		if (o == btnRemoveDirectory) {
			// getSelectedIndex is the lowest selected row, so this button removes one row even
			// when several are selected, unlike removeSelectedDirs.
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
