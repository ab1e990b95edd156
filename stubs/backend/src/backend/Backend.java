/*
 * Stand-in for the app's web backend (the hosts named in the app's URLs: assistant.example,
 * assistant.carbrand.example, ...). One local server answers them all; the app's URLs stay as
 * they are and reach it through the JVM proxy setting that start() makes.
 */
package backend;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts and stops the backend for tests and for the start command:
 * <pre>
 *   Backend.start();   // serves stubs/backend/data, sets http.proxyHost/http.proxyPort
 *   ...
 *   Backend.stop();    // stops it, clears the proxy setting
 * </pre>
 */
public class Backend {

	/** The data folder, relative to the project root (where Maven runs the tests). */
	public static final Path DATA = Paths.get("stubs", "backend", "data");

	private static BackendServer server;

	/** Every endpoint group the backend serves. */
	static BackendServer create(Path dataDir) {
		return new BackendServer(dataDir)
				.register(new CityEndpoints())
				.register(new ResourceEndpoints())
				.register(new AssistantEndpoints())
				.register(new OffersEndpoints())
				.register(new BrandEndpoints())
				.register(new DealerEndpoints());
	}

	/**
	 * Starts the backend on 127.0.0.1 (a free port) over DATA and points the JVM's HTTP proxy at
	 * it. A running one is stopped first.
	 */
	public static synchronized BackendServer start() throws IOException {
		stop();
		server = create(DATA);
		int port = server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return server;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop();
			server = null;
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** Runs the backend until the process ends; prints its port. Optional argument: data folder. */
	public static void main(String[] args) throws IOException {
		BackendServer s = create(args.length > 0 ? Paths.get(args[0]) : DATA);
		int port = s.start();
		System.out.println("backend on 127.0.0.1:" + port);
	}
}
