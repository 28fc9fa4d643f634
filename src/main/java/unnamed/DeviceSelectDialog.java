/*
 * Swing panel where the user picks a system, a 5250 device entry and a port before emulation
 * starts. Device entries live in a gzip-compressed serialized Vector covering all systems, which
 * reloadDevices filters into the device combo for the selected system; ports live in a
 * gzip-compressed serialized HashMap keyed by system name. SystemChangeListener,
 * PortButtonListener and FeatureCheckWorker act on the dialog's package-visible fields, and the
 * caller reads the outcome from the shared results array. The constructor fills systems and
 * creates both combos before reloadDevices and loadPorts, since both go through getSystem().
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.tn5250.TN5250Device;
import com.evtenia.tn5250.TN5250Port;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class DeviceSelectDialog extends BasePanel implements ActionListener {
   private JButton okButton;
   private JButton cancelButton;
   private JButton newDeviceButton;
   private JButton deleteDeviceButton;
   JComboBox deviceCombo;
   JComboBox systemCombo;
   
   /**
    * Caller-owned array; FeatureCheckWorker writes indexes 0 and 1, so it needs at least two
    * slots.
    */
   String results[];
   private ImageIcon icon;
   
   /**
    * Every system's device entries; this whole list is what saveDevices writes.
    */
   private Vector devices = new Vector();
   
   /**
    * Entries for the selected system only; it backs deviceModel and is refilled in place on each
    * reload.
    */
   private Vector filteredDevices = new Vector();
   /**
    * getSystem indexes this by the system combo's selected index, so its order must match the
    * combo's entries.
    */
   private Vector systems = null;
   
   /**
    * Caller's device object, overwritten with the chosen entry's settings when OK succeeds.
    */
   TN5250Device device = null;
   
   VDSystem system = null;
   
   private DefaultComboBoxModel deviceModel;
   
   /**
    * When true the system is shown as a fixed label, which requires a non-null system.
    */
   private boolean deviceMode;
   
   public InputTextField portField;
   
   Main main;
   
   /**
    * Maps system name to its TN5250Port.
    */
   private HashMap portsBySystem = null;
   
   private TN5250Port port= null;
   
   public DeviceSelectDialog(VDSystem system,String results[],TN5250Device device,
         ImageIcon icon,boolean deviceMode,Main main){
      this.system = system;
      this.device = device;
      this.results = results;
      this.icon = icon;
      this.deviceMode = deviceMode;
      this.main = main;
      
      // Preset so any close other than a successful OK reports Cancel.
      results[0] = "Cancel";
      
      setLayout(new BorderLayout(5,5));
      
      //
      // Construct the first administration panel
      //
      FormPanel form = new FormPanel(3);
      
      form.add(new JLabel("System:"));
      
      systems = main.surveyorPanel.systemManager.toVector();
      systemCombo = main.createSystemCombo(false, true, true);
      if(system != null)
         systemCombo.setSelectedItem(system.getSystem());
      systemCombo.setEditable(false);
      // Added after the preselection and before deviceCombo exists; a reload fired earlier would
      // reach deviceCombo.setModel while it is still null.
      systemCombo.addItemListener(new SystemChangeListener(this));
      
      if(deviceMode){
         JLabel txt = new JLabel(system.getSystem(),icon,JLabel.LEADING);
         txt.setFont(Main.getFontFor(this));
         form.add(txt);
      }else{
         
         form.add(systemCombo);
      }
      
      form.add(new JLabel("Device:"));
      deviceCombo = new JComboBox();
      deviceCombo.setFont(new Font("Monospaced",Font.PLAIN,12));
      
      // Needs deviceCombo created first, as it sets the combo's model and selection.
      reloadDevices();
      
      form.add(deviceCombo);
      
      //
      //get the port info
      //
      portField = PortConfigPanel.createPortField();
      
      // Must run before getPort() is read on the next line, since it assigns the port.
      loadPorts();
      
      portField.setText(getPort().getPort());
      
      form.add(new JLabel(" Port No.:"));
      
      FormPanel portPanel = new FormPanel(1);
      portPanel.add(portField);
      
      JPanel portEditPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      JButton portButton = new JButton("Port/SSL");
      portButton.addActionListener(new PortButtonListener(this));
      
      Dimension preferredSize = SurveyorUtilities.combinedPreferredSize(portField,portButton);
      
      portButton.setPreferredSize(preferredSize);
      portEditPanel.add(portButton);
      portEditPanel.add(Box.createHorizontalStrut(5));
      
      portPanel.add(portEditPanel);
      form.add(portPanel);
      
      JPanel p = new JPanel(new BorderLayout(5,5));
      p.add(form,BorderLayout.CENTER);
      
      //
      // Construct the button panel
      //
      newDeviceButton = new JButton("New Device");
      newDeviceButton.addActionListener(this);
      newDeviceButton.setMnemonic('N');
      
      deleteDeviceButton = new JButton("Delete Device");
      deleteDeviceButton.addActionListener(this);
      deleteDeviceButton.setMnemonic('D');
      
      TitledBorder border = new TitledBorder("Device Management");
      border.setTitleFont(Main.getFontFor(this));
      JPanel buttons = new JPanel();
      buttons.setBorder(border);
      
      buttons.add(newDeviceButton);
      buttons.add(deleteDeviceButton);
      p.add(buttons,BorderLayout.SOUTH);
      
      add(p,BorderLayout.CENTER);
      
      okButton = new JButton("Ok");
      okButton.addActionListener(this);
      okButton.setMnemonic('O');
      okButton.setRequestFocusEnabled(true);
      
      cancelButton = ButtonFactory.createCancelButton(this);
      
      JPanel topPanel = new JPanel();
      topPanel.setLayout(new EqualWidthRowLayout(5));
      
      topPanel.add(okButton);
      topPanel.add(cancelButton);
      
      //
      // Add the buttons to the dialog
      //
      add(topPanel,BorderLayout.SOUTH);
   }
   
   @Override
   public void actionPerformed(ActionEvent e){
      if(e.getSource() == newDeviceButton){
         String results[] = new String[2];
         
         // PanelDialog is modal here, so results is filled by the time the next line runs; this
         // local array is separate from the field.
         new PanelDialog(this,
               new AddDeviceDialog((VDSystem)systems.elementAt(systemCombo.getSelectedIndex()),
                     devices,results,icon),
                     Dialog.ModalityType.APPLICATION_MODAL);
         
         if(results[0].equals("OK")) reloadDevices();
         
      }else if(e.getSource() == deleteDeviceButton){
         if(deleteSelectedDevice()) reloadDevices();
      }else if(e.getSource() == okButton){
         // The dialog is closed only by the worker, and only if the user holds the 5250 authority.
         FeatureCheckWorker worker = new FeatureCheckWorker(this);
         worker.startThread();
      }else{
         results[0] = "Cancel";
         SurveyorUtilities.disposeWindow(this);
      }
   }
   
   @Override
   public String getTitle(){
      if(this.deviceMode)
         return "Select Device for 5250 Emulation";
      else
         return "Select System for 5250 Emulation";
   }
   
   @Override
   public JButton getDefaultButton(){
      // No default button; Enter is routed to OK through handleKey instead.
      return null;
   }
   
   @Override
   public void handleKey(KeyEvent event,Component src){
      if(event.getKeyCode() == KeyEvent.VK_ENTER)
         okButton.doClick();
      else if(event.getKeyCode() == KeyEvent.VK_ESCAPE)
         cancelButton.doClick();
   }
   
   /**
    * Loads the device file only while the in-memory list is empty; if reading fails, two *AUTO
    * entries (80-column marked last selected, and wide) are created for every system and saved. It
    * then fills filteredDevices with the selected system's entries, sorts them and reselects the
    * last-selected entry.
    */
   public void reloadDevices(){
      int index = -1;
      TN5250Device d = new TN5250Device();
      
      system = getSystem();
      
      if(devices.isEmpty()){
         try (FileInputStream fis = new FileInputStream(AddDeviceDialog.getDevicesPath())) {
            ObjectInputStream in = new ObjectInputStream(
                  new GZIPInputStream(fis));
            devices = (Vector)in.readObject();
            in.close();
         } catch(Exception ex){
            ex.printStackTrace();
            
            if(devices != null)
               devices.removeAllElements();
               
            //
            // no stored device entries could be read, create default device
            // entries for each system.
            //
            for(int i = 0;i < systems.size();i++){
               VDSystem sys = (VDSystem)systems.elementAt(i);
               
               TN5250Device device80 = new TN5250Device();
               
               device80.setSystem(sys);
               device80.set80Column(true);
               device80.setDeviceName("*AUTO");
               
               device80.setLastSelected(true);
               
               devices.addElement(device80);
               
               TN5250Device device133 = new TN5250Device();
               
               device133.setSystem(sys);
               device133.set80Column(false);
               device133.setDeviceName("*AUTO");
               
               devices.addElement(device133);
               
            }
            
            saveDevices();
         }
      }
      
      filteredDevices.removeAllElements();
      int j = 0;
      for(int i = 0;i < systems.size();i++){
         if(((VDSystem)systems.elementAt(i)).getSystem().equals(systemCombo.getSelectedItem()) ){
            
            for(int k = 0; k < devices.size();k++){
               if(((VDSystem)systems.elementAt(i)).getSystem().equals(((TN5250Device)devices.elementAt(k)).getSystem().getSystem())){
                  TN5250Device device = ((TN5250Device)devices.elementAt(k));
                  // j counts this system's *AUTO entries, so only the first two in list order are
                  // shown; other names are always added.
                  if(device.getDeviceName().startsWith("*AUTO")){
                     j++;
                     if(j < 3)
                        filteredDevices.addElement(device);
                  }else
                     filteredDevices.addElement(device);
                  // Points at the most recently added entry, so the later of several flagged
                  // entries wins.
                  if(device.getLastSelected())
                     index = filteredDevices.size()-1;
               }
            }
         }
      }
      
      // A system with no stored entries gets the two *AUTO defaults, added to both lists and
      // saved.
      if(filteredDevices.isEmpty()){
         TN5250Device device80 = new TN5250Device();
         
         device80.setSystem(system);
         device80.set80Column(true);
         device80.setDeviceName("*AUTO");
         
         device80.setLastSelected(true);
         
         devices.addElement(device80);
         filteredDevices.addElement(device80);
         
         TN5250Device device132 = new TN5250Device();
         
         device132.setSystem(system);
         device132.set80Column(false);
         device132.setDeviceName("*AUTO");
         
         devices.addElement(device132);
         filteredDevices.addElement(device132);
         
         saveDevices();
         
      }
      
      // The index is remapped by object identity across the sort: filtered [B(last), A] gives
      // index 0; after sorting to [A, B] the loop sets index 1.
      Object lastDevice = index != -1 ? filteredDevices.elementAt(index) : null;
      Collections.sort(filteredDevices);
      if(lastDevice != null)
         for(int i = 0;i < filteredDevices.size();i++)
            if(filteredDevices.elementAt(i) == lastDevice) index = i;
      
      // The model is created once around filteredDevices; later calls refill that same vector
      // instead of replacing the model.
      if(deviceModel == null){
         deviceModel = new DefaultComboBoxModel(filteredDevices);
         deviceCombo.setModel(deviceModel);
      }
      
      if(index != -1)
         deviceCombo.setSelectedIndex(index);
      else if(filteredDevices.size() > 0)
         deviceCombo.setSelectedIndex(0);
   }
   
   
   /**
    * Any read failure, including a missing file, starts from an empty map; either way the current
    * system's port is then set.
    */
   @SuppressWarnings("unchecked")
   public void loadPorts(){
      String system = getSystem().getSystem();
      
      try (FileInputStream fis = new FileInputStream(PortConfigPanel.getPortsFilePath())) {
         ObjectInputStream in = new ObjectInputStream(
               new GZIPInputStream(fis));
         portsBySystem = (HashMap)in.readObject();
         
         in.close();
         loadPortForSystem(system);
      }catch(Exception e){
         e.printStackTrace();
         portsBySystem = new HashMap(1);
         loadPortForSystem(system);
      }   
   }
   
   public void loadPortForSystem(String system){
      TN5250Port p = (TN5250Port)portsBySystem.get(system);
      
      if(p == null){
         // No stored entry: a new one with port 23, the standard telnet port, is created and saved
         // straight away.
         setPort(new TN5250Port(system,"NONE","23"));
         savePorts();
      }else{
         setPort(p);
      }         
   }
   
   public void savePorts(){
      // Stores the current port under its own system name, then writes the whole map.
      portsBySystem.put(getPort().getSystem(),getPort());
      SurveyorUtilities.saveObjectToFile(portsBySystem,"tn5250Ports");
   }
   
   public TN5250Port getPort(){
      return port;
   }
   
   public void setPort(TN5250Port port){
      this.port = port;
   }   
   
   /**
    * *AUTO entries are refused; otherwise, after a Yes, the first entry matching system name,
    * device name and column mode is removed and the list saved. Returns true only when something
    * was removed, which makes the caller reload.
    */
   public boolean deleteSelectedDevice(){
      String deviceText = deviceCombo.getSelectedItem().toString();
      TN5250Device select = (TN5250Device)deviceCombo.getSelectedItem();
      if(select.getDeviceName().equals("*AUTO")){
         Toolkit.getDefaultToolkit().beep();
         JOptionPane.showMessageDialog(null,"*AUTO Devices cannot be deleted.","Device Delete Error",JOptionPane.ERROR_MESSAGE);
         return false;
      }
      
      if(JOptionPane.showConfirmDialog(null,"Do you really want to delete the selected Device\n"+deviceText+" ?"+
            "\nThis will only delete the Device from this display.\nThe device will not be deleted from the AS400."
            ,"Device Deletion Confirmation",JOptionPane.YES_NO_CANCEL_OPTION) == JOptionPane.YES_OPTION){
         for(int i = 0; i < devices.size();i++){
            if(select.getSystem().getSystem().equals(((TN5250Device)devices.elementAt(i)).getSystem().getSystem()) &&
                  select.getDeviceName().equals(((TN5250Device)devices.elementAt(i)).getDeviceName()) &&
                  select.get80Column() == ((TN5250Device)devices.elementAt(i)).get80Column()){
               devices.removeElementAt(i);
               saveDevices();
               return true;
            }
         }
      }
      return false;
   }
   
   /**
    * Sets the last-selected flag only on the combo's selected entry for this system and clears it
    * on the others; these are the same objects held in devices, and the whole list is then saved.
    */
   public void updateLastSelected(){
      for(int i = 0;i < filteredDevices.size();i++){
         if(system.getSystem().equals(((TN5250Device)filteredDevices.elementAt(i)).getSystem().getSystem())){
            TN5250Device device = (TN5250Device)filteredDevices.elementAt(i);
            if(i == deviceCombo.getSelectedIndex())
               device.setLastSelected(true);
            else
               device.setLastSelected(false);
            
            int j = devices.indexOf(device);
            if(j != -1)
               devices.setElementAt(device,j);
         }
      }
      saveDevices();
   }
   
   public void saveDevices(){
      SurveyorUtilities.saveObjectToFile(devices,AddDeviceDialog.getDevicesKey());
   }
   
   public VDSystem getSystem(){
      return (VDSystem)systems.elementAt(systemCombo.getSelectedIndex());
   }

}
