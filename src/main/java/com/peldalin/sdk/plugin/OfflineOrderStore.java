/*
 * Keeps orders that still have to be reported to the server in a static list mirrored to a private
 * app file, one encrypted JSON line per order. The static initializer loads the file. addOrder and
 * removeOrder change the list under the class lock and rewrite the whole file. retryPendingOrders
 * sends each pending order through an OrderReporter, whose callback removes the order on success
 * or adds it back after a second failure.
 */
package com.peldalin.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.peldalin.sdk.lib.config.GlobalConfig;
import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.RequestHelper;
import com.peldalin.sdk.lib.util.DesCipher;
import com.peldalin.sdk.lib.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Random;

public class OfflineOrderStore {
    private static final String TAG = "OfflineSupport";
    private static final String FILE_NAME = "OfflineSupport";

    private static DesCipher supportsCodec;
    static ArrayList<OfflineOrder> pendingOrders;

    static {
        supportsCodec = new DesCipher("supports");     // 待处理订单编码;
        pendingOrders = new ArrayList<>();
        // Reading happens during class initialisation, so the first use of any member loads the
        // file. A missing or unreadable file leaves the list empty.
        loadOrders();
    }

    private static void loadOrders() {
        pendingOrders.clear();
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            fis = DeviceInfo.getInstance().getContext().openFileInput(FILE_NAME);
            reader = new BufferedReader(new InputStreamReader(fis), 128);

            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    // A null parse result, which Gson returns for empty input, is skipped.
                    line = supportsCodec.decrypt(line);
                    OfflineOrder order = new Gson().fromJson(line, OfflineOrder.class);
                    if (order != null) {
                        pendingOrders.add(order);
                    }
                } catch (RuntimeException e) {
                    // A broken line is skipped, and the orders after it still load
                }
            }
        } catch (IOException e) {
            // File not found, or structure broken, or something unexpected happened
            // We just ignore them now
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // ignored
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    private static void saveOrders() {
        FileOutputStream fos = null;
        BufferedWriter writer = null;

        try {
            // MODE_PRIVATE truncates the file, so every save rewrites the complete list. On an
            // IOException the change stays only in memory until a later save succeeds.
            fos = DeviceInfo.getInstance().getContext().openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(fos), 128);

            for (OfflineOrder order : pendingOrders) {
                // Each order becomes one encrypted JSON line, the format that loadOrders reads
                // back line by line.
                writer.write(supportsCodec.encrypt(order.toString()));
                writer.write("\n");
            }

            writer.flush();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignored
                }
            }

            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * 添加订单进行补单
     *
     * @throws IllegalArgumentException 如果 status 不是 0 或 1
     */
    public static 	 void addOrder(OfflineOrder order) {
    	
        synchronized(OfflineOrderStore.class) {
        	// An empty orderSn or status returns silently before the status check, so only a
        	// non-empty status other than "0" or "1" throws.
        	if(TextUtils.isEmpty(order.orderSn))
        		return;
        	 if(TextUtils.isEmpty(order.status))
             	return;
        	
            if( !order.status.equals(OfflineOrder.STATUS_SUCCESSFUL) && !order.status.equals(OfflineOrder.STATUS_FAILED)){
                throw new IllegalArgumentException("status should be either STATUS_SUCCESSFUL or STATUS_FAILED");
            }
            // For duplicates by orderSn, the entry already stored is kept; the new one is neither
            // merged nor saved.
            for (OfflineOrder order1 : pendingOrders) {
                if (order1.orderSn.equals(order.orderSn)) {
                    Logger.d(TAG, "order.orderSn exist:" + order.orderSn);
                    return;
                }
            }

            pendingOrders.add(order);
            saveOrders();

            if (GlobalConfig.debugMode) {
                Log.i(TAG, "Supporting order: " + order);
            }
        }
    }

    /**
     * 重试补单
     */
    public static void retryPendingOrders() {
        RequestHelper.getExecutor().execute(new RetryOrdersTask());
    }

    public static void reportOrder(OfflineOrder order) {
        new OrderReporter().send(order);
    }

    /**
     * This shares the class lock with addOrder and RetryOrdersTask. Breaking right after remove
     * keeps the for-each from touching the changed list. The file is rewritten even when no
     * orderSn matched.
     */
    static synchronized void removeOrder(OfflineOrder order) {
        for (OfflineOrder o : pendingOrders) {
            if (o.orderSn.equals(order.orderSn)) {
                pendingOrders.remove(o);
                break;
            }
        }
        saveOrders();
    }

    public static String createOrderSn() {
    	String orderId = "";
    	String uid      = ""+DeviceInfo.getInstance().getUserInfo().uid;
    	String timestamp = new SimpleDateFormat("yyyyMMddHms").format(new Date());
    	orderId += timestamp;
    	// Example: uid 42 and random 123 give "42123", which is five characters, so seven zeros
    	// are appended to make "421230000000"; the timestamp goes before it. nextInt(99999) yields
    	// 0 to 99998. A string already 12 characters or longer is left as it is and never cut.
    	String uuid = uid + new Random().nextInt(99999);
    	// pad with zeros to at least 12 characters
    	if(uuid.length() < 12) {
    		uuid+= new String(new char[12-uuid.length()]).replace("\0", "0");
    	}
    	orderId += uuid;
    	return orderId;
    }

    static final class OrderReporter {
        /**
         * Counts failed sends for this reporter. reportOrder creates a new reporter on each call,
         * so every report starts from zero.
         */
        int retryCount = 0;

        private OrderReporter() {
        }

        public final void send(final OfflineOrder order) {
            // Only order.extras is posted as the request parameters; orderSn and status stay local
            // and are used to match the order in the store.
            RequestHelper.request("POST", "v1/order/create_abnormity",  order.extras, 1048576,   null, new OrderReportCallback(this, order));
        }
    }

    public static class OfflineOrder {
        public static final String STATUS_SUCCESSFUL = "1";
        public static final String STATUS_FAILED = "0";

        public String orderSn;
        public String status;
        public Map<String,Object> extras;

        /**
         * This Gson JSON is what saveOrders encrypts, so fields added to this class change the
         * stored line format.
         */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
