/*
 * A FileObjectReference for one member that also carries a member attribute and a descriptive
 * text. Its toString returns only the member name.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;

public class FileMemberReference extends FileObjectReference{
	private static final long serialVersionUID = 5042906344908728578L;
	String text = "";

	public FileMemberReference(String file, String library, String member,
			String attribute, String text) {
		super(file, library, member);
		setMemberAttribute(attribute);
		setText(text);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		// Trailing spaces are stripped on every set, including the one the constructor makes.
		this.text = SurveyorUtilities.trimTrailingSpaces(text);
	}
	
	@Override
	public String toString(){
		return getMember();
	}
	
}
