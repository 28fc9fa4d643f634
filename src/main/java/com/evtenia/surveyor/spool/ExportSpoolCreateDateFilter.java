/*
 * Holds the create-date choices for a spool export: a date mode, a day count, and a begin and end
 * date. The mode is kept both as a label string and as an InputParmsVDRP236A.Date_Type value.
 * setDateTypeEnum updates both, while setDateType changes only the string. getDateType rebuilds
 * the enum from the label when the enum is null. isEqual compares label, days and dates, and
 * toString writes one summary line for the mode.
 */
package com.evtenia.surveyor.spool;

import com.evtenia.surveyor.server.InputParmsVDRP236A;
import com.evtenia.surveyor.server.InputParmsVDRP236A.Date_Type;
import com.evtenia.utility.SQLDateAdapter;

import java.io.Serializable;
import java.sql.Date;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

// Selected options for create date filter on spool export
public class ExportSpoolCreateDateFilter implements Serializable {

    private static final long serialVersionUID = 5127831224275487035L;
    
    int         days                 =  0;
    /**
     * Both dates default to the same fixed value, so two fresh filters are equal under isEqual.
     */
    Date        begDate              =  new Date(-2208967200000L); // Start of 1900.
    Date        endDate              =  new Date(-2208967200000L);
    String      dateType             =  InputParmsVDRP236A.Date_Type.ALL_DATE_TYPE.getLabel();
    Date_Type   dateTypeEnum         =  InputParmsVDRP236A.Date_Type.ALL_DATE_TYPE;
       
    public String getDateType() {
        // This getter can write. With a null enum, fromLabel picks the mode and setDateTypeEnum
        // rewrites dateType to that mode's label, so an unknown string such as "X" becomes "*ALL".
        if (getDateTypeEnum()== null)
            setDateTypeEnum(Date_Type.fromLabel(dateType));  //sets dateType as well 
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
    
    @XmlJavaTypeAdapter(SQLDateAdapter.class)  
    public Date getBeginDate() {
        return begDate;
    }

    public void setBeginDate(Date begDate) {
        this.begDate = begDate;
    }

    @XmlJavaTypeAdapter(SQLDateAdapter.class)  
    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
  
    public boolean isEqual(ExportSpoolCreateDateFilter rhs)
    {
        if (rhs == null)
            return false;

        // The dates are compared with equals, so this filter needs non-null begin and end dates
        // here.
        if (
                !getDateType().equals(rhs.getDateType()) ||
                (getDays()                != rhs.getDays()) ||
                !getBeginDate().equals(rhs.getBeginDate()) ||
                !getEndDate().equals(rhs.getEndDate())
           )
            return false;
        else
            return true;
    }

    public Date_Type getDateTypeEnum() {
        return dateTypeEnum;
    }

    public void setDateTypeEnum(Date_Type dateTypeEnum) {
        this.dateTypeEnum = dateTypeEnum;
        setDateType(dateTypeEnum.getLabel());
    }


    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        String dt = "";

        // The enum wins over the string, since calling setDateType alone can leave the two
        // different.
        if (getDateTypeEnum() == null)
            dt = getDateType();
        else
            dt = getDateTypeEnum().getLabel();
            
        // With 7 days, DAYS mode gives "Created during the previous: 7 days". A label matching no
        // mode gives an empty string.
        if (dt.equals(InputParmsVDRP236A.Date_Type.ALL_DATE_TYPE.getLabel()))
            sb.append("Create Date: \n");
        else if (dt.equals(InputParmsVDRP236A.Date_Type.DAYS_DATE_TYPE.getLabel()))
            sb.append("Created during the previous: " + getDays() + " days\n");
        else if (dt.equals(InputParmsVDRP236A.Date_Type.RANGE_DATE_TYPE.getLabel()))
            sb.append("Created between: " + getBeginDate() + " and " + getEndDate() +"\n");
            
        return sb.toString();
    }

}
