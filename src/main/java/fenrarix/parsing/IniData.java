package fenrarix.parsing;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Stores string values by section and key. Sections are kept sorted by name. In a loaded file,
 * keys appearing before any header go under section "". Typed puts store String.valueOf text, and
 * typed getters parse it back.
 */
public final class IniData {
	
	/**
	 * A key must be one or more ASCII letters or digits, while a section name may be empty. put
	 * and loadFile both use these patterns, so changing them changes which lines a load accepts.
	 */
	private static final String KEY_PATTERN_STRING = "[a-zA-Z0-9]+";
	private static final String SECTION_PATTERN_STRING = "[a-zA-Z0-9]*";
	
	/**
	 * this is the internal data structure this class uses. DO NOT TOUCH!!!<br/>
	 * the key of the first map is the section name, the key of the second map is the key name
	 */
	private Map<String, Map<String, String>> data = new TreeMap<String, Map<String, String>>();
		
	/**
	 * gets the first non-space character in the string
	 * @param s
	 * @return -1 if not found or the position of the first char found
	 */
	private static int firstNonSpaceChar(String s) {
		// Every char at or below ' ' counts as space, including tabs and control chars. Returns -1
		// for an empty or blank string.
		for(int i = 0; i < s.length(); i++)
			if(s.charAt(i) > ' ') return i;
		return -1;
	}
	
	/**
	 * this method copies every {@link IniData} entry in the given {@link IniData} and
	 * substitutes it in this object so that it can be handled separately
	 * @param iniData  to be copied in this object
	 */
	public synchronized void putAll(IniData iniData) {
		// Clears first, so the result is a copy of iniData, not a merge. A copy of itself is this
		// object as it is.
		if(iniData == this)
			return;
		this.data.clear();
		for(String section : iniData.getSections())
			for(String key : iniData.getKeys(section))
				this.put(section, key, iniData.getString(section, key, ""));
	}

	/**********************************************************************************************
	 **** 	PUT METHODS		**************************************************************************
	 **********************************************************************************************/
	
	/**
	 * puts a string in the data structure
	 * @param section name of the group
	 * @param key name of the value
	 * @param value value to put in the data structure
	 */
	public synchronized void put(String section, String key, String value) {
		// matches() must cover the whole string. "" is a valid section but null is not.
		if(section == null || !section.matches(SECTION_PATTERN_STRING))
			throw new IllegalArgumentException("the section name cannot be null and must be an alphanumeric sequence");
		
		if(key == null || !key.matches(KEY_PATTERN_STRING))
			throw new IllegalArgumentException("the key cannot be null and must be an alphanumeric sequence");
		
		// Sections created here use a HashMap, while loadFile uses a TreeMap. Only loaded sections
		// therefore list their keys in sorted order.
		if(!data.containsKey(section))
			data.put(section, new HashMap<String, String>());
		// A null value is stored as is. getString then returns null rather than the default,
		// because the key exists.
		data.get(section).put(key, value);
	}
	/**
	 * puts a boolean in the data structure
	 * @param section name of the group
	 * @param key name of the value
	 * @param value value to put in the data structure
	 */
	public void put(String section, String key, boolean value) {
		this.put(section, key, String.valueOf(value));
	}
	/**
	 * puts a byte in the data structure
	 * @param section name of the group
	 * @param key name of the value
	 * @param value value to put in the data structure
	 */
	public void put(String section, String key, byte value) {
		this.put(section, key, String.valueOf(value));
	}
	/**
	 * puts a char in the data structure
	 * @param section name of the group
	 * @param key name of the value
	 * @param value value to put in the data structure
	 */
	public void put(String section, String key, char value) {
		this.put(section, key, String.valueOf(value));
	}
	/**
	 * puts a short in the data structure
	 * @param section name of the group
	 * @param key name of the value
	 * @param value value to put in the data structure
	 */
	public void put(String section, String key, short value) {
		this.put(section, key, String.valueOf(value));
	}
	/**
	 * puts an int in the data structure
	 * @param section name of the group
	 * @param key name of the value
	 * @param value value to put in the data structure
	 */
	public void put(String section, String key, int value) {
		this.put(section, key, String.valueOf(value));
	}
	/**
	 * puts a long in the data structure
	 * @param section name of the group
	 * @param key name of the value
	 * @param value value to put in the data structure
	 */
	public void put(String section, String key, long value) {
		this.put(section, key, String.valueOf(value));
	}
	/**
	 * puts a float in the data structure
	 * @param section name of the group
	 * @param key name of the value
	 * @param value value to put in the data structure
	 */
	public void put(String section, String key, float value) {
		this.put(section, key, String.valueOf(value));
	}
	/**
	 * puts a double in the data structure
	 * @param section name of the group
	 * @param key name of the value
	 * @param value value to put in the data structure
	 */
	public void put(String section, String key, double value) {
		this.put(section, key, String.valueOf(value));
	}
	/**
	 * puts a Object in the data structure
	 * @param section name of the group
	 * @param key name of the value
	 * @param value value to put in the data structure
	 */
	public void put(String section, String key, Object value) {
		// A null Object is stored as the text "null".
		this.put(section, key, String.valueOf(value));
	}
	
	/**********************************************************************************************
	 **** 	GET METHODS		**************************************************************************
	 **********************************************************************************************/
	
	/**
	 * retrieves a string from the file structure by using given parameters
	 * @param section name of the group
	 * @param key name of the value
	 * @param defaultValue value to be returned if key or group don't exist
	 */
	public synchronized String getString(String section, String key, String defaultValue) {
		// The default is used only when the section or key is absent. An empty stored value is
		// returned as is.
		if(data.containsKey(section) && data.get(section).containsKey(key))
			return data.get(section).get(key);
		return defaultValue;
	}
	/**
	 * retrieves a boolean from the file structure by using given parameters
	 * @param section name of the group
	 * @param key name of the value
	 * @param defaultValue value to be returned if key or group don't exist
	 */
	public synchronized boolean getBoolean(String section, String key, boolean defaultValue) {
		// The default goes through the same parse as a stored value. A stored value that does not
		// parse throws instead of falling back to the default. For example, stored "abc" makes
		// getInt throw NumberFormatException.
		String string = getString(section, key, String.valueOf(defaultValue));
		return Boolean.parseBoolean(string);
	}
	/**
	 * retrieves a byte from the file structure by using given parameters
	 * @param section name of the group
	 * @param key name of the value
	 * @param defaultValue value to be returned if key or group don't exist
	 */
	public synchronized byte getByte(String section, String key, byte defaultValue) {
		String string = getString(section, key, String.valueOf(defaultValue));
		return Byte.parseByte(string);
	}
	/**
	 * retrieves a short from the file structure by using given parameters
	 * @param section name of the group
	 * @param key name of the value
	 * @param defaultValue value to be returned if key or group don't exist
	 */
	public synchronized short getShort(String section, String key, short defaultValue) {
		String string = getString(section, key, String.valueOf(defaultValue));
		return Short.parseShort(string);
	}
	/**
	 * retrieves a char from the file structure by using given parameters
	 * @param section name of the group
	 * @param key name of the value
	 * @param defaultValue value to be returned if key or group don't exist
	 */
	public synchronized char getChar(String section, String key, char defaultValue) {
		String string = getString(section, key, String.valueOf(defaultValue));
		// A stored "abc" gives 'a'. An empty stored value throws StringIndexOutOfBoundsException.
		return string.charAt(0);
	}
	/**
	 * retrieves an int from the file structure by using given parameters
	 * @param section name of the group
	 * @param key name of the value
	 * @param defaultValue value to be returned if key or group don't exist
	 */
	public synchronized int getInt(String section, String key, int defaultValue) {
		String string = getString(section, key, String.valueOf(defaultValue));
		return Integer.parseInt(string);
	}
	/**
	 * retrieves a long from the file structure by using given parameters
	 * @param section name of the group
	 * @param key name of the value
	 * @param defaultValue value to be returned if key or group don't exist
	 */
	public synchronized long getLong(String section, String key, long defaultValue) {
		String string = getString(section, key, String.valueOf(defaultValue));
		return Long.parseLong(string);
	}
	/**
	 * retrieves a float from the file structure by using given parameters
	 * @param section name of the group
	 * @param key name of the value
	 * @param defaultValue value to be returned if key or group don't exist
	 */
	public synchronized float getFloat(String section, String key, float defaultValue) {
		String string = getString(section, key, String.valueOf(defaultValue));
		return Float.parseFloat(string);
	}
	/**
	 * retrieves a double from the file structure by using given parameters
	 * @param section name of the group
	 * @param key name of the value
	 * @param defaultValue value to be returned if key or group don't exist
	 */
	public synchronized double getDouble(String section, String key, double defaultValue) {
		String string = getString(section, key, String.valueOf(defaultValue));
		return Double.parseDouble(string);
	}
	
	/**
	 * returns all the sections available in the ini tree as an array of strings
	 */
	public synchronized String[] getSections() {
		// Returned in sorted order, since data is a TreeMap.
		Set<String> keySet = data.keySet();
		String[] sections = new String[keySet.size()];
		int i = 0;
		for(String s : keySet)
			sections[i++] = s;
		return sections;
	}
	
	/**
	 * returns all the keys contained in the given group as an array of strings
	 */
	public synchronized String[] getKeys(String section) {
		// The section must exist. An unknown one makes data.get return null, and this line throws
		// NullPointerException.
		Set<String> keySet = data.get(section).keySet();
		String[] keys = new String[keySet.size()];
		int i = 0;
		for(String s : keySet)
			keys[i++] = s;
		return keys;
	}
	
	/**********************************************************************************************
	 **** 	IO METHODS		**************************************************************************
	 **********************************************************************************************/
	
	/**
	 * loads the the file data structure form the given ini file
	 */
	public synchronized void loadFile(File iniFile) throws IOException {
		// Checked before clearing, so a missing file leaves the current data untouched.
		if(!iniFile.exists())
			throw new FileNotFoundException();
		
		data.clear();
		BufferedReader br = new BufferedReader(new FileReader(iniFile));
		
		// Keys before the first header are stored under section "".
		String line, currentSection = "";
		Pattern sectionPattern = Pattern.compile("\\["+SECTION_PATTERN_STRING+"\\]");
		Pattern keyPattern = Pattern.compile(KEY_PATTERN_STRING);
		
		while((line = br.readLine()) != null) {
			
			//skip spaces
			int first = firstNonSpaceChar(line);
			//check non-empty lines
			if(first < 0 || line.charAt(first) == '#')
				continue;
			line = line.substring(first);
			
			// Any line containing '=' is a key line, even one shaped like a header. The split is
			// at the first '=', so "a = b=c" gives key "a" and value "b=c".
			if(line.contains("=")) {
				//add to the current group
				
				int eqpos = line.indexOf('=');
				//parse key and remove spaces around it
				String key = line.substring(0, eqpos).trim();
				
				// Lines whose key is not alphanumeric, such as "my key = 1", are dropped silently.
				if(!keyPattern.matcher(key).matches())
					continue;
				
				String value = line.substring(eqpos+1);
				int vFirst = firstNonSpaceChar(value);
				// Only leading spaces are removed from the value, so "k =  v  " gives "v  ".
				value = vFirst < 0 ? "" : value.substring(vFirst);
				
				if(!data.containsKey(currentSection))
					data.put(currentSection, new TreeMap<String, String>());
				data.get(currentSection).put(key, value);
			} else {
				//check if new group is declared
				
				line = line.trim();
				// A header must be the whole trimmed line, such as "[main]". Any other line is
				// ignored and the current section is kept.
				if(sectionPattern.matcher(line).matches()) {
					//create the group
					
					currentSection = line.substring(1, line.length()-1);
					// A header with no keys still creates a section, so writeFile writes it back.
					if(!data.containsKey(currentSection))
						data.put(currentSection, new TreeMap<String, String>());
				}
			}
		}
		
		br.close();
	}
	
	/**
	 * writes the data structure in the given ini file, overwriting it.
	 */
	public synchronized void writeFile(File iniFile) throws FileNotFoundException {
		// Overwrites the file. Writes "key = value" lines, which loadFile reads back with the key
		// trimmed and the value's leading spaces removed. Section "" is written as "[]", which the
		// section pattern accepts on reload.
		PrintWriter out = new PrintWriter(new FileOutputStream(iniFile));
		for(String section : data.keySet()) {
			out.write("["+section+"]\n");
			Map<String, String> keys = data.get(section);
			for(String key : keys.keySet())
				out.write(key + " = " + keys.get(key) + "\n");
			out.write("\n");
		}
		out.close();
	}
	
	/**
	 * Writes test.ini in the working directory, reloads it and prints 24.
	 */
	public static void main(String[] args) throws IOException {
		//test
		IniData ini = new IniData();
		ini.put("testSection", "testKey", "testValue");
		ini.put("testSection2", "testKey2", "testValue2");
		ini.put("testSection2", "testKey3", 24);
		ini.writeFile(new File("./test.ini"));
		ini = new IniData();
		ini.loadFile(new File("./test.ini"));
		System.out.println(ini.getInt("testSection2", "testKey3", 1));
	}
}
