package com.telrevo.qltv.bs.model;

import com.telrevo.qltv.common.model.BaseDataModel;

import java.util.ArrayList;

/**
 * The experts: {"data":[...]}.
 */
public class BsExpertModels extends BaseDataModel<ArrayList<BsExpertModel>> {
}
