/*
 * Robolectric tests of the dealer page, opened the way a car source's detail opens it. They check
 * the header name and address and the five-item brand grid. In the list, the first row leads to
 * the filtered list with the dealer's id and later rows open a car's detail. Sharing works
 * directly, while calling first asks for a login. Other tests check the empty view for a user with
 * no cars and that closing the page leaves no threads. Data is read from and added to the
 * StubServer users and cars maps.
 */
package com.obdator.personcenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.car.CarSourceDetailActivity;
import com.obdator.filter.FilterAndListActivity;
import com.obdator.firstpage.MyViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static com.obdator.TestApp.*;
import static com.obdator.common.BaseScreenTest.leavesNoThreads;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DealerTest {

    /** The dealer page as a car source's detail opens it. */
    static DealerActivity open(String partId, String partyName) {
        Activity from = host();
        // Opens the page through its static show method from a host activity, then takes the
        // DealerActivity that host started.
        DealerActivity.show(from, partId, partyName);
        return next(from, DealerActivity.class);
    }

    static MyViewHolder row(DealerActivity page, int position) {
        // Null while the position is not laid out, so callers wait on it.
        return (MyViewHolder) ((RecyclerView) page.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void dealerPageShowsBrandsCarsAndContacts() {
        StubServer server = server();
        // Finds the dealer in the stub users by telephone. get() throws if no user matches,
        // failing the test early.
        StubServer.R dealer = server.users.values().stream().filter(u -> "13900000001".equals(u.s("tel"))).findFirst().get();
        StubServer.R car = server.cars.values().stream().filter(c -> dealer.s("userId").equals(c.s("userId"))).findFirst().get();
        // Copies one of the dealer's cars under the new sourceId 99999, which adds a car to that
        // dealer's list. The finally block removes it so the shared server data is unchanged for
        // later tests.
        StubServer.R sixth = new StubServer.R();
        sixth.putAll(car);
        sixth.put("sourceId", "99999");
        server.cars.put("99999", sixth);
        try {
            DealerActivity page = open(dealer.s("userId"), "津港名车行");
            RecyclerView list = page.findViewById(R.id.recyclerview);
            // Waits for six items in the list and for row 1 to be bound, since the clicks below
            // need it.
            waitFor(() -> list.getAdapter().getItemCount() == 6 && row(page, 1) != null);
            assertEquals("津港名车行", ((TextView) page.findViewById(R.id.name_tv)).getText().toString());
            assertEquals(dealer.s("address"), ((TextView) page.findViewById(R.id.address_tv)).getText().toString());
            assertEquals(5, ((GridView) page.findViewById(R.id.gv)).getAdapter().getCount());
            assertEquals("平行进口车", row(page, 0).name.getText().toString());

            // Row 0 is a header with a visible "more" part. Clicking it opens the filtered list
            // with the dealer's id as partyId.
            assertEquals(View.VISIBLE, row(page, 0).more.getVisibility());
            row(page, 0).itemView.performClick();
            Intent more = started(page);
            assertEquals(FilterAndListActivity.class.getName(), more.getComponent().getClassName());
            assertEquals(dealer.s("userId"), more.getStringExtra("partyId"));
            row(page, 1).itemView.performClick();
            Intent detail = started(page);
            assertEquals(CarSourceDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The detail's carSourceID must be a real key in the server's cars.
            assertTrue(server.cars.containsKey(detail.getStringExtra("carSourceID")));

            page.findViewById(R.id.share_view).performClick();
            share();
            page.findViewById(R.id.call_tel).performClick();
            // Calling while logged out opens the login screen first. After logging in, the call
            // intent carries a tel: URI with the dealer's number.
            assertEquals(LoginActivity.class.getName(), started(page).getComponent().getClassName());
            login("13700000003");
            assertEquals("tel:13900000001", call(page).getDataString());
        } finally {
            server.cars.remove("99999");
        }
    }

    @Test
    public void dealerWithoutCarsShowsTheEmptyView() {
        StubServer server = server();
        StubServer.R buyer = server.users.values().stream().filter(u -> "13700000003".equals(u.s("tel"))).findFirst().get();
        // The buyer account has no cars on sale, so the page shows its empty view with the prompt
        // text and no rows.
        DealerActivity page = open(buyer.s("userId"), "买家");
        waitFor(() -> page.findViewById(R.id.no_view).getVisibility() == View.VISIBLE);
        assertEquals("您没有在售车源，请发布", ((TextView) page.findViewById(R.id.no_tv)).getText().toString());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void closedDealerPageLeavesNoThreads() {
        StubServer.R dealer = server().users.values().stream().filter(u -> "13900000001".equals(u.s("tel"))).findFirst().get();
        Activity from = host();
        DealerActivity.show(from, dealer.s("userId"), "津港名车行");
        // leavesNoThreads is given the opener, the page class and a wait for row 1, so the page
        // has loaded before it is closed.
        leavesNoThreads(from, DealerActivity.class, page -> waitFor(() -> row(page, 1) != null));
    }
}
