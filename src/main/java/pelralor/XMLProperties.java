/*
 * A Properties subclass whose load and store use an XML document, parsed and written with JDOM.
 * Each key becomes a child element of the root, with the key as the element name and the value as
 * its text. Utils.loadConfig and saveConfig call load and store on whatever Properties object they
 * get, so an XMLProperties passed to them reads and writes this XML inside the gzip stream.
 */
package pelralor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

//
// XMLProperties:
//
// Properties stored as XML, one element per key
//
public class XMLProperties extends Properties {

	SAXBuilder	sax = new SAXBuilder();
	Document	document = null;

	public XMLProperties() {
	}

	public XMLProperties(Properties inProperties) {
		super(inProperties);
	}

	public void load(InputStream is) throws IOException {
		try	{
			// JDOM parse errors are rethrown as IOException so callers' IOException handling
			// covers them.
			document = sax.build(is);
			Iterator iterator = document.getRootElement().getChildren().iterator();
			while (iterator.hasNext()) {
				Element element = (Element)iterator.next();
				// Only direct children of the root are read; a repeated element name overwrites
				// the earlier value.
				put(element.getName(), element.getText() );
			}
		}
		catch (JDOMException jdome)	{
			throw new IOException(jdome.getMessage());
		}
	}

	public void store(OutputStream os, String header) throws IOException {
		XMLOutputter outp = new XMLOutputter("  ", true); 
		// Spaces in the header become underscores to form the root element name; for example,
		// "PelraLor config" gives PelraLor_config. Keys must also be valid XML element
		// names.
		Document document = new Document(new Element(header.replace(' ', '_')));
		// keySet covers this object's own entries only, so values inherited from the defaults
		// table are not written.
		Iterator iterator = keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String)iterator.next();
			document.getRootElement().addContent( new Element(key).setText(getProperty(key)));
		}
		outp.output(document, os);
	}

	void importProperties(Properties inProperties) {
        putAll(inProperties);
	}

	public static XMLProperties properties2XML(Properties inProperties) {
		// putAll copies the input's own entries into a new object with no defaults table.
		XMLProperties	xmlProperties = new XMLProperties();
		xmlProperties.importProperties(inProperties);
		return (xmlProperties);
	}

	public static void properties2XML(InputStream is, OutputStream os, String header) throws IOException {
		Properties	properties = new Properties();
		properties.load(is);

		properties2XML(properties).store(os, header);
		// Closing the output finishes a gzip stream such as the one Prop2XML passes; the input
		// stream is left open.
		os.close();
	}
}
