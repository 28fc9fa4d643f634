/*
 * Wraps a non-SQL binding failure. The message is the parameter number line followed by the
 * wrapped exception's message, and toString puts its class name first.
 */
package unnamed;

class ParameterException extends Exception {
	final ExecuteProcedureDialog owner;

	String m = "";

	private Exception e = null;

	ParameterException(ExecuteProcedureDialog owner, int p, Exception ex) {
		this.owner = owner;
		e = ex;
		setMessage(p, ex.getMessage());
	}

	public String getMessage() {
		return m;
	}

	public String toString() {
		return e.getClass().getName() + "\n" + getMessage();
	}

	public void setMessage(int p, String s) {
		m = "Parameter number " + p + " invalid.\n" + s;
	}

}
