/*
 * Manages the passenger contact for a bus ticket order. The user can pick one saved contact or add
 * a new one through an inline form. On start, loadData fetches the user's contacts from the order
 * service in the background. It preselects the first contact whose name matches the contact
 * already in the action data or, failing that, the stored "username" preference. switchUI shows or
 * hides the add form and flips inEdit, and the list and submit button stay disabled while the form
 * is open. Submit copies the first selected contact into the action data, stores its id under
 * "buscontactid", and returns RESULT_OK.
 */
package com.telrevo.qltv.busticket.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrevo.qltv.R;
import com.telrevo.qltv.busticket.data.ContactEntity;
import com.telrevo.qltv.busticket.utils.SharedPreferencesUtil;
import com.telrevo.qltv.busticket.webservices.OrderServer;

import java.util.ArrayList;
import java.util.List;

public class OrderContactChoiceFragment  extends BaseContentFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListView list;
    private List<ContactEntity> myContacts;
    private OnMyContactAdapter myAdapter;
    private EditText username, personId,phoneNumber;
    private Button submit;
    private View addLayout;

    private OrderServer orderServer;
    private String userId;

    /**
     * True while the add-contact form is shown; only switchUI changes it, flipping it on every
     * call.
     */
    private boolean inEdit = false;

    @Override
    public int getTitleResourceId() {
        return R.string.bus_tickets_contact_choice_title;
    }

    @Override
    public NavbarFragment.NavbarStyle getNavbarStyle() {
        return NavbarFragment.NavbarStyle.ChildMenu;
    }

    @Override
    public boolean hideTabbar() {
        return true;
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bus_tickets_order_contact_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order service and user id come from the shared action data, so both must be set
        // before this fragment starts; loadData and addContact depend on them.
        orderServer = actionListener.getActionData().getOrderService();

        userId = actionListener.getActionData().getUserId();

        addLayout = getActivity().findViewById(R.id.bus_tickets_contact_add_layout);
        Button switchButton = (Button)getActivity().findViewById(R.id.bus_tickets_contact_switch);
        switchButton.setOnClickListener(this);
        Button cancelButton = (Button)getActivity().findViewById(R.id.bus_tickets_contact_cancel);
        cancelButton.setOnClickListener(this);
        Button okButton = (Button)getActivity().findViewById(R.id.bus_tickets_contact_ok);
        okButton.setOnClickListener(this);
        submit = (Button)getActivity().findViewById(R.id.bus_tickets_contact_submit);
        submit.setOnClickListener(this);
        username = (EditText)getActivity().findViewById(R.id.bus_tickets_name_add);
        personId = (EditText)getActivity().findViewById(R.id.bus_tickets_personid_add);
        phoneNumber = (EditText)getActivity().findViewById(R.id.bus_tickets_phone_add);

        // This same list instance is handed to the ArrayAdapter, so later additions to myContacts
        // show up after notifyDataSetChanged.
        myContacts = new ArrayList<ContactEntity>();

        list = (ListView)getActivity().findViewById(android.R.id.list);
        myAdapter = new OnMyContactAdapter(getActivity(), R.layout.bus_tickets_order_contact_list_item, myContacts);
        list.setAdapter(myAdapter);
        list.setOnItemClickListener(this);

        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bus_tickets_contact_switch:
                // The switch button only opens the form; while the form is open it does nothing,
                // and the cancel button closes it.
                if (!inEdit) {
                    // The fields are cleared so that a previous, unsaved entry does not reappear
                    // when the form opens again.
                    personId.setText("");
                    username.setText("");
                    phoneNumber.setText("");
                    switchUI();
                }
                break;

            case R.id.bus_tickets_contact_cancel:
                switchUI();
                break;

            case R.id.bus_tickets_contact_ok:
                // Only emptiness is checked. The first empty field, in the order name, ID number,
                // phone, decides which alert is shown.
                if (username.getText().length()<=0) {
                    actionListener.showAlert("联系人", "请输入联系人姓名");
                }else if(personId.getText().length()<=0){
                    actionListener.showAlert("联系人", "请输入正确的有效证件号");
                }else if(phoneNumber.getText().length()<=0){
                    actionListener.showAlert("联系人", "请输入联系人的手机号码");
                }else {
                    ContactEntity entity = new ContactEntity();
                    entity.setName(username.getText().toString());
                    entity.setPhoneNubmer(phoneNumber.getText().toString());
                    entity.setPersonId(personId.getText().toString());
                    // The form closes in addContact's onPostExecute once the server accepts the
                    // contact; a refusal shows the server's message and keeps the form open.
                    addContact(entity);
                }
                break;

            case R.id.bus_tickets_contact_submit:
                // The first selected contact wins. Name, ID number, phone and id are copied into a
                // new entity rather than handing over the list's own object.
                ContactEntity choiceEntity = null;
                for (ContactEntity entity : myContacts) {
                    if (entity.isSelected()) {
                        choiceEntity = new ContactEntity();
                        choiceEntity.setName(entity.getName());
                        choiceEntity.setPersonId(entity.getPersonId());
                        choiceEntity.setPhoneNubmer(entity.getPhoneNubmer());
                        choiceEntity.setId(entity.getId());
                        SharedPreferencesUtil.setString(getActivity(),"buscontactid", entity.getId());
                        break;
                    }
                }
                // With nothing selected, the user stays on this screen with an alert.
                if (choiceEntity == null) {
                    actionListener.showAlert("联系人", "请选择一个有效的联系人");
                } else {
                    actionListener.getActionData().setContact(choiceEntity);
                    actionListener.doAction(Activity.RESULT_OK);
                }
                break;
        }
    }

    private void loadData(){
        // Filled on the background thread and merged into myContacts on the UI thread, so
        // myContacts itself is only changed from the UI thread.
        final List<ContactEntity> loaded = new ArrayList<ContactEntity>();
        AsyncTask<String,Void,Boolean> task = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (aBoolean) {
                    myContacts.addAll(loaded);
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected Boolean doInBackground(String... params) {
                // params[0] is the userId passed to execute.
                List<ContactEntity> contacts = orderServer.getContactList(params[0]);
                if (contacts != null) {
                    ContactEntity selectedContact = actionListener.getActionData().getContact();
                    String name;
                    // A contact already chosen in this order takes priority over the stored user
                    // name when deciding which entry to preselect.
                    if (selectedContact != null) {
                        name = selectedContact.getName();
                    } else {
                        name = SharedPreferencesUtil.getString(getActivity(), "username");
                    }
                    // The loop breaks at the first name match, so loading marks at most one
                    // contact as selected.
                    for (ContactEntity e : contacts) {
                        if (e.getName().equals(name)) {
                            e.setSelected(true);
                            break;
                        }
                    }
                    // Contacts are appended, not replaced, on the UI thread in onPostExecute. The
                    // list is created empty just before loadData runs.
                    loaded.addAll(contacts);
                    return true;
                }
                return true;
            }
        };
        task.execute(userId);
    }

    private void addContact(ContactEntity entity) {

        AsyncTask<ContactEntity,Void,ContactEntity> task = new AsyncTask<ContactEntity, Void, ContactEntity>() {
            // Written in doInBackground and read in onPostExecute; AsyncTask makes the background
            // write visible to the UI thread.
            private String msg;

            @Override
            protected void onPostExecute(ContactEntity e) {
                // A null result means the server returned a message, and that message is shown as
                // an alert.
                if (e != null) {
                    myContacts.add(e);
                    myAdapter.notifyDataSetChanged();
                    // The inEdit check keeps the form from being reopened if the user cancelled it
                    // while the request was still running.
                    if (inEdit) {
                        switchUI();
                    }
                } else {
                    actionListener.showAlert("联系人", msg);
                }
            }

            @Override
            protected ContactEntity doInBackground(ContactEntity... params) {
                ContactEntity data = params[0];
                // The service returns null on success and a message otherwise; success returns the
                // locally built entity, which is then appended to the list.
                msg = orderServer.addContact(userId, data);
                if (msg == null) {
                    return data;
                }
                return null;
            }
        };

        task.execute(entity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        list.setSelection(position);
        // A row tap toggles that contact. Selecting it clears every other contact that is not
        // equal to it, while deselecting leaves the others alone, so the list can end with no
        // selection.
        ContactEntity entity = myContacts.get(position);
        if (entity != null) {
            boolean flag = entity.isSelected()?false:true;
            entity.setSelected(flag);
            if (flag) {
                for (ContactEntity contact : myContacts) {
                    if (!contact.equals(entity)) {
                        contact.setSelected(false);
                    }
                }
            }
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows show name, ID number and phone, plus a checked or unchecked icon taken from each
     * entity's selected flag; recycled views are reused when supplied.
     */
    class OnMyContactAdapter extends ArrayAdapter<ContactEntity> {

        public OnMyContactAdapter(Context context, int textViewResourceId, List<ContactEntity> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.bus_tickets_order_contact_list_item, null);
            }
            ContactEntity entity = getItem(position);
            ImageView flag = (ImageView)view.findViewById(R.id.bus_tickets_flag);
            if (entity.isSelected()) {
                flag.setImageResource(R.drawable.bus_tickets_pickperson_checked);
            } else {
                flag.setImageResource(R.drawable.bus_tickets_pickperson_unchecked);
            }

            TextView name = (TextView)view.findViewById(R.id.bus_tickets_name);
            name.setText(entity.getName());
            TextView personId = (TextView)view.findViewById(R.id.bus_tickets_personid);
            personId.setText(entity.getPersonId());
            TextView phone = (TextView)view.findViewById(R.id.bus_tickets_phone);
            phone.setText(entity.getPhoneNubmer());
            return view;
        }
    }

    /**
     * Closing the form re-enables the list and submit button and hides the soft keyboard. Opening
     * it raises the form above the list and disables both, so no selection or submit happens
     * during editing.
     */
    private void switchUI() {
        if (inEdit) {
            addLayout.setVisibility(View.GONE);
            list.setEnabled(true);
            submit.setEnabled(true);
            actionListener.checkAndCloseIMM();
        } else {
            addLayout.setVisibility(View.VISIBLE);
            // The form is brought to the front so it draws over the list it shares the layout
            // with.
            addLayout.bringToFront();
            list.setEnabled(false);
            submit.setEnabled(false);
        }
        inEdit = !inEdit;
    }
}
