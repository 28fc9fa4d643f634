/*
 * Carries the selection parameters for a spooled file list call as a CallArguments value: the job
 * and user, the output queue, the file identity, the status, and a date and time window. The
 * constructor sets every value. Afterwards only user, outqName and outqLib have setters. Date_Type
 * names the three date modes by short labels and maps a label back to its mode.
 */
package com.evtenia.surveyor.server;

import java.sql.Date;
import java.sql.Time;

import unnamed.CallArguments;

// Input parameters for the VDRP236A spooled file list call
public class InputParmsVDRP236A implements CallArguments {

    private String job;
    private String user;
    private String outqName;
    private String outqLib;
    private String formType;
    private String userData;
    private String splfName;
    private String status;
    private String timeType;
    private int days;
    private int splfNum;
    private Date begDate;
    private Date endDate;
    private Time begTime;
    private Time endTime;
    private Date_Type dateType;
    /**
     * Each mode carries one label, "*ALL", "RANG" or "DAYS", which getLabel returns and fromLabel
     * reads back.
     */
    public enum Date_Type {

        ALL_DATE_TYPE  ("*ALL"),
        RANGE_DATE_TYPE("RANG"),
        DAYS_DATE_TYPE ("DAYS");

        String label;

        Date_Type(String label)
        {
            this.label=label;
        }

        public String getLabel() {
            return label;
        }
        /**
         * Null, an unknown label or a label in different case all map to ALL_DATE_TYPE, so callers
         * never get null back. For example, "DAYS" gives DAYS_DATE_TYPE but "days" gives
         * ALL_DATE_TYPE.
         */
        public static Date_Type fromLabel(String lab)
        {
            if (lab==null) return ALL_DATE_TYPE;
            Date_Type[] types=Date_Type.values();

            for (Date_Type dt: types)
                if (lab.equals(dt.getLabel())) return dt;

            return ALL_DATE_TYPE;
        }
    };
    public static String SEARCH_CODE = "srch";

    /**
     * Arguments are stored exactly as given. dateType may be null, and no label conversion happens
     * here.
     */
    public InputParmsVDRP236A(String job, String user, String outqName, 
            String outqLib, String formType, String userData, String splfName, 
            String status, Date_Type dateType, String timeType, int days, 
            int splfNum, Date begDate, Date endDate, Time begTime, Time endTime) {
        this.job = job;
        this.user = user;
        this.outqName = outqName;
        this.outqLib = outqLib;
        this.formType = formType;
        this.userData = userData;
        this.splfName = splfName;
        this.status = status;
        this.dateType = dateType;
        this.timeType = timeType;
        this.days = days;
        this.splfNum = splfNum;
        this.begDate = begDate;
        this.endDate = endDate;
        this.begTime = begTime;
        this.endTime = endTime;
    }

    public String getJob() {
        return job;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Reads the same user field as getUser.
     */
    public String getUserName() {
        return user;
    }

    /**
     * Returns the same value as getOutqName.
     */
    public String getOutputQueue() {
        return outqName;
    }

    public String getOutqName() {
        return outqName;
    }

    public void setOutqName(String outqName) {
        this.outqName = outqName;
    }

    public String getOutqLib() {
        return outqLib;
    }

    public void setOutqLib(String outqLib) {
        this.outqLib = outqLib;
    }

    public String getFormType() {
        return formType;
    }

    public String getUserData() {
        return userData;
    }

    public String getSplfName() {
        return splfName;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeType() {
        return timeType;
    }

    public Date_Type getDateType() {
        return dateType;
    }

    public int getDays() {
        return days;
    }

    public int getSplfNum() {
        return splfNum;
    }

    public Date getBegDate() {
        return begDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Time getBegTime() {
        return begTime;
    }

    public Time getEndTime() {
        return endTime;
    }

    /**
     * Fields appear in alphabetical order of name. dateType is shown by its constant name, such as
     * DAYS_DATE_TYPE, not by its label.
     */
    @Override
    public String toString() {
        return "InputParmsVDRP236A [begDate=" + begDate + ", begTime="
                + begTime + ", dateType=" + dateType + ", days=" + days
                + ", endDate=" + endDate + ", endTime=" + endTime
                + ", formType=" + formType + ", job=" + job + ", outqLib="
                + outqLib + ", outqName=" + outqName + ", splfName="
                + splfName + ", splfNum=" + splfNum + ", status=" + status
                + ", timeType=" + timeType + ", user=" + user + ", userData="
                + userData + "]";
    }

    

}
