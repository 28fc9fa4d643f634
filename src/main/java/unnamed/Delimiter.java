/*
 * Maps each delimiter choice shown in the UI to the separator string it stands for, and converts
 * back from either a label or a separator. A null or unknown label falls back to COMMA, while a
 * null or unknown separator falls back to OTHER.
 */
package unnamed;

import java.util.ArrayList;

public enum Delimiter {
	
	COMMA("Comma",","),
	TAB("Tab","\t"),
	PIPE("Pipe","|"),
	SPACE("Space"," "),
	SEMI_COLON("Semi Colon",";"),
	COLON("Colon",":"),
	OTHER("Other","");
		
	private final String label;
	private final String separator;
	
	Delimiter(String label,String separator) {
		this.label = label;
		this.separator = separator;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public String getSeparator() {
		return this.separator;
	}
	
	/**
	 * Labels come back in declaration order, so each label's index matches the position of its
	 * constant in values().
	 */
	public static String[] getLabels() {
		ArrayList list = new ArrayList();
		for(Delimiter delim : values()) {
			list.add(delim.getLabel());
		}
		return (String[])list.toArray(new String[list.size()]);
	}
	
	public static Delimiter fromLabel(String label) {
		if (label != null) {
			for(Delimiter delim : values()) {
				if (label.equals(delim.getLabel())) return delim;
			}
		}
		return Delimiter.COMMA;
	}
	
	public static Delimiter fromSeparator(String separator) {
		if (separator != null) {
			for(Delimiter delim : values()) {
				if (separator.equals(delim.getSeparator())) return delim;
			}
		}
		return Delimiter.OTHER;
	}

}
