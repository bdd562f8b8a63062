/*
 * Persists a manager that holds a default INI value, a value set later and one stored object. It
 * then loads them into a new manager with empty defaults, so the width of 640 can only come from
 * the file. Persisting writes an INI file and a binary file, each with a .bak copy, and loading
 * falls back to a copy when its primary file is missing or cannot be read.
 */
package fenrarix.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fenrarix.parsing.IniData;

class ConfigurationManagerTest
{
	@TempDir
	Path dir;

	private ConfigurationManager persistSample() throws IOException
	{
		IniData defaults = new IniData();
		defaults.put("window", "width", 640);
		ConfigurationManager manager = new ConfigurationManager(defaults);
		manager.setConfigurationPath(dir.resolve("conf").toString());
		// Writing through getIniData only reaches the file because it returns the manager's live
		// data.
		manager.getIniData().put("window", "title", "main view");
		// Objects are stored apart from the INI values and come back through getObject.
		manager.putObject("recent", new ArrayList<>(List.of("a.txt")));
		manager.persist();
		return manager;
	}

	private ConfigurationManager loadNew() throws Exception
	{
		ConfigurationManager loaded = new ConfigurationManager(new IniData());
		// Points at the same directory that persistSample wrote to.
		loaded.setConfigurationPath(dir.resolve("conf").toString());
		loaded.load();
		return loaded;
	}

	private static void assertSample(ConfigurationManager loaded)
	{
		assertEquals(640, loaded.getIniData().getInt("window", "width", 0));
		assertEquals("main view", loaded.getIniData().getString("window", "title", null));
		assertEquals(List.of("a.txt"), loaded.getObject("recent"));
	}

	@Test
	void persistsBothFilesWithBackupsAndLoadsThemBack() throws Exception
	{
		persistSample();

		for (String name : new String[] { "configuration.ini", "configuration.ini.bak", "configuration.bin", "configuration.bin.bak" })
		{
			// The file name is passed as the failure message so the report says which file is
			// missing.
			assertTrue(Files.isRegularFile(dir.resolve("conf").resolve(name)), name);
		}
		assertSample(loadNew());
	}

	@Test
	void brokenPrimaryFilesFallBackToTheirBackups() throws Exception
	{
		persistSample();
		// One primary is deleted and the other is filled with bytes that are not serialized data,
		// which covers both fallback cases.
		Files.delete(dir.resolve("conf/configuration.ini"));
		Files.writeString(dir.resolve("conf/configuration.bin"), "not serialized");

		assertSample(loadNew());
	}
}
