package unnamed;

/**
 * A request for one system, named by setSystem.
 */
public class SystemInfoRequest extends NamedItem {

	public SystemInfoRequest() {
	}

}
