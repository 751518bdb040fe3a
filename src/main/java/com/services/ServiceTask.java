/*
 * Runs a three-stage pipeline in the background: the request yields raw data, the parser converts
 * it and the store returns the final result. setPipline must come before execute. onPreExecute
 * serves a cached result when one exists, cancels if a stage is missing, and checks connectivity
 * before starting the loader. Exceptions from any stage become the task's result.
 */
package com.services;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvaRix.CacheHelper;
import com.fenvaRix.CacheObject;
import com.fenvaRix.Checker;
import com.fenvaRix.Utils;

public abstract class ServiceTask<ROut, POut, SOut> extends AsyncTask {
    IRequest<ROut> mRequest;
    IParser<ROut, POut> mParser;
    IStore<POut, SOut> mStore;
    Activity mActivity;
    ServiceTask mBackup;
    EEzZLoader mLoader = null;
    /**
     * Set by onPreExecute and cleared on post-execute or cancellation; EEzZRequestService uses it
     * to reject overlapping loads.
     */
    private Boolean isRunning = false;
    private Boolean mIsShowDialog = false;

    public Activity getActivity() {
        return mActivity;
    }

    public ServiceTask setActivity(Activity mActivity) {
        this.mActivity = mActivity;
        // Keeps a loader already supplied and creates the default dialog loader only when none is
        // set.
        if (mLoader == null) {
            mLoader = new DefaultLoader(mActivity);
        }
        return this;
    }

    public void cloneBackup() {
        this.mBackup = new ServiceTask() {
            @Override
            public ServiceTask setActivity(Activity aActivity) {
                return super.setActivity(aActivity);
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Forwards the backup's result to the original task, so the original's overrides,
                // such as the EEzZRequestService callback, still run.
                ServiceTask.this.onPostExecute(o);
            }
        };
        mBackup.setIsShowDialog(mIsShowDialog)
                .setActivity(mActivity)
                .setPipline(mRequest, mParser, mStore);
    }

    public ServiceTask setPipline(IRequest request, IParser parser, IStore store) {
        // Request and parser must be non-null; a null store is accepted here but makes
        // onPreExecute cancel the task.
        Checker.checkNotNull(request);
        Checker.checkNotNull(parser);
        this.mRequest = request;
        this.mParser = parser;
        this.mStore = store;
        return this;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            ROut data = mRequest.execute();
            POut parsed = mParser.parse(data);
            return mStore.store(parsed);
        } catch (RequestException e) {
            return e;
        } catch (ParseException e) {
            return e;
        } catch (StoreException e) {
            return e;
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPreExecute() {
        // A cache hit has already delivered the result through onPostExecute and cancelled the
        // task.
        if (checkCache()) {

            return;
        }

        if (mRequest == null || mParser == null || mStore == null) {
            isRunning = false;
            cancel(true);
            Utils.log(String.valueOf(mRequest), "Thread has stopped!");
            return;
        }
        isRunning = true;
        // The loader starts only when online; when offline, checkConnection has cancelled the task
        // and prepared its backup.
        if (checkConnection()) {


            if (mActivity != null && mIsShowDialog) {
                if (mLoader == null) {
                    mLoader = new DefaultLoader(mActivity);
                }
                mLoader.start();
            }
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        isRunning = false;
        // Removing itself keeps a finished task from being re-run when the connection dialog
        // closes.
        NetworkManager.waitingList.remove(this);
        super.onPostExecute(o);
        if (mLoader != null)
            mLoader.autoStop();
        // The loader is dropped after each run, so a later run uses a fresh DefaultLoader from
        // onPreExecute.
        mLoader = null;

        if (o != null)
            o.getClass().equals(Exception.class);
    }

    @Override
    protected void onCancelled() {
        isRunning = false;
        super.onCancelled();
    }

    public Boolean getIsRunning() {
        return isRunning;
    }

    public ServiceTask setIsShowDialog(Boolean mIsShowDialog) {
        this.mIsShowDialog = mIsShowDialog;
        return this;
    }

    public ServiceTask setLoader(EEzZLoader loader) {
        if (loader != null)
            this.mIsShowDialog = true;
        this.mLoader = loader;
        return this;
    }

    boolean checkConnection() {
        boolean state = NetworkManager.checkConnection(mActivity);
        if (!state) {

            cloneBackup();
            cancel(true);
            cloneBackup();
            NetworkManager.showDialog(mActivity);

        }
        return state;
    }

    boolean checkCache() {
        // Only WebserviceRequest instances can be served from cache, and only when getCacheKey is
        // non-empty.
        if (WebserviceRequest.class.isInstance(mRequest)) {
            String key = ((WebserviceRequest) mRequest).getCacheKey();
            if (!Utils.isEmptyString(key)) {
                CacheObject object = CacheHelper.getFromLRUCache(key);
                if (object != null) {
                    cancel(true);
                    onPostExecute(object.data);
                    Log.d("Cached", key);

                    return true;
                }
            }
        }
        return false;
    }

    public void reExecute() {
        // Runs the backup made when the task went offline; without one, nothing happens.
        if (mBackup != null) {
            mBackup.execute();
        }
    }
}
