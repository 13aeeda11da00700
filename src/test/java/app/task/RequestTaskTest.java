/*
 * PublicListTask and ApiResponse are run against the test server, and a ResponseCallback records
 * which of its two methods fired. The test polls that record because execute returns before the
 * reply does. PublicListTask must turn the home modules into nested DataMaps. ApiResponse must
 * report an unknown interface as a delivered reply carrying code 1004, and a refused connection as
 * failure.
 */
package app.task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiUrls;
import callback.ResponseCallback;
import model.DataMap;
import testutil.Goods;
import testutil.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {

    /**
     * Keeps the name of the last callback that ran. The AtomicReference makes a value set on a
     * callback thread visible to the test's polling.
     */
    static class Outcome implements ResponseCallback {
        final AtomicReference<String> result = new AtomicReference<>();

        @Override
        public void onSuccess() {
            result.set("success");
        }

        @Override
        public void onFailure() {
            result.set("failure");
        }
    }

    /**
     * Binding port 0 lets the system pick a free port. The try block then closes the socket, so
     * nothing listens there and a connection to that port is refused.
     */
    private static int closedPort() {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void publicListTaskReadsTheHomeModulesWithNestedDataMaps() {
        Server.SERVER.base();
        PublicListTask task = new PublicListTask("", RuntimeEnvironment.getApplication(), Goods.body(ApiUrls.HOME_MODULES));
        Outcome outcome = new Outcome();
        task.execute(outcome);
        Server.await(() -> outcome.result.get() != null);

        assertEquals("success", outcome.result.get());
        assertEquals(1000, task.resultCode);
        // The expected size comes from the server's stored homeModules list rather than a fixed
        // number, so the test follows the fixture.
        assertEquals(((java.util.List<?>) Server.SERVER.store().get("homeModules")).size(), task.results.size());
        DataMap<String, Object> head = task.results.get(0);
        // Each module's "next" is itself a DataMap, and its advList is a list of DataMaps. The
        // first banner's src must start with the server base plus "img/".
        DataMap<String, Object> next = (DataMap<String, Object>) head.get("next");
        ArrayList<DataMap<String, Object>> banners = (ArrayList<DataMap<String, Object>>) next.get("advList");
        assertTrue(banners.get(0).get("src").toString().startsWith(Server.SERVER.base() + "img/"));
    }

    @Test
    public void apiResponseReportsAnUnknownInterfaceCodeAndAnUnreachableServerAsFailure() {
        Server.SERVER.base();
        ApiResponse unknown = new ApiResponse("", RuntimeEnvironment.getApplication(), null, Goods.body("noSuchInterface"));
        Outcome known = new Outcome();
        unknown.execute(known);
        Server.await(() -> known.result.get() != null);
        // An unknown interface still ends in onSuccess, and 1004 appears only in code, so callers
        // must check code and not just the callback.
        assertEquals("success", known.result.get());
        assertEquals(1004, unknown.code);

        ApiResponse broken = new ApiResponse("", RuntimeEnvironment.getApplication(), null, Goods.body(ApiUrls.HOME_MODULES));
        // Only the URL is replaced after construction, so the request body stays a valid one and
        // only the connection fails.
        broken.url = "http://127.0.0.1:" + closedPort() + "/api";
        Outcome failed = new Outcome();
        broken.execute(failed);
        Server.await(() -> failed.result.get() != null);
        assertEquals("failure", failed.result.get());
    }
}
