/*
 * Covers the number module in two ways: NumberMainActivity's programme list and direct calls to
 * the static RestService methods. Nothing here waits, so the list must already be filled when
 * setup returns, and the launch must already be queued when performItemClick returns.
 */
package com.telrevo.qltv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.StubTestBase;
import com.telrevo.qltv.common.model.BaseDataModel;
import com.telrevo.qltv.number.NumberMainActivity;
import com.telrevo.qltv.number.NumberMainModel;
import com.telrevo.qltv.number.PlaneQueryModel;
import com.telrevo.qltv.number.RestService;
import com.telrevo.qltv.violation.activity.PaperWebActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NumberMainActivityTest extends StubTestBase {

    @Test
    public void programmeListOpensProgrammePage() {
        NumberMainActivity activity = Robolectric.buildActivity(NumberMainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.number_list);
        assertEquals(27, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaperWebActivity.class.getName(), page.getComponent().getClassName());
        // The expected link comes from the clicked item's own model, so the check holds for
        // whatever link position 1 carries.
        assertEquals(((NumberMainModel) list.getAdapter().getItem(1)).getLink(), page.getStringExtra("url"));
    }

    @Test
    public void restServiceFetchesProgrammesAndFlights() {
        ArrayList<NumberMainModel> main = RestService.getMainList().getData();
        assertEquals(2, main.size());
        assertEquals("晚间新闻", main.get(0).getTitle());
        assertEquals(2, RestService.getDetailList("1").getData().size());

        // The last argument is an empty string. Prices come back as strings, and an airline that
        // is absent from the answer's aircode block reads as null, as CZ does here.
        BaseDataModel<PlaneQueryModel> flights = RestService.getFlightListDetail("TNA", "PEK", "2014-03-20", "");
        assertEquals(2, flights.getData().getList_data().size());
        assertEquals("680", flights.getData().getList_data().get(0).getPrice());
        assertNotNull(flights.getData().getChoose().getAircode().getMU());
        assertNull(flights.getData().getChoose().getAircode().getCZ());
    }
}
