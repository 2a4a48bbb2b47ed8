/*
 * Command-line converter that turns the first argument's properties file into the second
 * argument's XML file, one element per key, under a root element named Prop2XML.
 */
package pelralor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

//
// Prop2XML:
//
// Converts a gzipped properties file into a gzipped XML properties file
//
public class Prop2XML {

	public Prop2XML(String[] args) {
		// The program exits with status 1 unless exactly two paths are given.
		if (args.length != 2) {
			System.err.println("Errore: specificare file di input e file di output");
			System.exit(1);
		}

		try	{
			XMLProperties.properties2XML(new GZIPInputStream(new FileInputStream(args[0])),
				new GZIPOutputStream(new FileOutputStream(args[1])),
				"Prop2XML");
}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		new Prop2XML(args);
	}

}
