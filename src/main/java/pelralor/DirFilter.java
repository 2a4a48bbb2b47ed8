package pelralor;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

/**
 * A single shared instance is enough because the filter holds no state.
 */
public class DirFilter implements FileFilter {
	public static DirFilter dirFilter = new DirFilter();
	public boolean accept(File f) {
		if (!f.isDirectory())
			return false;
		// A link back to a folder on its own path is not followed, so a scan can't go round forever.
		try {
			File canonical = f.getCanonicalFile();
			for (File parent = f.getAbsoluteFile().getParentFile(); parent != null; parent = parent.getParentFile())
				if (parent.getCanonicalFile().equals(canonical))
					return false;
		}
		catch (IOException ioe) {
			return false;
		}
		return true;
	}
}
