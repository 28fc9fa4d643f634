package unnamed;

import java.lang.reflect.Field;

public class As400Version {
	int major = -1;
	int minor = -1;
	boolean jtOpen;
	
	public As400Version(){
		parseVersion();
	}
	
	private void parseVersion(){
		String version = getServerVersionString(false);
		
		if(version.indexOf("JTOpen") != -1){
			jtOpen = true;

			try {
				// The text here is what extractJTOpenVersion kept, e.g. "JTOpen 11.2.1": index 6
				// up to the first dot gives " 11" → 11, and the remainder "2.1" is cut at its dot
				// to "2" → minor 2.
				major = Integer.parseInt(version.substring(6,
						version.indexOf(".")).trim());
				version = version.substring(version.indexOf(".") + 1).trim();
				if (version.indexOf(".") > -1)
					version = version.substring(0, version.indexOf(".")).trim();
				minor = Integer.parseInt(version);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else {
			jtOpen = false;

			if ((version.indexOf("Version")) != -1) {

				try {
					// Index 7 skips the word "Version"; e.g. "Version 5 Release 4 Modification 0"
					// gives major 5 and minor 4, each read between the keyword positions.
					major = Integer.parseInt(version.substring(7,
							version.indexOf("Release") - 1).trim());
					minor = Integer.parseInt(version.substring(
							version.indexOf("Release") + 7,
							version.indexOf("Modification") - 1).trim());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
		}
	}
	
	public boolean isJTOpen(){
		return jtOpen;
	}
	
	public int getMajor(){
		return major;
				
	}
	
	public int getMinor(){
		return minor;		
	}
	
	/**
	 * JTOpen needs version 4.8 or later (a higher major with any minor counts). Other versions need
	 * version 5.3 or later. Unparsed -1 values always fail.
	 */
	public boolean isSupported(){
		if(isJTOpen() && (getMajor() < 4 || (getMajor() == 4 && getMinor() < 8) || getMinor() < 0))
			return false;
		if(!isJTOpen() && (getMajor() < 5 || (getMajor() == 5 && getMinor() < 3) || getMinor() < 0))
			return false;
		return true;
	}
	
	@Override
	public String toString(){
		return "Version=" + getMajor() + " Release=" + getMinor() + " jtopen?=" + isJTOpen(); 
	}

	 /**
	  * Any failure, such as the class not being loadable, returns an empty string, which
	  * parseVersion matches neither way, so the numbers stay -1.
	  */
	 public static  String getServerVersionString(boolean printErrors){
	        try {
	        	Field field = Class.forName("com.ibm.as400.access.Copyright").getDeclaredField("version");
	            String version = field.get(null).toString();
	            if(!version.contains("JTOpen")){
	            	return version;
	            }
	            
	            return extractJTOpenVersion(version);
	        } catch (Exception ex) {
	            if(printErrors)
	            	ex.printStackTrace();
	        }
	       
	        return "";
	    }

	    public static String extractJTOpenVersion(String fullString) {
	        // Replacing a whole-string match with group 1 keeps only "JTOpen" plus two or three
	        // dotted numbers; text that doesn't match comes back unchanged.
	        String pattern = ".*?(JTOpen \\d+\\.\\d+(?:\\.\\d+)?).*";
	        return fullString.replaceAll(pattern, "$1");
	    }

}
