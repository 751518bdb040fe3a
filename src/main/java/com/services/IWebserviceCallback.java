/*
 * Listener contract that separates success, typical error and network failure outcomes.
 */
package com.services;

public interface IWebserviceCallback {
	void onSuccess(Object result);
    void onFailure(Object typicalError);
    void onNetworkFailure();
}
