package unnamed;

import com.evtenia.surveyor.ObjectReferenceNew;

/**
 * A <code>FunctionReference</code> represents a reference to a function object within a system.
 * It extends the {@link ObjectReferenceNew} class and includes the function name.
 * 
 * @see com.evtenia.surveyor.ObjectReferenceNew
 */
public class FunctionReference extends ObjectReferenceNew {
	/**
	 * Fixed so that serialized instances still read back after the class changes.
	 */
	static final long serialVersionUID = -7814511712113563666L;
	
	private String functionName="";
	
	public FunctionReference(String member, String desc, String functionName) {
		
		// Every function reference gets the type "FUNC".
		super(member, desc, "FUNC");
		
		this.functionName = functionName;
	}
	
	/**
     * Constructs a new <code>FunctionReference</code> object using an {@link ObjectNode}.
     * This constructor initializes the function reference based on the member, description and label
     * information from the provided <code>ObjectNode</code>.
     * 
     * @param sel the <code>ObjectNode</code> containing function information
     */
	public FunctionReference(ObjectNode sel) {
		
		// The node's label becomes the function name.
		this(sel.getMember(),sel.getDescription(),sel.getLabel());
	}
	
	public String getFunctionName() {
		
		return functionName;
	}
}
