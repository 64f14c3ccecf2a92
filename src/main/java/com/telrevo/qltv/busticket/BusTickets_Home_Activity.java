/*
 * Runs the ticket flow in one activity: onCreate adds the navbar, the dashboard and the tab bar,
 * and afterwards only the content slot is replaced as screens send action codes to doAction. Each
 * replacement goes on the back stack, and every back stack change restyles the navbar and tab bar
 * for the screen now shown. All screens share one DoActionData. Booking runs on an AsyncTask and
 * reports to the current screen through callBack.
 */
package com.telrevo.qltv.busticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;

import com.google.gson.reflect.TypeToken;
import com.telrevo.qltv.R;
import com.telrevo.qltv.busticket.data.ContactEntity;
import com.telrevo.qltv.busticket.fragment.BaseContentFragment;
import com.telrevo.qltv.busticket.fragment.DoActionData;
import com.telrevo.qltv.busticket.fragment.DoActionListener;
import com.telrevo.qltv.busticket.fragment.NavbarFragment;
import com.telrevo.qltv.busticket.fragment.OrderBusDataListFragment;
import com.telrevo.qltv.busticket.fragment.OrderBusDataPayFragment;
import com.telrevo.qltv.busticket.fragment.OrderCityChoiceFragment;
import com.telrevo.qltv.busticket.fragment.OrderContactChoiceFragment;
import com.telrevo.qltv.busticket.fragment.OrderDashboardFragment;
import com.telrevo.qltv.busticket.fragment.OrderShowBarcodeFragment;
import com.telrevo.qltv.busticket.fragment.OrderStartCityChoiceFragment;
import com.telrevo.qltv.busticket.fragment.OrderTicketDetailFragment;
import com.telrevo.qltv.busticket.fragment.TabbarFragment;
import com.telrevo.qltv.busticket.webservices.IWsdl2CodeEvents;
import com.telrevo.qltv.busticket.webservices.TicketBuy;
import com.telrevo.qltv.personal.activity.LoginActivity;
import com.telrevo.qltv.subway.util.JSONUtils;
import com.telrevo.qltv.util.Constant;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 长途汽车票: hosts the navbar, one screen (fragment) at a time and the tab bar, and moves between
 * the screens by the action codes they send. Screens that need a user open the login first.
 */
public class BusTickets_Home_Activity extends Activity implements DoActionListener, IWsdl2CodeEvents,
		FragmentManager.OnBackStackChangedListener {

	private static final int REQUEST_LOGIN = 1;
	/**
	 * One day in milliseconds as a long, so day counts multiply in long arithmetic.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * The one state object that every screen reaches through getActionData.
	 */
	private final DoActionData actionData = new DoActionData();
	private NavbarFragment navbar;
	private TabbarFragment tabbar;
	/** The screen that waits for the login. */
	private BaseContentFragment afterLogin;
	/** The ticket service's last fault, reported from a background thread. */
	private volatile String serviceFault;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_tickets_home_activity);
		// Set before the screens attach, because the commit below runs later.
		actionData.setTicketBuy(new TicketBuy(this, getString(R.string.bus_tickets_service_url)));
		navbar = new NavbarFragment();
		tabbar = new TabbarFragment();
		// The dashboard goes in without addToBackStack, so it remains when the back stack is
		// empty.
		getFragmentManager().beginTransaction().add(R.id.bus_tickets_navbar, navbar)
				.add(R.id.bus_tickets_content, new OrderDashboardFragment())
				.add(R.id.bus_tickets_tabbar, tabbar).commit();
		getFragmentManager().addOnBackStackChangedListener(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// By now onCreate's commit has run, so current() and the navbar view exist; adding the
		// first screens fires no back stack change.
		onBackStackChanged();
	}

	/** Shows the current screen's title, style and tab bar. */
	@Override
	public void onBackStackChanged() {
		// Runs after every push and pop, including the pops made by the back key.
		BaseContentFragment content = current();
		navbar.show(content);
		if (content.hideTabbar()) {
			tabbar.hide();
		} else {
			tabbar.show();
		}
		if (content instanceof OrderDashboardFragment) {
			tabbar.setTabSelection(0);
		}
	}

	private BaseContentFragment current() {
		return (BaseContentFragment) getFragmentManager().findFragmentById(R.id.bus_tickets_content);
	}

	private void show(BaseContentFragment screen) {
		// A userId of 0 means nobody is logged in; the screen waits in afterLogin and nothing is
		// pushed.
		if (screen.needLogin() && Constant.userId == 0) {
			afterLogin = screen;
			startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
			return;
		}
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// The screens look their views up in the whole activity, so the old screen has to leave
		// before the new one starts (and return in the same order), which reordering would undo.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			transaction.setReorderingAllowed(false);
		}
		transaction.replace(R.id.bus_tickets_content, screen).addToBackStack(null).commit();
		// Runs the replace at once, so current() and the bars already show the new screen when
		// show returns.
		getFragmentManager().executePendingTransactions();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK && afterLogin != null) {
			show(afterLogin);
		}
		// Cleared on every result, so a cancelled login drops the waiting screen.
		afterLogin = null;
	}

	private void back() {
		// The stack is empty once every shown screen has been popped and only the dashboard is
		// left, so going back from there finishes the activity.
		if (!getFragmentManager().popBackStackImmediate()) {
			finish();
		}
	}

	@Override
	public DoActionData getActionData() {
		return actionData;
	}

	@Override
	public void doAction(int action) {
		switch (action) {
		case 10: // the order tab
		case -10: // the ticket detail's left button
			// Pops every entry back to the dashboard; the explicit refresh covers an empty stack,
			// where nothing pops and no listener fires.
			getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			onBackStackChanged();
			break;
		case 30: // the third tab, which has no screen
			tabbar.setTabSelection(2);
			break;
		case 1015:
			show(new OrderStartCityChoiceFragment());
			break;
		case 1001:
			show(new OrderCityChoiceFragment());
			break;
		case 1002:
		case 1004:
			pickDate();
			break;
		case 1003:
			show(new OrderBusDataListFragment());
			break;
		case 1005: // a bus was chosen
			show(new OrderContactChoiceFragment());
			break;
		// Activity.RESULT_OK is -1, the code a screen sends for a finished choice.
		case RESULT_OK:
			// The chosen contact goes on to the order; any other choice returns to the screen that asked.
			if (current() instanceof OrderContactChoiceFragment) {
				show(new OrderBusDataPayFragment());
			} else {
				back();
			}
			break;
		case 1013:
			submitOrder();
			break;
		case 1009:
			show(new OrderTicketDetailFragment());
			break;
		case 1010: // the ticket detail's barcode
			show(new OrderShowBarcodeFragment());
			break;
		// Catches RESULT_CANCELED, which is 0 and is the default left button code, and any unknown
		// code; all of them go back one screen.
		default:
			back();
			break;
		}
	}

	/** A travel day from today through the bookable days; the screen reloads with it. */
	private void pickDate() {
		// This is the shared calendar itself, so the day set here is what every screen reads.
		final Calendar calendar = actionData.getCurrentCalendar();
		DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// month is zero-based, as Calendar expects; the time of day stays as it was.
				calendar.set(year, month, day);
				Fragment screen = current();
				// The detach runs first: run together with the attach, it would leave the screen as it was.
				getFragmentManager().beginTransaction().detach(screen).commit();
				getFragmentManager().executePendingTransactions();
				// Attaching again rebuilds the screen's view, which reloads it for the new day.
				getFragmentManager().beginTransaction().attach(screen).commit();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		long now = System.currentTimeMillis();
		Calendar today = Calendar.getInstance();
		// The minimum is midnight today rather than now, so today stays pickable while earlier
		// days are not.
		dialog.getDatePicker().setMinDate(new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH)).getTimeInMillis());
		// Example: with bus_tickets_ticket_days at 3 the maximum is now + 2 × DAY, so today and
		// the next two days can be picked.
		dialog.getDatePicker().setMaxDate(now + (getResources().getInteger(R.integer.bus_tickets_ticket_days) - 1) * DAY);
		dialog.show();
	}

	/**
	 * Books the chosen bus for the contact with the ticket service, once per order, and tells the
	 * order screen how it went.
	 */
	private void submitOrder() {
		final SubmitOrderModel ticket = actionData.getBusDataOrder().getBusTicket();
		// An order number means this order is already booked; submitting again repeats the success
		// instead of booking twice.
		if (ticket.getOrderno() != null) {
			callBack(true);
			return;
		}
		final ContactEntity contact = actionData.getContact();
		final String code = getString(R.string.bus_tickets_verfity_code);
		// Cleared so a fault from an earlier attempt is not shown for this one; it is volatile
		// because it may be written off the main thread.
		serviceFault = null;
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return actionData.getTicketBuy().orderTickets(ticket.getDepartdate(), ticket.getSchedulecode(),
						ticket.getBusPK(), ticket.getTicketnum(), "0", actionData.getFromStationCode(),
						actionData.getToStationCode(), contact.getName(), contact.getPhoneNubmer(), "0",
						contact.getPersonId(), code);
			}

			@Override
			protected void onPostExecute(String reply) {
				// A reply that does not parse, or one without an order number, counts as a
				// failure.
				SubmitOrderModel booked = JSONUtils.fromJson(reply, new TypeToken<SubmitOrderModel>() {
				});
				if (booked != null && booked.getOrderno() != null) {
					// Fills the same object that actionData holds, so the next submit sees the
					// order number.
					ticket.setBooking(booked);
					callBack(true);
				} else {
					showAlert("订票", serviceFault != null ? serviceFault : "对不起，订票失败，请稍后再试");
					callBack(false);
				}
			}
		}.execute();
	}

	private void callBack(boolean isOK) {
		// A screen that does not implement actionCallBackListener gets no result.
		if (current() instanceof actionCallBackListener) {
			((actionCallBackListener) current()).callBack(isOK);
		}
	}

	@Override
	public void showAlert(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("确定", null).show();
	}

	@Override
	public void showWaitingCursor() {
		findViewById(R.id.bus_tickets_waiting).setVisibility(View.VISIBLE);
	}

	@Override
	public void hideWaitingCursor() {
		findViewById(R.id.bus_tickets_waiting).setVisibility(View.GONE);
	}

	@Override
	public boolean isInWaiting() {
		// The cursor's visibility is the only waiting flag kept.
		return findViewById(R.id.bus_tickets_waiting).getVisibility() == View.VISIBLE;
	}

	@Override
	public void checkAndCloseIMM() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// Nothing happens unless a view holds focus and the input method is active.
		if (focus != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	@Override
	public void Wsdl2CodeStartedRequest() {
	}

	@Override
	public void Wsdl2CodeFinished(String methodName, Object data) {
	}

	@Override
	public void Wsdl2CodeFinishedWithException(Exception ex) {
		// Only failures are kept; submitOrder shows this message after a failed booking.
		serviceFault = ex.getMessage();
	}

	@Override
	public void Wsdl2CodeEndedRequest() {
	}
}
