package com.evtenia.surveyor.sql;

import java.io.Serializable;
import java.util.Collections;
import java.util.Vector;

import unnamed.IndexType;
import unnamed.SurveyorUtilities;

/** Classe de definição do índice
 */
public class DBIndex implements Serializable, Comparable {
	static final long serialVersionUID = -5209417245249075595L;
    protected String tableSchema;
    protected String tableName;
    protected boolean nonUnique;
    protected String indexName;
    protected IndexType type;
    protected short ordinalPosition;
    protected String columnName;
    protected String sortOrder;
    protected String indexSchema;

    /** Construtor da classe
     */
    public DBIndex(){
        // Defaults give every name an empty string rather than null, so equals can compare a
        // default instance without null checks. Sort order "A" renders as ASC in
        // getScriptForIndices.
        this("","",false,"",IndexType.NON_UNIQUE,(short)0,"","A","");
    }

    /** Construtor da classe
     * @param tableSchema nome do esquema da tabela
     * @param tableName nome da tabela
     * @param nonUnique atributo nonUnique
     * @param indexName nome do índice
     * @param type tipo do índice
     * @param ordinalPosition posição da coluna
     * @param columnName nome da coluna
     * @param sortOrder tipo de ordenação
     * @param indexSchema nome do schema do índice
     */
    public DBIndex(String tableSchema,
                   String tableName,
                   boolean nonUnique,
                   String indexName,
                   IndexType type,
                   short ordinalPosition,
                   String columnName,
                   String sortOrder,
                   String indexSchema) {
        // Names are trimmed and upper-cased so that equals, compareTo and the index-name grouping
        // in getScriptForIndices match regardless of case or padding. sortOrder is only trimmed
        // because it is matched exactly against "A" and "D".
        this.tableSchema=tableSchema==null ? null : tableSchema.trim().toUpperCase();
        this.tableName=tableName==null ? null : tableName.trim().toUpperCase();
        this.nonUnique=nonUnique;
        this.indexName=indexName==null ? null : indexName.trim().toUpperCase();
        this.type=type;
        this.ordinalPosition=ordinalPosition;
        this.columnName=columnName==null ? null : columnName.trim().toUpperCase();
        this.sortOrder=sortOrder==null ? null : sortOrder.trim();
        this.indexSchema=indexSchema==null ? null : indexSchema.trim().toUpperCase();
    }

    /** Pega a representação textual do objeto
     * @return representação textual do objeto
     */
    public String toString() {
        // The result is the sort key used by compareTo: schema "LIB" and name "IX1" give
        // "LIB.IX1", and a blank schema gives just "IX1".
        String str="";
        if(indexSchema != null && indexSchema.trim().length()!=0)
            str+=indexSchema+".";
        if(indexName != null && indexName.trim().length()!=0)
            str+=indexName;
        else str+="UNDEFINED";
        return str;
    }

    /** Comapra se o objeto é igual
     * @param obj objeto a ser comparado
     * @return true se for igual
     */
    public boolean equals(Object obj) {
        // All nine fields must match, and each is compared null-safely. A null argument returns
        // false; a ClassCastException falls back to Object
        // identity.
        try {
            DBIndex s=(DBIndex)obj;
            if(s==null)
                return false;

            if(!SurveyorUtilities.stringsEqual(s.tableSchema,this.tableSchema))
                return false;

            if(!SurveyorUtilities.stringsEqual(s.tableName,this.tableName))
                return false;

            if(s.nonUnique!=this.nonUnique)
                return false;

            if(!SurveyorUtilities.stringsEqual(s.indexName,this.indexName))
                return false;

            if(s.type!=this.type)
                return false;

            if(s.ordinalPosition!=this.ordinalPosition)
                return false;

            if(!SurveyorUtilities.stringsEqual(s.columnName,this.columnName))
                return false;

            if(s.sortOrder==null ? this.sortOrder!=null : !s.sortOrder.equals(this.sortOrder))
                return false;

            if(!SurveyorUtilities.stringsEqual(s.indexSchema,this.indexSchema))
                return false;

            return true;
        }
        catch(ClassCastException e) {
            return super.equals(obj);
        }
    }

    /** Compara o objeto com um outro
     * @param index índice a ser comparado
     * @return Retorna -1 se o objeto atual for menor que o parãmetro, 0 se forem iguais e 1 se o atual for maior que o parâmetro
     */
    public int compareTo(DBIndex index) {
        // Rows are ordered by qualified index name and then by ordinalPosition. This keeps the
        // columns of one index adjacent and in column order, which getScriptForIndices relies on.
        if(toString().equals(index.toString())) {
            if(ordinalPosition == index.ordinalPosition)
                return 0;

            return ordinalPosition < index.ordinalPosition ? -1 : 1;
        }

        return toString().compareTo(index.toString());
    }

   /** Configura o nome do esquema da tabela
     * @param tableSchema nome do esquema da tabela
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

    /** Modifica o atributo nonUnique
     * @param nonUnique novo atributo nonUnique
     */
    public void setNonUnique(boolean nonUnique) {
        this.nonUnique=nonUnique;
    }

    /** Configura o nome do índice
     * @param indexName nome do índice
     */
    public void setIndexName(String indexName) {
        this.indexName=indexName==null ? null : indexName.trim().toUpperCase();
    }

    /** Configura o type do índice
     * @param type tipo do índice
     */
    public void setType(IndexType type) {
        this.type=type;
    }

    /** Configura a posição ordinal da coluna
     * @param ordinalPosition posição ordinal da coluna
     */
    public void setOrdinalPosition(short ordinalPosition) {
        this.ordinalPosition=ordinalPosition;
    }

   /** Configura o nome da coluna
     * @param columnName nome da coluna neste índice
     */
    public void setColumnName(String columnName) {
        this.columnName=columnName==null ? null : columnName.trim().toUpperCase();
    }

    /** Configura o nome de ordenação
     * @param sortOrder tipo de ordenação
     */
    public void setSortOrder(String sortOrder) {
        // Unlike the constructor, this stores the value untrimmed. It renders only if it is
        // exactly "A" or "D".
        this.sortOrder=sortOrder;
    }

    /** Configura o nome do schema do índice
     * @param indexSchema nome do schema do índice
     */
    public void setIndexSchema(String indexSchema) {
        this.indexSchema=indexSchema==null ? null : indexSchema.trim().toUpperCase();
    }

    /** Pega o nome do esquema da tabela
     * @return nome do esquema da tabela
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

    /** Pega o atributo não unique
     * @return atributo não unique
     */
    public boolean isNonUnique() {
        return nonUnique;
    }

    /** Pega o nome do índice
     * @return nome do índice
     */
    public String getIndexName() {
        return indexName;
    }

    /** Pega o tipo do índice
     * @return tipo do índice
     */
    public IndexType getType() {
        return type;
    }

    /** Pega a posição ordinal da coluna
     * @return posição ordinal da coluna
     */
    public short getOrdinalPosition() {
        return ordinalPosition;
    }

   /** Pega o nome da coluna
     * @return nome da coluna
     */
    public String getColumnName() {
        return columnName;
    }

    /** Pega o nome de ordenação
     * @return nome de ordenação
     */
    public String getSortOrder() {
        return sortOrder;
    }

    /** Pega o nome do schema do índice
     * @return nome do schema do índice
     */
    public String getIndexSchema() {
        return indexSchema;
    }

    /** Método estático que retorna o código SQL para criação de índices
     * @param index vetor com as definições dos índices
     * @param librarySchema esquema a ser usado nos nomes
     * @return código SQL que cria índices
     */
    public static StringBuilder getScriptForIndices(Vector index,String librarySchema) {
        // Returns null for a null or empty vector. Otherwise it emits one CREATE statement per run
        // of rows sharing indexSchema and indexName, for example "CREATE UNIQUE INDEX LIB.IX1 ON LIB.T1(COLA ASC,
        // COLB DESC);" followed by a newline.
        if(index==null || index.size()==0)
            return null;

        // Sorts the caller's vector in place. Grouping only compares each row with the previous
        // one, so unsorted input would split an index into several statements.
        Collections.sort(index);
        StringBuilder sb=new StringBuilder();
        DBIndex last=null;
        String indices="";
        boolean fromTableDefinition=false;
        String order="";
        String usrTblschema=null;

        // Sem esquema informado usa o esquema de cada tabela; "NO LIBRARY" omite o esquema
        if(SurveyorUtilities.isBlank(librarySchema))
        	fromTableDefinition=true;
        else if(!"NO LIBRARY".equals(librarySchema))
        	usrTblschema=librarySchema;

        for(int i=0;i<index.size();i++) {
            DBIndex ix=(DBIndex)index.get(i);
            if(i==0)
                last=ix;

            // A change of qualified index name closes the previous group. Its statement takes type, name and
            // table from the last row of that group, not from the current row.
            if(!ix.toString().equals(last.toString()) && indices.length()>0) {
                sb.append("CREATE");
                sb.append(" ");
                if(last.type==IndexType.UNIQUE)
                    sb.append("UNIQUE INDEX");
                else if(last.type==IndexType.UNIQUE_WHERE_NOT_NULL)
                    sb.append("UNIQUE WHERE NOT NULL INDEX");
                else if(last.type==IndexType.ENCODED_VECTOR)
                    sb.append("ENCODED VECTOR INDEX");
                else sb.append("INDEX");
                if(fromTableDefinition)
                	usrTblschema=last.tableSchema;
                sb.append(" ");
                if(usrTblschema==null || usrTblschema.trim().length()==0)
                    sb.append(last.indexName);
                else sb.append(usrTblschema+"."+last.indexName);
                sb.append(" ");
                sb.append("ON");
                sb.append(" ");
                if(SurveyorUtilities.isBlank(usrTblschema))
                    sb.append(last.tableName);
                else sb.append(usrTblschema+"."+last.tableName);
                sb.append("(");
                // Drops the trailing ", " added after every column, so "COLA ASC, COLB DESC, "
                // becomes "COLA ASC, COLB DESC".
                sb.append(indices.substring(0,indices.length()-2));
                sb.append(")");
                sb.append(";");
                sb.append("\n");
                indices="";
            }
            
            order="";
            // "A" maps to ASC and "D" to DESC. Null or any other code adds no keyword, leaving the
            // database default order.
            if(ix.sortOrder!=null) {
                if(ix.sortOrder.equals("A"))
                    order="ASC";
                else if(ix.sortOrder.equals("D"))
                    order="DESC";
            }

            indices+=ix.columnName;
            if(order.length()!=0)
                indices=indices+" "+order;
            indices+=", ";
            last=ix;
            
            // The final row never sees a name change, so its group is flushed here. Without this
            // step the last index would never be written.
            if(i==(index.size()-1) && indices.trim().length()>0) {
                sb.append("CREATE");
                sb.append(" ");
                if(last.type==IndexType.UNIQUE)
                    sb.append("UNIQUE INDEX");
                else if(last.type==IndexType.UNIQUE_WHERE_NOT_NULL)
                    sb.append("UNIQUE WHERE NOT NULL INDEX");
                else if(last.type==IndexType.ENCODED_VECTOR)
                    sb.append("ENCODED VECTOR INDEX");
                else sb.append("INDEX");
                if(fromTableDefinition)
                	usrTblschema=last.tableSchema;
                sb.append(" ");
                if(usrTblschema==null || usrTblschema.trim().length()==0)
                    sb.append(last.indexName);
                else sb.append(usrTblschema+"."+last.indexName);
                sb.append(" ");
                sb.append("ON");
                sb.append(" ");
                if(usrTblschema==null || usrTblschema.trim().length()==0)
                    sb.append(last.tableName);
                else sb.append(usrTblschema+"."+last.tableName);
                sb.append("(");
                sb.append(indices.substring(0,indices.length()-2));
                sb.append(")");
                sb.append(";");
                sb.append("\n");
                indices="";
             }
        }

        return sb;
    }

	/**
	 * Bridge for raw Comparable, used by Collections.sort. Any argument that is not a DBIndex
	 * throws ClassCastException.
	 */
	public int compareTo(Object obj) {
		return this.compareTo((DBIndex)obj);
	}
}
