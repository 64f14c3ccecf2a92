/*
 * Wraps one page of listed questions in the shared data envelope, with the page count beside the
 * list.
 */
package com.telrevo.qltv.bs.model;

import com.telrevo.qltv.common.model.BaseDataModel;

import java.util.ArrayList;

/**
 * A page of questions: {"data":{"pages":2,"list":[...]}}.
 */
public class BsHotModels extends BaseDataModel<BsHotModels.Page> {

	public static class Page {
		public int pages;
		private ArrayList<BsHotModel> list;

		public ArrayList<BsHotModel> getList() {
			return list;
		}
	}
}
