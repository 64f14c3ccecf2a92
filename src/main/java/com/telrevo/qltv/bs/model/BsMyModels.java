/*
 * Wraps one page of the user's questions in the shared data envelope; pages counts the pages and
 * list holds this page's entries.
 */
package com.telrevo.qltv.bs.model;

import com.telrevo.qltv.common.model.BaseDataModel;

import java.util.ArrayList;

/**
 * A page of the logged-in user's questions: {"data":{"pages":1,"list":[...]}}.
 */
public class BsMyModels extends BaseDataModel<BsMyModels.Page> {

	public static class Page {
		public int pages;
		private ArrayList<BsMineModel> list;

		public ArrayList<BsMineModel> getList() {
			return list;
		}
	}
}
