/*
 * Collects the settings of a custom command through chained setters, each returning the builder,
 * and then passes itself to the SurveyorCommand constructor in build(). The values are read back
 * through the static getters, which take the builder as an argument rather than acting on an
 * instance. A builder can be reused after build(), since build() resets no field.
 */
package unnamed;

import com.evtenia.surveyor.command.SurveyorCommand;

// Builder design pattern
public class CommandBuilder {
	private String	commandName;
	private String	command;
	private String	objectType;
	private String	objectAttribute;
	private String	memberAttribute;
	private boolean	member;
	private boolean	memberOnly;
	private String	submitCommand;
	private boolean	promptBeforeExecuting;
	private boolean	ifsCommand;
	
	/**
	 * Strings start empty rather than null, prompting defaults to on and IFS to off; member and
	 * memberOnly keep Java's false default.
	 */
	public CommandBuilder() {
		this.commandName = "";
		this.command = "";
		this.objectType = "";
		this.objectAttribute = "";
		this.memberAttribute = "";
		this.submitCommand = "";
		this.promptBeforeExecuting = true;
		this.ifsCommand = false;
	}
	
	public CommandBuilder setCommandName(String commandName) {
		this.commandName = commandName;
		return this;
	}
	
	public CommandBuilder setCommand(String command) {
		this.command = command;
		return this;
	}
	
	public CommandBuilder setObjectType(String objectType) {
		this.objectType = objectType;
		return this;
	}
	
	public CommandBuilder setObjectAttribute(String objectAttribute) {
		this.objectAttribute = objectAttribute;
		return this;
	}
	
	public CommandBuilder setMemberAttribute(String memberAttribute) {
		this.memberAttribute = memberAttribute;
		return this;
	}
	
	/**
	 * member and memberOnly are independent flags here; the builder does not stop memberOnly being
	 * set while member is false.
	 */
	public CommandBuilder setMember(boolean member) {
		this.member = member;
		return this;
	}
	
	public CommandBuilder setMemberOnly(boolean memberOnly) {
		this.memberOnly = memberOnly;
		return this;
	}
	
	public CommandBuilder setSubmitCommand(String submitCommand) {
		this.submitCommand = submitCommand;
		return this;
	}
	
	public CommandBuilder setPromptBeforeExecuting(boolean promptBeforeExecuting) {
		this.promptBeforeExecuting = promptBeforeExecuting;
		return this;
	}
	
	public CommandBuilder setIFSCommand(boolean ifsCommand) {
		this.ifsCommand = ifsCommand;
		return this;
	}
	
	/**
	 * Creates a command object based on the fields in this CommandBuilder instance
	 * @return a SurveyorCommand
	 */
	public SurveyorCommand build() {
		return new SurveyorCommand(this, null);
	}
	
	// Getters for fields
	public static String getCommandName(CommandBuilder commandBuilder) {
		return commandBuilder.commandName;
	}
	
	public static String getCommand(CommandBuilder commandBuilder) {
		return commandBuilder.command;
	}
	
	public static String getObjectType(CommandBuilder commandBuilder) {
		return commandBuilder.objectType;
	}
	
	public static String getObjectAttribute(CommandBuilder commandBuilder) {
		return commandBuilder.objectAttribute;
	}
	
	public static String getMemberAttribute(CommandBuilder commandBuilder) {
		return commandBuilder.memberAttribute;
	}
	
	public static boolean isMember(CommandBuilder commandBuilder) {
		return commandBuilder.member;
	}
	
	public static boolean isMemberOnly(CommandBuilder commandBuilder) {
		return commandBuilder.memberOnly;
	}
	
	public static String getSubmitCommand(CommandBuilder commandBuilder) {
		return commandBuilder.submitCommand;
	}
	
	public static boolean isPromptBeforeExecuting(CommandBuilder commandBuilder) {
		return commandBuilder.promptBeforeExecuting;
	}
	
	public static boolean isIFSCommand(CommandBuilder commandBuilder) {
		return commandBuilder.ifsCommand;
	}
}
