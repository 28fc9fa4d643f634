package unnamed;

import com.evtenia.surveyor.FileObjectReference;

/**
 * A trigger on a file: the trigger's name is the qualifier and its schema the label.
 */
public class TriggerReference extends LabeledReference
{
	static final long serialVersionUID = 1L;

	public TriggerReference(FileObjectReference base, String name, String schema)
	{
		super(base, name, schema);
	}

	public String getName()
	{
		return getQualifier();
	}

	/**
	 * The trigger's schema.
	 */
	public String getTime()
	{
		return getLabel();
	}
}
