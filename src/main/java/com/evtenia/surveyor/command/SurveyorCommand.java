/*
 * Holds a named command template for system objects and decides whether it applies to a given
 * object. It also expands its text for that object. The static factory methods fill a
 * CommandBuilder with type, attribute and member settings, then call its build method. Callers
 * filter commands with compareAttributes, then call getParsedCommand to put the object's name,
 * library, member, type or member attribute into the command text. toString, sorting and compareTo
 * all use the trimmed command name.
 */
package com.evtenia.surveyor.command;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.ObjectReferenceNew;

import java.io.Serializable;
import java.util.StringTokenizer;

import unnamed.CommandOptions;
import unnamed.CommandBuilder;

public class SurveyorCommand implements java.io.Serializable,Cloneable,Comparable{
	
	static final long serialVersionUID = -4923952182847929494L;


	/**
	 * Text taken from the builder. Every one of these except submitCommand is trimmed when copied.
	 */
	private String commandName,command,submitCommand,objectType,objectAttribute,memberAttribute;
	/**
	 * member lets the command match member checks, and memberOnly keeps it out of non-member
	 * checks. IFSCommand turns off the "*ALL" type shortcut in compareAttributes.
	 */
	private boolean member,memberOnly,promptBeforeExecuting,IFSCommand;
	
	/**
	 * The defaults assigned first are all replaced by the builder values below. The trim calls
	 * need each builder string getter except the submit one to return non-null.
	 */
	private SurveyorCommand(CommandBuilder builder) {
		
        commandName = "";
        command = "";
        objectType = "";
    	objectAttribute = "";
    	memberAttribute = "";
        promptBeforeExecuting = true;
        IFSCommand = false;
        
		commandName = CommandBuilder.getCommandName(builder).trim();
		command = CommandBuilder.getCommand(builder).trim();
		submitCommand = CommandBuilder.getSubmitCommand(builder);
		objectType = CommandBuilder.getObjectType(builder).trim();
		objectAttribute = CommandBuilder.getObjectAttribute(builder).trim();
		member = CommandBuilder.isMember(builder);
		memberOnly = CommandBuilder.isMemberOnly(builder);
		memberAttribute = CommandBuilder.getMemberAttribute(builder).trim();
		promptBeforeExecuting = CommandBuilder.isPromptBeforeExecuting(builder);
		IFSCommand  = CommandBuilder.isIFSCommand(builder);
	}

	
	public String getCommand() {
		return command;
	}


	public String getCommandName() {
		return commandName.trim();
	}


	public String getObjectType() {
		return objectType;
	}


	public String getObjectAttribute() {
		return objectAttribute;
	}



	public boolean isMember() {
		return member;
	}



	public boolean isMemberOnly() {
		return memberOnly;
	}



	public String getMemberAttribute() {
		return memberAttribute;
	}

	public String getSubmitCommand() {
		return submitCommand;
	}
	
	public boolean getPromptBeforeExecuting() {
		return promptBeforeExecuting;
	}


	
	public boolean getIFSCommand() {
		return IFSCommand;
	}


	
	public String toString() {
		return getCommandName();
	}
	
	/**
	 * Orders commands by trimmed name with String.compareTo, which is case-sensitive, so "Zap"
	 * sorts before "add".
	 */
	public int compareTo(SurveyorCommand other) {
		return toString().compareTo(other.toString());
	}
	
	/**
	 * Shallow copy via Object.clone. The fields are Strings and primitives, so the copy shares
	 * nothing mutable. If cloning fails, the exception is printed and null is returned.
	 */
	public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            System.err.println(e);
        }
        return o;
    }
	
	/**
	 * type, attribute and memberAttr are matched against object type, object attribute and
	 * member attribute. Object type must match exactly, and the other two also match "*ALL". A
	 * member command matches a member check. Outside one it matches only if it is not member-only.
	 * A non-member command matches only when checkForMember is false.
	 */
	public boolean compareAttributes(String type,String attribute,String memberAttr,boolean checkForMember) {
		
		boolean ret = false;
		// A non-IFS command of type "*ALL" matches any object outside a member check, before the
		// type is even compared. For example, a getCommonObjectCommand result checked with type
		// "*PGM" and checkForMember false returns true here.
		if(getObjectType().equals("*ALL") && getIFSCommand() == false && !checkForMember) return(true);
		// Example: a getCommonFileCommand result with attribute "PF" matches ("*FILE", "PF", "",
		// false) but not ("*FILE", "LF", "", false).
		if(getObjectType().equals(type)) {
			if(getObjectAttribute().equals(attribute) || getObjectAttribute().equals("*ALL")) {
				if(isMember()) {
					if(checkForMember) {
						if(getMemberAttribute().equals(memberAttr) || getMemberAttribute().equals("*ALL")) return(true);
					}else if(!isMemberOnly()) return(true);
				}else if(!checkForMember) return(true);
			}
		}
		// Every path that did not return true above ends here with false.
		return(ret);
	}
		
	public String getParsedCommand(ObjectReferenceNew reference) {		
    	return(parseCommand(reference,getCommand()));    	
    }
	
	/**
	 * Replaces "&" markers in cmd with values from reference. An empty cmd gives an empty result.
	 */
	public static String parseCommand(ObjectReferenceNew reference,String cmd) {
		
		// StringTokenizer drops empty tokens, so "&&" acts as one separator and every later token
		// has at least one character for substring(0,1). With a leading "&", the text after it
		// becomes the first token and is copied verbatim, not substituted.
		StringTokenizer st = new StringTokenizer(cmd,"&");
    	StringBuffer sb = new StringBuffer();
		int i = 0;
		
		while(st.hasMoreTokens())  {
			String token = st.nextToken();
			// Text before the first marker is copied unchanged. Example: "DSPFD FILE(&L/&N)" with
			// library MYLIB and name CUST gives tokens "DSPFD FILE(", "L/" and "N)", and the
			// result is "DSPFD FILE(MYLIB/CUST)".
			if(i == 0)
				sb.append(token);
			else  {
				// The first character, in either case, picks the value. The rest of the token
				// follows that value.
				String key = token.substring(0,1).toUpperCase();
				if(key.equals("N"))
					sb.append(reference.getObjectName() + token.substring(1));
				else if(key.equals("L"))
					sb.append(reference.getLibrary() + token.substring(1));
				else if(key.equals("M")) {
					// Only a FileObjectReference carries a member. Other references, and file
					// references with a null or empty member, get "*FIRST".
					if(!(reference instanceof FileObjectReference))
						sb.append("*FIRST" + token.substring(1));
					else {
						String memberName = ((FileObjectReference)reference).getMember();
						if(memberName == null || memberName.length() <= 0)  
							sb.append("*FIRST" + token.substring(1));
						else
							sb.append(memberName+ token.substring(1));
					}
				}else if(key.equals("T"))  
					sb.append(reference.getObjectType() + token.substring(1));
				else if(key.equals("B")) {
					// When there is no member attribute to insert, nothing is appended, so the
					// text after the B key is dropped as well.
					if(reference instanceof FileObjectReference) {
						String memberAttr = ((FileObjectReference)reference).getMemberAttribute();
						if(memberAttr != null && memberAttr.length() > 0)
							sb.append(memberAttr+ token.substring(1));
					}
				}else 
					sb.append(token);
			}
			i++;			
		}
		return(sb.toString());		
	}
	
	/**
	 * Through the "*ALL" type shortcut, this matches every object outside member checks.
	 */
	public static SurveyorCommand getCommonObjectCommand(String name,String commandText) {

		CommandBuilder command = new CommandBuilder();
		command.setCommandName(name);
		command.setCommand(commandText);
		command.setObjectType("*ALL");
		command.setObjectAttribute("*ALL");
		command.setMemberAttribute("*ALL");
		
		return command.build();		
	}
	
	/**
	 * Matches objects of objectType with any attribute. No member flags are set here.
	 */
	public static SurveyorCommand getCommonObjectTypeCommand(String name,String commandText,String objectType) {
		
        CommandBuilder command = new CommandBuilder();	
		command.setCommandName(name);
		command.setCommand(commandText);
		command.setObjectType(objectType);
		command.setObjectAttribute("*ALL");
		command.setMemberAttribute("*ALL");
		
		return command.build();
	}
	
	/**
	 * IFSCommand turns off the "*ALL" shortcut in compareAttributes. This command then matches
	 * only when type is literally "*ALL" and no member is checked.
	 */
	public static SurveyorCommand getCommonIFSCommand(String name,String commandText) {
		
        CommandBuilder command = new CommandBuilder();
		command.setCommandName(name);
		command.setCommand(commandText);
		command.setObjectType("*ALL");
		command.setObjectAttribute("*ALL");
		command.setMemberAttribute("*ALL");
		command.setIFSCommand(true);
		
		return command.build();
	}
	
	/**
	 * Like the type command for "*FILE", but limited to one file attribute unless attribute "*ALL"
	 * is passed in.
	 */
	public static SurveyorCommand getCommonFileCommand(String name,String commandText,String objectAttribute) {
		
        CommandBuilder command = new CommandBuilder();		
		command.setCommandName(name);
		command.setCommand(commandText);
		command.setObjectType("*FILE");
		command.setObjectAttribute(objectAttribute);
		command.setMemberAttribute("*ALL");
		
		return command.build();
	}
	
	/**
	 * Matches only member checks with this file attribute (or "*ALL" input) and member attribute
	 * memberAttribute.
	 */
	public static SurveyorCommand getCommonMemberOnlyCommand(String name,String commandText,String objectAttribute,String memberAttribute) {
		
		CommandBuilder command = new CommandBuilder();		
		command.setCommandName(name);
		command.setCommand(commandText);
		command.setObjectType("*FILE");
		command.setObjectAttribute(objectAttribute);
		command.setMember(true);
		command.setMemberOnly(true);
		command.setMemberAttribute(memberAttribute);
		
		return command.build();
	}
	
	/**
	 * Raw Comparable entry point. An argument that is not a SurveyorCommand throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(Object anotherString) {
	    return compareTo((SurveyorCommand) anotherString);
	}

	public SurveyorCommand(CommandBuilder builder, CommandOptions options) {
		this(builder);
	}
	
}
