package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.ObjectReferenceNew;

import org.junit.jupiter.api.Test;

/** The CL command that Delete sends for each kind of object. */
class DeleteObjectsJobTest {

	@Test
	void eachObjectGetsItsDeleteCommand() {
		// With nothing selected the job asks nothing and deletes nothing.
		DeleteObjectsJob job = new DeleteObjectsJob(null, null, null, new ObjectReferenceNew[0], null, false);
		// Object name first, as ObjectReferenceNew.getFileObjectReference builds it.
		FileObjectReference member = new FileObjectReference("ORDERS", "SALES", "JAN");
		assertEquals("RMVM FILE(SALES/ORDERS) MBR(JAN)", job.buildDeleteCommand(member));
		assertEquals("DLTF FILE(SALES/ORDERS)", job.buildDeleteCommand(new ObjectReferenceNew("ORDERS", "SALES", "*FILE")));
		assertEquals("DLTLIB LIB(SALES)", job.buildDeleteCommand(new ObjectReferenceNew("SALES", "QSYS", "*LIB")));
		assertEquals("DLTPGM PGM(SALES/POST)", job.buildDeleteCommand(new ObjectReferenceNew("POST", "SALES", "*PGM")));
		assertNull(job.buildDeleteCommand(new ObjectReferenceNew("X", "SALES", "*NOSUCH")));
	}

	@Test
	void aDisplayFileIsNotReportedAsDropped() {
		String[] msg = new String[1];
		assertFalse(DeleteObjectsJob.dropObject(null, null, new FileObjectReference("ORDSCR", "SALES", "DSPF", ""), msg));
	}
}
