/*
 * Builds a parser with a required positional argument, an optional one, an option with two named
 * parameters, and a flag option that has a default processor and two aliases. Every processor
 * appends to calls, so the tests check both what ran and in what order.
 */
package fenrarix.parsing.arguments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ArgumentParserTest {

	private final List<String> calls = new ArrayList<>();

	private ArgumentParser parser() {
		// Each call builds a new parser; the processors all write to this instance's calls list.
		return ArgumentParser.create()
				.addArgument("source", "source file", value -> calls.add("source=" + value))
				.addOptionalArgument("--level", "level", value -> calls.add("level=" + value))
				.addOption("--size", "size", new String[] { "w", "h" }, params -> calls.add("size=" + params.get("w") + "x" + params.get("h")))
				.addOption("--verbose", "verbose", null, params -> calls.add("verbose " + params),
						name -> calls.add("default " + name))
				.addOptionAliases("--verbose", "-v", "--loud")
				.build();
	}

	@Test
	void callsProcessorsForArgumentsOptionsAndDefaults() throws Exception {
		// The option may come before the positional argument, and "--level 2" fills the optional
		// one. The --verbose default runs last because that option was absent.
		parser().parse("--size", "3", "4", "in.txt", "--level", "2");

		assertEquals(List.of("size=3x4", "source=in.txt", "level=2", "default --verbose"), calls);
	}

	@Test
	void aliasCountsAsTheOptionAndDefaultsRunOncePerOption() throws Exception {
		parser().parse("in.txt", "-v");
		// An option with no parameter names receives an empty map.
		assertEquals(List.of("source=in.txt", "verbose " + Map.of()), calls);

		calls.clear();
		parser().parse("in.txt");
		// Without -v, the default processor runs in place of the option's own processor.
		assertEquals(List.of("source=in.txt", "default --verbose"), calls);
	}

	@Test
	void badInputThrows() {
		// "--level 1" fills the optional argument, but the required source is still missing.
		assertThrows(ExpectedArgumentException.class, () -> parser().parse("--level", "1"));
		// A second positional value with no argument left to take it.
		assertThrows(UnexpectedArgumentException.class, () -> parser().parse("in.txt", "extra"));
		ExpectedOptionParameterException e = assertThrows(ExpectedOptionParameterException.class, () -> parser().parse("in.txt", "--size", "3"));
		// Index 0 is w, filled by 3, and index 1 is h, which is missing.
		assertEquals("h", e.parameterName);
		assertEquals(1, e.parameterIndex);
	}
}
