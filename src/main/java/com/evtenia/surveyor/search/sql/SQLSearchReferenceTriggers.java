/*
 * Holds the search criteria for SQL triggers, passing object type "*FILE" and SearchType.TRIGGERS
 * to SQLSearchReference. It adds strings for the trigger program, program library, type and
 * timing, plus a triggerName flag. isTriggersBySchema reads all of them to decide whether the
 * search is a plain listing of one schema, and toString appends them to the base text.
 */
package com.evtenia.surveyor.search.sql;

public class SQLSearchReferenceTriggers extends SQLSearchReference
{
    private static final long serialVersionUID = -3950096467572184806L;

    /**
     * The trigger strings start empty rather than null, so the isEmpty and isAllType checks in
     * isTriggersBySchema can run on a fresh object.
     */
    private String triggerProgram          =      "";
    private String triggerProgramLibrary   =      "";
    private String triggerType             =      "";
    private String triggerTiming           =      "";
    /**
     * Defaults to false. While it is true, isTriggersBySchema always returns false.
     */
    private boolean triggerName;

    public SQLSearchReferenceTriggers(String objectName, String library)
    {
        super(objectName, library,"*FILE",SearchType.TRIGGERS);
    }
    
    public String getTriggerProgram() {
        return triggerProgram;
    }

    public void setTriggerProgram(String triggerProgram) {
        this.triggerProgram = triggerProgram;
    }

    public String getTriggerProgramLibrary() {
        return triggerProgramLibrary;
    }

    public void setTriggerProgramLibrary(String triggerProgramLibrary) {
        this.triggerProgramLibrary = triggerProgramLibrary;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public String getTriggerTiming() {
        return triggerTiming;
    }

    public void setTriggerTiming(String triggerTiming) {
        this.triggerTiming = triggerTiming;
    }


    public boolean isTriggerName() {
        return triggerName;
    }

    public void setTriggerName(boolean triggerName) {
        this.triggerName = triggerName;
    }

    /**
     * Returns true only when triggerName is false, the library is specific and has no wildcard,
     * the object name, trigger type, date type and timing pass isAllType, and the description,
     * trigger program and program library are empty.
     */
    public boolean isTriggersBySchema()
    {
     // Return true where only a single, non-wildcard schema is selected with no other criteria
         if (
                 this.isTriggerName() ||
                 isAllType(this.getLibrary()) ||
                 !isAllType(this.getObjectName()) ||
                 !this.getDescripton().isEmpty() ||
                 !isAllType(this.getTriggerType()) ||
                 !isAllType(this.getDateType())||
                 !isAllType(this.getTriggerTiming())||
                 !this.getTriggerProgram().isEmpty()||
                 !this.getTriggerProgramLibrary().isEmpty()||
                 isWildCard(this.getObjectName()) || isWildCard(this.getLibrary())
                 )
             return false;
        
     return true;
    }
    
    @Override
    public String toString()
    {
        return super.toString()+"\n"+"SQLSearchReferenceTriggers [triggerProgram=" + triggerProgram
        + ", triggerProgramLibrary=" + triggerProgramLibrary + ", triggerType=" + triggerType
        + ", triggerTiming=" + triggerTiming + ", triggerName=" + triggerName + "]";
    }
    
   
}
