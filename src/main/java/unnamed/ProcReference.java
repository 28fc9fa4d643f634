/*
 * Object reference of type PROC, made from a library and a procedure name, that also carries a
 * module string, which getProcedure returns.
 */
package unnamed;

import com.evtenia.surveyor.ObjectReferenceNew;

public class ProcReference extends ObjectReferenceNew {
	static final long serialVersionUID = -7814511712113563665L;
	private String procedure="";
	
	public ProcReference(String library,String procedureName,String module) {
		super(library,procedureName,"PROC");
		this.procedure=module;
	}
	
	/**
	 * Member becomes the library, description the procedure name and label the module.
	 */
	public ProcReference(ObjectNode on) {
		this(on.getMember(),on.getDescription(),on.getLabel());
	}
	
	public String getProcedure() {
		return procedure;
	}
}
