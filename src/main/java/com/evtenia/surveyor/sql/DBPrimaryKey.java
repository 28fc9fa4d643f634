package com.evtenia.surveyor.sql;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

import unnamed.SurveyorUtilities;

/** Classe de definição da chave primária
 */
public class DBPrimaryKey implements Serializable, Comparable {
	static final long serialVersionUID = -7682214600091778458L;
    protected String tableCatalog;
    protected String tableSchema;
    protected String tableName;
    protected String columnName;
    protected short keySequence;
    protected String pkName;

    /** Construtor da classe
     */
    public DBPrimaryKey() {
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
     * @param pkName nome da chave primária
     */
    public DBPrimaryKey(String catalog,String tableSchema,String tableName,String columnName,short keySequence,String pkName) {
        this.tableCatalog=catalog==null ? null : catalog.trim().toUpperCase();
        this.tableSchema=tableSchema==null ? null : tableSchema.trim().toUpperCase();
        this.tableName=tableName==null ? null : tableName.trim().toUpperCase();
        this.columnName=columnName==null ? null : columnName.trim().toUpperCase();
        this.keySequence=keySequence;
        this.pkName=pkName==null ? null : pkName.trim().toUpperCase();
    }

    /** Compara o objeto com um outro
     * @param pk objeto a ser comparado
     * @return Retorna -1 se o objeto atual for menor que o parãmetro, 0 se forem iguais e 1 se o atual for maior que o parâmetro
     */
    public int compareTo(DBPrimaryKey pk) {
        // Orders by "SCHEMA.TABLE" and then by keySequence; pkName plays no part. With two entries
        // for LIB.T1 at sequence 2 and 1, the sequence-1 column sorts first.
        String s1=this.tableSchema+"."+this.tableName;
        String s2=pk.tableSchema+"."+pk.tableName;

        if(s1.compareTo(s2)==0) {
            if(this.keySequence==pk.keySequence)
                return 0;

            return this.keySequence>pk.keySequence ? 1 : -1;
        }

        return s1.compareTo(s2);
    }

    /** Pega o código SQL correspondente a chave primária
     * @return código SQL correspondente a chave primária
     */
    public static StringBuffer getSQLDefinition(Vector colPk) {
    	// Same as passing a null librarySchema, so the constraint is qualified with the table's
    	// own schema.
    	return getSQLDefinition(colPk, null);
    }

    /** Pega o código SQL correspondente a chave primária
     * @return código SQL correspondente a chave primária
     */
    public static StringBuffer getSQLDefinition(Vector vcolPk,String librarySchema) {
        // Builds a tab-indented table constraint for a CREATE TABLE body, for example
        // "\tCONSTRAINT LIB.PK1 PRIMARY KEY(ID, SEQ)". The vector is sorted in place, and all
        // entries are treated as one key.
        if(vcolPk==null)
            return null;

        if(vcolPk.size()==0)
            return null;

        Collections.sort(vcolPk);
        StringBuffer sb=new StringBuffer();
        DBPrimaryKey pk;
        String curTblSchema=null;
        for(int i=0;i<vcolPk.size();i++) {
           pk=(DBPrimaryKey)vcolPk.get(i);

           // The header is written once, and the constraint name and schema come only from the
           // first sorted entry. A blank pkName leaves out the CONSTRAINT clause entirely.
           if(i==0) {
        	   if(SurveyorUtilities.isBlank(librarySchema))
        		   curTblSchema=pk.tableSchema;
        	   else if(!"NO LIBRARY".equals(librarySchema))
        		   curTblSchema=librarySchema;
               sb.append("\t");
               if(pk.pkName!=null && pk.pkName.trim().length()!=0) {
                   sb.append("CONSTRAINT");
                   sb.append(" ");
                   if(curTblSchema!=null && curTblSchema.trim().length()!=0) {
                	   sb.append(curTblSchema);
                	   sb.append(".");
                   }
                   sb.append(pk.pkName);
                   sb.append(" ");
               }
               sb.append("PRIMARY KEY");
               sb.append("(");
           }

           // Blank column names are skipped. Every column after the first written one is
           // preceded by ", ".
           if(pk.columnName!=null && pk.columnName.trim().length()!=0) {
               if(sb.charAt(sb.length()-1)!='(')
                   sb.append(", ");
               sb.append(pk.columnName);
           }
        }

        sb.append(")");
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

    /** Pega o nome da chave primária
     * @return nome da chave primária
     */
    public String getPKName() {
       return pkName;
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
       // Like the constructor and the other setters, this trims and upper-cases.
       this.columnName=columnName==null ? null : columnName.trim().toUpperCase();
    }

    /** Configura a sequencia
     * @param keySequence sequencia
     */
    public void setKeySequence(short keySequence) {
       this.keySequence=keySequence;
    }

    /** Configura o nome da chave primária
     * @param pkName nome da chave primária
     */
    public void setPKName(String pkName) {
       this.pkName=pkName==null ? null : pkName.trim().toUpperCase();
    }

    /** Avalia a igualdade entre dois objetos
     * @param obj objeto a ser testado
     * @return true somente se o objeto for igual ao atual
     */
    public boolean equals(Object obj) {
        // Compares name, schema, table, column and sequence; the catalog is ignored. Null
        // fields are equal only to null fields. Any exception, such as a cast failure, falls
        // back to Object identity.
        try {
            DBPrimaryKey pk=(DBPrimaryKey)obj;

            if(!SurveyorUtilities.stringsEqual(this.pkName,pk.pkName))
                return false;

            if(!SurveyorUtilities.stringsEqual(this.tableSchema,pk.tableSchema))
                return false;

            if(!SurveyorUtilities.stringsEqual(this.tableName,pk.tableName))
                return false;

            if(!SurveyorUtilities.stringsEqual(this.columnName,pk.columnName))
                return false;

            if(this.keySequence!=pk.keySequence)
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
       if(pkName != null && pkName.trim().length()!=0)
          str=str+pkName;
       else str=str+"UNDEFINED";
       return str;
    }

   /** Verifica se dois vetores contendo chaves primárias são iguais
     * @param pkLocal chaves primárias de referência
     * @param pkRemote chaves primárias de uma outra origem
     * @return Se true as chaves são iguais
     */
    public static boolean comparePrimaryKeys(Vector pkLocal,Vector pkRemote) {
    	// Compares position by position, so both vectors must already be in the same order, for
    	// example both sorted. The same keys in a different order return false.
    	if(pkLocal.size()!=pkRemote.size())
    		return false;
    	for(int i=0;i<pkLocal.size();i++) {
    		DBPrimaryKey localKey=(DBPrimaryKey)pkLocal.get(i);
    		Object remoteKey=pkRemote.get(i);
    		if(!localKey.equals(remoteKey))
    			return false;
    	}
    	return true;
    }
    
    /** Pega o código SQL para alteração da chave primária
     * @return código SQL para alteração da chave primária
     */
    public static StringBuffer getAlterSQLDefinition(Vector vcolPk) {
        // Returns null for null or empty input. It always qualifies with each key's own
        // tableSchema, for example "ALTER TABLE LIB.T1 ADD CONSTRAINT LIB.PK1 PRIMARY KEY(ID)".
        if(vcolPk==null)
            return null;

        if(vcolPk.size()==0)
            return null;

        Collections.sort(vcolPk);
        DBPrimaryKey pk;
        StringBuffer sb=new StringBuffer();

        for(int i=0;i<vcolPk.size();i++) {
           pk=(DBPrimaryKey)vcolPk.get(i);

           if(i==0) {
               sb.append("ALTER TABLE");
               sb.append(" ");
               if(pk.tableSchema!=null && pk.tableSchema.trim().length()!=0) {
                    sb.append(pk.tableSchema);
                    sb.append(".");
               }
               sb.append(pk.tableName);
               sb.append(" ");
               sb.append("ADD");
               sb.append(" ");

               if(pk.pkName!=null && pk.pkName.trim().length()!=0) {
                   sb.append("CONSTRAINT");
                   sb.append(" ");
                   if(pk.tableSchema!=null && pk.tableSchema.trim().length()!=0) {
                        sb.append(pk.tableSchema);
                        sb.append(".");
                   }
                   sb.append(pk.pkName);
                   sb.append(" ");
               }
               sb.append("PRIMARY KEY");
               sb.append("(");
           }

           if(pk.columnName!=null && pk.columnName.trim().length()!=0) {
               if(sb.charAt(sb.length()-1)!='(')
                   sb.append(", ");
               sb.append(pk.columnName);
           }
        }
        sb.append(")");
        return sb;
    }

	/**
	 * Bridge for raw Comparable. Any argument that is not a DBPrimaryKey throws
	 * ClassCastException.
	 */
	public int compareTo(Object obj) {
		return this.compareTo((DBPrimaryKey)obj);
	}

}
