package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/** The job parameters the Submit Job dialog adds to the submit command when OK is pressed. */
class SubmitJobPanelTest {

	// The steps OK runs before it closes the dialog's window.
	private static String pressOk(SubmitJobPanel panel, String[] result) throws Exception {
		for (String step : new String[] { "fillDefaults", "buildParameters" }) {
			Method m = SubmitJobPanel.class.getDeclaredMethod(step);
			m.setAccessible(true);
			m.invoke(panel);
		}
		return result[1];
	}

	@Test
	void theEnteredLibrariesQualifyTheJobDescriptionAndTheJobQueue() throws Exception {
		String[] result = new String[2];
		SubmitJobPanel panel = new SubmitJobPanel(result);
		panel.jobDescField.setText("NIGHTJOBD");
		panel.jobDescLibField.setText("PAYLIB");
		panel.jobQueueField.setText("NIGHTQ");
		panel.jobQueueLibField.setText("QGPL");
		String params = pressOk(panel, result);
		assertTrue(params.contains(" JOBD(PAYLIB/NIGHTJOBD) JOBQ(QGPL/NIGHTQ) "), params);
	}
}
