/*
 * Pairs a library name with the tag JobPanel gives it ("SYS", "PRD" or "USR") while JobPanel
 * collects the job's libraries.
 */
package unnamed;

class LibraryEntry{
	String name, type;
	final JobPanel owner;
	LibraryEntry(JobPanel owner, String name, String type){
		this.owner = owner;
		this.name = name;
		this.type = type;		
	}
	
	
	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}		
}
