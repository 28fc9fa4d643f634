/*
 * Wraps a byte count and the unit it is shown in. toString formats the count as bytes, KB, MB or
 * GB, while the Number methods expose the raw count. The static helpers pick the unit from the
 * length itself instead.
 */
package com.evtenia.surveyor;

import java.math.BigDecimal;

import unnamed.SizeUnit;

/**
 * A file size that is displayed in the given unit.
 */

public final class FileSize extends Number{
	/**
	 * These are 2^30, 2^20 and 2^10 bytes; the BigDecimal copies serve the rounded divisions
	 * below.
	 */
	public final static long GB_LONG = 0x40000000;
	public final static long MB_LONG = 0x100000;
	public final static long KB_LONG = 1024;
	public final static BigDecimal GBBigDecimal = new BigDecimal(GB_LONG);
	public final static BigDecimal MBBigDecimal = new BigDecimal(MB_LONG);
	public final static BigDecimal KBBigDecimal = new BigDecimal(KB_LONG);
	private long size = 0;
    private SizeUnit display;

    public FileSize(long size,SizeUnit display) {
      this.size = size;
      this.display = display;
    }
    public String toString(){
      if(display == SizeUnit.KB) {
        BigDecimal tot = new BigDecimal(String.valueOf(size));
        // Divides with rounding mode 0 (round up) at the dividend's scale, here 0, so 1500 bytes
        // shows as 2KB.
        return tot.divide(KBBigDecimal,0)+"KB";
      }
      else if(display == SizeUnit.BYTES){
        return String.valueOf(size);
      }
      else if(display == SizeUnit.MB){
        // Appending .00 gives scale 2, so the result keeps two decimals rounded up: 1572864
        // becomes 1.50MB and 1500 becomes 0.01MB.
        BigDecimal tot = new BigDecimal(String.valueOf(size)+".00");
        return tot.divide(MBBigDecimal,0)+"MB";
      }
      else{
    	  // Any other unit, including null, falls through to GB.
    	  BigDecimal tot = new BigDecimal(String.valueOf(size)+".00");
          return tot.divide(GBBigDecimal,0)+"GB";
      }
    }
    public boolean isBytes(){
      return display == SizeUnit.BYTES;
    }
    public int intValue(){
      // Narrowing keeps only the low bits, so counts above Integer.MAX_VALUE wrap; byteValue and
      // shortValue narrow the same way.
      return (int)size;
    }
    public byte byteValue(){
    	return (byte)((int)size);
    }
    public long longValue(){
    	return size;
    }
    public float floatValue(){
    	return (float)size;
    }
    public double doubleValue(){
    	return size;
    }
    
    public short shortValue(){
    	return (short)((int)size);
    }
    
    public static String getTotal(long len) {
        String total = "";
        try{
            // Uses unrounded double division, and anything below 1 MB is shown in KB, so 512 gives
            // 0.5KB and 1048576 gives 1.0MB.
            if (len < MB_LONG) {
              total = ((double) len / (double)KB_LONG) + "KB";
            }
            else if (len < GB_LONG) {
              total = ((double) len / (double)MB_LONG) + "MB";
            }
            else {
              total = ((double) len / (double)GB_LONG) + "GB";
            }
        }catch(Exception e){e.printStackTrace();}
        return total;
     }
    
    public static String getUnitVAlue(long len) {
    	String total = "";
        try{
            // Negative lengths also land in this branch.
            if (len < KB_LONG) {
        	  total = len + " bytes";
            }
            else if (len < MB_LONG) {
              // Integer division truncates, so 1536 gives 1 KB.
              total = (len / KB_LONG) + " KB";
            }
            else if (len < GB_LONG) {
              
        	  // Scale 2 with rounding up, as in toString: 1572864 gives 1.50 MB.
        	  BigDecimal tot = new BigDecimal(String.valueOf(len)+".00");
              total = tot.divide(MBBigDecimal,0)+" MB";
            }
            else {
              BigDecimal tot = new BigDecimal(String.valueOf(len)+".00");
              total= tot.divide(GBBigDecimal,0)+" GB";
            }
        }catch(Exception e){e.printStackTrace();}
        return total;
     }
}
