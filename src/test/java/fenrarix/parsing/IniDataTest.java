/*
 * Round-trips typed values through an IniData file, checks how loadFile handles raw text, and
 * checks that put refuses a key with a space.
 */
package fenrarix.parsing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniDataTest {

	@TempDir
	Path dir;

	@Test
	void typedValuesRoundTripThroughAFile() throws Exception {
		IniData ini = new IniData();
		ini.put("net", "port", 8080);
		ini.put("net", "ratio", 0.5);
		ini.put("ui", "dark", true);
		ini.put("ui", "initial", 'q');
		// The empty section name holds keys that come before any header.
		ini.put("", "name", "top level");
		IniData copy = new IniData();
		copy.putAll(ini);
		// putAll of itself must leave the data unchanged, as the assertions below confirm.
		copy.putAll(copy);
		File file = dir.resolve("test.ini").toFile();
		copy.writeFile(file);

		IniData loaded = new IniData();
		loaded.loadFile(file);

		// Sections and keys come back sorted, with the empty section first.
		assertArrayEquals(new String[] { "", "net", "ui" }, loaded.getSections());
		assertArrayEquals(new String[] { "port", "ratio" }, loaded.getKeys("net"));
		assertEquals(8080, loaded.getInt("net", "port", 0));
		assertEquals(0.5, loaded.getDouble("net", "ratio", 0));
		assertEquals(true, loaded.getBoolean("ui", "dark", false));
		assertEquals('q', loaded.getChar("ui", "initial", ' '));
		assertEquals("top level", loaded.getString("", "name", null));
		// A missing key gives the default that was passed in.
		assertEquals(3L, loaded.getLong("net", "missing", 3L));
	}

	@Test
	void loadKeepsValidKeysAndSplitsAtTheFirstEquals() throws Exception {
		File file = dir.resolve("raw.ini").toFile();
		Files.writeString(file.toPath(), String.join("\n",
				"  top = before any header",
				"# comment = ignored",
				"[main]",
				"url = a=b=c",
				"my key = dropped",
				"[not a header",
				"\tpadded   =   value  ",
				"[empty]"));

		IniData ini = new IniData();
		ini.loadFile(file);

		// "[main]" and "[empty]" open sections, even the empty one. "[not a header" has no closing
		// bracket, so it opens nothing and padded stays in main, while the comment line adds no
		// key.
		assertArrayEquals(new String[] { "", "empty", "main" }, ini.getSections());
		assertEquals("before any header", ini.getString("", "top", null));
		// "my key" is dropped on load, just as put rejects it below.
		assertArrayEquals(new String[] { "padded", "url" }, ini.getKeys("main"));
		// Only the first '=' splits the line, so the value keeps the rest of it.
		assertEquals("a=b=c", ini.getString("main", "url", null));
		// Whitespace around the key and before the value is trimmed, but trailing spaces after the
		// value are kept.
		assertEquals("value  ", ini.getString("main", "padded", null));
	}

	@Test
	void putRejectsNonAlphanumericKeys() {
		assertThrows(IllegalArgumentException.class, () -> new IniData().put("s", "my key", "v"));
	}
}
