package unnamed;

import com.evtenia.surveyor.FileInformation;

/**
 * Records how one field differs between the layout's stored format and the current format. Flags
 * can combine, for example moved together with a type change.
 */
public class FieldDifference {
	FileInformation.FieldInformation fieldInfo; 
	String positionMessage;
	String typeMessage;
	int  oldPosition;
    int  newPosition;
    String newType;
    String oldType;
    String newLength;
    String oldLength;
    boolean notInNew;
    boolean notInOld;
    boolean typeChanged;
    boolean lengthChanged;
    boolean moved;
	final FormatComparer owner;

	public FieldDifference(FormatComparer owner,FileInformation.FieldInformation fieldInfo) 
	{
		this.owner = owner;
		// Both messages stay null until first requested and are then built once. Setters called
		// after that do not change them.
		this.positionMessage =null;
		this.typeMessage = null;
		this.oldPosition=0;
		this.newPosition= 0;
	    this.newType ="";
	    this.oldType="";
	    this.newLength="";
	    this.oldLength="";
	    this.notInNew=false;
	    this.notInOld=false;
	    this.typeChanged=false;
	    this.lengthChanged=false;
	    this.moved=false;
	    this.fieldInfo = fieldInfo;
	}
	/**
	 * Gets the typeChanged.
	 *      private boolean typeChanged
	**/
	public boolean isTypeChanged()
	{
		return typeChanged;
	}
	/**
	 * Sets the typeChanged.
	 *      private boolean typeChanged
	**/
	public void setTypeChanged(boolean val)
	{
		this.typeChanged = val;
	}
	/**
	 * Gets the oldType.
	 *      private String oldType
	**/
	public String getOldType()
	{
		return this.oldType;
	}
	/**
	 * Sets the oldType.
	 *      private String oldType
	**/
	public void setOldType(String val)
	{
		this.oldType = val;
	}
	/**
	 * Gets the newType.
	 *      private String newType
	**/
	public String getNewType()
	{
		return this.newType;
	}
	/**
	 * Sets the newType.
	 *      private newType
	**/
	public void setNewType(String val)
	{
		this.newType = val;
	}
	/**
	 * Gets the difference object notInOld property
	 */
	public boolean isNotInOld()
	{
		return this.notInOld;
	}
	/**
	 * Sets the notInOld.
	 *      private boolean notInOld
	**/
	public void setNotInOld(boolean val)
	{
		this.notInOld = val;
	}
	/**
	 * Gets the notInNew.
	 *      private boolean notInNew
	**/
	public boolean isNotInNew()
	{
		return this.notInNew;
	}
	/**
	 * Sets the notInNew.
	 *      private boolean notInNew
	**/
	public void setNotInNew(boolean val)
	{
		this.notInNew = val;
	}
	/**
	 * Gets the lengthChanged.
	 *      private boolean lengthChanged
	**/
	public boolean isLengthChanged()
	{
		return this.lengthChanged;
	}
	/**
	 * Sets the lengthChanged.
	 *      private boolean lengthChanged
	**/
	public void setLengthChanged(boolean val)
	{
		this.lengthChanged = val;
	}
	/**
	 * Gets the oldLength.
	 *      private String oldLength
	**/
	public String getOldLength()
	{
		return this.oldLength;
	}
	/**
	 * Sets the oldLength.
	 *      private String oldLength
	**/
	public void setOldLength(String val)
	{
		this.oldLength = val;
	}
	/**
	 * Gets the newLength.
	 *      private String newLength
	**/
	public String getNewLength()
	{
		return this.newLength;
	}
	/**
	 * Sets the newLength.
	 *      private String newLength
	**/
	public void setNewLength(String val)
	{
		this.newLength = val;
	}
	/**
	 * Gets the newPosition.
	 *      private int newPosition
	**/
	public int getNewPosition()
	{
		return newPosition;
	}
	
	/**
	 * Sets the newPosition.
	 *      private int newPosition
	**/
	public void setNewPosition(int val)
	{
		this.newPosition = val;
	}
	/**
	 * Gets the oldPosition.
	 *      private int oldPosition
	**/
	public int getOldPosition()
	{
		return   this.oldPosition;
	}
	/**
	 * Sets the oldPosition.
	 *      private int oldPosition
	**/
	public void setOldPosition(int val)
	{
		this.oldPosition = val;
	}
	/**
	 * Gets the moved.
	 *      private boolean moved
	**/
	public boolean isMoved()
	{
		return moved;
	}
	/**
	 * Sets the moved.
	 *      private boolean moved
	**/
	public void setMoved(boolean val)
	{
		moved = val;
	}
	/**
	 * positionMessage fills the "Old Format" column of the differences table and typeMessage the
	 * "New Format" column. Only one of notInNew, notInOld and moved adds a position, and a type
	 * change hides a length change. Example: a field moved from 3 to 5 gives "Position 3" and
	 * "Position 5".
	 */
	private void buildMessages()
	{
		positionMessage ="";
		typeMessage ="";
		 if (this.isNotInNew())
		 {
			positionMessage += "Not Found";
			typeMessage += "Position " + getNewPosition();
		 } 
		else if (this.isNotInOld())
        {
        	typeMessage += "Not Found";
           	positionMessage += "Position " + getOldPosition();
        }
		else if (this.isMoved()) 
		{
			positionMessage += "Position " + getOldPosition();
			typeMessage += "Position " + getNewPosition();
		}
		
		if(this.isTypeChanged())
		{
			// The comma goes in only when a position is already present, so a type-only change
			// reads "Data Type: ...".
			if(positionMessage.length() > 0)
				positionMessage += ", ";
			if(typeMessage.length() > 0)
				typeMessage += ", ";
			
			positionMessage += "Data Type: " + getNewType();		          
			typeMessage += "Data Type: " + getOldType();
		} 
		else if (this.isLengthChanged()) 
		{
			if(positionMessage.length() > 0)
				positionMessage += ", ";
			if(typeMessage.length() > 0)
				typeMessage += ", ";	
			
			positionMessage += "Length: " + getNewLength();
			typeMessage += "Length: " + getOldLength();
		}
	}
	/**
	 * Built on first use; the empty string means no flags were set.
	 */
	public String getPositionMessage()
	{
		if(positionMessage == null)
			buildMessages();		
		return positionMessage;		
	}
	public String getTypeMessage()
	{
		if(typeMessage == null)
			buildMessages();
		return typeMessage;
	}
	/**
	 * fieldInfo must be non-null for the name, description and table rows.
	 */
	public String getName(){
		return fieldInfo.name;		
	}
	public String getDescription(){
		return fieldInfo.descField;		
	}
	public FileInformation.FieldInformation getFieldInfo()
	{
		return fieldInfo;
	}
}  // FieldDifference
