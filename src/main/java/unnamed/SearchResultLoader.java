/*
 * Turns JDBC result sets from the SQL searches into FileInfoResult tables, with one load method
 * for each search reference type. Each create method picks the row width from the reference's
 * detail setting. The matching load method adds an ObjectNode and then column values for each row,
 * and calls finishRow after them. An exception while reading is printed and ends the loop; the
 * rows finished so far are returned, and the result set is closed afterwards either way. Two
 * static helpers turn search errors into ProgramRecord messages.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.FileSize;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceConstraints;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceDBFiles;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceFunctions;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceIndexes;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceProcedures;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceTriggers;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;

/**
 * Assembles FileInfoResult objects from SQL result sets for different search types.
 * Handles the low-level row reading and column mapping.
 */
public class SearchResultLoader {

    /**
     * DB Files search result.
     */
    public FileInfoResult createResult(SQLSearchReferenceDBFiles ref) {
        // The count equals the values each row adds in the DB files load: 13 in the high-detail branch,
        // 10 in the other.
        if (ref.getTableType() == SQLSearchPanelTableType.TABLE_HIGH_DETAIL) {
            return new FileInfoResult(13);
        }
        return new FileInfoResult(10);
    }

    /**
     * Reads DB files rows in one of two layouts, chosen by the reference's table type. In both
     * layouts, value n of a row for n of 3 or more comes from column n, columns 1 and 2 only feed
     * the ObjectNode, and value 2 is that node's description.
     */
    public FileInfoResult load(ResultSet rs, VDSystem vdSystem,
                                       SQLSearchReferenceDBFiles ref) {
        FileInfoResult result = createResult(ref);

        try {
            boolean notFound = true;
            // The size unit and the percent format are built once and shared by every row.
            SizeUnit sizeUnit = SurveyorUtilities.getSizeUnit();
            // The percent sign in the pattern multiplies by 100, so column 11 is read as a
            // fraction: 0.0525 prints as 005.25% and 0.5 as 050.0%.
            DecimalFormat df = new DecimalFormat("000.0#%");

            while (rs.next()) {
                notFound = false;

                if (ref.getTableType() == SQLSearchPanelTableType.TABLE_HIGH_DETAIL) {
                    ObjectNode node;
                    double deletedRecords = rs.getDouble(11);

                    // A threshold of zero or less keeps every row. With a threshold of 10 the
                    // cut-off is 0.10, so a row at 0.05 is skipped and one at 0.12 is kept.
                    // Skipped rows add nothing and never reach finishRow, but notFound is already
                    // false, so a fully filtered result is not dumped.
                    if (ref.getDeletedRecordsPercent() > 0) {
                        if (deletedRecords < (ref.getDeletedRecordsPercent() / 100.0)) {
                            continue;
                        }
                    }

                    // High-detail rows are always built as PF_FILE objects; column 12 is both the
                    // node's display name and value 12.
                    node = new ObjectNode(ObjectType.PF_FILE, rs.getString(1),
                                          vdSystem.getSystem(), "", rs.getString(2));
                    String name = rs.getString(12);
                    node.setDisplayName(name);
                    result.add(node);
                    result.add(node.getDescription());
                    result.add(new FileSize(rs.getLong(3), sizeUnit));
                    result.add(SurveyorUtilities.truncateTo19Chars(rs.getString(4)));
                    result.add(SurveyorUtilities.truncateTo19Chars(rs.getString(5)));
                    result.add(SurveyorUtilities.truncateTo19Chars(rs.getString(6)));
                    result.add(SurveyorUtilities.truncateTo19Chars(rs.getString(7)));
                    result.add(rs.getInt(8));
                    result.add(rs.getLong(9));
                    result.add(rs.getLong(10));
                    result.add(df.format(deletedRecords));
                    result.add(name);
                    result.add(rs.getString(13));
                } else {
                    // Low-detail rows take their kind from column 3 through DbObjectType, which
                    // also supplies the icon holder and the text stored as value 3.
                    DbObjectType objectType = DbObjectType.fromString(rs.getString(3));
                    ObjectNode node = new ObjectNode(objectType.getFileKind(), rs.getString(1),
                                                     vdSystem.getSystem(), "", rs.getString(2));
                    node.setIconHolder(objectType);
                    String name = rs.getString(7);
                    node.setDisplayName(name);
                    result.add(node);
                    result.add(node.getDescription());
                    result.add(objectType.toString());
                    // trim throws on a null column 4, which ends the whole load at this row.
                    result.add(rs.getString(4).trim());
                    result.add(rs.getString(5));
                    result.add(SurveyorUtilities.truncateTo19Chars(rs.getString(6)));
                    result.add(name);
                    result.add(rs.getString(8));
                    result.add(rs.getInt(9));
                    result.add(rs.getInt(10));
                }

                // Only rows that passed the deleted-records check reach this call.
                result.finishRow();
            }

            // notFound is cleared when the first row is read, so the row collection goes to
            // dumpCollection only when the query returned nothing at all.
            if (notFound) {
                SurveyorUtilities.dumpCollection(result.getRows());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Closing comes after the catch, so it runs even when reading failed. A null rs skips
            // it; in that case rs.next above has already thrown, and the result comes back with
            // nothing added.
            if (rs != null) {
                rs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Indexes search result.
     */
    public FileInfoResult createResult(SQLSearchReferenceIndexes ref) {
        // Each high-detail row in the indexes load adds 30 values, and each low-detail row adds 13.
        if (ref.getTableType() == SQLSearchPanelTableType.INDEX_HIGH_DETAIL) {
            return new FileInfoResult(30);
        }
        return new FileInfoResult(13);
    }

    /**
     * Follows the same layout rule, and only INDEX_LOW_DETAIL selects the 13-value layout; every
     * other table type reads 30 columns per row.
     */
    public FileInfoResult load(ResultSet rs, VDSystem vdSystem,
                                       SQLSearchReferenceIndexes ref) {
        FileInfoResult result = createResult(ref);

        try {
            boolean notFound = true;

            while (rs.next()) {
                notFound = false;

                // The same position rule as the DB files load holds here. Column 4 goes through
                // IndexKind and is written back as its label.
                if (ref.getTableType() == SQLSearchPanelTableType.INDEX_LOW_DETAIL) {
                    IndexKind kind = IndexKind.fromLabel(rs.getString(4));
                    DbObjectType objectType = IndexKind.getObjectType();

                    ObjectNode node = new ObjectNode(objectType.getFileKind(), rs.getString(1),
                                                     vdSystem.getSystem(), "", rs.getString(2));
                    node.setIconHolder(objectType);
                    String name = rs.getString(6);
                    node.setDisplayName(name);
                    result.add(node);
                    result.add(node.getDescription());
                    result.add(rs.getString(3).trim());
                    result.add(kind.getLabel());
                    result.add(rs.getString(5));
                    result.add(name);
                    result.add(rs.getString(7));
                    result.add(rs.getString(8));
                    result.add(rs.getString(9));
                    result.add(rs.getString(10));
                    result.add(rs.getInt(11));
                    result.add(rs.getString(12));
                    result.add(rs.getString(13));
                } else {
                    // High-detail rows are always of type Index; column 26 is both the display
                    // name and value 26.
                    DbObjectType objectType = DbObjectType.Index;
                    ObjectNode node = new ObjectNode(objectType.getFileKind(), rs.getString(1),
                                                     vdSystem.getSystem(), "", rs.getString(2));
                    node.setIconHolder(objectType);
                    String name = rs.getString(26);
                    node.setDisplayName(name);
                    result.add(node);
                    result.add(node.getDescription());
                    result.add(rs.getString(3).trim());
                    result.add(rs.getString(4));
                    result.add(rs.getString(5));
                    result.add(SurveyorUtilities.truncateTo19Chars(rs.getString(6)));
                    result.add(SurveyorUtilities.truncateTo19Chars(rs.getString(7)));
                    result.add(SurveyorUtilities.truncateTo19Chars(rs.getString(8)));
                    result.add(SurveyorUtilities.truncateTo19Chars(rs.getString(9)));
                    result.add(rs.getInt(10));
                    result.add(rs.getInt(11));
                    result.add(SurveyorUtilities.truncateTo19Chars(rs.getString(12)));
                    result.add(rs.getInt(13));
                    result.add(rs.getString(14));
                    result.add(rs.getInt(15));
                    result.add(rs.getString(16));
                    result.add(rs.getString(17));
                    result.add(rs.getInt(18));
                    result.add(rs.getString(19));
                    result.add(rs.getString(20));
                    result.add(rs.getString(21));
                    result.add(rs.getString(22));
                    result.add(rs.getString(23));
                    result.add(rs.getString(24));
                    result.add(rs.getString(25));
                    result.add(name);
                    result.add(rs.getString(27));
                    result.add(rs.getString(28));
                    result.add(rs.getString(29));
                    result.add(rs.getString(30));
                }

                result.finishRow();
            }

            if (notFound) {
                SurveyorUtilities.dumpCollection(result.getRows());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (rs != null) {
                rs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Build index rows into an existing result.
     */
    public void addIndexes(ResultSet rs, VDSystem vdSystem, FileInfoResult result) {
        // Appends rows to a result the caller created and keeps, returns nothing, and closes rs
        // when it is done.
        try {
            boolean notFound = true;

            while (rs.next()) {
                notFound = false;

                // Each row adds 10 values, the count of a low-detail DB files row, with the
                // object type at position 3 and the display name at position 7 as there. Empty
                // strings fill positions 6 and 10, which have no column here.
                DbObjectType objectType = DbObjectType.Index;
                ObjectNode node = new ObjectNode(objectType.getFileKind(), rs.getString(1),
                                                 vdSystem.getSystem(), "", rs.getString(2));
                node.setIconHolder(objectType);
                // Column 5 is the display name here, stored as value 7; columns 3, 4, 6 and 7 move
                // to values 4, 5, 8 and 9.
                String displayName = rs.getString(5);
                node.setDisplayName(displayName);
                result.add(node);
                result.add(node.getDescription());
                result.add(objectType.toString());
                result.add(rs.getString(3).trim());
                result.add(rs.getString(4));
                result.add("");
                result.add(displayName);
                result.add(rs.getString(6));
                result.add(rs.getInt(7));
                result.add("");

                result.finishRow();
            }

            // With no rows, the caller's whole row collection goes to dumpCollection, including
            // any rows it held before this call.
            if (notFound) {
                SurveyorUtilities.dumpCollection(result.getRows());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (rs != null) {
                rs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Procedures search result.
     */
    public FileInfoResult createResult(SQLSearchReferenceProcedures ref) {
        // More detail adds columns 18 and 19 to each row, so a 17-value row becomes 19.
        return ref.isMoreDetail() ? new FileInfoResult(19) : new FileInfoResult(17);
    }

    /**
     * Columns 1, 2 and 3 are trimmed into the node, so a null in any of them ends the load. The
     * trimmed column 3 is also value 3, and after it value n is column n.
     */
    public FileInfoResult load(ResultSet rs, VDSystem vdSystem,
                                          SQLSearchReferenceProcedures ref) {
        FileInfoResult result = createResult(ref);

        try {
            boolean notFound = true;

            while (rs.next()) {
                notFound = false;

                String procedureName = rs.getString(3).trim();
                ObjectNode node = new ObjectNode(ObjectType.PROC, rs.getString(1).trim(),
                                                 vdSystem.getSystem(), procedureName, rs.getString(2).trim());
                result.add(node);
                result.add(node.getDescription());
                result.add(procedureName);
                result.add(rs.getString(4));
                result.add(rs.getString(5));
                result.add(rs.getString(6));
                result.add(rs.getString(7));
                // Column 8 is cut to 23 characters, not the 19 used in the DB files and index
                // loads.
                result.add(SurveyorUtilities.truncateTo23Chars(rs.getString(8)));
                result.add(rs.getString(9));
                result.add(rs.getString(10));
                result.add(rs.getString(11));
                result.add(rs.getString(12));
                result.add(rs.getString(13));
                result.add(rs.getInt(14));
                result.add(rs.getInt(15));
                result.add(rs.getInt(16));
                result.add(rs.getInt(17));

                // Matches createResult, which tests the same isMoreDetail flag, so the two extra
                // values appear exactly when the wider result was made.
                if (ref.isMoreDetail()) {
                    result.add(rs.getString(18));
                    result.add(rs.getString(19));
                }

                result.finishRow();
            }

            if (notFound) {
                SurveyorUtilities.dumpCollection(result.getRows());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (rs != null) {
                rs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Triggers search result.
     */
    public FileInfoResult createTriggerResult() {
        // Trigger results have one fixed width of 15, with no detail variant.
        return new FileInfoResult(15);
    }

    /**
     * At the start, values do not follow column order: after the node come column 4 (file), column
     * 1 (library) and column 2. From value 5 on, value n is column n, with column 11 cut to 19
     * characters.
     */
    public FileInfoResult load(ResultSet rs, VDSystem vdSystem,
                                        SQLSearchReferenceTriggers ref) {
        FileInfoResult result = createTriggerResult();

        try {
            boolean notFound = true;

            while (rs.next()) {
                notFound = false;

                String triggerName = rs.getString(3).trim();
                String fileName = rs.getString(4).trim();
                String libName = rs.getString(1).trim();
                String fullName = rs.getString(2).trim();
                // The node is named after the trigger and cannot be expanded. Its reference pairs
                // a FileObjectReference built from columns 1 and 2 with the trigger name and the
                // file name.
                ObjectNode node = new ObjectNode(ObjectType.TRIGGER, triggerName,
                                                 vdSystem.getSystem(), libName, fileName);
                node.setExpandable(false);
                node.setReference(new LabeledReference(new FileObjectReference(libName, fullName),
                                                       triggerName, fileName));
                result.add(node);
                result.add(fileName);
                result.add(libName);
                result.add(fullName);
                result.add(rs.getString(5));
                result.add(rs.getString(6));
                result.add(rs.getString(7));
                result.add(rs.getString(8));
                result.add(rs.getString(9));
                result.add(rs.getString(10));
                result.add(SurveyorUtilities.truncateTo19Chars(rs.getString(11)));
                result.add(rs.getString(12));
                result.add(rs.getString(13));
                result.add(rs.getString(14));
                result.add(rs.getString(15));

                result.finishRow();
            }

            if (notFound) {
                SurveyorUtilities.dumpCollection(result.getRows());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (rs != null) {
                rs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Constraints search result.
     */
    public FileInfoResult createConstraintResult() {
        return new FileInfoResult(12);
    }

    /**
     * For every value n from 2 to 12, value n is column n, and column 1 only names the node.
     */
    public FileInfoResult load(ResultSet rs, VDSystem vdSystem,
                                           SQLSearchReferenceConstraints ref) {
        FileInfoResult result = createConstraintResult();

        try {
            boolean notFound = true;

            while (rs.next()) {
                notFound = false;

                String constraintName = rs.getString(1).trim();
                String constraintFullName = rs.getString(2).trim();
                String fileName = rs.getString(3).trim();
                String libraryName = rs.getString(4).trim();
                String type = rs.getString(5).trim();
                String constraintInfo = rs.getString(7);
                String memberName = rs.getString(11);
                int fileUsed = 0;
                String refFileName;

                // When SqlTypeUtil.needsQuoting flags the file name, the reference takes column 11
                // (memberName) as its file name and keeps the original as its long name. fileUsed
                // records that choice for the check below.
                if (SqlTypeUtil.needsQuoting(fileName)) {
                    refFileName = memberName;
                    fileUsed = 1;
                } else {
                    refFileName = fileName;
                }

                ObjectNode node = new ObjectNode(ObjectType.CONSTRAINT, constraintName,
                                                 vdSystem.getSystem(), "", libraryName);
                node.setExpandable(false);

                FileObjectReference fileRef = new FileObjectReference(refFileName, libraryName, "*FIRST");
                // The file reference and the constraint reference both get the object attribute
                // PF.
                fileRef.setObjectAttribute("PF");
                if (fileUsed != 0) {
                    fileRef.setLongName(fileName);
                }

                ConstraintReference constRef = new ConstraintReference(fileRef, constraintName,
                                                                       constraintFullName, type, constraintInfo);
                constRef.setObjectAttribute("PF");
                node.setReference(constRef);

                // The running index follows the columns. It starts at 5, so ++index reads 6. The
                // bare ++index moves to 7, because constraintInfo already read column 7. The next
                // three reads take 8, 9 and 10, memberName fills value 11, and += 2 lands on 12.
                int index = 5;
                result.add(node);
                result.add(constraintFullName);
                result.add(fileName);
                result.add(libraryName);
                result.add(type);
                result.add(rs.getString(++index));
                ++index;
                result.add(constraintInfo);
                result.add(rs.getString(++index));
                result.add(rs.getString(++index));
                result.add(rs.getString(++index));
                result.add(memberName);
                index += 2;
                result.add(rs.getString(index));

                result.finishRow();
            }

            if (notFound) {
                SurveyorUtilities.dumpCollection(result.getRows());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (rs != null) {
                rs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Functions search result.
     */
    public FileInfoResult createResult(SQLSearchReferenceFunctions ref) {
        // More detail adds columns 20 and 21 to each row, so a 19-value row becomes 21.
        return ref.isMoreDetail() ? new FileInfoResult(21) : new FileInfoResult(19);
    }

    /**
     * Works like the procedures load. Columns 1 to 3 are trimmed into the node, column 3 is also
     * value 3, and value n is column n up to 19, with column 10 cut to 23 characters.
     */
    public FileInfoResult load(ResultSet rs, VDSystem vdSystem,
                                         SQLSearchReferenceFunctions ref) {
        FileInfoResult result = createResult(ref);

        try {
            boolean notFound = true;

            while (rs.next()) {
                notFound = false;

                String funcName = rs.getString(3).trim();
                ObjectNode node = new ObjectNode(ObjectType.FUNCTION, rs.getString(1).trim(),
                                                 vdSystem.getSystem(), funcName, rs.getString(2).trim());
                result.add(node);
                result.add(node.getDescription());
                result.add(funcName);
                result.add(rs.getString(4));
                result.add(rs.getString(5));
                result.add(rs.getString(6));
                result.add(rs.getString(7));
                result.add(rs.getString(8));
                result.add(rs.getString(9));
                result.add(SurveyorUtilities.truncateTo23Chars(rs.getString(10)));
                result.add(rs.getString(11));
                result.add(rs.getString(12));
                result.add(rs.getString(13));
                result.add(rs.getString(14));
                result.add(rs.getString(15));
                result.add(rs.getInt(16));
                result.add(rs.getString(17));
                result.add(rs.getString(18));
                result.add(rs.getString(19));

                // Must agree with createResult, which tests the same isMoreDetail flag.
                if (ref.isMoreDetail()) {
                    result.add(rs.getString(20));
                    result.add(rs.getString(21));
                }

                result.finishRow();
            }

            if (notFound) {
                SurveyorUtilities.dumpCollection(result.getRows());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (rs != null) {
                rs.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Build a ProgramRecord for search errors (e.g., missing TABLES view), or null for other errors.
     */
    public static ProgramRecord error(Exception e) {
        // Only an SQLException with vendor error code -204 produces a record; any other exception,
        // SQL or not, gives null, so callers must check for null.
        if (e instanceof SQLException && ((SQLException) e).getErrorCode() == -204) {
            ProgramRecord p = new ProgramRecord("", "Search Not Available",
                    "The TABLES view is missing from the Surveyor library or problem accessing Surveyor IASP library");
            p.setProcessed(true);
            return p;
        }
        return null;
    }

    /**
     * Tables view not available error.
     */
    public static ProgramRecord sqlError(SQLException sqle) {
        // Builds the same record whatever is passed in; nothing from sqle goes into it, and unlike
        // error it never returns null.
        ProgramRecord p = new ProgramRecord("", "Tables View Not Available",
                "The TABLES view has been created. Please retry the search.");
        p.setProcessed(true);
        return p;
    }
}
