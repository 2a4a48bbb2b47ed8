/*
 * Static logger that appends timestamped lines to one file and drops any message whose level is
 * below the shared threshold logLevel. The threshold starts at 5 and drops to 0 when the Debug
 * system property is true. Each println call opens the file in append mode, writes and closes it.
 */
package pelralor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.StringTokenizer;

public final class Log {
	private static String logFile = "Program.log";
	private static byte logLevel = 5;
	private static DateFormat dformat;

	static {
		if (Boolean.getBoolean("Debug")) {
			System.out.println("Debug attivo: " + (new File(Log.logFile)).getAbsolutePath());
			Log.logLevel = 0;
		}
		Log.dformat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.ITALY);
	}

	public static void setLogFile(String logname) {
		Log.logFile = logname;
	}

	public static boolean removeLogFile() {
		File thisLogFile;
		boolean result;

		result = false;
		thisLogFile = new File(Log.logFile);
		if (thisLogFile.isFile()) {
			result = thisLogFile.delete();
		}
		return result;
	}

	public static void setLogLevel(int level) {
		Log.logLevel = (byte) level;
	}

	public static int getLogLevel() {
		return Log.logLevel;
	}

	public static void println(int level, String s) {
		PrintWriter outputfile;
		String stime;
		StringTokenizer stk;

		outputfile = null;
		// Levels above 9 are clamped to 9, so level 12, for example, is written whenever the
		// threshold is 9 or lower.
		if (level >= 10) level = 9;
		if (level >= Log.logLevel) {
			synchronized (Log.logFile) {
				try {
					outputfile = new PrintWriter(new BufferedWriter(new FileWriter(Log.logFile, true)));
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				if (outputfile != null) {
					stime = (Log.dformat.format(Calendar.getInstance().getTime()) + " ");
					// Each line of a multi-line message gets the same timestamp prefix;
					// StringTokenizer skips empty lines.
					stk = new StringTokenizer(s, "\n\f\r");
					while (stk.hasMoreTokens()) {
						outputfile.println(stime + stk.nextToken());
					}
					outputfile.close();
				}
				if (level <= 1) System.out.println(s);
			}
		}
	}

	public static void println(int level, Throwable e) {
		StringWriter swriter = new StringWriter();
		PrintWriter pwriter = new PrintWriter(swriter);

		// Full stack traces are kept only when the threshold is below 4; otherwise just the
		// message text is logged.
		if (Log.logLevel < 4) {
			e.printStackTrace(pwriter);
		} else {
			pwriter.println(e.getLocalizedMessage());
		}
		Log.println(level, swriter.toString());
	}
}
