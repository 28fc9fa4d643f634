/*
 * Declares four wildcard kinds, BEGIN, MIDDLE, END and NONE, with no behavior.
 */
package com.evtenia.surveyor.search.sql;

public enum WildCardType  {
    
    BEGIN,
    MIDDLE,
    END,
    NONE
}
