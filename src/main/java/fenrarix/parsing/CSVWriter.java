/*
 * Writes tuples as CSV rows to a file, either truncating it or appending to it, with one line per
 * tuple. Values are written as their toString text.
 */
package fenrarix.parsing;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import fenrarix.Tuple;

public final class CSVWriter implements Closeable, AutoCloseable {

	private char separator;
	private OutputStream out;
	
	public CSVWriter(File file, char separator, boolean append) throws FileNotFoundException {
		this.separator = separator;
		this.out = new FileOutputStream(file, append);
	}
	
	public void write(Tuple tuple) throws IOException {
		for(Iterator<Object> it = tuple.iterator(); it.hasNext();) {
			String s = it.next().toString();
			// A value that contains a quote, the separator or a space is wrapped in quotes, with
			// each inner quote doubled: x"y becomes "x""y", and a b becomes "a b".
			if(s.contains("\"") || s.contains(""+separator) || s.contains(" "))
				//gotta encapsulate the string in quotations and
				//also replace every quotation in it with two quotations
				s = "\""+s.replaceAll("\"", "\"\"")+"\"";
			out.write(s.getBytes());
			
			// The separator goes only between values, so a row never ends with one.
			if(it.hasNext())
				out.write(separator);
		}
		// Each row ends with CR LF, whatever the platform.
		out.write("\r\n".getBytes());
	}

	@Override
	public void close() throws IOException {
		out.close();
	}
	
	
}
