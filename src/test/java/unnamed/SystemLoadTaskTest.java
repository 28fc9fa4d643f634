package unnamed;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import org.junit.jupiter.api.Test;

/** Two upgrade panels launched for different systems at about the same time. */
class SystemLoadTaskTest {

	@Test
	void eachLaunchOpensItsPanelOnItsOwnSystemsConnection() throws Exception {
		FakeHost host = new FakeHost();
		SystemConnection dev = host.session();
		SystemConnection prod = new FakeHost().session();
		prod.system = new VDSystem("PROD", "localhost", "USER", "secret".toCharArray(), "", false);
		FakeHost.set(prod, "owner", host.manager);
		host.manager.connectionsByName.put("PROD", prod);
		Main main = TN5250PanelTest.bare(Main.class);
		main.connectionManager = host.manager;
		SystemLoadTask first = new SystemLoadTask(main, dev.system, null);
		SystemLoadTask second = new SystemLoadTask(main, prod.system, null);
		// As the task threads do: the second load finishes before the first one's execute runs.
		first.setResult(first.doInBackground());
		second.setResult(second.doInBackground());
		assertSame(dev.as400Connection, first.getResult());
	}
}
