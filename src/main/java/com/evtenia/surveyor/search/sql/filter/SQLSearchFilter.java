/*
 * Attaches an SQLSearchReference with the SQL criteria to a named SearchFilter, along with a
 * system name that starts empty. getLibrary turns the reference's library into the filter's
 * library value. clone copies the filter with its own reference, and both compareTo methods order
 * filters by their toString text.
 */
package com.evtenia.surveyor.search.sql.filter;

import com.evtenia.surveyor.search.SearchFilter;
import com.evtenia.surveyor.search.sql.SQLSearchReference;

import java.io.Serializable;

/* 
 * Search filter holding an SQL search reference.
 */


public class SQLSearchFilter  extends SearchFilter implements Comparable, Serializable, Cloneable {

    static final long serialVersionUID =-5342178640011107502L;
    private  SQLSearchReference sqlSearchReference;
    private  String system = "";
    
     public SQLSearchFilter(String name, boolean allSystems,boolean allLibraries, boolean definable,
             SQLSearchReference sqlSearchReference) {
          super(name,allSystems,allLibraries,definable);
          this.sqlSearchReference = sqlSearchReference;
     }
          
     public SQLSearchReference getSqlSearchReference() {
         return sqlSearchReference;
     }

     public void setSqlSearchReference(SQLSearchReference libraryArraySearchRef) {
         this.sqlSearchReference = libraryArraySearchRef;
     }

   
     /**
      * The ordering follows the inherited toString, so two filters compare equal exactly when
      * their string forms match.
      */
     public int compareTo(SQLSearchFilter rhs) {

         return this.toString().compareTo(rhs.toString());
     }
     
     /**
      * Returns "" when the filter covers all libraries. Otherwise it returns the reference's
      * library, with an empty library shown as "*ALL". The reference must be set on that path.
      */
     public String getLibrary() {
         
         String library="";
         
         if (!isAllLibraries()) {
             if (getSqlSearchReference().getLibrary().isEmpty())
                 library="*ALL";
             else
                 library=getSqlSearchReference().getLibrary();

         }
         return library;
     }
     
     public String getSystem() {
         return system;
     }

     public void setSystem(String system) {
         this.system = system;
     }

     @Override
     public Object clone()
     {           
             // If super.clone throws, null is returned. If only the reference's clone throws, the
             // copy is still returned but points at this filter's reference.
             Object obj=null;
             try{
                 // get the cloned object
                 obj=super.clone();
                 // clone the search ref within return obj
                 SQLSearchReference l = (SQLSearchReference) this.getSqlSearchReference().clone();
                 ((SQLSearchFilter) obj).setSqlSearchReference (l);                  
             }catch(CloneNotSupportedException ex){
                 System.err.println(ex);
             }
             return obj;
     }

     @Override
     public int compareTo(Object o) {
         // Any argument that is not an SQLSearchFilter fails the cast with ClassCastException.
         return compareTo((SQLSearchFilter) o);
     }
}
