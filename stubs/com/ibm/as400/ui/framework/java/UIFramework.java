package com.ibm.as400.ui.framework.java;

/**
 * Stand-in for IBM's UIFramework class of the Toolbox graphical framework (com.ibm.as400.ui),
 * which Maven Central does not serve: only the member that this program calls. It keeps the
 * switch that says whether the framework applies the system look and feel to its own panels.
 */
public class UIFramework
{
	private static boolean systemLookAndFeelEnabled = true;

	public static void setSystemLookAndFeelEnabled(boolean enabled)
	{
		systemLookAndFeelEnabled = enabled;
	}
}
