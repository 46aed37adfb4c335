/*
 * Calls EasySupportClient against the backend that Host starts once for the class and checks the
 * decoded ApiResponse envelope: a login and its refusal code, and list paging by page index and
 * size. Each request reports into a Reply, whose await keeps the main looper running until an
 * answer arrives.
 */
package com.android.zalletix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.zalletix.Host;

import com.android.volley.VolleyError;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.util.PasswordEncryptor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's client and HttpRequester against the backend stand-in: the envelope and paging. */
@RunWith(RobolectricTestRunner.class)
public class EasySupportClientTest {

    @BeforeClass
    public static void backend() throws Exception {
        Host.startBackend();
    }

    /** Collects the one reply of a request, as the app's callbacks receive it. */
    private static class Reply extends ApiCallback {
        /**
         * Filled by onSuccess or onFailure. Both stay null until an answer lands, which is what
         * await polls on.
         */
        JSONObject json;
        VolleyError error;

        Reply() {
            super(Host.app());
        }

        @Override
        public void onSuccess(JSONObject response) {
            json = response;
        }

        @Override
        public void onFailure(VolleyError e) {
            error = e;
        }

        /**
         * Idles in 50 ms steps at most 200 times (about 10 s) and stops early once either field is
         * set. A transport failure still ends in the assertNotNull failing, since only json is
         * checked.
         */
        ApiResponse await() throws InterruptedException {
            for (int i = 0; i < 200 && json == null && error == null; i++) {
                Host.idleFor(50);
            }
            assertNotNull("no reply", json);
            return new ApiResponse(json);
        }
    }

    @Test
    public void loginAnswersTheCustomerOrRefusesAWrongPasswordWithItsCode() throws Exception {
        Reply good = new Reply();
        EasySupportClient.getInstance().getMobileLogin("", Host.SEED_MOBILE, 1, PasswordEncryptor.encrypt(Host.SEED_PASSWORD), "1", "", good);
        ApiResponse ok = good.await();
        assertTrue(ok.isSuccess());
        assertEquals(1001, ok.getInt("customerId"));

        Reply bad = new Reply();
        // Same call with a different digest: the refusal must still be an envelope whose Result
        // parses as a JSON object.
        EasySupportClient.getInstance().getMobileLogin("", Host.SEED_MOBILE, 1, PasswordEncryptor.encrypt("wrong"), "1", "", bad);
        ApiResponse refused = bad.await();
        assertFalse(refused.isSuccess());
        assertTrue(refused.isFailure());
        assertEquals("001", refused.getCode());
        assertFalse(refused.getMessage().isEmpty());
        assertNotNull(new JSONObject(refused.getResult()));
    }

    @Test
    public void listsArePagedByPageIndexAndPageSizeAgainstTheirTotal() throws Exception {
        Reply first = new Reply();
        EasySupportClient.getInstance().getNewCustomerAllOrderList(1001, 1, 4, 0, first);
        ApiResponse page1 = first.await();
        int total = page1.getTotal();
        assertTrue(total > 4);
        assertEquals(4, new JSONArray(page1.getString("orderList")).length());

        // Ceiling division: with a total of 10 and a page size of 4, (10 + 3) / 4 = 3 pages, and
        // the last page holds 10 - 4 * 2 = 2 rows.
        int lastPage = (total + 3) / 4;
        Reply last = new Reply();
        EasySupportClient.getInstance().getNewCustomerAllOrderList(1001, lastPage, 4, 0, last);
        assertEquals(total - 4 * (lastPage - 1), new JSONArray(last.await().getString("orderList")).length());
    }
}
