/*
 * Lets the user search for a bus destination and pick one as the trip's arrival station. The
 * search button starts a CommetTask. Its getData fetches destinations for the typed text and the
 * departure station code held in the shared action data, and stores the result in the stations
 * field. The first Runnable passed to execute reads that field and rebuilds the list over it.
 * Tapping a row writes that port's name and ID into the action data as the destination and reports
 * RESULT_OK to the action listener.
 */
package com.telrevo.qltv.busticket.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.busticket.BtCityData;
import com.telrevo.qltv.busticket.BtToCityModel;
import com.telrevo.qltv.busticket.webservices.TicketBuy;
import com.telrevo.qltv.common.model.BaseDataModel;
import com.telrevo.qltv.disclosure.http.BaseTask;
import com.telrevo.qltv.util.StaticMethod;

public class OrderCityChoiceFragment extends BaseContentFragment {

    private ListView listView;
    private CityChoiceAdapter mAdapter;

    /**
     * The model the current adapter shows; the item click handler indexes into it, so it must
     * always be swapped together with the adapter.
     */
    private BtToCityModel mModels;

    private BtCityData mCityData;
    private EditText mEditText;
    private ImageView mSearchBtn;
    /**
     * Hand-off slot for the background fetch: CommetTask.getData writes it and StartTask's first
     * Runnable reads it.
     */
    private BaseDataModel<BtToCityModel> stations;

    private LayoutInflater mInflater;
    private SharedPreferences userInfo;
    private View headView;
    private String mCityName;
    private String mCityId;

    @Override
    public int getTitleResourceId() {
        return R.string.bus_tickets_tocity_choice_title;
    }

    @Override
    public NavbarFragment.NavbarStyle getNavbarStyle() {
        return NavbarFragment.NavbarStyle.ChildTransparentMenu;
    }

    @Override
    public boolean hideTabbar() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        headView = inflater.inflate(R.layout.bus_tickets_order_city_list_head, null);
        return inflater.inflate(R.layout.bus_tickets_order_city_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mInflater = LayoutInflater.from(getActivity());
        // Views are looked up through the activity rather than the fragment view; this works
        // because onActivityCreated runs after the layout from onCreateView is attached.
        listView = (ListView) getActivity().findViewById(android.R.id.list);
        mModels = new BtToCityModel();
        // The list starts over a fresh, empty model; getCount reports zero rows while the model's
        // port list is null.
        mAdapter = new CityChoiceAdapter(mModels);
        listView.setAdapter(mAdapter);
        userInfo = StaticMethod.getSharedPreferences(getActivity());
        mSearchBtn = (ImageView) getActivity().findViewById(R.id.busticket_search_btn);
        mCityData = new BtCityData(getActivity());
        mEditText = (EditText) getActivity().findViewById(R.id.busticket_search_edit);

        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StartTask();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into mModels' port list, which is valid because
                // StartTask replaces mModels and the adapter together.
                mCityName = mModels.getPortList().get(position).getPortName();
                mCityId = mModels.getPortList().get(position).getPortID();
                actionListener.getActionData().setToStation(mCityName, mCityId);
                actionListener.doAction(Activity.RESULT_OK);
            }
        });

    }

    /**
     * Each click starts a new task; the search text is read when the task runs, not when it is
     * created.
     */
    private void StartTask() {
        CommetTask task = new CommetTask("数据加载中，请稍后...", getActivity());
        task.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // When the fetch yields no object or no data, the previous list and model
                        // are left as they were.
                        if (stations != null && stations.getData() != null) {
                            mModels = stations.getData();
                            // A new adapter is built rather than notifying the old one, because
                            // the old adapter holds a reference to the previous model.
                            mAdapter = new CityChoiceAdapter(mModels);
                            listView.setAdapter(mAdapter);

                        }
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                    }
                });
    }

    public class CityChoiceAdapter extends BaseAdapter {
        BtToCityModel dataSource;

        public CityChoiceAdapter(BtToCityModel areas) {
            dataSource = areas;
        }

        @Override
        public int getCount() {
            // Guards both a missing model and a missing port list, so an empty or failed search
            // shows zero rows instead of throwing.
            if (dataSource == null || dataSource.getPortList() == null) {
                return 0;
            } else {
                return dataSource.getPortList().size();
            }
        }

        @Override
        public Object getItem(int position) {
            return dataSource.getPortList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view recycling: a fresh row is inflated and tagged with its holder only
            // when no recycled view is supplied.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.busticket_citychoose_list_item, null);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.bus_tocity_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleTextView.setText(dataSource.getPortList().get(position).getPortName());
            return convertView;
        }

        class ViewHolder {
            TextView titleTextView;
        }
    }

    class CommetTask extends BaseTask {

        public CommetTask(Context context) {
            super(context);
        }

        public CommetTask(String res, Context context) {
            super(res, context);
        }

        @Override
        public String getData() throws Exception {
            // The departure code comes from the shared action data, so a departure station must be
            // set before searching. The result is passed back through the stations field, and
            // getData itself returns null.
            stations = TicketBuy.getToCityList(mEditText.getText().toString(),
                    actionListener.getActionData().getFromStationCode());
            return null;
        }

        @Override
        public void onStateError(String errorInfo) {
        }

    }
}
