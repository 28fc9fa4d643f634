/*
 * Finds spool files by calling VDRP236A with eighteen markers, then turns the result either into
 * table rows or into SpooledFile objects. queryRows copies all nineteen columns of each result row
 * into a ResultRows. querySpooledFiles builds one SpooledFile per accepted row and sets its
 * attributes from the same columns. Both bind the same inputs, and both check isSuccess() only
 * after executing. On failure, queryRows adds a ProgramRecord, while querySpooledFiles returns
 * null unless the record reports an error.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.PrintObject;
import com.ibm.as400.access.PrintParameterList;
import com.ibm.as400.access.SpooledFile;
import com.evtenia.surveyor.FileSize;
import com.evtenia.surveyor.server.InputParmsVDRP236A;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

public class SpoolFileQuery extends AbstractProcedureCall {
	public static RpgProcedure procedure = RpgProcedure.VDRP236A;

	public SpoolFileQuery(InputParmsVDRP236A q) {
		super(q);
	}

	public InputParmsVDRP236A getParams() {
		return (InputParmsVDRP236A)getContext();
	}

	@Override
	public String buildSql(String library) {
		StringBuilder sb = new StringBuilder();
		sb.append("CALL ");
		sb.append(library);
		sb.append(getSeparator());
		sb.append(procedure);
		// Marker 1 is the integer output; markers 2 to 18 are the inputs bound in bindInput.
		sb.append(" ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		return sb.toString();
	}

	public void registerOutput() throws SQLException {
		getStatement().registerOutParameter(1,Types.INTEGER);
	}

	public void bindInput() throws SQLException {
		InputParmsVDRP236A params = getParams();
		getStatement().setString(2, params.getUser());
		getStatement().setString(3, params.getOutqName());
		getStatement().setString(4, params.getOutqLib());
		getStatement().setString(5, params.getFormType());
		getStatement().setString(6, params.getUserData());
		getStatement().setString(7, params.getJob());
		getStatement().setString(8, params.getSplfName());
		getStatement().setString(9, params.getStatus());
		// Marker 10 always gets the class constant SEARCH_CODE, not a value from the request.
		getStatement().setString(10, InputParmsVDRP236A.SEARCH_CODE);
		getStatement().setString(11, params.getDateType().getLabel());
		getStatement().setInt(12, params.getDays());
		// Markers 13, 14, 17 and 18 are bound as SQL DATE and TIME values; markers 12 and 16 are
		// bound as ints.
		getStatement().setDate(13, params.getBegDate());
		getStatement().setDate(14, params.getEndDate());
		getStatement().setString(15,params.getTimeType());
		getStatement().setInt(16,params.getSplfNum());
		getStatement().setTime(17,params.getBegTime());
		getStatement().setTime(18,params.getEndTime());
	}

	public ResultRows queryRows(Connection con) {
		// The capacity of 19 matches the nineteen values added per row below.
		ResultRows result = new ResultRows(19);
		ResultSet rs = null;
		try {
			prepare(con);
			if (getStatement() != null) {
				registerOutput();
				bindInput();
				rs = getStatement().executeQuery();
				if (isSuccess()) {
					SizeUnit unit = SurveyorUtilities.getSizeUnit();
					while (rs.next()) {
						// Columns 1 to 4 and 7 are trimmed, while 6, 8 and 12 to 16 and 19 are
						// kept as returned.
						result.addValue(rs.getString(1).trim());
						result.addValue(rs.getString(2).trim());
						result.addValue(rs.getString(3).trim());
						result.addValue(rs.getString(4).trim());
						result.addValue(Integer.valueOf(rs.getInt(5)));
						result.addValue(rs.getString(6));
						result.addValue(rs.getString(7).trim());
						result.addValue(rs.getString(8));
						result.addValue(Integer.valueOf(rs.getInt(9)));
						result.addValue(Integer.valueOf(rs.getInt(10)));
						result.addValue(Integer.valueOf(rs.getInt(11)));
						result.addValue(rs.getString(12));
						result.addValue(rs.getString(13));
						result.addValue(rs.getString(14));
						result.addValue(rs.getString(15));
						result.addValue(rs.getString(16));
						// The size from column 17 is wrapped with the unit read once before the
						// loop.
						result.addValue(new FileSize(rs.getLong(17), unit));
						result.addValue(Integer.valueOf(rs.getInt(18)));
						result.addValue(rs.getString(19));
						result.endRow();
					}
				} else {
					ProgramRecord program = new ProgramRecord(rs);
					result.addValue(program);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (rs != null) rs.close();
		} catch (SQLException closeError) {
		}

		return result;
	}

	public SpooledFile[] querySpooledFiles(Connection con, AS400 as400) {
		ResultSet rs = null;
		// The result stays null unless at least one row is accepted, so callers must check for
		// null rather than for an empty array.
		SpooledFile[] result = null;
		SpooledFile splf = null;
		try {
			prepare(con);
			if (getStatement() != null) {
				registerOutput();
				bindInput();
				rs = getStatement().executeQuery();
				if (isSuccess()) {
					ArrayList<SpooledFile> list = new ArrayList<SpooledFile>();
					while (rs.next()) {
						String splfName = rs.getString(1).trim();
						String job = rs.getString(2).trim();
						String user = rs.getString(3).trim();
						String number = rs.getString(4).trim();
						int nb = rs.getInt(5);
						// Columns 6, 8, 12 and 13 may be null; trimOrNull keeps null so that the
						// attribute is skipped below.
						String outq = trimOrNull(rs.getString(6));
						String outqLib = rs.getString(7).trim();
						String formType = trimOrNull(rs.getString(8));
						String status = trimOrNull(rs.getString(12));
						String startTime = trimOrNull(rs.getString(13));
						String date = rs.getString(14);
						// The date text must have at least 10 characters. A shorter or null value
						// throws, ends the loop through the outer catch, and returns null because
						// the array is only built after the loop.
						String shortDate = SurveyorUtilities.shortenDate(date.substring(0,10));
						boolean add = true;
						// A row with this name is dropped when column 9 is 0 or cannot be read as
						// an int.
						if (splfName.equals("EXPSPL_LOG")) {
							int totalPages = 0;
							try {
								totalPages = rs.getInt(9);
							} catch (Exception e) {}
							if (totalPages == 0) add = false;
						}
						if (add)
						{
							// The spool number is passed as the int from column 5, and the job
							// number as the trimmed text from column 4.
							splf = new SpooledFile(as400,splfName,nb,job,user,number);
							PrintParameterList atts = new PrintParameterList();
							// The output queue text from column 6 is converted with
							// convertOutqPath before it is set.
							if (outq != null) atts.setParameter(PrintObject.ATTR_OUTPUT_QUEUE,SurveyorUtilities.convertOutqPath(outq));
							atts.setParameter(PrintObject.ATTR_USERDATA,outqLib);
							if (formType != null) atts.setParameter(PrintObject.ATTR_SPLFSTATUS,formType);
							if (status != null) atts.setParameter(PrintObject.ATTR_FORMTYPE,status);
							if (startTime != null) atts.setParameter(PrintObject.ATTR_OUTPTY,startTime);
							atts.setParameter(PrintObject.ATTR_DATE,shortDate);
							try {
								// time part of the timestamp, HH:MM:SS passed on as HHMMSS
								String timePart = date.substring(11);
								// From the text after index 11, characters 0-1, 3-4 and everything
								// from 6 on are joined, so "14:05:33" gives "140533". Anything
								// after the seconds is kept.
								atts.setParameter(PrintObject.ATTR_TIME,timePart.substring(0, 2) + timePart.substring(3, 5) + timePart.substring(6));
							} catch (Exception e){
								System.err.println("Error setting spool time");
								e.printStackTrace();
							}
							splf.setAttributes(atts);
							list.add(splf);
						}
					}
					// An empty list leaves the result null instead of producing a zero-length
					// array.
					if (list.size() > 0) {
						result = new SpooledFile[list.size()];
						result = list.toArray(result);
					}
				} else {
					ProgramRecord program = new ProgramRecord(rs);
					// A no-record outcome returns null without an error, while any other failure
					// is raised, caught below, printed, and still returns null.
					if (!program.isNoRecord()) {
						throw new SQLException(program.describeError());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (rs != null) rs.close();
		} catch (SQLException closeError) {
		}

		return result;
	}

	/**
	 * Trims the text but passes null through, so optional attributes can be left unset.
	 */
	private static String trimOrNull(String s) {
		return s == null ? null : s.trim();
	}
}
