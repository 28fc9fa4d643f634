package unnamed;

/**
 * Writes to System.err between begin and end banners. Error lines are also reported as coded
 * messages.
 */
public class ConsoleErrorLog extends ErrorLog {
	
	Surveyor400Session messageListener = null;
	
	MessageFileWriter reporter = null;
	
	public ConsoleErrorLog(int mode) {
		this(mode,null);
	}
	
	public ConsoleErrorLog(int mode,Surveyor400Session messageListener) {
		super(mode);
		
		this.messageListener = messageListener;
		
		// The begin banner is printed on construction, so close should be called once per log.
		if (getMode() == 1)
			System.err.println("--------Export Errors Begin--------\n");
			else
		  System.err.println("--------Import Errors Begin--------\n");
	}
	
	public void setReporter(MessageFileWriter reporter) {
		this.reporter = reporter;
	}
	
	/**
	 * Write an error message to {@code System.err}. If the error message starts with
	 * {@code [Error  ]}, a coded message is also passed to the messageListener and
	 * the reporter, when they exist.
	 * 
	 * @param errorMessage
	 *          text of the error message, must start with {@code [Error  ]} for it to
	 *          be passed to the messageListener.
	 * @see unnamed.ErrorLog#write(java.lang.String)
	 */
	@Override
	public void write(String errorMessage) {
		System.err.println(errorMessage);
		
		// Requires the exact "[Error  ] " prefix produced by ErrorLog.error. Warnings are only
		// printed.
		if (errorMessage.startsWith("[Error  ] ")) {
			String messageID = "";
			
			// Any mode other than 0 or 1 sends an empty message ID.
			if (getMode() == 1) {
			  messageID = "SVY0102";
			} else if (getMode() == 0) {
			  messageID = "SVY0202";
			}
			
		  // Null when created with the single-argument constructor.
		  if (messageListener != null) {
			  messageListener.writeDataArea(messageID,"");
		  }
		  
		  if (reporter != null) {
		  	reporter.writeCodedMessage(messageID, "");
		  }
		}
	}
	
	/**
	 * Simple wrapper around System.err.
	 * 
	 * @see unnamed.ErrorLog#close()
	 */
	@Override
	public void close() {
		if (getMode() == 1)
			System.err.println("--------Export Errors End--------\n");
			else
		  System.err.println("--------Import Errors End--------\n");
	}
	
	/**
	 * No-op
	 * 
	 * @see unnamed.ErrorLog#delete()
	 */
	@Override
	public void delete() {
		// Do nothing.
	}
	
	/**
	 * Always returns 0.
	 * 
	 * @see unnamed.ErrorLog#getLength()
	 */
	@Override
	public long getLength() {
		return 0;
	}
	
	/**
	 * Always returns the empty string.
	 * 
	 * @see unnamed.ErrorLog#toString()
	 */
	@Override
	public String toString() {
		return "";
	}

}
