package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSJavaFile;
import com.ibm.as400.access.QSYSObjectPathName;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;
import com.evtenia.surveyor.VDSystem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.beans.PropertyVetoException;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipInputStream;

import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.plaf.metal.MetalBorders;

/**
 * Miscellaneous utility methods used throughout Surveyor. The class centralizes GUI helpers, parsing functions, validation logic, serialization utilities, and compatibility helpers for AS/400 data.
 */
public class SurveyorUtilities {
	/**
	 * Converts a signed byte value to its unsigned integer representation.
	 *
	 * @param byteValue byte value to convert
	 * @return unsigned integer value between 0 and 255
	 */
	public static int toUnsignedInt(byte byteValue) {
		return byteValue & 0xFF;
	}
	/**
	 * Serializes an object and returns the compressed serialized data in hex format.
	 *
	 * @param bean serializable object instance
	 * @return serialized object data as a hexadecimal string
	 * @throws IOException thrown when serialization operation fails
	 */
	public static String serializeToHex(Object bean) throws IOException
	{
		 ByteArrayOutputStream fi = new ByteArrayOutputStream();
		 GZIPOutputStream gzo = new GZIPOutputStream(fi);
		 ObjectOutputStream o = new ObjectOutputStream(gzo);
		 o.writeObject(bean);
		 o.flush();
		 gzo.finish();
		 byte[] bytes = fi.toByteArray();
		 String hexString;
		 StringBuffer buf = new StringBuffer(bytes.length*2);
		 int i;
		 for (i = 0; i < bytes.length; i++) {
				String s = Integer.toHexString(toUnsignedInt(bytes[i]));
				if (s.length() == 1)
					s = "0" + s;
				buf.append(s);
		 }
		 hexString = buf.toString();
		 return hexString;
	}
	/**
	 * Deserializes an object from compressed serialized data in hex format.
	 *
	 * @param dataString compressed serialized object data
	 * @return reconstructed serialized object
	 * @throws IOException thrown when deserialization operation fails
	 */
	public static Object deserializeFromHex(String dataString) throws IOException
	{
		byte[] bytes;
		bytes = new byte[dataString.length()/2];
		int bytesI = 0;
		for (int i = 0; i < dataString.length(); i += 2) {
			String s = dataString.substring(i,i+2);
			Integer intByte = Integer.parseInt(s, 16);
			bytes[bytesI++] = intByte.byteValue();
		}
		ByteArrayInputStream fi = new ByteArrayInputStream(bytes);
		GZIPInputStream gzi = new GZIPInputStream(fi);
		ObjectInputStream o = new ObjectInputStream(gzi);
		Object bean = null;
		try {
			bean = o.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		o.close();
		return bean;
	}
	/**
	 * Removes trailing space characters from the supplied string.
	 *
	 * @param source source string
	 * @return string without trailing spaces or null when input is null
	 */
	public static String trimTrailingSpaces(String source)
	{
		if (source == null) return source;
		int k = 0;
		int n;
		n = source.length();
		for (k = n - 1; k >= 0; k--) {
			if (source.charAt(k) != ' ')
				break;
		}
		return source.substring(0, k + 1);
	}
	/**
	 * Serializes an object and returns the compressed serialized data as a byte array.
	 *
	 * @param bean serializable object instance
	 * @return serialized data as a byte array or null if serialization fails
	 */
	public static byte[] serializeToBytes(Object bean) 
	{
		byte[] bytes = null;
		try {
			ByteArrayOutputStream fi = new ByteArrayOutputStream();
			GZIPOutputStream gzo = new GZIPOutputStream(fi);
			ObjectOutputStream o = new ObjectOutputStream(gzo);
			o.writeObject(bean);
			o.flush();
			gzo.finish();
			bytes = fi.toByteArray();
			o.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
	/**
	 * Reconstructs an object from compressed serialized byte array data.
	 *
	 * @param data compressed serialized object data
	 * @return reconstructed serialized object or null when deserialization fails
	 */
	public static Object deserializeFromBytes(byte[]data)
	{
		if (data == null) return null;
		ObjectInputStream o = null;
		Object bean = null;
		try {
			ByteArrayInputStream fi = new ByteArrayInputStream(data);
			GZIPInputStream gzi = new GZIPInputStream(fi);
			o = new ObjectInputStream(gzi);
			try {
				bean = o.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			o.close();	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	/**
	 * Pads a string with trailing spaces up to the requested width.
	 *
	 * @param input string to pad
	 * @param padSize total field width
	 * @return padded string
	 */
	public static String padRight(String input, int padSize) {
		 StringBuffer b = new StringBuffer(input);
		 for (int i = input.length(); i < padSize; i++) {
			 b.append(' ');
		 }
		 return new String(b); 
	}
	/**
	 * Splits a string into fixed-size chunks separated by a supplied separator string.
	 *
	 * @param input source text
	 * @param chunkSize maximum size of each chunk
	 * @param separator separator inserted between chunks
	 * @return formatted text with inserted separators
	 */
	public static String splitIntoChunks(String input, int chunkSize, String separator)
	{
    	if (input.length() <= chunkSize)
    		return input;
    	StringBuffer sb = new StringBuffer();
    	int chunkCount = ((input.length() + chunkSize - 1) / chunkSize);
    	int startChunk = 0;
    	int endChunk = chunkSize;
    	for (int i = 0; i < chunkCount; i++) {
    		sb.append(input.substring(startChunk,endChunk));
    		sb.append(separator);
    		startChunk += chunkSize;
    		endChunk = startChunk + chunkSize;
    		if (endChunk > input.length())
    			endChunk = input.length();
    	}
        return new String(sb);		
	}
	/**
	 * Pads a string with spaces on the left side up to the requested width.
	 *
	 * @param sqlValue source value
	 * @param padSize total field width
	 * @return padded string
	 */
	public static String padLeft(String sqlValue, int padSize) {
		return padLeftWith(sqlValue, padSize, ' ');
	}
	/**
	 * Pads a string with a supplied character on the left side.
	 *
	 * @param input source string
	 * @param paddedLength target output length
	 * @param padChar character used to pad the string
	 * @return padded string
	 */
	public static String padLeftWith(
		String input,
		int paddedLength,
		char padChar) {
		String trimmed = input.trim();
		int difference = paddedLength - trimmed.length();
		if (difference < 1)
			return input;
		StringBuffer b = new StringBuffer(difference);
		for (int i = 0; i < b.capacity(); i++) {
			b.append(padChar);
		}
		return b + trimmed;
	}
	/**
	 * Assigns values to the supplied GridBagConstraints fields; the padding values are not applied.
	 *
	 * @param comConst GridBagConstraints instance to modify
	 * @param x grid column
	 * @param y grid row
	 * @param w component width
	 * @param h component height
	 * @param weX horizontal growth weight
	 * @param weY vertical growth weight
	 * @param anchor anchor constant
	 * @param fill fill Type constant
	 * @param inset component insets
	 * @param padX horizontal internal padding
	 * @param padY vertical internal padding
	 */
	public static void setGridBagConstraints(
		GridBagConstraints comConst,
		int x,
		int y,
		int w,
		int h,
		int weX,
		int weY,
		int anchor,
		int fill,
		Insets inset,
		int padX,
		int padY) {
			comConst.gridx = x;
			comConst.gridy = y;
			comConst.gridwidth = w;
			comConst.gridheight = h;
			comConst.weightx = weX;
			comConst.weighty = weY;
			comConst.anchor = anchor;
			comConst.fill = fill;
			comConst.insets = (inset == null) ? new Insets(0,0,0,0) : inset;
	}
	/**
	 * Locates the parent FileEditorPanel associated with a component hierarchy.
	 *
	 * @param source component whose ancestor will be searched
	 */
	static FileEditorPanel findEditorPanel(Component source)
	{
		Component parent;
		parent = source.getParent();
		while (!(parent instanceof FileEditorPanel) && (parent != null)) {
			parent = parent.getParent();
		}
		return (FileEditorPanel) parent;
	}
	/**
	 * Replaces every occurrence of a substring within a string.
	 *
	 * @param input source string
	 * @param subText substring to replace
	 * @param replaceText replacement text
	 */
	public static String replaceAll(String input, String subText, String replaceText)
	{
		int k = 0;
		while ((k = input.indexOf(subText, k)) != -1) {
			input = input.substring(0, k) + replaceText + input.substring(k + subText.length());
			k += replaceText.length();
		}
		return input;
	}
	/**
	 * Recursively removes all child components from a container and releases Disposable components.
	 *
	 * @param container root container whose children will be removed
	 */
	public static void removeAllComponents(Container container)
	{
		Component[]comp;
		Component co;
		comp = container.getComponents();
		for (int i = 0; i < comp.length; i++) {
			co = comp[i];
			if (co == null) continue;
			if (co instanceof Disposable) {
				((Disposable)co).dispose();
			}
			try {
				container.remove(co);
				if (co instanceof Container) {
					removeAllComponents((Container)co);
				}
			} catch (Exception e) {
				if (Main.skipErrorLog)
					e.printStackTrace();
			}
		}
	}
	/**
	 * Resolves the source specification used by a member definition.
	 * If no configured system matches the record's serial number, the user is prompted to select a system.
	 *
	 * @param main application main instance
	 * @param sys current VDSystem instance
	 * @param library library name containing the record definition
	 * @param file file name containing the record definition
	 */
	public static ObjectNode resolveSpecification(Main main, VDSystem sys, String library, String file)
	{
		ObjectNode result = null;
		ResultRows rr = main.connectionManager.lookupRecord(sys, library, file);
		if (!rr.hasError()) {
			TextRecord rec = (TextRecord)rr.getFirstValue();
			String comment = rec.getFormat();
			String system = "";
			VDSystem candidate;
			String line = rec.getComment();
			String libraryName = "";
			for (Iterator i = Main.prefs.getSystems().iterator(); i.hasNext();) {
				candidate = (VDSystem)i.next();
				if (candidate.getSerialNumber().equals(line)) {
					libraryName = candidate.getSystem();
					break;
				}
			}
			String buttonPressed[] = new String[2];
			if (libraryName.trim().length() == 0) {
				RemoteSystemDialog remSysDlg;
				remSysDlg = new RemoteSystemDialog(comment, buttonPressed);
				PanelDialog dlg = new PanelDialog(Main.mainFrame, remSysDlg, true);
				if (buttonPressed[0].equals("OK")) {
					system = buttonPressed[1];
				} else {
					return null;
				}
			} else {
				system = libraryName;
			}
			VDSystem nSys = main.findSystem(system);
			libraryName = main.connectionManager.lookupValue(nSys, rec.getLabel(), rec.getText());
			if (libraryName != null)
				result = new ObjectNode(ObjectType.fromFilePrefix(libraryName.trim()),
									rec.getLabel(), 
									system,
									"",
									rec.getText());
			} else {
				MessageDialogs.showException(Main.mainFrame, rr.getError());
			}
		return result;
	}
	/**
	 * Returns the size unit selected in the preferences based on bit flags.
	 *
	 * @return size unit selected
	 */
	public static SizeUnit getSizeUnit()
	{
		boolean f1 = MaskUtil.isFlagSet(Main.prefs.getMask(), 0x0800);
		boolean f2 = MaskUtil.isFlagSet(Main.prefs.getMask(), 0x1000);
		if (!f1 && !f2) {
			return SizeUnit.KB;
		} else if (!f1 && f2) {
			return SizeUnit.MB;
		} else if (f1 && !f2) {
			return SizeUnit.GB;
		} else {
			return SizeUnit.BYTES;
		}
	}
	/**
	 * Stores the supplied size unit in the preferences bit mask.
	 *
	 * @param prefs preferences object to modify
	 * @param unit size unit value
	 */
	public static void setSizeUnit(VDPrefs prefs, SizeUnit unit) 
	{
		boolean f1;
		boolean f2;
		if (unit == SizeUnit.KB) {
			f1 = false;
			f2 = false;
		} else if (unit == SizeUnit.MB) {
			f1 = false;
			f2 = true;
		} else if (unit == SizeUnit.GB) {
			f1 = true;
			f2 = false;
		} else {
			f1 = true;
			f2 = true;
		}
		prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 0x0800, f1));
		prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 0x1000, f2));
	}
	/**
	 * Recursively enables or disables all components of a specific type within a container.
	 *
	 * @param container parent container
	 * @param typeItem component class to evaluate
	 * @param onOff true to enable, false to disable
	 */
	public static void setEnabledByClass(Container container, Class typeItem, boolean onOff) {
		Component[]comp;
		Component co;
		comp = container.getComponents();
		for (int i = 0; i < comp.length; i++) {
			co = comp[i];
			if (co == null) continue;
			if (typeItem.isAssignableFrom(co.getClass())) {
				co.setEnabled(onOff);
			}
			if (co instanceof Container) {
				setEnabledByClass((Container)co, typeItem, onOff);
			}
		}
	}
	/**
	 * Serializes an object and saves the compressed serialized data to a preferences file.
	 *
	 * @param svo object to serialize
	 * @param file target file name in the preferences directory
	 */
	public static void saveObjectToFile(Object svo, String file)
	{
		File target = new File(Main.prefsDir + Main.fileSeparator + file);
		try (FileOutputStream fo = new FileOutputStream(target)) {
			ObjectOutputStream output = new ObjectOutputStream
				(new GZIPOutputStream(fo));
			output.writeObject(svo);
			output.close();
		} catch (Exception e) {
			MessageDialogs.showException(Main.mainFrame, e);
			target.delete();
		}
	}
	/**
	 * Converts a library/output queue name pair to an AS/400 output queue path.
	 *
	 * @param rawOUTQ raw output queue library/output queue value
	 * @return QSYS path of the output queue
	 */
	public static String convertOutqPath(String rawOUTQ) {
		if ((rawOUTQ == null) || (rawOUTQ.trim().length() == 0))
			return null;
		String path = null;
		try {
		String library = rawOUTQ.substring(0, rawOUTQ.indexOf('/'));
		String outq = rawOUTQ.substring(rawOUTQ.indexOf('/') + 1);
			path = "/QSYS.LIB/" + library
	                                               + ".LIB/"
	                                               + outq.trim()
	                                               + ".OUTQ";
		} catch (Exception e) {
			System.err.println("convertOUTQ " + rawOUTQ);
			e.printStackTrace();
		}
		return path;
	}
	/**
	 * Converts an integrated file system path to an IBM i QSYS.LIB path.
	 *
	 * @param name integrated file system path
	 * @return converted QSYS.LIB path
	 */
	public static String convertIfsToQsysPath(String name)
	{
		if ((name == null) || (name.trim().length() == 0))
			return null;
		int libStart;
		int libEnd;
		int objectStart;
		int objectEnd;
		String path = null;
		try {
			libStart = name.indexOf('/', 1);
			libEnd = name.indexOf('.', ++libStart);
			objectStart = libEnd+4;
			objectEnd = name.indexOf('.', objectStart);
			path = name.substring(libStart, libEnd) + name.substring(objectStart, objectEnd);
		} catch (Exception e) {
			System.err.println("SurveyorUtilites.convertIFSPathToQSYSpath\n" + name);
		}
		return path;
	}
	/**
	 * Converts an AS/400 object name, library and object type to a QSYS path.
	 *
	 * @param name object name
	 * @param library library containing the object
	 * @param objectType AS/400 object type
	 * @return QSYS path of the object or null
	 */
	public static String convertObjectToQsysPath(String name, String library, String objectType)
	{
		if ((name == null) || (name.trim().length() == 0) ||
			(library == null) || (library.trim().length() == 0) ||
			(objectType == null) || (objectType.trim().length() == 0))
				return null;
		String path = null;
		try {
			String libraryName = "";
			if ("QSYS".equals(library.trim())) {
				libraryName = "/";
			} else {
				libraryName = "/QSYS.LIB/";
			}
			path = libraryName
							+ library.trim()
							+ ".LIB/"
							+ name.trim()
							+ "."
							+ objectType.substring(1);
		} catch (Exception e) {
			System.err.println("SurveyorUtilites.convertObjectLibraryObjectTypeToQSYSpath\n" +
							"object " + name
							+ " library " + library
							+ " objtype " + objectType);
		}
		return path;	
	}
	/**
	 * Converts AS/400 file, library and member information to a QSYS member path.
	 *
	 * @param filename AS/400 file name
	 * @param library library containing the file
	 * @param memberName member name or an empty value for the file object
	 * @return QSYS path of the member
	 */
	public static String convertFileMemberToQsysPath(
		String filename,
		String library,
		String memberName)
	{
		if ((filename == null) || (filename.trim().length() == 0) ||
				(library == null) || (library.trim().length() == 0) ||
				(memberName == null))
			return null;
		String path = null;
			try {
				String libraryName = "";
				if ("QSYS".equals(library.trim())) {
					libraryName = "/";
				} else {
					libraryName = "/QSYS.LIB/";
				}
				if (memberName.trim().length() == 0) {
					//File object only
					path = libraryName
									+ library.trim()
									+ ".LIB/"
									+ filename.trim()
									+ ".FILE";
				} else {
					//File object and Member
					path = libraryName
									+ library.trim()
									+ ".LIB/"
									+ filename.trim()
									+ ".FILE/"
									+ memberName.trim()
									+ ".MBR";
				}
			} catch (Exception e) {
				System.err.println("convertFileLibraryMemberToQSYSpath\n" +
									"file " + filename
									+ " library " + library
									+ " member " + memberName);
			}
		return path;	
	}
	/**
	 * Returns a preferred size built from the width of the second component and 
	 * the height of the first component.
	 *
	 * @param one first component
	 * @param two second component
	 */
	public static Dimension combinedPreferredSize(Component one, Component two)
	{
		Dimension oneSize = one.getPreferredSize();
		Dimension twoSize = two.getPreferredSize();
		return new Dimension(twoSize.width, oneSize.height);
	}
	/**
	 * Parses a date value in CyyMMdd or yyyyMMdd format and returns an SQL date object.
	 *
	 * @param dateString date value as string
	 * @return parsed date value
	 */
	public static Date parseSqlDate(String dateString)
	{
		String yyyyMMdd = expandShortDate(dateString, '\b');
		int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
		int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
		int day = Integer.parseInt(yyyyMMdd.substring(6));
		GregorianCalendar cal = new GregorianCalendar(year, month - 1, day);
		return new Date(cal.getTime().getTime());
	}
	/**
	 * Expands a short date value to a date with a four-digit year.
	 *
	 * @param shortDate short date value in format CyyMMdd
	 * @param separator separator inserted into the date output, '\b' for none
	 * @return expanded date string
	 */
	public static String expandShortDate(String shortDate, char separator)
	{
		char[] dateTime = null;
		if (shortDate != null) {
			dateTime = shortDate.toCharArray();
			if (dateTime.length != 7)
				return shortDate;
			StringBuffer buf = new StringBuffer(10);
			if (dateTime[0] == '1') {
				buf.append("20");
			} else {
				buf.append("19");
			}
			buf.append(dateTime,1,2);
			if (separator != '\b')
				buf.append(separator);
			buf.append(dateTime,3,2);
			if (separator != '\b')
				buf.append(separator);
			buf.append(dateTime,5,2);
			return buf.toString();
		}
		return "";
	}
	/**
	 * Converts a date value to a short date representation without century and separators.
	 *
	 * @param dateString standard date value
	 * @return short date value in format CyyMMdd
	 */
	public static String shortenDate(String dateString)
	{
		char[] dateTime;
		if (dateString != null) {
			dateTime = dateString.toCharArray();
			if (dateTime.length != 10)
				return dateString;
			StringBuffer buf = new StringBuffer(7);
			if (dateTime[0] == '2') {
				buf.append('1');
			} else {
				buf.append('0');
			}
			buf.append(dateTime,2,2);
			buf.append(dateTime,5,2);
			buf.append(dateTime,8,2);
			return buf.toString();
		}
		return "";
	}
	/**
	 * Adds separators to a 6-character date value, or replaces the separators
	 * of an 8-character date value that already has them.
	 *
	 * @param dateStr source date value
	 * @param sep separator inserted between date parts
	 * @return formatted date string
	 */
	public static String insertDateSeparators(String dateStr, char sep)
	{
		char[] dateTime;
		StringBuffer buf;
		if (dateStr != null) {
			dateTime = dateStr.trim().toCharArray();
			switch (dateTime.length) {
			case 6:
				//date without separators
				buf = new StringBuffer(8);
				buf.append(dateTime,0,2);
				buf.append(sep);
				buf.append(dateTime,2,2);
				buf.append(sep);
				buf.append(dateTime,4,2);
				break;
			case 8:
				//date with separators, replace them
				buf = new StringBuffer(8);
				buf.append(dateTime,0,2);
				buf.append(sep);
				buf.append(dateTime,3,2);
				buf.append(sep);
				buf.append(dateTime,6,2);
				break;
			default:
				return dateStr;
			}
		} else {
			return "";
		}
		return buf.toString();
	}
	/**
	 * Sets the current directory of a JFileChooser from a path value.
	 * The directory is changed only when it exists and is a directory.
	 *
	 * @param path directory path
	 * @param fc file chooser instance
	 */
	public static void setChooserDirectory(String path, JFileChooser fc) {
		if ((path == null) || (fc == null))
			return;
		File file = new File(path);
		if (file.exists() && file.isDirectory()) {
			fc.setCurrentDirectory(file);
		};	
    }
	/**
	 * Compares two objects for equality while handling null values.
	 */
	public static boolean objectsEqual(Object o1, Object o2) {
		return (o1 == null) ? (o2 == null) : o1.equals(o2);
	}
	/**
	 * Compares two strings for equality while handling null values.
	 *
	 * @param s1 source string
	 * @param s2 string used for comparison
	 */
    public static boolean stringsEqual(String s1, String s2)
    {
    	return (s1 == null) ? (s2 == null) : s1.equals(s2);
    }
    /**
     * we return true because any value is valid if one object has no value
     */
    public static boolean isCompatibleValue(int one, int two) {
    	if ((one != 0) &&
    		(two != 0)) {
    		return one == two;
    	}
    	return true;
    }
    /**
     * Compares two lists for equality by comparing every item in sequence.
     */
    public static boolean listsEqual(ArrayList first, ArrayList second) {
    	int key = 0;
    	if ((first == null) && (second == null))
    		return true;
    	if ((first == null) || (second == null))
    		return false;
    	if (first.size() != second.size()) {
    		return false;
    	}
    	for (Object item : first) {
    		if (!objectsEqual(item, second.get(key))) {
    			return false;
    		}
    		key++;
    	}
    	return true;
    }
    /** convert boolean to character 1 or 0 */
    public static String toBitString(boolean setEqualTo) {
    	if (setEqualTo)
    		return "" + '1';
    	return "" + 0;
    }
    /** convert character 1 to true else false */
    public static boolean isOne(String bitString) {
    	if (bitString != null) {
    		return "1".equals(bitString);
    	}
    	return false;
    }
    /** convert Y to true else false */
    public static boolean isYFlag(String yFlag) {
    	if (yFlag != null) {
    		return yFlag.equalsIgnoreCase("Y");
    	}
    	return false;
    }
    /** convert boolean to Y or N */
    public static String toYN(boolean setEqualTo) {
    	if (setEqualTo)
    		return "Y";
    	return "N";
    }
    /** convert boolean to Yes or No */
    public static String toYesNo(boolean setEqualTo) {
    	if (setEqualTo)
    		return "Yes";
    	return "No";
    }
    /**
     * Compare yes text. 
     */
    public static boolean isYesText(String someText) {
    	if (!isBlank(someText)) {
    		return someText.equalsIgnoreCase("YES");
    	}
    	return false;
    }
    /** convert boolean to H or L */
    public static String toHighLow(boolean setEqualTo) {
    	if (setEqualTo)
    		return "H";
    	return "L";
    }
    /**
     * Writes the contents of a collection to a string.
     *
     * @param collection collection to dump
     * @return String representation of the collection
     */
    public static String dumpCollection(AbstractCollection collection)
    {
		StringBuffer sb = new StringBuffer();
		int k = 0;
		for (Iterator iter = collection.iterator(); iter.hasNext();) {
			Object element = iter.next();
			sb.append("item# " + k + " " + element.toString() + " class " + element.getClass() + "\n");
			k++;
		}
		return sb.toString();
    }
	/**
	 * Writes the contents of an array to a string.
	 *
	 * @param ao array to dump
	 * @return string representation of the array
	 */
    public static String dumpArray(Object[]ao)
    {
    	if (ao != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < ao.length; i++) {
				sb.append("item# " + i + " " + ao[i] + "\n");
			}
	    	return sb.toString();
    	} else {
    		return "";
    	}
    }
	/**
	 * Writes the contents of an int array to a string.
	 *
	 * @param ar array to dump
	 * @return String representation of the array
	 */
	public static String dumpIntArray(int[]ar)
	{
    	if (ar != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < ar.length; i++) {
				sb.append("item# " + i + " " + ar[i] + "\n");
			}
	    	return sb.toString();
    	} else {
    		return "";
    	}
	}
	/**
	 * Creates a copy of an object array without the specified index.
	 *
	 * @param index index of the element to remove
	 * @param in source array
	 * @return new array without the selected element
	 */
	public static Object[] removeElementAt(
		int index,
		Object[] in)
	{
		Object[] out = null;
		try {
			out =
				(Object[]) Array.newInstance(in.getClass().getComponentType(),
					in.length - 1);
			System.arraycopy(in, 0, out, 0, index);
			System.arraycopy(
				in,
				index + 1,
				out,
				index,
				in.length - index - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}
	/**
	 * Returns a decimal point text if the supplied value is null.
	 *
	 * @param inStuff input text
	 * @return original text or "."
	 */
	public static String dotIfNull(String inStuff) 
	{
		if (inStuff == null)
			return ".";
		return inStuff;
	}
	/**
	 * Disposes the Window containing the supplied component.
	 *
	 * @param comp component whose window is disposed
	 */
	public static void disposeWindow(Component comp) {
		SwingUtilities.windowForComponent(comp).dispose();
	}
	/**
	 * Checks whether a VDSystem specification exists in the combo box and contains matching connection values.
	 *
	 * @param box combo box containing VDSystem entries
	 * @param spec system specification to validate
	 * @param label label used in error messages
	 */
	public static int validateSystem(EditableComboBox box, VDSystem spec, String label)
		throws SystemException
	{
		int definitionStatus = SystemException.CODE_GENERIC;
		VDSystem found = null;
		String errorText = label + " System is null";
		if (spec != null) {
			errorText = "Specification " + label + " System "
								+ spec.getSystem() + " with IP/Host name " 
								+ spec.getIP() + " not found.";
			if (box.getItemCount() > 0) {
				try {
					for (Object item : box.getList()) {
						VDSystem candidate = (VDSystem) item;
						if (candidate.equals(spec)) {
							definitionStatus = SystemException.CODE_NONE;
							errorText = "System " + candidate.getSystem() + " found.";
							found = candidate;
							if (!candidate.getIP().equals(spec.getIP())) {
								definitionStatus = SystemException.CODE_HOST_NAME;
								errorText =
									"Specification " + label + " System IP/Host name " + spec.getIP() + " for system "
										+ spec.getSystem()
										+ " is different from current IP/Host name "
										+ candidate.getIP() +      " for system " + candidate.getSystem()
										+ ".";
								break;
							} else if ((candidate.getUserID().length() > 0) &&
										(spec.getUserID().length() > 0) &&
										!candidate.getUserID().equals(spec.getUserID())) {
								definitionStatus = SystemException.CODE_USER_ID;
								errorText =
									"Specification " + label + " System User ID " + spec.getUserID() + " for system "
										+ spec.getSystem()
										+ " is different from current User ID "
										+ candidate.getUserID() +      " for system " + candidate.getSystem()
										+ ".";
							} if ((definitionStatus != SystemException.CODE_USER_ID) &&
									(candidate.getEncryptedPassword().length() > 0) &&
									(spec.getEncryptedPassword().length() > 0) &&
									!candidate.getEncryptedPassword().equals(spec.getEncryptedPassword())) {
								definitionStatus = SystemException.CODE_PASSWORD;
								errorText =
									"Specification " + label + " System Password is different for system "
										+ spec.getSystem()
										+ " from current Password for system "
										+ candidate.getSystem();
								break;
							}
							break;
						} //end if we found the system
					}//end for every item in box
				} catch (Exception e) {
					definitionStatus = SystemException.CODE_FATAL;
					e.printStackTrace();
					String m = e.getMessage();
					errorText = (m != null) ? m : e.toString();
				}
			} // end there might have been a match found
		} // end system not null
		if (definitionStatus != SystemException.CODE_NONE)
			throw new SystemException(errorText, definitionStatus, found);
		return definitionStatus;
	}
	/**
	 * Finds a configured VDSystem by its system name and throws a SystemException when not found.
	 *
	 * @param systemName system name to find
	 */
	public static VDSystem findSystemByName(String systemName) throws SystemException
	{
	try {
			if (Main.prefs == null)
				Main.loadPrefs();
			Vector systems = Main.prefs.getSystems();
			if ((systems != null) && (systems.size() > 0) && !isBlank(systemName)) {
				for (Iterator iter = systems.iterator(); iter.hasNext();) {
					VDSystem system = (VDSystem)iter.next();
					if (stringsEqual(system.getSystem(), systemName)) {
						return system;
					}
				}
			} else {
				throw new SystemException("No Systems", SystemException.CODE_FATAL);
			}
			throw new SystemException("Specification System " + systemName + " not found.",
					SystemException.CODE_GENERIC,
					null);
		} catch (Exception e) {
			if (e instanceof SystemException)
				throw rethrowUnchecked(e);
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns the index of a component within a container.
	 *
	 * @param cmp component to locate
	 * @param container parent container
	 * @return index of the component
	 */
	public static int indexOfComponent(Component cmp, Container container)
	{
		for (int i = 0; i < container.getComponentCount(); i++) {
			if (cmp == container.getComponent(i)) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Wraps a string in single quotes.
	 */
	public static String singleQuote(String s) 
	{
		return surround(s, "'");
	}
	/**
	 * Wraps a string with the supplied quote text, usually a single or double quote.
	 *
	 * @param s source string
	 * @param quote quote text
	 */
	public static String surround(String s, String quote)
	{
		return quote + s + quote;
	}
	/**
	 * Returns the number of digits required to represent an integer value.
	 *
	 * @param divide integer value
	 * @return number of required digits
	 */
	public static final int digitCount(int divide) 
	{
		int count = 1;
		int k = divide;
		while ((k = k / 10) >= 1) {
			count++;
		}
		return count;
	}
	/**
	 * Converts an IFSJavaFile instance to an IFSFile instance.
	 *
	 * @param file source file
	 * @return equivalent IFSFile instance
	 */
	public static IFSFile toIfsFile(IFSJavaFile file)
	{
		String name = file.getAbsolutePath().replace(File.separatorChar, '/');
		return new IFSFile(file.getSystem(), name);
	}
	/**
	 * Selects a JTabbedPane tab by its tab title.
	 *
	 * @param selectTitle tab title to select
	 * @param tabs tabbed pane instance
	 */
	public static void selectTabByTitle(String selectTitle, JTabbedPane tabs)
	{
		for (int i = 0; i < tabs.getTabCount(); i++) {
			if (selectTitle.equals(tabs.getTitleAt(i))) {
				tabs.setSelectedIndex(i);
				return;
			}
		}
	}
	/**
	 * Creates a string consisting of the same character repeated the requested number of times.
	 *
	 * @param howMuch number of repetitions
	 * @param ch character to repeat
	 * @return repeated character string
	 */
	public static String repeatChar(int howMuch, char ch)
	{
		StringBuffer sb = new StringBuffer(howMuch);
		for (int i = 0; i < howMuch; i++)
			sb.append(ch);
		return sb.toString();
	}
	/**
	 * Applies SQL tab configuration from preferences to a syntax definition instance.
	 *
	 * @param def syntax definition to update
	 */
	public static void applySqlTabSettings(SyntaxDefinition def)
	{
		int tabSize = Main.prefs.getSqlTabSize();
		def.setFlags(tabSize);
		if (tabSize > 0) {
			if (Main.prefs.isSqlConvertTabsToSpaces()) {
				String spaces = repeatChar(tabSize, ' ');
				def.setLastToken(spaces);
			} else {
				def.setLastToken(null);
			}
		} else {
			def.setLastToken(null);
		}
	}
	/** 
	 * Converts a number to the requested numeric type, throwing a
	 * NumberFormatException when the value is outside that type's range.
	 */
	public static Number convertNumberToType(Class numberType, Number value)
	{
		BigDecimal out = null;
		try {
			if (value instanceof BigDecimal) {
				out = (BigDecimal)value;
			} else {
				out = new BigDecimal(value.toString());
			}
			double checkRange = out.doubleValue();
			String text = "Value " + value.toString() + " outside of field range.";
			if (numberType == out.getClass())
				return out;
			else if (numberType == Class.forName("java.lang.Short")) {
				if ((checkRange > Short.MAX_VALUE) ||
						(checkRange < Short.MIN_VALUE)) {
					throw new NumberFormatException(text);
				}
				return out.shortValue();
			} else if (numberType == Class.forName("java.lang.Integer")) {
				if ((checkRange > Integer.MAX_VALUE) ||
					(checkRange < Integer.MIN_VALUE)) {
					throw new NumberFormatException(text);
				}
				return out.intValue();
			} else if (numberType == Class.forName("java.lang.Long")) {
				if ((checkRange > Long.MAX_VALUE) ||
						(checkRange < Long.MIN_VALUE)) {
						throw new NumberFormatException(text);
				}
				return out.longValue();
			} else if (numberType == Class.forName("java.lang.Double")) {
				double goBig = out.doubleValue();
				return new Double(goBig);
			} else if (numberType == Class.forName("java.lang.Float")) {
				if ((checkRange > Float.MAX_VALUE) ||
					(checkRange < -Float.MAX_VALUE)) {
					throw new NumberFormatException(text);
				}
				return new Float(out.floatValue());
			} else {
				return out;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof NumberFormatException)
				throw (NumberFormatException)e;
		}
		return out;
	}
	/**
	 * Returns true when a string is null, empty or contains only whitespace characters.
	 *
	 * @param itemSelected test value
	 * @return true when the string is null or blank
	 */
	public static boolean isBlank(String itemSelected) {
		return itemSelected == null || itemSelected.trim().isEmpty();
	}
	
	/**
	 * Compare if a string is null or its length is less than 1
	 * returns true if length < 1 or null
	 */
	public static boolean isNullOrBlank(String stringIn) {
		if (stringIn == null || stringIn.trim().length() < 1)
			return true;
		return false;
	}
	/**
	 * Returns true when the supplied character array is null or contains only whitespace characters.
	 *
	 * @param charsToTest characters to test
	 * @return true when every character is a whitespace character
	 */
	public static boolean isAllWhitespace(char[]charsToTest)
	{
		if (charsToTest != null) {
			for (char ch : charsToTest) {
				if (!Character.isWhitespace(ch)) {
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Copies the Surveyor preference and configuration files from one directory into another
	 * @param fromDir source directory
	 * @param intoDir destination directory, created when missing
	 */
	public static void copyPreferenceFiles(String fromDir, String intoDir)
	{
		String []fileList = {"prefs",
				"customcommands",
				AddDeviceDialog.getDevicesKey(),
				"fp",
				"groups",
				"ifsprefs",
				"objectfilters",
				"sql.log",
				"sqlLog.html",
				"commandLog.html",
				"command.log",
                "tables",
                "tn5250b",
                "tncolor",
                "5250Prefs",
                "tn5250Ports",                                
                "trustedCert.jks",
                "wa",
                "RecentFiles.xml"};
		try {
			File file;
			String fileName;
			File destinationDirectory = new File(intoDir);
			if (!destinationDirectory.exists()) {
				destinationDirectory.mkdirs();
			}
			//copy every listed file that exists
			byte[] buf = new byte[64*1024];
			for (int i = 0; i < fileList.length; i++) {
				file = new File(fromDir + Main.fileSeparator + fileList[i]);
				if (file.exists()) {
					fileName = intoDir + Main.fileSeparator + fileList[i];
					try (FileInputStream fi = new FileInputStream(file);
							FileOutputStream fo = new FileOutputStream(fileName)) {
						int count = fi.read(buf);
						while (count > 0) {
							fo.write(buf, 0, count);
							count = fi.read(buf);
						}
						fo.flush();
					}
				}
			}
		} catch (Exception e) {
			MessageDialogs.showException(Main.mainFrame, e);
		}
	}
	/**
	 * Returns a border for table headers according to the active look and feel.
	 */
	public static Border tableHeaderBorder()
	{
		if (Main.isNimbusLookAndFeel())
			return new MetalBorders.TableHeaderBorder();
		return UIManager.getBorder("TableHeader.cellBorder");
	}
	/**
	 * Returns a one-pixel black line border.
	 */
	public static Border blackLineBorder()
	{
		return new LineBorder(Color.BLACK,1);
	}
	/**
	 * creates and returns a connection to the AS/400
	 */
	public static AS400 createAs400Connection(VDSystem system)
	{
		AS400 as400Connection = null;
		
		as400Connection = new AS400(system.getIP(),
				system.getUserID(),
				system.getPassword());
		try {
			as400Connection.setGuiAvailable(false);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
		return as400Connection;
	}
	/**
	 * Reads the text content from a file using a BufferedReader.
	 * Returns the file content unchanged as a single String.
	 */
	public static String readFileToString(File file) throws IOException
	{
        StringBuilder  stringBuilder = new StringBuilder(1024);

        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
        char[]chunk = new char[1024];
        int readNumChars = 0;
        while ((readNumChars = bufferedReader.read(chunk)) != -1) {
			stringBuilder.append(String.valueOf(chunk, 0, readNumChars));
			chunk = new char[1024];
        }
        }
        return stringBuilder.toString();
	}
	/**
	 * Write Stream to a file
	 */
	public static void writeStreamToFile(ZipInputStream zipInputStream, String outFilename) throws IOException
	{
		try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outFilename))) {

		byte[] buf = new byte[1024];
		int len;

		while((len = zipInputStream.read(buf)) != -1){
			out.write(buf, 0, len);
		}

		}
	}
	/**
	 * @param value name of a java.awt.Color constant
	 * @return Color value based on String, or null when there is none
	 */
	public static Color colorByName(String value)
	{
		Color color = null;
		try {
			Class cls = Class.forName("java.awt.Color");
			Field f = cls.getField(value);
			color = (Color)f.get(null);
		} catch(NoSuchFieldException nfe) {
			nfe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	return color;	
	}
	/**
	 * 
	 * @param value color to describe
	 * @return name of a standard color, otherwise its RGB components
	 */
	public static String colorName(Color value)
	{
		if (Color.BLACK.equals(value))
			return "Black";
		if (Color.BLUE.equals(value))
			return "Blue";
		if (Color.CYAN.equals(value))
			return "Cyan";
		if (Color.DARK_GRAY.equals(value))
			return "Dark Gray";
		if (Color.GRAY.equals(value))
			return "Gray";
		if (Color.GREEN.equals(value))
			return "Green";
		if (Color.LIGHT_GRAY.equals(value))
			return "Light Gray";
		if (Color.MAGENTA.equals(value))
			return "Magenta";
		if (Color.ORANGE.equals(value))
			return "Orange";
		if (Color.PINK.equals(value))
			return "Pink";
		if (Color.RED.equals(value))
			return "Red";
		if (Color.WHITE.equals(value))
			return "White";
		if (Color.YELLOW.equals(value))
			return "Yellow";
		return "Color: [Red=" + value.getRed() +
				",Green=" + value.getGreen() + 
				",Blue=" + value.getBlue() + "]";
	}
	/**
	 * Format and write a message to the formatter
	 * @param formatter to write entry in
	 * @param logLevelDisplay log level name
	 * @param methodName method name to include
	 * @param msg message text
	 */
	public static void formatLogLine(Formatter formatter, String logLevelDisplay, String methodName, String msg)
	{
		formatter.format("[%s] %s: %s%n", logLevelDisplay,
                methodName, msg);		
	}
	/**
	 * checks whether the ident is a valid identifier
	 * first character has to be a letter, $, # or @ and can
	 * include letters, digits, $, #, @, . and/or _. but no spaces
	 * and no more than 10 characters long.
	 * @param ident
	 * @return whether identifier is valid
	 */
	public static boolean isValidIdentifier(String ident)
	{
		if (!ident.isEmpty()) {
			if (ident.length() > 10)
				return false;
            // Checking whether the identifier is valid
            for (int i = 0; i < ident.length(); i++)
            {
                // Character of the identifier
                char c = ident.charAt(i);

                // First character of the identifier
                if (i == 0)
                {
                    // Checking first character
                    if ((!Character.isLetter(c)) &&
                        c != '$' && c != '#' && c != '@') {
                        return false;
                    }
                } else {
                	// Checking other characters
                	if (!Character.isLetterOrDigit(c) && c != '$' && c != '#' &&
                		 c != '@' && c != '.' && c != '_') {
                    	return false;
                	}
                }
            }
		} else {
			 return false;
		}
		return true;
	}
	/**
	 * checks whether string starts and ends with a "
	 * @param s
	 * @return true/false
	 */
	public static boolean isQuoted(String s) {
		if (!s.isEmpty()) {
			// if string starts and ends with "
			String us = s.trim();
			us.startsWith("\"");
			us.endsWith("\"");
			if (s.trim().startsWith("\"") && s.trim().endsWith("\"")) {
				return true;
			}
		}
		return false;
	}
	/**
	 * add an empty record to a result set
	 */
	public static void addEmptyRecord(ResultRows rows)
	{
		rows.addValue(new DataRecord("", "No Rec", ""));
	}
	
	/**
	 * truncate field to 19 chars
	 * @param fieldToTruncate field/column name the user entered
	 * @return String truncated field
	 */
	public static String truncateTo19Chars(String fieldToTruncate) {
		if (fieldToTruncate != null && fieldToTruncate.length() > 19)
			return fieldToTruncate.substring(0, 19);
		else 
			return fieldToTruncate;
	}
	/**
	 * truncate field to 23 chars
	 * @param fieldToTruncate field/column name the user entered
	 * @return String truncated field
	 */
	public static String truncateTo23Chars(String fieldToTruncate) {
		if (fieldToTruncate != null && fieldToTruncate.length() > 23)
			return fieldToTruncate.substring(0, 23);
		else 
			return fieldToTruncate;
	}
	/**
	 * Convert the library and object name to a path
	 * @param nameToConvert
	 * @return path
	 */
	public static String toLibraryObjectPath(String nameToConvert)
	{
		QSYSObjectPathName pn = new QSYSObjectPathName(nameToConvert);
		return pn.getLibraryName().trim() + "/" + pn.getObjectName().trim();	
	}
	/**
	 * Returns the library/object form of a QSYS path name
	 * @param nameToGet
	 * @return path
	 */
	public static String formatQsysName(QSYSObjectPathName nameToGet) {
		String path = "";
		path = nameToGet.getLibraryName().trim() + "/" + nameToGet.getObjectName().trim();
		return path;
	}
	/**
	 * build the AS/400 call QCMDEXC string; the slash separates
	 * QSYS and QCMDEXC and defaults to /
	 * @param command
	 * @param slash
	 */
	public static String buildExecuteCommand(String command, String slash)
	{
		String qcmdexc = "";
		if (command != null) {
			if (slash == null)
				slash = "/";
			String cmdLength = String.format("%010d", command.length()) + ".00000";			
			qcmdexc = "CALL QSYS" + slash + "QCMDEXC('" + command.replace("'", "''") + "', " + cmdLength + ")";
		}
		return qcmdexc;
	}
	/**
	 * Rethrows an exception without requiring it to be declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

	static FileEditorPanel findFileEditor(Component source)
	{
		return findEditorPanel(source);
	}

	/**
	 * Text read from the server without its trailing blanks.
	 */
	public static String cleanText(String source)
	{
		return trimTrailingSpaces(source);
	}

	public static boolean isNullOrEmpty(char[] charsToTest)
	{
		return isAllWhitespace(charsToTest);
	}

	public static boolean isNonBlank(String stringIn)
	{
		return !isNullOrBlank(stringIn);
	}

	/**
	 * "H" for the high detail level, else "L".
	 */
	public static String getDetailLevel(boolean high)
	{
		return toHighLow(high);
	}

	public static String toFlag(boolean high)
	{
		return toHighLow(high);
	}

	public static void releaseFrame(Container frame)
	{
		removeAllComponents(frame);
	}

	public static boolean sameValues(ArrayList first, ArrayList second)
	{
		return listsEqual(first, second);
	}

	/**
	 * Puts the text on the system clipboard of the component's toolkit.
	 */
	public static void copyToClipboard(String text, Component source)
	{
		StringSelection ss = new StringSelection(text);
		source.getToolkit().getSystemClipboard().setContents(ss, ss);
	}
}
