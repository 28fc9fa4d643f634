package com.evtenia.surveyor.journal;

import java.io.Serializable;

import unnamed.UserRequest;

/**
 * The selections of a Retrieve Journal Entries request, kept with a file editor layout so the
 * dialog can be filled in again from them. Dates are yyyy-MM-dd and times HH:mm:ss, as the
 * request holds them.
 */
public class JournalParameters implements Serializable {

	static final long serialVersionUID = 1L;

	private String journal;
	private String journalLibrary;
	private String member;
	private String user;
	private String startingDate;
	private String startingTime;
	private String endingDate;
	private String endingTime;
	private int numberOfEntries;
	private String formattedJob;
	private String program;
	private String entries;
	private String longFileName;

	/**
	 * Reads the request's fields in the order JournalEntryCall binds them: journal, journal
	 * library, file, file library, member, user, starting date and time, ending date and time,
	 * number of entries, job, program and entry codes. The file comes from the layout, so it is
	 * not kept.
	 */
	public static JournalParameters getJournalParameters(UserRequest request) {
		JournalParameters parameters = new JournalParameters();
		parameters.journal = request.getUserName();
		parameters.journalLibrary = request.getPassword();
		parameters.member = request.getLimitCapabilities();
		parameters.user = request.getAssistance();
		parameters.startingDate = request.getCurrentLibrary();
		parameters.startingTime = request.getMenu();
		parameters.endingDate = request.getLocale();
		parameters.endingTime = request.getInitialProgram();
		parameters.numberOfEntries = request.getStatusCode();
		parameters.formattedJob = request.getMessageQueue();
		parameters.program = request.getJobDescription();
		parameters.entries = request.getSessionType();
		return parameters;
	}

	public String getJournal() {
		return journal;
	}

	public String getJournalLibrary() {
		return journalLibrary;
	}

	public String getMember() {
		return member;
	}

	public String getUser() {
		return user;
	}

	public String getStartingDate() {
		return startingDate;
	}

	public String getStartingTime() {
		return startingTime;
	}

	public String getEndingDate() {
		return endingDate;
	}

	public String getEndingTime() {
		return endingTime;
	}

	public int getNumberOfEntries() {
		return numberOfEntries;
	}

	public String getFormattedJob() {
		return formattedJob;
	}

	public String getProgram() {
		return program;
	}

	public String getEntries() {
		return entries;
	}

	public void setLongFileName(String longFileName) {
		this.longFileName = longFileName;
	}
}
