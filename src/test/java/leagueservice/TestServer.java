package leagueservice;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The one stand-in for the whole test run, on a free loopback port. Outside Robolectric's sandbox
 * (see AppTestRunner), so every test reaches the same instance; webservice.root points the app at
 * it before WebServiceClient is first loaded.
 */
public final class TestServer {

    private static final File DATA = new File("stubs/leagues.json");
    private static LeagueWebService service;

    private TestServer() {
    }

    /**
     * The stand-in with its shipped data, as at the start of a run.
     */
    public static synchronized LeagueData fresh() {
        try {
            if (service == null) {
                service = LeagueWebService.start(0, DATA);
                System.setProperty("webservice.root", service.getRoot());
            } else {
                service.load(DATA);
            }
            return service.getData();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
