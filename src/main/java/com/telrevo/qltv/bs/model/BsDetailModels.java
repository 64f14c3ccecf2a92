package com.telrevo.qltv.bs.model;

import com.telrevo.qltv.common.model.BaseDataModel;

/**
 * One question's detail: {"data":{...}}.
 */
public class BsDetailModels extends BaseDataModel<BsDetailModel> {
}
