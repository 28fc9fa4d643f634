/*
 * Models one database table and its constraints as loaded from a server, and turns that model into
 * SQL script text. The table's identity (catalog, schema, name, type, remarks) sits in string
 * fields. Columns, primary keys, foreign keys, unique keys and indices sit in vectors, and the key
 * and index vectors hold one entry per key column, grouped by key or index name. The load methods
 * fill these vectors from the Main connection manager or from JDBC DatabaseMetaData. The getSQL
 * methods read them to build CREATE TABLE, LABEL ON, GRANT, DROP and INSERT text, and each picks
 * its schema prefix through getCommonSchema.
 */
package com.evtenia.surveyor.sql;

import com.ibm.as400.access.Permission;
import com.ibm.as400.access.QSYSPermission;
import com.ibm.as400.access.UserPermission;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.SqlTypeUtil;
import unnamed.IndexType;
import unnamed.SqlFormatOptions;
import unnamed.SurveyorUtilities;
import unnamed.ProcedureStringRequest;
import unnamed.IndexRequest;
import unnamed.ColumnLoader;
import unnamed.ProcedureStringCall;

/**
 * Equality, hashing and ordering all use the toString text, so two instances with the same schema
 * and name count as the same table wherever they appear in sorted or hashed collections.
 */
public class DBTable implements Serializable, Comparable
{

  /**
   * A fixed serial version keeps serialized instances readable while the field layout stays
   * compatible.
   */
  static final long serialVersionUID = 2832127297079399856L;

  //Contents of the table_catalog column of the table
  protected String tableCatalog = null;

  //Contents of the table_schema (table creator) column of table
  protected String tableSchema = null;

  //Contents of the table_name column of table
  protected String tableName = null;

  //Contents of the table_type column of table
  protected String tableType = null;

  //Contents of the remarks column of table
  protected String remarks = null;

  //All the columns of the table
  Vector columns = new Vector();

  //All the primary keys of the table
  protected Vector primaryKeys = null;

  //All the foreign keys of the table
  protected Vector foreignKeys = null;

  //All the unique keys of the table
  protected Vector uniqueKeys = null;

  //All the indices of the table
  protected Vector indices = null;
  
  /**
   * Null until loadPermissions succeeds; while it is null, getSQLDefinitionForPermissions returns
   * null instead of a GRANT script.
   */
  protected Permission permission = null;

  //The SQL alias of this table
  protected String SQLAlias = null;

  /**
   * The schema is normalized to an empty string, not null, so toString gives ".NEW_TABLE" for a
   * fresh default table, while the catalog stays null.
   */
  public DBTable()
  {
    this(null,"","NEW_TABLE","","");
  }

  /**
   * Catalog and schema are trimmed and upper-cased, but name, type and remarks are only trimmed,
   * so the case of the table name is kept. Null arguments stay null, and all five vectors start
   * empty, so the count and lookup methods work right after construction.
   */
  public DBTable(String tcat, String tschem, String tname, String ttype, String tremarks)
  {
    tableCatalog = tcat == null ? null : tcat.trim().toUpperCase();
    tableSchema = tschem == null ? null : tschem.trim().toUpperCase();
    tableName = tname == null ? null : tname.trim();
    tableType = ttype == null ? null : ttype.trim();
    remarks = tremarks == null ? null : tremarks.trim();
    columns = new Vector();
    primaryKeys = new Vector();
    foreignKeys = new Vector();
    uniqueKeys = new Vector();
    indices = new Vector();
  }

  @Override
  public int compareTo(Object obj)
  {
    // The comparison is lexicographic over the whole "schema.name" text. For example, "LIB.T1"
    // sorts before "LIB2.T0" because '.' has a lower character code than '2'.
    return toString().compareTo(obj.toString());
  }

  @Override
  public String toString()
  {
    // A null schema yields the bare name, but an empty schema still gets the dot, as in
    // ".NEW_TABLE".
    if (tableSchema != null)
        return tableSchema + "." + tableName;
    else
        return tableName;
  }

  public void setTableCatalog(String newCatalog)
  {
    // Applies the same trim and upper-casing as the constructor, so catalog values always compare
    // in upper case.
    tableCatalog = newCatalog == null ? null : newCatalog.trim().toUpperCase();
  }

  public void setTableSchema(String newSchema)
  {
    // The normalized schema is pushed to every column currently in the vector, so the columns
    // agree with the table. Columns added later are not touched by this call.
    tableSchema = newSchema == null ? null : newSchema.trim().toUpperCase();
    for (int i=0; i < getColumnCount(); i++)
    {
      getColumnAt(i).setTableSchema(tableSchema);
    }
  }

  public void setTableName(String newName)
  {
    // Only trimmed, keeping case, then copied into each existing column just as setTableSchema
    // does.
    tableName = newName == null ? null : newName.trim();
    for (int i=0; i < getColumnCount(); i++)
    {
      getColumnAt(i).setTableName(tableName);
    }
  }
  
  public void setTableType(String newType)
  {
    // Stored exactly as given, without the trim that the constructor applies.
    tableType = newType;
  }

  public void setRemarks(String newRemarks)
  {
    remarks = newRemarks == null ? null : newRemarks.trim();
  }

  public void setColumns(Vector newColumns)
  {
    // This and the other vector setters keep the caller's vector itself, so the caller and this
    // table share one list and later changes show up on both sides.
    columns = newColumns;
  }

  public void setPrimaryKeys(Vector newPrimaryKeys)
  {
    primaryKeys = newPrimaryKeys;
  }

  public void setForeignKeys(Vector newForeignKeys)
  {
    foreignKeys = newForeignKeys;
  }

  public void setUniqueKeys(Vector newUniqueKeys)
  {
    uniqueKeys = newUniqueKeys;
  }

  public void setIndices(Vector newIndices)
  {
    indices = newIndices;
  }

  public DBColumn getColumnAt(int index)
  {
    // Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to size-1. The cast
    // expects every element to be a DBColumn.
    return (DBColumn) columns.get(index);
  }

  public DBColumn getColumnByName(String columnName)
  {
    // A null name returns null straight away. Otherwise the first column whose name matches
    // exactly, case included, is returned, or null when none matches.
    if (columnName == null)
    {
      return null;
    }
    Enumeration elements = columns.elements();
    DBColumn column;
    while (elements.hasMoreElements())
    {
      column = (DBColumn)elements.nextElement();
      if (columnName.equals(column.getColumnName()))
      {
        return column;
      }
    }
    return null;
  }

  public DBPrimaryKey getPrimaryKeyAt(int index)
  {
    return (DBPrimaryKey) primaryKeys.get(index);
  }

  public DBUniqueKey getUniqueKeyAt(int index)
  {
    return (DBUniqueKey) uniqueKeys.get(index);
  }

  public DBForeignKey getForeignKeyAt(int index)
  {
    return (DBForeignKey) foreignKeys.get(index);
  }

  public DBIndex getIndexAt(int index)
  {
    return (DBIndex) indices.get(index);
  }

  public void addColumn(DBColumn column)
  {
    columns.add(column);
  }

  public void insertColumn()
  {
    // Appends an empty DBColumn at the end of the column list.
    columns.add(new DBColumn());  //add blank column
  }

  public void insertColumnAt(DBColumn column, int index)
  {
    // Later columns shift one place right. An index equal to the current size appends at the end.
    columns.add(index, column);
  }

  public void addPrimaryKey(DBPrimaryKey primaryKey)
  {
    primaryKeys.add(primaryKey);
  }

  public void addForeignKey(DBForeignKey foreignKey)
  {
    foreignKeys.add(foreignKey);
  }

  public void addUniqueKey(DBUniqueKey uniqueKey)
  {
    uniqueKeys.add(uniqueKey);
  }

  public void addIndex(DBIndex index)
  {
    indices.add(index);
  }

  public void removeColumn(DBColumn column)
  {
    // Vector.remove uses DBColumn.equals and drops only the first matching element. Key and index
    // entries that name the column are left unchanged.
    columns.remove(column);
  }

  public void removeColumn(String columnName)
  {
    // Unlike getColumnByName there is no null guard, so columnName must not be null.
    Enumeration elements = columns.elements();
    DBColumn column;
    int i=0;
    while (elements.hasMoreElements())
    {
      column = (DBColumn)elements.nextElement();
      if (columnName.equals(column.getColumnName()))
      {
        // Removes by the position counted so far. The break stops the enumeration right after the
        // removal, so it never walks on over the shifted vector.
        columns.remove(i);
        break;
      }
      i++;
    }
  }

  public void removeColumnAt(int index)
  {
    // An index at or beyond the size is ignored. A negative index still reaches Vector.remove,
    // which throws.
    if (index < columns.size())
    {
      columns.remove(index);
    }
  }

  public void removePrimaryKey(DBPrimaryKey primaryKey)
  {
    // Removes one entry by equals. To remove every row of a multi-column key by its name, use
    // dropForeignKey.
    primaryKeys.remove(primaryKey);
  }

  public void removeForeignKey(DBForeignKey foreignKey)
  {
    foreignKeys.remove(foreignKey);
  }

  public void dropForeignKey(DBForeignKey foreignKey)
  {
      DBForeignKey fKey;
      // Builds a new vector that keeps every row whose foreign key name differs, so all rows of
      // the named key go in one pass. Each row's getFkName must be non-null for the comparison.
      Vector newForeignKeys = new Vector();
      Enumeration elements = foreignKeys.elements();
      while (elements.hasMoreElements())
      {
          fKey = (DBForeignKey) elements.nextElement();
          if (!fKey.getFkName().equals(foreignKey.getFkName()))
              newForeignKeys.add(fKey);
      }
      // The field now points at a new vector, so a vector obtained earlier through getForeignKeys
      // still holds the dropped rows.
      foreignKeys = newForeignKeys;
  }
  
  public void removeUniqueKey(DBUniqueKey uniqueKey)
  {
    uniqueKeys.remove(uniqueKey);
  }

  public void dropUniqueKey(DBUniqueKey uniqueKey)
  {
      DBUniqueKey uKey;
      // Same rebuild as dropForeignKey: every unique-key row carrying the given name is dropped
      // and the field is replaced by the new vector.
      Vector newUniqueKeys = new Vector();
      Enumeration elements = uniqueKeys.elements();
      while (elements.hasMoreElements())
      {
          uKey = (DBUniqueKey) elements.nextElement();
          if (!uKey.getUKName().equals(uniqueKey.getUKName()))
              newUniqueKeys.add(uKey);
      }
      uniqueKeys = newUniqueKeys;
  }
  
  public void removeIndex(DBIndex index)
  {
    indices.remove(index);
  }
  
  public void dropIndex(DBIndex index)
  {
      DBIndex indx;
      Vector newIndices= new Vector();
      Enumeration elements = indices.elements();
      while (elements.hasMoreElements())
      {
          indx = (DBIndex) elements.nextElement();
          // An index is dropped only when both name and schema match, so an index with the same
          // name in another schema survives.
          if (! (indx.getIndexName().equals(index.getIndexName()) && indx.getTableSchema().equals(index.getTableSchema())))
              newIndices.add(indx);
      }
      indices = newIndices;
  }

  public String getTableCatalog()
  {
    return tableCatalog;
  }

  public String getTableSchema()
  {
    return tableSchema;
  }

  public String getTableName()
  {
    return tableName;
  }

  public String getTableType()
  {
    return tableType;
  }

  public String getRemarks()
  {
    return remarks;
  }

  public Vector getColumns()
  {
    return columns;
  }

  public ArrayList getColumnsArrayList()
  {
    // Returns a copy. Later changes to the table's columns are not reflected in it, and a null
    // columns vector gives null.
    Vector tempCols = getColumns();
    ArrayList returnArray = null;
    
    if (tempCols != null)
    {
      returnArray = new ArrayList(tempCols);
    }
    
    return returnArray;
  }

  public ArrayList getColumnNamesArrayList()
  {
    // Column names come back in vector order. A null columns vector gives null rather than an
    // empty list.
    Vector tempCols = getColumns();
    
    if (tempCols == null)
    {
      return null;
    }
    
    ArrayList columnList = new ArrayList(tempCols.size());
    Enumeration colIter = tempCols.elements();
    while (colIter.hasMoreElements())
    {
      columnList.add(((DBColumn) colIter.nextElement()).getColumnName());
    }
    return columnList;
  }
  
  public Vector getPrimaryKeys()
  {
    return primaryKeys;
  }

  public Vector getForeignKeys()
  {
    return foreignKeys;
  }

  public Vector getUniqueKeys()
  {
    return uniqueKeys;
  }

  public Vector getIndices()
  {
    return indices;
  }

  // Loading methods

  public void loadColumns(Main main, VDSystem system) throws SQLException
  {
    // Resolves the name through getShortTableName before fetching, and passes this table along
    // with schema and name. The fetched vector replaces the current columns wholesale.
    columns = main.connectionManager.fetchColumns(system,
                                                  getShortTableName(main, system),
                                                  tableSchema,
                                                  this);
  }

  public void loadColumns(Connection conn) throws SQLException {
    // Loads columns without the Unicode flags.
    loadColumns(conn, false);
  }
  
  public void loadColumns(Connection conn, boolean getUnicodeFlags) throws SQLException
  {
    // Request the long table name from the server
    String useThisTableName = tableName;

    // When SqlTypeUtil.needsQuoting reports the name needs quoting, the server is asked for the
    // long table name. Otherwise getNonSQLTableName may strip quotes from a short dotted name.
    if (SqlTypeUtil.needsQuoting(tableName))
    {
      ProcedureStringRequest tableRef = new ProcedureStringRequest(tableName, tableSchema);
      ProcedureStringCall topic = new ProcedureStringCall(tableRef);
      String longTableName = topic.getResultText(conn);

      // An empty answer from the server keeps the stored name, so loading still proceeds with what
      // the table already knows.
      if (longTableName.length() > 0)
      {
        useThisTableName = longTableName; 
      }
    }
    else
    {
      useThisTableName = getNonSQLTableName(useThisTableName);
    }

    // Create an IndexRequest for this table
    IndexRequest tableReference = new IndexRequest(tableSchema, useThisTableName, getUnicodeFlags);
    // The request is tied to this table before loading, and the ColumnLoader receives it.
    tableReference.setTable(this);

    // Get all the columns for this table
    ColumnLoader loader = new ColumnLoader(tableReference);
    // Replaces the column vector entirely, dropping any unsaved column edits made through the
    // insert and remove methods.
    columns = loader.getColumns(conn);
  }
  
  public void loadPrimaryKeys(DatabaseMetaData dbmd) throws SQLException
  {
    ResultSet primaryKeysRS = null;
    // Rows collect in a local vector that is assigned in the finally block.
    Vector pKeys = new Vector();

    try
    {
      DBPrimaryKey primaryKey;
      // JDBC returns one row per primary key column, with KEY_SEQ giving its position in the key.
      // The stored catalog, schema and name are passed as lookup filters: the schema is already
      // upper case, but the name keeps its case.
      primaryKeysRS = dbmd.getPrimaryKeys(tableCatalog, tableSchema, tableName);

      while (primaryKeysRS.next())
      {
        String tCatalog = primaryKeysRS.getString("TABLE_CAT");
        String tSchema = primaryKeysRS.getString("TABLE_SCHEM");
        String tName = primaryKeysRS.getString("TABLE_NAME");
        String colName = primaryKeysRS.getString("COLUMN_NAME");
        short keySeq = primaryKeysRS.getShort("KEY_SEQ");
        String pkName = primaryKeysRS.getString("PK_NAME");

        primaryKey = new DBPrimaryKey(tCatalog, tSchema, tName, colName, keySeq, pkName);
        pKeys.add(primaryKey);
      }
    }

    finally
    {
      // The result set is closed even when a read fails. The partial vector is still assigned
      // before the exception propagates, so after a failure primaryKeys holds only the rows read
      // so far.
      if (primaryKeysRS != null)
      {
        primaryKeysRS.close();
      }
      primaryKeysRS = null;

      primaryKeys = pKeys;
    }
  }

  private String getShortTableName(Main main, VDSystem system) {
    // Same name resolution as loadColumns(Connection, boolean), but the server lookup goes through
    // connectionManager.runStringCommand. An empty result keeps the original name.
    String useThisTableName = tableName;

    if (SqlTypeUtil.needsQuoting(tableName))
    {
      String shortTableName = main.connectionManager.runStringCommand(system, tableName, tableSchema);

      if (!shortTableName.isEmpty())
      {
        useThisTableName = shortTableName;
      }
    }
    else
    {
      useThisTableName = getNonSQLTableName(useThisTableName);
    }
    return useThisTableName;
  }

  private String getNonSQLTableName(String useThisTableName) {
    // Remove the quotes from a short quoted name that contains a period
    if (useThisTableName.startsWith("\"")
        && useThisTableName.trim().indexOf(".") != -1
        && useThisTableName.length() < 12)
    {
      useThisTableName = SqlTypeUtil.unquoteIdentifier(useThisTableName);
    }
    return useThisTableName;
  }

  public void loadForeignKeys(Main main, VDSystem system) throws SQLException
  {
    // Each of these loaders resolves the short name first and then replaces its whole vector with
    // what the connection manager returns.
    foreignKeys = main.connectionManager.fetchForeignKeys(system, getShortTableName(main, system), tableSchema);
  }

  public void loadPrimaryKeys(Main main, VDSystem system) throws SQLException
  {
    primaryKeys = main.connectionManager.fetchPrimaryKeys(system, getShortTableName(main, system), tableSchema);
  }

  public void loadUniqueKeys(Main main, VDSystem system) throws SQLException
  {
    // Unlike the other key loaders, the unique-key fetch also receives this table.
    uniqueKeys = main.connectionManager.fetchUniqueKeys(system, getShortTableName(main, system), tableSchema, this);
  }

  public void loadIndices(Main main, VDSystem system) throws SQLException
  {
    indices = main.connectionManager.fetchIndices(system, getShortTableName(main, system), tableSchema);
  }

  public void loadForeignKeys(DatabaseMetaData dbmd) throws SQLException
  {
    ResultSet foreignKeysRS = null;
    Vector fKeys = new Vector();

    try
    {
      DBForeignKey foreignKey;
      // getImportedKeys lists the keys in which this table is the child (FK) side, one row per
      // column pair. The update, delete and deferrability shorts are the DatabaseMetaData rule
      // constants.
      foreignKeysRS = dbmd.getImportedKeys(tableCatalog, tableSchema, tableName);

      while (foreignKeysRS.next())
      {
        String pkTCat = foreignKeysRS.getString("PKTABLE_CAT");
        String pkTSchem = foreignKeysRS.getString("PKTABLE_SCHEM");
        String pkTName = foreignKeysRS.getString("PKTABLE_NAME");
        String pkColName = foreignKeysRS.getString("PKCOLUMN_NAME");
        String fkTCat = foreignKeysRS.getString("FKTABLE_CAT");
        String fkTSchem = foreignKeysRS.getString("FKTABLE_SCHEM");
        String fkTName = foreignKeysRS.getString("FKTABLE_NAME");
        String fkColName = foreignKeysRS.getString("FKCOLUMN_NAME");
        short keySeq = foreignKeysRS.getShort("KEY_SEQ");
        short updRule = foreignKeysRS.getShort("UPDATE_RULE");
        short delRule = foreignKeysRS.getShort("DELETE_RULE");
        String fkName = foreignKeysRS.getString("FK_NAME");
        String pkName = foreignKeysRS.getString("PK_NAME");
        short deferr = foreignKeysRS.getShort("DEFERRABILITY");
        foreignKey = new DBForeignKey(pkTCat, pkTSchem, pkTName, pkColName, fkTCat,
                                      fkTSchem, fkTName, fkColName, keySeq, updRule,
                                      delRule, fkName, pkName, deferr);
        fKeys.add(foreignKey);
      }
    }

    finally
    {
      // As in loadPrimaryKeys, the result set is closed and whatever rows were read are assigned
      // even when reading fails.
      if (foreignKeysRS != null)
      {
        foreignKeysRS.close();
      }
      foreignKeysRS = null;
      foreignKeys = fKeys;
    }
  }

  public void loadIndices(DatabaseMetaData dbmd) throws SQLException
  {
    ResultSet indicesRS = null;
    Vector vIndices = new Vector();

    try
    {
      DBIndex index;
      // The unique flag false asks for all indexes, not only unique ones. The approximate flag
      // false asks for exact statistics.
      indicesRS = dbmd.getIndexInfo(tableCatalog, tableSchema, tableName, false, false);
      while (indicesRS.next())
      {
        String tSchema = indicesRS.getString("TABLE_SCHEM");
        String tName = indicesRS.getString("TABLE_NAME");
        boolean nonUnique = indicesRS.getBoolean("NON_UNIQUE");
        String indexName = indicesRS.getString("INDEX_NAME");
        // NON_UNIQUE is the fallback for every TYPE value not tested below, including
        // tableIndexStatistic rows.
        IndexType indexType = IndexType.NON_UNIQUE;

        short type = indicesRS.getShort("TYPE");

        // The JDBC index type picks the IndexType: clustered maps to UNIQUE, hashed to
        // UNIQUE_WHERE_NOT_NULL, and other to ENCODED_VECTOR.
        if (type == DatabaseMetaData.tableIndexClustered)
          indexType = IndexType.UNIQUE;
        else if (type == DatabaseMetaData.tableIndexHashed)
          indexType = IndexType.UNIQUE_WHERE_NOT_NULL;
        else if (type == DatabaseMetaData.tableIndexOther)
          indexType = IndexType.ENCODED_VECTOR;

        // Each result row describes one column of an index, and ORDINAL_POSITION gives its place
        // within that index.
        short padCount = indicesRS.getShort("ORDINAL_POSITION");
        String padName = indicesRS.getString("COLUMN_NAME");
        String ascDesc = indicesRS.getString("ASC_OR_DESC");

        // The row's schema is passed twice, once for the table and once as the last argument.
        index = new DBIndex(tSchema,tName,nonUnique,indexName,
                                  indexType,padCount,padName, ascDesc, tSchema);
        vIndices.add(index);
      }
    }

    finally
    {
      if (indicesRS != null)
      {
        indicesRS.close();
      }
      indicesRS = null;
      indices = vIndices;
    }

  }

  public void loadPermissions(Main main, VDSystem sourceLds) throws SQLException
  {
    // The object is addressed as a "*FILE" in the table's schema under its short name, and that
    // path feeds the Permission lookup.
    ObjectReferenceNew objRef = new ObjectReferenceNew(getShortTableName(main, sourceLds), tableSchema, "*FILE");
    try
    {
      // Builds the authority list for the object through the AS400 connection kept for this
      // system. Any failure becomes an SQLException that carries the original cause.
      permission = new Permission(main.connectionManager.getAS400(sourceLds), objRef.getIFSObjectPath());
    }
    catch (Exception e)
    {
      // Reading the authorities fails as an SQLException, so the script generator reports it
      // like the other parts of the table.
      throw new SQLException(e.toString(), e);
    }
  }

  public String getSQLDefinitionForPermissions(String defaultSchema)
  {
    // Return null if there is no table name or no permissions loaded
    if (!SurveyorUtilities.isBlank(tableName) && permission != null)
    {
      // Each qualifying user permission appends one complete GRANT line. If none qualify, the
      // result is an empty string, not null.
      StringBuilder permissionScript = new StringBuilder("");
      
      // The schema prefix follows getCommonSchema: the table's own schema by default, none for "NO
      // LIBRARY", otherwise the given schema.
      String commonSchema = getCommonSchema(defaultSchema);
      // If we are performing statements against the catalog, we want the schema prepended.
      // If we are performing statements against a specific library, we don't want it.
      String schemaName = "";
      if (!SurveyorUtilities.isBlank(commonSchema))
      {
        schemaName = commonSchema + ".";
      }
      
      // Create a GRANT statement for each user permission on the object
      Enumeration e = permission.getUserPermissions();
      while (e.hasMoreElements())
      {
        UserPermission up = (UserPermission)e.nextElement();

        // Only QSYSPermission entries are turned into GRANT statements. Any other UserPermission
        // type is skipped.
        if (up instanceof QSYSPermission)
        {
          // This local shadows the permission field, so inside the loop "permission" always means
          // the current user's entry.
          QSYSPermission permission = (QSYSPermission)up;

          // Only operational permissions with at least one data or object right are granted
          if (permission.isOperational()
              && (permission.isRead() || permission.isAdd()
                  || permission.isUpdate() || permission.isDelete()
                  || permission.isReference() || permission.isAlter()))
          {
            permissionScript.append("GRANT ");

            // Privileges after the first one are separated by a comma
            boolean hasNeedsComma = false;

            // Example: a user with read and update rights, without management authority, on table
            // CUST in schema LIB produces "GRANT SELECT, UPDATE ON LIB.CUST TO user;" followed by
            // a newline.
            if (permission.isRead())
            {
              permissionScript.append("SELECT");
              hasNeedsComma = true;
            }

            if (permission.isAdd())
            {
              if (hasNeedsComma)
              {
                permissionScript.append(", ");
              }
              hasNeedsComma = true;
              permissionScript.append("INSERT");
            }

            if (permission.isUpdate())
            {
              if (hasNeedsComma)
              {
                permissionScript.append(", ");
              }
              hasNeedsComma = true;
              permissionScript.append("UPDATE");
            }

            if (permission.isDelete())
            {
              if (hasNeedsComma)
              {
                permissionScript.append(", ");
              }
              hasNeedsComma = true;
              permissionScript.append("DELETE");
            }

            if (permission.isReference())
            {
              if (hasNeedsComma)
              {
                permissionScript.append(", ");
              }
              hasNeedsComma = true;
              permissionScript.append("REFERENCES");
            }

            if (permission.isAlter())
            {
              if (hasNeedsComma)
              {
                permissionScript.append(", ");
              }
              hasNeedsComma = true;
              // The alter right also covers indexing
              permissionScript.append("ALTER, INDEX");
            }

            permissionScript.append(" ON ");
            // The table name is trimmed here even though setters and constructor already trimmed
            // it.
            permissionScript.append(schemaName + getTableName().trim());

            permissionScript.append(" TO ");

            // Special user names such as *PUBLIC lose the leading asterisk
            permissionScript.append(permission.getUserID().replace("*", ""));

            // Management authority allows the user to grant the privileges to others
            if (permission.isManagement())
            {
              permissionScript.append(" WITH GRANT OPTION");
            }

            permissionScript.append(";");
            permissionScript.append("\n");
          }
        }
      }

      return permissionScript.toString();
    }
    return null;
  }  
  
  // End Loading methods

  // Start SQL Definition methods

  public String getSQLDefinitionForRemarks()
  {
    // Passes null so the table's own schema is used as the prefix.
    return getSQLDefinitionForRemarks(null);
  }
  
  public String getSQLDefinitionForRemarks(String defaultSchema)
  {
    // Returns null when the name or remarks are null or only whitespace, because there is nothing
    // to label.
    if (tableName != null && remarks != null)
    {
      if (tableName.trim().length() == 0 || remarks.trim().length() == 0)
      {
        return null;
      }

      //LABEL ON TABLE CORPLIB.SEMPMST IS
      //  'Employee master table'

      String strRem = "";
      strRem = strRem + "LABEL ON TABLE";

      strRem += " ";

      String commonSchema = getCommonSchema(defaultSchema);
      // If we are performing statements against the catalog, we want the schema prepended.
      // If we are performing statements against a specific library, we don't want it.
      if (!SurveyorUtilities.isBlank(commonSchema))
      {
        strRem += commonSchema;
        strRem += ".";
      }
      
      strRem += tableName;

      strRem += " ";

      strRem += "IS";

      strRem += " ";

      strRem += "'";
      // The remarks go through SqlTypeUtil.escapeQuotes before being wrapped in single quotes.
      // Example: schema LIB, name T, remarks "Employee master" gives "LABEL ON TABLE LIB.T IS
      // 'Employee master';" plus a newline.
      strRem += SqlTypeUtil.escapeQuotes(remarks);
      strRem += "'";

      strRem += ";";

      strRem += "\n";

      return strRem;
    }

    return null;
  }

  public StringBuilder getSQLDefinition(boolean includePrimaryKeys,
          boolean includeUniqueKeys)
  {
    // Uses the table's own schema and leaves out column defaults and the DROP prefix.
    return getSQLDefinition(includePrimaryKeys, includeUniqueKeys, null, false, false);
  }
  
  // Used to generate "Create table" statement.
  public StringBuilder getSQLDefinition(boolean includePrimaryKeys,
                                        boolean includeUniqueKeys,
                                        String defaultSchema,
                                        boolean includeDefault,
                                        boolean includeDrop)
  {

    /*
    (
    PR_NO    SMALLINT               NOT NULL,
    PR_DESC  VARCHAR (25)           NOT NULL,
    FP_NO    SMALLINT               NOT NULL,
    UNIQUE (PR_NO,PR_DESC),
    PRIMARY KEY (PR_NO)
    )
    */

    if (tableName == null || columns == null)
    {
      // A table without a name or a column vector produces no script, and neither does an empty
      // column list, so callers must handle null.
      return null;
    }
    if (columns.size() == 0)
    {
      return null;
    }
    
    StringBuilder script = new StringBuilder();
    // The DROP statement uses the same schema choice as the CREATE that follows it and is
    // separated from it by a newline.
    if (includeDrop)
    {
      script.append(getSQLDropTableStatement(defaultSchema));
      script.append("\n");
    }
    script.append("CREATE TABLE");
    script.append(" ");

    // If we are performing statements against the catalog,
    // we want the schema prepended. If we are performing 
    // statements against a specific library, we don't want it.
    String commonSchema = getCommonSchema(defaultSchema);
    if (!SurveyorUtilities.isBlank(commonSchema))
    {
      script.append(commonSchema);
      script.append(".");
    }
    
    script.append(tableName);
    script.append("\n");
    script.append("(");
    script.append("\n");

    // Column lines come from DBColumn, and includeDefault decides whether default clauses appear
    // in them.
    script.append(DBColumn.getSQLScriptForColumns(columns, includeDefault));

    if (includePrimaryKeys)
    {
      //add the PK constraints
      StringBuffer pks = DBPrimaryKey.getSQLDefinition(primaryKeys, defaultSchema);
      // The ", " separator and the constraint text are added only when the key helper returns
      // something, so a table without primary keys ends cleanly after its last column.
      if (pks != null)
      {
        script.append(", ");
        script.append("\n");
        script.append(pks);
      }
    }
    if (includeUniqueKeys)
    {
      // add the UK constraints
      StringBuilder uks = DBUniqueKey.getSQLDefinition(uniqueKeys, defaultSchema);
      // Unique constraints follow the primary key block with the same separator rule and the same
      // defaultSchema.
      if (uks != null)
      {
        script.append(", ");
        script.append("\n");
        script.append(uks);
      }
    }
    script.append("\n");
    script.append(")");
    script.append(";");
    script.append("\n");

    return script;
  }

  public StringBuilder getSQLDefinitionForColumnRemarks()
  {
    // Passes null so the LABEL ON target uses the table's own schema.
    return getSQLDefinitionForColumnRemarks(null);
  }
  
  // For statements SUCH AS:
  // LABEL ON CORPLIB.SEMPMST
  // ( EMPNO        IS 'Employee ID ',
  //   ECLASS       IS 'Employee Classification code ',
  //   ESALRYFLAG   IS 'Employee Salaried Flag ',
  //   EID    IS 'EMT id ',
  //   EMPNAME      IS 'Employee Name ')
  public StringBuilder getSQLDefinitionForColumnRemarks(String defaultSchema)
  {
    if (tableName == null || columns == null)
    {
      return null;
    }
    if (columns.size() == 0)
    {
      return null;
    }

    // The schema choice is made up front and used only if the column script turns out to be
    // non-empty.
    String commonSchema = getCommonSchema(defaultSchema);
    
    // Get the set of remark statements from all the columns
    StringBuffer columnScript = DBColumn.getSQLScriptForColumnRemarks(columns);
        
    // When no column has remarks, the whole LABEL ON statement is skipped rather than emitting
    // empty parentheses.
    if (columnScript == null || columnScript.length() == 0)
    {
      return null;
    }

    // Construct the complete LABEL ON script
    StringBuilder script = new StringBuilder();

    script.append("LABEL ON");
    script.append(" ");
    
    if (!SurveyorUtilities.isBlank(commonSchema))
    {
      // If a library/schema has been specified, then include it
      script.append(commonSchema);
      script.append(".");
    }
    script.append(tableName);
    script.append("\n");
    script.append("(");
    script.append("\n");
    script.append(columnScript);
    script.append("\n");
    script.append(")");
    script.append(";");
    script.append("\n");

    return script;
  }

  public StringBuilder getSQLDefinitionForColumnHeadings()
  {
	  // Passes null so the table's own schema is used.
	  return getSQLDefinitionForColumnHeadings(null);
  }
  
  // For statements SUCH AS:
  // LABEL ON CORPLIB.SEMPMST
  // ( EMPNO      TEXT IS 'Employee ID ',
  //   ECLASS     TEXT IS 'Employee Classification code ',
  //   ESALRYFLAG TEXT IS 'Employee Salaried Flag ',
  //   ETID       TEXT IS 'EMT id ',
  //   EMPNAME    TEXT IS 'Employee Name ')
  public StringBuilder getSQLDefinitionForColumnHeadings(String defaultSchema)
  {
    // Null tablename or cols then return null
    if (tableName == null || columns == null)
    {
      return null;
    }
    // if 0 columns, then return null
    if (columns.size() == 0)
    {
      return null;
    }

    // Same shape as getSQLDefinitionForColumnRemarks, but the column text comes from
    // DBColumn.getSQLScriptForColumnHeadings.
    String commonSchema = getCommonSchema(defaultSchema);
    
    // Get the set of LABEL IS statements from all the columns
    StringBuffer columnScript =
      DBColumn.getSQLScriptForColumnHeadings(columns);

    // Null or Empty label statements then return null
    if (columnScript == null || columnScript.length() == 0)
    {
      return null;
    }

    // Construct the complete LABEL ON script
    StringBuilder script = new StringBuilder();

    script.append("LABEL ON");
    script.append(" ");
    if (!SurveyorUtilities.isBlank(commonSchema))
    {
      // If a library/schema has been specified, then include it
      script.append(commonSchema);
      script.append(".");
    }
    script.append(tableName);
    script.append("\n");
    script.append("(");
    script.append("\n");

    script.append(columnScript);

    script.append("\n");
    script.append(")");
    script.append(";");
    script.append("\n");

    return script;
  }

  public StringBuilder getSQLDefinitionForForeignKeys()
  {
    // The null schema lets DBForeignKey apply its default when it builds the constraint text.
    return DBForeignKey.getSQLDefinition(foreignKeys, null);
  }
  
  public StringBuilder getSQLDefinitionForIndices()
  {
	// The null schema lets DBIndex apply its default when it builds the index script.
	return DBIndex.getScriptForIndices(indices, null);  
  }
  
  public StringBuilder getSQLDefinitionForIndices(String defaultSchema)
  {
    return DBIndex.getScriptForIndices(indices, defaultSchema);
  }
  
  public StringBuilder getSQLDefinitionForForeignKeys(String defaultSchema)
  {
    return DBForeignKey.getSQLDefinition(foreignKeys, defaultSchema);
  }

  // End SQL Definition methods
  // Start Helper methods

  public boolean isPrimaryKey(DBColumn col)
  {
    // Matches by column name only, against every primary key row, and the name comparison is
    // case-sensitive.
    for (int i = 0; i < primaryKeys.size(); i++)
    {
      if ( ( (DBPrimaryKey) primaryKeys.get(i)).getColumnName().equals(col.getColumnName()))
      {
        return true;
      }
    }

    return false;
  }

  public boolean isUniqueKey(DBColumn col)
  {
    DBUniqueKey uk;
    // True when any unique key, under any name, has a row for this column name.
    Enumeration elements = uniqueKeys.elements();

    while (elements.hasMoreElements())
    {
      uk = (DBUniqueKey)elements.nextElement();
      if ( uk.getColumnName().equals(col.getColumnName()))
        return true;
    }

    return false;
  }

  public boolean isUniqueKey(DBColumn col, DBUniqueKey key)
  {
    DBUniqueKey uk;
    
    // True only when a row carries both the given key's name and this column's name.
    for (int i=0; i < getUniqueKeyCount(); i++)
    {
      uk = getUniqueKeyAt(i);
      if (uk.getUKName().equals(key.getUKName()) &&
          uk.getColumnName().equals(col.getColumnName()))
        return true;
    }

    return false;
  }
  
  public boolean isForeignKey(DBColumn col)
  {
    DBForeignKey fk;

    // Checks the child-side column name of each foreign key row, so a column that is only
    // referenced as a parent column returns false.
    for (int i=0; i < foreignKeys.size(); i++)
    {
      fk = (DBForeignKey) foreignKeys.get(i);
      if (fk.getFkColumnName().equals(col.getColumnName()))
        return true;
    }

    return false;
  }

  public boolean isIndex(DBColumn col)
  {
    DBIndex index;
    // True when the column appears in any index, whatever the index name or schema.
    Enumeration elements = indices.elements();

    while (elements.hasMoreElements())
    {
      index = (DBIndex)elements.nextElement();
      if ( index.getColumnName().equals(col.getColumnName()))
        return true;
    }

    return false;

  }

  public int getColumnCount()
  {
    // Throws if columns was set to null through setColumns.
    return columns.size();
  }

  public DBColumn getColumn(String columnName)
  {
    DBColumn col;
    // Same lookup as getColumnByName but with no null guard, so columnName must not be null.
    Enumeration elements = columns.elements();

    while (elements.hasMoreElements())
    {
      col = (DBColumn)elements.nextElement();
      if ( columnName.equals(col.getColumnName()))
        return col;
    }

    return null;
  }

  public int getPrimaryKeyCount()
  {
    return primaryKeys.size();
  }

  public String getPrimaryKeyName()
  {
    // A table has at most one primary key, so the first row's name stands for the whole key. With
    // no key rows the result is an empty string.
    if (primaryKeys.size() == 0)
        return "";

    return ((DBPrimaryKey)primaryKeys.get(0)).getPKName();
  }

  public int getUniqueKeyCount()
  {
    return uniqueKeys.size();
  }

  public String getUniqueKeyName()
  {
    // Returns only the first unique key's name, even when the table has several unique keys.
    if (uniqueKeys.size() == 0)
        return "";

    return ((DBUniqueKey)uniqueKeys.get(0)).getUKName();
  }
  
  // Get a vector of DBUniqueKeys - one for each
  // unique key assigned to the table.
  public Vector getUniqueKeyNames()
  {
    DBUniqueKey uKey;
    Vector uKeys = new Vector();
    String tmpKey = "";

    // Keeps the first row of each run of rows sharing a name, so a key is listed once only if its
    // rows are adjacent. Example: rows named UK1, UK1, UK2, UK1 give three entries: UK1, UK2 and
    // UK1.
    Enumeration elements = uniqueKeys.elements();
    while (elements.hasMoreElements())
    {
      uKey = (DBUniqueKey)elements.nextElement();
      if (! tmpKey.equals(uKey.getUKName()))
        uKeys.add(uKey);
      tmpKey = uKey.getUKName();
    }
    
    return uKeys;
  }

  // Modify all rows in the UK vector that have the associated uk name
  public void modifyUniqueKey(DBUniqueKey uKey, Vector newUniqueKeys)
  {
    Vector tempUKeys = new Vector();

    DBUniqueKey key;
    // Every row with uKey's name is dropped and the new rows are appended at the end, so the
    // edited key moves after all the other unique keys.
    Enumeration elements = uniqueKeys.elements();
    while (elements.hasMoreElements())
    {
      key = (DBUniqueKey)elements.nextElement();
      if (! uKey.getUKName().equals(key.getUKName()))
        tempUKeys.add(key);
    }

    elements = newUniqueKeys.elements();
    while (elements.hasMoreElements())
    {
      key = (DBUniqueKey)elements.nextElement();
      tempUKeys.add(key);
    }
    uniqueKeys = tempUKeys;
  }
  
  public int getForeignKeyCount()
  {
    return foreignKeys.size();
  }

  // Get a vector of DBForeignKeys - one for each
  // foreign key assigned to the table.
  public Vector getForeignKeyNames()
  {
    DBForeignKey fKey;
    Vector fKeys = new Vector();
    String tmpKey = "";

    // Same run grouping as getUniqueKeyNames: one DBForeignKey row per adjacent group of rows with
    // the same name.
    Enumeration elements = foreignKeys.elements();
    while (elements.hasMoreElements())
    {
      fKey = (DBForeignKey)elements.nextElement();
      if (! fKey.getFkName().equals(tmpKey))
        fKeys.add(fKey);
      tmpKey = fKey.getFkName();
    }
    
    return fKeys;
  }
  
  public boolean isForeignKey(DBColumn column, DBForeignKey foreignKey)
  {
    DBForeignKey fKey;
    Enumeration elements = foreignKeys.elements();
    while (elements.hasMoreElements())
    {
      fKey = (DBForeignKey)elements.nextElement();
      // Both the foreign key name and the child column name must match exactly.
      if ((foreignKey.getFkName().equals(fKey.getFkName())) &&
          (column.getColumnName().equals(fKey.getFkColumnName())))
          return true;
    }

    return false;
  }
  
  public boolean isParentKey(DBColumn column, DBForeignKey foreignKey)
  {
    DBForeignKey fKey;
    Enumeration elements = foreignKeys.elements();
    while (elements.hasMoreElements())
    {
      fKey = (DBForeignKey)elements.nextElement();
      // The key name is matched ignoring case, but schema, table and column are compared exactly
      // against the column's own table. A true result therefore needs a column that belongs to the
      // parent table.
      if ((foreignKey.getFkName().equalsIgnoreCase(fKey.getFkName())) &&
          (fKey.getPkTableSchema().equals(column.getTableSchema())) &&
          (fKey.getPkTableName().equals(column.getTableName())) &&
          (fKey.getPkColumnName().equals(column.getColumnName())))
          return true;
    }

    return false;
  }

  public DBTable getParentTable(String foreignKeyName)
  {
    DBForeignKey fKey;
    Enumeration elements = foreignKeys.elements();
    while (elements.hasMoreElements())
    {
      fKey = (DBForeignKey)elements.nextElement();
      if (foreignKeyName.equals(fKey.getFkName()))
      {
        // We now have the foreign key we are looking for, so find the
        // parent table and return it.
        return new DBTable(null, fKey.getPkTableSchema(), fKey.getPkTableName(), "TABLE", "");
      }
    }

    return null;
  }

  public int getIndexCount()
  {
    return indices.size();
  }

  public boolean isIndex(DBColumn column, String indexName)
  {
    DBIndex index;
    Enumeration elements = indices.elements();
    while (elements.hasMoreElements())
    {
      index = (DBIndex)elements.nextElement();
      // Matches by index name and column name only, so same-named indices in different schemas are
      // not told apart here.
      if ((indexName.equals(index.getIndexName())) &&
          (index.getColumnName().equals(column.getColumnName())))
          return true;
    }

    return false;
  }

  // Modify all rows in the FK vector that have the associated fk name
  public void modifyForeignKey(String fkName, Vector newForeignKeys)
  {
    Vector tempForeignKeys = new Vector();

    DBForeignKey key;
    Enumeration elements = foreignKeys.elements();
    while (elements.hasMoreElements())
    {
      key = (DBForeignKey)elements.nextElement();
      // Same replace-and-append as modifyUniqueKey, but keyed by a plain name string, so the
      // replaced key's rows end up last.
      if (! fkName.equals(key.getFkName()))
        tempForeignKeys.add(key);
    }

    elements = newForeignKeys.elements();
    while (elements.hasMoreElements())
    {
      key = (DBForeignKey)elements.nextElement();
      tempForeignKeys.add(key);
    }
    foreignKeys = tempForeignKeys;
  }

  //This is needed to update all key column when users rename columns
  public void setColumnName(String newName, int index)
  {
    // Vector.get throws for a bad index. The null check only covers a null element stored in the
    // vector.
    DBColumn column = (DBColumn) columns.get(index);
    if(column == null) return;

    String oldName = column.getColumnName();  // used later to replace keys

    column.setColumnName(newName);

    // Replace the old name with the new one in each key list; nothing to do if the old name is blank or null.
    //TODO -- can I assume that a column is only in one of these lists?  or should I do ALL of them?

    if (oldName == null || oldName.trim().length() == 0)
      return;

    Enumeration elements = primaryKeys.elements();
    while (elements.hasMoreElements())
    {
      DBPrimaryKey existingPrimaryKey = (DBPrimaryKey)elements.nextElement();
      if (oldName.equals(existingPrimaryKey.getColumnName()))
      {
        // Each of the four loops renames only the first row in its list that carries the old name
        // and then stops. For foreign keys only the child column name is updated.
        existingPrimaryKey.setColumnName(column.getColumnName());
        break;
      }
    }

    elements = uniqueKeys.elements();
    while (elements.hasMoreElements())
    {
      DBUniqueKey existingUniqueKey = (DBUniqueKey)elements.nextElement();
      if (oldName.equals(existingUniqueKey.getColumnName()))
      {
        existingUniqueKey.setColumnName(column.getColumnName());
        break;
      }
    }

    elements = foreignKeys.elements();
    while (elements.hasMoreElements())
    {
      DBForeignKey existingForeignKey = (DBForeignKey)elements.nextElement();
      if (oldName.equals(existingForeignKey.getFkColumnName()))
      {
        existingForeignKey.setFkColumnName(column.getColumnName());
        break;
      }
    }

    elements = indices.elements();
    while (elements.hasMoreElements())
    {
      DBIndex existingIndex = (DBIndex)elements.nextElement();
      if (oldName.equals(existingIndex.getColumnName()))
      {
        existingIndex.setColumnName(column.getColumnName());
        break;
      }
    }
  }

  public Vector getIndexNames()
  {
    DBIndex index;
    Vector indexNames = new Vector();
    String tmpIndex = "";

    // Returns the first DBIndex row of each run of rows with the same index name, not plain
    // strings, and the grouping ignores schema.
    Enumeration elements = indices.elements();
    while (elements.hasMoreElements())
    {
      index = (DBIndex)elements.nextElement();
      if (! tmpIndex.equals(index.getIndexName()))
        indexNames.add(index);
      tmpIndex = index.getIndexName();
    }
    
    return indexNames;
  }
  
  public Vector getIndexColumns(DBIndex index)
  {
    Vector indexVector = new Vector();
    
    DBIndex indx;
    Enumeration elements = indices.elements();
    while (elements.hasMoreElements())
    {
      indx = (DBIndex)elements.nextElement();
      if ((index.getIndexName().equals(indx.getIndexName())) &&
          (index.getTableSchema().equals(indx.getTableSchema())))
        indexVector.add(getColumn(indx.getColumnName()));
    }
    
    return indexVector;
  }
  
  public Vector getNonIndexColumns(DBIndex index)
  {
    Vector columnVector = new Vector();

    DBColumn col;
    Enumeration elements = columns.elements();
    while (elements.hasMoreElements())
    {
      col = (DBColumn)elements.nextElement();
      // Skips columns that isValidColumn rejects and any column already in an index of that name,
      // whatever its schema.
      if ((col.isValidColumn()) && (! isIndex(col, index.getIndexName())))
        columnVector.add(col);
    }
    return columnVector;
  }

  // Modify all rows in the index vector that have the associated index name and schema
  public void modifyIndex(DBIndex index, Vector newIndexColumns)
  {
    Vector tempIndices = new Vector();
    int j;
    DBIndex key;

    for (j = 0; j < getIndexCount(); j++)
    {
      // Rows are replaced only when both schema and index name match. The new rows are appended
      // after all the others.
      if (! (index.getTableSchema().equals(getIndexAt(j).getTableSchema()) && index.getIndexName().equals(getIndexAt(j).getIndexName())))
        tempIndices.add(getIndexAt(j));
    }

    Enumeration elements = newIndexColumns.elements();
    while (elements.hasMoreElements())
    {
      key = (DBIndex)elements.nextElement();
      tempIndices.add(key);
    }
    indices = tempIndices;
  }

  public int getConstraintsCount()
  {
    int keyCnt = 0;
    // The count never exceeds one. For example, two primary key rows plus three unique key rows
    // give 1, and a unique key counts only when there is no primary key.
    if (getPrimaryKeyCount() > 0)
      keyCnt++;
    else if (getUniqueKeyCount() > 0)
      keyCnt++;

    return keyCnt;
  }

  //Clears the references to child elements.
  public void cleanup()
  {
    // The vectors are cleared in place, so any caller holding them through the getters or setters
    // also sees them empty.
    columns.clear();
    primaryKeys.clear();
    uniqueKeys.clear();
    foreignKeys.clear();
    indices.clear();
    setSQLAlias(null);
  }
  
  /**
   * DBTable is considered equal if the toString values match.
   */
  @Override
  public boolean equals(Object o)
  {
	  if (o == null)
	  {
		  return false;
	  }
	  // Compares toString text with any object's toString. Because the schema is upper-cased,
	  // tables built with schema "lib" and "LIB" and the same name are equal.
	  return this.toString().equals(o.toString());
  }

  @Override
  public int hashCode()
  {
	  String text = toString();
	  // Matches equals by hashing the same text. A table whose schema and name are both null has a
	  // null toString and hashes to 0.
	  return text == null ? 0 : text.hashCode();
  }
  
  // Start SQL generation methods

  // For statements SUCH AS:
  //INSERT INTO STORE_TEST.DBREPAIR (BER_ID, BER_NAME,
  //   BER_NAME_SCREEN,BER_REPNO,BER_EMT,BER_EMPNO,BER_TEAM,BER_TECH,
  //   BER_ESERIES,BER_ETYPE,BER_LDN,BER_UPDT)
  //VALUES ('','','',0,0,0,'','','',0,0,CURRENT DATE)
  public String getSQLInsertStatement(SqlFormatOptions options, boolean shouldIncludeInsertValues)
  {
    StringBuilder sql = new StringBuilder();

    sql.append("");

    int colCount = getColumnCount();

    // -- table list
    sql.append("INSERT INTO ");
    // Schema and name are trimmed and joined with the separator chosen for the options' language,
    // so the schema must not be null here.
    sql.append(getTableSchema().trim() + SqlTypeUtil.separatorFor(options.getLanguage()) + getTableName().trim());
    sql.append(options.getNewline());
    sql.append(options.getIndent());
    sql.append("(");
    for (int i = 0; i < colCount; i++)
    {
      String columnName = ( (DBColumn)getColumns().get(i)).getColumnName();
      sql.append(columnName);
      // Column names go out in vector order, with ", " between names but not after the last.
      if (i != colCount - 1)
      {
        sql.append(", ");
      }
    }
    sql.append(")" + options.getNewline());
    if (shouldIncludeInsertValues)
    {
      sql.append("VALUES");
      sql.append(options.getNewline());
      sql.append(options.getIndent());
      sql.append("(");
      for (int i = 0; i < colCount; i++)
      {
        // Placeholder values follow the column's Java type: 0 for numeric types and '' for the
        // rest. Example: columns ID (numeric) and NAME give "(ID, NAME)" and "VALUES (0, '')".
        if (SqlTypeUtil.isNumericType(( (DBColumn)getColumns().get(i)).getJavaDataType()))
        {
          sql.append("0");
        }
        else
        {
          sql.append("''");
        }
        if (i != colCount - 1)
        {
          sql.append(", ");
        }
      }
      sql.append(")");
    }
    return sql.toString();
  }

  // For statements SUCH AS:
  // DROP TABLE CORPLIB.SEMPMST
  public String getSQLDropStatement(String defaultSchema, String objectType, String objectName)
  {
    // Example: defaultSchema null, schema LIB, objectType "TABLE" and name T give "DROP TABLE
    // LIB.T;". No newline is added, so getSQLDefinition appends one itself.
    StringBuilder script = new StringBuilder();

    script.append("DROP");
    script.append(" ");
    script.append(objectType);
    script.append(" ");
    String commonSchema = getCommonSchema(defaultSchema);
    if (!SurveyorUtilities.isBlank(commonSchema))
    {
      script.append(commonSchema);
      script.append(".");
    }
    script.append(objectName);
    script.append(";");
    return script.toString();

  }
  
  public String getSQLDropTableStatement(String defaultSchema)
  {
    // The table name is trimmed, and the schema follows the same getCommonSchema choice as the
    // other generators.
    return getSQLDropStatement(defaultSchema, "TABLE", getTableName().trim());
  }

  // End SQL generation methods

  public String getSQLAlias()
  {
    return SQLAlias;
  }

  public void setSQLAlias(String alias)
  {
    SQLAlias = alias;
  }

  public void setSQLAliasForAllColumns()
  {
    // Copies the current alias into each column's table-name alias, so call setSQLAlias first.
    // Columns added later do not receive it.
    if (getColumns() != null)
    {
      DBColumn aColumn;
      Enumeration enumeration = columns.elements();
      while(enumeration.hasMoreElements())
      {
        aColumn = (DBColumn) enumeration.nextElement();
        aColumn.setTableNameAlias(this.getSQLAlias());
      }
    }
  }
  
  /**
   * 	By default use the table's own schema.
   * It is possible to have a schema selected 
   * by overriding it as a parameter; "NO LIBRARY" means no schema.
   */
  private String getCommonSchema(String defaultSchema)
  {
	  String commonSchema = null;
	    // Example: a blank defaultSchema with table schema LIB gives "LIB", "NO LIBRARY" gives
	    // null, and "TEST" gives "TEST". Callers add no prefix whenever the result is blank.
	    if (SurveyorUtilities.isBlank(defaultSchema))
	    {
	    	// By default we use the actual schema of the table
	    	commonSchema = tableSchema;
	    }
	    else if (!"NO LIBRARY".equals(defaultSchema))
	    {
	    	commonSchema = defaultSchema;
	    }
	    return commonSchema;
  }
  
  // end Helper methods

} //end class DBTable
