package unnamed;

/**
 * Array index is the stored quote mode: 0 none, 1 double, 2 single.
 */
public class QuoteOptions {

	// No quote 0, Quote double 1, Quote single 2
	public static final String[] quoteOptions = {"None","Double Quote(\")",
			"Single Quote(')"};

}
