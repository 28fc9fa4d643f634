package unnamed;

public class NamedAction extends TextViewPanel {
	FileLayoutGeneralPanel handler = null;
	public NamedAction(String name, FileLayoutGeneralPanel handler)
	{
		super(name);
		this.handler = handler;
		
	}
	/**
	 * Loading goes to the handler passed in at construction; if that handler is null, this throws.
	 */
	public void load()
	{
		handler.load();
	}

	/** Shows the layout's filter objects; see setText. */
	public void setFilterObjects(String text)
	{
		setText(text);
	}
}  // NamedAction
