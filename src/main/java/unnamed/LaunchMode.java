package unnamed;

/**
 * The window modes that a launch from outside (the RDi plug-in) asks for, as WindowMode values.
 */
public final class LaunchMode {
	public static final WindowMode WSAD_PLUGIN_SURVEYOR_FRAME = WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME;
}
