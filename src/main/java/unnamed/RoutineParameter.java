package unnamed;

import com.evtenia.surveyor.sql.DBDataType;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One routine parameter. It renders its own declaration text and a "name IS 'default'" clause.
 */
public class RoutineParameter {

    //Parameter name
    private String name = null;

    //Parameter mode (0 = IN, 1 = OUT, 2 = INOUT)
    private int mode = 0;

    //Parameter type
    private DBDataType dataType = null;

    //Precision
    private int precision = 0;

    //Default value
    private String defaultValue = null;

    //Scale
    private int scale = 0;

    //Remarks
    private String remarks = "";

    //Omit name on print
    private boolean nameOmitted = false;

    //Kind (procedure or function)
    private RoutineKind kind = RoutineKind.PROCEDURE;

    /**
     * Constructor
     *
     */
    public RoutineParameter() {
        // Null name, null default and a null type are normalised by the setters.
        this(RoutineKind.PROCEDURE, null, 0, new DBDataType(), 0, null, 0);
    }

    /**
     * Constructor for the routine kind
     * @param kind
     */
    public RoutineParameter(RoutineKind kind) {
        this(kind, null, 0, new DBDataType(), 0, null, 0);
    }

    /**
     * Constructor for all fields
     * @param kind
     * @param name
     * @param mode
     * @param dataType
     * @param precision
     * @param defaultValue
     * @param scale
     */
    public RoutineParameter(RoutineKind kind, String name,
                            int mode, DBDataType dataType, int precision, String defaultValue, int scale) {

        this.kind = kind;

        //Initialize parameter
        setName(name);
        setMode(mode);
        setDataType(dataType);
        setPrecision(precision);
        setDefaultValue(defaultValue);
        setScale(scale);

    }

    /**
     * Sets the name
     * @param name
     */
    public void setName(String name) {
        // Names are stored upper-cased, and null becomes "", so getName never returns null.
        this.name = (name == null) ? "" : name.toUpperCase();
    }

    /**
     * Sets the mode
     * @param mode
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Set the data type of the parameter
     * @param dataType
     */
    public void setDataType(DBDataType dataType) {
        // A fresh DBDataType replaces null, so the type helpers below can always dereference
        // dataType.
        this.dataType = (dataType == null) ? new DBDataType() : dataType;
    }

    /**
     * Sets the precision
     * @param precision
     */
    public void setPrecision(int precision) {
        this.precision = precision;
    }

    /**
     * Sets the default value
     * @param defaultValue
     */
    public void setDefaultValue(String defaultValue) {
        // Null becomes "", so getDefaultValue never returns null.
        this.defaultValue = (defaultValue == null) ? "" : defaultValue;
    }

    /**
     * Sets the scale
     * @param scale
     */
    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Gets the name of the parameter
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the mode of the parameter
     * @return
     */
    public int getMode() {
        return mode;
    }

    /**
     * Gets the data type
     * @return
     */
    public DBDataType getDataType() {
        return dataType;
    }

    /**
     * Gets the default value of the parameter
     * @return
     */
    public String getDefaultValue() {
        return this.defaultValue;
    }

    /**
     * Helper method: sets sql type of data type
     * @param type
     */
    public void setSqlType(short type) {
        this.dataType.setDataType(type);
    }

    /**
     * Helper method: gets sql type of data type
     * @return
     */
    public short getSqlType() {
        return dataType.getDataType();
    }

    /**
     * Helper method: sets type name of data type
     * @param name
     */
    public void setTypeName(String name) {
        dataType.setTypeName(name);
    }

    /**
     * Helper method: gets type name of data type
     * @return
     */
    public String getTypeName() {
        return dataType.getTypeName();
    }

    /**
     * Helper method: sets precision of data type
     * @param type
     */
    public void setTypePrecision(int type) {
        dataType.setPrecision(type);
    }

    /**
     * Helper method: sets scale of data type
     * @param type
     */
    public void setTypeScale(int type) {
        dataType.setScale(type);
    }

    /**
     * Gets the remarks of the parameter
     * @return
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * Sets the remarks of the parameter
     * @param remarks
     */
    public void setRemarks(String remarks) {
        // Unlike the name and the default, null is stored as given here.
        this.remarks = remarks;
    }

    /**
     * Gets the type of routine the parameter is for
     * @return
     */
    public RoutineKind getKind() {
        return kind;
    }

    /**
     * Indicates whether the parameter omits the name in the statement
     * @return
     */
    public boolean isNameOmitted() {
        return nameOmitted;
    }

    /**
     * Sets whether the parameter omits the name in the statement
     * @param nameOmitted
     */
    public void setNameOmitted(boolean nameOmitted) {
        this.nameOmitted = nameOmitted;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Indicates whether the parameter can be declared
     * Parameter is still declarable if name is omitted
     * but if name is included a null or empty string is not
     * allowed
     * @return
     */
    public boolean isDeclarable() {

        // A blank name only matters when the name is printed.
        if(!isNameOmitted() && SurveyorUtilities.isBlank(getName())) {
            return false;
        }

        return true;
    }

    /**
     * Indicates whether the parameter has both a name and a
     * default value, which are needed for the IS clause
     * @return
     */
    public boolean hasDefaultClause() {

        if(SurveyorUtilities.isBlank(getName()) || SurveyorUtilities.isBlank(getDefaultValue())) {
            return false;
        }

        return true;
    }

    /**
     * A mode outside 0 to 2 gives "", so a procedure declaration then starts with a bare space.
     */
    public String getModeKeyword() {

        if(mode == 0) {
            return "IN";
        } else if(mode == 1) {
            return "OUT";
        } else if(mode == 2) {
            return "INOUT";
        } else {
            return "";
        }

    }

    /**
     * Returns null when the parameter is not declarable. Example: procedure, mode 0, name QTY,
     * type DECIMAL with precision 7 and scale 2, both marked editable, gives "IN QTY DECIMAL(7,
     * 2)".
     */
    public String toDeclaration() {

        if(!isDeclarable()) {
            return null;
        }

        String result = "";

        // Only procedures print a mode, so function declarations begin with the space.
        if(getKind() == RoutineKind.PROCEDURE)
        {
            result += getModeKeyword();
        }

        result += " ";

        if(!isNameOmitted()) {
            result += name;
            result += " ";
        }

        // A type name containing '(' gets the precision inserted right after the first '('. For
        // example, "CHAR()" with precision 10 gives "CHAR(10)".
        int start = dataType.getTypeName().indexOf('(');

        if (start != -1) {
            result += dataType.getTypeName().substring(0, start + 1);
            result += dataType.getPrecision();
            result += dataType.getTypeName().substring(start + 1);
        } else {

            result += dataType.getTypeName();

            if (DBDataType.isLengthEditableForDBDataType(dataType)) {
                int precision = dataType.getPrecision();

                result += "(";
                result += precision;

                if (DBDataType.isScaleEditableForDBDataType(dataType)) {
                    result += ", ";
                    result += dataType.getScale();
                }

                result += ")";
            }

        }

        return result;

    }

    public String toDefaultClause() {

        if(!hasDefaultClause()) {
            return null;
        }

        // Example: name P1 with default 5 gives "P1 IS '5'".
        String result = name + " IS '" + defaultValue.replace("'", "''") + "'";
        return result;
    }

    /**
     * Keeps the input order. A null list gives an empty list, and elements that are not
     * RoutineParameter throw ClassCastException.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static ArrayList filterDeclarable(ArrayList parameters) {

        ArrayList result = new ArrayList();

        if(parameters == null) {
            return result;
        }

        RoutineParameter param = null;

        Iterator i = parameters.iterator();

        while(i.hasNext()) {
            param = (RoutineParameter)i.next();
            if(param.isDeclarable()) {
                result.add(param);
            }

        }

        return result;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static ArrayList filterDefaulted(ArrayList parameters) {

        ArrayList result = new ArrayList();

        if(parameters == null) {
            return result;
        }

        RoutineParameter param = null;

        Iterator i = parameters.iterator();

        while(i.hasNext()) {

            param = (RoutineParameter)i.next();

            if(param.hasDefaultClause()) {
                result.add(param);
            }

        }

        return result;
    }

}
