/*
 * SQLException form of a binding failure: the message names the parameter number plus the wrapped
 * message, and getErrorCode returns the wrapped exception's code.
 */
package unnamed;

import java.sql.SQLException;

class ParameterSqlException extends SQLException {
	final ExecuteProcedureDialog owner;

	String m = "";

	private SQLException e = null;

	ParameterSqlException(ExecuteProcedureDialog owner, int p, SQLException ex) {
		this.owner = owner;
		e = ex;
		setMessage(p, ex.getMessage());
	}

	public String getMessage() {
		return m;
	}
	
	public int getErrorCode(){
		return e.getErrorCode();
	}

	public void setMessage(int p, String s) {
		m = "Parameter number " + p + " invalid.\n" + s;
	}

}
