/*
 * Checks the settings and log helpers against real files in a per-test temporary folder: folder
 * lists saved and reloaded through Utils, Prop2XML converting a gzipped properties file to the XML
 * form, and Log's timestamps and level filter. setUp points the config file and log there before
 * each test.
 */
package pelralor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

import javax.swing.DefaultListModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File configFile;

	@Before
	public void setUp() {
		configFile = new File(tmp.getRoot(), "PelraLor.cfg");
		// Set before any Utils call, since the tests reach the file only through this system
		// property.
		System.setProperty("pelralor.ConfigFile", configFile.getPath());
		Log.setLogFile(new File(tmp.getRoot(), "Program.log").getPath());
	}

	@Test
	public void missingFileIsWrittenAndFoldersSurviveASave() {
		// Built over the system properties so that the path set in setUp is seen; the file does
		// not exist yet, and loading writes it.
		XMLProperties config = new XMLProperties(System.getProperties());
		Utils.loadConfig(config);
		assertTrue(configFile.exists());

		DefaultListModel dirs = new DefaultListModel();
		dirs.addElement(new File("/seti/one"));
		dirs.addElement(new File("/seti/two"));
		Utils.setSubdirs(config, dirs);
		Utils.saveConfig(config);
		XMLProperties loaded = new XMLProperties(System.getProperties());
		Utils.loadConfig(loaded);
		assertEquals("2", loaded.getProperty("pelralor.SubdirCount"));
		Utils.getSubdirs(loaded, dirs);
		assertEquals(new File("/seti/two"), dirs.get(1));

		// A shorter list leaves no folder of the longer one behind.
		dirs.removeElementAt(1);
		Utils.setSubdirs(loaded, dirs);
		// Dir1, stored by the earlier two-folder save, is removed rather than left beside the
		// shorter list.
		assertEquals(null, loaded.getProperty("pelralor.Dir1"));
	}

	@Test
	public void prop2XMLConvertsOldSettings() throws Exception {
		Properties old = new Properties();
		old.setProperty("pelralor.SubdirCount", "1");
		// The ampersand and angle brackets make the conversion escape XML special characters and
		// read them back unchanged.
		old.setProperty("pelralor.Dir0", "/seti/a & <b>");
		File in = new File(tmp.getRoot(), "old.cfg");
		File out = new File(tmp.getRoot(), "new.cfg");
		GZIPOutputStream gzos = new GZIPOutputStream(new FileOutputStream(in));
		old.store(gzos, null);
		gzos.close();

		new Prop2XML(new String[] {in.getPath(), out.getPath()});
		XMLProperties converted = new XMLProperties();
		Utils.loadConfig(converted, out);
		// Properties compare by their entries, so this holds only if every key and value came
		// through.
		assertEquals(old, converted);
		// Given only the input path, Prop2XML exits with status 1, which exitStatus turns into a
		// return value.
		assertEquals(1, WindowsTest.exitStatus(() -> new Prop2XML(new String[] {in.getPath()})));
	}

	@Test
	public void logWritesATimestampedLineForEachMessageLine() throws Exception {
		File log = new File(tmp.getRoot(), "Program.log");
		int level = Log.getLogLevel();
		try {
			// At level 5 the level-5 message is written, each of its two lines with its own
			// timestamp, and the level-3 one is dropped; at level 1 the level-3 message is
			// written.
			Log.setLogLevel(5);
			Log.println(5, "first\nsecond");
			Log.println(3, "detail");
			Log.setLogLevel(1);
			Log.println(3, "debug detail");
		} finally {
			// Restored so that the changed level of the static Log does not reach later tests.
			Log.setLogLevel(level);
		}
		List<String> lines = Files.readAllLines(log.toPath());
		assertEquals(3, lines.size());
		assertTrue(lines.get(0).matches("\\d+/\\d+/\\d+, \\d+:\\d+ first"));
		assertTrue(lines.get(1).endsWith(" second"));
		assertTrue(lines.get(2).endsWith(" debug detail"));
		assertFalse(lines.contains("detail"));
	}
}
