/*
 * Posts form fields to paths under Constant.IP and parses the JSON answer into the shared data
 * envelope, where an errorCode of "0" means success. An IOException becomes a null answer, which
 * each method reports in its own way.
 */
package com.telrevo.qltv.busticket.webservices;

import com.google.gson.reflect.TypeToken;
import com.telrevo.qltv.busticket.data.ContactEntity;
import com.telrevo.qltv.common.model.BaseDataModel;
import com.telrevo.qltv.subway.util.JSONUtils;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.HttpClientUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * The user's ticket contacts on the app server. Blocking calls, for background threads.
 */
public class OrderServer {

	/** The user's contacts; null when they could not be loaded. */
	public List<ContactEntity> getContactList(String userId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", userId);
		BaseDataModel<List<ContactEntity>> bm = post("busticket/contact/list", map,
				new TypeToken<BaseDataModel<List<ContactEntity>>>() {
				});
		// A failed request, a parse that gives null, or a non-zero errorCode all return null.
		return bm != null && "0".equals(bm.getErrorCode()) ? bm.getData() : null;
	}

	/** Saves the contact for the user and gives it the server's id; null on success, else the reason. */
	public String addContact(String userId, ContactEntity entity) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", userId);
		map.put("name", entity.getName());
		map.put("personId", entity.getPersonId());
		map.put("phoneNubmer", entity.getPhoneNubmer());
		BaseDataModel<ContactEntity> bm = post("busticket/contact/add", map,
				new TypeToken<BaseDataModel<ContactEntity>>() {
				});
		if (bm == null) {
			// null here means there was no answer at all, which is reported as the network failure
			// text.
			return Constant.NetworkFeedback.NETWORK_FAILED.getValue();
		}
		if (!"0".equals(bm.getErrorCode())) {
			return bm.getErrorMessage();
		}
		// On success the server's id is written into the caller's contact object.
		entity.setId(bm.getData().getId());
		return null;
	}

	private static <T> T post(String path, HashMap<String, String> map, TypeToken<T> type) {
		try {
			return JSONUtils.fromJson(HttpClientUtil.executePost(Constant.IP + path, map), type);
		} catch (IOException e) {
			return null;
		}
	}
}
