package com.evtenia.surveyor.sql;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

import unnamed.SurveyorUtilities;

/** Classe de definição de chave única
 */
public class DBUniqueKey implements Serializable, Comparable {
	static final long serialVersionUID = 408737509171868489L;
    protected String tableCatalog;
    protected String tableSchema;
    protected String tableName;
    protected String columnName;
    protected short keySequence;
    protected String ukName;

    /** Construtor da classe
     */
    public DBUniqueKey() {
        // The catalog defaults to null, while the other names default to empty strings so equals
        // can compare them.
        this(null,"","","",(short)0,"");
    }

    /** Construtor da classe
     * @param catalog nome do catálogo
     * @param tableSchema nome do esquema
     * @param tableName nome da tabela
     * @param columnName nome da coluna
     * @param keySequence sequência da chave
     * @param ukName nome da chave única
     */
    public DBUniqueKey(String catalog,String tableSchema,String tableName,String columnName,short keySequence,String ukName) {
        this.tableCatalog=catalog==null ? null : catalog.trim().toUpperCase();
        this.tableSchema=tableSchema==null ? null : tableSchema.trim().toUpperCase();
        this.tableName=tableName==null ? null : tableName.trim().toUpperCase();
        this.columnName=columnName==null ? null : columnName.trim().toUpperCase();
        this.keySequence=keySequence;
        this.ukName=ukName==null ? null : ukName.trim().toUpperCase();
    }

    /** Compara o objeto com um outro
     * @param uk objeto a ser comparado
     * @return Retorna -1 se o objeto atual for menor que o parãmetro, 0 se forem iguais e 1 se o atual for maior que o parâmetro
     */
    public int compareTo(DBUniqueKey uk) {
        // Unlike DBPrimaryKey, this orders by "SCHEMA.UKNAME" and then by keySequence. All columns
        // of one unique constraint therefore sit together in key order, even when a table has
        // several constraints.
        String s1=this.toString();
        String s2=uk.toString();

        if(s1.compareTo(s2)==0) {
            if(this.keySequence==uk.keySequence)
                return 0;

            return this.keySequence>uk.keySequence ? 1 : -1;
        }

        return s1.compareTo(s2);
    }

    /** Pega o código SQL correspondente a chave única
     * @return código SQL correspondente a chave única
     */
    public static StringBuilder getSQLDefinition(Vector vuk,String librarySchema) {
        // Returns null for null or empty input and sorts the vector in place. It emits one
        // CONSTRAINT ... UNIQUE(...) line per ukName run. Every line except the last ends with ",
        // " so the result can be placed inside a CREATE TABLE column list.
        if(vuk==null)
            return null;

        if(vuk.size()==0)
            return null;

        Collections.sort(vuk);
        StringBuilder sb=new StringBuilder();
        DBUniqueKey uk=null;
        DBUniqueKey last=null;
        String cols="";
        String usrTblschema=null;

        for(int i=0;i<vuk.size();i++) {
           uk=(DBUniqueKey)vuk.get(i);
           if(i==0) {
              // The qualifying schema is fixed from the first sorted entry and reused for every
              // constraint in the output.
              last=uk;
              if(SurveyorUtilities.isBlank(librarySchema))
            	  usrTblschema=last.tableSchema;
              else if(!"NO LIBRARY".equals(librarySchema))
            	  usrTblschema=librarySchema;
           }
           
           // A change of ukName closes the previous constraint, named from the last row of that
           // group.
           if(!last.ukName.equals(uk.ukName) && cols.length()!=0) {
               sb.append("\t");
               sb.append("CONSTRAINT");
               sb.append(" ");
               if(usrTblschema!=null) {
                   sb.append(usrTblschema);
                   sb.append(".");
               }
               sb.append(last.ukName);
               sb.append(" ");
               sb.append("UNIQUE");
               sb.append("(");
               // Drops the trailing ", ", so "A, B, " becomes "A, B".
               sb.append(cols.substring(0,cols.length()-2));
               sb.append(")");
               sb.append(", ");
               sb.append("\n");
               cols="";
           }
            
            cols+=uk.columnName+", ";
            last=uk;
            // Flushes the last constraint, which never sees a name change, without a trailing
            // comma.
            if(i==(vuk.size()-1) && cols.length()!=0) {
                sb.append("\t");
                sb.append("CONSTRAINT");
                sb.append(" ");
                if(usrTblschema!=null) {
                    sb.append(usrTblschema);
                    sb.append(".");
                }
                sb.append(last.ukName);
                sb.append(" ");
                sb.append("UNIQUE");
                sb.append("(");
                sb.append(cols.substring(0,cols.length()-2));
                sb.append(")");
                sb.append("\n");
             }
        }

        return sb;
    }

   /** Pega o nome do catálogo
     * @return nome do catálogo
     */
    public String getTableCatalog() {
       return tableCatalog;
    }

    /** Pega o nome do esquema
     * @return nome do esquema
     */
    public String getTableSchema() {
       return tableSchema;
    }

    /** Pega o nome da tabela
     * @return nome da tabela
     */
    public String getTableName() {
       return tableName;
    }

    /** Pega o nome da coluna
     * @return nome da coluna
     */
    public String getColumnName() {
       return columnName;
    }

    /** Pega o número da sequênica
     * @return número da sequênica
     */
    public short getKeySequence() {
       return keySequence;
    }

    /** Pega o nome da chave única
     * @return nome da chave única
     */
    public String getUKName() {
       return ukName;
    }

   /** Configura o nome do catálogo
     * @param catalog nome do catálogo
     */
    public void setTableCatalog(String catalog) {
       this.tableCatalog=catalog==null ? null : catalog.trim().toUpperCase();
    }

   /** Configura o nome do esquema
     * @param tableSchema nome do esquema
     */
    public void setTableSchema(String tableSchema) {
       this.tableSchema=tableSchema==null ? null : tableSchema.trim().toUpperCase();
    }

    /** Configura o nome da tabela
     * @param tableName nome da tabela
     */
    public void setTableName(String tableName) {
       this.tableName=tableName==null ? null : tableName.trim().toUpperCase();
    }

    /** Configura o nome da coluna
     * @param columnName nome da coluna
     */
    public void setColumnName(String columnName) {
       this.columnName=columnName==null ? null : columnName.trim().toUpperCase();
    }

    /** Configura a sequencia
     * @param keySequence sequencia
     */
    public void setKeySequence(short keySequence) {
       this.keySequence=keySequence;
    }

    /** Configura o nome da chave única
     * @param ukName nome da chave única
     */
    public void setUKName(String ukName) {
       this.ukName=ukName==null ? null : ukName.trim().toUpperCase();
    }

    /** Avalia a igualdade entre dois objetos
     * @param obj objeto a ser testado
     * @return true somente se o objeto for igual ao atual
     */
    public boolean equals(Object obj) {
        // Compares name, schema, table, column and sequence; the catalog is ignored. Any
        // exception, including a cast failure or a null field, falls back to Object identity.
        try {
            DBUniqueKey uk=(DBUniqueKey)obj;

            if(!this.ukName.equals(uk.ukName))
                return false;

            if(!this.tableSchema.equals(uk.tableSchema))
                return false;

            if(!this.tableName.equals(uk.tableName))
                return false;

            if(!this.columnName.equals(uk.columnName))
                return false;

            if(this.keySequence!=uk.keySequence)
                return false;

            return true;
        }
        catch(Exception e) {
            return super.equals(obj);
        }
    }

   /** Pega a representação textual do objeto
     * @return representação textual do objeto
     */
    public String toString() {
        String str="";
        if(tableSchema != null && tableSchema.trim().length()!=0)
            str=str+tableSchema+".";
       if(ukName != null && ukName.trim().length()!=0)
          str=str+ukName;
       else str=str+"UNDEFINED";
       return str;
    }

   /** Verifica se dois vetores contendo chaves únicas são iguais
     * @param ukLocal chaves únicas de referência
     * @param ukRemote chaves únicas de uma outra origem
     * @return Se true as chaves são iguais
     */
    public static boolean compareUniqueKeys(Vector ukLocal,Vector ukRemote) {
    	// Compares position by position, so both vectors must be in the same order. The same keys
    	// in a different order return false.
    	if(ukLocal.size()!=ukRemote.size())
    		return false;
    	for(int i=0;i<ukLocal.size();i++) {
    		DBUniqueKey localKey=(DBUniqueKey)ukLocal.get(i);
    		Object remoteKey=ukRemote.get(i);
    		if(!localKey.equals(remoteKey))
    			return false;
    	}
    	return true;
    }	
    
    /** Pega o código SQL para alteração da chave única
     * @return código SQL para alteração da chave única
     */
    public static StringBuilder getAlterSQLDefinition(Vector vcolUk) {
        // The table comes from the first sorted entry. The body reuses getSQLDefinition with a
        // null library, so the output looks like "ALTER TABLE LIB.T1 ADD \tCONSTRAINT LIB.UK1
        // UNIQUE(A, B)" followed by a newline.
        if(vcolUk==null)
            return null;

        if(vcolUk.size()==0)
            return null;

        Collections.sort(vcolUk);
        StringBuilder sb=new StringBuilder();
        DBUniqueKey uk=(DBUniqueKey)vcolUk.get(0);
        sb.append("ALTER TABLE");
        sb.append(" ");
        sb.append(uk.getTableSchema()+"."+uk.getTableName());
        sb.append(" ");
        sb.append("ADD");
        sb.append(" ");
        sb.append(getSQLDefinition(vcolUk,null));
        
        return sb;
    }

	/**
	 * Bridge for raw Comparable. Any argument that is not a DBUniqueKey throws ClassCastException.
	 */
	public int compareTo(Object obj) {
		return this.compareTo((DBUniqueKey)obj);
	}
}
