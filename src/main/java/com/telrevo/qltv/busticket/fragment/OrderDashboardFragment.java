/*
 * Main bus ticket search screen. It shows the departure, destination and date held in the shared
 * action data, and sends taps on each to other screens through the numeric action codes passed to
 * doAction. A query needs non-empty departure and destination texts. It saves a route history list
 * under "histroyStations" and then fires action 1003. Tapping a history row loads that route back
 * into the action data. bindStations then copies the destination to the button, to tocid, and to
 * the "btcname" and "btcid" preferences.
 */
package com.telrevo.qltv.busticket.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.busticket.utils.CalendarUtil;
import com.telrevo.qltv.busticket.utils.ListSet;
import com.telrevo.qltv.busticket.utils.SharedPreferencesUtil;
import com.telrevo.qltv.util.StaticMethod;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class OrderDashboardFragment extends BaseContentFragment {

    private List<String> historyStations;
    private Button fromAddr, toAddr;
    /**
     * tocid holds the destination station code that goes into each history entry.
     */
    private String tocid, toAd;

    private SharedPreferences userInfo;
    private View footerView;

    @Override
    public int getTitleResourceId() {
        return R.string.bus_tickets_order_title;
    }

    @Override
    public NavbarFragment.NavbarStyle getNavbarStyle() {
        return NavbarFragment.NavbarStyle.TopMenu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        footerView = inflater.inflate(R.layout.bus_tickets_order_history_list_footer, null);
        return inflater.inflate(R.layout.bus_tickets_order_dashboard_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userInfo = StaticMethod.getSharedPreferences(getActivity());

        // 出发地
        fromAddr = (Button) getActivity().findViewById(R.id.bus_tickets_order_from_button);
        fromAddr.setText(actionListener.getActionData().getFromStation());
        fromAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddr.clearFocus();
                actionListener.doAction(1015);
            }
        });

        // 目的地
        toAddr = (Button) getActivity().findViewById(R.id.bus_tickets_order_to_edittext);
        toAddr.setText(actionListener.getActionData().getToStation());
        // The code is taken from the action data so that a query made without re-picking the
        // destination still records a code.
        tocid = actionListener.getActionData().getToStationCode();
        toAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.doAction(1001);
            }
        });

        // 日历
        TextView fromDate = (TextView) getActivity().findViewById(R.id.bus_tickets_order_from_date_textview);
        Calendar calendar = actionListener.getActionData().getCurrentCalendar();
        // With no date in the action data, today's date is shown; this value is only displayed and
        // not stored back.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        fromDate.setText(CalendarUtil.getDayString(calendar, getString(R.string.bus_tickets_order_date_format)));
        getActivity().findViewById(R.id.bus_tickets_order_from_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddr.clearFocus();
                actionListener.doAction(1002);
            }
        });

        // 查询
        Button queryButton = (Button) getActivity().findViewById(R.id.bus_tickets_order_query_button);
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddr.clearFocus();
                // Both station texts must be non-empty; otherwise an alert is shown and nothing is
                // saved or fired.
                if (toAddr.getText().toString().length() == 0 || fromAddr.getText().length() == 0) {
                    actionListener.showAlert("信息确认", "请检查出发地及目的地是否正确，谢谢！");
                } else {
                    Set<String> historySet = new ListSet<String>();
                    // History entries use the form from + "至" + to + "至" + code, e.g. "A至B至123".
                    String his = fromAddr.getText() + "至" + toAddr.getText() + "至" + tocid;
                    historySet.add(his);
                    // The new entry is added first, then earlier entries that differ from it.
                    // count starts at 1 and grows with each such entry, so the loop breaks once
                    // ten have been passed, giving at most eleven saved entries.
                    if (!historyStations.isEmpty()) {
                        int max = 10, count  = 1;
                        Log.e("history his ---> ", his);
                        for (String value : historyStations) {
                            Log.e("history value ---> ", value);
                            if (!his.equals(value)) {
                                historySet.add(value);
                                count ++;
                                if (count > max) {
                                    break;
                                }
                            }
                        }
                    }
                    SharedPreferencesUtil.setStringArray(getActivity(), "histroyStations", historySet);
                    actionListener.doAction(1003);
                }
            }
        });

        // 历史记录
        ListView historyList = (ListView) getActivity().findViewById(R.id.bus_tickets_order_history_listview);
        // Loaded here, before the query button can be pressed, because the query listener reads
        // this field.
        historyStations = SharedPreferencesUtil.getStringArray(getActivity(), "histroyStations");
        HistoryListAdapter historyAdapter = new HistoryListAdapter(getActivity(),
                R.layout.bus_tickets_order_history_list_item, historyStations);
        // The footer is added before setAdapter, which older ListView versions require.
        historyList.addFooterView(footerView);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at position historyStations.size(), so this guard ignores taps
                // on it.
                if (position < historyStations.size()) {
                    String stations = historyStations.get(position);
                    actionListener.getActionData().setStationWithHistory(stations);
                    bindStations();
                }
            }
        });

        if (toAd != null) {
            actionListener.getActionData().setStationWithHistory(fromAddr.getText() + "至" + toAd + "至" + tocid);
            bindStations();
        }
    }

    private void bindStations(){
        DoActionData data = actionListener.getActionData();
        // If the action data has no destination, the button, tocid and preferences keep their
        // previous values.
        if (data.getToStation() != null) {
            SharedPreferences.Editor editor = userInfo.edit();
            // The destination name and code are stored under "btcname" and "btcid"; commit writes
            // them synchronously.
            editor.remove("btcname");
            editor.remove("btcid");
            editor.putString("btcname", data.getToStation());
            editor.putString("btcid", data.getToStationCode());
            editor.commit();
            toAddr.setText(data.getToStation());
            tocid = data.getToStationCode();
        }
    }


    class HistoryListAdapter extends ArrayAdapter<String> {

        public HistoryListAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.bus_tickets_order_history_list_item, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.list_item_text);
            // Entries have the form from至to至code, so "A至B至123" splits into three parts and is
            // shown as "A至B", leaving the code out of the displayed text.
            String[] content = getItem(position).split("至");
            textView.setText(content[0] + "至" + content[1]);
            return view;
        }
    }
}
