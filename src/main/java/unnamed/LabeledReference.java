package unnamed;

import com.evtenia.surveyor.FileObjectReference;

/**
 * A reference to a Library/Object/Member/Format object
 * that also carries a label and a qualifier.
 *
 */
public class LabeledReference extends FileObjectReference
{
	static final long serialVersionUID = 1361748928003024657L;
	
	private String qualifier="";
	private String label="";

	public LabeledReference(FileObjectReference base, String query,String label)
	{
		
		// The third constructor argument is always empty here; the other values are copied from
		// base.
		super(base.getObjectName(),base.getLibrary(),"",
				base.getMember(),base.getMemberAttribute(),
				base.getFormatName(),base.getLongName());
	
		this.qualifier=query;
		this.label=label;
	}
	
	/**
	 * Returns the label associated with this reference
	 * 
	 * @return String
	 */
	public String getLabel()
	{
		return label;
	}
	
	/**
	 * Returns the qualifier associated with this reference
	 * 
	 * @return String
	 */
	public String getQualifier()
	{
		return qualifier;
	}
	
	/**
	 * Both parts are trimmed, so label "LIB  " and qualifier "Q1" give "LIB/Q1".
	 */
	public String getDisplayPath() {
		
		return getLabel().trim()+"/"+getQualifier().trim();
	}
}
