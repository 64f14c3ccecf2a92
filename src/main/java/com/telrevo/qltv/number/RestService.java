/*
 * Wraps three POST calls to the server at Constant.IP: the main list, a sub-list filtered by pid,
 * and a flight search. Each builds a form map, sends it through HttpClientUtil.executePost and
 * parses the reply with JSONUtils.fromJson into a BaseDataModel. Any exception while sending or
 * parsing is printed and swallowed, so each method returns null on failure and callers must check
 * for that.
 */
package com.telrevo.qltv.number;

import com.google.gson.reflect.TypeToken;
import com.telrevo.qltv.common.model.BaseDataModel;
import com.telrevo.qltv.subway.util.JSONUtils;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.HttpClientUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 服务
 *
 */
public class RestService {

    /**
     * 请求热线列表信息
     */
    public static BaseDataModel<ArrayList<NumberMainModel>> getMainList() {

        BaseDataModel<ArrayList<NumberMainModel>> model = null;

        HashMap<String, String> PostData = new HashMap<String, String>();

        try {

            // Sends an empty map, so the request carries no form fields.
            String resString = HttpClientUtil.executePost(Constant.IP
                    + "mnumber/main/list", PostData);

            // The anonymous TypeToken subclass keeps the full generic type at runtime, including
            // the nested ArrayList element type that erasure would otherwise lose.
            model = JSONUtils.fromJson(resString,
                    new TypeToken<BaseDataModel<ArrayList<NumberMainModel>>>() {
                    });

        } catch (Exception e) {

            e.printStackTrace();

        }

        return model;

    }

    /**
     * 查看视频详情
     */
    public static BaseDataModel<ArrayList<NumberMainModel>> getDetailList(
            String pid) {

        BaseDataModel<ArrayList<NumberMainModel>> model = null;

        HashMap<String, String> PostData = new HashMap<String, String>();
        // pid is stored as given; a null pid still becomes an entry in the map.
        PostData.put("pid", pid);

        try {

            String resString = HttpClientUtil.executePost(Constant.IP
                    + "mnumber/main/sublist", PostData);

            model = JSONUtils.fromJson(resString,
                    new TypeToken<BaseDataModel<ArrayList<NumberMainModel>>>() {
                    });

        } catch (Exception e) {

            e.printStackTrace();

        }

        return model;

    }

    public static BaseDataModel<PlaneQueryModel> getFlightListDetail(String fromcity,String arricity,String flydate,String flightnum) {

        BaseDataModel<PlaneQueryModel> model = null;

        // The four search values are sent under these keys exactly as the caller passed them, with
        // no validation or formatting here.
        HashMap<String, String> PostData = new HashMap<String, String>();
        PostData.put("fromcity", fromcity);
        PostData.put("arricity", arricity);
        PostData.put("flydate", flydate);
        PostData.put("flightnum", flightnum);

        try {

            String resString = HttpClientUtil.executePost(Constant.IP
                    + "flights/search/get_flights", PostData);

            model = JSONUtils.fromJson(resString,
                    new TypeToken<BaseDataModel<PlaneQueryModel>>() {
                    });

        } catch (Exception e) {

            e.printStackTrace();

        }

        return model;

    }
	
}
