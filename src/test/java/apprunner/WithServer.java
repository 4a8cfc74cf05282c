package apprunner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** Tests of the app's jobs against the stand-in server, started anew for each test. */
@RunWith(AppRunner.class)
public abstract class WithServer {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }
}
