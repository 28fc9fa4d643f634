package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.tn5250.TN5250KeyStroke;
import com.evtenia.tn5250.TN5250Port;

import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayDeque;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLException;
import javax.swing.JOptionPane;

public class Tn5250Stream implements Runnable
{
	/** the socket used to communicate with the host */
	Socket socket;

	/** the stream used to read data from the host */
	BufferedInputStream input;

	/** the stream used to send data to the host */
	BufferedOutputStream output;

	/** flag that is true if the keyboard should be locked */
	protected static boolean lockFlag = true;

	/** the current command being processed */
	int currCommand;

	/** the record that is being processed */
	RecordReader currRecord;

	/** the terminal screen linked to this stream */
	TerminalScreen terminal;

	/** field definitions for this stream */
	FieldTable screen;

	/** the thread that polls for data from the host */
	Thread listener;

	/** records waiting to be processed */
	Vector pendingRecords = new Vector();

	/** the current state of the stream: 0 available, 1 locked */
	int state;

	/** true if the cursor should be moved into a field */
	boolean insertCursor;

	/** true once the device name has been sent in answer to a TN5250E request */
	boolean devNameRequested = false;

	/** true while the connection should be (re)attempted */
	boolean retryConnect = true;

	/** the device name sent to the host as DEVNAME, empty for *AUTO */
	String deviceName;

	/** the terminal type sent to the host as TERM */
	String terminalType = null;

	/** true once the format table has been cleared */
	boolean formatCleared = false;

	/** true once a start of field order with field format words has been parsed */
	boolean hasStartField = false;

	/** true if disconnect() was called. Used to keep the listener thread from printing
	 * any exception messages when it goes down */
	boolean disconnected = false;

	/** true if the last connection attempt failed with an I/O error */
	public static boolean connectionError;

	/** true if the last connection attempt was aborted */
	public static boolean fatalError = false;

	Logger log = null;

	private ArrayDeque savedStates = null;

	/** the number of times warning that a deviceName was in use has been shown */
	public int deviceInUseWarnings = 0;

	/** true if an invite was seen until it was cancelled. */
	boolean inviteActive = true;

	/** true if the processRecord loop has changed anything on the screen and needs that
	 * to be shown using terminal.refresh() once finished */
	boolean pendingRefresh;

	public Tn5250Stream(final TerminalScreen terminal, FieldTable screen)
	{
		log = LogHelper.createLogger("Stream");

		this.terminal = terminal;
		this.screen = screen;
		state = 0;

		if (terminal.device.get80Column()) {
			terminalType = "IBM-3179-2";
		} else {
			terminalType = "IBM-3477-FC";
		}

		if (terminal.device.getDeviceName().equals("*AUTO")) {
			deviceName = "";
		} else {
			deviceName = terminal.device.getDeviceName();
		}
	}
 
	/**
	 * This method connects to the specified host using the specified port.
	 */
	protected void connect(String host, TN5250Port port) {
		try {
			//reset the error flags for this attempt
			connectionError = false;
			fatalError = false;
			while (retryConnect) {
				retryConnect = false;
				socket = PortConfigPanel.openSocket(host, port);

				socket.setKeepAlive(true);
				socket.setTcpNoDelay(true);
				socket.setSoLinger(false, 0);
				input = new BufferedInputStream(socket.getInputStream(), 8192);
				output = new BufferedOutputStream(socket.getOutputStream());

				byte allBytes[];
				while (handleTelnetOptions(allBytes = readAvailable()))
					;
				// warn once if the host rejected the device name
				if (retryConnect && deviceInUseWarnings < 1) {
					JOptionPane.showMessageDialog(Main.mainFrame,
						"The Device Name you selected is in use.\nPlease select another", "Connection Warning",
						JOptionPane.INFORMATION_MESSAGE);
					deviceInUseWarnings++;
					disconnect();
					fatalError = true;
					return;
				}

				queueRecords(allBytes, 0);
				handleRecords();
			}

			listener = new Thread(this);
			listener.setName("TN5250StreamListener");
			listener.start();

		} catch (IOException e) {			
			e.printStackTrace();
			closeStreams();
			connectionError = true;
			String message = "";
			String title = "Connection Error";
			int messageType = JOptionPane.ERROR_MESSAGE;

			if (CertTrustManager.pendingChain != null) {
				try {
					message = CertTrustManager.importPendingCertificate();

					if (message != null) {
						//show the certificate message
						title = "Certificate Message";
						messageType = JOptionPane.INFORMATION_MESSAGE;
					}
				} catch (Exception ex) {
					ex.printStackTrace();

					String header = MessageDialogs.formatText(ex.getMessage());
					message = header + MessageDialogs.getCauseMessages(ex);
				}
				//clear out the pending certificates after each connection attempt
				CertTrustManager.pendingChain = null;
			}

			if (message == null || message.length() == 0) {
				String header = MessageDialogs.formatText(e.getMessage());
				message = header + MessageDialogs.getCauseMessages(e);
				if (!(e instanceof SSLException)) {
				//if its not an SSL message then show the default message instructions
				message += "\n\nPlease Check the IP Address/Host Name or Port # and try again.";
				}
			}
			MessageDialogs.showMessage(Main.mainFrame, title, message, messageType);
			return;

		} catch (Exception e) {
			e.printStackTrace();
			closeStreams();
			fatalError = true;
			return;
		}
	}

	public void disconnect()
	{
		logInfo("disconnect");
		// Set disconnected flag so that listener thread doesn't
		// dump debug messages, but is still able to shut down gracefully.
		setDisconnected(true);

		// Closing the streams ends the listener thread
		closeStreams();
	}

	/**
	 * This method will close the socket and its streams.
	 */
	private void closeStreams()
	{
		logInfo("closeConnection " + isDisconnected());
		if (socket != null) {
			try {
				logInfo("socketClose");
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (input != null) {
			try {
				logInfo("is Close");
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (output != null) {
			try {
				logInfo("os Close");
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run()
	{
		// Wait for the input from the host and process it.
		if (Thread.currentThread() == listener) {
			for (;;) {
				try {
					queueRecords(receiveRecord(), 0);
					handleRecords();

					// answer a two-field popup screen with the Enter key
					byte cc1, cc2;
					cc1 = terminal.attributes[1][2];
					cc2 = terminal.attributes[1][3];
					if (screen.getFieldCount() == 2 && cc1 == (byte) 0x4f && cc2 == (byte) 0x7c) {
						String s = "";
						byte[] fieldData = screen.fields[1].data;
						for (int i = 0; i < fieldData.length; ++i) {
							char c = TerminalScreen.charConverter.toChar(fieldData[i]);
							s += c;
						}

						KeyEvent e;
						Vector v = terminal.getKeysFor("Enter");
						int m = 0;
						int k = KeyEvent.VK_ENTER;

						if (v.size() > 0) {
							TN5250KeyStroke ks = (TN5250KeyStroke) v.elementAt(0);
							k = ks.keyCode;
							m += (ks.isShiftDown ? KeyEvent.SHIFT_MASK : 0);
							m += (ks.isControlDown ? KeyEvent.CTRL_MASK : 0);
							m += (ks.isAltDown ? KeyEvent.ALT_MASK : 0);
						}

						e = new KeyEvent(terminal, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), m,
							k, '\n');
						terminal.handleKey(e);
						terminal.listener.matches(terminal.label, s, terminal.getCharAt(1, 2));
					}

					if (lockFlag) {
						logInfo("Locked State set to Locked");
						setState(1);
					} else {
						logInfo("Locked State set to UnLocked");
						setState(0);
					}
				} catch (Exception e) {
					// Stop listening on any error other than a timing mark.
					String s = e.getMessage();

					if (s != null && !s.equals("Timing Mark"))
					{
						// Check if the user requested the disconnect (isDisconnected()).
						// If so, don't print any messages for a socket error.
						if (e instanceof SocketException && isDisconnected()) {
							return;
						}

						e.printStackTrace();
						return;
					}
				}
			}
		}
	}

	/**
	 * Split up incoming data into 5250 records and queue them for later processing.
	 */
	protected void queueRecords(byte[] data, int offset)
	{
		if (data == null || offset < 0 || data.length - offset < 2) {
			return;
		}

		int len = ((data[offset] & 255) << 8) + (data[offset + 1] & 255);
		if (len + 2 > data.length - offset) {
			return;
		}

		byte[] record = new byte[len + 2];

		System.arraycopy(data, offset, record, 0, len + 2);
		pendingRecords.addElement(new RecordReader(record));

		// If there are more records to queue, process them too.
		if (data.length > (record.length + offset)) {
			queueRecords(data, offset + len + 2);
		}
	}
 
	/**
	 * Utility method for sending four byte response codes to the host
	 */
	protected void sendQuad(int b1, int b2, int b3, int b4)
	throws IOException
	{
		sendPacket(0x80, 0x00, new byte[]
		{
			(byte) b1, (byte) b2, (byte) b3, (byte) b4
		});
	}

	protected byte[] readAvailable()
	throws IOException
	{
		int a = input.read();

		if (a < 0) {
			throw new IOException("Connection closed.");
		}

		int avail = input.available();

		byte[] b = new byte[avail + 1];
		b[0] = (byte) a;

		input.read(b, 1, avail);

		return b;
	}

	/**
	 * This method reads bytes until the end of the record (IAC EOR) and drops doubled IAC
	 * bytes. Each 5250 command is one record.
	 */
	protected byte[] receiveRecord()
	throws IOException
	{
		logInfo("receive5250");
		
		// Loop through and read in bytes until the end of the record.
		int b;
		int option;
		int prev = -1;
		boolean atEnd = false;
		ByteArrayOutputStream data = new ByteArrayOutputStream();

		while (atEnd == false) {
			
			b = input.read();
			if (b < 0) {
				throw new IOException("Connection closed.");
			}
			
			if (b == 253 && prev == 255) { // Check for DO code
				option = input.read();
			} else {
				option = 0;
			}
			if (option == 6) { // Check for a timing mark request.
				throw new IOException("Timing Mark");
			}

			if (!(b == 255 && prev == 255)) {
				data.write(b);
				if (b == 239 && prev == 255) {
					atEnd = true;
				}
				prev = b;
			}

			if (option != 0 && !(option == 255 && prev == 255)) {
				data.write(option);
				if (option == 239 && prev == 255) {
					atEnd = true;
				}
				prev = option;
			}
		}
		
		return data.toByteArray();
	}

	protected void sendBytes(byte b[])
	throws IOException
	{
		output.write(b);
		output.flush();
	}

	protected void sendByte(byte b)
	throws IOException
	{
		output.write(b);
		output.flush();
	}

	/**
	 * handleTelnetOptions() parses any incoming telnet options and handles responding to any
	 * requests to the host. Returns true if the data started with an IAC byte.
	 **/
	protected boolean handleTelnetOptions(byte b[])
	throws IOException
	{
		int i = 0;
		// Check for an IAC byte.
		if (b[i] == (byte) 255) { // IAC
			// Loop through and process all the bytes.
			while (i < b.length && b[i++] == (byte) 255) { // IAC
				switch (b[i++]) { // Command byte.
					case (byte) 250: // SB
						if (b[i] == 24 && b[i + 1] == 1) {
							/*
							 * Send the terminal type.
							 */
							sendByte((byte) 255);
							sendByte((byte) 250);
							sendByte((byte) 24);
							sendByte((byte) 0);
							sendBytes(terminalType.getBytes());
							sendByte((byte) 255);
							sendByte((byte) 240);
							i++;
						} else if (b[i] == 39 && b[i + 1] == 1) { // TN5250E Negotiation
							if (devNameRequested) {
								devNameRequested = !devNameRequested;
								retryConnect = true;
								return false;
							}
							sendByte((byte) 255);
							sendByte((byte) 251);
							sendByte((byte) 24);
							sendByte((byte) 255);
							sendByte((byte) 250);
							sendByte((byte) 39);
							sendByte((byte) 0);
							sendByte((byte) 0);
							sendBytes("DEVNAME".getBytes());
							sendByte((byte) 1);
							sendBytes(deviceName.getBytes());
							sendByte((byte) 0);
							sendBytes("TERM".getBytes());
							sendByte((byte) 1);
							sendBytes(terminalType.getBytes());
							sendByte((byte) 255);
							sendByte((byte) 240);
							devNameRequested = !devNameRequested;
							i++;
						}
						i++;
						continue;

					case (byte) 251: // WILL
						switch (b[i]) {
							case 0: // Will send Binary
								sendByte((byte) 255);
								sendByte((byte) 253);
								sendByte((byte) 0);
								break;

							case 25: // Will send EOR
								sendByte((byte) 255);
								sendByte((byte) 253);
								sendByte((byte) 25);
								break;

							default:
								break;
						}
						i++;
						continue;

					case (byte) 253: // DO
						switch (b[i]) {
							case 0: // Binary Transmission.
								sendByte((byte) 255);
								sendByte((byte) 251);
								sendByte((byte) 0);
								break;

							case 6:
								sendByte((byte) 255);
								sendByte((byte) 252);
								sendByte((byte) 6);
								break;

							case 24: // Terminal Type, only accepted if no Device Name is set.
								if (deviceName.equals("")) {
									sendByte((byte) 255);
									sendByte((byte) 251);
									sendByte((byte) 24);
								}
								break;

							case 25: // End of Record.
								sendByte((byte) 255);
								sendByte((byte) 251);
								sendByte((byte) 25);
								break;

							case 39: // TN5250E Negotiation
								if (!deviceName.equals("")) {
									sendByte((byte) 255);
									sendByte((byte) 251);
									sendByte((byte) 39);
								} else {
									// Without a Device Name, refuse the option.
									sendByte((byte) 255);
									sendByte((byte) 252);
									sendByte(b[i]);
								}
								break;

							default:
								sendByte((byte) 255);
								sendByte((byte) 252);
								sendByte(b[i]);
								break;
						}
						i++;
						continue;

					default:
						continue;
				}
			} // End while
			return true;
		} // end of if
	
		return false;
	
	}
	
	// /////////////////////////////////////////////////////////////////////////////
	// Record Handling methods.
	// /////////////////////////////////////////////////////////////////////////////
	/**
	 * Handles the queued records: checks the opcode of each record and processes its
	 * commands.
	 **/
	protected void handleRecords()
	throws Exception
	{
		while (pendingRecords.size() > 0) {
			currRecord = (RecordReader) pendingRecords.elementAt(0);
			pendingRecords.removeElementAt(0);
	
			int opCode = currRecord.getRecordType();
			LogHelper.logInfo(log, "handleInput", "opCode=" + opCode);
		
			switch (opCode) {
				case 0: // "No Op" command
					LogHelper.logInfo(log, "handleInput", "No Op Code");
					break;
		
				case 1:
					LogHelper.logInfo(log, "handleInput", "Invite");
					handleInvite();
					break;
		
				case 2:
					LogHelper.logInfo(log, "handleInput", "Output Only");
					break;
		
				case 3:
					LogHelper.logInfo(log, "handleInput", "Put Get");
					break;
		
				case 4:
					LogHelper.logInfo(log, "handleInput", "Save Screen");
					break;
		
				case 5:
					LogHelper.logInfo(log, "handleInput", "Restore Screen");
					break;
		
				case 6:
					LogHelper.logInfo(log, "handleInput", "Read Immediate ");
					break;
		
				case 8:
					LogHelper.logInfo(log, "handleInput", "Read Screen");
					break;
		
				case 10:
					LogHelper.logInfo(log, "handleInput", "Cancel Invite");
					cancelInvite();
					break;
		
				case 11:
					LogHelper.logInfo(log, "handleInput", "Message On");
					break;
		
				case 12:
					LogHelper.logInfo(log, "handleInput", "Message Off");
					break;
		
				case 7:
				case 9:
					break;
		
				default:
					LogHelper.logInfo(log, "handleInput", "UnKnown Opcode");
					throw new Exception("Unknown opcode: " + opCode);
			}
	
			this.processRecord();
		}
	}

	/**
	 * This method processes a single record from the queue. It handles commands at the
	 * 5250 command level.
	 */
	protected void processRecord()
	throws Exception
	{
		boolean commandDone = false;

		while (commandDone == false && currRecord.isAtEnd() == false) {
			currCommand = currRecord.readByte() & 255;

			LogHelper.logInfo(log, "processRecord", "currCommand=" + currCommand);

			switch (currCommand) {
				case 0:
				case 1:
				case 4:
					LogHelper.logInfo(log, "processRecord", "Escape command=" + currCommand);
					continue;

				case 17: // Write a block of data.
					LogHelper.logInfo(log, "processRecord", "CMD_WRITE_TO_DISPLAY");
					writeToDisplay();
					continue;

				case 35: // ROLL is not supported
					LogHelper.logInfo(log, "processRecord", "CMD_ROLL Unsupported");
					lockFlag = false;
					logInfo("processRecord - Roll - LockFlag set to = " + lockFlag);
					continue;

				case 33: // Write error code.
					LogHelper.logInfo(log, "processRecord", "CMD_WRITE_ERROR_CODE");
					writeErrorCode();
					lockFlag = false;
					logInfo("processRecord - Write Error Code - LockFlag set to = " + lockFlag);
					continue;

				case 34: // Write error code window.
					LogHelper.logInfo(log, "processRecord", "CMD_WRITE_ERROR_CODE_WINDOW");
					writeErrorCodeWindow();
					lockFlag = false;
					logInfo("processRecord - Write Error Code Window- LockFlag set to = " + lockFlag);
					continue;

				case 66: //READ INPUT FIELDS
					LogHelper.logInfo(log, "processRecord", "CMD_READ_INPUT_FIELDS");
					readModifiedFields();
					lockFlag = false;
					logInfo("LockFlag set to = " + lockFlag);
					terminal.clearScreen();
					continue;

				case 82: // Read Modified Data fields only.
					LogHelper.logInfo(log, "processRecord", "CMD_READ_MDT_FIELDS");
					readModifiedFields();
					lockFlag = false;
					logInfo("processRecord - Read MDT Fields- LockFlag set to = " + lockFlag);
					continue;

				case 64: // Clear unit
					LogHelper.logInfo(log, "processRecord", "CMD_CLEAR_UNIT");
					clearUnit();
					lockFlag = true;
					logInfo("processRecord - Clear Unit - LockFlag set to = " + lockFlag);
					continue;

				case 80: // Clear format table
					LogHelper.logInfo(log, "processRecord", "CMD_CLEAR_FORMAT_TABLE");
					clearFormatTable();
					lockFlag = true;
					logInfo("processRecord - Clear Format Table - LockFlag set to = " + lockFlag);
					continue;

				case 2:
				case 3:
					LogHelper.logInfo(log, "processRecord", "CMD_SAVE_SCREEN");
					saveScreen();
					continue;

				case 13:
				case 18:
					LogHelper.logInfo(log, "processRecord", "CMD_RESTORE_SCREEN");
					restoreScreen();
					lockFlag = false;
					logInfo("processRecord - Restore Screen - LockFlag set to = " + lockFlag);
					continue;

				case 114:
					LogHelper.logInfo(log, "processRecord", "CMD_READ_IMMEDIATE");
					readImmediate();
					lockFlag = false;
					continue;

				case 98:
					LogHelper.logInfo(log, "processRecord", "CMD_READ_SCREEN_IMMEDIATE");
					readScreenImmediate();
					lockFlag = false;
					logInfo("processRecord - Read Screen Immediate - LockFlag set to = " + lockFlag);
					continue;

				case 243:
					LogHelper.logInfo(log, "processRecord", "CMD_WRITE_STRUCTURED_FIELD");
					writeStructuredField();
					continue;

				case 32: // Toggle to/from 132 column mode.
					LogHelper.logInfo(log, "processRecord", "CMD_CLEAR_UNIT_ALTERNATE");
					clearUnitAlternate();
					lockFlag = true;
					logInfo("processRecord - Clear Unit Alternate - LockFlag set to = " + lockFlag);
					continue;

				default:
					LogHelper.logInfo(log, "processRecord", "Unknown command " + currCommand);
					sendQuad(0x10, 0x03, 0x01, 0x01);
					commandDone = true;

					continue;
				} // switch
			
		} // while

		if (pendingRefresh) {
			insertCursor = false;
			pendingRefresh = false;
			terminal.refresh();
		}
	} // processRecord()

	/**
	 * This sets a flag that an invite has been received.
	 **/
	private void handleInvite()
	{
		inviteActive = true;
	}

	// ---------- Error handling ----------
	/**
	 * This order writes an error code to the error message line (row 24).
	 **/
	private void writeErrorCode()
	throws Exception
	{
	    int tempCol = terminal.bufferCol;
	    int tempRow = terminal.bufferRow;

	    terminal.setBufferPos(23, 0);

	    boolean done = false;

	    byte order;

	    while (done == false) {
	        if (currRecord.isAtEnd()) {
	            done = true;
	            continue;
	        }

	        order = currRecord.readByte();
	        LogHelper.logInfo(log, "writeErrorCode", "cur_order=" + order);

	        if (order == 19) {
	            this.setCursorPosition();
	        } else if (order == 4) {
	            done = true;
	            currRecord.rewindByte();
	        } else if (isPrintable(order)) { // Add it to the field buffer.
	            terminal.putByte(order);
	        }
	    }

	    terminal.setBufferPos(tempRow, tempCol);

	    terminal.refresh();
	}

	/**
	 * This order skips one byte and then writes an error code like writeErrorCode().
	 **/
	private void writeErrorCodeWindow() throws Exception {
	    currRecord.readByte();

	    // Now just write it as a normal ErrMg
		writeErrorCode();
	}

	/**
	 * Send a cancel invite packet to the host.
	 **/
	private void cancelInvite() throws IOException {
		sendPacket(0, 10, null);
		inviteActive = false;
	}

	private void logInfo(String text) {
		log.info(text);
	}

	// ---------- Command handlers ----------

	/**
	 * This actually clears the Format Table as well as the entire screen.
	 **/
	private void clearUnit() {
		if (terminal.use80Column) {
			screen.reset(false);
		} else {
			terminal.toggleColumns();
			screen.reset(true);
		}

		terminal.clearBuffer();
		terminal.clearScreen();
	}

	/**
	 * This clears the format table and the screen.
	 **/
	private void clearFormatTable() {
		screen.snapshotFields();
		screen.reset(false);
		terminal.clearScreen();
		formatCleared = true;
	}

	private void clearUnitAlternate()
	throws Exception
	{
		currRecord.readByte();

		if (terminal.use80Column) {
			terminal.toggleColumns();
			screen.reset(true);
		} else {
			screen.reset(false);
		}

		terminal.clearBuffer();
		terminal.clearScreen();
	}

	private void readScreenImmediate() throws IOException {
		int count = terminal.columnCount * terminal.rowCount;
		byte[] response = new byte[count];

		for (int row = 0; row < terminal.rowCount; ++row) {
			for (int col = 0; col < terminal.columnCount; ++col) {
				response[row * terminal.columnCount + col] = (byte) (terminal.attributes[row][col] & 255);
			}
		}

		sendPacket(0, 0, response);
	}

	private void readImmediate() throws IOException {
		sendFields(114, 0);
	}

	// ---------- Basic Orders Handling ----------
	/**
	 * This order writes text to the screen and handles the orders within it.
	 **/
	private void writeToDisplay() throws Exception {
		byte order = currRecord.readByte();
	
		byte wcc = currRecord.readByte();
	
		boolean endOfCommand = false;
	
		int mask = order & 224;
	
		boolean resetFormat = (mask == 224 || mask == 128);
	
		if (resetFormat) {
			screen.clearFieldsOnScreen(mask == 128);
		}
	
		while (endOfCommand == false) {
	
			if (currRecord.isAtEnd()) {
				endOfCommand = true;
				continue;
			}
	
			order = currRecord.readByte();
	
			LogHelper.log(log, Level.FINE, "writeToDisplay", "order=" + order + " char=" +
				TerminalScreen.charConverter.toChar(order) + " hex=" + String.format("0x%02X", order & 255));
	
			switch (order) {
				case 1:
					LogHelper.logInfo(log, "writeToDisplay", "START_OF_HEADER");
					startOfHeader();
					continue;
		
				case 2:
					LogHelper.logInfo(log, "writeToDisplay", "REPEAT_TO_ADDRESS");
					repeatToAddress();
					continue;
		
				case 3:
				case 19:
					setCursorPosition();
					LogHelper.logInfo(log, "writeToDisplay", "Insert cursor");
					insertCursor = true;
					continue;
		
				case 4: // Escape
					LogHelper.logInfo(log, "writeToDisplay", "Escape");
					endOfCommand = true;
					currRecord.rewindByte();
					continue;
		
				case 17:
					LogHelper.logInfo(log, "writeToDisplay", "SET_BUFFER_ADDRESS");
					setBufferAddress();
					continue;
		
				case 29:
					LogHelper.logInfo(log, "writeToDisplay", "START_OF_FIELD");
					startOfField();
					continue;
		
				default:
					if (isPrintable(order)) {
						int row = terminal.bufferRow;
						int col = terminal.bufferCol;
						if (screen.getFieldIndexAt(row, col) >= 0) {
							screen.setFieldByteQuiet(row, col, (byte) (order & 255));
						}
	
						terminal.putByte((byte) (order & 255));
					} else { // Ignore control characters.
						LogHelper.logInfo(log, "writeToDisplay", "isNOTPrintable");
					}
				}
			} // End while not end of command
	
			if (insertCursor == true) {
				terminal.restoreCursor();
	
				int col = terminal.bufferCol;
				int row = terminal.bufferRow;
	
				int fi = screen.getFieldIndexAt(row, col);
				if (fi >= 0) {
					screen.setCurrentField(fi);
				}
			} else {
	
			//Cursor Insert has not been called - Move to the first occurring open field
			boolean readyToInsert = false;
			int defaultCursorField = 0;
	
			while (readyToInsert == false && defaultCursorField < screen.getFieldCount()) {
				if (screen.isProtected(defaultCursorField) == false) {
					terminal.bufferRow = screen.getStartRow(defaultCursorField) - 1;
					terminal.bufferCol = screen.getStartColumn(defaultCursorField) - 1;
	
					int col = terminal.bufferCol;
					int row = terminal.bufferRow;
	
					int fi = screen.getFieldIndexAt(row, col);
					if (fi >= 0) {
						screen.setCurrentField(fi);
					}
	
					readyToInsert = true;
				} //fieldByte isProtected()
	
				defaultCursorField++;
			} //while readyToInsert
		}
		pendingRefresh = true;
	} // End orders

	/**
	 * This order skips the header bytes and resets the field table.
	 **/
	private void startOfHeader() throws Exception {
		LogHelper.log(log, Level.FINE, "startOfHeader", "Begin");

		byte headerLength = currRecord.readByte();
		LogHelper.log(log, Level.FINE, "startOfHeader", "length=" + headerLength);

		for (int i = 0; i < headerLength; ++i) {
			currRecord.readByte();
		}

		screen.reset(false);
	}

	/**
	 * This method sets the buffer address from the one-based row and column that follow.
	 */
	private void setBufferAddress() throws Exception {
		byte row = currRecord.readByte();
		byte column = currRecord.readByte();

		terminal.setCursorOneBased(row, column & 255);
	}

	/**
	 * This order repeats a byte from the current position up to the specified address.
	 **/
	private void repeatToAddress() throws Exception {
		byte row, col, curByte;

		row = currRecord.readByte();
		col = currRecord.readByte();

		curByte = currRecord.readByte();

		int pos = terminal.bufferCol + 1;
		int stopPos = (((int)row & 255) - (terminal.bufferRow + 1)) * terminal.columnCount + ((int)col & 255) - (pos - 1);

		int remaining = terminal.rowCount * terminal.columnCount
			- (terminal.bufferRow * terminal.columnCount + terminal.bufferCol);
		if (stopPos > remaining) {
			stopPos = remaining;
		}

		int i = 0;
		while (i < stopPos) {
			terminal.putByte(curByte);
			++i;
		}
	}

	/**
	 * This skips the structured field header and answers with the device query response.
	 **/
	protected void writeStructuredField()
	throws Exception
	{
		byte length1 = currRecord.readByte();
		byte length2 = currRecord.readByte();
		byte command1 = currRecord.readByte();
		byte command2 = currRecord.readByte();
		byte sfType = currRecord.readByte();
		
		sendDeviceQuery();
	}

	/**
	 * This order defines a field: optional format and control words, the attribute byte,
	 * the field length and the field data.
	 **/
	private void startOfField() throws Exception {
		byte curByte;

		byte ffw1 = 0;
		byte ffw2 = 0;

		byte fcw1 = 0;
		byte fcw2 = 0;

		byte attr = currRecord.readByte();

		if (TerminalScreen.isProtectedByte(attr) == false) //Check for protection
		{
			hasStartField = true;
			ffw1 = attr;
			ffw2 = currRecord.readByte();

			attr = currRecord.readByte();

			fcw1 = 0x00;
			fcw2 = 0x00;

			while (TerminalScreen.isProtectedByte(attr) == false) {
				fcw1 = attr;
				fcw2 = currRecord.readByte();

				attr = currRecord.readByte();
			}
		}

		byte protectedAttr = attr;

		terminal.putByte(attr); //Print the attribute.

		//Read the field length

		byte len1 = currRecord.readByte();

		byte len2 = currRecord.readByte();

		int len = (((int) len1 & 255) << 8) + ((int) len2 & 255);

		int mainColIndex = terminal.bufferCol;
		int mainRowIndex = terminal.bufferRow;

		int fieldSize;

		if (hasStartField) {
			LogHelper.logInfo(log, "startOfField", "ffw1=" + ffw1 + " ffw2=" + ffw2 + " fcw1=" +
				fcw1 + " fcw2=" + fcw2 + " attribute=" + protectedAttr + " length1=" + len1 +
				" length2=" + len2 + " col=" + (mainColIndex + 1) + " row=" + (mainRowIndex + 1));
	
			screen.defineField(ffw1, ffw2, fcw1, fcw2, protectedAttr, len1, len2, mainColIndex + 1, mainRowIndex + 1);
	
			fieldSize = screen.getFieldCount();
			if (screen.found == false) {
				screen.searchIndex = fieldSize;
			}
		} else //Case when hasStartField=False
		{
			fieldSize = screen.getFieldCount();
			screen.searchIndex = fieldSize;
		}

		//Print field data
		boolean endOfSF = false;
		int pos = 0;
		boolean protectedByte = false;
		while ((endOfSF == false) && (currRecord.isAtEnd() == false)) {
			curByte = currRecord.readByte();

			if (isPrintable(curByte) && (pos < len)) {
				if (hasStartField) {
					screen.setFieldByte(screen.searchIndex - 1, pos, curByte);
				}

				terminal.putByte(curByte);
				++pos;
			} else {
				endOfSF = true;
				if (TerminalScreen.isProtectedByte(curByte))
				{
					protectedByte = true;
					attr = curByte;
				} else {
					currRecord.rewindByte();
				}
			}
		}

		int endRowIndex = screen.getEndRow(fieldSize - 1);
		int endColIndex = screen.getEndColumn(fieldSize - 1);
		if (endColIndex == terminal.columnCount) {
			endColIndex = 1;
			if (endRowIndex == terminal.rowCount) {
				endRowIndex = 1;
			} else {
				endRowIndex = endRowIndex + 1;
			}
		} else {
			endColIndex = endColIndex + 1;
		}

		terminal.setBufferPos(endRowIndex - 1, endColIndex - 1);

		// Write the protected byte that ended the field data, or a blank.
		if (protectedByte) {
			terminal.putByte(attr);
		} else {
			terminal.putByte((byte) 0x20);
		}
	}

	/**
	 * This skips two bytes and moves the cursor home to the first field with attribute
	 * type 0.
	 **/
	private void readModifiedFields() throws Exception {
		currRecord.readByte();
		currRecord.readByte();

		int count = 0;
		int total = screen.getFieldCount();
		for (int i = 0; i < total; ++i) {
			int j = screen.getAttributeType(i);
			if (j == 0x00 && ++count == 1) // Only the first such field
			{
				int col = screen.getStartColumn(i) - 1;
				int row = screen.getStartRow(i) - 1;

				terminal.homeX = col;
				terminal.homeY = row;
				terminal.setGap(col, row);
			}
		} // End for
	}

	private boolean isPrintable(byte b) {
		return ((b == 0) || ((b & 255) > 0x1C && ((b & 255) < 0xFF)));
	}

	/**
	 * This method locks the keyboard and sends the fields with the given aid code to the
	 * host, unless the stream is already locked.
	 * 
	 * @param aidCode the aid code
	 */
	protected void sendCommand(int aidCode) {
		LogHelper.logInfo(log, "sendCommand", "aidCode=" + aidCode);
		//see if we are locked - don't rush the host
		if (getState() == 1) {
			return;
		}

		try {
			lockFlag = true;

			logInfo("In sendCommand LockFlag set to = " + lockFlag);

			logInfo("setState = Locked " + aidCode + " " + currCommand);
			setState(1);
			sendFields(currCommand, aidCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method sends the cursor position, the aid code and the field data back to the
	 * host. For a read input fields command all fields are sent and cleared, otherwise only
	 * the modified fields are sent.
	 * 
	 * @param command the command being answered
	 * @param aidCode the aid code, 0 for none
	 */
	protected void sendFields(int command, int aidCode) throws IOException {
		LogHelper.logInfo(log, "sendFields", "command=" + command + " aidCode=" + aidCode);

		ByteArrayOutputStream data = new ByteArrayOutputStream();

		//write the position of the cursor
		data.write(terminal.bufferRow + 1);
		data.write(terminal.bufferCol + 1);

		if (aidCode != 0) { //write AID
			data.write(aidCode);
		}
		if (command == 66) //read input fields
		{
			for (int fieldIndex = 0; fieldIndex < screen.fieldCount; ++fieldIndex) {
				int len;

				len = screen.getLength(fieldIndex);

				int b;
				for (int i = 0; i < len; ++i) {
					b = screen.getFieldByte(fieldIndex, i);

					b = (b != 0)?(b & 255):0x40;

					data.write(b);
				}

				for (int i = 0; i < len; ++i) {
					screen.setFieldByte(fieldIndex, i, (byte)0x40);
				}

			}
		} else {

			/*
			 * only add modified fields to packet.
			 */
			for (int fieldIndex = 0; fieldIndex < screen.fieldCount; ++fieldIndex) {
				if (screen.isFieldModified(fieldIndex)) {
					screen.clearModified(fieldIndex);
					data.write(0x11);

					data.write(screen.getStartRow(fieldIndex));
					data.write(screen.getStartColumn(fieldIndex));

					int len;

					len = screen.getLength(fieldIndex);

					int b;
					for (int i = 0; i < len; ++i) {
						b = screen.getFieldByte(fieldIndex, i);

						b = (b != 0)?(b & 255):0x40;

						data.write(b);
					}
				}
			} //for
			logInfo("else cmd read immediate or read MDT Fields!!");
		}

		sendPacket(0, 3, data.toByteArray());
	}

	protected void sendEmptyPacket() {
		try {
			sendPacket(4, 0, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void sendClearUnit() {
		try {
			sendPacket(64, 0, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method will composite a 5250 packet and send it to the output stream.
	 */
	protected void sendPacket(int opcode, int command, byte payload[]) throws IOException {
		int len = (payload != null) ? payload.length + 10 : 10;

		if (4 == command) {
			LogHelper.logInfo(log, "sendPacket", "SAVE_SCREEN Begin");
		}

		ByteArrayOutputStream output = new ByteArrayOutputStream();

		output.write((byte) (len >> 8)); //high  byte of packet len
		output.write((byte) (len & 255)); //low byte of packet len

		output.write((byte) 0x12);

		output.write((byte) 0xA0);

		output.write((byte) 0);
		output.write((byte) 0);

		output.write((byte) 4);
		output.write((byte) opcode);

		output.write((byte) 0);
		output.write((byte) command);

		if (payload != null) {
			output.write(payload, 0, payload.length);
		}

		ByteArrayOutputStream buf = escapeIacBytes(output.toByteArray());

		buf.write((byte) 255); //write the iac
		buf.write((byte) 239); //write the end of record marker.

		buf.writeTo(this.output);

		this.output.flush();

		buf.reset();

		if (4 == command) {
			LogHelper.logInfo(log, "sendPacket", "SAVE_SCREEN End");
		}
	}

	protected void sendDeviceQuery() throws IOException {
		byte packet[] = new byte[61];
		packet[0] = (byte) 0x00;
		packet[1] = (byte) 0x00;
		packet[2] = (byte) 0x88;
		packet[3] = (byte) 0x00;
		packet[4] = (byte) 0x3A;
		packet[5] = (byte) 0xd9;
		packet[6] = (byte) 0x70;
		packet[7] = (byte) 0x80;

		packet[8] = (byte) 0x06;
		packet[9] = (byte) 0x00;
		packet[10] = (byte) 0x01;
		packet[11] = (byte) 0x01;

		packet[12] = (byte) 0x00;
		packet[13] = (byte) 0x00;
		packet[14] = (byte) 0x00;
		packet[15] = (byte) 0x00;
		packet[16] = (byte) 0x00;
		packet[17] = (byte) 0x00;
		packet[18] = (byte) 0x00;
		packet[19] = (byte) 0x00;
		packet[20] = (byte) 0x00;
		packet[21] = (byte) 0x00;
		packet[22] = (byte) 0x00;
		packet[23] = (byte) 0x00;
		packet[24] = (byte) 0x00;
		packet[25] = (byte) 0x00;
		packet[26] = (byte) 0x00;
		packet[27] = (byte) 0x00;
		packet[28] = (byte) 0x00;

		packet[29] = (byte) 0x01;
		packet[30] = TerminalScreen.charConverter.toByte('5');
		packet[31] = TerminalScreen.charConverter.toByte('2');
		packet[32] = TerminalScreen.charConverter.toByte('5');
		packet[33] = TerminalScreen.charConverter.toByte('1');
		packet[34] = TerminalScreen.charConverter.toByte('0');
		packet[35] = TerminalScreen.charConverter.toByte('1');
		packet[36] = TerminalScreen.charConverter.toByte('1');

		packet[37] = (byte) 0x02;
		packet[38] = (byte) 0x00;
		packet[39] = (byte) 0x00;
		packet[40] = (byte) 0x00;
		packet[41] = (byte) 0x61;
		packet[42] = (byte) 0x50;

		packet[43] = (byte) 0x00;
		packet[44] = (byte) 0x01;
		packet[45] = (byte) 0x00;
		packet[46] = (byte) 0x00;
		packet[47] = (byte) 0x00;
		packet[48] = (byte) 0x00;
		packet[49] = (byte) 0x01;
		packet[50] = (byte) 0x10;
		packet[51] = (byte) 0x00;
		packet[52] = (byte) 0x00;
		packet[53] = (byte) 0x00;
		packet[54] = (byte) 0x00;
		packet[55] = (byte) 0x00;
		packet[56] = (byte) 0x00;
		packet[57] = (byte) 0x00;
		packet[58] = (byte) 0x00;
		packet[59] = (byte) 0x00;
		packet[60] = (byte) 0x00;

		sendPacket(0, 0, packet);
	}

	/**
	 * This method will push the current cursor position, fields and screen buffers on a
	 * stack, where restoreScreen() can recall them later.
	 */
	private int saveState() {
		final String methodName = "saveState";
		LogHelper.log(log, Level.FINE, methodName, "Begin");

		if (savedStates == null) {
			savedStates = new ArrayDeque();
		}

		ScreenBuffer scrBuf = new ScreenBuffer(this);

		//save cursor positions
		scrBuf.startColumn = terminal.bufferRow;
		scrBuf.length = terminal.bufferCol;

		scrBuf.dirty = screen.changed;
		scrBuf.count = screen.fieldCount;
		scrBuf.startRow = screen.currentField;

		for (int i = 0; i < 127; ++i) {
			scrBuf.fields[i] = screen.fields[i].copy();
		}

		LogHelper.log(log, Level.FINE, methodName, "After copy");

		//save the screen attributes
		for (int row = 0; row < terminal.rowCount; ++row) {
			for (int col = 0; col < terminal.columnCount; ++col) {
				scrBuf.attributes[row][col] = terminal.attributes[row][col];

				scrBuf.colors[row][col] = screen.fieldIndexMap[row][col];
			}
		}

		savedStates.push(scrBuf);

		LogHelper.log(log, Level.FINE, methodName, "End");

		return 0x01;
	}

	/**
	 * This method will store the current data state on a stack and answer the host.
	 */
	protected void saveScreen() throws IOException {
		LogHelper.logInfo(log, "saveScreen", "Begin");

		byte packet[] = new byte[4];
		packet[0] = 0x04;
		packet[1] = 0x12;
		packet[2] = 0x00;
		packet[3] = (byte) saveState();
		sendPacket(0, 4, packet);
	}

	protected void restoreScreen() throws Exception {
		//Skip two bytes of the record.
		currRecord.readByte();
		currRecord.readByte();

		if (savedStates == null || savedStates.isEmpty()) {
			return;
		}

		ScreenBuffer tmpScr = (ScreenBuffer)savedStates.pop();

		//Restore field status and MDT information.
		screen.changed = tmpScr.dirty;
		screen.fieldCount = tmpScr.count;
		screen.currentField = tmpScr.startRow;

		//Restore data and attribute buffer.
		terminal.bufferRow = tmpScr.startColumn;
		terminal.bufferCol = tmpScr.length;

		for (int i = 0; i < 127; ++i) {
			screen.fields[i] = tmpScr.fields[i];
		}

		if (tmpScr.colors.length != screen.fieldIndexMap.length) {
			if (tmpScr.colors.length == 27) {
				screen.fieldIndexMap = new int[27][132];
				terminal.attributes = new byte[27][132];
			} else {
				screen.fieldIndexMap = new int[24][80];
				terminal.attributes = new byte[24][80];
			}
		}

		if (terminal.attributes.length != terminal.rowCount) {
			terminal.toggleColumns();
		}

		System.arraycopy(tmpScr.colors, 0, screen.fieldIndexMap, 0, tmpScr.colors.length);
		System.arraycopy(tmpScr.attributes, 0, terminal.attributes, 0, tmpScr.attributes.length);

		terminal.refresh();
	}

	/**
	 * This method sets the cursor to the one-based row and column read from the record, if
	 * they are within the screen.
	 **/
	protected void setCursorPosition() throws Exception {
		// First byte is the row
		byte row = currRecord.readByte();
		// Second byte is the column
		int col = currRecord.readByte() & 255;

		if (row >= 0 && row <= terminal.rowCount && col >= 0 && col <= terminal.columnCount) {
			terminal.saveCursor(row - 1, col - 1);
			terminal.restoreCursor();
		}
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;

		switch (state) {
			case 0:
				terminal.setCursorStyle(1, false);
				terminal.processPendingKeys();
				break;

			case 1:
				terminal.setCursorStyle(1, true);

				break;
		}

	}

	/** Doubles every IAC byte in the data. */
	private ByteArrayOutputStream escapeIacBytes(byte data[]) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		for (int i = 0; i < data.length; ++i) {
			output.write(data[i]);

			if (data[i] == (byte) 255) {
				output.write((byte) 255);
			}
		}

		return output;
	}

	private void setDisconnected(boolean disconnected) {
		this.disconnected = disconnected;
	}

	public boolean isDisconnected() {
		return disconnected;
	}
}
