/*
 * Builds the Basic tab of the object search, with labelled Object, Library, Type and System fields
 * added to a FormPanel as label/field pairs in that order. The getters normalise what the user
 * typed by upper-casing the editor text, and the setters push values back into the boxes;
 * ObjectSearchTabs forwards its object, library, type and system accessors here.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class BasicSearchPanel 
	extends JPanel {
	JComboBox systemBox;
	EditableComboBox objectNameBox; EditableComboBox libraryBox;
	ObjectTypeComboBox typeBox;
	JLabel objectLabel,libraryLabel,typeLabel,systemLabel;
	final ObjectSearchTabs owner;
	
	BasicSearchPanel(ObjectSearchTabs owner,
					 Main main)
	{
	   super();
	   this.owner = owner;
	   buildControls(main);
	   setLayout(new BorderLayout());
	   FormPanel form = new FormPanel(4);
	   form.add(objectLabel);
	   form.add(objectNameBox);
	   form.add(libraryLabel);
	   form.add(libraryBox);
	   form.add(typeLabel);
	   form.add(typeBox);
	   form.add(systemLabel);
	   form.add(systemBox);
	   add(form,BorderLayout.CENTER);
	}

	private void buildControls(Main main)
	{
	   objectLabel = new JLabel();
	   objectLabel.setText("Object:");
	   objectLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	   objectNameBox = new EditableComboBox();
	   objectNameBox.setEditable(true);
	   // Typed object names are limited to 10 characters; the box starts with *ALL as its only
	   // item.
	   objectNameBox.setEditorMaxLength(10);
	   objectNameBox.setEditorLimit(1);
	   objectNameBox.addItem("*ALL");
	   libraryLabel = new JLabel();
	   libraryLabel.setText("Library:");
	   libraryLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	   libraryBox = new LibraryListComboBox();
	   typeLabel = new JLabel();
	   typeLabel.setText("Type:");
	   typeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	   typeBox = new ObjectTypeComboBox();
	   typeBox.setEditable(true);
	   typeBox.addSpecialObjectTypes();
	   // *ALL goes in at index 0 and is selected, so a new form searches every type until the user
	   // picks one.
	   typeBox.insertPaddedObjectType("*ALL", 0);
	   typeBox.setSelectedIndex(0);

	   systemLabel = new JLabel("System:");
	   systemLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	   systemBox = main.createSystemCombo(true, true, true);
	}

	public String getObjectName()
	{
	   // Reads only the editor text, not the selected item: 'abc' gives 'ABC', and a lone '*'
	   // gives '*ALL'.
	   String result = objectNameBox.getEditorText().toUpperCase();
	   if (result.equals("*"))
		  return "*ALL";
	   else
		  return result;
	}

	public void setObjectName(String name)
	{
	   objectNameBox.setEditorText(name);
	   objectNameBox.setSelectedItem(name);
	}

	public String getLibrary()
	{
	   String result = libraryBox.getEditorText().toUpperCase();
	   if (result.equals("*"))
		  return "*ALL";
	   else
		  return result;
	}

	public void setLibrary(String name)
	{
	   // A null or empty library leaves the current library in place rather than blanking the
	   // field.
	   if (name!=null&&name.length()>0)
	   {
		  libraryBox.setEditorText(name);
		  libraryBox.setSelectedItem(name);
	   }
	}

	public String getObjectType()
	{
	   // Unlike name and library, a lone * is returned unchanged here.
	   return typeBox.getEditorText().toUpperCase();
	}

	public void setObjectType(String s)
	{
	   typeBox.setEditorText(s);
	}

	public String getSystem()
	{
	   // Needs an item to be selected; a null selection would fail on toString.
	   return systemBox.getSelectedItem().toString();
	}

	public void setSystem(String s)
	{
	   systemBox.setSelectedItem(s);
	}

	public void resetFields()
	{
	   objectNameBox.setSelectedItem("*ALL");
	   // Library returns to the USRLIBL list code rather than *ALL; the system choice is left as
	   // it is.
	   libraryBox.setSelectedItem(LibraryListType.USRLIBL.getCode());
	   typeBox.setSelectedItem("*ALL");
	}

	public void setFieldsEnabled(boolean enable)
	{
	   systemBox.setEnabled(enable);
	   objectNameBox.setEnabled(enable);
	   libraryBox.setEnabled(enable);
	   typeBox.setEnabled(enable);
	}

}
