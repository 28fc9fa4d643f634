/*
 * Shows a two-column Label/Value table of attributes for one job on a system, read through the IBM
 * Toolbox for Java Job class. The constructor builds the table and loads once, and load() repeats
 * the read. The first load creates the Job from the job's name, user and number; later loads call
 * loadInformation on that same Job to refresh its values. Rows are grouped under heading rows that
 * have empty values, with item labels indented by spaces.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.Job;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.util.AbstractList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ListSelectionModel;

public class JobAttributesPanel extends TabPanel {

	private Main mainApp;
	private VDSystem system;	
	private JobIdentifier jobRef;
	private SortableTable attributeTable;	
	private Job job=null;

	public JobAttributesPanel(Main main,VDSystem systemref, JobIdentifier jobRef) {
		
		mainApp=main;
		system=systemref;
		this.jobRef = jobRef;
		
		setLayout(new BorderLayout());
		// The spec string alternates column name and width: Label at 200, Value at 350.
		attributeTable=new SortableTable(new TablePopupHandler(),"Label|200|Value|350");
		
		// Values can be null, for example when dateText gets no date, so the Value column uses a
		// null-aware renderer.
		attributeTable.getColumn("Value").setCellRenderer(NullAwareRenderer.create());		
		attributeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		attributeTable.multiSelect=true;
		
		add(attributeTable.createPanel(),BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		loadJobAttributes();
	}	
	private void loadJobAttributes(){
		
		try {	
		
			if(job == null) {
				
				AS400 as = mainApp.connectionManager.getAS400(system);
				job = new Job(as,jobRef.getJobName(),jobRef.getJobUser(),jobRef.getJobNumberText());
			}
			else {
				job.loadInformation();
			}
			
				
			// Two values per row; addAttributeRow always adds exactly two before ending the row.
			ResultRows results = new ResultRows(2);				

				
			// Status Attributes
			addAttributeRow(results, "Status Attributes:", "");
			addAttributeRow(results, "      Status of job", job.getStatus());
			addAttributeRow(results, "      Current user profile", job.getStringValue(Job.CURRENT_USER));
			addAttributeRow(results, "      Job user identity", job.getStringValue(Job.JOB_USER_IDENTITY));
			addAttributeRow(results, "      Entered system", dateText(job.getJobEnterSystemDate()));
			addAttributeRow(results, "      Started", dateText(job.getJobActiveDate()));
			addAttributeRow(results, "      Subsystem", SurveyorUtilities.toLibraryObjectPath(job.getSubsystem()));
				
			// Definition Attributes
			addAttributeRow(results, "Definition Attributes:", "");
			addAttributeRow(results, "      Job description", SurveyorUtilities.toLibraryObjectPath(job.getJobDescription()));
			addAttributeRow(results, "      Job date", job.getJobDate().toString());
			addAttributeRow(results, "      Date format", job.getDateFormat());
			addAttributeRow(results, "      Language identifier", job.getLanguageID());						
			addAttributeRow(results, "      Country or region identifier", job.getCountryID());
			addAttributeRow(results, "      CCSID", Integer.toString(job.getCodedCharacterSetID()));
			addAttributeRow(results, "      Default CCSID", Integer.toString(job.getDefaultCodedCharacterSetIdentifier()));
				
			// Run Attributes
			addAttributeRow(results, "Run Attributes:", "");
			addAttributeRow(results, "      Time slice in milliseconds", Integer.toString(job.getTimeSlice()));
			addAttributeRow(results, "      Eligible for purge", SurveyorUtilities.toYesNo(job.getPurge()));
			// A string value of "-1" is shown as *NOMAX. The same check is applied to temporary
			// storage and thread limits below.
			String maxCpu=job.getStringValue(Job.MAX_CPU_TIME);
			if (isUnlimited(job.getStringValue(Job.MAX_CPU_TIME))) maxCpu = "*NOMAX"; 
			addAttributeRow(results, "      Maximum CPU time in milliseconds", maxCpu);
			String cpuUsed= "";
			// When the int CPU value is -1, the value under CPU_TIME_USED_LARGE is shown instead.
			if(job.getCPUUsed()== -1) cpuUsed = job.getValue(Job.CPU_TIME_USED_LARGE).toString();
			else cpuUsed = Integer.toString(job.getCPUUsed());
			addAttributeRow(results, "      CPU time used in milliseconds", cpuUsed);
			
			
			String maxTempStorage=job.getStringValue(Job.MAX_TEMP_STORAGE);
			if (isUnlimited(job.getStringValue(Job.MAX_TEMP_STORAGE))) maxTempStorage = "*NOMAX";
			addAttributeRow(results, "      Maximum temporary storage in KB", maxTempStorage);
			
			Integer tempStorage = (Integer) job.getValue(Job.TEMP_STORAGE_USED);
			String	tempStorageUsed="";
			if (Integer.MAX_VALUE == tempStorage.intValue()) // We've overflowed.  Need to use the value as a string.
				tempStorageUsed=job.getStringValue(Job.TEMP_STORAGE_USED_LARGE);
			else
				tempStorageUsed=tempStorage.toString();
			
			addAttributeRow(results, "      Temporary storage used in KB", tempStorageUsed);
			String maxThreads = job.getStringValue(Job.MAX_THREADS);
			if (isUnlimited(job.getStringValue(Job.MAX_THREADS))) maxThreads = "*NOMAX";
			addAttributeRow(results, "      Maximum threads", maxThreads);
			addAttributeRow(results, "      Threads", job.getStringValue(Job.THREAD_COUNT));
			
			// Replaces all rows in one step, only after every attribute has been read.
			attributeTable.setRowsFromList((AbstractList) results.getRows());
			attributeTable.refresh();

		} catch (Exception e) {
			
			// Any failure ends the load before setRowsFromList runs, so the table keeps whatever
			// it showed before.
			e.printStackTrace();
		}
	}
	/**
	 * Compares the string form against "-1"; it is used for CPU time, temporary storage and thread
	 * limits alike.
	 */
	private boolean isUnlimited(String timeInMicros) { return "-1".equals(timeInMicros); }
	/**
	 * A missing date stays null rather than becoming text.
	 */
	private String dateText(Date date) { return date == null ? null : date.toString(); }
	private void addAttributeRow(ResultRows results, String label, String value) {
		
		results.addValue(label);
		results.addValue(value);
		results.endRow();
	}
	@Override
	public void load() {
		
		loadJobAttributes();
	}
}
