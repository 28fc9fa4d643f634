package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evtenia.surveyor.ifs.IFSFileFormat;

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
}
