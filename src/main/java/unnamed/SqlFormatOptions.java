package unnamed;

/**
 * Generic SQL formatting options.
 *
 */
public class SqlFormatOptions 
{
	/** Default: "\n" */
	private String newline = "\n";
	/** Default: "\t" */
	private String indent = "\t";
	
	/** Default: "sql" */
	private String language = "sql";
	
	/** Default: false. */
	private boolean upperCase = false;
	
	/**
	 * Newline and indent have no setters, so every instance uses "\n" and "\t"; only language and
	 * upper case can change.
	 */
	public SqlFormatOptions() {
		super();
	}

	/**
	 * Returns the newline string.
	 * @return The newline string.
	 */
	public String getNewline()
	{
		return newline;
	}
	
	/**
	 * Returns the indent string.
	 * @return The indent string.
	 */
	public String getIndent()
	{
		return indent;
	}


	public String getLanguage() {
		return language;
	}


	public void setLanguage(String language) {
		this.language = language;
	}

	public boolean isUpperCase() {
		return upperCase;
	}

	public void setUpperCase(boolean upperCase) {
		this.upperCase = upperCase;
	}
}
