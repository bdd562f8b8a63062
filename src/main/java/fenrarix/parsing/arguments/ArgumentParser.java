package fenrarix.parsing.arguments;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * ArgumentParser utility class to parse command line arguments. Creation of a parser is done using
 * {@link ArgumentParser#create()}. Arguments must be defined in the same order they are expected
 * on the command line.
 *
 */
public class ArgumentParser {

	@FunctionalInterface
	public interface ArgumentProcessor {
		void process(ArgumentParser parser, String optionName, String argumentValue);
	}

	@FunctionalInterface
	public interface SimpleArgumentProcessor {
		void process(String argumentValue);
	}

	@FunctionalInterface
	public interface OptionProcessor {
		void process(ArgumentParser parser, String optionName, Map<String, String> parametersValues);
	}

	@FunctionalInterface
	public interface SimpleOptionProcessor {
		void process(Map<String, String> parametersValues);
	}

	@FunctionalInterface
	public interface DefaultOptionProcessor {
		void processDefaults(ArgumentParser parser, String optionName);
	}

	@FunctionalInterface
	public interface SimpleDefaultOptionProcessor {
		void processDefaults(String optionName);
	}

	/**
	 * A positional argument, filled in the order the arguments were added.
	 */
	private static class Argument implements Comparable<Argument> {
		String name;
		String description;
		ArgumentProcessor processor;

		public Argument(String name, String description, ArgumentProcessor processor) {
			this.name = name;
			this.description = description;
			this.processor = processor;
		}

		@Override
		public String toString() {
			return new StringBuilder("\t").append(name).append(": ").append(description).toString();
		}

		@Override
		public int compareTo(Argument o) {
			return name.compareTo(o.name);
		}
	}

	/**
	 * An option keyed by its main name and any aliases; parameters lists the tokens that follow
	 * it, and may be null.
	 */
	private static class Option implements Comparable<Option> {
		String name;
		/**
		 * Includes the main name, so a size above 1 means at least one real alias.
		 */
		Set<String> aliases = new TreeSet<>();
		String description;
		String[] parameters;
		OptionProcessor processor;
		DefaultOptionProcessor defaultProcessor;

		public Option(String name, String description, String[] parameters, OptionProcessor processor, DefaultOptionProcessor defaultProcessor) {
			this.name = name;
			this.aliases.add(name);
			this.parameters = parameters;
			this.description = description;
			this.processor = processor;
			this.defaultProcessor = defaultProcessor;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("\t").append(name).append(": ").append(description);
			if (aliases.size() > 1) {
				sb.append("\n\t\t aliases: ");
				boolean first = true;
				for (String alias : aliases) {
					// The main name is already printed first, so it is left out of the alias list.
					if (!alias.equals(name)) {
						if (!first) {
							sb.append(", ");
						}
						first = false;
						sb.append(alias);
					}
				}
			}
			return sb.toString();
		}

		@Override
		public int compareTo(Option o) {
			return name.compareTo(o.name);
		}
	}

	/**
	 * Creates a parser {@link Builder}.
	 * 
	 * @return created builder
	 */
	public static Builder create() {
		return new Builder();
	}

	/**
	 * Builder class to build a parser object. Arguments must be added in order of parsing. When
	 * {@link #build()} is called, the builder can be reused to build another parser.
	 * @see ArgumentParser#create()
	 *
	 */
	public static class Builder {
		/**
		 * Each builder holds one parser under construction; the add and set methods mutate it
		 * directly until build() swaps in a fresh one.
		 */
		ArgumentParser parser = new ArgumentParser();

		private Builder() {
		}

		/**
		 * Adds a mandatory argument with a simple processor. The added argument processor is placed at
		 * the end of the list.
		 * 
		 * @param name
		 *            of the argument, used for display purposes
		 * @param description
		 *            of the argument to display in help purposes
		 * @param argumentProcessor
		 *            that processes received argument
		 * @return this
		 */
		public Builder addArgument(String name, String description, SimpleArgumentProcessor argumentProcessor) {
			// Wraps the simple processor so parse() can call every argument the same way; the
			// parser and argument name are dropped.
			parser.arguments.add(new Argument(name, description, (parser, argName, argValue) -> {
				argumentProcessor.process(argValue);
			}));
			return this;
		}
		
		/**
		 * Adds a mandatory argument with a processor that may need reference to the parser. The added
		 * argument processor is placed at the end of the list.
		 * 
		 * @param name
		 *            of the argument, used for display purposes
		 * @param description
		 *            of the argument to display in help purposes
		 * @param argumentProcessor
		 *            that processes received argument
		 * @return this
		 */
		public Builder addArgument(String name, String description, ArgumentProcessor argumentProcessor) {
			parser.arguments.add(new Argument(name, description, argumentProcessor));
			return this;
		}

		/**
		 * Adds an optional argument as an option taking a single parameter named "value".
		 * @param name
		 *            of the option
		 * @param description
		 *            of the option used for help
		 * @param argumentProcessor
		 *            that processes option value
		 * @return this
		 */
		public Builder addOptionalArgument(String name, String description, SimpleArgumentProcessor argumentProcessor) {
			// The single parameter is named "value", so the lambda reads it back under that key.
			// parse() throws before calling a processor with a missing parameter, so the key is
			// always present here.
			return addOption(name, description, new String[] { "value" }, parameters -> argumentProcessor.process(parameters.get("value")));
		}
		
		/**
		 * Adds an optional argument as an option taking a single parameter named "value".
		 * @param name
		 *            of the option
		 * @param description
		 *            of the option used for help
		 * @param argumentProcessor
		 *            that processes option value
		 * @return this
		 */
		
		public Builder addOptionalArgument(String name, String description, ArgumentProcessor argumentProcessor) {
			return addOption(name, description, new String[] { "value" }, (parser, optName, parameters) -> argumentProcessor.process(parser, optName, parameters.get("value")));
		}

		/**
		 * Adds an option with a simple processor and no default processor.
		 * 
		 * @param name
		 *            of the option
		 * @param description
		 *            of the option used for help
		 * @param parameters
		 *            of the option
		 * @param optionProcessor
		 *            that processes option value
		 * @return this
		 */
		public Builder addOption(String name, String description, String[] parameters, SimpleOptionProcessor optionProcessor) {
			return addOption(name, description, parameters, optionProcessor, null);
		}
		
		/**
		 * Adds an option with a processor that may need reference to the parser and no default
		 * processor.
		 * 
		 * @param name
		 *            of the option
		 * @param description
		 *            of the option used for help
		 * @param parameters
		 *            of the option
		 * @param optionProcessor
		 *            that processes option value
		 * @return this
		 */
		public Builder addOption(String name, String description, String[] parameters, OptionProcessor optionProcessor) {
			return addOption(name, description, parameters, optionProcessor, null);
		}

		/**
		 * Adds an option with a simple processor and a default processor for options that are found not
		 * among command-line arguments. The added option will be added at the end of the options
		 * list.
		 * 
		 * @param name
		 *            of the option
		 * @param description
		 *            of the option used for help
		 * @param parameters
		 *            of the option
		 * @param optionProcessor
		 *            that processes option value
		 * @param defaultProcessor
		 *            that processes option value when option is not among arguments
		 * @return this
		 */
		public Builder addOption(String name, String description, String[] parameters, SimpleOptionProcessor optionProcessor, SimpleDefaultOptionProcessor defaultProcessor) {
			// A null default processor stays null rather than being wrapped, so parse() can skip
			// it. Re-adding an existing name replaces the option but keeps its original insertion
			// position in the LinkedHashMap.
			parser.options.put(name, new Option(name, description, parameters, (parser, optName, parametersValues) -> optionProcessor.process(parametersValues),
					defaultProcessor == null ? null : (parser, optName) -> defaultProcessor.processDefaults(optName)));
			return this;
		}

		/**
		 * Adds an option with a processor that may need reference to the parser and a default processor
		 * for options that are found not among command-line arguments. The added option will be added
		 * at the end of the options list.
		 * 
		 * @param name
		 *            of the option
		 * @param description
		 *            of the option used for help
		 * @param parameters
		 *            of the option
		 * @param optionProcessor
		 *            that processes option value
		 * @param defaultProcessor
		 *            that processes option value when option is not among arguments
		 * @return this
		 */
		public Builder addOption(String name, String description, String[] parameters, OptionProcessor optionProcessor, DefaultOptionProcessor defaultProcessor) {
			parser.options.put(name, new Option(name, description, parameters, optionProcessor, defaultProcessor));
			return this;
		}

		/**
		 * Adds some alias option names for an option
		 * @param name
		 * of the option to add aliases
		 * @param aliases
		 * of the option 
		 * @return this
		 */
		public Builder addOptionAliases(String name, Collection<String> aliases) {
			// The option must already be added under this main name; otherwise option is null and
			// the next line throws NullPointerException.
			final Option option = parser.options.get(name);
			option.aliases.addAll(aliases);
			for (String alias : aliases) {
				// Every alias becomes its own key pointing at the same Option object. An alias
				// equal to another option's key replaces that entry.
				parser.options.put(alias, option);
			}
			return this;
		}

		/**
		 * Adds some alias option names for an option
		 * @param name
		 * of the option to add aliases
		 * @param aliases
		 * of the option 
		 * @return this
		 */
		public Builder addOptionAliases(String name, String... aliases) {
			return addOptionAliases(name, Arrays.asList(aliases));
		}

		/**Sets the label for arguments in help text. Default is "Needed arguments".
		 * @param argumentsHelpLabel
		 * label for arguments
		 * @return this
		 */
		public Builder setArgumentsHelpLabel(String argumentsHelpLabel) {
			parser.argumentsHelpLabel = argumentsHelpLabel;
			return this;
		}
		/**Sets the label for options in help text. Default is "Supported optionals".
		 * @param optionsHelpLabel
		 * label for options
		 * @return this
		 */
		public Builder setOptionsHelpLabel(String optionsHelpLabel) {
			parser.optionalsHelpLabel = optionsHelpLabel;
			return this;
		}
		/**Sets the label for usage in help text. Default is "Usage".
		 * @param usageLabel
		 * label for usage
		 * @return this
		 */
		public Builder setUsageLabel(String usageLabel) {
			parser.usageLabel = usageLabel;
			return this;
		}

		/**
		 * Builds an {@link ArgumentParser} with specified options and arguments, then creates an 
		 * newer instance to continue building next {@link ArgumentParser}.
		 * 
		 * @return built parser
		 */
		public ArgumentParser build() {
			// Returns the current parser, then the finally block replaces it, so later builder
			// calls never change a parser already handed out.
			try {
				return parser;
			} finally {
				parser = new ArgumentParser();
			}
		}

		/**
		 * Parses given command-line arguments with the defined options and arguments.
		 * 
		 * @param args
		 *            to parse
		 * @throws ExpectedOptionParameterException
		 *             when an option does not have enough parameters in arguments
		 * @throws ExpectedArgumentException
		 *             when an expected argument is not present
		 * @throws UnexpectedArgumentException
		 *             when an argument is unexpected and extra
		 */
		public void parse(String... args) throws ExpectedOptionParameterException, ExpectedArgumentException, UnexpectedArgumentException {
			// Parses with the parser still under construction, without building it first.
			parser.parse(args);
		}
	}

	private List<Argument> arguments = new ArrayList<>();
	/**
	 * Keys are main names and aliases, so one Option can appear under several keys.
	 */
	private LinkedHashMap<String, Option> options = new LinkedHashMap<>();
	private String usageLabel = "Usage";
	private String argumentsHelpLabel = "Needed arguments";
	private String optionalsHelpLabel = "Supported optionals";

	/**
	 * Parses given command-line arguments with the defined options and arguments.
	 * 
	 * @param args
	 *            to parse
	 * @throws ExpectedOptionParameterException
	 *             when an option does not have enough parameters in arguments
	 * @throws ExpectedArgumentException
	 *             when an expected argument is not present
	 * @throws UnexpectedArgumentException
	 *             when an argument is unexpected and extra
	 */
	public void parse(String... args) throws ExpectedOptionParameterException, ExpectedArgumentException, UnexpectedArgumentException {
		// search for --help, -? or -h option: if found, show help and exit
		searchHelp: for (int i = 0; i < args.length; i++) {
			// Help is checked across all tokens before any processor runs. A help flag anywhere
			// prints help and ends the JVM, even after other arguments.
			switch (args[i]) {
			case "--help":
			case "-?":
			case "-h":
				printUsage();
				printArguments();
				printOptionals();
				System.exit(0);
				break searchHelp;
			}
		}

		Set<String> foundOptions = new HashSet<>();
		
		int argumentIndex = 0;
		for (int i = 0; i < args.length; i++) {
			if (options.containsKey(args[i])) {
				// found option
				final Option option = options.get(args[i]);
				final Map<String, String> actualParams = new HashMap<>();
				// Steps past the option token onto its first parameter.
				i++;
				if (option.parameters != null) {
					// j marks the first parameter slot, so i - j is the zero-based parameter
					// index. The next tokens are taken as parameters even if they match option
					// names. For example, an option with 2 parameters at index 3 reads tokens 4
					// and 5 and leaves i at 6.
					for (int j = i; i < j + option.parameters.length; i++) {
						final String paramName = option.parameters[i - j];
						if (i >= args.length) {
							// The last token ran out before all parameters were read.
							throw new ExpectedOptionParameterException(option.name, option.description, paramName, i - j);
						}
						actualParams.put(paramName, args[i]);
					}
				}
				// Options without parameters receive an empty map. An option repeated on the
				// command line runs its processor each time.
				option.processor.process(this, option.name, actualParams);
				// Records the main name even when an alias was typed, so defaults are not run for
				// an option that was given through an alias.
				foundOptions.add(option.name);
				// Undoes the overshoot, because the outer loop increments again: 6 becomes 5, then
				// 6. With no parameters, the earlier i++ and this i-- cancel out.
				i--;
			} else {
				// found argument
				if (argumentIndex >= arguments.size()) {
					// All positional arguments are already filled, and this token is not a known
					// option.
					throw new UnexpectedArgumentException(args[i]);
				}
				final Argument argument = arguments.get(argumentIndex);
				argument.processor.process(this, argument.name, args[i]);
				argumentIndex++;
			}
		}
		
		// argumentIndex counts the positional arguments consumed, so it equals the index of the
		// first one missing.
		if (argumentIndex < arguments.size()) {
			// not enough arguments have been passed
			final Argument argument = arguments.get(argumentIndex);
			throw new ExpectedArgumentException(argument.name, argument.description, argumentIndex);
		}
		
		// Alias keys are never in foundOptions, so they remain here and must be filtered below.
		// Iterating a HashSet leaves the order of default processors unspecified.
		Set<String> notSpecifiedOptions = new HashSet<>(options.keySet());
		notSpecifiedOptions.removeAll(foundOptions);
		for (String optionName : notSpecifiedOptions) {
			final Option option = options.get(optionName);
			// alias keys are skipped: defaults run once per option, under its main name
			if (option.defaultProcessor != null && option.name.equals(optionName)) {
				option.defaultProcessor.processDefaults(this, optionName);
			}
		}

	}
	private ArgumentParser() {
	}

	private void printUsage() {
		System.out.print(usageLabel + ":");
		for (Argument arg : arguments) {
			System.out.print(" <" + arg.name + ">");
		}
		// The TreeSet compares by main name, so an option stored under several alias keys is
		// listed once. Options are sorted alphabetically, not in insertion order.
		final TreeSet<Option> optionsSet = new TreeSet<>(options.values());
		for (Option option : optionsSet) {
			System.out.print(" [" + option.name);
			if (option.parameters != null) {
				for (String param : option.parameters) {
					System.out.print(" <" + param + ">");
				}
			}
			System.out.print("]");
		}
		System.out.println();
		System.out.println();
	}

	private void printArguments() {
		System.out.println(argumentsHelpLabel + ":");
		// Arguments are listed by name here, not in the parse order shown in the usage line.
		TreeSet<Argument> sorted = new TreeSet<>(arguments);
		for (Argument arg : sorted) {
			System.out.println(arg);
		}
		System.out.println();
	}

	private void printOptionals() {
		System.out.println(optionalsHelpLabel + ":");
		final TreeSet<Option> optionsSet = new TreeSet<>(options.values());
		for (Option opt : optionsSet) {
			System.out.println(opt);
		}
		System.out.println();
	}
	
	public static void main(String[] args) {
		// Replaces any real arguments, so running this demo always prints help and exits.
		args = new String[] {"--help"};
		try {
			create()
			.addArgument("arg1", "first argument", value -> System.out.println("Argument 1 received: " + value))
			.addArgument("arg2", "second argument", value -> System.out.println("Argument 2 received: " + value))
			.addOptionalArgument("--optarg1", "first optional argument", value -> System.out.println("Optional argument 1 received: " + value))
			.addOption("--option1", "first option", null, params -> System.out.println("Option 1 received: " + params))
			.addOption("--option2", "second option", new String[] {"parameter 1 of option 2"}, params -> System.out.println("Option 2 received: " + params))
			.addOption("--option3", "third option", null, params -> System.out.println("Option 3 received: " + params), 
					name -> System.out.println("Option 3 default"))
			.addOptionAliases("--option2", "-o2")
			.parse(args);
		} catch (ExpectedOptionParameterException e) {
			e.printStackTrace();
		} catch (ExpectedArgumentException e) {
			e.printStackTrace();
		} catch (UnexpectedArgumentException e) {
			e.printStackTrace();
		}
	}

}
