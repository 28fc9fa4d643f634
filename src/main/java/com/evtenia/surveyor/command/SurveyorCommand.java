package com.evtenia.surveyor.command;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.ObjectReferenceNew;

import java.io.Serializable;
import java.util.StringTokenizer;

import unnamed.CommandOptions;
import unnamed.CommandBuilder;

public class SurveyorCommand implements java.io.Serializable,Cloneable,Comparable{
	
	static final long serialVersionUID = -4923952182847929494L;


	private String commandName,command,submitCommand,objectType,objectAttribute,memberAttribute;
	private boolean member,memberOnly,promptBeforeExecuting,IFSCommand;
	
	/**
	 * Every string from the builder is trimmed except submitCommand, which is kept as given.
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
	 * Orders by the trimmed command name, case-sensitive.
	 */
	public int compareTo(SurveyorCommand c2) {
		return toString().compareTo(c2.toString());
	}
	
	/**
	 * Shallow copy. The fields are Strings and booleans, so the copy shares only immutable values.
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
	 * validObj2, validObj3 and validObj4 are matched against object type, object attribute and
	 * member attribute. Object type must match exactly, and the other two also match "*ALL". A
	 * member command matches a member check. Outside one it matches only if it is not member-only.
	 * A non-member command matches only when checkForMember is false.
	 */
	public boolean compareAttributes(String validObj2,String validObj3,String validObj4,boolean checkForMember) {
		
		boolean ret = false;
		// A "*ALL" object type matches anything, but not for IFS commands or member checks.
		if(getObjectType().equals("*ALL") && getIFSCommand() == false && !checkForMember) return(true);
		if(getObjectType().equals(validObj2)) {
			if(getObjectAttribute().equals(validObj3) || getObjectAttribute().equals("*ALL")) {
				if(isMember()) {
					if(checkForMember) {
						if(getMemberAttribute().equals(validObj4) || getMemberAttribute().equals("*ALL")) return(true);
					}else if(!isMemberOnly()) return(true);
				}else if(!checkForMember) return(true);
			}
		}
		return(ret);
	}
		
	public String getParsedCommand(ObjectReferenceNew o5) {		
    	return(parseCommand(o5,getCommand()));    	
    }
	
	/**
	 * Splits on '&' and keeps the first token literally. Later tokens are keyed by their first
	 * letter, in any case: N name, L library, M member (defaults to *FIRST), T type, B member
	 * attribute. Unknown letters are kept but lose their '&'. StringTokenizer drops empty tokens,
	 * so substring(0,1) always has a character. A leading '&' is dropped and its token is not
	 * substituted. Example: "DSPFD FILE(&L/&N)" with library QGPL and name X gives "DSPFD
	 * FILE(QGPL/X)".
	 */
	public static String parseCommand(ObjectReferenceNew o5,String cmd) {
		
		StringTokenizer st = new StringTokenizer(cmd,"&");
    	StringBuffer sb = new StringBuffer();
		int i = 0;
		
		while(st.hasMoreTokens())  {
			String sh = st.nextToken();
			if(i == 0)
				sb.append(sh);
			else  {
				String sh2 = sh.substring(0,1).toUpperCase();
				if(sh2.equals("N"))
					sb.append(o5.getObjectName() + sh.substring(1));
				else if(sh2.equals("L"))
					sb.append(o5.getLibrary() + sh.substring(1));
				else if(sh2.equals("M")) {
					if(!(o5 instanceof FileObjectReference))
						sb.append("*FIRST" + sh.substring(1));
					else {
						String s1 = ((FileObjectReference)o5).getMember();
						if(s1 == null || s1.length() <= 0)  
							sb.append("*FIRST" + sh.substring(1));
						else
							sb.append(s1+ sh.substring(1));
					}
				}else if(sh2.equals("T"))  
					sb.append(o5.getObjectType() + sh.substring(1));
				else if(sh2.equals("B")) {
					// Without a member attribute the whole token, including text after the B, is
					// dropped.
					if(o5 instanceof FileObjectReference) {
						String s1 = ((FileObjectReference)o5).getMemberAttribute();
						if(s1 != null && s1.length() > 0)
							sb.append(s1+ sh.substring(1));
					}
				}else 
					sb.append(sh);
			}
			i++;			
		}
		return(sb.toString());		
	}
	
	public static SurveyorCommand getCommonObjectCommand(String s1,String s2) {

		CommandBuilder command = new CommandBuilder();
		command.setCommandName(s1);
		command.setCommand(s2);
		command.setObjectType("*ALL");
		command.setObjectAttribute("*ALL");
		command.setMemberAttribute("*ALL");
		
		return command.build();		
	}
	
	public static SurveyorCommand getCommonObjectTypeCommand(String s1,String s2,String s3) {
		
        CommandBuilder command = new CommandBuilder();	
		command.setCommandName(s1);
		command.setCommand(s2);
		command.setObjectType(s3);
		command.setObjectAttribute("*ALL");
		command.setMemberAttribute("*ALL");
		
		return command.build();
	}
	
	/**
	 * IFSCommand turns off the "*ALL" shortcut in compareAttributes. This command then matches
	 * only when validObj2 is literally "*ALL" and no member is checked.
	 */
	public static SurveyorCommand getCommonIFSCommand(String s1,String s2) {
		
        CommandBuilder command = new CommandBuilder();
		command.setCommandName(s1);
		command.setCommand(s2);
		command.setObjectType("*ALL");
		command.setObjectAttribute("*ALL");
		command.setMemberAttribute("*ALL");
		command.setIFSCommand(true);
		
		return command.build();
	}
	
	public static SurveyorCommand getCommonFileCommand(String s1,String s2,String s3) {
		
        CommandBuilder command = new CommandBuilder();		
		command.setCommandName(s1);
		command.setCommand(s2);
		command.setObjectType("*FILE");
		command.setObjectAttribute(s3);
		command.setMemberAttribute("*ALL");
		
		return command.build();
	}
	
	/**
	 * Matches only member checks with this file attribute (or "*ALL" input) and member attribute
	 * s4.
	 */
	public static SurveyorCommand getCommonMemberOnlyCommand(String s1,String s2,String s3,String s4) {
		
		CommandBuilder command = new CommandBuilder();		
		command.setCommandName(s1);
		command.setCommand(s2);
		command.setObjectType("*FILE");
		command.setObjectAttribute(s3);
		command.setMember(true);
		command.setMemberOnly(true);
		command.setMemberAttribute(s4);
		
		return command.build();
	}
	
	/**
	 * Any argument that is not a SurveyorCommand throws ClassCastException.
	 */
	@Override
	public int compareTo(Object anotherString) {
	    return compareTo((SurveyorCommand) anotherString);
	}

	public SurveyorCommand(CommandBuilder builder, CommandOptions options) {
		this(builder);
	}
	
}
