/*
 * Holds the search criteria for SQL procedures, passing object type "PROC" and
 * SearchType.PROCEDURES to the routines base class. isProceduresBySchema returns true only when
 * the library is specific and has no wildcard, the object name, type, date type and language all
 * pass isAllType, and the description, owner and external name are empty.
 */
package com.evtenia.surveyor.search.sql;

    public class SQLSearchReferenceProcedures extends SQLSearchReferenceRoutines
    {
        private static final long serialVersionUID = -3950096467572184803L;
   
        public SQLSearchReferenceProcedures(String objectName, String library)
        {
            super(objectName, library,"PROC",SearchType.PROCEDURES);

        }
         
        /**
         * Setting any one of the checked criteria is enough to return false.
         */
        public boolean isProceduresBySchema()
        {
         // Return true where only a single, non-wildcard schema is selected with no other criteria
             if (
                     isAllType(this.getLibrary()) ||
                     !isAllType(this.getObjectName()) ||
                     !this.getDescripton().isEmpty() ||
                     !this.getOwner().isEmpty()||
                     !isAllType(this.getType()) ||
                     !isAllType(this.getDateType())||
                     !isAllType(this.getLanguage())||
                     !this.getExternalName().isEmpty()||
                     isWildCard(this.getObjectName()) || isWildCard(this.getLibrary())
                     )
                 return false;
            
         return true;
        }
        
        @Override
        public String toString()
        {
            return super.toString()+"\n"+"SQLSearchReferenceProcedures []";
        }

    }
