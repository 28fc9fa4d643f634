package unnamed;

import com.evtenia.surveyor.sql.DBColumn;

import java.util.EventObject;

/**
 * Event carrying an index, an alias and a {@link DBColumn}.
 *
 */
public class ColumnEvent extends EventObject {

	/**
	 * The constructors default index to 0 and alias to "". Column stays null until set.
	 */
	protected int index = 0;
	protected String alias = null;
	protected DBColumn column = null;

	public ColumnEvent(Object source)
	{
		this(source, 0);
	}

	public ColumnEvent(Object source, int index)
	{
		this(source, index, "");
	}

	/**
	 * Create a column event.
	 * @param source
	 * @param index
	 * @param alias
	 */
	public ColumnEvent(Object source, int index, String alias)
	{
		super(source);
		this.index = index;
		this.alias = alias;
	}

	public int getIndex()
	{
		return index;
	}
	
	public void setIndex(int index) 
	{
		this.index = index;
	}

	public String getAlias() 
	{
		return alias;
	}

	public void setAlias(String alias) 
	{
		this.alias = alias;
	}

	public DBColumn getColumn() 
	{
		return column;
	}

	public void setColumn(DBColumn column) 
	{
		this.column = column;
	}

	/**
	 * Reset sets alias to null, not "" as the constructors do, so readers must handle both.
	 */
	public void reset()
	{
		setIndex( 0 );
		setAlias((String)null);
		setColumn((DBColumn) null);
	}

	/** Same as setIndex: the kind of change the event reports. */
	public void setEventType(int type)
	{
		setIndex(type);
	}
}
