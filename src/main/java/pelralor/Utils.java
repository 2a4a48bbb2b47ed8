/*
 * Static helpers that map a list of directories to numbered config keys and back, and that read
 * and write the whole config through a gzip stream. A count key says how many numbered directory
 * keys exist, and readers loop from 0 to the count minus one. Load and store go through the
 * Properties object passed in, so the format inside the gzip stream is whatever that object's load
 * and store produce; an XMLProperties gives XML.
 */
package pelralor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

//
// Utils
//
// Helpers for the PelraLor configuration
//
public class Utils {

	private Utils() {}	// Per impedire di istanziare la class

	public static int getSubdirCount(Properties config) {
		// A count that is not a number throws NumberFormatException to the caller.
		return(Integer.parseInt(config.getProperty(Constants.SUBDIR_COUNT, Defaults.SUBDIR_COUNT)));
	}

	public static File getSubdir(Properties config, int index) {
		// The File constructor throws NullPointerException when pelralor.DirN is absent.
		return (new File(config.getProperty(Constants.SUBDIR + index)));
	}
	

	/**
	 * The model is cleared and refilled; for a count of 2, it receives the directories with
	 * suffixes 0 and 1.
	 */
	public static void getSubdirs(Properties config, DefaultListModel dlm) {
		int	subdirCount;

		// first get the num of subdirs
		subdirCount = getSubdirCount(config);

		dlm.clear();
		for (int i = 0; i < subdirCount; i++)
			dlm.addElement(getSubdir(config, i));
	}

	public static void setSubdirCount(Properties config, int count) {
		config.setProperty(Constants.SUBDIR_COUNT, "" + count);
	}

	public static void setSubdir(Properties config, int index, File subdir) {
		config.setProperty(Constants.SUBDIR + index, subdir.toString());
	}

	public static void setSubdirs(Properties config, ListModel lm) {
		int	subdirCount;

		// first clean propertyes from old subdirs
		subdirCount = getSubdirCount(config);
		// Old keys are removed using the old count, before setSubdirCount overwrites it. Example:
		// old count 3 and a list of 2 remove suffixes 0 to 2, then write 0 and 1.
		if (subdirCount > 0)
			for (int i = 0; i < subdirCount; i++)
				config.remove(Constants.SUBDIR + i);

		setSubdirCount(config, lm.getSize());
		int size = lm.getSize();
		// Each list element must be a File, or the cast throws ClassCastException.
		for (int i = 0; i < size; i++)
			setSubdir(config, i, (File)(lm.getElementAt(i)));
	}


	//////////////////////////////////////////////////////////////////////////////////
	//
	// Some usefull file i/o methods
	//
	//////////////////////////////////////////////////////////////////////////////////
	public static void saveConfig(Properties inConfig) {
		// The file name comes from pelralor.ConfigFile, defaulting to PelraLor.cfg in the
		// working directory.
		saveConfig(inConfig, new File(inConfig.getProperty(Constants.CONFIG_FILE, Defaults.CONFIG_FILE)));
	}

	public static void saveConfig(Properties inConfig, File configFile) {
		try {
			GZIPOutputStream gzos = new GZIPOutputStream(new FileOutputStream(configFile));
			inConfig.store(gzos, "PelraLor config");
			// Closing the gzip stream writes its trailer; without that the file cannot be read
			// back.
			gzos.close();
		}
		catch(FileNotFoundException fnfe) {
			// TODO Attivare menu messaggi di errore
			fnfe.printStackTrace();
		}
		catch(IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public static void loadConfig(Properties outConfig) {
		loadConfig(outConfig, new File(outConfig.getProperty(Constants.CONFIG_FILE, Defaults.CONFIG_FILE)));
	}

	public static void loadConfig(Properties outConfig, File configFile) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(configFile);
			// The file name is taken from outConfig itself, so a -D setting in its defaults can
			// point it at another file.
			outConfig.load(new GZIPInputStream(fis));
		}
		catch (FileNotFoundException fnfe) {
			Log.println(5, "Config file (" + configFile + ") not found: creating one (" + fnfe.getMessage() + ")");
			// A missing file is created from the current contents, so the next load finds one.
			saveConfig(outConfig, configFile);
		}
		catch (IOException ioe) {
			// Other read errors, such as a stream that is not gzip, are only printed; entries
			// already present stay unchanged.
			ioe.printStackTrace();
		}
		finally {
			try {
				// Only the file stream is closed, which releases the file.
				if (fis != null)
					fis.close();
			}
			catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
}
