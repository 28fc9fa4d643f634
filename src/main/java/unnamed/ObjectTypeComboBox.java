/*
 * Fills an editable combo box with fixed object-type entries padded to seven characters, and maps
 * incoming type strings onto those entries. Four special types have eight-character forms that
 * only addSpecialObjectTypes puts at the top of the list.
 */
package unnamed;

public class ObjectTypeComboBox extends EditableComboBox {

	public ObjectTypeComboBox() {
		addItem("*ALRTBL");
		addItem("*AUTL  ");
		addItem("*BNDDIR");
		addItem("*CFGL  ");
		addItem("*CHTFMT");
		addItem("*CLD   ");
		addItem("*CLS   ");
		addItem("*CMD   ");
		addItem("*CNNL  ");
		addItem("*COSD  ");
		addItem("*CSI   ");
		addItem("*CSPMAP");
		addItem("*CSPTBL");
		addItem("*CTLD  ");
		addItem("*CRQD  ");
		addItem("*DEVD  ");
		addItem("*DOC   ");
		addItem("*DTAARA");
		addItem("*DTADCT");
		addItem("*DTAQ  ");
		addItem("*EDTD  ");
		addItem("*EXITRG");
		addItem("*FCT   ");
		addItem("*FILE  ");
		addItem("*FLR   ");
		addItem("*FNTTBL");
		addItem("*FNTRSC");
		addItem("*FORMDF");
		addItem("*FTR   ");
		addItem("*GSS   ");
		addItem("*IPXD  ");
		addItem("*JOBD  ");
		addItem("*JOBQ  ");
		addItem("*JOBSCD");
		addItem("*JRN   ");
		addItem("*JRNRCV");
		addItem("*LIB   ");
		addItem("*LIND  ");
		addItem("*LOCALE");
		addItem("*MENU  ");
		addItem("*MODD  ");
		addItem("*MODULE");
		addItem("*MSGF  ");
		addItem("*MSGQ  ");
		addItem("*M36   ");
		addItem("*M36CFG");
		addItem("*NODL  ");
		addItem("*NODGRP");
		addItem("*NWID  ");
		addItem("*OUTQ  ");
		addItem("*NWSD  ");
		addItem("*NTBD  ");
		addItem("*OVL   ");
		addItem("*PAGDFN");
		addItem("*PAGSEG");
		addItem("*PDG   ");
		addItem("*PGM   ");
		addItem("*PNLGRP");
		addItem("*PRDDFN");
		addItem("*PRDLOD");
		addItem("*PSFCFG");
		addItem("*QMFORM");
		addItem("*QMQRY ");
		addItem("*QRYDFN");
		addItem("*RCT   ");
		addItem("*SBSD  ");
		addItem("*SCHIDX");
		addItem("*SPADCT");
		addItem("*SQLPKG");
		addItem("*SRVPGM");
		addItem("*SVRSTG");
		addItem("*SSND  ");
		addItem("*S36   ");
		addItem("*TBL   ");
		addItem("*USRIDX");
		addItem("*USRPRF");
		addItem("*USRQ  ");
		addItem("*USRSPC");
		addItem("*VLDL  ");
		addItem("*WSCST ");
		
		// Sets the editor field to case mode 1.
		setEditorLimit(1);
	}

	// object types are padded to 7 characters to match the list items
	public void setPaddedObjectType(String sType) {
		setSelectedItem(SurveyorUtilities.padRight(sType.trim(), 7));
	}

	public void setObjectType(String sType, boolean bDelayRefresh) {
		// Input is trimmed first. For example " *PGM " becomes "*PGM" and selects "*PGM    ", the
		// eight-character entry from addSpecialObjectTypes, not the seven-character one. An empty
		// string selects "", and any other type goes through padRight with width 7.
		String sObjType = sType.trim();
		if (sObjType.equals("*FILE   ".trim()))
			setSelectedItem("*FILE   ");
		else if (sObjType.equals("*PGM    ".trim()))
			setSelectedItem("*PGM    ");
		else if (sObjType.equals("*CMD    ".trim()))
			setSelectedItem("*CMD    ");
		else if (sObjType
				.equals("*DTAARA ".trim()))
			setSelectedItem("*DTAARA ");
		else if (sObjType.equals(""))
			setSelectedItem("");
		else {
			setPaddedObjectType(sType);

		}
	}
	/**
	 * Inserts the eight-character forms at indices 0 to 3, ahead of the existing entries.
	 */
	public void addSpecialObjectTypes(){
		insertItemAt("*FILE   ", 0);
		insertItemAt("*PGM    ", 1);
		insertItemAt("*CMD    ", 2);
		insertItemAt("*DTAARA ", 3);
	}
	/**
	 * Casts to String and trims before padding, so a non-String argument throws
	 * ClassCastException.
	 */
	public void insertPaddedObjectType(Object anObject, int index) {
		insertItemAt(SurveyorUtilities.padRight(
				((String) anObject).trim(),
				7), index);
	}
}
