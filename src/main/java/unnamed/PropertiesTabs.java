/*
 * Builds the tabbed properties view of one object and loads its tabs on demand. The constructor
 * adds one tab for each ObjectTab that applies to the object's type and attribute. Only the Object
 * tab is filled; the rest get empty placeholder panels. stateChanged replaces a selected
 * placeholder with the panel matching its title, and dispose drops the references and stops this
 * lazy loading.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PropertiesTabs extends JTabbedPane implements Disposable, ChangeListener
{
  Main main;
  ObjectReferenceNew objectRef;
  VDSystem system;

  /**
   * Takes the type and attribute from the context's object.
   */
  public PropertiesTabs(ActionContext context)
  {
    this(context.getMain(), context.getObject(),
         context.getSystem(), context.getObject().getObjectType(),
         context.getObject().getObjectAttribute());
  }

  public PropertiesTabs(Main main, ObjectReferenceNew ref, VDSystem sys,
                        String type, String attribute)
  {
    super();
    system = sys;
    objectRef = ref;
    this.main = main;

    setName("Properties - " + sys.getSystem() + "  " + ref.getObjectPath() + " " + ref.getObjectType());

    for(ObjectTab t : ObjectTab.values())
    {
      if(!t.isVisibleFor(type, attribute)) continue;
      // Object is the first constant and always visible, so index 0 always holds its panel, which
      // isDisplayable relies on.
      if(t == ObjectTab.Object)
        addTab(t.getLabel(), t.getIcon(), new ObjectInfoPanel(main, ref, sys));

      // Give the other tabs place, but they will be lazy loaded
      else
        addTab(t.getLabel(), t.getIcon(), new JPanel());
    }

    addChangeListener(this);

  }

	/**
	 * Disposable implementation
	 *
	 */
	@Override
	public void dispose()
	{
  	main = null;
  	system = null;
  	removeChangeListener(this);
	}

	public PropertiesDialog createHelper()
	{
  	return new PropertiesDialog(this);
	}

  /**
   * Return false once the panel of the first tab is closable
   */
  @Override
  public boolean isDisplayable()
  {
    // The cast holds because index 0 is always the Object tab's ObjectInfoPanel.
    TabPanel p = (TabPanel) getComponentAt(0);
    if(p.isClosable()) return false;
    return true;
  }

	/**
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged(ChangeEvent e)
	{
  	int index = getSelectedIndex();
  	String text = getTitleAt(index);

  	// Tabs that already hold a TabPanel are left as they are, so each panel is built at most once.
  	if(!(getComponentAt(index) instanceof TabPanel))
      {
        Main.setBusy(this, true);
      	TabPanel p = null;

      	// Panels are chosen by tab title, so these checks must match the labels used when tabs are
      	// added. The columns label comes from the current naming setting.
      	if(text.equals(ObjectTab.Object.getLabel()))
        	p = new ObjectInfoPanel(main, objectRef, system);

      	else if(text.equals(NamingTerminology.fromNamingSetting().getColumnsLabel()))
        	p = new FileDetailPanel(main, objectRef.getFileObjectReference(), system, Boolean.TRUE, true);

      	else if(text.equals(ObjectTab.Authority.getLabel()))
        	p = new AuthorityPropertiesPanel(main, objectRef, system);

      	else if(text.equals(ObjectTab.Source.getLabel()))
        	p = new MessageLogPanel(main, objectRef, system, false);

      	else if(text.equals(ObjectTab.Locks.getLabel()))
        	p = new LockPanel(main, objectRef, system);

      	else if(text.equals(ObjectTab.Display.getLabel()))
        {
        	// Save files get a save file panel; other objects, such as data areas, get a text
        	// panel built from name and library.
        	if(objectRef.isSaveFile())
          	p = new SaveFilePanel(main, system, objectRef);
        	else
        		p = new ObjectTextPanel(main, system, objectRef.getObjectName(), objectRef.getLibrary()); 
        }
        
      	else if(text.equals(ObjectTab.Spool.getLabel()))
        	p = new ObjectSpoolPanel(main, objectRef, system);

      	else if(text.equals(ObjectTab.General.getLabel()) && "*CMD".equals(objectRef.getObjectType()))
      		p = new ObjectDescriptionPanel(main, objectRef, system);

        Main.setBusy(this, false);
	      setComponentAt(index, p);            
      }
  }

}
