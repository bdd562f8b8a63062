package fenrarix.parsing;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

import fenrarix.Tuple;

public final class CSVReader implements Closeable, AutoCloseable {

	private char separator;
	private Scanner in;
	private boolean closed = false;
	
	public CSVReader(File file, char separator) throws FileNotFoundException {
		this.separator = separator;
		this.in = new Scanner(new FileInputStream(file));
	}
	
	/**
	 * Returns null once no lines remain. The scanner is closed right after the last line, so
	 * hasNextTuple turns false without another read.
	 */
	public Tuple read() throws FileNotFoundException {
		if(!closed && in.hasNextLine()) {
			String line = in.nextLine();
			Tuple tuple = parseLine(line, separator);
			if(!in.hasNextLine()) {
				in.close();
				closed = true;
			}
			return tuple;
		} else
			return null;
	}
	
	public boolean hasNextTuple() {
		if(!closed && in.hasNextLine())
			return true;
		else
			return false;
	}
	
	/**
	 * Splits on the separator outside quotes. A run of quotes met outside quotes starts with the
	 * opening one; after that each pair adds one literal quote, and an odd count toggles the quoted
	 * state. So "" is an empty value and """" a single quote. With ',' as separator, a,"b,c","x""y"
	 * gives a | b,c | x"y.
	 */
	private static Tuple parseLine(String line, char separator) {
		ArrayList<String> values = new ArrayList<>();
		
		StringBuilder sb = new StringBuilder();
		boolean quote = false;
		lineLoop: for(int i = 0; i < line.length(); ) {
			char c = line.charAt(i);
			int quotes = 0;
			
			//look for quotations
			while(c == '\"') {
				quotes++;
				if(quotes % 2 == (quote ? 0 : 1) && quotes > 1)
					sb.append('\"');
				// A quote run that reaches the end of the line ends the line.
				if(i + quotes >= line.length())
					break lineLoop;
				c = line.charAt(i + quotes);
				}
			
			i+=quotes;
			
			if(quotes % 2 != 0)
				quote = !quote;

			if(c == separator && !quote) {
				values.add(sb.toString());
				sb.setLength(0);
			} else
				sb.append(c);
			
			i++;
		}
		
		// The last value is always added. An empty line gives one empty value, and a trailing
		// separator gives a trailing empty value.
		values.add(sb.toString());
		
		values.trimToSize();
		return Tuple.ofObjects(values);
	}

	@Override
	public void close() throws IOException {
		this.in.close();
		this.closed = true;
	}
}
