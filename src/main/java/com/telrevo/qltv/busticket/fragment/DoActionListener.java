/*
 * Lets a fragment reach the host without knowing its class: BaseFragment stores the host as this
 * interface, and screens that start a booking also implement actionCallBackListener to hear the
 * result.
 */
package com.telrevo.qltv.busticket.fragment;

/**
 * What the bus ticket host does for its fragments: shared data, moving between screens by action
 * code, alerts, the waiting cursor and the soft keyboard.
 */
public interface DoActionListener {

	DoActionData getActionData();

	void doAction(int action);

	void showAlert(String title, String message);

	void showWaitingCursor();

	void hideWaitingCursor();

	boolean isInWaiting();

	void checkAndCloseIMM();

	/** A screen told whether the work that it asked the host for went well. */
	interface actionCallBackListener {
		void callBack(boolean isOK);
	}
}
