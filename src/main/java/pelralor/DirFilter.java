package pelralor;

import java.io.File;
import java.io.FileFilter;

/**
 * A single shared instance is enough because the filter holds no state.
 */
public class DirFilter implements FileFilter {
	public static DirFilter dirFilter = new DirFilter();
	public boolean accept(File f) {
		return f.isDirectory();
	}
}
