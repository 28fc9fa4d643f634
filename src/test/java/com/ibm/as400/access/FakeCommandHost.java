package com.ibm.as400.access;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * An AS400 whose commands no host runs: each command a CommandCall runs on it is recorded and
 * answered with the messages set here. It is in JTOpen's package to stand in for the sign-on and
 * the command server, which JTOpen reaches through package-private methods.
 */
public class FakeCommandHost extends AS400 {

	public final List<String> commands = new ArrayList<>();
	public AS400Message[] messages = {};

	/** A message as the host sends it, by id and text. */
	public static AS400Message message(String id, String text) {
		return new AS400Message(id, text);
	}

	@Override
	public boolean isConnected(int service) {
		return true;
	}

	@Override
	synchronized void signon(boolean keepConnection) {
	}

	@Override
	Object loadImpl3(String nativeImpl, String remoteImpl, String proxyImpl) {
		return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { RemoteCommandImpl.class }, (p, m, a) -> switch (m.getName()) {
			case "runCommand" -> commands.add((String) a[0]);
			case "getMessageList" -> messages;
			case "isNative" -> false;
			default -> null;
		});
	}
}
