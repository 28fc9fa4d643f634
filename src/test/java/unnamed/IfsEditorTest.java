package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.evtenia.surveyor.ifs.IFSFileFormat;
import com.ibm.as400.access.IFSFile;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** How the IFS editor tells an ASCII file from an EBCDIC one by its first block. */
class IfsEditorTest {

	@Test
	void anyByteAbove127MeansEbcdic() throws Exception {
		// The editor's window is not needed to look at a block.
		IfsEditor editor = (IfsEditor) FakeHost.unsafe().allocateInstance(IfsEditor.class);
		assertEquals(IFSFileFormat.ASCII, editor.detectFormat("SELECT * FROM T;\r\n\t-- note".getBytes(StandardCharsets.US_ASCII)));
		assertEquals(IFSFileFormat.EBCDIC, editor.detectFormat("HELLO WORLD".getBytes(Charset.forName("Cp037"))));
		assertEquals(IFSFileFormat.EBCDIC, editor.detectFormat(new byte[] { 'a', 'b', (byte) 0x80 }));
		assertEquals(IFSFileFormat.ASCII, editor.detectFormat(new byte[0]));
	}

	@Test
	void aSaveThatFailsBeforeNewKeepsTheText() throws Exception {
		FailingEditor editor = (FailingEditor) FakeHost.unsafe().allocateInstance(FailingEditor.class);
		SaveFileTask task = new SaveFileTask(editor, new IFSFile(), 1);
		try {
			task.doInBackground();
		} catch (RuntimeException dialogCannotOpen) {
			// The error dialog needs the editor's window, which is not built here.
		}
		task.execute();
		assertFalse(editor.renewed, "New ran after the save failed and dropped the unsaved text");
	}

	/** An editor whose save fails as when the host drops the connection. */
	static class FailingEditor extends IfsEditor {
		boolean renewed;

		FailingEditor() {
			super(null);
		}

		@Override
		protected void saveFile(IFSFile file) throws IOException {
			throw new IOException("The host closed the connection");
		}

		@Override
		protected void newFile() {
			renewed = true;
		}
	}
}
