package fly.secret.holiday;

import org.junit.Before;
import org.junit.BeforeClass;

import fly.secret.holiday.common.J_String;

/** A test class that runs the app against the backend replacement: one server for the JVM, its seed reloaded before each test. */
public abstract class WithBackend {

	@BeforeClass
	public static void backend() {
		server.Backend.start();
	}

	@Before
	public void reset() {
		server.Backend.reset();
		J_String.CloesAPP = 0;
	}
}
