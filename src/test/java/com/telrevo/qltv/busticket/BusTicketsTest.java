/*
 * Drives BusTickets_Home_Activity, which swaps fragments in R.id.bus_tickets_content. The flow
 * runs from the dashboard through station choice and the day's bus list, then contact choice, the
 * order and pay screen, and finally the ticket and its barcode. The stub's BusRoutes supplies
 * stations, buses, contacts and payment results. The helpers below always read from the current
 * host and its visible fragment.
 */
package com.telrevo.qltv.busticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.StubTestBase;
import com.telrevo.qltv.busticket.fragment.OrderBusDataListFragment;
import com.telrevo.qltv.busticket.fragment.OrderBusDataPayFragment;
import com.telrevo.qltv.busticket.fragment.OrderContactChoiceFragment;
import com.telrevo.qltv.busticket.fragment.OrderDashboardFragment;
import com.telrevo.qltv.busticket.fragment.OrderShowBarcodeFragment;
import com.telrevo.qltv.busticket.fragment.OrderStartCityChoiceFragment;
import com.telrevo.qltv.busticket.fragment.OrderTicketDetailFragment;
import com.telrevo.qltv.busticket.utils.CalendarUtil;
import com.telrevo.qltv.busticket.webservices.OrderServer;
import com.telrevo.qltv.busticket.webservices.TicketBuy;
import com.telrevo.qltv.common.BaseAdWeb;
import com.telrevo.qltv.personal.activity.LoginActivity;
import com.telrevo.qltv.util.Constant;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BusRoutes;

public class BusTicketsTest extends StubTestBase {

    /**
     * The activity under test. Each start() replaces it, and every helper reads from it.
     */
    private BusTickets_Home_Activity host;

    @Test
    public void searchFormFillsFromTheServiceAndKeepsTheRoute() {
        start();
        click(R.id.bus_tickets_order_query_button);
        // Querying with no stations chosen shows an alert instead of a list.
        assertEquals("请检查出发地及目的地是否正确，谢谢！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        click(R.id.bus_tickets_order_from_button);
        assertTrue(screen() instanceof OrderStartCityChoiceFragment);
        // The departure chooser fills from the service with two stations; row 0 is 长途汽车总站.
        waitFor(() -> list().getAdapter().getCount() == 2);
        tapRow(list(), 0);
        assertEquals("长途汽车总站", text(R.id.bus_tickets_order_from_button));

        click(R.id.bus_tickets_order_to_edittext);
        ((EditText) host.findViewById(R.id.busticket_search_edit)).setText("青");
        click(R.id.busticket_search_btn);
        waitFor(() -> list().getAdapter().getCount() == 2);
        tapRow(list(), 1);
        assertEquals("青州", text(R.id.bus_tickets_order_to_edittext));

        // A complete query opens the day list, and the navbar's left button goes back to the
        // dashboard.
        click(R.id.bus_tickets_order_query_button);
        assertTrue(screen() instanceof OrderBusDataListFragment);
        click(R.id.bus_tickets_navbar_left);
        assertTrue(screen() instanceof OrderDashboardFragment);

        // A new visit lists the route, and choosing it takes its destination with its code.
        start();
        ListView history = (ListView) host.findViewById(R.id.bus_tickets_order_history_listview);
        // The history list on the fresh dashboard has two rows, with the saved route first.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("长途汽车总站至青州", rowText(history, 0, R.id.list_item_text));
        tapRow(history, 0);
        assertEquals("青州", text(R.id.bus_tickets_order_to_edittext));
        // Picking the route restores the destination code as well as its name.
        assertEquals("2002", host.getActionData().getToStationCode());
    }

    @Test
    public void datePickerSetsTheTravelDay() {
        start();
        click(R.id.bus_tickets_order_from_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The test picks the day after tomorrow. The label is checked in the 年月日 form the screen
        // uses.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 2);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(R.id.bus_tickets_order_from_date_textview).equals(CalendarUtil.getDayString(day, "yyyy年MM月dd日")));
    }

    @Test
    public void dayListShowsTheDaysBusesAndMovesByDay() {
        start();
        // Destination 2002 has no buses today. The empty view shows, and the previous-day button
        // is disabled on today.
        openList("2002");
        waitFor(() -> host.findViewById(R.id.bus_tickets_order_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list().getVisibility());
        assertFalse(host.findViewById(R.id.bus_tickets_day_pre_month_button).isEnabled());

        click(R.id.bus_tickets_day_next_month_button);
        waitFor(() -> list().getVisibility() == View.VISIBLE);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // Moving one day on shows tomorrow in yyyy-MM-dd, with two buses; the first leaves at
        // 16:20 with 30 seats.
        assertEquals(CalendarUtil.getDayString(tomorrow, "yyyy-MM-dd"), text(R.id.bus_tickets_day_title));
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("16:20", rowText(list(), 0, R.id.bus_tickets_time));
        assertEquals("余票:30", rowText(list(), 0, R.id.bus_tickets_count));

        click(R.id.bus_tickets_day_pre_month_button);
        waitFor(() -> host.findViewById(R.id.bus_tickets_order_empty).getVisibility() == View.VISIBLE);
        // Stepping back returns to today and its empty view.
        assertEquals(CalendarUtil.getDayString(Calendar.getInstance(), "yyyy-MM-dd"), text(R.id.bus_tickets_day_title));

        // The ad banner shows the bus ad's picture, and a tap opens its link.
        waitFor(() -> ((ImageView) host.findViewById(R.id.bus_tickets_order_ad)).getDrawable() != null);
        click(R.id.bus_tickets_order_ad);
        Intent ad = shadowOf(host).getNextStartedActivity();
        // The ad opens BaseAdWeb with its link under the "URL" extra.
        assertEquals(BaseAdWeb.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://www.qltv.example/busticket/ad.html", ad.getStringExtra("URL"));
    }

    @Test
    public void choosingABusLogsInThenAContactIsAddedAndChosen() throws Exception {
        start();
        openList("2001");
        // Route 2001 lists three buses. Choosing one while logged out starts LoginActivity and
        // stays on the list.
        waitFor(() -> list().getAdapter().getCount() == 3);
        tapRow(list(), 0);
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(screen() instanceof OrderBusDataListFragment);

        Constant.userId = 1;
        // Returning RESULT_OK from the login, with a user id now set, moves on to contact choice.
        shadowOf(host).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(screen() instanceof OrderContactChoiceFragment);
        // The loaded contacts reach the adapter on the UI thread, not behind the list's back.
        CountDownLatch loaded = new CountDownLatch(1);
        // A no-op queued on the serial executor runs only after tasks queued before it. Once the
        // latch opens, the contact load's background work has finished, and the list's count must
        // match its adapter's.
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        assertTrue(loaded.await(30, TimeUnit.SECONDS));
        assertEquals(list().getCount(), list().getAdapter().getCount());
        // The seeded user has one contact.
        waitFor(() -> list().getAdapter().getCount() == 1);
        click(R.id.bus_tickets_contact_switch);
        ((EditText) host.findViewById(R.id.bus_tickets_name_add)).setText("李华");
        ((EditText) host.findViewById(R.id.bus_tickets_personid_add)).setText("370100199202020022");
        ((EditText) host.findViewById(R.id.bus_tickets_phone_add)).setText("13900000002");
        click(R.id.bus_tickets_contact_ok);
        waitFor(() -> list().getAdapter().getCount() == 2);
        // Confirming hides the add form and stores the contact on the server as the user's second
        // entry.
        assertEquals(View.GONE, host.findViewById(R.id.bus_tickets_contact_add_layout).getVisibility());
        assertEquals("李华", new OrderServer().getContactList("1").get(1).getName());

        tapRow(list(), 1);
        click(R.id.bus_tickets_contact_submit);
        assertTrue(screen() instanceof OrderBusDataPayFragment);
        assertEquals("李华", text(R.id.bus_tickets_name));
        assertEquals("13900000002", text(R.id.bus_tickets_phone));
        assertEquals("总站-青岛", text(R.id.bus_tickets_stations));
        // The pay screen shows the chosen contact, the stations and the total; note the two spaces
        // after the currency sign.
        assertEquals("￥  110", text(R.id.bus_tickets_totalprice));

        // A unit price with a fraction is totalled in full.
        click(R.id.bus_tickets_navbar_left);
        click(R.id.bus_tickets_navbar_left);
        waitFor(() -> list().getAdapter().getCount() == 3);
        tapRow(list(), 1);
        waitFor(() -> list().getAdapter().getCount() == 2);
        click(R.id.bus_tickets_contact_submit);
        assertEquals("￥  98.5", text(R.id.bus_tickets_totalprice));
    }

    @Test
    public void submitBooksSeatsOnceAndPayAnswersUnpaid() {
        openPay("2001");
        click(R.id.bus_tickets_submit);
        // The first submit books the order, but payment is reported unpaid. The button is enabled
        // again, the screen stays on pay, and the route has 19 seats left.
        AlertDialog unpaid = waitForAlert(null);
        assertEquals("订单尚未支付，请完成支付后再试", shadowOf(unpaid).getMessage());
        assertTrue(host.findViewById(R.id.bus_tickets_submit).isEnabled());
        assertTrue(screen() instanceof OrderBusDataPayFragment);
        assertEquals("19", seatsLeft("2001"));

        // Trying again pays the same order and books no more seats.
        click(R.id.bus_tickets_submit);
        // The wait needs an alert other than the previous one, so it does not match the old dialog
        // again.
        waitForAlert(unpaid);
        assertEquals("19", seatsLeft("2001"));
    }

    @Test
    public void fullBusIsRefusedWithTheServicesReason() {
        // Route 2003 is full, and the service's own reason is shown.
        openPay("2003");
        click(R.id.bus_tickets_submit);
        assertEquals("余票不足", shadowOf(waitForAlert(null)).getMessage());
        assertTrue(host.findViewById(R.id.bus_tickets_submit).isEnabled());
        assertTrue(screen() instanceof OrderBusDataPayFragment);
    }

    @Test
    public void paidOrderShowsTheTicketAndItsBarcode() {
        // The stub is told to report payments as successful, so submitting leads on to the ticket
        // detail.
        BusRoutes.paymentsSucceed = true;
        openPay("2001");
        click(R.id.bus_tickets_submit);
        waitFor(() -> screen() instanceof OrderTicketDetailFragment);
        SubmitOrderModel ticket = host.getActionData().getBusDataOrder().getBusTicket();
        assertEquals("26号", text(R.id.bus_tickets_bussite));
        // The password and ticket number shown come from the order stored in the host's action
        // data.
        assertEquals("取票密码：" + ticket.getVerificationCode(), text(R.id.bus_tickets_num_pwd));
        assertEquals("票 号：" + ticket.getOrderno(), text(R.id.bus_tickets_barcode));
        assertEquals("3 号", text(R.id.bus_tickets_doornumber));

        // Tapping the ticket number opens the barcode screen with an image. Each back step goes
        // one screen up, to the ticket and then the dashboard.
        click(R.id.bus_tickets_barcode);
        assertTrue(screen() instanceof OrderShowBarcodeFragment);
        assertNotNull(((ImageView) host.findViewById(R.id.bus_tickets_barcode_image)).getDrawable());
        click(R.id.bus_tickets_navbar_left);
        assertTrue(screen() instanceof OrderTicketDetailFragment);
        click(R.id.bus_tickets_navbar_left);
        assertTrue(screen() instanceof OrderDashboardFragment);
    }

    private void start() {
        host = Robolectric.buildActivity(BusTickets_Home_Activity.class).setup().get();
    }

    private void openList(String portID) {
        // The departure is fixed to station code "101" and only the destination code varies.
        // Callers then wait on the day list.
        host.getActionData().setFromStation("长途汽车总站", "101");
        host.getActionData().setToStation("", portID);
        host.doAction(1003);
    }

    /** Logged in, the first bus of the route chosen for the seeded contact: the order screen. */
    private void openPay(String portID) {
        Constant.userId = 1;
        start();
        openList(portID);
        // Waits for the route's buses, picks the first, and waits for the user's single seeded
        // contact before choosing it.
        waitFor(() -> list().getAdapter().getCount() > 1);
        tapRow(list(), 0);
        waitFor(() -> list().getAdapter().getCount() == 1);
        tapRow(list(), 0);
        click(R.id.bus_tickets_contact_submit);
        assertTrue(screen() instanceof OrderBusDataPayFragment);
    }

    /**
     * Asks the service directly for today's buses from "101" to the given destination and returns
     * the first bus's remaining seats.
     */
    private String seatsLeft(String portID) {
        String today = CalendarUtil.getDayString(Calendar.getInstance(), "yyyy-MM-dd");
        return TicketBuy.getTicketList("101", today, today, portID).getData().getList().get(0).getRemainseats();
    }

    private static AlertDialog waitForAlert(AlertDialog before) {
        // ProgressDialog is also an AlertDialog and shows while a request runs, so it is skipped.
        // A null before accepts any showing alert.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Fragment screen() {
        // The fragment currently shown in the host's content container.
        return host.getFragmentManager().findFragmentById(R.id.bus_tickets_content);
    }

    private ListView list() {
        // Finds whichever list the current fragment shows under the platform list id.
        return (ListView) host.findViewById(android.R.id.list);
    }

    private void click(int id) {
        // performClick returns true only when a click listener ran, so a tap on an inert view
        // fails the test.
        assertTrue(host.findViewById(id).performClick());
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private static void tapRow(ListView list, int position) {
        // A fresh row view is built from the adapter, and the position is also passed as the row
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String rowText(ListView list, int position, int id) {
        // Reads from a fresh adapter row rather than an on-screen child, so rows that have not
        // been laid out can still be read.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
