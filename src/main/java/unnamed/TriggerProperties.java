/*
 * Tabbed properties view of one trigger, named from the system, library/file and qualifier. The
 * General tab always appears, and an SQL tab is added only when the General panel's already-loaded
 * details carry SQL text. createHelper wraps the view in a PropertiesDialog.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import javax.swing.JTabbedPane;

public class TriggerProperties extends JTabbedPane {

    public TriggerProperties(Main main, VDSystem system, LabeledReference trigger) {
        this.setName("Properties - " + system.getSystem() + "  " + trigger.getLibrary() + "/" + trigger.getFileName() + " " + trigger.getQualifier());
        TriggerGeneralPanel generalPanel = new TriggerGeneralPanel(main, system, trigger);
        addTab("General", Main.resources.icon, generalPanel);
  if(generalPanel.hasSqlStatement()) 
  this.addTab("SQL",new TextViewPanel(
  generalPanel.getTriggerInfo().getSqlStatement(),true));
  }

    public PropertiesDialog createHelper() {
        return new PropertiesDialog(this);
    }

}
