/*
 * Tests OfflineOrderStore's persisted list of orders against a local SdkServer used as proxy. Each
 * test starts from an empty static pendingOrders. reload() calls the private loadOrders by
 * reflection to re-read the OfflineSupport file in the app's files dir, as a later start would.
 * pending() scans the list while holding the OfflineOrderStore class monitor. One test covers one
 * entry per order_sn, status checks, an encrypted file and skipping of damaged lines, and the
 * other covers a failing report, its persistence and a successful retry.
 */
package com.peldalin.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.peldalin.sdk.plugin.OfflineOrderStore.OfflineOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import stubs.server.SdkServer;
import support.Loopers;

@RunWith(RobolectricTestRunner.class)
public class OfflineOrderStoreTest {
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start().useAsProxy().setAppSecret("3f6e389b269d0f42");
        // The list is static and outlives each test, so it is emptied before anything is added.
        OfflineOrderStore.pendingOrders.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Puts the sn and status both in the order's fields and in extras, so a reload can be checked
     * for both.
     */
    private static OfflineOrder order(String sn, String status) {
        OfflineOrder order = new OfflineOrder();
        order.orderSn = sn;
        order.status = status;
        order.extras = new HashMap<>();
        order.extras.put("order_sn", sn);
        order.extras.put("status", status);
        return order;
    }

    /** Reads the store's file again, as on a later start. */
    private static void reload() throws Exception {
        Method load = OfflineOrderStore.class.getDeclaredMethod("loadOrders");
        load.setAccessible(true);
        load.invoke(null);
    }

    private static boolean pending(String sn) {
        // Iterates under the class monitor because reporting updates the list from another thread
        // while the test polls.
        synchronized (OfflineOrderStore.class) {
            for (OfflineOrder order : OfflineOrderStore.pendingOrders) {
                if (order.orderSn.equals(sn)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void ordersAreKeptOncePerOrderSnEncryptedInTheAppsFiles() throws Exception {
        OfflineOrderStore.addOrder(order("20240101A", OfflineOrder.STATUS_FAILED));
        // A second add with the same order_sn is expected to leave one entry that keeps
        // STATUS_FAILED, as the reload below shows.
        OfflineOrderStore.addOrder(order("20240101A", OfflineOrder.STATUS_SUCCESSFUL));
        OfflineOrderStore.addOrder(order("20240101B", OfflineOrder.STATUS_SUCCESSFUL));
        // A status other than the two constants is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> OfflineOrderStore.addOrder(order("20240101C", "2")));

        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "OfflineSupport");
        List<String> lines = Files.readAllLines(file.toPath());
        // Two lines, one per distinct order_sn.
        assertEquals(2, lines.size());
        // The order number does not appear as plain text in the stored line.
        assertFalse(lines.get(0), lines.get(0).contains("20240101A"));
        // a line cut short and an empty one, as a write broken off leaves them, are skipped
        Files.write(file.toPath(), List.of(lines.get(0), lines.get(1).substring(0, 21), "", lines.get(1)));

        OfflineOrderStore.pendingOrders.clear();
        reload();
        List<OfflineOrder> loaded = OfflineOrderStore.pendingOrders;
        // Both damaged lines are skipped, leaving exactly the two whole records in file order.
        assertEquals(2, loaded.size());
        assertEquals("20240101A", loaded.get(0).orderSn);
        assertEquals(OfflineOrder.STATUS_FAILED, loaded.get(0).status);
        assertEquals("20240101A", loaded.get(0).extras.get("order_sn"));
        assertEquals("20240101B", loaded.get(1).orderSn);
    }

    @Test
    public void reportFailingTwiceKeepsTheOrderUntilARetrySucceeds() throws Exception {
        // With the abnormity endpoint failing, the report is expected to be tried twice and then
        // kept as pending.
        server.setAbnormityFails(true);
        OfflineOrderStore.reportOrder(order("20240102A", OfflineOrder.STATUS_SUCCESSFUL));
        Loopers.until(() -> pending("20240102A"), 20000);
        // The extra 300 ms gives any further attempt time to arrive, so the count of 2 shows there
        // was no third try.
        Loopers.run(300);
        assertEquals(2, server.received("v1/order/create_abnormity").size());

        // Clearing and then reloading shows that the pending order was written to the file, not
        // just kept in memory.
        OfflineOrderStore.pendingOrders.clear();
        reload();
        assertTrue(pending("20240102A"));

        server.setAbnormityFails(false);
        OfflineOrderStore.retryPendingOrders();
        Loopers.until(() -> !pending("20240102A"), 20000);
        List<SdkServer.Request> sent = server.received("v1/order/create_abnormity");
        // Three requests in total: the two failed attempts and the retry, whose errCode 0 marks
        // success.
        assertEquals(3, sent.size());
        assertEquals("20240102A", sent.get(2).params.get("order_sn"));
        assertEquals(0, sent.get(2).errCode);
        // After the success the order is also gone from the file.
        reload();
        assertFalse(pending("20240102A"));
    }
}
