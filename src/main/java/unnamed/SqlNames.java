package unnamed;

/**
 * The SQL name and type helpers under the name ProcedureSearchQuery calls them by; they are
 * SqlTypeUtil's.
 */
public class SqlNames extends SqlTypeUtil
{
}
