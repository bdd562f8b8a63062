/*
 * Keeps two configuration stores in one directory: an IniData saved as configuration.ini and a map
 * of objects serialized as configuration.bin. setConfigurationPath has to be called before load or
 * persist, because both resolve their files against it. The no-argument constructor leaves the
 * object map null, so load and persist skip that store, and getObject and putObject need the
 * IniData constructor, which starts an empty TreeMap. Each store also keeps a .bak copy: persist
 * writes the main file and then the backup, and load falls back to the backup when the main file
 * cannot be read.
 */
package fenrarix.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;

import fenrarix.parsing.IniData;

public class ConfigurationManager
{
	private static final String iniFileName = "configuration.ini";
	private static final String binFileName = "configuration.bin";

	private String configurationPath;
	private Map<String, Object> objectConfiguration;
	private IniData iniConfiguration;

	@SuppressWarnings("unchecked")
	private void readBinaryFile(File binFile) throws FileNotFoundException, IOException, ClassNotFoundException
	{
		try (FileInputStream fileIn = new FileInputStream(binFile); ObjectInputStream in = new ObjectInputStream(fileIn))
		{
			// Replaces the whole map with the stored one, and the cast to Map<String, Object> goes
			// unchecked.
			objectConfiguration = (Map<String, Object>) in.readObject();
		}
	}
	
	private void writeBinaryFile(File binFile) throws FileNotFoundException, IOException
	{
		try (FileOutputStream fileOut = new FileOutputStream(binFile); ObjectOutputStream out = new ObjectOutputStream(fileOut))
		{
			out.writeObject(objectConfiguration);
		}
	}

	public ConfigurationManager()
	{
		iniConfiguration = new IniData();
	}

	public ConfigurationManager(IniData defaultIniConfiguration)
	{
		// Because the map is not null, load and persist also handle the binary file.
		objectConfiguration = new TreeMap<String, Object>();
		iniConfiguration = new IniData();
		iniConfiguration.putAll(defaultIniConfiguration);
	}

	public void setConfigurationPath(String configurationPath)
	{
		this.configurationPath = configurationPath;
	}

	public String getConfigurationPath()
	{
		return configurationPath;
	}

	/**
	 * The cast is unchecked, so a wrong T only fails where the caller uses the result.
	 */
	public <T> T getObject(String key)
	{
		@SuppressWarnings("unchecked")
		T result = (T) objectConfiguration.get(key);

		return result;
	}

	public void putObject(String key, Object value)
	{
		objectConfiguration.put(key, value);
	}

	public IniData getIniData()
	{
		return iniConfiguration;
	}

	public void load() throws IOException, ClassNotFoundException
	{
		if (iniConfiguration != null)
		{
			try
			{
				iniConfiguration.loadFile(Paths.get(configurationPath, iniFileName).toFile());
			}
			catch (IOException e)
			{
				e.printStackTrace();
				System.err.println("\n\nTrying to load backup file...");
				// If the backup cannot be read either, its IOException goes to the caller.
				iniConfiguration.loadFile(Paths.get(configurationPath, iniFileName + ".bak").toFile());
			}
		}
		
		if (objectConfiguration != null)
		{
			try
			{
				readBinaryFile(Paths.get(configurationPath, binFileName).toFile());
			}
			catch (IOException | ClassNotFoundException e)
			{
				e.printStackTrace();
				System.err.println("\n\nTrying to load backup file...");
				// A failure reading the backup goes to the caller, just as for the ini file.
				readBinaryFile(Paths.get(configurationPath, binFileName + ".bak").toFile());
			}
		}
	}

	public void persist() throws IOException
	{
		File file = new File(configurationPath);

		// Creates the whole directory tree before any file is written; the result is not checked.
		file.mkdirs();

		if (iniConfiguration != null)
		{
			try
			{
				iniConfiguration.writeFile(Paths.get(configurationPath, iniFileName).toFile());
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				System.err.println("\n\nTrying to write backup file...");
			}

			// The backup is written even after the main file succeeded, so both files hold the
			// same data; a failure here goes to the caller.
			iniConfiguration.writeFile(Paths.get(configurationPath, iniFileName + ".bak").toFile());
		}
		
		if (objectConfiguration != null)
		{
			try
			{
				writeBinaryFile(Paths.get(configurationPath, binFileName).toFile());
			}
			catch (IOException e)
			{
				e.printStackTrace();
				System.err.println("\n\nTrying to write backup file...");
			}

			// The binary backup is likewise always written, and its failure goes to the caller.
			writeBinaryFile(Paths.get(configurationPath, binFileName + ".bak").toFile());
		}
	}
}
