/*
 * Reads a fixed-position parameter string through the OptionsPageInfo methods: getHelpText gives
 * the table, getLabel the library and getIconName the member, each trimmed. The flags derive from
 * those values: enabled needs a library, visible needs a table, and required needs a member other
 * than *FIRST.
 */
package unnamed;

/**
 * Parses a fixed-position file parameter: the table in columns 0-128, the
 * library in columns 128-138 and the member from column 138 on.
 */
public class FileParameterParser implements OptionsPageInfo {

	/**
	 * The getters call substring up to index 138, so text shorter than 138 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	String text = "";
	
	public FileParameterParser(String text) {
		this.text = text;
	}

	@Override
	public String getLabel() {
		return text.substring(128,138).trim();
	}

	@Override
	public String getHelpText() {
		return text.substring(0,128).trim();
	}

	@Override
	public String getIconName() {
		return text.substring(138).trim();
	}

	@Override
	public boolean isEnabled() {
		return !SurveyorUtilities.isNullOrBlank(getLabel());
	}

	@Override
	public boolean isVisible() {
		return !SurveyorUtilities.isNullOrBlank(getHelpText());
	}

	@Override
	public boolean isRequired() {
		return !SurveyorUtilities.isNullOrBlank(getIconName()) && !"*FIRST".equals(getIconName());
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("FileParameterParser [getLibrary()=");
		sb.append(getLabel());
		sb.append(", getMember()=");
		sb.append(getIconName());
		sb.append(", getTable()=");
		sb.append(getHelpText());
		sb.append("]");
		return sb.toString();
	}

}
