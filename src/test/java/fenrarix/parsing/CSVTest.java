/*
 * Writes rows with CSVWriter into a temporary file using ';' as the separator. It checks the exact
 * text written and that CSVReader reads the same strings back. Quoting applies only to a field
 * with a quote, the separator or a space, inner quotes are doubled, and each row ends with CRLF.
 * The reader gives one Tuple per row, then null, also for an empty file.
 */
package fenrarix.parsing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fenrarix.Tuple;

class CSVTest {

	@TempDir
	Path dir;

	private static List<Object> values(Tuple tuple) {
		List<Object> values = new ArrayList<>();
		// Tuple offers only an iterator, so its values are copied into a list to compare them.
		tuple.forEach(values::add);
		return values;
	}

	private File write(List<?>... rows) throws Exception {
		File file = dir.resolve("data.csv").toFile();
		try (CSVWriter writer = new CSVWriter(file, ';', false)) {
			for (List<?> row : rows)
				writer.write(Tuple.ofObjects(row));
		}
		return file;
	}

	@Test
	void writerQuotesOnlyWhereNeededAndEndsRowsWithCRLF() throws Exception {
		// "he\"llo" is wrapped in quotes with its inner quote doubled; 12 is written as its text.
		File file = write(List.of("plain", 12, "he\"llo", "a;b", "two words"), List.of("x"));

		assertEquals("plain;12;\"he\"\"llo\";\"a;b\";\"two words\"\r\nx\r\n", Files.readString(file.toPath()));
	}

	@Test
	void readerGivesOneTuplePerLineThenNull() throws Exception {
		// Fields where quotes could mislead the reader: one starting with a quote, one ending with
		// one, a lone quote and an empty last field, all read back as written.
		List<String> first = List.of("plain", "he\"llo", "a;b", "two words", "\"start", "end\"", "\"", "");
		File file = write(first, List.of("x", "y"));

		try (CSVReader reader = new CSVReader(file, ';')) {
			assertTrue(reader.hasNextTuple());
			assertEquals(first, values(reader.read()));
			assertEquals(List.of("x", "y"), values(reader.read()));
			assertFalse(reader.hasNextTuple());
			// Past the last row, read returns null instead of throwing.
			assertNull(reader.read());
		}
	}

	@Test
	void emptyFileReadsNullAtOnce() throws Exception {
		try (CSVReader reader = new CSVReader(write(), ';')) {
			assertFalse(reader.hasNextTuple());
			assertNull(reader.read());
		}
	}
}
