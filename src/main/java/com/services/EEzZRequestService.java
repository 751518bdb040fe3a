/*
 * Runs webservice requests for an activity through one reusable ServiceTask and reports results to
 * an EEzZCallback. Each load overload first calls setupLoader, which rejects the call while the
 * task runs unless isForceCall is set. The overload then sets the request, parser and store
 * pipeline, executes the task and registers it with NetworkManager. When the task finishes, its
 * onPostExecute passes the result to the callback and unregisters the task.
 */
package com.services;

import android.app.Activity;

import com.fenvaRix.Utils;

public class EEzZRequestService {
    protected Activity mActivity;
    protected ServiceTask mServiceTask;
    protected Boolean isForceCall = false;
    protected EEzZCallback mCallback;


    public EEzZRequestService(Activity aActivity) {
        mActivity = aActivity;

        mServiceTask = new ServiceTask() {
            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                try {
                    // doInBackground returns exceptions as results, so onSuccess can receive an
                    // exception object rather than data.
                    mCallback.onSuccess(o);
                } catch (Exception e) {
                    Utils.log("EEZZ_REQUEST_SERVICE_EXCEPTION", e.getMessage());
                    mCallback.onFailure("CALLING API HAS FAILED");
                }
                NetworkManager.removeDoingList(this);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }
        }.setActivity(mActivity).setIsShowDialog(true);
    }

    protected boolean setupLoader(Boolean isShowDialog, EEzZCallback callback) {
        // A busy task yields onFailure with an empty message, and returning true tells load to
        // stop.
        if (!isForceCall && mServiceTask.getIsRunning()) {
            callback.onFailure("");


            return true;
        }
        this.mCallback = callback;
        if (isForceCall) {
            // A forced call cancels the current task before it is reconfigured.
            mServiceTask.cancel(true);
        }
        mServiceTask.setIsShowDialog(isShowDialog);


        return false;
    }

    public void load(WebserviceRequest request, IParser parser, IStore store, Boolean isShowDialog, EEzZCallback callback) throws NullPointerException {
        if (setupLoader(isShowDialog, callback)) return;

        // The default store has no request to take a key from, so it only passes data through.
        if (store == null) store = new DefaultCacheStore();

        mServiceTask.setPipline(request, parser, store);
        mServiceTask.execute();

        NetworkManager.addToDoingList(mServiceTask);
    }

    public void load(WebserviceRequest request, IStore store, Boolean isShowDialog, EEzZCallback callback) throws NullPointerException {
        if (setupLoader(isShowDialog, callback)) return;

        if (store == null) store = new DefaultCacheStore();

        mServiceTask.setPipline(request, request.getParser(), store);
        mServiceTask.execute();

        NetworkManager.addToDoingList(mServiceTask);
    }

    public void load(WebserviceRequest request, Boolean isShowDialog, EEzZCallback callback) throws NullPointerException {
        if (setupLoader(isShowDialog, callback)) return;

        mServiceTask.setPipline(request, request.getParser(), request.getStoreMethod());
        mServiceTask.execute();

        NetworkManager.addToDoingList(mServiceTask);
    }

    public void load(WebserviceRequest request, EEzZLoader loader, EEzZCallback callback) throws NullPointerException {
        if (setupLoader(loader != null, callback)) return;

        mServiceTask.setPipline(request, request.getParser(), request.getStoreMethod());
        mServiceTask.setLoader(loader);
        mServiceTask.execute();

        NetworkManager.addToDoingList(mServiceTask);
    }

}
