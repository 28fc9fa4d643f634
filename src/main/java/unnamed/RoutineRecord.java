package unnamed;

/**
 * Holds information about a routine.
 */

public class RoutineRecord {
	/**
	 * Plain holder with no validation. Every setter stores its argument as given, including null.
	 */
	private String routineName = null;
	private String externalName = null;
	private String language = null;
	private String createTimestamp = null;
	private String definer = null;
	private String body = null;
	private String routineBody = null;
	private String parmStyle = null;
	private String deterministic = null;
	private String sqlDataAccess = null;
	private String sqlPath = null;
	private String remarks = null;
	/**
	 * No initializer, but as a field it still starts null like the others.
	 */
	private String routineDefinition;
	/**
	 * Counts start at 0, so a count never set reads the same as a real zero.
	 */
	private int resultSets = 0;
	private int inParms = 0;
	private int outParms = 0;
	private int inoutParms = 0;
	
	/**
	 * Get Routine Name.
	 * @return routineName.
	 */
	public String getRoutineName() {
		return routineName;
	}

	/**
	 * Set Routine Name.
	 * @param routineName.
	 */
	public void setRoutineName(String routineName) {
		this.routineName = routineName;
	}

	/**
	 * Get External Name.
	 * @return externalName.
	 */
	public String getExternalName() {
		return externalName;
	}

	/**
	 * Set External Name.
	 * @param externalName.
	 */
	public void setExternalName(String externalName) {
		this.externalName = externalName;
	}

	/**
	 * Get Language.
	 * @return language.
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * Set Language.
	 * @param language.
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Get Create Timestamp.
	 * @return createTimestamp.
	 */
	public String getCreateTimestamp() {
		return createTimestamp;
	}

	/**
	 * Set Create Timestamp.
	 * @param createTimestamp.
	 */
	public void setCreateTimestamp(String createTimestamp) {
		this.createTimestamp = createTimestamp;
	}

	/**
	 * Get Definer.
	 * @return definer.
	 */
	public String getDefiner() {
		return definer;
	}

	/**
	 * Set Definer.
	 * @param definer.
	 */
	public void setDefiner(String definer) {
		this.definer = definer;
	}

	/**
	 * Get Body.
	 * @return body.
	 */
	public String getBody() {
		return body;
	}

	/**
	 * Set Body.
	 * @param body.
	 */
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Get Routine Body: SQL or EXTERNAL.
	 * @return routineBody.
	 */
	public String getRoutineBody() {
		return routineBody;
	}

	/**
	 * Set Routine Body.
	 * @param routineBody.
	 */
	public void setRoutineBody(String routineBody) {
		this.routineBody = routineBody;
	}

	/**
	 * Get Parm Style.
	 * @return parmStyle.
	 */
	public String getParmStyle() {
		return parmStyle;
	}

	/**
	 * Set Parm Style.
	 * @param parmStyle.
	 */
	public void setParmStyle(String parmStyle) {
		this.parmStyle = parmStyle;
	}

	/**
	 * Get Deterministic.
	 * @return deterministic.
	 */
	public String getDeterministic() {
		return deterministic;
	}

	/**
	 * Set Deterministic.
	 * @param deterministic.
	 */
	public void setDeterministic(String deterministic) {
		this.deterministic = deterministic;
	}

	/**
	 * Get SQL Data Access.
	 * @return sqlDataAccess.
	 */
	public String getSqlDataAccess() {
		return sqlDataAccess;
	}

	/**
	 * Set SQL Data Access.
	 * @param sqlDataAccess.
	 */
	public void setSqlDataAccess(String sqlDataAccess) {
		this.sqlDataAccess = sqlDataAccess;
	}

	/**
	 * Get SQL Path.
	 * @return sqlPath.
	 */
	public String getSqlPath() {
		return sqlPath;
	}

	/**
	 * Set SQL Path.
	 * @param sqlPath.
	 */
	public void setSqlPath(String sqlPath) {
		this.sqlPath = sqlPath;
	}
	
    /**
     * Get SQL Path without any double quotes.
     * @return sqlPath without double quotes, or an empty string.
     */
	public String getSqlPathUnquoted() {
		// Null yields an empty string rather than null. Every double quote is removed anywhere in
		// the path; for example "LIB1","LIB2" becomes LIB1,LIB2.
		if (sqlPath == null) return "";
		else return getSqlPath().replaceAll("\"", ""); //$NON-NLS-N$
	}

	/**
	 * Get Remarks.
	 * @return remarks.
	 */
	public String getRemarks() {
		return remarks;
	}

	/**
	 * Set Remarks.
	 * @param remarks.
	 */
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * Get Routine Definition.
	 * @return routineDefinition.
	 */
	public String getRoutineDefinition() {
		return routineDefinition;
	}

	/**
	 * Set Routine Definition.
	 * @param routineDefinition.
	 */
	public void setRoutineDefinition(String routineDefinition) {
		this.routineDefinition = routineDefinition;
	}

	/**
	 * Get Result Sets.
	 * @return resultSets.
	 */
	public int getResultSets() {
		return resultSets;
	}

	/**
	 * Set Result Sets.
	 * @param resultSets.
	 */
	public void setResultSets(int resultSets) {
		this.resultSets = resultSets;
	}

	/**
	 * Get In Parms.
	 * @return inParms.
	 */
	public int getInParms() {
		return inParms;
	}

	/**
	 * Set In Parms.
	 * @param inParms.
	 */
	public void setInParms(int inParms) {
		this.inParms = inParms;
	}

	/**
	 * Get Out Parms.
	 * @return outParms.
	 */
	public int getOutParms() {
		return outParms;
	}

	/**
	 * Set Out Parms.
	 * @param outParms.
	 */
	public void setOutParms(int outParms) {
		this.outParms = outParms;
	}

	/**
	 * Get Inout Parms.
	 * @return inoutParms.
	 */
	public int getInoutParms() {
		return inoutParms;
	}

	/**
	 * Sets Inout Parms.
	 * @param inoutParms.
	 */
	public void setInoutParms(int inoutParms) {
		this.inoutParms = inoutParms;
	}
	
	@Override
	public String toString() {
		// One "Name = value" line per field, each ending in a newline. Null fields print as the
		// text null, and result sets are labelled NumberOfResultSets.
		StringBuilder r = new StringBuilder();

		r.append("RoutineName = " + getRoutineName() + "\n");
		r.append("ExternalName = " + getExternalName() + "\n");
		r.append("Language = " + getLanguage() + "\n");
		r.append("CreateTimestamp = " + getCreateTimestamp() + "\n");
		r.append("Definer = " + getDefiner() + "\n");
		r.append("Body = " + getBody() + "\n");
		r.append("ParmStyle = " + getParmStyle() + "\n");
		r.append("Deterministic = " + getDeterministic() + "\n");
		r.append("SqlDataAccess = " + getSqlDataAccess() + "\n");
		r.append("SqlPath = " + getSqlPath() + "\n");
		r.append("Remarks = " + getRemarks() + "\n");
		r.append("RoutineDefinition = " + getRoutineDefinition() + "\n");
		r.append("NumberOfResultSets = " + getResultSets() + "\n");
		r.append("InParms = " + getInParms() + "\n");
		r.append("OutParms = " + getOutParms() + "\n");
		r.append("InoutParms = " + getInoutParms() + "\n");		
		
		return r.toString();
	}
}
