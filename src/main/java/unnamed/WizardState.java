/*
 * Gives the import wizard's states names under WizardState, while each constant holds the very
 * same SpecChangeEvent reference, so an == comparison against either name gives the same result.
 */
package unnamed;

/**
 * The states of the import wizard, as SpecChangeEvent values.
 */
public final class WizardState {
	public static final SpecChangeEvent EXECUTE = SpecChangeEvent.EXECUTE;
	public static final SpecChangeEvent VALIDATE = SpecChangeEvent.VALIDATE;
	public static final SpecChangeEvent DELIM_CHANGE = SpecChangeEvent.DELIM_CHANGE;
	public static final SpecChangeEvent CREATE_TABLE = SpecChangeEvent.CREATE_TABLE;
	public static final SpecChangeEvent FIRST_ROW_CHANGE = SpecChangeEvent.FIRST_ROW_CHANGE;
	public static final SpecChangeEvent TEXT_QUAL_CHANGE = SpecChangeEvent.TEXT_QUAL_CHANGE;
	public static final SpecChangeEvent FLAT_FLD_LENGTH_CHANGE = SpecChangeEvent.FLAT_FLD_LENGTH_CHANGE;
}
