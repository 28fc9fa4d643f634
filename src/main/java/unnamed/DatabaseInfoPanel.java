/*
 * Shows database metadata for one VDSystem in five tabs, each an InfoPanel that reads the shared
 * metaData field. load fetches that field from the system's JDBC connection and then has every tab
 * reload, so the field must be set before any tab's load runs; the constructor builds all tabs
 * first and then calls load once.
 */
package unnamed;

import com.ibm.as400.access.AS400JDBCDatabaseMetaData;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

public class DatabaseInfoPanel extends TabPanel {
   private Main main;
   private VDSystem vdSystem;
   private JTabbedPane tabbedPane = null;
   AS400JDBCDatabaseMetaData metaData = null;
   private InfoPanel keywordsPanel;
   private InfoPanel functionsPanel;
   private InfoPanel dataTypesPanel;
   private InfoPanel maximumsPanel;
   private InfoPanel supportsPanel;

   public DatabaseInfoPanel(Main main, VDSystem vdSystem) {
      this.vdSystem = vdSystem;
      this.main = main;
      this.setLayout(new BorderLayout());
      this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      this.tabbedPane = new JTabbedPane();
      this.add(this.tabbedPane, "Center");
      this.keywordsPanel = new SqlKeywordsView(this);
      this.functionsPanel = new SqlFunctionsView(this);
      this.dataTypesPanel = new DataTypesPanel(this);
      this.maximumsPanel = new SqlLimitsView(this);
      this.supportsPanel = new DatabaseSupportInfo(this);
      this.tabbedPane.addTab("Keywords", this.keywordsPanel);
      this.tabbedPane.addTab("Functions", this.functionsPanel);
      this.tabbedPane.addTab("Data Types", this.dataTypesPanel);
      this.tabbedPane.addTab("Maximums", this.maximumsPanel);
      this.tabbedPane.addTab("Supports", this.supportsPanel);
      this.load();
   }

   @Override
   public void load() {
      try {
         // The cast requires metadata from the IBM Toolbox JDBC driver; only SQLException is
         // caught, so a failed cast propagates. If getMetaData fails, metaData keeps its old value
         // and no tab is reloaded.
         this.metaData = (AS400JDBCDatabaseMetaData)this.main.connectionManager.getJdbcConnection(this.vdSystem).getMetaData();
         this.keywordsPanel.load();
         this.functionsPanel.load();
         this.dataTypesPanel.load();
         this.maximumsPanel.load();
         this.supportsPanel.load();
      } catch (SQLException e) {
         e.printStackTrace();
      }

   }
}
