/*
 * The reply envelope is filled from JSON by field name. T is chosen through a TypeToken, and
 * errorCode "0" is what LoginActivity treats as success.
 */
package com.telrevo.qltv.common.model;

/**
 * The app server's reply envelope: {"errorCode":"0","errorMessage":"","data":...}.
 */
public class BaseDataModel<T> {

	private String errorCode;
	private String errorMessage;
	private T data;

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public T getData() {
		return data;
	}
}
